/*
 * Lists add-on categories. Each row shows the category name, a description that is hidden when
 * empty, and a nested vertical list of that category's items built by AddOnItemAdapter. Selections
 * made in the nested lists are stored on the category objects in item_list, so code reading that
 * list later sees them. The varient flag is passed on unchanged to each nested adapter.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class AddOnMenuAdapter extends RecyclerView.Adapter {
    /**
     * Public and replaced by the constructor's list, so the caller's own list is the one rendered
     * and the one whose selection flags change.
     */
    public List<AddOnMainItem> item_list = new ArrayList<>();
    Context context;
    ThemeModel themeModel;
    ViewAnimator viewAnimator;
    int label;
    boolean isfromVarient;
    public AddOnMenuAdapter(Context context, List<AddOnMainItem> item_list, boolean isfromVarient) {
        this.context = context;
        this.item_list = item_list;
        this.label = label;
        this.isfromVarient = isfromVarient;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;
        // The theme is fetched on every bind, so each row uses the current theme colours.
        themeModel = App.getMyTheme();
        holder1.item_name.setText(item_list.get(position).add_on_category_name);
        holder1.add_on_category_description.setText(item_list.get(position).add_on_category_description);
        holder1.item_name.setTextColor(Color.parseColor(themeModel.c_heading));
        holder1.add_on_category_description.setTextColor(Color.parseColor(themeModel.c_bodytext));
        // Only an exactly empty string hides the description; a string of spaces still leaves a
        // visible blank line.
        if (item_list.get(position).add_on_category_description.equals("")) {
            holder1.add_on_category_description.setVisibility(View.GONE);
        } else {
            holder1.add_on_category_description.setVisibility(View.VISIBLE);
        }
        // A new layout manager and nested adapter are made on every bind. A recycled row then
        // rebuilds its inner list from the current category's flags instead of showing the
        // previous category's items.
        holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder1.recyclerView.setAdapter(new AddOnItemAdapter(context, item_list.get(position), isfromVarient));

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Caches the category name, description and nested item list for a row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_name,add_on_category_description;
        RecyclerView recyclerView;
        View divider;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            add_on_category_description = itemView.findViewById(R.id.add_on_category_description);
            item_name = itemView.findViewById(R.id.item_name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

}
