/*
 * Lists external ordering options as tappable names, each with an icon picked by its name. A tap
 * first dismisses the dialog the caller assigns to the public dialog field, then opens the
 * option's link in a viewer Activity. Theme colours are read once in the constructor.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.valteTo.R;
import com.torletor.valteTo.models.OderModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    List<OderModel> oderModelList;
    Context context;
    ThemeModel themeModel;
    /**
     * Set by the owner after constructing the adapter; each tap dismisses it before launching the
     * link.
     */
    public Dialog dialog;

    public OrderAdapter(Context context,List<OderModel> oderModelList) {
        this.context = context;
        themeModel= App.getMyTheme();
        this.oderModelList=oderModelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_order, viewGroup, false);

        return new ViewHolderItemNew(view1);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder eholder, final int position) {
        ViewHolderItemNew holder=(ViewHolderItemNew)eholder;
        holder.name.setText(oderModelList.get(position).name);
        holder.name.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        // Names are compared ignoring case. Two known names get their own icons, and any other
        // name falls back to the third.
        if (oderModelList.get(position).name.equalsIgnoreCase("Swiggy")){
            holder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_swigy));
        }else if (oderModelList.get(position).name.equalsIgnoreCase("Zomato")){
            holder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_zomato));
        }else{
            holder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_foodpand));
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block, whether from dismiss, parsing the link or starting
                // the Activity, ends in the "Link is not valid" toast and no launch.
                try{
                    dialog.dismiss();
                    // ACTION_VIEW lets the system pick any app registered for the URI, such as a
                    // browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oderModelList.get(position).link));
                    context.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context, "Link is not valid", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }



    @Override
    public int getItemCount() {
        return oderModelList.size();
    }

    /**
     * Only name and img_icon are looked up here; the other fields stay null.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name, rdm,date, rev;
        LinearLayout tot_view;
        ImageView img_icon;
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img_icon = itemView.findViewById(R.id.img_icon);

        }
    }
}
