/*
 * Builds a recursive, expandable category menu. Each row shows a category name and, when expanded,
 * a nested list of subcategories (another MenuSubAdapter) and a list of that category's items
 * (MenuItemAdapter). The expanded state lives on the model's isExpanded field, so a click flips it
 * and a short delayed notifyItemChanged rebinds the row, which then shows or hides the nested
 * container and turns the arrow. The level given to the constructor picks the name's text size,
 * and each child's category_type, parsed as an int, becomes the level of the nested adapters one
 * step down.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.OrderModule.Model.MenuCatagoryModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class MenuSubAdapter extends RecyclerView.Adapter {

    Context context;
    ThemeModel themeModel;
    List<MenuCatagoryModel> menuCatagoryModelList;
    ViewAnimator viewAnimator;
    /**
     * Level received from the constructor; values 1 to 4 each select a text size in
     * onBindViewHolder, and any other value leaves the size set by the layout.
     */
    int label;
    RecyclerView mainRv;
    public MenuSubAdapter(Context context, List<MenuCatagoryModel> menuCatagoryModelList, int level) {
        this.context = context;
        this.menuCatagoryModelList = menuCatagoryModelList;
        this.label=level;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_sub_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        themeModel= App.getMyTheme();
        // Level 1 gets text_size_large, 2 gets text_size_13, 3 gets text_size_mid and 4 gets
        // text_size_11, all read as pixel sizes and applied in pixel units.
        if (label==1){
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_large));
        }else if (label==2){
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        } else if (label==3){
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        } else if (label==4){
            holder.tvSupercat.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
        }


        // Color.parseColor throws IllegalArgumentException if the theme's c_heading is not a
        // colour string it can parse.
        holder.tvSupercat.setTextColor(Color.parseColor(themeModel.c_heading));

        holder.tvSupercat.setText(menuCatagoryModelList.get(position).name);
        holder.menu_item_main_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's current visibility decides the new state: GONE means the row was
                // collapsed, so the click expands it, and anything else collapses it.
                if (holder.orderSubMenuRv.getVisibility()==View.GONE){
                    menuCatagoryModelList.get(position).isExpanded=true;

                }else {
                    menuCatagoryModelList.get(position).isExpanded=false;
                }
                // Only the model changes here; the views follow when the rebind about 10 ms later
                // reruns onBindViewHolder, which reads isExpanded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                },10);
            }
        });

        // For example, an expanded row shows the nested container and turns the arrow 90 degrees,
        // while a collapsed row hides it and resets the arrow to 0.
        if (menuCatagoryModelList.get(position).isExpanded){
            holder.orderSubMenuRv.setVisibility(View.VISIBLE);
            holder.arrowImg.setRotation(90);
        }
        else {
            holder.arrowImg.setRotation(0);

            holder.orderSubMenuRv.setVisibility(View.GONE);
        }

        // A new child adapter is built on every bind, including the rebind after each toggle.
        // Integer.parseInt throws NumberFormatException if category_type is not a whole number.
        if(menuCatagoryModelList.get(position).category_list.size()>0) {
            MenuSubAdapter menuSubAdapter = new MenuSubAdapter(context, menuCatagoryModelList.get(position).category_list, Integer.parseInt(menuCatagoryModelList.get(position).category_type));
            holder.overview_sub_rv.setLayoutManager(new LinearLayoutManager(context));
            holder.overview_sub_rv.setAdapter(menuSubAdapter);
        }
        if(menuCatagoryModelList.get(position).item_list.size()>0) {
            MenuItemAdapter menuItemAdapter = new MenuItemAdapter(context, menuCatagoryModelList.get(position).item_list, Integer.parseInt(menuCatagoryModelList.get(position).category_type),false);
            holder.orderItemMenuRv.setLayoutManager(new LinearLayoutManager(context));
            holder.orderItemMenuRv.setAdapter(menuItemAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return menuCatagoryModelList.size();
    }

    /**
     * orderSubMenuRv is the rv_lay container whose visibility shows or hides the nested content;
     * overview_sub_rv holds subcategories and orderItemMenuRv holds items.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout orderSubMenuRv;
        RecyclerView overview_sub_rv,orderItemMenuRv;
        TextView tvSupercat;
        ImageView arrowImg;
        LinearLayout whole_view;
        View divider;
        LinearLayout menu_item_main_root;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderSubMenuRv = itemView.findViewById(R.id.rv_lay);
            overview_sub_rv = itemView.findViewById(R.id.overview_sub_rv);
            orderItemMenuRv = itemView.findViewById(R.id.overview_item_rv);
            arrowImg = itemView.findViewById(R.id.arrowImg);
            whole_view = itemView.findViewById(R.id.whole_view);
            tvSupercat = itemView.findViewById(R.id.foodCategoryName);
            menu_item_main_root = itemView.findViewById(R.id.menu_item_main_root);

        }
    }

    // Each position gets its own view type so nested lists are not recycled across rows.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
