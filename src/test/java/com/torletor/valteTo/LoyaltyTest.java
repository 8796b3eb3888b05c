/*
 * Robolectric tests for the loyalty screens, each opened the way the home screen opens it, against
 * the server held by the base class. `member` signs in and stores the first outlet as current,
 * which the screens read. A typical test opens a screen, waits for its list rows, taps a row to
 * open a dialog, decodes the QR bitmap the dialog shows with ZXing, passes the decoded text to the
 * server's scan, and delivers the returned data as a push to the messaging service. It then checks
 * the confirmation dialog, the toasts and the stored balance. Visible text is checked through
 * `texts`, which flattens a view tree into one bar-separated string, so the assertions can look
 * for runs of neighbouring labels.
 */
package com.torletor.valteTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torletor.valteTo.activities.AnnouncementNew;
import com.torletor.valteTo.activities.AnnouncementsActivity;
import com.torletor.valteTo.activities.BookletCouponList;
import com.torletor.valteTo.activities.CouponRewards;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.MemeberShip;
import com.torletor.valteTo.activities.MyStatement;
import com.torletor.valteTo.activities.OfferActivity;
import com.torletor.valteTo.OrderModule.PaymentConfrm;
import com.torletor.valteTo.firebase.MyFirebaseMessagingService;
import com.torletor.valteTo.fragments.AnnouncementFragment;
import com.torletor.valteTo.fragments.BookletTab;
import com.torletor.valteTo.fragments.CouponTab;
import com.torletor.valteTo.fragments.PromosTab;
import com.torletor.valteTo.fragments.RewardTAb;
import com.torletor.valteTo.fragments.TopUpTab;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import com.razorpay.PaymentData;
import stubs.server.StandInServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership, statement, coupons, rewards, promos, top-ups, booklets, announcements, each opened as home opens it. */
public class LoyaltyTest extends StandInTest {

    /** A signed-in member as home leaves them: outlets fetched, the first one current. */
    static UserDetailsMainMOdel member(String mobile) throws Exception {
        // Fetches the outlets for this user and stores the first one as JSON under the outlet key,
        // where the screens look for the current outlet.
        UserDetailsMainMOdel u = signIn(mobile);
        BaseModel<OutletMainmodel> o = new ApiManager().service.getOutlets(Constants.MERCHANT_ID, String.valueOf(u.users.id)).execute().body();
        App.putString(Constants.OUTLET, new Gson().toJson(o.data.outlets.get(0)));
        return u;
    }

    static <T extends Activity> T open(Class<T> type) {
        // `setup()` takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    static String texts(View v) {
        // A TextView, including an EditText or a Button, ends the descent and adds its text and a
        // bar. A row showing "500" and then "Credit" gives "500|Credit|", and an empty TextView
        // adds a lone "|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Dialog d) {
        // The decor view covers the dialog's whole window, including its title and buttons.
        return texts(d.getWindow().getDecorView());
    }

