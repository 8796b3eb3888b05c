/*
 * Builds the home screen as a vertical list of sections, each row chosen by its sectionType: 1 is
 * an auto-scrolling horizontal banner, 2 a titled horizontal strip, 3 a two-column grid of tiles,
 * and 4 a loader row. Paging is driven by binding the loader row: it reads the stored page
 * counters and, when pages remain, calls loadMore on the registered DynamicPaginationInterface.
 * For sections 1 to 3, each bind builds a fresh inner adapter and layout manager.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.Interfaces.DynamicPaginationInterface;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.DynamicHomeModel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.SpeedyLinearLayoutManager;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DynamicHomeAdapter extends RecyclerView.Adapter<DynamicHomeAdapter.DynamicHomeViewHolder> {


    public List<DynamicHomeModel> itemList;
    Context context;
    HomeFragment fragment;
    DynamicPaginationInterface dynamicPaginationInterface;


    public DynamicHomeAdapter(List<DynamicHomeModel> itemList, Context context, HomeFragment fragment) {
        this.itemList = itemList;
        this.fragment = fragment;
        this.context = context;

    }

    /**
     * Must be called before any sectionType 4 row binds, because that bind calls loadMore on this
     * interface when pages remain.
     */
    public void setInterface(DynamicPaginationInterface dynamicPaginationInterface) {
        this.dynamicPaginationInterface = dynamicPaginationInterface;
    }


    @Override
    public int getItemViewType(int position) {
        // Only sectionType 4 gets view type 1, the loader layout. Every other section shares view
        // type 0, so holders of sections 1, 2 and 3 are recycled between one another.
        return itemList.get(position).sectionType == 4 ? 1 : 0;
    }

    @NonNull
    @Override
    public DynamicHomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View itemVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false);
            return new DynamicHomeViewHolder(itemVIew);
        } else {
            // The loader layout uses the same holder class, and type 4 binding touches rev,
            // itemTitle and mpr. So item_loader must provide the dynamic_rev, speciality_heading
            // and loader ids.
            View itemVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loader, parent, false);
            return new DynamicHomeViewHolder(itemVIew);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull DynamicHomeViewHolder dynamicHomeViewHolder, int position) {

        DynamicHomeModel model = itemList.get(position);


        // Each branch sets the title visibility itself, because a holder recycled from another
        // type 0 section may still carry that section's title state.
        if (model.sectionType == 3) {
            dynamicHomeViewHolder.itemTitle.setVisibility(View.GONE);
            HomeBoxAdapter adapter = new HomeBoxAdapter(context, model.itemList);

            GridLayoutManager manager = new GridLayoutManager(context, 2);

            // Nested scrolling is turned off so the grid moves with the outer home list instead of
            // scrolling on its own.
            dynamicHomeViewHolder.rev.setNestedScrollingEnabled(false);
            dynamicHomeViewHolder.rev.setLayoutManager(manager);
            dynamicHomeViewHolder.rev.setAdapter(adapter);
        } else if (model.sectionType == 1) {
            dynamicHomeViewHolder.itemTitle.setVisibility(View.GONE);
            BanarAdapter adapter = new BanarAdapter(context, model.itemList, model.size);
            final SpeedyLinearLayoutManager linearLayout = new SpeedyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

            dynamicHomeViewHolder.rev.setLayoutManager(linearLayout);

            // Restarts the banner auto-scroll: cancels a pending start, then starts it again on this
            // bind's layout manager
            if (model.handlerAuto != null) {
                model.handlerAuto.removeCallbacksAndMessages(null);
            }
            // The handler is stored on the model, not the holder, so the next bind of that model
            // can find and cancel it. The runnable fires 3000 ms later, after setAdapter below has
            // already run.
            model.handlerAuto = new Handler();
            model.handlerAuto.postDelayed(new Runnable() {
                @Override
                public void run() {
                    model.autoScrollRecyclerView(linearLayout, dynamicHomeViewHolder.rev);
                }
            }, 3000);

            dynamicHomeViewHolder.rev.setAdapter(adapter);
        } else if (model.sectionType == 2) {
            OurSpecialitiesAdapter adapter = new OurSpecialitiesAdapter(context, model.itemList, fragment);

            // An empty title hides the heading, so a strip can appear with no header.
            dynamicHomeViewHolder.itemTitle.setVisibility(model.title.length() == 0 ? View.GONE : View.VISIBLE);
            dynamicHomeViewHolder.itemTitle.setText(model.title);
            dynamicHomeViewHolder.itemTitle.setTextColor(Color.parseColor(App.getMyTheme().c_heading));


            dynamicHomeViewHolder.rev.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            dynamicHomeViewHolder.rev.setAdapter(adapter);
        } else if (model.sectionType == 4) {
            dynamicHomeViewHolder.rev.setVisibility(View.GONE);
            dynamicHomeViewHolder.itemTitle.setVisibility(View.GONE);

            // Page state is not kept in the adapter. It is read back on every loader bind from the
            // JSON stored under DYNAMIC_HOME_TILES.
            DynamicHomeMainModel dynamicHomeMainModel = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);

            // The counters are compared with equals, so by content. For example, currentPage 2
            // with totalPage 5 shows the spinner and requests more, while 5 with 5 hides it and
            // requests nothing.
            if (!dynamicHomeMainModel.currentPage.equals(dynamicHomeMainModel.totalPage)) {
                dynamicHomeViewHolder.mpr.setVisibility(View.VISIBLE);
                dynamicPaginationInterface.loadMore();
            } else {
                dynamicHomeViewHolder.mpr.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class DynamicHomeViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rev;
        TextView itemTitle;

        LinearLayout root;
        MaterialProgressBar mpr;


        public DynamicHomeViewHolder(@NonNull View itemView) {
            super(itemView);

            rev = itemView.findViewById(R.id.dynamic_rev);
            itemTitle = itemView.findViewById(R.id.speciality_heading);
            mpr = itemView.findViewById(R.id.loader);
            root = itemView.findViewById(R.id.dynamic_item_root);
        }

    }

}
