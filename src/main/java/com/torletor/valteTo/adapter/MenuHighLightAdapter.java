/*
 * Binds a list of menu items into highlight rows. Each row shows the name, a description with a
 * see-more toggle from the hosting fragment, an image that opens a popup on tap, a veg or non-veg
 * icon, and a struck-through original price beside a discounted one. Theme colours come from
 * App.getMyTheme() when a holder is created, and every later bind reuses them. The fromBestseller
 * flag only decides whether a divider line is drawn between rows.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.MenuFragment;
import com.torletor.valteTo.models.SubCatListITem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.List;

public class MenuHighLightAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the caller; its size drives getItemCount and the last-row check for
     * the divider.
     */
    List<SubCatListITem> bestSellerLisTList;
    Context context;
    boolean fromBestseller;
    ThemeModel themeModel;
    MenuFragment fragment;

    public MenuHighLightAdapter(Context context, List<SubCatListITem> bestSellerLisTList, boolean fromBestseller, MenuFragment fragment) {
        this.context = context;
        this.fromBestseller = fromBestseller;
        this.fragment = fragment;
        this.bestSellerLisTList = bestSellerLisTList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_highlight, viewGroup, false);
        // Fetched here rather than in the constructor; binding reads it, which works because
        // RecyclerView always creates a holder before binding it.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(view1);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder eholder, final int position) {
        final ViewHolderItemNew holder = (ViewHolderItemNew) eholder;
        final SubCatListITem iTem = bestSellerLisTList.get(position);
        holder.heading.setText(iTem.item_name);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so theme
        // colours must be in a form such as #RRGGBB.
        holder.heading.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.finalprice.setTextColor(Color.parseColor(themeModel.c_bodytext));
        // OR-ing the flag is idempotent, so rebinding a recycled row does not toggle the
        // strike-through off.
        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.setText(App.getCurrencyStyle(iTem.item_price));
        // Stays 0 when the discount type is neither 1 nor 2, or when parsing throws.
        float final_price=0;
        // Type 1 is a percentage: price 200 with discount 10 gives 200 - 20 = 180.
        if (iTem.discount_type.equals("1")){
            try {
                float a=Float.parseFloat(iTem.item_price);
                float discount= Float.parseFloat(iTem.item_price)*Float.parseFloat(iTem.discount)/100;
                final_price=a-discount;
            }
            catch (Exception e){
            }
        }else if (iTem.discount_type.equals("2")){
            // Type 2 is a flat amount: price 200 with discount 15 gives 185.
            try {
                float a=Float.parseFloat(iTem.item_price);
                float discount= Float.parseFloat(iTem.discount);
                final_price=a-discount;
            }
            catch (Exception e){

            }
        }
        // Rounds to the nearest whole unit, so 179.6 shows as 180.
        int roundedPrice=Math.round(final_price);
        // A permission of "0" hides both prices. Otherwise types 3 and 0, or an empty or zero
        // discount, show only the plain price, and any other case shows the struck original beside
        // the rounded result.
        if (themeModel.item_price_permission.equals("0")){
            holder.price.setVisibility(View.GONE);
            holder.finalprice.setVisibility(View.GONE);
        }else if (iTem.discount_type.equals("3") || iTem.discount_type.equals("0") ||
                iTem.discount.equals("") || iTem.discount.equals("0")){
            holder.finalprice.setText(App.getCurrencyStyle(iTem.item_price));
            holder.price.setVisibility(View.GONE);
            holder.finalprice.setVisibility(View.VISIBLE);
        }else{
            holder.price.setVisibility(View.VISIBLE);
            holder.finalprice.setText(App.getCurrencyStyle(String.valueOf(roundedPrice)));
            holder.finalprice.setVisibility(View.VISIBLE);
        }
        holder.details.setText(iTem.item_description);
        // The line count is only known after the TextView is laid out, so the check runs in a
        // posted Runnable. The fragment gets the full text, 2, and whether the text already fits
        // in two lines.
        holder.details.post(new Runnable() {
            @Override
            public void run() {
                int line_count=holder.details.getLineCount();
                fragment.seeMoreThing(holder.details,iTem.item_description,2,line_count<=2);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CUF.popUpImg(iTem.item_image,"",context);
            }
        });

        // An empty image URL hides both the image and its card, so the row keeps no blank space
        // for it.
        if (iTem.item_image.equals("")){
            holder.img.setVisibility(View.GONE);
            holder.img_lay.setVisibility(View.GONE);
        }else{
            holder.img.setVisibility(View.VISIBLE);
            holder.img_lay.setVisibility(View.VISIBLE);
            // Glide shows the placeholder drawable while loading, and dontAnimate skips the
            // crossfade when the image arrives.
            Glide.with(context).load(iTem.item_image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);
        }

        // Only types 1 and 2 set an icon here.
        if (iTem.item_type.equals("1")){
            holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.veg_icon));
        }else if (iTem.item_type.equals("2")){
            holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.non_veg_icon));
        }
        // In bestseller mode the divider separates rows and is hidden after the last one; with 4
        // items only position 3 has none. Outside that mode no divider is shown.
        if (fromBestseller){
            if (position==bestSellerLisTList.size()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }
        }else{
            holder.line.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return bestSellerLisTList.size();
    }

    /**
     * Holds the view lookups made once per inflated row, so binds do not repeat findViewById.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ImageView img,type;
        CardView img_lay;
        TextView heading, details,price,finalprice;
        LinearLayout knowmore;
        View line;
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            img_lay=itemView.findViewById(R.id.img_lay);
            heading=itemView.findViewById(R.id.heading);
            knowmore=itemView.findViewById(R.id.knowmore);
            details=itemView.findViewById(R.id.details);
            type=itemView.findViewById(R.id.type);
            price=itemView.findViewById(R.id.price);
            line=itemView.findViewById(R.id.line);
            finalprice=itemView.findViewById(R.id.finalprice);
        }
    }

    private void popUpImg(String url){
        Dialog dialog= new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_image);
        ImageView imageView=dialog.findViewById(R.id.img);
        Glide.with(context).load(url).dontAnimate().placeholder(R.drawable.img_not_available).into(imageView);
        dialog.show();

    }

}
