/*
 * Shows five rows inflated from item_redem that carry no data: getItemCount always reports five,
 * and onBindViewHolder leaves each row as the layout defines it.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.torletor.valteTo.R;

public class RedeemptionAdapter extends RecyclerView.Adapter {


    public RedeemptionAdapter(Context context) {
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with parent so the layout params resolve against the list, but does not attach,
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redem, parent, false);
        return new OverviewMainCallViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any list.
        return 5;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder12, int position) {
    }

    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        TextView overview_value, title;


        ImageView img, arrowImg;
        RippleBackground rippleBackground;
        LinearLayout rootView;
        RecyclerView recyclerView;

        public OverviewMainCallViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.overview_title);


        }

    }

}
