/*
 * Shows the signed-in user's orders for the current outlet as a themed list, with each row linking
 * to order tracking and to the bill. onCreate reads the outlet, user and theme from App, colours
 * the toolbar, then calls getData, which fetches orders using the outlet's merchant_id and the
 * user's id. On success the rows replace the contents of list, and setData attaches a new
 * ItemAdaper over that same list. On an error flag the themed empty view is shown instead. The
 * adapter binds each CityList to a row and picks its status label and icon from the status and
 * closed_order codes.
 */
package com.torletor.valteTo.OrderModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class MyorderList extends BaseActivity {
    /**
     * Filled only by getData's success branch, which clears it first; ItemAdaper is handed this
     * same list object, so the rows show what the last successful response loaded.
     */
    public List<CityList> list = new ArrayList<>();
    ImageView backBtn;
    TextView empty_view;
    RecyclerView recyclerView;
    /**
     * Read from App in onCreate before getData runs; the request needs outletModel.merchant_id and
     * mainMOdel.users.id.
     */
    OutletModel outletModel;
    UserDetailsMainMOdel mainMOdel;
    boolean hasAlreadyClicked = false;
    Toolbar toolbar;
    /**
     * Holds colour strings that are parsed with Color.parseColor for the toolbar and for every
     * row; each must be in a form parseColor accepts, such as #RRGGBB, or parsing throws.
     */
    ThemeModel themeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outletModel = App.getMyOulet();
        mainMOdel = App.getUserDetails();
        setContentView(R.layout.layout_orderlist);
        recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        themeModel = App.getMyTheme();
        TextView toolbar_title = findViewById(R.id.toolbar_titel);
        ImageView imgBack = findViewById(R.id.side_menu);
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        imgBack.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        empty_view = findViewById(R.id.empty_view);
        // The empty message comes from the theme rather than from a string resource.
        empty_view.setText(themeModel.No_data_found_text);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called last, after every view reference is assigned, because the response handler
        // touches recyclerView and empty_view.
        getData();

    }

    private void getData() {
        // A progress dialog covers the screen until the response arrives; myResponse hides it
        // before looking at the result.
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.orderList(outletModel.merchant_id, mainMOdel.users.id).enqueue(new MyCallBack<BaseModel<CityList>>(false) {
            @Override
            public void myResponse(BaseModel<CityList> response) {
                super.myResponse(response);
                hideDialog();
                // A null response is treated as a failed call: the failure notice is shown and the
                // screen is left, instead of showing an empty list.
                if (response == null) {
                    showApiFailure();
                    onBackPressed();
                } else {
                    // The error flag is shown as an empty state: the list is hidden, the themed
                    // message is shown, and list keeps whatever it held before.
                    if (response.error) {
                        recyclerView.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Clearing before addAll stops a repeated load from appending the same
                        // orders twice.
                        list.clear();
                        empty_view.setVisibility(View.GONE);
                        list.addAll(response.data.order_list);
                        // setData runs only once list holds the new rows, so the new adapter
                        // starts with the full order count.
                        setData();

                    }
                }
            }
        });
    }

    /**
     * Installs a fresh layout manager and adapter on every call rather than notifying an existing
     * adapter.
     */
    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdaper(list));
    }

    /**
     * Binds each CityList to an order_item row. It reads the enclosing activity's themeModel and
     * outletModel and calls its startActivity, so it works only as an inner class of a live
     * MyorderList.
     */
    class ItemAdaper extends RecyclerView.Adapter {

        public List<CityList> list = new ArrayList<>();
        public ItemAdaper(List<CityList> items) {
            // Keeps the reference it is given, not a copy, so it shares storage with the
            // activity's list.
            list = items;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyorderList.this).inflate(R.layout.order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderm, final int position) {
            final MyViewHolder holder = (MyViewHolder) holderm;
            // Theme colours are reapplied on every bind because rows are recycled; labels use
            // c_heading and values use c_bodytext.
            holder.order_id_txt.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.order_id.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.qty_txt.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.date_txt.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.qty.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.date.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.tot_txt.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.status_text.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.tot.setTextColor(Color.parseColor(themeModel.c_bodytext));

            holder.track_lay.setOnClickListener(v -> {
                // The button is disabled and then re-enabled 500 ms later through a Handler, so a
                // quick double tap can't open TrackOrder twice.
                holder.track_lay.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.track_lay.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(MyorderList.this, TrackOrder.class);
                // The id is sent as a string ("" + id) under the key Order_id.
                intent.putExtra("Order_id", "" + list.get(position).id);
                startActivity(intent);
            });
            // Ids are shown with an OD prefix, so id 57 is displayed as OD57.
            holder.order_id.setText("OD" + list.get(position).id);
            holder.qty.setText(list.get(position).qty);
            // Date and time are formatted separately by App helpers and joined with " | ".
            holder.date.setText(App.getDataTHformat(list.get(position).date) + " | " + App.getTimeInAM_PM(list.get(position).time));
            holder.tot.setText(App.getCurrencyStyle("" + list.get(position).order_total));
            Drawable d = ContextCompat.getDrawable(MyorderList.this, R.drawable.reward_bg_active);
            Drawable mDrawable = App.getItTint(d, themeModel.c_button);
            holder.track_lay.setBackgroundDrawable(mDrawable);
            holder.viewbill.setTextColor(Color.parseColor(themeModel.c_hyperlink));
            // Opens this order's bill, passing the outlet id as a string under outlet and the
            // row's pos_billing_dump_id under posid; OrderBillActivity sends both in its bill
            // request.
            holder.viewbill.setOnClickListener(v -> startActivity(new Intent(MyorderList.this, OrderBillActivity.class)
                    .putExtra("outlet", String.valueOf(outletModel.id)).putExtra("posid", list.get(position).pos_billing_dump_id)));
            /*
             * if order status=0 order is pending
             * if order status=2 order is cancelled
             * if order status=1||3 &&closed_order==1 order is closed
             * */
            if (list.get(position).status == 0) {
                holder.status_text.setText("Pending");
                holder.order_pic.setImageResource(R.drawable.clock_filled_icon);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
            } else if (list.get(position).status == 2) {
                holder.status_text.setText("Cancelled");
                holder.order_pic.setImageResource(R.drawable.cross_icon_png);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            } else if ((list.get(position).status == 1 || list.get(position).status == 3) && list.get(position).closed_order == 0) {
                // Status 1 and status 3 share this branch and the next one; closed_order alone
                // splits them, with 0 giving Accepted and 1 giving Delivered.
                holder.status_text.setText("Accepted");
                holder.order_pic.setImageResource(R.drawable.ic_right);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.btnTintColor), PorterDuff.Mode.SRC_ATOP);
            } else if ((list.get(position).status == 1 || list.get(position).status == 3) && list.get(position).closed_order == 1) {
                holder.status_text.setText("Delivered");
                holder.order_pic.setImageResource(R.drawable.ic_right);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.greeen), PorterDuff.Mode.SRC_ATOP);
            }else if(list.get(position).status==4){
                // Status 4 and status 5 are payment states; they reuse the clock icon tinted
                // orange and the cross icon tinted red.
                holder.status_text.setText("Payment pending");
                holder.order_pic.setImageResource(R.drawable.clock_filled_icon);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);

            }else if(list.get(position).status==5){
                holder.status_text.setText("Payment failed");
                holder.order_pic.setImageResource(R.drawable.cross_icon_png);
                holder.order_pic.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the row's child views when the row is inflated, so binding doesn't repeat
         * findViewById for every row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView order_id, viewbill;
            TextView order_id_txt, txt;
            TextView tot, date, status_text;
            TextView tot_txt, date_txt;
            LinearLayout track_lay;
            ImageView delete, order_pic;
            TextView qty_txt, qty;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                order_id_txt = itemView.findViewById(R.id.order_id_txt);
                order_id = itemView.findViewById(R.id.order_id);
                qty_txt = itemView.findViewById(R.id.qty_txt);
                track_lay = itemView.findViewById(R.id.track_lay);
                date_txt = itemView.findViewById(R.id.date_txt);
                txt = itemView.findViewById(R.id.txy);
                viewbill = itemView.findViewById(R.id.viewbill);
                qty = itemView.findViewById(R.id.qty);
                date = itemView.findViewById(R.id.date);
                tot_txt = itemView.findViewById(R.id.tot_txt);
                tot = itemView.findViewById(R.id.tot);
                order_pic = itemView.findViewById(R.id.order_pic);
                status_text = itemView.findViewById(R.id.status_text);

            }
        }
    }

}
