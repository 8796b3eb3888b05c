/*
 * Robolectric checkout tests. Each test signs in, picks an outlet, adds addresses through
 * ApiService, and builds a cart the way the menu stores it. It then drives OrderSammary,
 * AddressList, AddorEditAddress, OrderSettleBill, PaymentConfrm, TrackOrder, MyorderList and
 * OrderBillActivity through clicks and field edits. Results are checked on screen texts, toasts
 * and started intents, and by reading the server back through the same ApiService. The screens
 * share static state in MainHomeActivity and OrderSammary, so summary() resets the cart and flags
 * before it opens a screen. waitUntil and next come from the base class and are used after each
 * action that answers asynchronously or starts a screen.
 */
package com.torletor.valteTo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.razorpay.PaymentData;
import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.AddorEditAddress;
import com.torletor.valteTo.OrderModule.AddressList;
import com.torletor.valteTo.OrderModule.Model.MenuCatagoryModel;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.Model.MenuResponceModel;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.MyorderList;
import com.torletor.valteTo.OrderModule.OrderBillActivity;
import com.torletor.valteTo.OrderModule.OrderSammary;
import com.torletor.valteTo.OrderModule.OrderSettleBill;
import com.torletor.valteTo.OrderModule.PaymentConfrm;
import com.torletor.valteTo.OrderModule.TrackOrder;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the order summary to the paid order, its tracking and its bill (drawn natively for the PDF). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest extends StandInTest {
    /**
     * One Gson serves every test, for intent extras, the stored outlet and decoding what screens
     * send.
     */
    static final Gson G = new Gson();
    /**
     * api, user and outlet are set by signInAt and read by every helper after it, so signInAt must
     * run first.
     */
    ApiManager api;
    UserDetailsMainMOdel user;
    OutletModel outlet;

    /** Signs in at the outlet (index in the outlet list), stored as the home screen stores it. */
    void signInAt(String mobile, int index) throws Exception {
        // A new ApiManager per sign-in; its base URL is taken from the api.base_url property when
        // that is set.
        api = new ApiManager();
        user = signIn(mobile);
        // Fetches the outlets for the merchant and this user; index picks one. For example, the
        // gateway test uses index 1 for an outlet that offers both gateways.
        outlet = api.service.getOutlets(Constants.MERCHANT_ID, "" + user.users.id).execute().body().data.outlets.get(index);
        // Stored as JSON under Constants.OUTLET, so the order screens read the same outlet the
        // test picked.
        App.putString(Constants.OUTLET, G.toJson(outlet));
    }

    void address(String name, int isDefault) throws Exception {
        // An isDefault of 1 marks the address as the default. Every other field is fixed, so the
        // addresses of one user differ only by their name tag.
        api.service.addAddress(outlet.merchant_id, "" + user.users.id, name, "12 MG Road", "", "560001", "9800000000", "", "Bengaluru",
                "Asha Rao", isDefault).execute();
    }

    /** The cart as the menu fills and saves it ("item_id x qty + add-on ids"), then the summary as the cart bar opens it. */
    ActivityController<OrderSammary> summary(String... lines) throws Exception {
        // Fetches the outlet's menu; its tax list and other-charges list are passed to the summary
        // intent below.
        MenuResponceModel menu = api.service.getMenuList(outlet.merchant_id, "" + outlet.id).execute().body().data;
        List<MenuItemModel> items = new ArrayList<>();
        // Items are collected from sub-categories first, then from top-level categories, so the
        // first item_id match in that order wins.
        for (MenuCatagoryModel c : menu.category_list) for (MenuCatagoryModel s : c.category_list) items.addAll(s.item_list);
        for (MenuCatagoryModel c : menu.category_list) items.addAll(c.item_list);
        // Clears the static cart and its totals, so a previous test's cart does not carry into
        // this one.
        MainHomeActivity.cartItemList.clear();
        MainHomeActivity.totalQty = 0;
        MainHomeActivity.totPrice = 0.0;
        for (String line : lines) {
            // Splits on "x" and "+". For example, "101x1+11+21" gives [101, 1, 11, 21]: item 101,
            // quantity 1 and add-on ids 11 and 21. "201x2" gives just item 201 with quantity 2.
            String[] p = line.split("[x+]");
            // get() throws when no item has this id, so a wrong id fails the test here.
            MenuItemModel m = items.stream().filter(i -> i.item_id.equals(p[0])).findFirst().get();
            m.item_qty = Integer.parseInt(p[1]);
            // Each add-on group comes from the server and is trimmed to the chosen ids. A group
            // with none of them chosen is still added, but empty.
            if (p.length > 2) for (AddOnMainItem a : api.service.getMenuADDON(outlet.merchant_id, "" + outlet.id, m.outlet_item_id).execute().body().data.addon_list) {
                a.addon_item.removeIf(i -> !Arrays.asList(p).subList(2, p.length).contains(i.add_on_item_id));
                m.addOnlist.add(a);
            }
            // Unit price including add-ons, computed with the menu fragment's own method so the
            // test's totals use the app's arithmetic.
            m.totPrice = MenuFragmentV2.getAddonAddedvalue(m.addOnlist, m.item_selling_price);
            MainHomeActivity.cartItemList.add(m);
            MainHomeActivity.totalQty += m.item_qty;
            // The cart total adds each line's unit price times its quantity.
            MainHomeActivity.totPrice += m.totPrice * m.item_qty;
        }
        // Persists the cart for this outlet; later tests check that App.getMycart() is empty after
        // an order.
        MainHomeActivity.saveToCart(outlet.id);
        // Resets the static flags, including isAddreessAdded, which settle() and several tests
        // wait on to know the summary has loaded an address.
        OrderSammary.isTOGOBAck = OrderSammary.istoReload = OrderSammary.isAddreessAdded = false;
        MenuCatagoryModel model = new MenuCatagoryModel();
        model.item_list = MainHomeActivity.cartItemList;
        // The summary opens with the cart items, tax list and other charges as JSON extras, and
        // setup() runs it up to the resumed state.
        return Robolectric.buildActivity(OrderSammary.class, new Intent(context(), OrderSammary.class).putExtra("model", G.toJson(model))
                .putExtra("tax", G.toJson(menu.tax_list)).putExtra("ochrge", G.toJson(menu.other_charges_list))).setup();
    }

    /** Signed in with a default address "Home": the bill screen the summary opens for this cart. */
    OrderSettleBill settle(String mobile, int index, String... lines) throws Exception {
        signInAt(mobile, index);
        address("Home", 1);
        OrderSammary s = summary(lines).get();
        // Confirming only after the summary holds the default address means the bill screen
        // receives it.
        waitUntil(() -> OrderSammary.isAddreessAdded);
        click(s, R.id.confirm_cart);
        OrderSettleBill b = next(s, OrderSettleBill.class);
        // The balance text ends with ")" once credits have loaded, for example "(Available
        // Balance: 500)".
        waitUntil(() -> text(b, R.id.availableBalance).endsWith(")"));
        return b;
    }

    /** Places the order from the bill screen with cash or online payment; returns the screen it opens. */
    <T extends Activity> T place(OrderSettleBill b, int payment, Class<T> next) {
        ((RadioButton) b.findViewById(payment)).setChecked(true);
        // The payment option is checked before this click, so placing the order uses the chosen
        // method.
        click(b, R.id.settleNewBill);
        return next(b, next);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    static View row(View parent, int list, int position) {
        RecyclerView rv = parent.findViewById(list);
        // Scrolls first so the row is laid out. The wait also covers an adapter that is set, or
        // filled, only after a server reply.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity a, int position) {
        return row(a.getWindow().getDecorView(), R.id.recyclerView, position);
    }

    /** The coupon popup the bill screen opens, once its coupons have arrived. */
    static Dialog couponPopup(Dialog previous) {
        // Comparing against the previous popup makes a reopened coupon list wait for a new dialog.
        // Requiring the custom-coupon field waits until that popup's content is inflated.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().findViewById(R.id.customCoupon) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        // Returns only the newest toast; the gateway test compares toast counts when a message may
        // repeat.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void summaryShowsLinesTakesRequestsAndPreselectsTheDefaultAddress() throws Exception {
        signInAt("9800000901", 0);
        address("Work", 0);
        address("Home", 1);
        // The cart holds Paneer Tikka with add-ons 11 and 21, and two Butter Naan.
        OrderSammary s = summary("101x1+11+21", "201x2").get();
        // Home is preselected because it is the default address, even though Work was added first.
        waitUntil(() -> text(s, R.id.delvery_address_tag).equals("Home"));
        View paneer = row(s, 0), naan = row(s, 1);
        // The paneer row shows 240.00 and one line per add-on group.
        assertEquals("Paneer Tikka|240.00|1|\nExtras: Cheese, \nSpice level: Mild", text(paneer, R.id.foodItemName) + "|"
                + text(paneer, R.id.final_price) + "|" + text(paneer, R.id.itemcount) + "|" + text(paneer, R.id.tv_details));
        ((EditText) paneer.findViewById(R.id.reqest_txt)).setText("Less oil");
        ((EditText) naan.findViewById(R.id.reqest_txt)).setText("Well done");
        naan.findViewById(R.id.add_item).performClick();
        // Adding one naan turns 2 into 3 at 40 each: 3 x 40 = 120.00.
        assertEquals("3|120.00", text(row(s, 1), R.id.itemcount) + "|" + text(row(s, 1), R.id.final_price));
        // Requests typed into rows survive the rebind caused by the quantity change.
        assertEquals("Less oil|Well done", text(row(s, 0), R.id.reqest_txt) + "|" + text(row(s, 1), R.id.reqest_txt));

        click(s, R.id.confirm_cart);
        // The bill intent carries the cart with each line's comment, the total quantity 1 + 3 = 4,
        // and the chosen address, all as JSON.
        Intent bill = shadowOf(s).getNextStartedActivity();
        MenuItemModel[] sent = G.fromJson(bill.getStringExtra("cartItem"), MenuItemModel[].class);
        assertEquals("Less oil 1|Well done 3|4|Home", sent[0].comment + " " + sent[0].item_qty + "|" + sent[1].comment + " " + sent[1].item_qty
                + "|" + bill.getStringExtra("qty") + "|" + G.fromJson(bill.getStringExtra("address"), com.torletor.valteTo.OrderModule.Model.AddresItem.class).name);
        // removing the Paneer Tikka line leaves the naan without its add-on details
        row(s, 0).findViewById(R.id.remove_item).performClick();
        assertEquals("Butter Naan|", text(row(s, 0), R.id.foodItemName) + "|" + text(row(s, 0), R.id.tv_details));
    }

    @Test
    public void chosenAddressReplacesTheDefault() throws Exception {
        signInAt("9800000902", 0);
        address("Home", 1);
        address("Work", 0);
        ActivityController<OrderSammary> sc = summary("201x4");
        waitUntil(() -> text(sc.get(), R.id.delvery_address_tag).equals("Home"));
        click(sc.get(), R.id.selectedddressLay);
        AddressList list = next(sc.get(), AddressList.class);
        // Row 1 is Work, added second; its details read as recipient, then street.
        assertEquals("Asha Rao\n12 MG Road", text(row(list, 1), R.id.address_details));
        row(list, 1).findViewById(R.id.whole_lay).performClick();
        click(list, R.id.confirm_cart_txt);
        assertTrue(list.isFinishing());
        // Pausing and resuming makes the summary pick up the address chosen in the list.
        sc.pause().resume();
        assertEquals("Work", text(sc.get(), R.id.delvery_address_tag));
    }

    @Test
    public void addAndEditAddressRefreshTheSummary() throws Exception {
        signInAt("9800000903", 0);
        address("Home", 1);
        ActivityController<OrderSammary> sc = summary("201x4");
        waitUntil(() -> OrderSammary.isAddreessAdded);
        click(sc.get(), R.id.selectedddressLay);
        // Built as a controller rather than through next(), so the list can later be paused and
        // resumed.
        ActivityController<AddressList> lc = Robolectric.buildActivity(AddressList.class, shadowOf(sc.get()).getNextStartedActivity()).setup();
        click(lc.get(), R.id.add_addess_lay);
        AddorEditAddress add = next(lc.get(), AddorEditAddress.class);
        // The field filled with "Bengaluru" below offers eight suggestions.
        assertEquals(8, ((AutoCompleteTextView) add.findViewById(R.id.et_name)).getAdapter().getCount());
        click(add, R.id.confirm_cart_txt);
        // Saving an empty form reports the recipient's name first.
        assertEquals("Please enter recipient's name", toast());
        // Fills the pincode with 560034, the save-as tag with "Work" and every other field with
        // "Bengaluru".
        for (int[] f : new int[][]{{R.id.et_cust_name}, {R.id.et_full_address}, {R.id.et_pincode}, {R.id.et_name}, {R.id.save_as}})
            ((EditText) add.findViewById(f[0])).setText(f[0] == R.id.save_as ? "Work" : f[0] == R.id.et_pincode ? "560034" : "Bengaluru");
        click(add, R.id.confirm_cart_txt);
        waitUntil(add::isFinishing);
        assertEquals("Address added successfully", toast());

        lc.pause().resume();
        // The new Work address is row 1, after Home.
        assertEquals("Work", text(row(lc.get(), 1), R.id.addres_tag));
        row(lc.get(), 0).findViewById(R.id.edit_image).performClick();
        AddorEditAddress edit = next(lc.get(), AddorEditAddress.class);
        // The edit form opens prefilled with the stored recipient.
        assertEquals("Asha Rao", text(edit, R.id.et_cust_name));
        ((EditText) edit.findViewById(R.id.save_as)).setText("Home 2");
        click(edit, R.id.confirm_cart_txt);
        waitUntil(edit::isFinishing);
        lc.get().onBackPressed();
        sc.pause().resume();
        waitUntil(() -> text(sc.get(), R.id.delvery_address_tag).equals("Home 2"));
        // with no default address left, the summary asks for an address again
        click(sc.get(), R.id.selectedddressLay);
        AddressList again = next(sc.get(), AddressList.class);
        row(again, 0).findViewById(R.id.edit_image).performClick();
        AddorEditAddress undefault = next(again, AddorEditAddress.class);
        ((CompoundButton) undefault.findViewById(R.id.defalult_chekbox)).setChecked(false);
        click(undefault, R.id.confirm_cart_txt);
        waitUntil(undefault::isFinishing);
        again.onBackPressed();
        sc.pause().resume();
        waitUntil(() -> sc.get().findViewById(R.id.add_addess_lay).isShown());
    }

    @Test
    public void deleteAddressReloadsListAndSummary() throws Exception {
        signInAt("9800000904", 0);
        address("Home", 1);
        address("Work", 0);
        ActivityController<OrderSammary> sc = summary("201x4");
        waitUntil(() -> OrderSammary.isAddreessAdded);
        click(sc.get(), R.id.selectedddressLay);
        AddressList list = next(sc.get(), AddressList.class);
        // Deleting row 0, the default Home address, first needs confirming in a popup.
        row(list, 0).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this address?", text(confirm.getWindow().getDecorView(), R.id.txt));
        confirm.findViewById(R.id.popup_go_button).performClick();
        waitUntil(() -> "Address deleted successfully".equals(toast()));
        // After the delete only one address, Work, remains.
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("Work", text(row(list, 0), R.id.addres_tag));
        list.onBackPressed();
        sc.pause().resume();
        // The summary falls back to Work once Home is gone.
        waitUntil(() -> text(sc.get(), R.id.delvery_address_tag).equals("Work"));
        // once the last address is deleted, confirm hands on no address
        click(sc.get(), R.id.selectedddressLay);
        AddressList last = next(sc.get(), AddressList.class);
        row(last, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_go_button).performClick();
        waitUntil(() -> last.findViewById(R.id.empty_view).isShown());
        // Confirming with an empty list shows a toast and stays on the list.
        click(last, R.id.confirm_cart_txt);
        assertEquals("Please select an address", toast());
        assertTrue(!last.isFinishing());
    }

    /** Paneer Tikka + Cheese 20 (240) and 2 Naan (80): CGST and SGST 2.5% each on 240 and 80 = 16, packing 10 with 18% = 1.8,
     * delivery 40 (bill up to 499) with 18% = 7.2: sub-total 320, taxes 25, charges 50, net 395. */
    @Test
    public void billShowsItemsTaxesOnAddOnsAndCharges() throws Exception {
        OrderSettleBill b = settle("9800000905", 0, "101x1+11+21", "201x2");
        assertEquals("Delivering to: Home", text(b, R.id.delvery_address_heading));
        // The paneer line has a rate of 270 and a discount of 30, which gives 240.
        assertEquals("Paneer Tikka|1|270.00|30.00|240.00", text(row(b, 0), R.id.item_name) + "|" + text(row(b, 0), R.id.qty) + "|"
                + text(row(b, 0), R.id.rate) + "|" + text(row(b, 0), R.id.discount) + "|" + text(row(b, 0), R.id.itemPrice));
        // The round-off is 0.00 because 395 is already whole.
        assertEquals("320.00|25.00|50.00|395.00|0.00|395.00", String.join("|", text(b, R.id.subTotalAmount), text(b, R.id.taxs),
                text(b, R.id.ocharges), text(b, R.id.netBillAmount), text(b, R.id.round), text(b, R.id.netBillPayAmount)));
    }

    /** Rounding both ways, the bill-level bounds and the minimum order, on bills worked out by hand. */
    @Test
    public void billRoundsAppliesBillLevelBoundsAndKeepsTheMinimumOrder() throws Exception {
        // 3 Garlic Naan: 150 + 5% tax 7.5 + delivery 40 with 7.2 tax = 204.7, paid 205 (+0.30).
        OrderSettleBill b = settle("9800000906", 0, "202x3");
        // The round-off is the signed difference between the paid and net amounts: 205 - 204.70 =
        // 0.30.
        assertEquals("150.00|14.70|40.00|204.70|0.30|205.00", String.join("|", text(b, R.id.subTotalAmount), text(b, R.id.taxs),
                text(b, R.id.ocharges), text(b, R.id.netBillAmount), text(b, R.id.round), text(b, R.id.netBillPayAmount)));
        // 4 Chicken Wings: 1040, no delivery above 499, 5% tax 52 + cess 1% from 1000 = 10.4: 1102.4, paid 1102 (-0.40).
        b = settle("9800000906", 0, "102x4");
        // Amounts are formatted with thousands separators. Taxes are 52 + 10.4 = 62.40, and the
        // round-off is 1102 - 1102.40 = -0.40.
        assertEquals("1,040.00|62.40|0.00|1,102.40|-0.40|1,102.00", String.join("|", text(b, R.id.subTotalAmount), text(b, R.id.taxs),
                text(b, R.id.ocharges), text(b, R.id.netBillAmount), text(b, R.id.round), text(b, R.id.netBillPayAmount)));
        // 2 Garlic Naan: 100, under the outlet's minimum of 150.
        b = settle("9800000906", 0, "202x2");
        ((RadioButton) b.findViewById(R.id.rb_cod)).setChecked(true);
        click(b, R.id.settleNewBill);
        // Placing the order is refused with the outlet's minimum in the message.
        assertEquals("Minimum value for placing order is 150.00", toast());
        // No screen starts while the bill is under the minimum.
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /** 500 welcome credits, at most 50% of the 320 bill: 160 redeemed, 235 to pay; the order records them.
     * With SAVE10 the limit is 50% of 288; the switch drops the coupon and asks for the limit again. */
    @Test
    public void creditsAreCappedByTheBillAndRedeemedOnTheOrder() throws Exception {
        OrderSettleBill b = settle("9800000907", 0, "101x1+11+21", "201x2");
        assertEquals("(Available Balance: 500)", text(b, R.id.availableBalance));
        click(b, R.id.apply_coupon_lay);
        // Applies SAVE10 first, taking 32 off, so the credit switch below has a coupon to drop.
        row(couponPopup(null).getWindow().getDecorView(), R.id.recyclerView_coupon, 0).findViewById(R.id.applyButton).performClick();
        waitUntil(() -> text(b, R.id.couponAmount).equals("[-] 32.00") && !ShadowDialog.getLatestDialog().isShowing());
        ((Switch) b.findViewById(R.id.switchCredit)).setChecked(true);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Advances the main looper by 20 ms, so delayed work started by the switch runs before the
        // amount is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ((EditText) b.findViewById(R.id.creditRedemValue)).setText("160");
        // 395 - 160 = 235: the coupon no longer counts once credits are on.
        assertEquals("160|235.00", text(b, R.id.creditRedemValue) + "|" + text(b, R.id.netBillPayAmount));
        place(b, R.id.rb_cod, TrackOrder.class);
        // The server balance after the order is 500 - 160 = 340.
        assertEquals("340", api.service.userDataRefresh(Constants.MERCHANT_ID, user.users.mobile, "Android", "token").execute().body().data.current_balance);
    }

    /** SAVE10 is 10% of the 320 sub-total: 32 off a 395 bill. */
    @Test
    public void couponFromTheListOrByCodeAndRemoved() throws Exception {
        OrderSettleBill b = settle("9800000908", 0, "101x1+11+21", "201x2");
        click(b, R.id.apply_coupon_lay);
        Dialog d = couponPopup(null);
        View popup = d.getWindow().getDecorView();
        assertEquals("10% off SAVE10", text(row(popup, R.id.recyclerView_coupon, 0), R.id.nameOfCoupon) + " "
                + text(row(popup, R.id.recyclerView_coupon, 0), R.id.promo_code));
        row(popup, R.id.recyclerView_coupon, 0).findViewById(R.id.applyButton).performClick();
        waitUntil(() -> text(b, R.id.couponAmount).equals("[-] 32.00"));
        // 395 - 32 = 363, shown both as the net amount and as the amount to pay.
        assertEquals("SAVE10|363.00|363.00", text(b, R.id.overview_applied_coupon) + "|" + text(b, R.id.netBillAmount) + "|"
                + text(b, R.id.netBillPayAmount));

        // Tapping the applied coupon removes it and restores 395.
        click(b, R.id.applied_coupon_lay);
        assertEquals("395.00", text(b, R.id.netBillAmount));
        click(b, R.id.apply_coupon_lay);
        d = couponPopup(d);
        ((EditText) d.findViewById(R.id.customCoupon)).setText("NOPE12");
        d.findViewById(R.id.applyTheCoupon).performClick();
        // An unknown code shows a toast and leaves the total unchanged.
        waitUntil(() -> "Invalid coupon code".equals(toast()));
        assertEquals("395.00", text(b, R.id.netBillAmount));
        ((EditText) d.findViewById(R.id.customCoupon)).setText("SAVE10");
        d.findViewById(R.id.applyTheCoupon).performClick();
        waitUntil(() -> text(b, R.id.netBillAmount).equals("363.00"));
    }

    @Test
    public void cashOrderGoesToTrackingWithTheCartCleared() throws Exception {
        OrderSettleBill b = settle("9800000909", 0, "101x1+11+21", "201x2");
        // cash chosen before the bill is recalculated (credits on and off) can be chosen again
        ((RadioButton) b.findViewById(R.id.rb_cod)).setChecked(true);
        ((Switch) b.findViewById(R.id.switchCredit)).setChecked(true);
        ((Switch) b.findViewById(R.id.switchCredit)).setChecked(false);
        TrackOrder t = place(b, R.id.rb_cod, TrackOrder.class);
        // A cash order empties both the in-memory cart and the stored cart.
        assertEquals(0, MainHomeActivity.cartItemList.size());
        assertEquals(0, App.getMycart().cartItemList.size());
        // isTOGOBAck is set and the bill screen finishes.
        assertTrue(OrderSammary.isTOGOBAck && b.isFinishing());
        // Tracking shows 395.00 for quantity 1 + 2 = 3.
        waitUntil(() -> text(t, R.id.tot).equals("395.00"));
        assertEquals("3", text(t, R.id.qty));
    }

    /** Online: the order waits for payment; placing it again after leaving the payment screen sends the same prices. */
    @Test
    public void onlineOrderGoesToPaymentAndARetrySendsTheSamePrices() throws Exception {
        OrderSettleBill b = settle("9800000910", 0, "101x1+11+21", "201x2");
        PaymentConfrm p = place(b, R.id.rb_online, PaymentConfrm.class);
        assertEquals("Amount to pay: 395.00", text(p, R.id.txt1));
        // An online order keeps the cart until the payment succeeds.
        assertEquals(2, MainHomeActivity.cartItemList.size());
        click(p, R.id.cancel);
        place(b, R.id.rb_online, PaymentConfrm.class);
        // The server's last order shows marked price 240, actual price 270 and two add-ons, so the
        // retry sent the same prices as the first attempt.
        MenuItemModel sent = api.service.getFavouriteAndLastOrder(outlet.merchant_id, "" + outlet.id, user.users.mobile).execute().body().last_order_items.get(0);
        assertEquals("240.0 270.0 2", sent.item_marked_price + " " + sent.actual_item_marked_price + " " + sent.add_on_itemlist.size());
    }

    /** Both gateways of the outlet reach the payment stand-ins, which answer unpaid; the order stays unpaid. */
    @Test
    public void razorpayAndPaytmAnswerUnpaid() throws Exception {
        OrderSettleBill b = settle("9800000911", 1, "101x1+11+21", "201x2");
        PaymentConfrm p = place(b, R.id.rb_online, PaymentConfrm.class);
        // Outlet index 1 offers both gateways.
        assertTrue(p.findViewById(R.id.razor_lay).isShown() && p.findViewById(R.id.paytm_lay).isShown());
        click(p, R.id.settleNewBill);
        // Placing the order with no gateway chosen asks for one.
        assertEquals("Please select a gateway", toast());
        for (int gateway : new int[]{R.id.razor_lay, R.id.paytm_lay}) {
            // Counts toasts first, so the wait notices a new toast even when its text repeats the
            // previous one.
            int shown = ShadowToast.shownToastCount();
            click(p, gateway);
            click(p, R.id.settleNewBill);
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("Payment cancelled", toast());
        }
        // a Paytm success that the server does not verify keeps the order unpaid on this screen
        java.lang.reflect.Method verify = PaymentConfrm.class.getDeclaredMethod("getPaymentConfrm", int.class, String.class, String.class, String.class,
                String.class, String.class, String.class, String.class, String.class);
        // The private verification method is reached by reflection and called directly.
        verify.setAccessible(true);
        // Passes gateway 1 with status TXN_SUCCESS for this screen's order id.
        verify.invoke(p, 1, p.getIntent().getStringExtra("Order_id"), "x", "TXN_SUCCESS", "t1", "b1", "", "", "");
        waitUntil(() -> "Paytm payments cannot be verified".equals(toast()));
        assertTrue(!p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());
        // The server still reports status 4 for the newest order.
        assertEquals(4, api.service.orderList(outlet.merchant_id, user.users.id).execute().body().data.order_list.get(0).status);
    }

    /** Test code alone makes the gateway answer paid: a forged signature is refused, a signed payment marks the order paid. */
    @Test
    public void paidOrderIsMarkedPaidAndTheCartCleared() throws Exception {
        OrderSettleBill b = settle("9800000912", 0, "101x1+11+21", "201x2");
        PaymentConfrm p = place(b, R.id.rb_online, PaymentConfrm.class);
        // Fetches the gateway order id for this order from the server.
        String order = api.service.getChecksumPaytm(2, p.getIntent().getStringExtra("Order_id")).execute().body().data.razorpy.order_id;
        // A payment signed "forged" is refused, and the cart stays.
        p.onPaymentSuccess("pay_1", new PaymentData(order, "pay_1", "forged"));
        waitUntil(() -> "Payment not received".equals(toast()));
        assertEquals(2, MainHomeActivity.cartItemList.size());
        // A signature from StandInServer.signature over the order and payment ids is accepted.
        p.onPaymentSuccess("pay_1", new PaymentData(order, "pay_1", StandInServer.signature(order, "pay_1")));
        TrackOrder t = next(p, TrackOrder.class);
        assertEquals("Payment successful|0|0", toast() + "|" + MainHomeActivity.cartItemList.size() + "|" + App.getMycart().cartItemList.size());
        waitUntil(() -> ((RecyclerView) t.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Row 1 of the tracking list reads "Order placed".
        assertEquals("Order placed", text(row(t, 1), R.id.date_txt));
    }

    @Test
    public void trackingShowsTheStatusAsTheServerMovesItOn() throws Exception {
        TrackOrder t = place(settle("9800000913", 0, "201x4"), R.id.rb_cod, TrackOrder.class);
        waitUntil(() -> ((RecyclerView) t.findViewById(R.id.recyclerView)).getAdapter() != null);
        // The order id is shown with an "OD" prefix, and the first status row is "Order placed".
        assertEquals("OD" + t.getIntent().getStringExtra("Order_id") + " Order placed", text(t, R.id.order_id) + " " + text(row(t, 0), R.id.date_txt));
        // A second tracking screen built from the same intent shows the status moved on to
        // "Accepted".
        TrackOrder again = Robolectric.buildActivity(TrackOrder.class, t.getIntent()).setup().get();
        assertEquals("Accepted", text(row(again, 1), R.id.date_txt));
    }

    @Test
    public void myOrdersListsOrdersThatOpenTracking() throws Exception {
        TrackOrder t = place(settle("9800000914", 0, "201x4"), R.id.rb_cod, TrackOrder.class);
        MyorderList list = Robolectric.buildActivity(MyorderList.class).setup().get();
        View order = row(list, 0);
        // Row 0 is the order just placed: Pending, quantity 4, total 215.
        assertEquals("OD" + t.getIntent().getStringExtra("Order_id") + " Pending 4 215",
                text(order, R.id.order_id) + " " + text(order, R.id.status_text) + " " + text(order, R.id.qty) + " " + text(order, R.id.tot));
        order.findViewById(R.id.track_lay).performClick();
        assertEquals(t.getIntent().getStringExtra("Order_id"), next(list, TrackOrder.class).getIntent().getStringExtra("Order_id"));
    }

    @Test
    public void billOpensFromMyOrdersAndIsSharedAsPdf() throws Exception {
        place(settle("9800000915", 0, "101x1+11+21", "201x2"), R.id.rb_cod, TrackOrder.class);
        MyorderList list = Robolectric.buildActivity(MyorderList.class).setup().get();
        row(list, 0).findViewById(R.id.viewbill).performClick();
        OrderBillActivity bill = next(list, OrderBillActivity.class);
        // Row 2 of the bill holds the nested list of items.
        View items = row(bill, 2);
        // An item's add-on names appear in brackets after its name.
        assertEquals("Paneer Tikka (Cheese, Mild)", text(row(items, R.id.recyclerView1, 0), R.id.text));

        click(bill, R.id.imgWhatsApp);
        // Sharing first asks for storage permission; the test answers it directly with request
        // code 222 and a grant.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(bill).getLastRequestedPermission().requestedPermissions[0]);
        bill.onRequestPermissionsResult(222, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(bill).getNextStartedActivity();
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The bill is shared as a PDF through the app's content provider.
        assertEquals("application/pdf content com.torletor.valteTo.provider", share.getType() + " " + pdf.getScheme() + " " + pdf.getAuthority());
        byte[] bytes = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Bill_COPY.pdf").toPath());
        // The saved file starts with the "%PDF" header.
        assertEquals("%PDF", new String(bytes, 0, 4));
        // its image is the whole bill, also the part below the screen
        View whole = ((ViewGroup) bill.findViewById(R.id.lay)).getChildAt(0);
        // Reads the first image on page 1 of the PDF.
        PdfDictionary images = new PdfReader(bytes).getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PdfDictionary image = images.getAsStream(images.getKeys().iterator().next());
        // The image size equals the full child view of the bill layout, so it covers the part
        // below the screen too.
        assertEquals(whole.getWidth() + "x" + whole.getHeight(), image.get(PdfName.WIDTH) + "x" + image.get(PdfName.HEIGHT));
    }
}
