/*
 * Robolectric tests that drive the home activity against the server held by the base class, and
 * check what the user sees and what the app stores. Each test signs in a fresh mobile number, then
 * opens the activity with `setup()` or `openHome()`, so all setup runs before the first check. The
 * activity works on a background thread or posts its work, so results are awaited with `waitUntil`
 * or with `later`, which moves the main looper's clock forward. To read results, the tests search
 * the live view tree for exact texts and climb from a text to the item that holds a given id.
 * Pulling the feed list with synthetic touch drags makes more rows and pages appear. Static
 * activity fields and stored preferences (theme, cart, outlet, user details) carry state between
 * activity instances, and several tests check them directly.
 */
package com.torletor.valteTo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.activities.AnnouncementNew;
import com.torletor.valteTo.activities.AnnouncementsActivity;
import com.torletor.valteTo.activities.CouponRewards;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.MemeberShip;
import com.torletor.valteTo.activities.OfferActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.adapter.BanarAdapter;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.fragments.newFragment.OutletFragment;
import com.torletor.valteTo.fragments.newFragment.ProfileFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.ScplalitiesItem;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell, the home feed and what it opens. */
public class HomeTest extends StandInTest {

    /**
     * Waits until the outlet name starts with the sample outlet's prefix, which shows that the
     * outlet data has arrived. Tests that need a fully loaded home screen use this, not a bare
     * `setup()`.
     */
    static MainHomeActivity openHome() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitUntil(() -> ((TextView) home.findViewById(R.id.outletname)).getText().toString().startsWith("Sample Cafe - "));
        return home;
    }

    /**
     * Searches depth first, checking each view before its children, and returns the first TextView
     * whose whole text equals the given text, or null. Only attached children are searched, so a
     * RecyclerView row that has scrolled away or been recycled is not found; that is why
     * `pullUntil` scrolls.
     */
    static TextView text(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the view with this id in the item that shows the text. */
    static void tap(View root, String text, int id) {
        View v = text(root, text);
        // The searched text is the failure message, so a missing item names itself.
        assertNotNull(text, v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        // The climb stopped at the nearest ancestor that contains the id, so this clicks that
        // item's own copy and not one in a neighbouring row. The loop assumes some ancestor holds
        // the id.
        v.findViewById(id).performClick();
    }

    /** Pulls the list up, page by page, until the text shows. */
    static void pullUntil(RecyclerView grid, String text) {
        // The condition both checks and scrolls. Each failed check drags once more, so the list
        // moves on one screenful per attempt until the text is attached.
        waitUntil(() -> {
            if (text(grid, text) != null) return true;
            // Dragging the finger upward from 60% to 10% of the height scrolls the content
            // forward. On a 1000 px grid, each attempt drags from 600 to 100, about 500 px.
            drag(grid, grid.getHeight() * 0.6f, grid.getHeight() * 0.1f);
            return false;
        });
    }

    static void drag(View v, float from, float to) {
        // Builds one gesture at x = 50: a DOWN at `from`, ten evenly spaced MOVEs 10 ms apart,
        // then an UP at 110 ms. For a drag from 600 to 100, the MOVEs land at 550, 500, and so on
        // down to 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, to, 0));
    }

    static DynamicHomeMainModel tiles() {
        // Parses the feed JSON the app last stored, fresh on each call, so it reflects the latest
        // page the app saved.
        return new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
    }

    static void later(long ms) {
        // Runs main-looper tasks whose delay falls due within `ms`. `later(0)` runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void shellSwapsTabsRefreshesThemeAndRestoresCart() throws Exception {
        signIn("9800000501");
        // The stored theme gets a changed logo and footer label. The later "Home" assertion then
        // shows that opening home fetched the theme again and replaced the stored copy.
        ThemeModel stale = App.getMyTheme();
        stale.logo_image = "http://127.0.0.1:1/old_logo.png";
        stale.footer_1 = "Old home";
        App.putString(Constants.THEME, new Gson().toJson(stale));
        // A saved cart of one empty item with quantity 2. Opening home must restore it into the
        // static `cartItemList` and `totalQty`.
        App.putString(Constants.MY_CART, "{\"cartItemList\":[{}],\"totPrice\":150.0,\"totalQty\":2,\"outletId\":101}");

        MainHomeActivity home = openHome();
        assertEquals(1, MainHomeActivity.cartItemList.size());
        assertEquals(2, MainHomeActivity.totalQty);
        // The splash-logo key is written when the theme refresh is stored, so the footer label is
        // checked only after that.
        waitUntil(() -> App.getString("ValSPLASH_LOGO") != null);
        assertEquals("Home", App.getMyTheme().footer_1);

        ThemeModel theme = App.getMyTheme();
        Button[] tabs = {home.findViewById(R.id.footer_menu_home_btn), home.findViewById(R.id.footer_menu_outlet_details_btn),
                home.findViewById(R.id.footer_menu_card__btn), home.findViewById(R.id.footer_menu_profile_btn)};
        Class<?>[] shown = {HomeFragment.class, OutletFragment.class, MenuFragmentV2.class, ProfileFragment.class};
        // The tabs are visited in the order 1, 2, 3, 0, so every tap changes the fragment and the
        // loop ends back on home. After each tap, only the tapped tab may have the toolbar colour;
        // the other three must have the inactive colour.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs[i].performClick();
            waitUntil(() -> shown[i].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.card_detail_frame_container)));
            for (int j = 0; j < 4; j++)
                assertEquals(Color.parseColor(j == i ? theme.c_toolbar : theme.c_inactive), tabs[j].getCurrentTextColor());
        }
        assertEquals("Outlet", tabs[1].getText().toString());

        // Two back presses finish the activity, and the whole test shows exactly one toast.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void blockedMerchantShowsOverlayAndUpdatePrompt() throws Exception {
        signIn("9800000502");
        // The merchant id is set before the activity is built, and `openHome` is not used because
        // the blocked screen is not expected to show the outlet name.
        Constants.MERCHANT_ID = "455019";
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ViewGroup root = (ViewGroup) home.findViewById(R.id.card_detail_footer).getParent();
        // The block overlay must be the last child of the footer's parent, so it is drawn above
        // everything else in that layout.
        View block = root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.id.block, block.getId());
        waitUntil(() -> block.getVisibility() == View.VISIBLE);
        assertTrue(App.isUserBlocked());
        // The latest dialog must be the update prompt. Its button must start an intent whose data
        // is the app's Play Store page.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("A new update for the app is now available", ((TextView) update.findViewById(R.id.name_message_)).getText().toString());
        update.findViewById(R.id.button_updt).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.torletor.valteTo", store.getDataString());
    }

    @Test
    public void feedShowsSectionsAndPagesWhenPulledPastTheEnd() throws Exception {
        signIn("9800000503");
        MainHomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.grid);
        // The first page has three feed items. The first row holds a horizontal banner list with
        // two banners.
        waitUntil(() -> grid.getChildCount() > 0 && grid.getAdapter().getItemCount() == 3);
        RecyclerView banners = (RecyclerView) grid.getChildAt(0).findViewById(R.id.dynamic_rev);
        assertTrue(banners.getAdapter() instanceof BanarAdapter);
        assertEquals(2, banners.getAdapter().getItemCount());

        // Pulling stops at the first page that shows "Paneer Tikka". "Cold Coffee" must show with
        // it, while "Chicken Biryani" belongs to another outlet's feed and must not appear here.
        pullUntil(grid, "Paneer Tikka");
        assertNotNull(text(grid, "Cold Coffee"));
        assertNull(text(grid, "Chicken Biryani"));
        // Pulling on to the last section loads every page. The stored page counters then read 3 of
        // 3, and the adapter holds nine items, three per page.
        pullUntil(grid, "Offers of the week");
        assertEquals("3", tiles().currentPage);
        assertEquals("3", tiles().totalPage);
        assertEquals(9, grid.getAdapter().getItemCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Looks each attached row up in the stored list by its adapter position, which assumes
            // the two keep the same order. Rows of section type 4 are the ones the test treats as
            // loaders: they must hide their inner list, and every other row must show it.
            boolean loader = tiles().mainList.get(grid.getChildAdapterPosition(row)).sectionType == 4;
            assertEquals(loader ? View.GONE : View.VISIBLE, row.findViewById(R.id.dynamic_rev).getVisibility());
        }
    }

    @Test
    public void bannersKeepTurningWhenTheirRowIsShownAgain() throws Exception {
        signIn("9800000510");
        MainHomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.grid);
        // Going to the end and back to the top twice makes the banner row be bound again. The
        // banners must still turn on their own afterwards.
        for (int i = 0; i < 2; i++) {
            pullUntil(grid, "Offers of the week");
            grid.scrollToPosition(0);
            waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        }
        RecyclerView banners = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_rev);
        // Gives the banners up to 50 steps of 100 ms (5 s of looper time) to scroll, and stops as
        // soon as the offset moves.
        for (int i = 0; i < 50 && banners.computeHorizontalScrollOffset() == 0; i++) later(100);
        assertTrue(banners.computeHorizontalScrollOffset() > 0);
    }

    @Test
    public void otpStripShowsTheLatestOtpAndPullToRefreshReloadsIt() throws Exception {
        signIn("9800000504");
        MainHomeActivity home = openHome();
        TextView otp = home.findViewById(R.id.otp);
        waitUntil(() -> otp.getText().toString().startsWith("Your OTP is "));
        // The time strip must begin with the current date in the app's suffix format, followed by
        // " | ".
        assertTrue(((TextView) home.findViewById(R.id.time_otp)).getText().toString()
                .startsWith(" ( " + App.getDataTHformat(LocalDate.now().toString()) + " | "));

        // Switching to the outlet tab removes the swipe container, and switching back builds the
        // home fragment again with new views.
        home.findViewById(R.id.footer_menu_outlet_details_btn).performClick();
        waitUntil(() -> home.findViewById(R.id.swipe_container) == null);
        home.findViewById(R.id.footer_menu_home_btn).performClick();
        waitUntil(() -> home.findViewById(R.id.swipe_container) != null);
        // Asks the server for a new OTP directly, then reads back the value it holds, so the
        // refresh has a known new value to show.
        new ApiManager().service.setOTP("9800000504", Constants.MERCHANT_ID, "Android", "token").execute();
        String fresh = server.otp(Constants.MERCHANT_ID, "9800000504");
        // The spinner's closing animation, which calls the refresh listener, does not run here:
        // the listener the view holds is called as that animation would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_container))).onRefresh();
        // The `otp` view is looked up again because the earlier reference belongs to the home view
        // that the tab round trip replaced.
        waitUntil(() -> ((TextView) home.findViewById(R.id.otp)).getText().toString().equals("Your OTP is " + fresh));
    }

    @Test
    public void balanceTileShowsTheRefreshedBalance() throws Exception {
        UserDetailsMainMOdel user = signIn("9800000505");
        ActivityController<MainHomeActivity> shown = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = shown.get();
        RecyclerView grid = home.findViewById(R.id.grid);
        // The balance tile starts at 500 credits.
        pullUntil(grid, "500 credits");

        // A QR scan through the API credits the account on the server. The expected balance of 550
        // after it means this scan adds 50.
        new ApiManager().service.QrScann("QR455018A", 455018, user.users.id).execute();
        // The static reload flag must be set before pause and resume, so that resuming fetches the
        // user details again.
        HomeFragment.userDetailsReload = true;
        shown.pause().resume();
        pullUntil(grid, "550 credits");
        // Both the stored integer balance and the stored user details must carry the new balance.
        assertEquals(550, App.getInteger(Constants.CURRENT_BAL));
        assertEquals("550", App.getUserDetails().current_balance);
    }

    @Test
    public void choosingAnOutletStoresItClearsTheCartAndReloadsHome() throws Exception {
        signIn("9800000506");
        // The base URL property is overridden, so this first activity runs against a different
        // server than the one restored by `pointAppAtStandIn`.
        System.setProperty("api.base_url", "http://127.0.0.1:1/");
        MainHomeActivity offline = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Theme loading may end by a timed or posted step, so each check first moves the looper on
        // by 100 ms.
        waitUntil(() -> {
            later(100);
            return !offline.isLoadingTheme();
        });
        // When tapped before a usable theme has loaded, the outlet row must stay enabled.
        offline.findViewById(R.id.out_let_select).performClick();
        assertTrue(offline.findViewById(R.id.out_let_select).isEnabled());

        pointAppAtStandIn();
        // A non-empty cart is saved so the test can show that changing outlet empties it.
        App.putString(Constants.MY_CART, "{\"cartItemList\":[{}],\"totPrice\":150.0,\"totalQty\":2,\"outletId\":101}");
        MainHomeActivity home = openHome();
        View row = home.findViewById(R.id.out_let_select);
        waitUntil(() -> {
            later(100);
            return !home.isLoadingTheme();
        });
        row.performClick();
        // Lets work posted by the click run before the test reads the started intent.
        later(50);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OutLetSelection.class.getName(), asked.intent.getComponent().getClassName());
        // The outlet picker is built from the very intent that home asked a result for.
        OutLetSelection selection = Robolectric.buildActivity(OutLetSelection.class, asked.intent).setup().get();
        assertEquals("Select Outlet", ((TextView) selection.findViewById(R.id.toolbar_titel)).getText().toString());
        tap(selection.findViewById(R.id.recyclerView), "Sample Cafe - Koramangala", R.id.tot);
        assertTrue(selection.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // handed back to home by hand.
        shadowOf(home).receiveResult(asked.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());

        waitUntil(() -> ((TextView) home.findViewById(R.id.outletname)).getText().toString().startsWith("Sample Cafe - Koramangala"));
        // The chosen outlet, id 102, must now be the stored current outlet, and the feed must
        // switch to that outlet's items.
        assertEquals(102, App.getMyOulet().id);
        pullUntil(home.findViewById(R.id.grid), "Chicken Biryani");
        // A new home instance reads the saved cart back. Zero items and zero quantity show that
        // choosing the outlet cleared it.
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        assertEquals(0, MainHomeActivity.cartItemList.size());
        assertEquals(0, MainHomeActivity.totalQty);
    }

    static Dialog popup() {
        // Returns the first shown dialog that is still showing and has a don't-ask button, which
        // is how the birthday and anniversary popups are told apart from other dialogs. Returns
        // null if none is open.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.popup_dontask_button) != null) return d;
        return null;
    }

    @Test
    public void birthdayAndAnniversaryPopupsUpdateTheProfile() throws Exception {
        signIn("9800000507");
        ActivityController<MainHomeActivity> first = Robolectric.buildActivity(MainHomeActivity.class).setup();
        Dialog dob = popup();
        assertEquals(App.getMyTheme().bdaypopup, ((TextView) dob.findViewById(R.id.txt)).getText().toString());
        dob.findViewById(R.id.popup_go_button).performClick();
        // Pressing go with no date chosen only shows a toast.
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
        dob.findViewById(R.id.popup_otp_edt).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, so 4 is May. The field must then read "21st May,
        // 1992", and the profile must store "1992-05-21".
        picker.updateDate(1992, 4, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback, posted on the main looper, reach the field before it is
        // read.
        later(0);
        assertEquals("21st May, 1992", ((TextView) dob.findViewById(R.id.popup_otp_edt)).getText().toString());
        dob.findViewById(R.id.popup_go_button).performClick();
        waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1992-05-21", App.getUserDetails().users.dob);
        assertTrue(App.isDobDOne());
        first.pause().stop().destroy();

        // The birthday is done, so the next home instance asks for the anniversary. Choosing
        // don't-ask marks it done, and a third instance shows neither popup.
        ActivityController<MainHomeActivity> second = Robolectric.buildActivity(MainHomeActivity.class).setup();
        Dialog ani = popup();
        assertEquals(App.getMyTheme().anniversary_popup, ((TextView) ani.findViewById(R.id.txt)).getText().toString());
        ani.findViewById(R.id.popup_dontask_button).performClick();
        assertTrue(App.isAniDone());
        second.pause().stop().destroy();
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        assertNull(popup());
        // Asks the server for the user again to show that the birthday was stored there, not only
        // on the device.
        BaseModel<UserDetailsMainMOdel> stored = new ApiManager().service.userDataRefresh(Constants.MERCHANT_ID, "9800000507", "Android", null).execute().body();
        assertEquals("1992-05-21", stored.data.users.dob);
    }

    static ScplalitiesItem speciality(int userId, int id) throws Exception {
        // Reads the specialities of the first outlet only. If several items share the id, the last
        // one wins; if none matches, the result is null.
        BaseModel<OutletMainmodel> all = new ApiManager().service.getOutlets(Constants.MERCHANT_ID, String.valueOf(userId)).execute().body();
        ScplalitiesItem found = null;
        for (ScplalitiesItem item : all.data.outlets.get(0).specilitys) if (item.id == id) found = item;
        return found;
    }

    @Test
    public void ratingASpecialityStoresItAndUpdatesItsAverage() throws Exception {
        UserDetailsMainMOdel user = signIn("9800000508");
        Locale locale = Locale.getDefault();
        // a device whose language writes decimal commas
        Locale.setDefault(Locale.GERMANY);
        try {
            rateColdCoffee(user);
        } finally {
            // Restored in `finally` so that the German default locale cannot leak into other
            // tests, even when the rating fails.
            Locale.setDefault(locale);
        }
    }

    private void rateColdCoffee(UserDetailsMainMOdel user) throws Exception {
        MainHomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.grid);
        pullUntil(grid, "Cold Coffee");
        View specialities = text(grid, "Cold Coffee");
        while (!(specialities instanceof RecyclerView)) specialities = (View) specialities.getParent();
        assertNotNull(text(specialities, "4.0"));
        ScplalitiesItem before = speciality(user.users.id, 502);
        tap(grid, "Cold Coffee", R.id.more);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("4.0", ((TextView) popup.findViewById(R.id.rating_val)).getText().toString());
        TextView submit = popup.findViewById(R.id.submit);
        EditText comment = popup.findViewById(R.id.comment_box);
        // Submit stays disabled until there is a comment or a rating. Clearing the comment, with
        // no stars set, must disable it again.
        assertFalse(submit.isEnabled());
        comment.setText("Too sweet");
        assertTrue(submit.isEnabled());
        comment.setText("");
        assertFalse(submit.isEnabled());
        ((RatingBar) popup.findViewById(R.id.ratting)).setRating(2);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // before the reply comes, the list is scrolled on to its third speciality
        specialities.scrollBy(specialities.getWidth() * 2, 0);
        assertNotNull(text(specialities, "Masala Chai"));
        waitUntil(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // After the answer no MaterialDialog may still be showing, so the progress and rating
        // dialogs must both be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof MaterialDialog && d.isShowing());

        ScplalitiesItem after = speciality(user.users.id, 502);
        assertEquals(before.countrating + 1, after.countrating);
        // The expected average adds the new 2 to the old total and divides by one more rating,
        // rounded to one decimal place. For example, a 4.0 average over 4 ratings gives (16 + 2) /
        // 5 = 3.6.
        assertEquals(Math.round((before.rating * before.countrating + 2) / (before.countrating + 1) * 10) / 10.0, after.rating, 0.001);
    }

    @Test
    public void tilesAndCardsOpenTheirScreens() throws Exception {
        signIn("9800000509");
        MainHomeActivity home = openHome();
        // The tab round trip rebuilds the home views before the cards are found, as in the OTP
        // test.
        home.findViewById(R.id.footer_menu_outlet_details_btn).performClick();
        waitUntil(() -> home.findViewById(R.id.swipe_container) == null);
        home.findViewById(R.id.footer_menu_home_btn).performClick();
        waitUntil(() -> home.findViewById(R.id.swipe_container) != null);
        int[] cards = {R.id.coupon, R.id.offer_card, R.id.announcements, R.id.membership};
        Class<?>[] opens = {CouponRewards.class, OfferActivity.class, AnnouncementNew.class, MemeberShip.class};
        // The four cards and the four screens pair up by index, and each click must start exactly
        // that activity.
        for (int i = 0; i < 4; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        RecyclerView grid = home.findViewById(R.id.grid);
        String[] tiles = {"My Membership", "Coupons & Rewards", "Offers", "What's New"};
        Class<?>[] screens = {MemeberShip.class, CouponRewards.class, OfferActivity.class, AnnouncementsActivity.class};
        Intent opened = null;
        for (int i = 0; i < 4; i++) {
            pullUntil(grid, tiles[i]);
            tap(grid, tiles[i], R.id.root);
            opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // Only the last tile's intent is kept. The "What's New" tile must pass tile type 1, its
        // title and the know-more label as extras.
        assertEquals(1, opened.getIntExtra("tileType", -1));
        assertEquals("What's New", opened.getStringExtra("TOOLBAR_TITLE"));
        assertEquals("Know more", opened.getStringExtra("KNOW_MORE"));
    }

    @Test
    public void dateSuffixesOfTheOtpStrip() {
        // Days 11 and 21 differ even though both end in 1: 11 takes "th" and 21 takes "st". The
        // day keeps its leading zero, so 01 becomes 01st in both formats.
        String[][] days = {{"01", "st"}, {"02", "nd"}, {"03", "rd"}, {"11", "th"}, {"21", "st"}, {"22", "nd"}, {"31", "st"}};
        for (String[] d : days) {
            assertEquals(d[0] + d[1] + " Jan, 2024", App.getDataTHformat("2024-01-" + d[0]));
            assertEquals(d[0] + d[1], App.getDayOnlyTHformat("2024-01-" + d[0]));
        }
    }
}
