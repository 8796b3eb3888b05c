/*
 * Lists BookletItem entries as rows with a name and a summary line, coloured from the cached
 * theme. Tapping a row opens BookletCouponList with the whole booklet passed as JSON under the
 * "coupon" extra.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BookletCouponList;
import com.torletor.valteTo.models.BookletItem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class BookLetAdapter extends RecyclerView.Adapter {

    Context context;
    List<BookletItem> booklets;
    ThemeModel themeModel;

    public BookLetAdapter(Context context, List<BookletItem> booklets) {
        this.context = context;
        this.booklets = booklets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booklet, parent, false);

        // The theme is read when a holder is created, which always happens before the first bind
        // that uses it.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolderItemNew holder = (ViewHolderItemNew) holder1;

        holder.info.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.name.setTextColor(Color.parseColor(themeModel.c_heading));

        holder.name.setText(booklets.get(position).booklet_name);
        // Builds the summary from raw field values; for example, no_of_coupons 5 and booklet_value
        // 100 give "5 Coupons for 100 only".
        holder.info.setText(booklets.get(position).no_of_coupons + " Coupons for " + booklets.get(position).booklet_value + " only");

        holder.rootvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookletCouponList.class);
                // The receiving activity must parse the "coupon" JSON back into BookletItem. The
                // list position is captured when the row is bound, so the list should not change
                // under a bound row.
                intent.putExtra("coupon", new Gson().toJson(booklets.get(position)));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return booklets.size();
    }

    /**
     * Static because it uses no adapter state, only the three views looked up from the row.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {

        TextView name, info;
        LinearLayout rootvw;

        public ViewHolderItemNew(View itemView) {
            super(itemView);
            rootvw = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
        }
    }
}
