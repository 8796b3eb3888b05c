/*
 * Shows the current cart next to a delivery address and, on confirm, hands the cart, the chosen
 * address and the charge data from the launching intent to OrderSettleBill as JSON or string
 * extras. The cart is MainHomeActivity.cartItemList itself, which this screen prunes and then
 * hands to the adapter. Address state sits in the public static fields selectedAddress and
 * isAddreessAdded. getData fills them from the server's default address, onResume redraws from
 * them, and onDestroy resets them. Two more static flags, istoReload and isTOGOBAck, are read in
 * onResume to refetch addresses or to close the screen.
 */
package com.torletor.valteTo.OrderModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Adapter.SamaryItemAdapter;
import com.torletor.valteTo.OrderModule.Model.AddresItem;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.OrderModule.Model.MenuCatagoryModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class OrderSammary extends BaseActivity {
    /**
     * Static, so it outlives this instance; getData replaces it, confirm serializes it into the
     * "address" extra, and onDestroy resets it to an empty AddresItem.
     */
    public static AddresItem selectedAddress = new AddresItem();
    /**
     * Gates the confirm button and decides in onResume and getData whether the selected-address
     * row or the add-address row is visible.
     */
    public static boolean isAddreessAdded = false;
    /**
     * When true at onResume the activity finishes and the flag is cleared, so it acts only once.
     */
    public static boolean isTOGOBAck = false;
    RecyclerView recyclerView;
    MenuCatagoryModel datamodel = new MenuCatagoryModel();
    LinearLayout selectedddressLay;
    LinearLayout add_addess_lay;
    LinearLayout edit_order;
    TextView add_addess, delvery_address_heading, confirm_cart;
    OutletModel outletModel;
    TextView delvery_address_tag;
    TextView serviceTextview;
    TextView coverText;
    TextView serverName;
    TextView sectionView;
    TextView tableView;
    ImageView edit_pencil;
    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;
    /**
     * When true at onResume, addresses are fetched again instead of being redrawn from the cached
     * static state; cleared right after the fetch starts.
     */
    public static boolean istoReload=false;
    ImageView address_ic1, address_ic2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        delvery_address_heading = findViewById(R.id.delvery_address_heading);
        selectedddressLay = findViewById(R.id.selectedddressLay);
        add_addess_lay = findViewById(R.id.add_addess_lay);
        edit_order = findViewById(R.id.edit_order);
        address_ic2 = findViewById(R.id.address_ic2);
        address_ic1 = findViewById(R.id.addres_ic);
        edit_pencil = findViewById(R.id.edit_pencil);
        outletModel = App.getMyOulet();
        delvery_address_tag = findViewById(R.id.delvery_address_tag);
        mainMOdel = App.getUserDetails();
        themeModel = App.getMyTheme();
        // Both address icons are drawn with the theme's hyperlink colour through App.getItTint.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.add_new_address_new);
        Drawable drawable1 = App.getItTint(drawable, themeModel.c_hyperlink);
        address_ic1.setBackgroundDrawable(drawable1);

        Drawable drawable2h = ContextCompat.getDrawable(this, R.drawable.selected_address);
        Drawable drawable22 = App.getItTint(drawable2h, themeModel.c_hyperlink);
        address_ic2.setBackgroundDrawable(drawable22);

        // Drop items whose quantity has fallen to zero
        for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {
            if (MainHomeActivity.cartItemList.get(i).item_qty == 0) {
                MainHomeActivity.cartItemList.remove(i);
                // Stepping back after a removal keeps the index on the element that shifted into
                // this slot; with quantities [0, 0, 2], index 0 is removed twice and the 2 is
                // kept, whereas without it the second 0 would be skipped.
                i--;
            }
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> onBackPressed());
        add_addess = findViewById(R.id.add_addess);
        confirm_cart = findViewById(R.id.confirm_cart);
        String model = getIntent().getStringExtra("model");
        datamodel = new Gson().fromJson(model, MenuCatagoryModel.class);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the shared cart list itself, so the zero-quantity pruning above has to
        // run before this line.
        SamaryItemAdapter adapter = new SamaryItemAdapter(this, MainHomeActivity.cartItemList, 1,false);
        recyclerView.setAdapter(adapter);
        confirm_cart.setOnClickListener(view -> {
            // An empty cart makes the button do nothing, with no message.
            if(MainHomeActivity.cartItemList.size()==0){
                return;
            }
            if (!isAddreessAdded) {
                showToast("Please select an address");
                return;
            }
            // Guard against double taps for a short while
            confirm_cart.setEnabled(false);
            new Handler().postDelayed(()->confirm_cart.setEnabled(true),500);
            Intent intent = new Intent(this, OrderSettleBill.class);
            // The values from the launching intent are passed on unchanged, but under new keys
            // ("gmsmodel" becomes "GMS_ITEM", "ochrge" becomes "ocharges"); the quantity is sent
            // as a string.
            intent.putExtra("GMS_ITEM", getIntent().getStringExtra("gmsmodel"));
            intent.putExtra("cartItem", new Gson().toJson(MainHomeActivity.cartItemList));
            intent.putExtra("tax", getIntent().getStringExtra("tax"));
            intent.putExtra("qty", "" + MainHomeActivity.totalQty);
            intent.putExtra("ocharges", getIntent().getStringExtra("ochrge"));
            intent.putExtra("address", new Gson().toJson(selectedAddress));
            startActivity(intent);

        });

        selectedddressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSammary.this, AddressList.class);
                startActivity(intent);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        ThemeModel themeModel = App.getMyTheme();
        TextView textView = findViewById(R.id.toolbar_title);
        // Color.parseColor throws IllegalArgumentException if a theme colour string is not a valid
        // colour.
        textView.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        delvery_address_heading.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        confirm_cart.setBackgroundColor(Color.parseColor(themeModel.c_button));
        delvery_address_tag.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        add_addess.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        edit_pencil.setColorFilter(Color.parseColor(themeModel.c_hyperlink), PorterDuff.Mode.SRC_ATOP);
        add_addess.setOnClickListener(view -> {
            Intent intent = new Intent(this, AddressList.class);
            intent.putExtra("titel", "Add New Address");
            startActivity(intent);
        });
        getData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag on MenuFragmentV2 is raised after leaving this screen.
        MenuFragmentV2.istoRefrsh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the statics here means the next instance starts with no address, so confirm
        // stays blocked until getData or another screen sets one again.
        isAddreessAdded = false;
        selectedAddress = new AddresItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload takes priority and rebuilds the address rows from the server; otherwise a
        // cached selection is redrawn. The finish check runs after either branch.
        if(istoReload){
            getData();
            istoReload=false;
        }else if (isAddreessAdded) {
            selectedddressLay.setVisibility(View.VISIBLE);
            add_addess_lay.setVisibility(View.GONE);
            delvery_address_tag.setText(selectedAddress.name);
        }
        if (isTOGOBAck) {
            finish();
            isTOGOBAck = false;
        }
    }

    /**
     * Shows the progress dialog and requests the user's addresses for the outlet's merchant; the
     * user id goes through String.valueOf and Integer.parseInt, which throws NumberFormatException
     * if it is not an integer string.
     */
    void getData() {
        showDialog(this);

        new ApiManager().service.userAddressList(outletModel.merchant_id, Integer.parseInt(String.valueOf(mainMOdel.users.id)))
                .enqueue(new MyCallBack<BaseModel<CityList>>(false) {
            @Override
            public void myResponse(BaseModel<CityList> response) {
                super.myResponse(response);
                hideDialog();
                if (!response.error) {
                    // The selection is cleared before scanning, so an earlier choice does not
                    // survive when the server no longer marks any address as default; the first
                    // address with default_status 1 wins.
                    selectedAddress = new AddresItem();
                    isAddreessAdded = false;
                    // Preselect the default address, if any
                    for (AddresItem item : response.data.addresses) {
                        if (item.default_status == 1) {
                            selectedAddress = item;
                            isAddreessAdded = true;
                            break;
                        }
                    }
                    if (isAddreessAdded) {
                        selectedddressLay.setVisibility(View.VISIBLE);
                        add_addess_lay.setVisibility(View.GONE);
                        delvery_address_tag.setText(selectedAddress.name);
                    } else {
                        add_addess_lay.setVisibility(View.VISIBLE);
                        selectedddressLay.setVisibility(View.GONE);
                    }
                } else {
                    // On an error response the previous selectedAddress object is left alone, but
                    // the flag is cleared, so confirm is blocked until an address is found again.
                    isAddreessAdded = false;
                    add_addess_lay.setVisibility(View.VISIBLE);
                    selectedddressLay.setVisibility(View.GONE);
                }
            }
        });
    }

}
