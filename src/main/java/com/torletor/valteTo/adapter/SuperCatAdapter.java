/*
 * Shows a list of top-level categories, each row holding a heading and a nested list of its
 * sub-categories that opens and closes on tap. onCreateViewHolder inflates the row and loads the
 * theme that onBindViewHolder later reads for the heading color. Each bind builds a fresh
 * SubCatAdapter for the row's sub_category list and sets the nested list's visibility and arrow
 * angle from the item's isExpand flag. Taps flip that flag in the shared category list, so the
 * open state survives view recycling.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.MenuFragment;
import com.torletor.valteTo.models.SuperCatListItem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class SuperCatAdapter extends RecyclerView.Adapter {
    /**
     * Backing rows; the click handler writes each item's isExpand flag and every bind reads it.
     */
    List<SuperCatListItem> category;
    ThemeModel themeModel;
    Context context;
    /**
     * Replaced on every bind, so it only refers to the sub-adapter of the row bound last.
     */
    SubCatAdapter adapter;
    MenuFragment fragment;
    ViewAnimator viewAnimator;

    public SuperCatAdapter(Context context, List<SuperCatListItem> list, MenuFragment menufragment) {
        this.category = list;
        this.context = context;
        this.fragment = menufragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu_super, viewGroup, false);
        // Loaded for each created holder; binding reads themeModel.c_heading, so it relies on
        // RecyclerView creating a holder before binding it.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;
        final SuperCatListItem item = category.get(position);
        holder.name.setText(category.get(position).category_name);
        holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
        adapter = new SubCatAdapter(context, item.sub_category, fragment);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
        // The nested list and the arrow follow the row's stored state, not the recycled view's.
        holder.recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.recyclerView.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
        holder.img.setRotation(item.isExpand ? 180 : 0);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target angle is picked before the flag flips: a closed row animates to 180
                // and an open one back to 0, over 300 ms.
                ViewAnimator.animate(holder.img).rotation(item.isExpand ? 0 : 180).duration(300).start();
                if (!item.isExpand) {
                    // The row is marked open before expanding, so a rebind during the animation
                    // keeps the nested list visible.
                    category.get(position).isExpand = true;
                    App.expand(holder.recyclerView);
                } else {
                    App.collapse(holder.recyclerView);
                    category.get(position).isExpand = false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return category.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name, details, knowtxt;
        ImageView type, img;
        CardView img_lay;
        RecyclerView recyclerView;
        LinearLayout root;

        public ViewHolderItemNew(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            img = itemView.findViewById(R.id.img);
            root = itemView.findViewById(R.id.root);
        }
    }
}
