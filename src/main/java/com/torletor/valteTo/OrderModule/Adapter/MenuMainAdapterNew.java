/*
 * Builds the menu as a list of top-level categories. Each row shows a heading coloured from the
 * app theme, a nested list of sub-categories through MenuSubAdapter and a nested list of items
 * through MenuItemAdapter. Nested adapters and layout managers are created anew on every bind from
 * the category's own lists. A recycled row therefore never keeps the lists of the category it
 * showed before.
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

import com.torletor.valteTo.OrderModule.Model.MenuCatagoryModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class MenuMainAdapterNew extends RecyclerView.Adapter{



    /**
     * Overwritten with App.getMyTheme() on every bind, so rows bound after a theme change use the
     * new heading colour.
     */
    ThemeModel themeModel;
    Context context;
    /**
     * Public and stored as passed, so getItemCount and binding read whatever this list holds at
     * that moment.
     */
    public List<MenuCatagoryModel> catagory_list = new ArrayList<>();


    public MenuMainAdapterNew(Context context, List<MenuCatagoryModel> catagory_list) {
        this.catagory_list = catagory_list;
        this.context=context;


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_main_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder=(MyViewHolder)holder;
        themeModel = App.getMyTheme();
        viewHolder.tvSupercat.setText(catagory_list.get(position).name);
        // Color.parseColor throws IllegalArgumentException when c_heading is not a colour string
        // such as "#RRGGBB" or a known colour name, so a bad theme value fails the bind.
        viewHolder.tvSupercat.setTextColor(Color.parseColor(themeModel.c_heading));
        // The nested adapters are set only when their lists are non-empty; otherwise a recycled
        // row's nested list is emptied. category_list and item_list must be non-null.
        if (catagory_list.get(position).category_list.size() > 0) {

            MenuSubAdapter subProductAdapter = new MenuSubAdapter(context, catagory_list.get(position).category_list, 1);
            viewHolder.orderSubMenuRv.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.orderSubMenuRv.setAdapter(subProductAdapter);
        } else {
            viewHolder.orderSubMenuRv.setAdapter(null);
        }

        if (catagory_list.get(position).item_list.size() > 0) {
            // The category's isFeature value is passed to MenuItemAdapter along with its item
            // list.
            MenuItemAdapter itemsAdapter = new MenuItemAdapter(context, catagory_list.get(position).item_list, 1,catagory_list.get(position).isFeature);
            viewHolder.item_rv.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.item_rv.setAdapter(itemsAdapter);
        } else {
            viewHolder.item_rv.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return catagory_list.size();
    }


    /**
     * Finds the heading and the two nested lists by id once, when it is created; binding then only
     * swaps their text, colour and adapters.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        RecyclerView orderSubMenuRv,item_rv;
        TextView tvSupercat;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            item_rv = itemView.findViewById(R.id.item_rv);
            orderSubMenuRv = itemView.findViewById(R.id.orderSubMenuList);
            tvSupercat = itemView.findViewById(R.id.typeOfFoods);
        }
    }
}
