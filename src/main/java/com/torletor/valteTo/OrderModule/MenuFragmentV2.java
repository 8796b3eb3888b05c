/*
 * Shows an outlet's menu as a list of category rows, lets the user search items by name, and keeps
 * a cart whose items, quantity and total live in static fields of MainHomeActivity. onCreateView
 * wires the views and outlet header, onResume either rebuilds the list or calls setView, and
 * setView calls getDAta whenever catagory_list is empty. getDAta fills the static category, tax
 * and charge lists, and makeItemListz flattens the categories into totalItemList for search and
 * add-on lookup. The static methods addToCart, addAddon and removeFromCart change the cart and
 * then call updateCartView, which reads the static views and outletModel, so a created view and a
 * loaded outlet must exist first. Picking another outlet through OutLetSelection clears the menu
 * so the next setView fetches again, and onDetach clears the shared menu lists.
 */
package com.torletor.valteTo.OrderModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Adapter.MenuItemAdapter;
import com.torletor.valteTo.OrderModule.Adapter.MenuMainAdapterNew;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuCatagoryModel;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.Model.MenuResponceModel;
import com.torletor.valteTo.OrderModule.Model.TaxItem;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.fragments.BaseFragment;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.MenuMainmodel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.SubCatListITem;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;
import com.torletor.valteTo.utilities.WrapContentLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuFragmentV2 extends BaseFragment implements DataChangedListener {
    private Toolbar toolbar;
    /**
     * The cart views and main adapter are static so the static cart methods can reach them; they
     * refer to the views of whichever instance ran onCreateView last, and using them before any
     * view exists throws a NullPointerException.
     */
    static LinearLayout confirm_cart;
    static MenuMainAdapterNew menuMainAdapter;
    static TextView value_cart;
    static TextView item_cart;
    /**
     * Holds the loaded outlet's id as text from onCreateView until onDetach resets it to empty.
     */
    public static String outletId = "";
    public static OutletModel outletModel;
    LinearLayout out_let_select;
    public static String gmsModel = "";
    TextView outletname;
    RecyclerView recyclerView;

    /**
     * Rows of the main list: when the response has featured items they form the row at index 0,
     * followed by the response's categories; refrshAdapter and refrshAllItemz rely on that order.
     */
    public static List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    /**
     * Every item of the loaded categories, flattened by makeItemListz; search filters it and
     * addAddon looks items up in it.
     */
    public static List<MenuItemModel> totalItemList = new ArrayList<>();
    /**
     * Tax and other-charge lists from the menu response, passed as JSON to OrderSammary when the
     * cart is confirmed.
     */
    public static List<TaxItem> tax_final = new ArrayList<>();
    public static List<TaxItem> other_final_list = new ArrayList<>();
    LinearLayout bestslr_lay;
    static LinearLayout addItemToCart_lay;
    /**
     * Backs seachAdapter; the same list instance is cleared and refilled on each keystroke, so the
     * adapter sees the new matches after notifyDataSetChanged.
     */
    public List<MenuItemModel> searchIteMList = new ArrayList<>();
    ImageView fev_lay;

    List<SubCatListITem> bestSellerLisTList = new ArrayList<>();

    TextView bestsltxt, empty_view, searchtxt;
    ImageView back;
    LinearLayout search_bar;

    EditText search_item_in_menu;
    /**
     * Featured items of the response, kept apart from totalItemList and searched last by addAddon.
     */
    public static List<MenuItemModel> fetureItemList = new ArrayList<>();

    boolean isFirst = true;
    MenuItemAdapter seachAdapter;
    CircleImageView logo;
    RecyclerView recyclerView_search;
    ThemeModel themeModel;
    NestedScrollView scrollMainView;
    /**
     * Set by onActivityResult after a new outlet is picked and consumed once by the next onResume.
     */
    Boolean toRefreshData = false;
    ImageView my_order;
    /**
     * Set when the cart summary is opened, so the next onResume rebuilds the menu adapter and cart
     * bar; onDetach clears it.
     */
    public static boolean istoRefrsh;

    public static Dialog dialog;
    OutletMainmodel allappModel;
    /**
     * Outlets from App, rebuilt in setView and setOutlet; more than one outlet enables the
     * selector and its arrow icon.
     */
    public List<OutletModel> outLetList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_menu, container, false);
        search_item_in_menu = v.findViewById(R.id.search_item_in_menu);
        recyclerView_search = v.findViewById(R.id.recyclerView_search);
        searchtxt = v.findViewById(R.id.searchtxt);
        my_order = v.findViewById(R.id.my_order);
        scrollMainView = v.findViewById(R.id.scrollMainView);
        search_bar = v.findViewById(R.id.search_bar);
        confirm_cart = v.findViewById(R.id.confirm_cart);
        item_cart = v.findViewById(R.id.item_cart);
        value_cart = v.findViewById(R.id.value_cart);
        search_item_in_menu = v.findViewById(R.id.search_item_in_menu);
        logo = v.findViewById(R.id.logo);
        addItemToCart_lay = v.findViewById(R.id.addItemToCart_lay);
        // The theme must be loaded before setOutlet, which tints the outlet arrow with the theme's
        // toolbar color.
        themeModel = App.getMyTheme();
        outletModel = App.getMyOulet();
        outletId = String.valueOf(outletModel.id);
        HomeFragment.isTOrefresh = false;

        out_let_select = v.findViewById(R.id.out_let_select);
        empty_view = v.findViewById(R.id.empty_view);
        toolbar = v.findViewById(R.id.toolbar);
        recyclerView = v.findViewById(R.id.recyclerView);
        outletname = v.findViewById(R.id.outletname);
        my_order.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);


        // setOutlet also empties the cart when the chosen outlet differs from the one recorded in
        // savedOutletId.
        setOutlet();
        addItemToCart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        search_item_in_menu.setTextColor(Color.parseColor(themeModel.c_bodytext));
        search_item_in_menu.setHintTextColor(Color.parseColor(themeModel.c_hint));
        searchtxt.setTextColor(Color.parseColor(themeModel.c_heading));
        search_item_in_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In this class totalItemList is filled only by makeItemListz, right before
                // seachAdapter is created, so this guard keeps typing from reaching the search
                // adapter before the menu has loaded.
                if (totalItemList.size() == 0) {
                    return;
                }
                if (s.length() > 0) {
                    searchtxt.setVisibility(View.GONE);
                    searchIteMList.clear();
                    for (MenuItemModel model : totalItemList) {
                        // Case-insensitive substring match on the item name: typing "pan" matches
                        // "Paneer Tikka". An item listed under several categories appears once per
                        // listing, since totalItemList keeps duplicates.
                        if (model.item_name.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchIteMList.add(model);
                        }
                    }
                    seachAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    searchtxt.setVisibility(View.VISIBLE);
                    recyclerView_search.setVisibility(View.VISIBLE);

                } else {
                    // An empty query restores the category list; getDAta and onResume clear the
                    // field to reach this branch.
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView_search.setVisibility(View.GONE);
                    searchtxt.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The cart list is wrapped in a MenuCatagoryModel and sent, with the tax and other-charge
        // lists, as Gson JSON extras; istoRefrsh makes onResume rebuild the list on return.
        confirm_cart.setOnClickListener(view -> {
            MenuCatagoryModel model = new MenuCatagoryModel();
            model.item_list = MainHomeActivity.cartItemList;
            istoRefrsh = true;
            Intent i = new Intent(getActivity(), OrderSammary.class);
            Gson gson = new Gson();
            String model_json = gson.toJson(model);
            i.putExtra("model", model_json);
            String tax_json = gson.toJson(tax_final);
            i.putExtra("tax", tax_json);
            String other_json = gson.toJson(other_final_list);
            i.putExtra("ochrge", other_json);
            startActivity(i);


        });
        my_order.setOnClickListener(view -> {

            // The button stays disabled for 500 ms so a quick double tap cannot open two order
            // lists.
            my_order.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    my_order.setEnabled(true);
                }
            }, 500);
            startActivity(new Intent(getActivity(), MyorderList.class));
        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning from the order summary rebuilds the adapter from the existing catagory_list
        // without refetching, and clearing the search text switches back to the category list.
        if (istoRefrsh) {


            search_item_in_menu.setText("");
            menuMainAdapter = new MenuMainAdapterNew(getContext(), catagory_list);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(menuMainAdapter);
            updateCartView();


        }
        isFirst = false;


        // With an empty cart, the cart bar is hidden.
        if (MainHomeActivity.totalQty == 0) {
            addItemToCart_lay.setVisibility(View.GONE);
        } else {
            addItemToCart_lay.setVisibility(View.VISIBLE);
        }
        // After an outlet change the activity's footer and theme are reset instead of calling
        // setView; catagory_list is already empty, so the next setView, for example from
        // dataChanged, fetches the new outlet's menu.
        if (toRefreshData) {

            ((MainHomeActivity) getActivity()).setUpFooter(3);
            HomeFragment.reloadScreen = true;
            toRefreshData = false;

            // getActivity() returns null once the fragment is detached; the resulting
            // NullPointerException is swallowed.
            try {
                ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                ((MainHomeActivity) getActivity()).setMyTheme();
            } catch (NullPointerException e) {
            }

        } else {
            setView();

        }
    }

    /**
     * Reloads the theme and outlets from App, redraws the header and selector, and fetches the
     * menu only when catagory_list is empty, which holds on first load, after onActivityResult
     * cleared it and after onDetach.
     */
    public void setView() {

        themeModel = App.getMyTheme();
        allappModel = App.getAllOulet();

        outLetList.clear();
        outLetList.addAll(allappModel.outlets);
        // An empty outlet list or no saved outlet yields a blank OutletModel, so the header code
        // below always has an object to read.
        outletModel = outLetList.size() == 0 ? new OutletModel() : App.getMyOulet() == null ? new OutletModel() : App.getMyOulet();
        outletname.setText(outletModel.outletname + "  ");
        if (outLetList.size() > 1) {
            try {

                outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.right_icon), themeModel.c_toolbar), null);
            } catch (Exception ex) {

            }
        } else {
            outletname.setCompoundDrawables(null, null, null, null);
        }

        out_let_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector is disabled first; with fewer than two outlets the click returns
                // and it stays disabled, otherwise OutLetSelection opens and the selector is
                // re-enabled after 300 ms.
                out_let_select.setEnabled(false);

                if (outLetList.size() < 2) {
                    return;
                }
                Intent i = new Intent(getActivity(), OutLetSelection.class);
                // Request code 1289 is the one onActivityResult checks for.
                startActivityForResult(i, 1289);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        out_let_select.setEnabled(true);
                    }
                }, 300);


            }
        });
        if (outLetList.size() > 1) {
            out_let_select.setEnabled(true);
        } else {
            out_let_select.setEnabled(false);
        }
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        Glide.with(getActivity()).load(outletModel.outlet_image).placeholder(R.drawable.img_not_available).dontAnimate().into(logo);
        outletname.setTextColor(Color.parseColor(themeModel.c_toolbar));


        if (catagory_list.size() == 0) {
            getDAta();
        }
    }

    /**
     * Rebinds only row 0, which is the featured row when the response had featured items.
     */
    public static void refrshAdapter() {

        menuMainAdapter.notifyItemChanged(0);

    }

    /**
     * Serializes each category from index 1 on and rebinds the rows whose JSON text contains
     * item_id; row 0 is left to refrshAdapter. The test is a plain substring match, so an id "12"
     * also matches a row containing "123".
     */
    public static void refrshAllItemz(String item_id) {

        for (int i = 1; i < catagory_list.size(); i++) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(catagory_list.get(i));
            if (jsonString.contains(item_id)) {
                menuMainAdapter.notifyItemChanged(i);
            }
        }

    }


    List<MenuMainmodel> menuMainmodelList = new ArrayList<>();

    private void getDAta() {
        fetureItemList.clear();
        // The shared lists are cleared before the request, so an error or empty response leaves no
        // menu, taxes or charges from the previous load.
        showDialog(getActivity());
        tax_final.clear();
        other_final_list.clear();
        catagory_list.clear();
        searchIteMList.clear();

        new ApiManager().service.getMenuList(outletModel.merchant_id, String.valueOf(outletModel.id)).enqueue(new MyCallBack<BaseModel<MenuResponceModel>>(true) {
            @Override
            public void myResponse(BaseModel<MenuResponceModel> model) {
                // The progress dialog is hidden first so it closes on every response this callback
                // receives, including null and error ones.
                hideDialog();
                super.myResponse(model);
                if (model == null) {
                    showApiFailure();
                    empty_view.setText("Error !");


                    return;
                }
                // An error response hides the search bar and the menu and shows the theme's
                // no-data text.
                if (model.error) {
                    search_bar.setVisibility(View.GONE);
                    empty_view.setText(themeModel.No_data_found_text);
                    empty_view.setVisibility(View.VISIBLE);
                    scrollMainView.setVisibility(View.GONE);
                } else {
                    MenuResponceModel responceModel = new MenuResponceModel();
                    responceModel = model.data;
                    scrollMainView.setVisibility(View.VISIBLE);
                    search_bar.setVisibility(View.VISIBLE);
                    catagory_list.clear();
                    // Featured items become a category placed at index 0 and are also copied into
                    // fetureItemList for addAddon.
                    if (responceModel.featured_item.size() > 0) {
                        MenuCatagoryModel featuredd = new MenuCatagoryModel();
                        featuredd.item_list.addAll(responceModel.featured_item);
                        fetureItemList.addAll(responceModel.featured_item);
                        featuredd.isFeature = true;
                        featuredd.name = responceModel.featured_item_name;
                        featuredd.isFeature = true;
                        catagory_list.add(featuredd);

                    }

                    tax_final.addAll(responceModel.tax_list);
                    other_final_list.addAll(responceModel.other_charges_list);
                    catagory_list.addAll(responceModel.category_list);


                    // The adapter is recreated over the refilled static list rather than notified.
                    menuMainAdapter = new MenuMainAdapterNew(getContext(), catagory_list);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(menuMainAdapter);
                    // Only the response's categories are flattened, so a featured item is
                    // searchable only if it also appears in a category.
                    makeItemListz(responceModel.category_list);


                    empty_view.setVisibility(View.GONE);
                    addItemToCart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
                    // Clearing the search runs onTextChanged with an empty query, which shows the
                    // category list; seachAdapter has just been created.
                    search_item_in_menu.setText("");
                    // A non-empty cart is redrawn, which also applies the current outlet's
                    // ordering permission and id.
                    if (MainHomeActivity.cartItemList.size() > 0) {
                        updateCartView();
                    }
                }
            }
        });


    }

    /**
     * Callback from DataChangedListener: selects footer item 3 and reruns setView, ignoring any
     * exception such as one from a null activity.
     */
    @Override
    public void dataChanged(int index) {

        try {
            ((MainHomeActivity) getActivity()).setUpFooter(3);
            setView();
        } catch (Exception x) {
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 from the outlet picker counts as a change: clearing catagory_list
        // forces a fetch on the next setView, and a savedOutletId of 0 lets updateCartView adopt
        // the new outlet's id.
        if (requestCode == 1289 && resultCode == 1) {
            catagory_list.clear();
            toRefreshData = true;
            MainHomeActivity.savedOutletId = 0;
        }
    }

    /**
     * Collects items six levels deep, each top category plus five levels of subcategories; items
     * nested deeper are not collected. It also builds the search adapter over searchIteMList, so
     * it must run before any non-empty query.
     */
    public void makeItemListz(List<MenuCatagoryModel> catagoryModelList) {
        totalItemList.clear();
        for (MenuCatagoryModel model : catagoryModelList) {
            totalItemList.addAll(model.item_list);
            for (MenuCatagoryModel model2 : model.category_list) {
                totalItemList.addAll(model2.item_list);
                for (MenuCatagoryModel model3 : model2.category_list) {
                    totalItemList.addAll(model3.item_list);
                    for (MenuCatagoryModel model4 : model3.category_list) {
                        totalItemList.addAll(model4.item_list);
                        for (MenuCatagoryModel model5 : model4.category_list) {
                            totalItemList.addAll(model5.item_list);
                            for (MenuCatagoryModel model6 : model5.category_list) {
                                totalItemList.addAll(model6.item_list);
                            }
                        }
                    }
                }
            }
        }

        seachAdapter = new MenuItemAdapter(getActivity(), searchIteMList, 1, false);
        recyclerView_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_search.setAdapter(seachAdapter);


    }

    /**
     * Unit price of an item with add-ons: the selling price plus every add-on item's price, all
     * parsed from strings. Selling "100" with add-ons "20" and "15.5" gives 135.5; an empty add-on
     * list gives the selling price alone, and a non-numeric string throws NumberFormatException.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnlist, String item_selling_price) {
        double addonTot = 0;
        for (AddOnMainItem mainItem : addOnlist) {
            for (AddOnItem addonItem : mainItem.addon_item) {
                addonTot = addonTot + Double.parseDouble(addonItem.add_on_item_price);
            }
        }

        return addonTot + Double.parseDouble(item_selling_price);
    }

    /**
     * Adds an item with the chosen add-ons. A cart entry with this outlet_item_id and the same
     * add-ons gets one more unit; otherwise the last entry with that id is copied as a new line.
     * With no such entry, the first menu entry with that id (categories first, then featured
     * items) is copied into the cart with quantity 1.
     */
    public static void addAddon(List<AddOnMainItem> addOnlist, String outlet_item_id) {


        MenuItemModel last = null;
        for (MenuItemModel model : MainHomeActivity.cartItemList) {

            if (model.outlet_item_id.equals(outlet_item_id)) {
                last = model;
                // Add-on lists are compared by their Gson JSON, so the same choices in a different
                // order count as a different cart line.
                if (new Gson().toJson(addOnlist).equals(new Gson().toJson(model.addOnlist))) {
                    MainHomeActivity.cartItemList.get(MainHomeActivity.cartItemList.indexOf(model)).item_qty = MainHomeActivity.cartItemList.get(MainHomeActivity.cartItemList.indexOf(model)).item_qty + 1;
                    // The entry's totPrice holds its unit price with add-ons, so one more unit
                    // adds exactly that amount to the cart total.
                    MainHomeActivity.totPrice = +Double.valueOf(MainHomeActivity.cartItemList.get(MainHomeActivity.cartItemList.indexOf(model)).totPrice) + MainHomeActivity.totPrice;
                    MainHomeActivity.totalQty++;
                    updateCartView();
                    return;
                }
            }
        }
        if (last != null) {

            MenuItemModel add_item_model = new MenuItemModel();
            Gson gson = new Gson();
            // The Gson round trip makes a deep copy, so the new line shares no add-on list or
            // fields with the entry it came from.
            add_item_model = gson.fromJson(gson.toJson(last), MenuItemModel.class);

            add_item_model.addOnlist.clear();
            add_item_model.addOnlist.addAll(addOnlist);

            add_item_model.item_qty = 1;

            // With selling price "100" and one add-on "20", totPrice is 120 and the cart total
            // grows by 120.
            add_item_model.totPrice = getAddonAddedvalue(add_item_model.addOnlist, add_item_model.item_selling_price);

            MainHomeActivity.totPrice = +Double.valueOf(add_item_model.totPrice) + MainHomeActivity.totPrice;

            MainHomeActivity.totalQty++;
            MainHomeActivity.cartItemList.add(add_item_model);
            updateCartView();
            return;
        }

        // Featured items are searched too, since an item may be listed only as featured.
        List<MenuItemModel> menuItems = new ArrayList<>(totalItemList);
        menuItems.addAll(fetureItemList);
        for (MenuItemModel model : menuItems) {
            // Only the first match is copied; if no item has this id, the cart is unchanged but
            // updateCartView still runs.
            if (model.outlet_item_id.equals(outlet_item_id)) {

                MenuItemModel add_item_model = new MenuItemModel();
                Gson gson = new Gson();
                add_item_model = gson.fromJson(gson.toJson(model), MenuItemModel.class);

                add_item_model.item_qty = 1;
                add_item_model.addOnlist.clear();
                add_item_model.addOnlist.addAll(addOnlist);

                add_item_model.totPrice = getAddonAddedvalue(add_item_model.addOnlist, add_item_model.item_selling_price);

                MainHomeActivity.totPrice = +Double.valueOf(add_item_model.totPrice) + MainHomeActivity.totPrice;

                MainHomeActivity.totalQty++;
                MainHomeActivity.cartItemList.add(add_item_model);
                break;
            }
        }

        updateCartView();


    }

    /**
     * Matches cart entries by item_id, ignoring add-ons. On a match the entry's quantity grows by
     * one and the selling price is added to the total: price "80" at quantity 2 gives quantity 3
     * and 80 more. Otherwise the passed object itself is added, so later changes to it show in the
     * cart.
     */
    public static void addToCart(MenuItemModel model) {

        addItemToCart_lay.setVisibility(View.VISIBLE);


        for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {

            if (model.item_id.equals(MainHomeActivity.cartItemList.get(i).item_id)) {
                MainHomeActivity.cartItemList.get(i).item_qty = MainHomeActivity.cartItemList.get(i).item_qty + 1;
                model.totPrice = Double.parseDouble(model.item_selling_price);


                MainHomeActivity.totPrice = +model.totPrice + MainHomeActivity.totPrice;

                MainHomeActivity.totalQty++;
                updateCartView();
                return;
            }
        }
        model.item_qty = 1;
        model.totPrice = Double.parseDouble(model.item_selling_price);
        MainHomeActivity.cartItemList.add(model);
        MainHomeActivity.totalQty++;


        MainHomeActivity.totPrice = +model.totPrice + MainHomeActivity.totPrice;


        updateCartView();


    }

    /**
     * Lowers the first entry with a matching item_id by one and subtracts that entry's totPrice,
     * removing the entry at quantity 0: price 120 at quantity 2 leaves quantity 1 and 120 less in
     * the total. Nothing changes when no entry matches.
     */
    public static void removeFromCart(MenuItemModel model) {

        for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {

            if (model.item_id.equals(MainHomeActivity.cartItemList.get(i).item_id)) {
                // An entry already at zero is left as is, so neither totalQty nor the total is
                // reduced for it.
                if (MainHomeActivity.cartItemList.get(i).item_qty == 0) {
                    return;
                }

                MainHomeActivity.cartItemList.get(i).item_qty = MainHomeActivity.cartItemList.get(i).item_qty - 1;
                MainHomeActivity.totalQty--;


                MainHomeActivity.totPrice = +MainHomeActivity.totPrice - MainHomeActivity.cartItemList.get(i).totPrice;
                if (MainHomeActivity.cartItemList.get(i).item_qty == 0) {
                    MainHomeActivity.cartItemList.remove(MainHomeActivity.cartItemList.get(i));

                }
                updateCartView();
                return;
            }
        }
    }

    /**
     * Redraws the cart bar from MainHomeActivity's static totals; the singular "Item- " is used
     * only for a quantity of exactly one, so zero reads "0 Items- ".
     */
    public static void updateCartView() {
        if (MainHomeActivity.totalQty == 1) {
            item_cart.setText(String.valueOf(MainHomeActivity.totalQty) + " Item- ");

        } else {
            item_cart.setText(String.valueOf(MainHomeActivity.totalQty) + " Items- ");

        }
        // Formatted before the zero reset below, so an empty cart shows the total it had at that
        // moment. The dot format is what getCurrencyFormat parses, whatever the device's locale.
        value_cart.setText(getCurrencyFormat(String.format(Locale.US, "%.2f", MainHomeActivity.totPrice)));

        if (MainHomeActivity.totalQty == 0) {
            addItemToCart_lay.setVisibility(View.GONE);
            MainHomeActivity.totPrice = 0.0;
        } else {
            addItemToCart_lay.setVisibility(View.VISIBLE);
        }

        // An outlet whose app ordering permission is 0 gets its cart emptied and hidden, whatever
        // was added.
        if (outletModel.online_order_permission_app == 0) {
            addItemToCart_lay.setVisibility(View.GONE);
            MainHomeActivity.totPrice = 0.0;
            MainHomeActivity.totalQty = 0;
            MainHomeActivity.cartItemList.clear();
        }

        // The first redraw after savedOutletId is 0 ties the cart to the current outlet, which
        // setOutlet later compares against to decide whether to clear it.
        if (MainHomeActivity.savedOutletId == 0) {
            MainHomeActivity.savedOutletId = MenuFragmentV2.outletModel.id;
        }
        // Passes the current outlet id to MainHomeActivity.saveToCart after every redraw.
        MainHomeActivity.saveToCart(MenuFragmentV2.outletModel.id);


    }

    /**
     * Same header and selector setup as setView, plus two extras: the cart is emptied when the
     * current outlet id differs from savedOutletId, and tapping the selector hides the cart bar
     * before opening OutLetSelection. It does not fetch the menu.
     */
    void setOutlet() {


        allappModel = App.getAllOulet();

        outLetList.clear();
        outLetList.addAll(allappModel.outlets);
        outletModel = outLetList.size() == 0 ? new OutletModel() : App.getMyOulet() == null ? new OutletModel() : App.getMyOulet();
        if (outletModel.id != MainHomeActivity.savedOutletId) {
            MainHomeActivity.totPrice = 0.0;
            MainHomeActivity.totalQty = 0;
            MainHomeActivity.cartItemList.clear();
        }
        outletname.setText(outletModel.outletname + "  ");
        if (outLetList.size() > 1) {
            try {
                outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.right_icon), themeModel.c_toolbar), null);
            } catch (Exception ex) {
            }
        } else {
            outletname.setCompoundDrawables(null, null, null, null);
        }
        out_let_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                out_let_select.setEnabled(false);
                if (outLetList.size() < 2) {
                    return;
                }
                addItemToCart_lay.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), OutLetSelection.class);
                startActivityForResult(i, 1289);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        out_let_select.setEnabled(true);
                    }
                }, 300);


            }
        });
        if (outLetList.size() > 1) {
            out_let_select.setEnabled(true);
        } else {
            out_let_select.setEnabled(false);
        }
        Glide.with(getActivity()).load(outletModel.outlet_image).placeholder(R.drawable.img_not_available).dontAnimate().into(logo);
    }

    /**
     * Clears the static menu, tax and charge lists and flags so a later instance starts empty and
     * fetches again; the cart in MainHomeActivity is left as is.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        istoRefrsh = false;
        fetureItemList.clear();
        totalItemList.clear();
        gmsModel = "";
        catagory_list.clear();
        other_final_list.clear();
        tax_final.clear();
        outletId = "";
    }

    /**
     * Parses a dot-decimal string and formats it with two decimals. DecimalFormat uses only the
     * last grouping interval of the pattern, so digits group in threes with the default locale's
     * separators: "1234567.5" becomes "1,234,567.50" under comma grouping.
     */
    public static String getCurrencyFormat(String price) {
        DecimalFormat myFormatter = new DecimalFormat("##,##,##0.00");

        return myFormatter.format(Double.parseDouble(price));

    }


}
