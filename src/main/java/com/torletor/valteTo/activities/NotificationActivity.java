/*
 * Fetches the user's notifications and shows them in a list tinted with the theme colours from
 * App. onCreate starts the request through getdata, then creates NotificationMainAdapter over list
 * and attaches it. The reply handler appends the received notifications to list and calls setData,
 * which tells that adapter to redraw. A missing reply shows a connection message, and an error or
 * empty reply shows the theme's no-data text.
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
import com.torletor.valteTo.adapter.NotificationMainAdapter;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.NotiMainModel;
import com.torletor.valteTo.models.NotiModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {
    RecyclerView recyclerView;
    ImageView back;
    Toolbar toolbar;
    TextView toolbar_titel,empty_view;
    NotificationMainAdapter adapter;
    /**
     * The adapter and the reply handler share this list; the handler adds to it in place, so the
     * adapter built in onCreate sees the new rows once notifyDataSetChanged runs.
     */
    List<NotiModel> list = new ArrayList<>();
    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_noti);
        themeModel = App.getMyTheme();
        recyclerView = findViewById(R.id.recyclerView);
        back = findViewById(R.id.side_menu);
        toolbar = findViewById(R.id.toolbar);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        empty_view = findViewById(R.id.empty_view);
        mainMOdel = App.getUserDetails();
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // The request starts before adapter is created, and setData in the reply handler uses
        // adapter, so this order relies on the reply being handled after onCreate has run the next
        // lines.
        getdata();
        adapter = new NotificationMainAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getdata() {
        showDialog(this);
        ApiManager manager = new ApiManager();
        manager.service.getNotiList(mainMOdel.cards.merchant_id, mainMOdel.users.id).enqueue(new MyCallBack<BaseModel<NotiMainModel>>(true) {
            @Override
            public void myResponse(BaseModel<NotiMainModel> response) {
                super.myResponse(response);
                hideDialog();
                if (response == null) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText("No internet Connection");

                } else {
                    // The no-data text is set for every reply that is not null but becomes visible
                    // only on an error or an empty notification list.
                    empty_view.setText(themeModel.No_data_found_text);
                    if (response.error) {
                        empty_view.setVisibility(View.VISIBLE);
                    }else {
                        if (response.data.notification.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // Rows are appended without clearing list; an empty notification list adds
                        // nothing and setData only redraws.
                        list.addAll(response.data.notification);
                        setData();
                    }
                }

            }
        });
    }

    private void setData() {
        adapter.notifyDataSetChanged();
    }
}
