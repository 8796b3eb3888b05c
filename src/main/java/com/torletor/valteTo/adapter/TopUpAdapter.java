/*
 * Lists top-up offers, binding each TopUpModel to an item_offer row with its name as the heading
 * and a price line below. The colors and the credit wording come from the static App.themeModel,
 * which must be set before rows are bound.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.models.TopUpModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class TopUpAdapter extends RecyclerView.Adapter {
    Context context;
    List<TopUpModel> list;

    public TopUpAdapter(Context context, List<TopUpModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offer, viewGroup, false);
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;
        // Builds the offer line from credit, the theme's custom credit word and price; with credit
        // 50, word Coins and price 5 it reads "50 Coins for  5 only", keeping the spacing of the
        // literal.
        holder.name.setText(list.get(i).credit + " " + App.themeModel.credit_text_custom + " for  " + list.get(i).price + " only");
        // Color.parseColor throws IllegalArgumentException when c_bodytext or c_heading is not a
        // color string it accepts, such as #RRGGBB.
        holder.name.setTextColor(Color.parseColor(App.themeModel.c_bodytext));
        holder.heading.setTextColor(Color.parseColor(App.themeModel.c_heading));
        holder.heading.setText(list.get(i).name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name, rev, rdm;
        LinearLayout tot_view;
        TextView heading;
        ImageView go;

        public ViewHolderItemNew(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.info);

            heading = v.findViewById(R.id.heading);
        }
    }

}