    /** The list of the given tab, once it shows at least n rows. */
    static RecyclerView rows(FragmentActivity a, Class<? extends Fragment> tab, int n) {
        // A one-slot array holds the found list, because the lambda can only capture an
        // effectively final variable.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            // The fragments are scanned again on each check, because a tab's view can be created
            // late or replaced, and a list from an old view would never gain rows.
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    break;
                }
            return list[0] != null && list[0].getChildCount() >= n;
        });
        return list[0];
    }

    static RecyclerView rows(Activity a, int n) {
        // Unlike the fragment version, this looks the list up once, so it suits activities whose
        // list is part of their own layout.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() >= n);
        return list;
    }

    static Dialog dialogAfter(Dialog previous) {
        // Compares by identity. If no dialog has been shown yet, `previous` is null, and any first
        // dialog ends the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view and returns the dialog it opens. */
    static Dialog tap(View v) {
        Dialog before = ShadowDialog.getLatestDialog();
        v.performClick();
        return dialogAfter(before);
    }

    static String qr(ImageView view) throws Exception {
        // Expects the image's drawable to be a BitmapDrawable. The pixels are copied row by row,
        // with the bitmap width as the stride.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The luminance source takes ARGB ints, and the hybrid binarizer turns them into black and
        // white for the reader. `decode` throws if no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Delivers a push to the app's messaging service, as FCM does. */
    static void push(Map<String, String> data) {
        Intent intent = new Intent(context(), MyFirebaseMessagingService.class);
        // Each map entry becomes a string extra, in the form the service reads from a real push.
        data.forEach(intent::putExtra);
        // Calls `onCreate` and then `onStartCommand` with flags 0 and start id 1, so the service
        // handles the intent immediately.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    static void waitToast(String text) {
        // Only the newest toast is compared, so a match that a later toast replaces before a check
        // is missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void membershipTurnsAnAmountIntoARedeemQrAndShowsTheConfirmation() throws Exception {
        member("9000007001");
        MemeberShip m = open(MemeberShip.class);
        assertEquals("500 credits", ((TextView) m.findViewById(R.id.point)).getText().toString());
        m.findViewById(R.id.drop).performClick();
        // Tapping the drop control shows a list whose first row begins with the 500 balance.
        assertTrue(texts(rows(m, 1)).startsWith("500|"));
        ((EditText) m.findViewById(R.id.edit_point)).setText("400");
        ((EditText) m.findViewById(R.id.bill_no)).setText("B-17");
        // For 400 entered against bill B-17, the screen must cap the redemption at 200 and show
        // the 50% toast.
        Dialog popup = tap(m.findViewById(R.id.redem));
        assertEquals("Maximum 50% of bill amount can be redeemed", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(popup).contains("Credits to be redeemed:|200|"));
        String code = qr(popup.findViewById(R.id.popup_redeeming_qr_code));
        // The QR payload is JSON carrying the capped amount and the bill number, so the server's
        // scan redeems exactly what the popup showed.
        assertTrue(code, code.contains("\"balance\":\"200\"") && code.contains("\"bill_no\":\"B-17\""));
        push(server.scan(code));
        AlertDialog done = (AlertDialog) dialogAfter(popup);
        // The confirmation reports 500 − 200 = 300 as the new balance.
        assertTrue(texts(done).contains("200 credits were redeemed on bill B-17. Your balance is 300."));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must finish the screen, start home, and close the QR popup.
        waitUntil(m::isFinishing);
        assertEquals(MainHomeActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup.isShowing());
    }

    @Test
    public void stampCardStopsAtTheBalanceAndALaterVisitShowsOneConfirmation() throws Exception {
        UserDetailsMainMOdel u = member("9000007002");
        u.cards.loyatly_type = 1; // a stamp card
        // Saved under the user-details key that the screens read, so the next screen treats the
        // card as a stamp card.
        App.putString("user_data_valteto", new Gson().toJson(u));
        // A first instance is created and destroyed before the one under test. The final count
        // then shows that the destroyed screen adds no dialog of its own.
        Robolectric.buildActivity(MemeberShip.class).setup().pause().stop().destroy();
        MemeberShip m = open(MemeberShip.class);
        ((EditText) m.findViewById(R.id.bill_no)).setText("S-1");
        ((EditText) m.findViewById(R.id.edit_point)).setText("501");
        m.findViewById(R.id.redem).performClick();
        // Asking for 501 of a 500 balance is refused with a toast, before any dialog is created in
        // the whole test.
        assertEquals("Your balance is only 500", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) m.findViewById(R.id.edit_point)).setText("3");
        Dialog popup = tap(m.findViewById(R.id.redem));
        assertTrue(texts(popup).contains("To be Redeemed:|3|"));
        // Counts the dialogs shown so far. After the push and an idle looper, exactly one more
        // must have appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        push(server.scan(qr(popup.findViewById(R.id.popup_redeeming_qr_code))));
        dialogAfter(popup);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void statementListsThePassbook() throws Exception {
        member("9000007003");
        MemeberShip m = open(MemeberShip.class);
        m.findViewById(R.id.my_statement_lay).performClick();
        // `next` takes the activity that the membership screen started.
        MyStatement s = next(m, MyStatement.class);
        String row = texts(rows(s, 1).getChildAt(0));
        // The first passbook row must show the 500 credit and its welcome-bonus note, next to each
        // other.
        assertTrue(row, row.contains("|500|") && row.contains("Credit|Welcome bonus|"));
    }

    @Test
    public void couponShowsItsQrAndARedemptionPushReloadsTheList() throws Exception {
        member("9000007004");
        CouponRewards c = open(CouponRewards.class);
        View row = rows(c, CouponTab.class, 1).getChildAt(0);
        assertTrue(texts(row).contains("Free Gulab Jamun on your first visit"));
        Dialog sheet = tap(row.findViewById(R.id.root));
        // Tapping the row body opens a sheet with the coupon's terms. Cancel closes it before the
        // QR popup is opened.
        assertTrue(texts(sheet).contains("Can be redeemed only once"));
        sheet.findViewById(R.id.cancel).performClick();
        Dialog popup = tap(row.findViewById(R.id.qr));
        String code = ((TextView) popup.findViewById(R.id.apply)).getText().toString();
        String qr = qr(popup.findViewById(R.id.qr));
        // The QR payload must carry the same redeem code that the popup shows as text.
        assertTrue(qr, qr.contains("\"redeem_code\":\"" + code + "\""));

        push(server.scan(qr));
        AlertDialog done = (AlertDialog) dialogAfter(popup);
        assertTrue(texts(done).contains("Free Gulab Jamun on your first visit was redeemed."));
        assertFalse(popup.isShowing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The coupon tab's empty view, looked up once. The only coupon has just been redeemed, so
        // the reloaded list must show the theme's no-data text.
        View empty = c.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CouponTab).findFirst().get().getView().findViewById(R.id.empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(App.getMyTheme().No_data_found_text, ((TextView) empty).getText().toString());
    }

    @Test
    public void rewardIsClaimedOnlyWhenTheBalanceCoversIt() throws Exception {
        member("9000007005");
        ActivityController<CouponRewards> screen = Robolectric.buildActivity(CouponRewards.class).setup();
        CouponRewards c = screen.get();
        rows(c, RewardTAb.class, 2);
        // a new view of the same tab, as a pager makes when paged away and back, lists each reward once
        Fragment tab = c.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RewardTAb).findFirst().get();
        // `commitNow` runs each transaction at once, so the tab's view is destroyed and rebuilt
        // before the list is read again.
        c.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        c.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView list = rows(c, RewardTAb.class, 2);
        // Two rewards after the rebuild, not four, shows that the rebuilt view does not add the
        // rewards a second time.
        assertEquals(2, list.getAdapter().getItemCount());
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(1).findViewById(R.id.redem).performClick();
        assertEquals("You do not have enough balance to claim Free Lunch for Two", ShadowToast.getTextOfLatestToast());
        // The unaffordable reward only shows a toast: the latest dialog is the same one as before
        // the tap.
        assertEquals(before, ShadowDialog.getLatestDialog());

        Dialog confirm = tap(list.getChildAt(0).findViewById(R.id.redem));
        assertTrue(texts(confirm).contains("Do you want to claim Free Masala Chai?"));
        confirm.findViewById(R.id.popup_go_button).performClick();
        waitToast("Free Masala Chai claimed");
        // Claiming stores the new balance of 300, then finishes the screen and starts it again.
        assertEquals(300, App.getInteger(Constants.CURRENT_BAL));
        assertTrue(c.isFinishing());
        CouponRewards again = next(c, CouponRewards.class);
        // The old screen is destroyed so that only the new one can react to the coming push.
        screen.pause().stop().destroy();
        // The claimed reward now shows as the first of two coupons.
        View claimed = rows(again, CouponTab.class, 2).getChildAt(0);
        assertTrue(texts(claimed).contains("Free Masala Chai"));
        // its redemption is confirmed once, by the screen on show
        Dialog popup = tap(claimed.findViewById(R.id.qr));
        int shown = ShadowDialog.getShownDialogs().size();
        push(server.scan(qr(popup.findViewById(R.id.qr))));
        dialogAfter(popup);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promoOpensItsDetails() throws Exception {
        member("9000007006");
        OfferActivity o = open(OfferActivity.class);
        RecyclerView list = rows(o, PromosTab.class, 2);
        // Two promos are listed, and the first one's detail sheet must show its title, code and
        // terms.
        assertEquals(2, list.getAdapter().getItemCount());
        String sheet = texts(tap(list.getChildAt(0).findViewById(R.id.root)));
        assertTrue(sheet, sheet.contains("Weekday lunch 20% off|") && sheet.contains("LUNCH20|") && sheet.contains("Dine-in only, 12 PM - 3 PM.|"));
    }

    @Test
    public void topUpBuyOpensPaymentForThatPack() throws Exception {
        member("9000007007");
        OfferActivity o = open(OfferActivity.class);
        View row = rows(o, TopUpTab.class, 2).getChildAt(1);
        // Two spaces stand between "for" and the price, which suggests a currency sign that
        // renders as nothing here.
        assertTrue(texts(row).contains("Gold pack|1,200 credits for  1,000 only|"));
        row.findViewById(R.id.buy_button).performClick();
        Intent pay = shadowOf(o).getNextStartedActivity();
        assertEquals(PaymentConfrm.class.getName(), pay.getComponent().getClassName());
        // The four extras are joined with bars and checked in one assertion: pack id, booklet id,
        // source tag and amount.
        assertEquals("2||eblt|1000", pay.getStringExtra("ebooklet_id") + "|" + pay.getStringExtra("booklet_id") + "|"
                + pay.getStringExtra("fromKaha") + "|" + pay.getStringExtra("Order_tot"));
        // the payment stand-in answers unpaid, and the app says so
        PaymentConfrm p = Robolectric.buildActivity(PaymentConfrm.class, pay).setup().get();
        // The Razorpay option shows only once the payment screen has loaded its options.
        waitUntil(() -> p.findViewById(R.id.razor_lay).isShown());
        p.findViewById(R.id.razor_lay).performClick();
        p.findViewById(R.id.settleNewBill).performClick();
        waitToast("Payment cancelled");
        // test code alone makes the gateway answer paid: the signed top-up is credited
        UserDetailsMainMOdel u = App.getUserDetails();
        // Requests an order for the same pack through the API, because the success callback needs
        // the gateway's order id.
        String order = new ApiManager().service.getChecksumFOrEB(2, null, u.cards.merchant_id, "", u.users.id, "2", u.users.mobile, "1",
                App.getMyOulet().id).execute().body().data.razorpy.order_id;
        // The order id and payment id are signed the way the server checks them, so the signed
        // payment is accepted.
        p.onPaymentSuccess("pay_1", new PaymentData(order, "pay_1", StandInServer.signature(order, "pay_1")));
        waitToast("1200 credits added to your card");
    }

    @Test
    public void bookletShowsItsCouponsAndBuyOpensPayment() throws Exception {
        member("9000007008");
        OfferActivity o = open(OfferActivity.class);
        ((TabLayout) o.findViewById(R.id.tab_layout_tknnew)).getTabAt(2).select();
        View row = rows(o, BookletTab.class, 2).getChildAt(0);
        row.findViewById(R.id.root).performClick();
        BookletCouponList b = next(o, BookletCouponList.class);
        assertEquals("List of coupons in Coffee Lovers", ((TextView) b.findViewById(R.id.toolbar_titel)).getText().toString());
        // Each coupon in the booklet is listed with its number of uses.
        assertTrue(texts(rows(b, 2)).contains("Free Cold Coffee|Uses: 2|Free Masala Chai|Uses: 1|"));

        row.findViewById(R.id.buy_button).performClick();
        Intent pay = shadowOf(o).getNextStartedActivity();
        assertEquals(PaymentConfrm.class.getName(), pay.getComponent().getClassName());
        // For a booklet, the booklet id is filled and the amount is 299, in place of the pack id
        // used by a top-up.
        assertEquals("|1|eblt|299", pay.getStringExtra("ebooklet_id") + "|" + pay.getStringExtra("booklet_id") + "|"
                + pay.getStringExtra("fromKaha") + "|" + pay.getStringExtra("Order_tot"));
        // at the outlet that offers Paytm, its stand-in answers unpaid for the booklet too
        App.putString(Constants.OUTLET, new Gson().toJson(new ApiManager().service.getOutlets(Constants.MERCHANT_ID,
                String.valueOf(App.getUserDetails().users.id)).execute().body().data.outlets.get(1)));
        // The payment screen is built after the second outlet is stored, so it shows that outlet's
        // Paytm option.
        PaymentConfrm p = Robolectric.buildActivity(PaymentConfrm.class, pay).setup().get();
        p.findViewById(R.id.paytm_lay).performClick();
        p.findViewById(R.id.settleNewBill).performClick();
        waitToast("Payment cancelled");
    }

    /** Rates the announcement in the open sheet and waits for the server's answer. */
    static void rate(Dialog sheet) {
        ((RatingBar) sheet.findViewById(R.id.ratting)).setRating(4);
        ((EditText) sheet.findViewById(R.id.comment_box)).setText("Loved it");
        // Four stars and a comment are set first, so submit is enabled before it is pressed.
        sheet.findViewById(R.id.submit).performClick();
        waitToast("Thank you for your feedback");
    }

    @Test
    public void tileAnnouncementsOpenTheRatingSheet() throws Exception {
        member("9000007009");
        // Builds the intent a home tile would send, with tile type 2 and its title and label.
        Intent tile = new Intent(context(), AnnouncementsActivity.class).putExtra("tileType", 2)
                .putExtra("TOOLBAR_TITLE", "Events").putExtra("KNOW_MORE", "Know more");
        AnnouncementsActivity a = Robolectric.buildActivity(AnnouncementsActivity.class, tile).setup().get();
        RecyclerView list = rows(a, 2);
        assertTrue(texts(list).contains("Live music Fridays"));
        Dialog sheet = tap(list.getChildAt(0).findViewById(R.id.root));
        assertTrue(texts(sheet).contains("Live music Fridays"));
        rate(sheet);
    }

    @Test
    public void outletAnnouncementTabsOpenTheImageAndTheSheet() throws Exception {
        member("9000007010");
        AnnouncementNew n = open(AnnouncementNew.class);
        assertEquals(3, ((TabLayout) n.findViewById(R.id.tab_layout_tknnew)).getTabCount());
        View row = rows(n, AnnouncementFragment.class, 1).getChildAt(0);
        assertTrue(texts(row).contains("New monsoon menu"));
        // Tapping the image opens a dialog with an image view, and no activity is started from the
        // application context.
        assertTrue(tap(row.findViewById(R.id.img)).findViewById(R.id.img) != null);
        assertNull(shadowOf((android.app.Application) context()).getNextStartedActivity());
        Dialog sheet = tap(row.findViewById(R.id.root));
        assertTrue(texts(sheet).contains("New monsoon menu"));
        rate(sheet);
    }

    @Test
    public void anAnnouncementOfShortLinesIsCutAndOpensInFull() throws Exception {
        member("9000007012");
        App.putString(Constants.OUTLET, new Gson().toJson(new ApiManager().service.getOutlets(Constants.MERCHANT_ID,
                String.valueOf(App.getUserDetails().users.id)).execute().body().data.outlets.get(1)));
        AnnouncementNew n = open(AnnouncementNew.class);
        // The second announcement fragment holds the events list, at the second outlet whose
        // events have short lines.
        View events = n.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AnnouncementFragment).skip(1).findFirst().get().getView();
        waitUntil(() -> texts(events).contains("Latte art workshop"));
        // Idles the looper so that text cutting posted after layout runs before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView details = events.findViewById(R.id.details);
        assertTrue(details.getText().toString().endsWith("See More"));
        // The full text joins the short lines with blank lines, and tapping the cut text opens a
        // dialog that shows all of it.
        assertEquals("Sat 4 PM\n\nFree\n\nLearn latte art from our baristas. Book at the counter.",
                ((TextView) tap(details).findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void aSwitchedOffListGetsNoTab() throws Exception {
        member("9000007011");
        ThemeModel t = App.getMyTheme();
        t.announcement_permission = "0";
        // With the announcement list switched off in the stored theme, the screen must build its
        // tabs without it.
        App.putString(Constants.THEME, new Gson().toJson(t));
        AnnouncementNew n = open(AnnouncementNew.class);
        // Events becomes the first tab, and the fragment after it still lists its own items.
        assertEquals("Events", ((TabLayout) n.findViewById(R.id.tab_layout_tknnew)).getTabAt(0).getText());
        assertTrue(texts(rows(n, AnnouncementFragment.class, 1)).contains("Live music Fridays"));
        View second = n.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AnnouncementFragment).skip(1).findFirst().get().getView();
        waitUntil(() -> texts(second).contains("Biryani Wednesdays"));
    }
}
