/*
 * Shows an outlet's menu screen: each resume reads the theme and outlet list from App, styles the
 * toolbar with the outlet name, logo and colours, then fetches that outlet's menu into a list
 * bound to MenuMainAdapter. Once the menu arrives, every category and sub-category is walked to
 * collect entries flagged as bestsellers, which are sorted and shown in a second list through
 * MenuHighLightAdapter. Tapping the outlet header opens OutLetSelection when there is more than
 * one outlet. A result code of 1 from that screen sets a flag, so the next onResume refreshes the
 * home activity instead of reloading this view.
 */
package com.torletor.valteTo.fragments.newFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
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
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.adapter.MenuHighLightAdapter;
import com.torletor.valteTo.adapter.MenuMainAdapter;
import com.torletor.valteTo.fragments.BaseFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.MenuBaseMainmodel;
import com.torletor.valteTo.models.MenuMainmodel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.SubCatListITem;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuFragment extends BaseFragment implements DataChangedListener {
    RecyclerView recyclerView, recyclerViewHighLight;
    private Toolbar toolbar;
    TextView  outletname, empty_view,bestsltxt;
    LinearLayout bestslr_lay;
    MenuMainAdapter adapter;
    MenuHighLightAdapter adapter2;
    /**
     * Shared with MenuMainAdapter by reference, so it is only cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<MenuMainmodel> menuMainmodelList = new ArrayList<>();
    /**
     * Passed by reference to MenuHighLightAdapter; refilled in place on every highlight pass.
     */
    List<SubCatListITem> bestSellerLisTList = new ArrayList<>();
    OutletMainmodel allappModel;
    OutletModel outletModel;
    ThemeModel themeModel;
    CircleImageView logo;
    ImageView back;
    NestedScrollView root;
    LinearLayout out_let_select;
    public List<OutletModel> outLetList = new ArrayList<>();
    /**
     * Set by onActivityResult after an outlet is picked and consumed by the next onResume, which
     * clears it again.
     */
    private boolean toRefreshData = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds views here; all content is filled later by setView, which onResume calls.
        View rootView = inflater.inflate(R.layout.layout_menu, container, false);
        themeModel = App.getMyTheme();
        outletModel = App.getMyOulet();
        root = rootView.findViewById(R.id.root);
        HomeFragment.isTOrefresh = false;
        out_let_select = (LinearLayout) rootView.findViewById(R.id.out_let_select);
        empty_view = (TextView) rootView.findViewById(R.id.empty_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        logo=(CircleImageView)rootView.findViewById(R.id.logo);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        outletname = rootView.findViewById(R.id.outletname);
        bestsltxt = rootView.findViewById(R.id.bestsltxt);
        bestslr_lay = rootView.findViewById(R.id.bestslr_lay);
        recyclerViewHighLight = rootView.findViewById(R.id.recyclerViewHighLight);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a new outlet is chosen, the activity's footer, theme and the home screen's reload
        // flag are updated instead of reloading here; a null activity makes these casts throw
        // NullPointerException, which is swallowed.
        if (toRefreshData) {
            ((MainHomeActivity) getActivity()).setUpFooter(3);
            HomeFragment.reloadScreen = true;
            toRefreshData = false;
            try {
                ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                ((MainHomeActivity) getActivity()).setMyTheme();
            }catch (NullPointerException e){

            }
        } else {
            setView();
        }
    }

    public void setView() {
        themeModel = App.getMyTheme();
        allappModel = App.getAllOulet();
        outLetList.clear();
        outLetList.addAll(allappModel.outlets);
        // Falls back to an empty OutletModel when there are no outlets or no stored outlet; for
        // example, with three outlets but getMyOulet returning null, the name and image come from
        // a blank model.
        outletModel = outLetList.size()==0? new OutletModel():App.getMyOulet()==null? new OutletModel():App.getMyOulet();
        outletname.setText(outletModel.outletname+ "  ");
        // The arrow hint is shown only when switching is possible, tinted with the toolbar colour;
        // any failure while loading or tinting just leaves it off.
        if (outLetList.size() > 1) {
            try {
                Drawable img = App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.right_icon), themeModel.c_toolbar);
                outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            } catch (Exception e) {
            }
        } else {
            outletname.setCompoundDrawables(null, null, null, null);
        }
        out_let_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling on tap blocks a double launch; with fewer than two outlets it returns
                // before the re-enable, so the header stays disabled, as it already was.
                out_let_select.setEnabled(false);
                if (outLetList.size() < 2)
                    return;
                Intent intent = new Intent(getActivity(), OutLetSelection.class);
                // request code for the outlet selection screen
                startActivityForResult(intent, Constants.OUTLETS_SELECTION);
                // Re-enables the header 300 ms after the selection screen is started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        out_let_select.setEnabled(true);
                    }
                }, 300);
            }
        });


        out_let_select.setEnabled(outLetList.size() > 1);
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so every
        // theme colour used here must be a valid colour value.
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        Glide.with(getActivity())
                .load(outletModel.outlet_image)
                .placeholder(R.drawable.img_not_available)
                .dontAnimate()
                .into(logo);

        outletname.setTextColor(Color.parseColor(themeModel.c_toolbar));
        bestsltxt.setTextColor(Color.parseColor(themeModel.c_heading));
        bestsltxt.setText(themeModel.featured_item_name);
        //initiate list
        adapter = new MenuMainAdapter(getActivity(), menuMainmodelList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        //Make call
        getMenuData();
    }


    private void getMenuData() {
        // The dialog stays up until the response callback calls hideDialog, which is its first
        // step.
        showDialog(getActivity(), "Loading..");
        new ApiManager().service.getOutletMenu(Constants.MERCHANT_ID, outletModel.id).enqueue(new MyCallBack<BaseModel<MenuBaseMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<MenuBaseMainmodel> o) {
                super.myResponse(o);
                hideDialog();
                // A null response is treated as no connectivity: the whole content area is hidden
                // and only the message shows.
                if (o == null) {
                    empty_view.setText("No internet connection");
                    empty_view.setVisibility(View.VISIBLE);
                    root.setVisibility(View.GONE);
                    return;
                }
                // Replaces the contents in place so the adapter built in setView sees the new
                // items.
                menuMainmodelList.clear();
                menuMainmodelList.addAll(o.data.menu);
                if (menuMainmodelList.size() == 0) {
                    root.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(themeModel.No_data_found_text);
                } else {
                    root.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                if (menuMainmodelList.size() != 0) {
                    // Highlights are built on a later main-thread message, after the menu list
                    // refresh; setHighlightItem itself posts once more before doing the work.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setHighlightItem();
                        }
                    });
                }
            }
        });
    }

    private void setHighlightItem() {

        // Cleared at once, but refilled only when the posted runnable runs, so the highlight
        // adapter briefly holds an empty list.
        bestSellerLisTList.clear();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < menuMainmodelList.size(); i++) {
                    for (int j = 0; j < menuMainmodelList.get(i).category.size(); j++) {
                        for (int k = 0; k < menuMainmodelList.get(i).category.get(j).sub_category.size(); k++) {
                            SubCatListITem model = menuMainmodelList.get(i).category.get(j).sub_category.get(k);
                            // Entries marked is_sub_sub add their nested items that are flagged as
                            // bestsellers, while other entries are added themselves; an entry
                            // counts only when its bestseller string equals "1".
                            if (model.is_sub_sub) {
                                for (int p = 0; p < model.item.size(); p++) {
                                    if (model.item.get(p).bestseller.equals("1")) {
                                        bestSellerLisTList.add(model.item.get(p));
                                    }
                                }

                            } else {
                                if (model.bestseller.equals("1"))
                                    bestSellerLisTList.add(model);
                            }
                        }
                    }
                }
                // With no bestsellers the section is hidden and its adapter told of the cleared
                // list before returning early.
                if (bestSellerLisTList.size()==0){
                    bestslr_lay.setVisibility(View.GONE);
                    bestsltxt.setVisibility(View.GONE);
                    if (adapter2 != null)
                        adapter2.notifyDataSetChanged();
                    return ;
                }
                // Orders by ascending bestseller_priority, then by item name ignoring case; for
                // example, priorities 2 and 1 put the 1 first, and equal priorities order "apple"
                // before "Banana".
                Collections.sort(bestSellerLisTList, new Comparator<SubCatListITem>() {
                    @Override
                    public int compare(SubCatListITem o1, SubCatListITem o2) {
                        if (o1.bestseller_priority > o2.bestseller_priority)
                            return 1;
                        if (o1.bestseller_priority < o2.bestseller_priority)
                            return -1;
                        if (o1.bestseller_priority == o2.bestseller_priority)
                            return o1.item_name.compareToIgnoreCase(o2.item_name);
                        else return 0;
                    }
                });


                if (bestSellerLisTList.size() == 0){
                    bestslr_lay.setVisibility(View.GONE);
                    bestsltxt.setVisibility(View.GONE);
                }
                else{
                    bestslr_lay.setVisibility(View.VISIBLE);
                    bestsltxt.setVisibility(View.VISIBLE);
                }
                if (bestSellerLisTList.size() > 0) {
                    // A fresh layout manager and adapter are set on every pass that finds
                    // bestsellers, replacing any earlier adapter2.
                    recyclerViewHighLight.setLayoutManager(new LinearLayoutManager(getActivity()));
                    adapter2 = new MenuHighLightAdapter(getActivity(), bestSellerLisTList, true, MenuFragment.this);
                    recyclerViewHighLight.setAdapter(adapter2);

                }

            }
        });


    }

    @Override
    public void dataChanged(int logic) {
        // The logic argument is ignored; any change rebuilds the footer and the whole view, and
        // errors such as a detached or differently typed activity are swallowed.
        try {
            ((MainHomeActivity) getActivity()).setUpFooter(3);
            setView();
        }catch (Exception e){

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 for the outlet request marks a refresh; any other code leaves
        // the flag false, so onResume simply reloads the current outlet's view.
        if (requestCode == Constants.OUTLETS_SELECTION) {
            if (resultCode == 1) {
                toRefreshData = true;
            }

        }
    }
}
