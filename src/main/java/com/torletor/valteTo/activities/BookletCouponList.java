/*
 * Lists the coupons of one booklet. The booklet arrives as JSON in the "coupon" intent extra and
 * is parsed with Gson into a BookletItem, whose coupons are copied into the list that
 * BookletListAdapter renders in a vertical RecyclerView. Toolbar background, title color and back
 * icon tint come from the current theme.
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

import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.adapter.BookletListAdapter;
import com.torletor.valteTo.models.BookletCoupon;
import com.torletor.valteTo.models.BookletItem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class BookletCouponList extends BaseActivity  {
    Toolbar toolbar;
    BookletListAdapter adapter;
    RecyclerView recyclerView;
    ImageView back;
    TextView toolbar_titel;
    BookletItem bookletItem;
    public List<BookletCoupon> coupon_details = new ArrayList<>();
    ThemeModel themeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_list);
        back = findViewById(R.id.side_menu);
        toolbar = findViewById(R.id.toolbar);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        themeModel = App.getMyTheme();
        // Color.parseColor throws IllegalArgumentException if a theme string is not a color format
        // it accepts, which would stop onCreate.
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // The "coupon" extra must hold a valid BookletItem; the next lines use the parsed item and
        // its coupon list without a null check.
        bookletItem = new Gson().fromJson(getIntent().getStringExtra("coupon"), BookletItem.class);
        toolbar_titel.setText("List of coupons in " + bookletItem.booklet_name);
        // The adapter is given this same list instance, so later changes to coupon_details are
        // what the adapter shows.
        coupon_details.addAll(bookletItem.coupon_details);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookletListAdapter(this, coupon_details);
        recyclerView.setAdapter(adapter);
        // The side_menu view acts as the back button and leaves through onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
