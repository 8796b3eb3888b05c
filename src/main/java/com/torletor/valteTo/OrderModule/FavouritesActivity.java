/*
 * Shows two lists of menu items, last-order items and favourites, each in its own RecyclerView
 * with a MenuItemAdapter, and goes back through a back icon. Both adapters are built in onCreate
 * over list fields that start empty, and this class adds nothing to them. The back icon raises a
 * refresh flag on MenuFragmentV2 and then finishes the activity.
 */
package com.torletor.valteTo.OrderModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.Adapter.MenuItemAdapter;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends BaseActivity {

    private ArrayList<String> streingsOfLastOrder;
    private ArrayList<String> strings;
    TextView bill_details;
    /**
     * Both lists start empty, and each is handed to its own MenuItemAdapter in onCreate.
     */
    List<MenuItemModel> last_order_items = new ArrayList<>();
    List<MenuItemModel> favourite_list = new ArrayList<>();
    MenuItemAdapter menuItemAdapterFOrlast_order_items;
    RecyclerView lastOrderItemRec;
    MenuItemAdapter menuItemAdapterFOr_favourite_list;
    RecyclerView lastOrderRecview;
    ImageView backToOrderActivityFromFav;
LinearLayout lastorder_lay,fev_lay;
TextView empty_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        empty_view = (TextView) findViewById(R.id.empty_view);
        fev_lay = (LinearLayout) findViewById(R.id.fev_lay);
        bill_details = (TextView) findViewById(R.id.bill_details);
        lastorder_lay = (LinearLayout) findViewById(R.id.lastorder_lay);
        menuItemAdapterFOrlast_order_items = new MenuItemAdapter(getApplicationContext(),last_order_items,1,false);
        menuItemAdapterFOr_favourite_list = new MenuItemAdapter(getApplicationContext(),favourite_list,1,false);
        lastOrderRecview = findViewById(R.id.lastOrderRecview);
        lastOrderRecview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // lastOrderRecview is given the last-order adapter, while lastOrderItemRec below is given
        // the favourites adapter.
        lastOrderRecview.setAdapter(menuItemAdapterFOrlast_order_items);
        lastOrderItemRec = findViewById(R.id.lastOrderItemRec);
        lastOrderItemRec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lastOrderItemRec.setAdapter(menuItemAdapterFOr_favourite_list);
        backToOrderActivityFromFav = findViewById(R.id.backToOrderActivityFromFav);
        backToOrderActivityFromFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish, so it is already raised when this activity
                // closes.
                MenuFragmentV2.istoRefrsh=true;
                FavouritesActivity.this.finish();
            }
        });
    }
}
