/*
 * Renders the menu as one row per super-category. Each row holds the super-category's name and a
 * vertical nested RecyclerView of its categories, handed to a SuperCatAdapter together with the
 * fragment. Theme colours are read when a holder is created and used on bind.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.MenuFragment;
import com.torletor.valteTo.models.MenuMainmodel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class MenuMainAdapter extends RecyclerView.Adapter {
    List<MenuMainmodel> menuMainmodelList;
    Context context;
    SuperCatAdapter adapter;
    ThemeModel themeModel;
    MenuFragment fragment;

    public MenuMainAdapter(Context context,List<MenuMainmodel>menuMainmodelList,MenuFragment fragment) {
        this.context = context;
        this.menuMainmodelList=menuMainmodelList;
        this.fragment=fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_menu_main, viewGroup, false);
        // Must be set before onBindViewHolder reads c_heading; RecyclerView always creates a
        // holder before binding it.
        themeModel= App.getMyTheme();
        return new ViewHolderItemNew(view1);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder eholder, final int position) {
        ViewHolderItemNew holder=(ViewHolderItemNew)eholder;
        holder.name.setText(menuMainmodelList.get(position).supercategory_name);
        holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
        // A new adapter and layout manager are built on every bind, so a recycled row is refilled
        // with the new position's categories. The adapter field holds only the most recently bound
        // one.
        adapter=new SuperCatAdapter(context,menuMainmodelList.get(position).category,fragment);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);
      

    }

    @Override
    public int getItemCount() {
        return menuMainmodelList.size();
    }

    /**
     * Only name and recyclerView are looked up here; the other fields stay null.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, knowtxt, details;
        LinearLayout knowmore;
        RecyclerView recyclerView;
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            recyclerView=itemView.findViewById(R.id.recyclerView);
        }
    }

}
