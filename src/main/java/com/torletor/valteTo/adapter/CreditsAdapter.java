/*
 * Lists credit entries, showing each entry's points and the date until which they stay valid, with
 * both texts in the theme's body colour.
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
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.ExpireMOdel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class CreditsAdapter extends RecyclerView.Adapter {

    ThemeModel themeModel;

    /**
     * The constructor keeps this reference as given. Row count and binding read it directly.
     */
    List<ExpireMOdel> list;

    Context context;

    public CreditsAdapter(Context context, List<ExpireMOdel> list) {

        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemVIew= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credits,parent,false);
        // Reads App.themeModel as it stands at creation time. onBindViewHolder uses this value, so
        // a holder must be created before the first bind.
        themeModel= App.themeModel;
        return new ViewHolderItemNew(itemVIew);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ViewHolderItemNew.
        ViewHolderItemNew item = (ViewHolderItemNew) holder;

        ExpireMOdel model = list.get(position);

        item.credits_tv.setTextColor(Color.parseColor(themeModel.c_bodytext));
        item.date.setTextColor(Color.parseColor(themeModel.c_bodytext));

        item.credits_tv.setText(model.points);

        // The raw valid_till value goes through BaseActivity.getDateThFormat, so the displayed
        // date format is decided there, not in this adapter.
        item.date.setText(BaseActivity.getDateThFormat(model.valid_till));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolderItemNew extends RecyclerView.ViewHolder {

        TextView credits_tv,date;

        ImageView go;
        TextView rdm, rev;
        LinearLayout tot_view;


        public ViewHolderItemNew(View itemView) {
            super(itemView);


            credits_tv = itemView.findViewById(R.id.credits_tv);
            date = itemView.findViewById(R.id.date);

        }
    }
}
