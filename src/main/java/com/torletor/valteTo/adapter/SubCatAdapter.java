/*
 * Binds SubCatListITem entries for the menu, where each row is either a group (is_sub_sub) with a
 * collapsible nested list or a single dish with prices, description, image and a veg marker. Each
 * group's open state lives in the model's isExpand flag, so recycled rows reopen correctly.
 * Tapping a row flips that flag, rotates the arrow and calls App.expand or App.collapse. Group
 * children are sorted and shown through a new MenuHighLightAdapter. Long descriptions are passed
 * to MenuFragment.seeMoreThing once laid out.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.MenuFragment;
import com.torletor.valteTo.models.SubCatListITem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubCatAdapter extends RecyclerView.Adapter {

    Context context;
    public List<SubCatListITem> sub_category;
    MenuFragment fragment;
    ViewAnimator viewAnimator;
    /**
     * Set from App.getMyTheme in onCreateViewHolder, which always runs before any bind reads it.
     */
    ThemeModel themeModel;
    public SubCatAdapter(Context context, List<SubCatListITem> category, MenuFragment fragment) {
        this.sub_category = category;
        this.context = context;
        this.fragment = fragment;
    }
    /**
     * Reassigned on every group bind, so it holds only the adapter created most recently.
     */
    MenuHighLightAdapter adapter;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcat, parent, false);
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int position) {
        ViewHolderItemNew holder = (ViewHolderItemNew) holder2;
        SubCatListITem iTem = sub_category.get(position);
        holder.heading.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.item_no.setTextColor(Color.parseColor(themeModel.c_heading));
        // The nested list and the arrow follow the row's stored state, not the recycled view's.
        holder.recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.recyclerView.setVisibility(iTem.isExpand ? View.VISIBLE : View.GONE);
        holder.img_down.setRotation(iTem.isExpand ? 180f : 0f);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isExpand before it is flipped below: a closed row turns the arrow to 180
                // degrees and an open one back to 0, over 300 ms.
                viewAnimator.animate(holder.img_down)
                        .rotation(iTem.isExpand ? 0f : 180f)
                        .duration(300)
                        .start();

                // iTem and sub_category.get(position) are the same object, so the flag stored here
                // is what the next bind of this row reads.
                if (!iTem.isExpand) {
                    sub_category.get(position).isExpand = true;
                    App.expand(holder.recyclerView);
                } else {
                    App.collapse(holder.recyclerView);
                    sub_category.get(position).isExpand = false;
                }
            }
        });
        if (iTem.is_sub_sub) {
            holder.item_lay.setVisibility(View.GONE);
            holder.sub_cat_lay.setVisibility(View.VISIBLE);
            holder.heading.setText(iTem.item_name);
            // The count comes from the child list's size, so three children show "3 items".
            holder.item_no.setText(String.valueOf(iTem.item.size()) + " items");

            // Sorts the model's child list in place on every bind, by ascending priority and then
            // by name ignoring case. For example, (2,"Bun"), (1,"Tea"), (1,"coffee") becomes
            // coffee, Tea, Bun.
            Collections.sort(iTem.item, new Comparator<SubCatListITem>() {
                @Override
                public int compare(SubCatListITem o1, SubCatListITem o2) {
                    if (o1.priority > o2.priority) {
                        return 1;
                    } else if (o1.priority < o2.priority) {
                        return -1;
                    } else if (o1.priority == o2.priority) {
                        return o1.item_name.compareToIgnoreCase(o2.item_name);
                    }
                    return 0;
                }
            });


            // A new adapter and layout manager are attached on each bind, passing false and the
            // fragment through to MenuHighLightAdapter.
            adapter = new MenuHighLightAdapter(context, iTem.item, false, fragment);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(adapter);
        } else {

            holder.item_lay.setVisibility(View.VISIBLE);
            holder.sub_cat_lay.setVisibility(View.GONE);


            holder.name.setText(iTem.item_name);
            holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.heading.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.finalprice.setTextColor(Color.parseColor(themeModel.c_bodytext));
            // ORs in the strike-through flag so the other paint flags are kept; the struck price
            // is only visible when a discount applies.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CUF.popUpImg(iTem.item_image, "", context);
                }
            });
            holder.price.setText(App.getCurrencyStyle(iTem.item_price));
            // Discount type "1" is a percentage and "2" is a flat amount. With a price of 200 and
            // a discount of 10, type 1 gives 200 - 20 = 180 and type 2 gives 190. If parsing
            // throws, finalP stays 0.
            float finalP = 0;
            if (iTem.discount_type.equals("1")) {
                try {
                    finalP = Float.parseFloat(iTem.item_price) - Float.parseFloat(iTem.item_price) * Float.parseFloat(iTem.discount) / 100f;
                } catch (Exception e) {
                }
            } else if (iTem.discount_type.equals("2")) {
                try {
                    finalP = Float.parseFloat(iTem.item_price) - ((Float.parseFloat(iTem.discount)));
                } catch (Exception e) {
                }
            }

            // Math.round rounds half up, so 179.5 is shown as 180.
            int roundedPrice = Math.round(finalP);

            // A price permission of "0" hides both prices. Discount type "3" or "0", or an empty
            // or "0" discount, shows only the original price in finalprice. Otherwise the struck
            // original and the rounded discounted price are both shown.
            if (themeModel.item_price_permission.equals("0")) {
                holder.price.setVisibility(View.GONE);
                holder.finalprice.setVisibility(View.GONE);
            } else if ((iTem.discount_type.equals("3") || iTem.discount_type.equals("0")) || iTem.discount.equals("") || iTem.discount.equals("0")) {
                holder.finalprice.setText(App.getCurrencyStyle(iTem.item_price));
                holder.price.setVisibility(View.GONE);
                holder.finalprice.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.finalprice.setText(App.getCurrencyStyle(String.valueOf(roundedPrice)));
                holder.finalprice.setVisibility(View.VISIBLE);
            }


            holder.details.setText(iTem.item_description);
            // Posted so the line count is measured after layout; the 2 and lines <= 2 give
            // seeMoreThing the limit and whether the text fits.
            holder.details.post(new Runnable() {
                public void run() {
                    int lines = holder.details.getLineCount();
                    fragment.seeMoreThing(holder.details, iTem.item_description, 2, lines <= 2);
                }
            });



            // An empty URL hides both the image and its card. Otherwise Glide loads the URL with a
            // placeholder, and dontAnimate keeps recycled rows from fading in.
            if (iTem.item_image.equals("")) {
                holder.img.setVisibility(View.GONE);
                holder.img_lay.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                holder.img_lay.setVisibility(View.VISIBLE);
                Glide.with(context).load(iTem.item_image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);
            }
            // Type "1" shows the veg icon and "2" the non-veg icon; any other value leaves the
            // view with whatever drawable it already had.
            if (iTem.item_type.equals("1")) {
                holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.veg_icon));
            } else if (iTem.item_type.equals("2")) {
                holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.non_veg_icon));
            }
        }

    }


    @Override
    public int getItemCount() {
        return sub_category.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView recyclerView;
        TextView finalprice, details, price, heading, item_no;
        LinearLayout sub_cat_lay, item_lay, root;
        ImageView img, type, img_down;
        CardView img_lay;
        View line;

        /**
         * name is bound to the view with id heading and heading to the view with id name, so the
         * two fields and ids are crossed.
         */
        public ViewHolderItemNew(View view) {
            super(view);
            name = view.findViewById(R.id.heading);
            recyclerView = view.findViewById(R.id.recyclerView);
            sub_cat_lay = view.findViewById(R.id.sub_cat_lay);
            item_lay = view.findViewById(R.id.item_lay);
            heading = view.findViewById(R.id.name);
            item_no = view.findViewById(R.id.item_no);
            img = view.findViewById(R.id.img);
            img_lay = view.findViewById(R.id.img_lay);
            finalprice = view.findViewById(R.id.finalprice);
            details = view.findViewById(R.id.details12);
            type = view.findViewById(R.id.type);
            price = view.findViewById(R.id.price);
            img_down = view.findViewById(R.id.img_down);
            root = view.findViewById(R.id.root);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Shows the image at url full-size in a title-less dialog built from pop_up_image, with the
     * same placeholder as the list rows.
     */
    private void popUpImg(String url) {


        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.pop_up_image);
        ImageView img = (ImageView) builder.findViewById(R.id.img);
        Glide.with(context).load(url)
                .dontAnimate()
                .placeholder(R.drawable.img_not_available)
                .into(img);
        builder.show();

    }

}
