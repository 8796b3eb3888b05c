/*
 * Lists the promotions for the current outlet, fetched once when the view is created and shown
 * through PromoAdapter, with this fragment receiving the row taps. A null reply shows a connection
 * message, while an error reply or an empty list shows the theme's no-data text. Tapping a promo
 * copies its fields into the static strings and opens a non-cancelable BottomSheetFragmentPROMO.
 */
package com.torletor.valteTo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.adapter.PromoAdapter;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.PromoMainMOdel;
import com.torletor.valteTo.models.PromoModel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class PromosTab extends BaseFragment implements PromoAdapter.ItemClickListner {

    RecyclerView recyclerView;
    List<PromoModel> list = new ArrayList<>();
    TextView empty_view, promo_code;
    /**
     * These hold the last tapped promo's details and are set in onClick right before the bottom
     * sheet opens.
     */
    public static String validDay = "";
    public static String validTym = "";
    public static String validYear = "";
    public static String promoCode = "";
    public static String promoName = "";
    public static String promoTC = "";

    ThemeModel themeModel;
    OutletModel outletModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_coupon, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        empty_view = view.findViewById(R.id.empty_view);
        themeModel = App.getMyTheme();
        outletModel = App.getMyOulet();


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Data loads only here, so coming back to the tab shows the list from the first load until
        // the view is created again.
        getdata();
        return view;
    }

    private void getdata() {
        // This request needs only the merchant and outlet ids, not the signed-in user.
        new ApiManager().service.getPromoList(Constants.MERCHANT_ID, outletModel.id)
                .enqueue(new MyCallBack<BaseModel<PromoMainMOdel>>(false) {
            @Override
            public void myResponse(BaseModel<PromoMainMOdel> promoMainMOdelBaseModel) {


                super.myResponse(promoMainMOdelBaseModel);
                if(promoMainMOdelBaseModel==null){
                    hideDialog();
                    empty_view.setText("No internet connection");
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {

                    if (promoMainMOdelBaseModel.error == false) {
                        // The list is cleared only on a successful reply. After an error reply the
                        // old items stay in the list, but the RecyclerView is hidden.
                        list.clear();
                        list.addAll(promoMainMOdelBaseModel.data.promos);
                        if (list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            empty_view.setText(themeModel.No_data_found_text);
                        } else {
                            setData();
                        }
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        empty_view.setText(themeModel.No_data_found_text);
                    }
                }
            }
        });
    }

    private void setData() {
        empty_view.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter gets the list object and this fragment, and onClick below receives the
        // PromoModel of the tapped row.
        PromoAdapter adapter = new PromoAdapter(getActivity(), list, this);
        adapter.setOnItemClick(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Copies the tapped promo into the static fields, with validYear taking the promo's end_date,
     * then shows a sheet that back presses and outside taps cannot close.
     */
    @Override
    public void onClick(PromoModel model) {
        promoCode = model.promo_code;
        promoName = model.promo_name;
        promoTC = model.terms;
        validDay = model.valid_days;
        validTym = model.valid_timing;
        validYear = model.end_date;
        BottomSheetFragmentPROMO bottomSheetFragmentPROMO = new BottomSheetFragmentPROMO();
        bottomSheetFragmentPROMO.setCancelable(false);
        bottomSheetFragmentPROMO.show(getActivity().getSupportFragmentManager(), bottomSheetFragmentPROMO.getTag());
    }
}
