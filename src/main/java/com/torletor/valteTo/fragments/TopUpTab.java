/*
 * Shows the outlet's wallet top-up packs and starts a purchase of one through PaymentConfrm.
 * onCreateView sets HomeFragment's refresh flag and calls getData, which fills the shared list and
 * hands it to TopUpAdapter. Each row shows the pack's name and a credit-for-price line, with a buy
 * button that shows only when the theme allows wallet buying. showEmailpop validates an email,
 * changeEmail saves it to the user profile and caches the result, and then the purchase starts.
 * sendBAckedForCheck forwards payment gateway response fields to the server's checksum check and
 * reports the outcome in a toast.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.PaymentConfrm;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.PayCHeckSum;
import com.torletor.valteTo.models.TopUpModel;
import com.torletor.valteTo.models.TopupMainModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpTab extends BaseFragment
{

    RecyclerView recyclerView;
    TextView empty_view;
    public List<TopUpModel> list = new ArrayList<>();
    ThemeModel themeModel;
    OutletModel outletModel;
    UserDetailsMainMOdel mainMOdel;
    /**
     * Declared but never assigned in this class.
     */
    PayCHeckSum payModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.activity_coupon, container, false);
        empty_view = (TextView) rootview.findViewById(R.id.empty_view);
        themeModel = App.getMyTheme();
        outletModel = App.getMyOulet();
        mainMOdel = App.getUserDetails();
        // Set on every creation of this view, before the fetch starts.
        HomeFragment.isTOrefresh=true;
        getData();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootview;
    }

    /**
     * The loading dialog shown here is hidden first thing in the callback. A null model shows the
     * no-connection message, and both an error model and an empty list show the theme's no-data
     * text with the list hidden.
     */
    private void getData()
    {
        showDialog(getActivity());
        new ApiManager().service.getTopUpList(Constants.MERCHANT_ID, outletModel.id)
                .enqueue(new MyCallBack<BaseModel<TopupMainModel>>(false)
                {
                    @Override
                    public void myResponse(BaseModel<TopupMainModel> model)
                    {
                        hideDialog();
                        super.myResponse(model);
                        if (model == null)
                        {
                            empty_view.setText("No internet connection");
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        if (!model.error)
                        {
                            list.clear();
                            list.addAll(model.data.topup);
                            if (list.size() == 0)
                            {
                                empty_view.setText(themeModel.No_data_found_text);
                                empty_view.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else
                                setDAta();
                        }
                        else
                        {
                            empty_view.setText(themeModel.No_data_found_text);
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Makes a new adapter on each successful load over the same list instance that getData
     * refilled.
     */
    private void setDAta()
    {
        empty_view.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        TopUpAdapter adapter = new TopUpAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
    }

    public class TopUpAdapter extends RecyclerView.Adapter
    {
        Context context;
        List<TopUpModel> list;

        public TopUpAdapter(Context context, List<TopUpModel> list)
        {

            this.context = context;
            this.list = list;
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder
        {
            ImageView go;
            TextView rev;
            TextView buy_button;
            LinearLayout tot_view;
            TextView name;
            TextView heading;

            public ViewHolderItemNew(View itemView)
            {
                super(itemView);
                buy_button = itemView.findViewById(R.id.buy_button);
                name = itemView.findViewById(R.id.info);
                heading = itemView.findViewById(R.id.heading);


            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offer, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position)
        {
            final ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;

            // The credit and price each go through App.getCommaSeparatedVal and are joined with
            // the theme's credit text and the words "for" and "only".
            String txt=App.getCommaSeparatedVal(list.get(position).credit)+" "+ themeModel.credit_text_custom+" for  "+App.getCommaSeparatedVal(list.get(position).price)+ " only";

            holder.name.setText(txt);
            holder.name.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.heading.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.heading.setText(list.get(position).name);

            buttonColor(holder.buy_button, context);
            // Only the exact string "1" shows the buy button; any other value hides it, and a null
            // value would throw on equals.
            if (themeModel.ewallet_buy_permission.equals("1"))
                holder.buy_button.setVisibility(View.VISIBLE);
            else
                holder.buy_button.setVisibility(View.GONE);

            holder.buy_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The button is disabled for 100 ms to absorb a second quick tap; the Handler
                    // is made in the click handler on the main thread, so the re-enable runs there
                    // too.
                    holder.buy_button.setEnabled(false);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            holder.buy_button.setEnabled(true);
                        }
                    }, 100);

                    // position is captured as final. The pack is read from the adapter's list at click
                    // time.
                    buyIstart(list.get(position),"");
                }
            });


        }


        @Override
        public int getItemCount()
        {
            return list.size();
        }
    }

    /**
     * Passes the pack id as a string under "ebooklet_id", an empty "booklet_id", the marker "eblt"
     * under "fromKaha" and the pack's price as the order total.
     */
    private void buyIstart(TopUpModel model, String email) {


        Intent intent = new Intent(getActivity(), PaymentConfrm.class);
        intent.putExtra("ebooklet_id", model.id+"");
        intent.putExtra("booklet_id", "");
        intent.putExtra("fromKaha", "eblt");
        intent.putExtra("Order_tot", model.price);


        startActivity(intent);
    }


    /**
     * Each gateway value arrives as an Object and is sent with toString, so any null argument
     * throws before the call is made. The fields go to verifychecksum in a different order from
     * the parameters, followed by the user id, the card's merchant id, the mobile number, the pack
     * id, "0" and the email.
     */
    private void sendBAckedForCheck(TopUpModel payOnLineModel, final Object MID, final Object TXN_AMOUNT
            , final Object CURRENCY, final Object PAYMENTMODE, final Object WEB, final Object ORDER_ID, final Object TXNID,
                                    final Object BANKTXNID, final Object RESPCODE, final Object RESPMSG, final Object BANKNAME,
                                    final Object STATUS, final Object GATEWAYNAME, final Object TXNDATE, final Object CHECKSUMHASH
    )
    {
        showDialog(getActivity(), "Processing your payment..");
        new ApiManager().service.verifychecksum(GATEWAYNAME.toString(),
                RESPMSG.toString(),
                BANKNAME.toString(),
                PAYMENTMODE.toString(),
                RESPCODE.toString(),
                MID.toString(),
                TXNID.toString(),
                TXN_AMOUNT.toString(),
                ORDER_ID.toString(),
                CURRENCY.toString(),
                STATUS.toString(),
                BANKTXNID.toString(),
                TXNDATE.toString(),
                CHECKSUMHASH.toString(),
                mainMOdel.users.id,
                mainMOdel.cards.merchant_id,
                mainMOdel.users.mobile,
                payOnLineModel.id + "",
                "0",mainMOdel.users.email).
                enqueue(new Callback<BaseModel>()
                {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response)
                    {
                        hideDialog();
                        // A 2xx response with error set shows a fixed failure toast, otherwise the
                        // server's message; a non-2xx response calls showMyError and a network
                        // failure calls showApiFailure.
                        if (response.isSuccessful())
                        {
                            if (response.body().error)
                            {
                                showToast("Transaction Faild");
                            } else
                            {
                                showToast(response.body().message);
                            }
                        } else
                        {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t)
                    {
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    /**
     * The button is tinted with c_button, and so is the email icon; the dialog can be cancelled,
     * and it is dismissed only after a valid email is entered.
     */
    private void showEmailpop(final TopUpModel payOnLineModel)
    {

        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popup_email);
        dialog2.setCancelable(true);
        final ImageView aa = dialog2.findViewById(R.id.aa);
        TextView pop_not_now_btn = (TextView) dialog2.findViewById(R.id.popup_dontask_button);
        final EditText popup_otp_edt = (EditText) dialog2.findViewById(R.id.popup_otp_edt);
        TextView tv = (TextView) dialog2.findViewById(R.id.txt);

        tv.setTextColor(Color.parseColor(themeModel.c_heading));


        Drawable den = App.getItTint(ContextCompat.getDrawable(App.context, R.drawable.reward_bg_active), themeModel.c_button);
        Drawable wer = App.getItTint(ContextCompat.getDrawable(App.context, R.drawable.com_accountkit_email), themeModel.c_button);


        pop_not_now_btn.setBackgroundDrawable(den);
        aa.setImageDrawable(wer);



        popup_otp_edt.setHintTextColor(Color.parseColor(themeModel.c_hint));
        popup_otp_edt.setTextColor(Color.parseColor(themeModel.c_bodytext));

        pop_not_now_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
              // The input is trimmed before it is validated and again before it is sent, so
              // surrounding spaces never reach the server.
              if(emailValidator(popup_otp_edt.getText().toString().trim()))
              {
                  dialog2.dismiss();
                  changeEmail(payOnLineModel,popup_otp_edt.getText().toString().trim());

              }
              else
                  showToast("Enter valid email");

            }
        });

        dialog2.show();
    }



    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }


    /**
     * Every other profile field is sent again from the stored details unchanged, so only the email
     * is new. A null model only hides the dialog, and an error model shows the server's message
     * without starting the purchase.
     */
    private void changeEmail(final TopUpModel payOnLineModel,final String eMail)
    {
        showDialog(getActivity(),"Updating email..");
        new ApiManager().service.updateUserHome(Constants.MERCHANT_ID,
                mainMOdel.users.id, mainMOdel.users.name,
                mainMOdel.users.address, mainMOdel.users.pincode,
                mainMOdel.users.marital, mainMOdel.users.dob,
                mainMOdel.users.anniversary_date, eMail, mainMOdel.users.gender).
                enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true)
                {
                    @Override
                    public void myResponse(BaseModel<UserDetailsMainMOdel> model)
                    {
                        super.myResponse(model);
                        hideDialog();
                        if (model == null)
                        {

                            return;
                        }
                        if (!model.error)
                        {
                            String userDtat = new Gson().toJson(model.data);
                            // The returned profile is cached as JSON under "user_data_valteto"
                            // before the purchase starts.
                            App.putString("user_data_valteto", userDtat);
                            buyIstart(payOnLineModel,eMail);

                        } else
                        {
                            showToast(model.message);
                        }
                    }
                });
    }


}
