/*
 * Lists the outlets held by App.getAllOulet() in a theme-coloured screen and lets the user pick
 * one. The adapter reads the activity's list field directly, so that list must be filled before
 * the adapter is attached. Tapping a row stores the chosen outlet as JSON under Constants.OUTLET
 * and returns its id to the caller with RESULT_FIRST_USER. It then empties the cart state kept in
 * MainHomeActivity's static fields and closes the screen. A separate helper, manageThemeData,
 * merges adjacent type-3 home sections and saves the result as JSON.
 */
package com.torletor.valteTo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.DynamicHomeModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OutLetSelection extends BaseActivity {
    ImageView backBtn;
    Toolbar toolbar;
    RecyclerView recyclerView;
    public  List<String> outLetList = new ArrayList<>();
    public  List<OutletModel> list = new ArrayList<>();
    ThemeModel themeModel;
    TextView go,toolbar_titel;
    boolean hasAlreadyClicked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_store_card);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        backBtn = findViewById(R.id.side_menu);
        themeModel= App.getMyTheme();

        // Clearing before addAll keeps a re-created activity from showing each outlet twice, since
        // the list is an instance field filled from the shared App copy.
        list.clear();
        list.addAll(App.getAllOulet().outlets);
        // The "myshek" flag is reset to false every time this screen is created.
        App.putBoolean("myshek",false);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        toolbar = findViewById(R.id.toolbar);
        toolbar_titel.setText("Select "+themeModel.footer_2);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, so every
        // theme colour used here must be a valid colour value.
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        backBtn.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        // The adapter gets no data of its own; getItemCount and onBindViewHolder read the outer
        // list on every call.
        SelectOutletAdapter selectOutletAdapter = new SelectOutletAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectOutletAdapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Builds a new section list in which each run of adjacent sections with sectionType 3
     * collapses into the first one of that run. Example: types [3, 3, 1, 3] become [3, 1, 3], and
     * the first 3 also holds the second one's items.
     */
    public void manageThemeData(DynamicHomeMainModel list) {
        List <DynamicHomeModel> mainList =new ArrayList<>();
        // Consecutive sections of type 3 are merged into a single section
        for (int i = 0; i < list.mainList.size(); i++) {
            if(mainList.size()>0&&mainList.get(mainList.size()-1).sectionType==list.mainList.get(i).sectionType
                    &&mainList.get(mainList.size()-1).sectionType==3){
                // The kept section is the same object as in the input, so addAll also grows that
                // section's itemList inside the passed-in model.
                mainList.get(mainList.size()-1).itemList.addAll(list.mainList.get(i).itemList);
            }else {
                mainList.add(list.mainList.get(i));
            }
        }
        DynamicHomeMainModel mainModel = new DynamicHomeMainModel();
        mainModel.mainList=mainList;
        mainModel.currentPage=list.currentPage;
        mainModel.totalPage=list.totalPage;
        // The page counters are copied unchanged, so only the section grouping differs from the
        // input when it is stored under Constants.DYNAMIC_HOME_TILES.
        App.putString(Constants.DYNAMIC_HOME_TILES,new Gson().toJson(mainModel));
    }

    private class SelectOutletAdapter extends RecyclerView.Adapter {
        Context context;

        public SelectOutletAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_outlet_select, viewGroup, false);

            return new ViewHolderItemNew(v);

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder1, final int position) {

            ViewHolderItemNew holder11=(ViewHolderItemNew)holder1;
            holder11.name.setText(list.get(position).outletname);
 Glide.with(context)
                    .load(list.get(position).outlet_image)
                    .placeholder(R.drawable.img_not_available)
                    .dontAnimate()
                    .into(holder11.imageView);

            // A row's colour depends only on the outlet's own selected flag; tapping a row does
            // not change that flag or redraw the list.
            if (list.get(position).selected) {
                holder11.tot_view.setBackgroundColor(context.getResources().getColor(R.color.btn_background));
            } else
                holder11.tot_view.setBackgroundColor(context.getResources().getColor(R.color.white));

            holder11.tot_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the first tap, every later tap in this activity instance returns here.
                    // A quick double tap therefore cannot store a second outlet or reset the cart
                    // twice before finish takes effect.
                    if (hasAlreadyClicked)
                        return;
                    hasAlreadyClicked=true;
                        // The full outlet is saved as JSON for later reads, but the result extra
                        // carries only the id, itself passed through Gson.
                        App.putString(Constants.OUTLET,new Gson().toJson(list.get(position)));
                        Intent intent = new Intent();
                        intent.putExtra(Constants.OUTLET,new Gson().toJson(list.get(position).id));
                        setResult(RESULT_FIRST_USER, intent);
                        // Choosing an outlet empties the shared cart. The item list is cleared,
                        // the quantity and price are zeroed, saveToCart(0) is called and
                        // savedOutletId goes back to 0.
                        MainHomeActivity.cartItemList.clear();
                        MainHomeActivity.totalQty=0;
                        MainHomeActivity.totPrice=0.0;
                        MainHomeActivity.saveToCart(0);
                        MainHomeActivity.savedOutletId=0;
                        finish();

                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView date,rdm,rev,name;
            LinearLayout tot_view;
            CircleImageView imageView;

            public ViewHolderItemNew(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.credits_tv);
                tot_view = itemView.findViewById(R.id.tot);
                imageView= itemView.findViewById(R.id.img);

            }
        }

    }

}
