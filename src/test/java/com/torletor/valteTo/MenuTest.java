/*
 * Drives the home screen's menu tab under Robolectric, then reads the results back from the cart
 * bar text and from the cart that App.getMycart() returns. Each test signs in a phone number,
 * builds MainHomeActivity and switches to the menu tab. It then taps rows, steppers, dialogs and
 * the child screens for add-ons, variants and outlets. The helpers find shown views by text or id,
 * climb from a label to its row, and advance the main looper after every tap so posted work runs
 * before the next check. A child screen is built from the intent that home started. When it
 * finishes, home is paused and resumed as it would be when the screen on top closes.
 */
package com.torletor.valteTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.OrderAddOn;
import com.torletor.valteTo.OrderModule.OrderVarientz;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu tab of the home screen, its cart bar and the variant and add-on screens. */
public class MenuTest extends StandInTest {
    /**
     * Controller of the home activity now under test; start() replaces it, and the restart test
     * destroys it through this handle.
     */
    ActivityController<MainHomeActivity> ctl;
    /**
     * The live home activity; bar(), open() and addOns() all read from this instance, so it must
     * be set by start() before they run.
     */
    MainHomeActivity home;

    /** The cart and menu statics as a new process has them (Robolectric keeps statics between tests). */
    @Before
    public void freshProcess() {
        // Cart lines, total price, quantity and saved outlet are reset together so no test begins
        // with an earlier test's cart in memory.
        MainHomeActivity.cartItemList.clear();
        MainHomeActivity.totPrice = 0.0;
        MainHomeActivity.totalQty = 0;
        MainHomeActivity.savedOutletId = 0;
        // The category list and refresh flag are reset as well, so each test's menu is built from
        // a fresh load.
        MenuFragmentV2.catagory_list.clear();
        MenuFragmentV2.istoRefrsh = false;
    }

    /**
     * Brings up home through create, start, resume and visible, then opens the menu tab. It
     * finishes when "Gulab Jamun" shows, which the tests take as the sign that the menu has
     * rendered; the restart test calls it a second time on a new activity.
     */
    void start() {
        ctl = Robolectric.buildActivity(MainHomeActivity.class).setup();
        home = ctl.get();
        // The menu tab is tapped only once an outlet list is stored under Constants.ALL_OUTLET.
        waitUntil(() -> App.getString(Constants.ALL_OUTLET) != null);
        tap(home.findViewById(R.id.footer_menu_card__btn));
        waitUntil(() -> find(home, "Gulab Jamun") != null);
    }

    /**
     * Moves the main looper's clock 600 ms ahead and runs every task posted or delayed within that
     * window; anything scheduled later stays queued.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void tap(View v) {
        v.performClick();
        settle();
    }

    /**
     * Any object that is neither an Activity nor a Dialog fails with a ClassCastException.
     */
    static View root(Object o) {
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : ((Dialog) o).getWindow().getDecorView();
    }

