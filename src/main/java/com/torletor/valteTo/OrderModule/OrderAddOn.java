/*
 * Lets the user pick add-on items for one menu item, then hands the chosen add-ons back to the
 * screen that opened it. onCreate fetches the add-on categories for the outlet and the
 * outlet_item_id extra, and the isVarients extra decides whether the result goes to OrderVarientz
 * or to MenuFragmentV2. AddOnMenuAdapter shows the categories from list and marks items as
 * selected. processDone checks each category's minimum, then passes per-category copies that hold
 * only the selected items through a static addAddon call before closing the screen.
 */
package com.torletor.valteTo.OrderModule;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Adapter.AddOnMenuAdapter;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuADDonResponceModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class OrderAddOn extends BaseActivity {
    OutletModel outletModel;

    LinearLayout addItemToCart_lay;
    RecyclerView recyclerView;
    AddOnMenuAdapter adapter;
    /**
     * Categories from the response; the adapter receives this list, and processDone reads each
     * item's selected flag from it.
     */
    List<AddOnMainItem> list = new ArrayList<>();
    ThemeModel themeModel;

    /**
     * True only when the isVarients extra equals "yo"; it picks the screen that receives the
     * add-ons and is also passed to the adapter.
     */
    boolean isFromVarient = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_addon);
        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        recyclerView = findViewById(R.id.recyclerView);
        outletModel = App.getMyOulet();
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(View -> {
            onBackPressed();
        });
        getData();

        // equals is called on the extra itself, so the starting intent must carry isVarients,
        // because getStringExtra returns null when the extra is absent; any value other than "yo"
        // routes the result to MenuFragmentV2.
        if (getIntent().getStringExtra("isVarients").equals("yo")) {
            isFromVarient = true;
        } else {
            isFromVarient = false;
        }
        addItemToCart_lay.setOnClickListener(V -> {
            processDone();

        });

        // When the outlet's online_order_permission_app is 0, the confirm bar is hidden, so
        // processDone can't be reached from this screen.
        if (outletModel.online_order_permission_app == 0) {
            addItemToCart_lay.setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ThemeModel themeModel = App.getMyTheme();
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView confirm_cart_txt = findViewById(R.id.confirm_cart_txt);
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        addItemToCart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
    }

    private void processDone() {
        List<AddOnMainItem> chosenList = new ArrayList<>();
        for (AddOnMainItem add : this.list) {
            List<AddOnItem> items = new ArrayList<>();
            for (AddOnItem item : add.addon_item) {
                if (item.selected) {
                    items.add(item);
                }
            }
            // The minimum applies only when add_on_category_min_limit_permission is "1". With a
            // limit of "2" and one selected item, the toast names the category and the method
            // returns before anything is sent, so no category is passed on. The limit is a string,
            // and parseInt throws if it isn't a whole number.
            if (Integer.parseInt(add.add_on_category_min_limit) > items.size() && add.add_on_category_min_limit_permission.equals("1")) {
                showToast("Please select at least " + add.add_on_category_min_limit + " item(s) from " + add.add_on_category_name);
                return;
            }
            // A copy of the category holds the selected items, so this.list keeps every item on
            // screen when a later category is refused.
            AddOnMainItem chosen = new Gson().fromJson(new Gson().toJson(add), AddOnMainItem.class);
            chosen.addon_item = items;
            chosenList.add(chosen);
        }
        // Disabled once every category passes, so a second tap while the screen closes can't add
        // the same add-ons again.
        addItemToCart_lay.setEnabled(false);
        if (isFromVarient){
            // The receiving screen is reached through static members: istoRefrsh is set, and
            // addAddon gets the chosen categories with the same outlet_item_id used to fetch them.
            OrderVarientz.istoRefrsh = true;
            OrderVarientz.addAddon(chosenList, getIntent().getStringExtra("outlet_item_id"));
        }else {
            MenuFragmentV2.istoRefrsh = true;
            MenuFragmentV2.addAddon(chosenList, getIntent().getStringExtra("outlet_item_id"));
        }

        onBackPressed();


    }

    private void getData() {
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.getMenuADDON(outletModel.merchant_id, String.valueOf(outletModel.id), getIntent().getStringExtra("outlet_item_id")).enqueue(new MyCallBack<BaseModel<MenuADDonResponceModel>>(true) {
            @Override
            public void myResponse(BaseModel<MenuADDonResponceModel> response) {
                super.myResponse(response);
                hideDialog();
                if (response == null) {
                    onBackPressed();
                    showApiFailure();
                    return;
                }
                if (response.error) {
                    showToast(response.message);
                    onBackPressed();
                    return;
                }
                MenuADDonResponceModel data = new MenuADDonResponceModel();
                data = response.data;
                // An empty add-on list shows a toast and finishes the activity.
                if (data.addon_list.size() == 0) {
                    showToast("No Items Found");
                    finish();
                }
                list.addAll(data.addon_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(OrderAddOn.this));
                adapter = new AddOnMenuAdapter(OrderAddOn.this, list,isFromVarient);
                recyclerView.setAdapter(adapter);

            }
        });

    }


}
