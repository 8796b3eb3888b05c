/*
 * Shows one checkbox row per add-on item of a single add-on category, with the item's price, and
 * keeps each item's selected flag in step with its checkbox. When a box is ticked, it counts the
 * items already selected in that category. If the category's limit is enforced ("1") and that
 * count has reached the limit, it shows a toast and unticks the box. The flags are written onto
 * the item objects of the AddOnMainItem passed in, so any code holding that object sees the user's
 * choices.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class AddOnItemAdapter extends RecyclerView.Adapter {
    Context context;
    boolean isfromvarient;
    AddOnMainItem addon_item;
    ThemeModel themeModel;

    public AddOnItemAdapter(Context context, AddOnMainItem addon_item, boolean isfromvarient) {
        this.context = context;
        this.isfromvarient = isfromvarient;
        this.addon_item = addon_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_addon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;
        // The limit string is parsed on every bind, even when the limit is not enforced; a
        // non-numeric value throws NumberFormatException here.
        final int maxSelect = Integer.parseInt(addon_item.add_on_category_max_limit);
        themeModel = App.getMyTheme();
        holder1.item_name.setText(addon_item.addon_item.get(position).add_on_item_name);
        // Reads the static outlet model held by MenuFragmentV2. A permission of 0 disables the
        // checkbox so no add-on can be ticked.
        if (MenuFragmentV2.outletModel.online_order_permission_app == 0) {
            holder1.item_name.setEnabled(false);
        } else {
            holder1.item_name.setEnabled(true);
        }
        // Color.parseColor throws IllegalArgumentException if the theme string is not a colour it
        // recognises.
        holder1.item_name.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder1.itemPrice.setTextColor(Color.parseColor(themeModel.c_bodytext));
        // A recycled row shows this item's own flag; the old listener is dropped first so that
        // setting the tick writes nothing back.
        holder1.item_name.setOnCheckedChangeListener(null);
        holder1.item_name.setChecked(addon_item.addon_item.get(position).selected);
        holder1.item_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag for this position is still false at this point, so the count covers
                // only other selected items. With a limit of 2 and two items already chosen,
                // ticking a third gives a count of 2 >= 2, so it is rejected. With one item
                // chosen, 1 < 2 and the tick is accepted.
                if (isChecked) {
                    if (isInvalid(addon_item.addon_item, maxSelect) && addon_item.add_on_category_max_limit_permission.equals("1")) {
                        Toast.makeText(context, "Only up to "
                                + addon_item.add_on_category_max_limit + " item(s) can be selected from " + addon_item.add_on_category_name, Toast.LENGTH_SHORT).show();
                        // Unticking here fires this listener again with isChecked false, which
                        // only sets the already-false flag to false.
                        holder1.item_name.setChecked(false);
                        return;
                    } else {
                        // The position is captured when the row is bound, so the flag written is
                        // the one for the item this row last displayed.
                        addon_item.addon_item.get(position).selected = true;
                    }
                } else {
                    addon_item.addon_item.get(position).selected = false;
                }
            }
        });
        // The price string is parsed to a double and shown with two decimals in the default
        // locale, so "12.5" becomes "12.50", or "12,50" where the comma is the decimal mark.
        holder1.itemPrice.setText(String.format("%.2f", Double.parseDouble(addon_item.addon_item.get(position).add_on_item_price)));
    }

    /**
     * Counts every selected item in the category's list and reports true once that count is at or
     * above maxSelect. A maxSelect of 0 therefore blocks every tick while the limit is enforced.
     */
    private boolean isInvalid(List<AddOnItem> addon_item, int maxSelect) {
        int count = 0;
        for (AddOnItem item : addon_item) {
            if (item.selected) {
                count = count + 1;
            }
        }
        return count >= maxSelect;
    }


    @Override
    public int getItemCount() {
        // One row per add-on item in the category.
        return addon_item.addon_item.size();
    }

    /**
     * Caches the checkbox, which shows the item name, and the price label for a row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox item_name;
        TextView itemPrice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemPrice = itemView.findViewById(R.id.itemPrice);
            item_name = itemView.findViewById(R.id.item_name);
        }
    }
}
