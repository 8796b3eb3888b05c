/*
 * Shows the signed-in user's passbook as a list, with a header row whose column labels, colours
 * and visibility come from the theme held by App. onCreate binds the views, attaches an adapter
 * over the shared list, starts the passbook request through getDat and then applies the theme.
 * Each column header is shown only when passbook_params_permission contains that column's key.
 * When a successful reply arrives, getDat refills list and setrecyclerView attaches a fresh
 * ReportAdapter over it.
 */
package com.torletor.valteTo.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.adapter.ReportAdapter;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.PassBookMainmodel;
import com.torletor.valteTo.models.PassBookModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class MyStatement extends BaseActivity {
    TextView tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7,toolbar_titel,tv_time,emptyView,tv_done;
    ThemeModel themeModel;
    /**
     * Each header label tv_1 to tv_7 and tv_time is paired with the margin view of the same
     * suffix, and every pair is shown or hidden together by the permission checks in onCreate.
     */
    View mar_v1,mar_v2,mar_v3,mar_v4,mar_v5,mar_v6,mar_v7,mar_vTime;
    UserDetailsMainMOdel mainMOdel;
    ImageView back;
    /**
     * Every adapter built by setrecyclerView receives this same list object, so rows are changed
     * in place and the list is never replaced.
     */
    public List<PassBookModel> list = new ArrayList<>();
    ReportAdapter adapter;

    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_statement);
        // The user details supply the merchant_id and users.id that getDat sends, so they must be
        // loaded before getDat runs.
        mainMOdel = App.getUserDetails();
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        tv_time = findViewById(R.id.tv_time);
        mar_v1 = findViewById(R.id.margin_mv1);
        mar_vTime = findViewById(R.id.margin_mvtime);
        mar_v2 = findViewById(R.id.margin_mv2);
        mar_v3 = findViewById(R.id.margin_mv3);
        mar_v4 = findViewById(R.id.margin_mv4);
        mar_v5 = findViewById(R.id.margin_mv5);
        mar_v6 = findViewById(R.id.margin_mv6);
        mar_v7 = findViewById(R.id.margin_mv7);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        themeModel = App.getMyTheme();
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        // Refers to the same view as the field of the same name, so the title colour and text set
        // below land on one TextView.
        TextView toolbar_titel = findViewById(R.id.toolbar_titel);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Attaches an adapter over the still empty list so the RecyclerView has one before any
        // reply arrives.
        setrecyclerView();
        back = findViewById(R.id.back_btn);


        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        toolbar_titel.setText(themeModel.passbook_heading);
        // Starts the request and returns at once; the reply handler runs later, so until then the
        // visibility chosen at the permission-size check below decides what shows.
        getDat();
        tv_1.setText(themeModel.passbook_credits_date);
        tv_time.setText(themeModel.passbook_credits_time);
        tv_2.setText(themeModel.passbook_bill_amt);
        tv_3.setText(themeModel.passbook_bill_number);
        tv_4.setText(themeModel.passbook_credit_validity);
        tv_5.setText(themeModel.passbook_credit_value);
        tv_6.setText(themeModel.passbook_transaction_type);
        tv_7.setText(themeModel.passbook_comment);

        // A column appears only when its key is an element of passbook_params_permission; for
        // example a list holding only "date" and "time" leaves tv_1 and tv_time with their margins
        // visible and hides the other six pairs.
        if (themeModel.passbook_params_permission.contains("date")){
            tv_1.setVisibility(View.VISIBLE);
            mar_v1.setVisibility(View.VISIBLE);
        }else {
            tv_1.setVisibility(View.GONE);
            mar_v1.setVisibility(View.GONE);
        }


        if (themeModel.passbook_params_permission.contains("credits")){
            tv_5.setVisibility(View.VISIBLE);
            mar_v5.setVisibility(View.VISIBLE);
        }else {
            tv_5.setVisibility(View.GONE);
            mar_v5.setVisibility(View.GONE);
        }

        if (themeModel.passbook_params_permission.contains("validity")){
            tv_4.setVisibility(View.VISIBLE);
            mar_v4.setVisibility(View.VISIBLE);
        }else {
            tv_4.setVisibility(View.GONE);
            mar_v4.setVisibility(View.GONE);
        }


        if (themeModel.passbook_params_permission.contains("bill_amt")){
            tv_2.setVisibility(View.VISIBLE);
            mar_v2.setVisibility(View.VISIBLE);
        }else {
            tv_2.setVisibility(View.GONE);
            mar_v2.setVisibility(View.GONE);
        }


        if (themeModel.passbook_params_permission.contains("bill_num")){
            tv_3.setVisibility(View.VISIBLE);
            mar_v3.setVisibility(View.VISIBLE);
        }else {
            tv_3.setVisibility(View.GONE);
            mar_v3.setVisibility(View.GONE);
        }


        if (themeModel.passbook_params_permission.contains("type")){
            tv_6.setVisibility(View.VISIBLE);
            mar_v6.setVisibility(View.VISIBLE);
        }else {
            tv_6.setVisibility(View.GONE);
            mar_v6.setVisibility(View.GONE);
        }


        if (themeModel.passbook_params_permission.contains("comment")){
            tv_7.setVisibility(View.VISIBLE);
            mar_v7.setVisibility(View.VISIBLE);
        }else {
            tv_7.setVisibility(View.GONE);
            mar_v7.setVisibility(View.GONE);
        }

        if (themeModel.passbook_params_permission.contains("time")) {
            tv_time.setVisibility(View.VISIBLE);
            mar_vTime.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.GONE);
            mar_vTime.setVisibility(View.GONE);
        }


        // All header labels share c_heading; Color.parseColor throws IllegalArgumentException for
        // a colour string it cannot parse, which ends onCreate at that point.
        tv_1.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_2.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_3.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_4.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_5.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_6.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_7.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_time.setTextColor(Color.parseColor(themeModel.c_heading));
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // With no permitted columns the list area is replaced by the no-data text no matter how
        // many rows exist; setrecyclerView repeats this same test.
        if (themeModel.passbook_params_permission.size() == 0) {
            emptyView.setText(themeModel.No_data_found_text);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getDat() {
        // The progress dialog stays up until myResponse calls hideDialog.
        showDialog(this);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ApiManager manager = new ApiManager();
        // The request is keyed by the card's merchant_id and the user's id.
        manager.service.getPassBook(mainMOdel.cards.merchant_id, mainMOdel.users.id).enqueue(new MyCallBack<BaseModel<PassBookMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<PassBookMainmodel> response) {
                super.myResponse(response);
                hideDialog();
                // No reply shows the empty message, as an error reply does.
                if (response == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setText(themeModel.No_data_found_text);
                } else {
                    // An error reply hides the list and shows the no-data text, leaving list as it
                    // was.
                    if (response.error) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setText(themeModel.No_data_found_text);
                    }else {
                        // Clearing first makes each successful reply replace the old rows rather
                        // than add to them, so no entry appears twice.
                        list.clear();
                        list.addAll(response.data.passbookdata);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Rebuilding the adapter also re-applies the permission check, so with an
                        // empty permission list the rows are loaded yet the no-data text still
                        // shows.
                        setrecyclerView();
                    }
                }
            }
        });
    }
    /**
     * Chooses between emptyView and the RecyclerView by whether passbook_params_permission is
     * empty, whatever list holds, then attaches a new LinearLayoutManager and a new ReportAdapter
     * over list. It runs from onCreate with an empty list and again from getDat after each
     * successful reply.
     */
    public void setrecyclerView() {
        if (themeModel.passbook_params_permission.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(themeModel.No_data_found_text);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(MyStatement.this));
        adapter = new ReportAdapter(MyStatement.this, list);
        recyclerView.setAdapter(adapter);
    }
}
