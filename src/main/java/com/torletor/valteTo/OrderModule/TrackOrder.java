/*
 * Shows the tracking details of one order: its id, quantity, total, date and time placed, an
 * optional estimated delivery, and a timeline of status steps. onCreate binds the views, applies
 * theme colours and shows the id from the "Order_id" intent extra, then getData asks the server
 * for the order's status for the current outlet merchant and user. A good response fills the
 * header fields and the shared list, and setData then attaches an ItemAdaper over that same list.
 * A null or error response shows a message and leaves the screen.
 */
package com.torletor.valteTo.OrderModule;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class TrackOrder extends BaseActivity {
    public List<CityList> list = new ArrayList<>();
    Toolbar toolbar;
    OutletModel outletModel;
    UserDetailsMainMOdel mainMOdel;
    RecyclerView recyclerView;
    ThemeModel themeModel;
    TextView date,date_txt;
    TextView tot,tot_txt;
    LinearLayout etmt_date_lay;
    TextView etmt_date,etmt_date_txt;
    TextView qty,qty_txt;
    TextView order_id_txt,order_id;
    TextView txt;
    ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.layout_tackorder);
        // The outlet and user must be read before getData, which sends their merchant_id and
        // users.id.
        outletModel = App.getMyOulet();
        mainMOdel = App.getUserDetails();
        etmt_date_txt = findViewById(R.id.etmt_date_txt);
        etmt_date = findViewById(R.id.etmt_date);
        etmt_date_lay = findViewById(R.id.etmt_date_lay);
        order_id_txt = findViewById(R.id.order_id_txt);
        order_id = findViewById(R.id.order_id);

        qty_txt = findViewById(R.id.qty_txt);

        qty = findViewById(R.id.qty);
        date = findViewById(R.id.date);

        tot_txt = findViewById(R.id.tot_txt);
        tot = findViewById(R.id.tot);
        date_txt = findViewById(R.id.date_txt);

        recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        themeModel = App.getMyTheme();
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_titel);
        ImageView side_menu = findViewById(R.id.side_menu);
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        // SRC_ATOP tints the back icon in the toolbar colour while keeping its shape.
        side_menu.setColorFilter(Color.parseColor(themeModel.c_toolbar), android.graphics.PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // The side_menu icon acts as a back button on this screen.
        side_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        order_id_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        order_id.setTextColor(Color.parseColor(themeModel.c_bodytext));
        qty_txt.setTextColor(Color.parseColor(themeModel.c_heading));

        qty.setTextColor(Color.parseColor(themeModel.c_bodytext));
        date.setTextColor(Color.parseColor(themeModel.c_bodytext));

        tot_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        tot.setTextColor(Color.parseColor(themeModel.c_bodytext));

        date_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        etmt_date_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        etmt_date.setTextColor(Color.parseColor(themeModel.c_bodytext));


        // An extra of "123" shows as "OD123". If the extra is absent, string concatenation shows
        // "ODnull".
        order_id.setText("OD" + getIntent().getStringExtra("Order_id"));
        getData();
    }

    boolean hasAlreadyClicked = false;

    private void getData() {
        // The progress dialog stays up until the callback runs, where hideDialog is called before
        // any checks so it is dismissed on every path through myResponse.
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.orderStatusForUserorderStatusForUser(outletModel.merchant_id, mainMOdel.users.id, getIntent().getStringExtra("Order_id"))
                .enqueue(new MyCallBack<BaseModel<CityList>>() {
            @Override
            public void myResponse(BaseModel<CityList> body) {
                super.myResponse(body);
                hideDialog();
                // A null body goes to the generic failure message and closes the screen, since
                // there is nothing to show.
                if (body == null) {
                    showApiFailure();
                    onBackPressed();
                    return;
                }
                if (body.error) {
                    showToast(body.message);
                    onBackPressed();
                    return;
                } else {
                    // The list is cleared before refilling, so a repeated load replaces the status
                    // steps instead of adding to them.
                    list.clear();
                        list.addAll(body.data.status_list);
                    qty.setText(body.data.qty);
                    // The total passes through MenuFragmentV2's currency formatter, the same
                    // formatter the menu uses.
                    tot.setText(MenuFragmentV2.getCurrencyFormat(body.data.order_total));
                    // The placed date and time are joined with " | ", for example "<date> |
                    // <time>".
                    date.setText(App.getDataTHformat(body.data.date) + " | " + App.getTimeInAM_PM(body.data.time));
                    // setData runs only after the list is filled, so the new adapter sees the full
                    // timeline.
                    setData();
                    String schedule = "";
                    // The estimate section appears if either switch is 1 and is hidden otherwise.
                    if (body.data.estimated_date_switch == 1 || body.data.estimated_time_switch == 1) {
                        etmt_date_lay.setVisibility(View.VISIBLE);
                        if (body.data.estimated_date_switch == 1) {
                            schedule = App.getDataTHformat(body.data.estimated_date_of_delivery);
                        }
                        if (body.data.estimated_time_switch == 1) {
                            // The empty check decides whether a separator is needed: a date alone
                            // gives "<date>", a time alone gives "<time>", and both give "<date> |
                            // <time>".
                            if (schedule.equals("")) {
                                schedule = App.getTimeInAM_PM(body.data.estimated_time_of_delivery);
                            } else {
                                schedule = schedule + " | " + App.getTimeInAM_PM(body.data.estimated_time_of_delivery);
                            }
                        }
                        etmt_date.setText(schedule);
                    } else {
                        etmt_date_lay.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setData() {
        // Each call makes a new layout manager and adapter over the activity's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdaper(list));
    }

    /**
     * Renders each status step in the timeline and uses the activity's themeModel, so it must be
     * used only after onCreate has set the theme.
     */
    private class ItemAdaper extends RecyclerView.Adapter {

        public List<CityList> list = new ArrayList<>();

        public ItemAdaper(List<CityList> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(TrackOrder.this).inflate(R.layout.tack_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            {
                // Status 2 or 5 shows the reject icon and 0 or 4 shows the pending icon. Any other
                // value, such as 1 or 3, falls through to the accept icon.
                if (list.get(position).status == 2 || list.get(position).status == 5) {
                    holder1.icon.setImageDrawable(getResources().getDrawable(R.drawable.reject_ods));
                } else if (list.get(position).status == 0 || list.get(position).status == 4) {
                    holder1.icon.setImageDrawable(getResources().getDrawable(R.drawable.pending_ods));
                } else {
                    holder1.icon.setImageDrawable(getResources().getDrawable(R.drawable.accept_ods));
                }

                holder1.date.setTextColor(Color.parseColor(themeModel.c_bodytext));
                holder1.statusText.setTextColor(Color.parseColor(themeModel.c_heading));
                holder1.date.setVisibility(View.VISIBLE);
                // Whichever icon was chosen is tinted in the button colour, so the three icons
                // differ only by shape.
                holder1.icon.setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
                holder1.statusText.setText(list.get(position).status_name);
                holder1.date.setText(App.getDataTHformat(list.get(position).date) + " | " + App.getTimeInAM_PM(list.get(position).time));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            ImageView delete, edit;
            LinearLayout track_lay;
            TextView date, statusText;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                date = itemView.findViewById(R.id.date);
                // The status name is shown in the view with id date_txt, and the step's date and
                // time go in the view with id date.
                statusText = itemView.findViewById(R.id.date_txt);
            }
        }
    }
}
