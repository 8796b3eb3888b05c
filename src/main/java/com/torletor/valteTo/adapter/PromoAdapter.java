/*
 * Binds a list of PromoModel entries into rows inflated from item_promo, each showing the promo
 * code and name in colors taken from App.themeModel. A tap on a row is passed to the
 * ItemClickListner registered through setOnItemClick, so that listener must be set before any row
 * can be tapped. After the name is laid out, it is handed to PromosTab.seeMoreThing along with
 * whether it fits in two lines. The "know more" text and the tinted round badge are restyled on
 * every bind.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.PromosTab;
import com.torletor.valteTo.models.PromoModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter {


    Context context;
    List<PromoModel> list;


    /**
     * Keeps the caller's list reference itself, so changes the caller makes to that list reach
     * this adapter once it is notified.
     */
    public PromoAdapter(Context context, List<PromoModel> promoList, PromosTab promosTab) {
        this.context = context;
        list = promoList;
        this.promosTab = promosTab;
    }

    /**
     * Callback that receives the model of the tapped row.
     */
    public interface ItemClickListner {
        void onClick(PromoModel item);
    }

    ItemClickListner itemClickListner;

    public void setOnItemClick(ItemClickListner itemClick) {
        itemClickListner = itemClick;
    }

    PromosTab promosTab;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo, parent, false);
        return new ViewHolderItemNew(view);
    }

    /**
     * Every bind sets the texts, colors and click handler again, because a recycled holder still
     * carries the values from its previous row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int pos) {
        ViewHolderItemNew holder = (ViewHolderItemNew) holder1;
        holder.promo.setText(list.get(pos).promo_code);
        holder.name.setText(list.get(pos).promo_name);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, not the holder's current
                // adapter position.
                itemClickListner.onClick(list.get(pos));
                // Disables the row for 100 ms so a quick double tap cannot fire the listener
                // twice; the Handler posts the re-enable to the current thread's looper.
                holder.root.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.root.setEnabled(true);
                    }
                }, 100);
            }
        });

        holder.name.setTextColor(Color.parseColor(App.themeModel.c_heading));

        // getLineCount is only valid after layout, so the check is posted; passing 2 and lines <=
        // 2 tells seeMoreThing the line limit and whether the text already fits within it.
        holder.name.post(new Runnable() {
            public void run() {
                int lines = holder.name.getLineCount();
                promosTab.seeMoreThing(holder.name, list.get(pos).promo_name, 2, lines <= 2);
            }
        });
         holder.knwTxt.setTextColor(Color.parseColor(App.themeModel.c_hyperlink));
         holder.knwTxt.setText(App.themeModel.offers_more);
         // The drawable is fetched and tinted with the hyperlink color on each bind, through
         // App.getItTint.
         Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.round_bg);
           Drawable wrappedDrawable = App.getItTint(unwrappedDrawable, App.themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(wrappedDrawable);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ImageView go;
        TextView rev;
        TextView name, promo;
        LinearLayout root, knowmore;
        TextView knwTxt;
        RelativeLayout round;

        public ViewHolderItemNew(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.promo_name);
            promo = (TextView) view.findViewById(R.id.promo_code);
            knowmore = view.findViewById(R.id.knowmore);
            knwTxt = (TextView) view.findViewById(R.id.knowtxt);
            round = (RelativeLayout) view.findViewById(R.id.round);
            root = (LinearLayout) view.findViewById(R.id.root);


        }
    }
}
