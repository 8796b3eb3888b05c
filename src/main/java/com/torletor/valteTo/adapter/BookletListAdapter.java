/*
 * Shows a list of booklet coupons, one row per entry, each with the coupon name as a heading and
 * its use count as body text, both coloured from the app theme.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.models.BookletCoupon;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class BookletListAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list. The row
     * count and binding both read this field, so they follow whatever list it holds.
     */
    public List<BookletCoupon> coupon_details=new ArrayList<>();
    ThemeModel themeModel;

    public BookletListAdapter(Context context, List<BookletCoupon> coupon_details) {
        this.context = context;
        this.coupon_details = coupon_details;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemVIew= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklet_coupon,parent,false);
        // The theme is fetched when each holder is created and kept in the adapter.
        // onBindViewHolder reads it, which relies on RecyclerView creating a holder before binding
        // one.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(itemVIew);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderItemNew item = (ViewHolderItemNew) holder;

        item.info.setTextColor(Color.parseColor(themeModel.c_bodytext));
        item.name.setTextColor(Color.parseColor(themeModel.c_heading));

        item.name.setText(coupon_details.get(position).coupon_name);
        // A coupon with uses 3 shows as "Uses: 3".
        item.info.setText("Uses: "+coupon_details.get(position).uses);

    }

    @Override
    public int getItemCount() {
        return coupon_details.size();
    }

    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name,info;
        LinearLayout rootvw;

        public ViewHolderItemNew(View itentVIew) {
            super(itentVIew);
            name = itentVIew.findViewById(R.id.name);
            info = itentVIew.findViewById(R.id.info);

            rootvw = itentVIew.findViewById(R.id.root);

        }
    }
}
