/*
 * Lets the user pick variants of one menu item. Variants come from the server and are shown with
 * the quantities already in the main cart, and static methods called from the adapter edit a
 * private working copy of that cart. Two pairs of running totals are kept. totalQty and totPrice
 * count this screen's units for the bottom bar, while listingtotalQty and listingtotPrice start
 * from the main cart's totals and follow the whole cart. Confirm writes the working list and the
 * listing totals back into MainHomeActivity and refreshes MenuFragmentV2. The static cart methods
 * need onCreate to have set the static views and getData's response to have set the adapter.
 */
package com.torletor.valteTo.OrderModule;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletor.valteTo.OrderModule.Adapter.VarientMenuAdapter;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.Model.MenuVArientResponceModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OrderVarientz extends BaseActivity {
    /**
     * Read from the "outlet" extra and reset to an empty string on confirm, back and destroy.
     */
    public static String outletId = "";
    /**
     * Units of this item's variants, shown in the bar; getData adds to it, so it must be zero when
     * the screen opens, which onBackPressed and onDestroy ensure.
     */
    public static int totalQty = 0;
    /**
     * Whole-cart count seeded from MainHomeActivity.totalQty in onCreate and copied back to it on
     * confirm.
     */
    public static int listingtotalQty = 0;
    /**
     * When set, onResume redraws the variant list.
     */
    public static boolean istoRefrsh = false;
    public static Double totPrice = 0.0;
    /**
     * Working copy of the main cart; changes reach MainHomeActivity only through the confirm
     * button.
     */
    public static List<MenuItemModel> cartItemList = new ArrayList<>();
    /**
     * Variants from the last fetch; addAddon copies an entry from here when no cart entry matches
     * the outlet_item_id.
     */
    public static List<MenuItemModel> totalItemList = new ArrayList<>();
    public static Double listingtotPrice = 0.0;
    /**
     * These are static so the static cart methods can reach them; each onCreate points them at the
     * newest screen, and adapter stays null until getData's response arrives.
     */
    static VarientMenuAdapter adapter;
    static LinearLayout confirm_cart;
    static TextView item_cart;
    static LinearLayout addItemToCart_lay;
    static TextView value_cart;
    RecyclerView recyclerView;
    OutletModel outletModel;
    EditText search_item_in_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varient);
        outletModel = App.getMyOulet();

        recyclerView = findViewById(R.id.recyclerView);
        confirm_cart = findViewById(R.id.confirm_cart);
        item_cart = findViewById(R.id.item_cart);
        value_cart = findViewById(R.id.value_cart);
        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> onBackPressed());
        outletId=getIntent().getStringExtra("outlet");
        getData();
        MenuFragmentV2.istoRefrsh = true;
        // Work on a deep copy of the main cart until the user confirms
        String jsonArray = new Gson().toJson(MainHomeActivity.cartItemList);
        // The TypeToken supplies the generic list type that Gson cannot get from ArrayList.class
        // because of erasure.
        Type type = new TypeToken<ArrayList<MenuItemModel>>() {
        }.getType();
        cartItemList = new Gson().fromJson(jsonArray, type);
        // The listing totals start from the main cart, so on confirm they already include items
        // from other menu entries.
        listingtotalQty = MainHomeActivity.totalQty;
        listingtotPrice = MainHomeActivity.totPrice;
        Toolbar toolbar = findViewById(R.id.toolbar);
        ThemeModel themeModel = App.getMyTheme();
        TextView title=findViewById(R.id.toolbar_title);
        title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        TextView textView = findViewById(R.id.confirm_cart_txt);

        addItemToCart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        // The order matters: the working entries are copied into the main list before the working
        // list is cleared. addAll copies only the references, so clearing afterwards empties just
        // the working list. The menu screen is refreshed next, and onBackPressed then resets the
        // statics again.
        confirm_cart.setOnClickListener(view -> {
            confirm_cart.setEnabled(false);
            MainHomeActivity.cartItemList.clear();
            MainHomeActivity.cartItemList.addAll(cartItemList);
            MainHomeActivity.totalQty = listingtotalQty;
            MainHomeActivity.totPrice = listingtotPrice;
            totPrice = 0.0;
            cartItemList.clear();
            outletId = "";
            totalQty = 0;
            listingtotalQty = 0;
            listingtotPrice = 0.0;
            MenuFragmentV2.refrshAdapter();
            MenuFragmentV2.updateCartView();
            onBackPressed();
        });
    }

    private void getData() {
        showDialog(this);
        // Variants are requested by merchant id, outlet id and the "outlet_item_id" extra.
        new ApiManager().service.getMenuVarient(outletModel.merchant_id, String.valueOf(outletModel.id), getIntent().getStringExtra("outlet_item_id"))
                .enqueue(new MyCallBack<BaseModel<MenuVArientResponceModel>>(true) {
            @Override
            public void myResponse(BaseModel<MenuVArientResponceModel> response) {
                super.myResponse(response);
                hideDialog();
                // A null response shows the failure message and stops before response.data is
                // read.
                if (response == null) {
                    showApiFailure();
                    return;
                }
                if (!response.error) {
                    MenuVArientResponceModel data = new MenuVArientResponceModel();
                    data = response.data;
                    List<MenuItemModel> list= new ArrayList<>();
                    list.addAll(data.variant);

                    // Carry over quantities already in the main cart
                    for (MenuItemModel model : list) {
                        // Each cart entry with the same item_id adds its quantity and totPrice ×
                        // quantity. An entry with quantity 2 and totPrice 50 adds 2 to totalQty
                        // and 100 to totPrice. If several entries share the id, item_qty ends as
                        // the last one's, while the totals add up all of them.
                        for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {
                            if (model.item_id.equals(MainHomeActivity.cartItemList.get(i).item_id)) {
                                model.item_qty = MainHomeActivity.cartItemList.get(i).item_qty;
                                totalQty += model.item_qty;
                                totPrice += MainHomeActivity.cartItemList.get(i).totPrice * model.item_qty;
                            }
                        }
                    }
                    if (totalQty == 0) {
                        addItemToCart_lay.setVisibility(View.GONE);
                    } else {
                        item_cart.setText(String.valueOf(totalQty) + " Items- ");
                        value_cart.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(totPrice)));
                        addItemToCart_lay.setVisibility(View.VISIBLE);
                    }
                    if (list.size() == 0) {
                        showToast("No Items Found");
                        finish();
                    }
                    totalItemList.clear();
                    totalItemList.addAll(list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(OrderVarientz.this));
                    // The adapter gets the variant list, not the cart; its entries are the same
                    // objects as in totalItemList.
                    adapter = new VarientMenuAdapter(OrderVarientz.this, list, 1);
                    recyclerView.setAdapter(adapter);
                } else {
                    //error
                    showToast(response.message);
                    onBackPressed();
                }

            }
        });

    }

    /**
     * Matches cart entries by item_id. An existing entry gains one unit, and its totPrice holds
     * the unit price. Otherwise the passed model itself, not a copy, is added with quantity 1. For
     * a price of "40" added twice, the entry shows quantity 2 and totPrice rises by 80.
     */
    public static void addToCart(MenuItemModel model) {
        addItemToCart_lay.setVisibility(View.VISIBLE);
        for (int i = 0; i < cartItemList.size(); i++) {
            if (model.item_id.equals(cartItemList.get(i).item_id)) {
                cartItemList.get(i).item_qty = cartItemList.get(i).item_qty + 1;
                totPrice += Double.parseDouble(model.item_selling_price);
                cartItemList.get(i).totPrice = Double.parseDouble(model.item_selling_price);
                totalQty++;
                listingtotalQty++;
                listingtotPrice += cartItemList.get(i).totPrice;
                updateCartView();
                return;
            }
        }
        model.item_qty = 1;
        cartItemList.add(model);
        totalQty++;
        totPrice += Double.parseDouble(model.item_selling_price);
        model.totPrice = Double.parseDouble(model.item_selling_price);
        listingtotalQty++;
        listingtotPrice += model.totPrice;
        updateCartView();
    }

    /**
     * Subtracts the entry's unit totPrice from both totals and lowers its quantity. At quantity 1
     * the entry is also removed, after its count reaches 0 so a row sharing that object shows 0.
     * With no match only the view is refreshed.
     */
    public static void removeFromCart(MenuItemModel model) {
        for (int i = 0; i < cartItemList.size(); i++) {
            if (model.item_id.equals(cartItemList.get(i).item_id)) {
                totalQty--;
                totPrice -= cartItemList.get(i).totPrice;
                listingtotalQty--;
                listingtotPrice -= cartItemList.get(i).totPrice;
                if (cartItemList.get(i).item_qty == 1) {
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty - 1;
                    cartItemList.remove(cartItemList.get(i));
                } else {
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty - 1;
                }
                updateCartView();
                break;
            }
        }
        updateCartView();
    }

    public static void updateCartView() {
        // "Item" is singular only for exactly one unit; the bar is made visible even when the
        // count is zero.
        if (totalQty == 1) {
            item_cart.setText(String.valueOf(totalQty) + " Item- ");
        } else {
            item_cart.setText(String.valueOf(totalQty) + " Items- ");
        }
        value_cart.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(totPrice)));
        addItemToCart_lay.setVisibility(View.VISIBLE);
        // Needs adapter to be set, which happens only in getData's response.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears totalItemList, which onBackPressed leaves in place, and the count getData adds to.
        totPrice = 0.0;
        totalQty = 0;
        cartItemList.clear();
        totalItemList.clear();
        outletId = "";

    }

    /**
     * A cart entry with this outlet_item_id and the same add-ons gets one more unit; otherwise the
     * last entry with that id is copied as a new line. With no match, a new entry is built from
     * totalItemList.
     */
    public static void addAddon(List<AddOnMainItem> addOnlist, String outlet_item_id) {
        MenuItemModel last = null;
        for(MenuItemModel model:cartItemList){
            if(model.outlet_item_id.equals(outlet_item_id)){
                last = model;
                // Add-on lists are compared as Gson JSON strings, so two lists match only if every
                // group and item, with its order and every field, serializes the same.
                if(new Gson().toJson(addOnlist).equals(new Gson().toJson(model.addOnlist))){
                    cartItemList.get(cartItemList.indexOf(model)).item_qty = cartItemList.get(cartItemList.indexOf(model)).item_qty + 1;
                    // An entry's totPrice here is its per-unit price including add-ons, so one
                    // more unit adds that amount to both totals.
                    totPrice+= Double.valueOf(cartItemList.get(cartItemList.indexOf(model)).totPrice);
                    totalQty++;
                    listingtotalQty++;
                    listingtotPrice += Double.valueOf(cartItemList.get(cartItemList.indexOf(model)).totPrice);
                    updateCartView();
                    return;
                }
            }
        }
        if(last != null){
            MenuItemModel model1= new MenuItemModel();
            String jsonArray = new Gson().toJson(last);
            // The Gson round trip makes a separate object, so changing its add-ons and quantity
            // leaves the matched entry untouched.
            model1 = new Gson().fromJson(jsonArray, MenuItemModel.class);
            model1.addOnlist.clear();
            model1.addOnlist.addAll(addOnlist);
            model1.item_qty = 1;
            model1.totPrice=getAddonAddedvalue(model1.addOnlist,model1.item_selling_price);
            totPrice+= Double.valueOf(model1.totPrice);
            totalQty++;
            listingtotalQty++;
            listingtotPrice += Double.valueOf(model1.totPrice);
            cartItemList.add(model1);
            updateCartView();
            return;
        }

        // Move the matching item to the front, then add a copy of it
        Collections.sort(totalItemList, new Comparator<MenuItemModel>() {
            @Override
            public int compare(MenuItemModel o1, MenuItemModel o2) {
                if(o1.outlet_item_id.equals(outlet_item_id)){
                    return o2.outlet_item_id.equals(outlet_item_id) ? 0 : -1;
                }
                if(o2.outlet_item_id.equals(outlet_item_id)){
                    return 1;
                }
                return 0;
            }
        });
        MenuItemModel model= new MenuItemModel();
        String jsonArray = new Gson().toJson(totalItemList.get(0));
        model = new Gson().fromJson(jsonArray, MenuItemModel.class);
        model.item_qty = 1;
        model.addOnlist.clear();
        model.addOnlist.addAll(addOnlist);
        model.totPrice=getAddonAddedvalue(model.addOnlist,model.item_selling_price);
        totPrice+= Double.valueOf(model.totPrice);
        totalQty++;
        listingtotalQty++;
        listingtotPrice += Double.valueOf(model.totPrice);
        cartItemList.add(model);
        updateCartView();

    }

    @Override
    public void onBackPressed() {
        // Only the working state is reset; MainHomeActivity is not touched, so edits made without
        // confirming are dropped.
        super.onBackPressed();
        totPrice = 0.0;
        cartItemList.clear();
        outletId = "";
        totalQty = 0;
        listingtotalQty = 0;
        listingtotPrice = 0.0;
    }

    /**
     * Adds the price of every add-on item in every group to the base price. Base "100" with
     * add-ons "20" and "15" gives 135.0, and an empty list gives the base price. Non-numeric
     * strings make parseDouble throw NumberFormatException.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem>addonList,String itemprice){
        double price=0;
        for(AddOnMainItem model:addonList){
            for(AddOnItem model1:model.addon_item){
                price+=Double.parseDouble(model1.add_on_item_price);
            }
        }
        price+=Double.parseDouble(itemprice);
        return price;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Needs the adapter from getData's response to exist when the flag is set.
        if(istoRefrsh){
            adapter.notifyDataSetChanged();
            istoRefrsh=false;
        }
    }
}
