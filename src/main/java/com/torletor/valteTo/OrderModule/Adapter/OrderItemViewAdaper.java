/*
 * Shows a read-only line for each ordered item: name, quantity, unit rate including add-ons,
 * discount and line total. All amounts go through MenuFragmentV2.getCurrencyFormat as strings, and
 * every text uses the theme's body text colour.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class OrderItemViewAdaper extends RecyclerView.Adapter {

    Context context;
    ThemeModel themeModel;
    List<MenuItemModel> list;

    public OrderItemViewAdaper(Context context, List<MenuItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_view, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        themeModel = App.getMyTheme();
        holder.item_name.setText(list.get(i).item_name);
        holder.qty.setText(String.valueOf(list.get(i).item_qty));
        // The rate is per unit and is not multiplied by quantity: the marked price plus every
        // add-on price, from getAddonAddedvalue.
        holder.rate.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(OrderItemViewAdaper.getAddonAddedvalue(list.get(i).addOnlist, list.get(i).item_marked_price))));

        // Discount is quantity times the marked price minus the selling price. For example, qty 2,
        // marked "120" and selling "100" give 2 × 20 = 40.0. Non-numeric price strings throw
        // NumberFormatException.
        holder.discount.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(list.get(i).item_qty * (Double.parseDouble(list.get(i).item_marked_price) - Double.parseDouble(list.get(i).item_selling_price)))));
        // Line total is totPrice times quantity, for example 150.0 × 3 = 450.0.
        holder.itemPrice.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(list.get(i).totPrice * list.get(i).item_qty)));

        holder.item_name.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.qty.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.discount.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.rate.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.itemPrice.setTextColor(Color.parseColor(themeModel.c_bodytext));
    }

    /**
     * Adds up the price of every add-on item in every group, then adds the marked price. For
     * example, groups [20, 10] and [5] with marked "100" give 35 + 100 = 135.0. An empty list
     * returns just the marked price.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnlist, String item_marked_price) {
        double addonValue = 0.0;
        for (AddOnMainItem addOnMainItem : addOnlist) {

            for (AddOnItem addOnItem : addOnMainItem.addon_item) {

                addonValue = addonValue +  Double.parseDouble(addOnItem.add_on_item_price);
            }
        }

        return addonValue + Double.parseDouble(item_marked_price);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_name, qty, discount, rate, itemPrice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            itemPrice = itemView.findViewById(R.id.itemPrice);
            item_name = itemView.findViewById(R.id.item_name);
            discount = itemView.findViewById(R.id.discount);
            rate = itemView.findViewById(R.id.rate);
            qty = itemView.findViewById(R.id.qty);


        }
    }
}