    /**
     * Collects text depth-first in child order, so the list follows layout order. Buttons,
     * EditTexts and CheckBoxes count because they extend TextView. Children of a hidden group are
     * still visited, but each one fails isShown and adds nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first shown view whose text is this one, or whose id is this one (an Integer). */
    static View find(Object in, Object what) {
        // The list works as a queue for a breadth-first walk, so the shallowest match wins over a
        // deeper one.
        List<View> all = new ArrayList<>();
        all.add(root(in));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // getId() is boxed to an Integer, so an Integer argument matches ids while a String
            // never equals it and can only match text.
            if (v.isShown() && (what.equals(v.getId()) || v instanceof TextView && ((TextView) v).getText().toString().equals(what))) return v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
        }
        // Null when nothing shown matches; callers such as in() then fail on the null.
        return null;
    }

    /** The view with this id in the menu row (or other list row marked by rowId) of the item named. */
    static View in(Object screen, String name, int rowId, int id) {
        View v = find(screen, name);
        while (v.getId() != rowId) v = (View) v.getParent();
        return v.findViewById(id);
    }

    static View in(Object screen, String name, int id) {
        // whole_view is the row id of an item in the menu list.
        return in(screen, name, R.id.whole_view, id);
    }

    String bar() {
        // Gives "" when the cart bar is hidden. Otherwise the first two texts of confirm_cart are
        // printed as a list, for example "[1 Item- , 260.00]", so tests compare count and total in
        // one string.
        return find(home, R.id.addItemToCart_lay) == null ? "" : texts(find(home, R.id.confirm_cart)).subList(0, 2).toString();
    }

    <T extends Activity> T open(Class<T> type) {
        // The child screen comes from next(). The wait then holds until its RecyclerView is shown
        // with at least one row bound, so later lookups find rows.
        T a = next(home, type);
        waitUntil(() -> find(a, R.id.recyclerView) != null && ((android.support.v7.widget.RecyclerView) find(a, R.id.recyclerView)).getChildCount() > 0);
        settle();
        return a;
    }

    void backToMenu(Activity child) {
        // The child must have called finish itself; the pause and resume of home then stand in for
        // the return to the menu.
        assertTrue(child.isFinishing());
        ctl.pause().resume();
        settle();
    }

    /** Picks these add-ons for the item (choosing again when it is in the cart already) and adds it to the cart. */
    void addOns(String item, String... names) {
        View add = in(home, item, R.id.addOrderButton);
        // When ADD is hidden the item is already in the cart, so the plus stepper is tapped
        // instead; for an item with add-ons that shows the repeat dialog.
        tap(add.isShown() ? add : in(home, item, R.id.add_item));
        if (!add.isShown()) tap(find(ShadowDialog.getLatestDialog(), "I'll choose"));
        OrderAddOn addOn = open(OrderAddOn.class);
        for (String n : names) tap(find(addOn, n));
        tap(addOn.findViewById(R.id.addItemToCart_lay));
        backToMenu(addOn);
    }

    @Test
    public void menuShowsFeaturedCategoriesDescriptionAndImage() throws Exception {
        // Each test signs in its own number so that no test shares a user's cart with another.
        signIn("9000080101");
        start();
        // Joining with "|" lets one substring check row order, and an empty text appears as "||",
        // as after the outlet name.
        String shown = String.join("|", texts(root(home)));
        // Paneer Tikka sells at 220.00 with 250.00 struck, and it is the base price that the
        // add-on tests build on.
        assertTrue(shown, shown.contains("Sample Cafe - Indiranagar  ||Bestsellers|Paneer Tikka|220.00|250.00|Cottage cheese cubes grilled in the tandoor "
                + "with peppers and onions.|Customisable|ADD|Cold Coffee|120.00|140.00"));
        assertTrue(shown.contains("|Main Course|Paneer Tikka|") && shown.contains("|Breads|Rice|Beverages|") && !shown.contains("Butter Naan"));
        // the toolbar's outlet arrow is tinted white, the sub-category arrows keep their own colour
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), ((TextView) home.findViewById(R.id.outletname)).getCompoundDrawables()[2].getColorFilter());
        // The sub-category arrow's drawable carries no colour filter, unlike the toolbar arrow
        // above it.
        assertNull(((ImageView) in(home, "Breads", R.id.menu_item_main_root, R.id.arrowImg)).getDrawable().getColorFilter());
        tap(in(home, "Breads", R.id.menu_item_main_root, R.id.menu_item_main_root));
        assertTrue(String.join("|", texts(root(home))).contains("|Breads|Butter Naan|40.00|45.00|Soft leavened bread with butter.|ADD|Garlic Naan|50.00|"));

        TextView wings = (TextView) in(home, "Chicken Wings", R.id.tv_details);
        // The long description is cut and ends in "..See More"; tapping it shows the full text in
        // a dialog.
        assertEquals("Crispy wings tossed in a smoky chilli glaze, served with a coolin..See More", wings.getText().toString());
        tap(wings);
        assertEquals("Crispy wings tossed in a smoky chilli glaze, served with a cooling mint and yoghurt dip.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());
        // Tapping the item image shows a dialog that holds an image view.
        tap(in(home, "Chicken Wings", R.id.item_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img));
    }

    @Test
    public void searchFiltersByNameAfterVisitingAnotherScreen() throws Exception {
        signIn("9000080102");
        start();
        // The add-on screen is opened and left by back before searching, so the search runs after
        // another screen has been visited.
        tap(in(home, "Paneer Tikka", R.id.addOrderButton));
        OrderAddOn addOn = open(OrderAddOn.class);
        addOn.onBackPressed();
        backToMenu(addOn);
        ((EditText) home.findViewById(R.id.search_item_in_menu)).setText("NAAN");
        settle();
        // While the upper-case query "NAAN" matches both naan items, the menu list hides and only
        // the results section shows, so matching ignores case.
        assertFalse(home.findViewById(R.id.recyclerView).isShown());
        assertEquals(List.of("Search results", "Butter Naan", "40.00", "45.00", "Soft leavened bread with butter.", "ADD", "Garlic Naan", "50.00",
                "Naan topped with garlic and coriander.", "ADD"), texts(home.findViewById(R.id.scrollMainView)));
    }

    @Test
    public void switchingOutletEmptiesCartAndReloadsMenu() throws Exception {
        signIn("9000080103");
        start();
        // Filter Coffee is absent from the first outlet's menu and shows up only after the switch.
        assertTrue(find(home, "Filter Coffee") == null);
        tap(in(home, "Chicken Wings", R.id.addOrderButton));
        tap(home.findViewById(R.id.out_let_select));
        OutLetSelection pick = open(OutLetSelection.class);
        // Passing tot as both row and target makes in() return the row itself, which is then
        // tapped.
        tap(in(pick, "Sample Cafe - Koramangala", R.id.tot, R.id.tot));
        // Robolectric does not deliver a finished activity's result to the one that started it.
        // receiveResult matches this intent to home's started OutLetSelection request and calls
        // its onActivityResult with the picker's code and data.
        shadowOf(home).receiveResult(new Intent(home, OutLetSelection.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        backToMenu(pick);
        waitUntil(() -> find(home, "Filter Coffee") != null);
        assertEquals("Sample Cafe - Koramangala  ", ((TextView) home.findViewById(R.id.outletname)).getText().toString());
        // After the outlet switch the cart bar is gone and Chicken Wings shows ADD again, so the
        // old cart was dropped.
        assertEquals("", bar());
        assertTrue(in(home, "Chicken Wings", R.id.addOrderButton).isShown());

        // the new outlet's cart stays when the menu tab is opened again
        tap(in(home, "Filter Coffee", R.id.addOrderButton));
        tap(home.findViewById(R.id.footer_menu_home_btn));
        tap(home.findViewById(R.id.footer_menu_card__btn));
        waitUntil(() -> find(home, "Filter Coffee") != null);
        // One Filter Coffee at 60.00 stays in the cart after leaving the menu tab and coming back
        // to it.
        assertEquals("[1 Item- , 60.00]", bar());
        assertEquals(102, App.getMycart().outletId);

        // so does a cart built after switching outlet from the Home tab
        tap(home.findViewById(R.id.footer_menu_home_btn));
        tap(find(home, R.id.out_let_select));
        OutLetSelection fromHome = open(OutLetSelection.class);
        tap(in(fromHome, "Sample Cafe - Indiranagar", R.id.tot, R.id.tot));
        shadowOf(home).receiveResult(new Intent(home, OutLetSelection.class), shadowOf(fromHome).getResultCode(), shadowOf(fromHome).getResultIntent());
        backToMenu(fromHome);
        tap(home.findViewById(R.id.footer_menu_card__btn));
        waitUntil(() -> find(home, "Gulab Jamun") != null);
        tap(in(home, "Chicken Wings", R.id.addOrderButton));
        tap(home.findViewById(R.id.footer_menu_home_btn));
        tap(home.findViewById(R.id.footer_menu_card__btn));
        waitUntil(() -> find(home, "Gulab Jamun") != null);
        // One Chicken Wings at 260.00, the first outlet's price, survives the same trip between
        // tabs.
        assertEquals("[1 Item- , 260.00]", bar());
    }

    @Test
    public void stepperChangesLineCountAndTotalAndSavesCart() throws Exception {
        signIn("9000080104");
        start();
        tap(in(home, "Chicken Wings", R.id.addOrderButton));
        // One plate at 260.00 is added, and a tap on plus makes 2 × 260 = 520.00 and a plural
        // "Items".
        assertEquals("[1 Item- , 260.00]", bar());
        tap(in(home, "Chicken Wings", R.id.add_item));
        assertEquals("[2 Items- , 520.00]", bar());
        assertEquals("2", ((TextView) in(home, "Chicken Wings", R.id.itemCount)).getText().toString());
        // The stored cart matches the bar: two units on one line, 520.0 in total, outlet 101.
        com.torletor.valteTo.OrderModule.Model.MyCartModel cart = App.getMycart();
        assertEquals(2, cart.totalQty);
        assertEquals(101, cart.outletId);
        assertEquals(520.0, cart.totPrice, 0.001);
        assertEquals("Chicken Wings", cart.cartItemList.get(0).item_name);
        assertEquals(2, cart.cartItemList.get(0).item_qty);
        tap(in(home, "Chicken Wings", R.id.remove_item));
        tap(in(home, "Chicken Wings", R.id.remove_item));
        // Two minus taps take the count from 2 to 0, which hides the bar, brings ADD back and
        // leaves the stored cart with no lines.
        assertEquals("", bar());
        assertTrue(in(home, "Chicken Wings", R.id.addOrderButton).isShown());
        assertEquals(0, App.getMycart().cartItemList.size());
        // a comma decimal separator shows the same total in its own form
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(in(home, "Chicken Wings", R.id.addOrderButton));
            assertEquals("[1 Item- , 260,00]", bar());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void variantPickedWithQuantityIsWrittenOnConfirm() throws Exception {
        signIn("9000080105");
        start();
        tap(in(home, "Rice", R.id.menu_item_main_root, R.id.menu_item_main_root));
        // An item with variants shows no final price in its menu row.
        assertFalse(in(home, "Biryani", R.id.final_price).isShown());
        tap(in(home, "Biryani", R.id.addOrderButton));
        OrderVarientz variants = open(OrderVarientz.class);
        assertEquals(List.of("Choose a variant", "Veg Biryani", "200.00", "Vegetable dum biryani.", "ADD", "Chicken Biryani", "260.00", "280.00",
                "Chicken dum biryani.", "Customisable", "ADD"), texts(root(variants)));
        // Veg Biryani is added and then raised to two, so the confirm bar reads 2 × 200 = 400.00
        // before anything reaches the menu.
        tap(in(variants, "Veg Biryani", R.id.addOrderButton));
        tap(in(variants, "Veg Biryani", R.id.add_item));
        assertEquals(List.of("2 Items- ", "400.00", "Confirm"), texts(variants.findViewById(R.id.confirm_cart)));
        tap(variants.findViewById(R.id.confirm_cart));
        backToMenu(variants);
        assertEquals("[2 Items- , 400.00]", bar());
        // Confirming writes both units into the cart, and the menu row's counter shows 2.
        assertEquals("2", ((TextView) in(home, "Biryani", R.id.itemCount)).getText().toString());

        // the next visit starts from the cart (also after the screen is recreated); removing every unit drops the line
        tap(in(home, "Biryani", R.id.add_item));
        ActivityController<OrderVarientz> again = Robolectric.buildActivity(OrderVarientz.class, shadowOf(home).getNextStartedActivity()).setup();
        waitUntil(() -> find(again.get(), "Veg Biryani") != null);
        // recreate gives a new activity instance, so its two units at 400.00 must be rebuilt from
        // the cart and not kept in memory.
        again.recreate();
        OrderVarientz v2 = again.get();
        waitUntil(() -> find(v2, "Veg Biryani") != null);
        settle();
        assertEquals(List.of("2 Items- ", "400.00", "Confirm"), texts(v2.findViewById(R.id.confirm_cart)));
        // Two minus taps bring Veg Biryani to zero, and confirming then takes the line out of the
        // cart.
        tap(in(v2, "Veg Biryani", R.id.remove_item));
        tap(in(v2, "Veg Biryani", R.id.remove_item));
        tap(v2.findViewById(R.id.confirm_cart));
        backToMenu(v2);
        assertEquals("", bar());
        assertEquals(0, App.getMycart().cartItemList.size());
    }

    @Test
    public void addOnsWithinTheirLimits() throws Exception {
        signIn("9000080106");
        start();
        tap(in(home, "Paneer Tikka", R.id.addOrderButton));
        OrderAddOn addOn = open(OrderAddOn.class);
        // Extras allows up to two picks and Spice level needs exactly one; the two groups are
        // checked separately below.
        assertEquals(List.of("Add-ons", "Extras", "Choose up to 2", "Cheese", "20.00", "Mint dip", "15.00", "Extra onions", "10.00", "Spice level",
                "Choose 1", "Mild", "0.00", "Hot", "0.00", "Add to cart"), texts(root(addOn)));
        tap(find(addOn, "Cheese"));
        tap(find(addOn, "Mint dip"));
        // A third extra is refused with a toast and its box stays unticked.
        tap(find(addOn, "Extra onions"));
        assertEquals("Only up to 2 item(s) can be selected from Extras", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) find(addOn, "Extra onions")).isChecked());
        // Adding is blocked while no spice level is chosen, and the screen stays open.
        tap(addOn.findViewById(R.id.addItemToCart_lay));
        assertEquals("Please select at least 1 item(s) from Spice level", ShadowToast.getTextOfLatestToast());
        assertFalse(addOn.isFinishing());
        // Unticking Mint dip frees a slot, so Extra onions is accepted on the next tap.
        tap(find(addOn, "Mint dip"));
        tap(find(addOn, "Extra onions"));
        tap(find(addOn, "Hot"));
        tap(addOn.findViewById(R.id.addItemToCart_lay));
        backToMenu(addOn);
        // The total is 220 + 20 for Cheese + 10 for Extra onions + 0 for Hot = 250.00.
        assertEquals("[1 Item- , 250.00]", bar());
        assertEquals(1, App.getMycart().cartItemList.size());
        // The add-ons are stored by group in the order they were picked, and the chain flattens
        // them into one string for a single comparison.
        assertEquals("Extras: Cheese Extra onions Spice level: Hot", App.getMycart().cartItemList.get(0).addOnlist.stream()
                .map(c -> c.add_on_category_name + ":" + c.addon_item.stream().map(a -> " " + a.add_on_item_name).collect(joining())).collect(joining(" ")));
        // an item listed only among the featured ones takes its add-ons too
        addOns("Chef's Platter", "Tamarind");
        // Chef's Platter with Tamarind adds 560 − 250 = 310.00.
        assertEquals("[2 Items- , 560.00]", bar());
    }

    @Test
    public void repeatOrChooseAddOnsAgain() throws Exception {
        signIn("9000080107");
        start();
        addOns("Paneer Tikka", "Cheese", "Mild");
        // The line with Cheese and Mild is 220 + 20 + 0 = 240.00.
        assertEquals("[1 Item- , 240.00]", bar());
        tap(in(home, "Paneer Tikka", R.id.add_item));
        // Plus on an item that has add-ons shows a dialog that offers to repeat the last choice or
        // to pick again.
        Dialog repeat = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Repeat last customisation?", "Your last choice for this item:", "Paneer Tikka", "\nExtras: Cheese,\nSpice level: Mild", "1",
                "I'll choose", "Done"), texts(root(repeat)));
        // Plus, plus, minus in the dialog nets one more unit, so the bar reads 2 × 240 = 480.00.
        tap(repeat.findViewById(R.id.add_item));
        tap(repeat.findViewById(R.id.add_item));
        tap(repeat.findViewById(R.id.remove_item));
        assertEquals("[2 Items- , 480.00]", bar());
        tap(find(repeat, "Done"));
        // The same choice again joins the first line and makes it 3 units. Hot alone twice forms a
        // second line of 2 at 220. The total is 3 × 240 + 2 × 220 = 1,160.00, grouped by
        // thousands.
        addOns("Paneer Tikka", "Cheese", "Mild");
        addOns("Paneer Tikka", "Hot");
        addOns("Paneer Tikka", "Hot");
        assertEquals("[5 Items- , 1,160.00]", bar());
        assertEquals("5", ((TextView) in(home, "Paneer Tikka", R.id.itemCount)).getText().toString());
        List<MenuItemModel> lines = App.getMycart().cartItemList;
        assertEquals(2, lines.size());
        assertEquals(3, lines.get(0).item_qty);
        assertEquals(2, lines.get(1).item_qty);
        // totPrice of a line holds the unit price, 220.0, not the unit price times its quantity of
        // 2.
        assertEquals(220.0, lines.get(1).totPrice, 0.001);
    }

    @Test
    public void cartComesBackAfterRestartForTheSameOutlet() throws Exception {
        signIn("9000080108");
        start();
        tap(in(home, "Chicken Wings", R.id.addOrderButton));
        tap(in(home, "Chicken Wings", R.id.add_item));
        tap(in(home, "Masala Chai", R.id.addOrderButton));
        // 2 × 260 for wings + 40 for chai = 560.00 over 3 units.
        assertEquals("[3 Items- , 560.00]", bar());
        ctl.pause().stop().destroy();
        // Resetting the statics after destroy means the cart shown next must come from storage for
        // the same outlet.
        freshProcess();
        start();
        assertEquals("[3 Items- , 560.00]", bar());
        assertEquals("2", ((TextView) in(home, "Chicken Wings", R.id.itemCount)).getText().toString());
        tap(in(home, "Chicken Wings", R.id.remove_item));
        tap(in(home, "Chicken Wings", R.id.remove_item));
        // Taking both wings out leaves only the chai at 40.00.
        assertEquals("[1 Item- , 40.00]", bar());
        assertEquals(1, App.getMycart().cartItemList.size());
        assertEquals("Masala Chai", App.getMycart().cartItemList.get(0).item_name);
    }
}
