/*
 * Lists the merchant's booklets for the current outlet and routes taps into two flows: opening a
 * booklet's coupon list, or starting a purchase. onCreateView reads the theme, outlet and user
 * details from App, then getData enqueues the booklet request. Its callback refills the shared
 * booklets list and installs a new BookLetAdapter bound to that same list. Buying goes through
 * buyIstart, which hands the booklet id and value to PaymentConfrm. The email popup path checks an
 * address, saves it through updateUserHome and then calls buyIstart, while sendBAckedForCheck
 * posts payment fields to verifychecksum and reports the reply as a toast.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.torletor.valteTo.activities.BookletCouponList;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.BookMainmodel;
import com.torletor.valteTo.models.BookletItem;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.PayCHeckSum;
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

public class BookletTab extends BaseFragment {
    RecyclerView recyclerView;
    UserDetailsMainMOdel mainMOdel;
    /**
     * getData clears and refills this one instance, and each adapter reads from the instance it
     * was given, so rows reflect whatever this list holds when they are bound.
     */
    public List<BookletItem> booklets = new ArrayList<>();
    TextView empty_view;
    ThemeModel themeModel;
    PayCHeckSum payModel;
    OutletModel outletModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_coupon, container, false);
        empty_view = view.findViewById(R.id.empty_view);
        themeModel = App.getMyTheme();
        // outletModel must be non-null before getData runs, because its id is dereferenced when
        // the request is built.
        outletModel = App.getMyOulet();
        HomeFragment.isTOrefresh = true;
        mainMOdel = App.getUserDetails();
        recyclerView = view.findViewById(R.id.recyclerView);

        // Called last because the callback uses empty_view, recyclerView and themeModel, which are
        // all assigned above.
        getData();

        return view;
    }

    /**
     * Requests booklets for the configured merchant and the current outlet; MyCallBack is
     * constructed with false and delivers the parsed reply to myResponse, where a null model is
     * treated as no connectivity.
     */
    private void getData() {
        new ApiManager().service.getBooklets(Constants.MERCHANT_ID,outletModel.id).enqueue(new MyCallBack<BaseModel<BookMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<BookMainmodel> model) {
                super.myResponse(model);
                // A null model leaves the list and any existing adapter untouched and only changes
                // the empty text.
                if (model == null) {
                    empty_view.setText("No internet connection");
                    return;
                }
                // Clearing before adding keeps a repeated load from duplicating rows, since the
                // adapter holds this same list instance. An error reply adds nothing, so the
                // theme's no-data text shows below.
                booklets.clear();
                if (!model.error)
                    booklets.addAll(model.data.booklets);
                // The layout manager and adapter are recreated on every non-null reply, so a
                // reload swaps in a fresh adapter instead of notifying the old one.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                empty_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                BookLetAdapter adapter=new BookLetAdapter(getActivity(),booklets);
                recyclerView.setAdapter(adapter);

                // Example: an error reply or an empty booklets array leaves size 0, so this branch
                // undoes the visibility set above, showing the theme's no-data text and hiding the
                // list.
                if (booklets.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(themeModel.No_data_found_text);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Binds each BookletItem to an item_booklet row; themeModel is read in onCreateViewHolder,
     * which runs before any bind of that holder, so it is set by the time onBindViewHolder uses
     * it.
     */
    public class BookLetAdapter extends RecyclerView.Adapter {
        List<BookletItem> booklets;
        Context context;
        ThemeModel themeModel;

        public BookLetAdapter(Context context, List<BookletItem> booklets) {
            this.context = context;
            this.booklets = booklets;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklet, parent, false);
            themeModel = App.getMyTheme();
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolderItemNew viewHolderItemNew = (ViewHolderItemNew) holder;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
            // theme's color values must be valid color strings.
            viewHolderItemNew.info.setTextColor(Color.parseColor(themeModel.c_bodytext));
            viewHolderItemNew.name.setTextColor(Color.parseColor(themeModel.c_heading));
            // The buy button is shown only when booklet_buy_permission is exactly "1"; any other
            // value hides it, and a null value throws here.
            if (themeModel.booklet_buy_permission.equals("1"))
                viewHolderItemNew.buy_button.setVisibility(View.VISIBLE);
            else
                viewHolderItemNew.buy_button.setVisibility(View.GONE);
            viewHolderItemNew.name.setText(booklets.get(position).booklet_name);
            // Builds text of the form "<count> Coupons for <value> only", with each number
            // formatted by App.getCommaSeparatedVal.
            viewHolderItemNew.info.setText(App.getCommaSeparatedVal(booklets.get(position).no_of_coupons) + " Coupons for " + App.getCommaSeparatedVal(booklets.get(position).booklet_value) + " only");
            viewHolderItemNew.rootvw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the row for 100 ms absorbs a fast double tap so BookletCouponList
                    // is not started twice; new Handler() posts to the looper of the thread
                    // running the click.
                    viewHolderItemNew.rootvw.setEnabled(false);
                    Intent intent = new Intent(context, BookletCouponList.class);
                    // The whole booklet is serialized with Gson under the "coupon" extra so the
                    // next activity can rebuild it from JSON.
                    intent.putExtra("coupon", new Gson().toJson(booklets.get(position)));
                    context.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolderItemNew.rootvw.setEnabled(true);
                        }
                    }, 100);
                }
            });
            buttonColor(viewHolderItemNew.buy_button,context);
            viewHolderItemNew.buy_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 100 ms debounce as the row; the re-enable is scheduled before buyIstart
                    // starts PaymentConfrm.
                    viewHolderItemNew.buy_button.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolderItemNew.buy_button.setEnabled(true);
                        }
                    }, 100);
                    buyIstart(booklets.get(position),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            return booklets.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name;
            TextView info;
            TextView buy_button;
            LinearLayout rootvw;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                rootvw = itemView.findViewById(R.id.root);
                name = itemView.findViewById(R.id.name);
                info = itemView.findViewById(R.id.info);
                buy_button = itemView.findViewById(R.id.buy_button);

            }
        }

    }





    /**
     * All extras are passed as strings: "ebooklet_id" is empty, "fromKaha" is "eblt", and
     * "booklet_id" and "Order_tot" come from string concatenation. For example, booklet_id 7 and
     * booklet_value 250 send "7" and "250".
     */
    private void buyIstart(final BookletItem topUpModel,String ebookletId) {
        Intent intent = new Intent(getActivity(), PaymentConfrm.class);
        intent.putExtra("ebooklet_id","");
        intent.putExtra("booklet_id",""+ topUpModel.booklet_id);
        intent.putExtra("fromKaha", "eblt");
        intent.putExtra("Order_tot", "" + topUpModel.booklet_value);
        startActivity(intent);
    }

  /**
   * Each gateway argument is turned into a string with toString, so all of them must be non-null;
   * the user id, merchant id, mobile and email come from mainMOdel, and the booklet id is sent as
   * a string.
   */
  private void sendBAckedForCheck(final BookletItem topUpModel, Object MID, Object ORDER_ID, Object CUST_ID, Object TXN_AMOUNT, Object CHANNEL_ID, Object INDUSTRY_TYPE_ID, Object WEBSITE, Object MOBILE_NO, Object EMAIL, Object CHECKSUMHASH, Object STATUS, Object RESPCODE, Object TXNID, Object BANKTXNID) {
        showDialog(getActivity(), "Processing your payment..");
        new ApiManager().service.verifychecksum("", "", "", "", RESPCODE.toString(), MID.toString(), TXNID.toString(), TXN_AMOUNT.toString(), ORDER_ID.toString(), "", STATUS.toString(), BANKTXNID.toString(), "", CHECKSUMHASH.toString(), mainMOdel.users.id,
                mainMOdel.cards.merchant_id, mainMOdel.users.mobile,"0",String.valueOf(topUpModel.booklet_id),mainMOdel.users.email).enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        // The progress dialog shown above is hidden on every path, both here and
                        // in onFailure.
                        hideDialog();
                        if (response.isSuccessful()) {
                            // A 2xx reply whose body has error set shows a fixed failure toast,
                            // and otherwise the server's message is shown; a null body would throw
                            // here.
                            if (response.body().error) {
                                showToast("Transaction Faild");
                            } else {
                                showToast(response.body().message);
                            }
                        } else {
                            // Non-2xx statuses are reported through showMyError, while network or
                            // parsing failures reach onFailure instead.
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    /**
     * Shows a themed dialog with an email field; the button dismisses it only when emailValidator
     * accepts the trimmed text, then changeEmail saves the address and continues into buyIstart.
     */
    private void showEmailpop(final BookletItem topUpModel) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_email);
        dialog.setCancelable(true);
        ImageView aa = dialog.findViewById(R.id.aa);
        TextView dontAskButton = dialog.findViewById(R.id.popup_dontask_button);
        final EditText popup_otp_edt = dialog.findViewById(R.id.popup_otp_edt);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setTextColor(Color.parseColor(themeModel.c_heading));
        dontAskButton.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(App.context, R.drawable.reward_bg_active), themeModel.c_button));
        aa.setImageDrawable(App.getItTint(ContextCompat.getDrawable(App.context, R.drawable.com_accountkit_email), themeModel.c_button));
        popup_otp_edt.setHintTextColor(Color.parseColor(themeModel.c_hint));
        popup_otp_edt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        dontAskButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (emailValidator(popup_otp_edt.getText().toString().trim())) {
                    dialog.dismiss();
                    changeEmail(topUpModel, popup_otp_edt.getText().toString().trim());
                } else {
                    showToast("Enter valid email");
                }
            }
        });

        dialog.show();
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on each call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Sends the profile fields already stored in mainMOdel together with the new email. On
     * success, the returned user details are saved as JSON under "user_data_valteto" before the
     * purchase continues, while this fragment's mainMOdel keeps the values it had.
     */
    private void changeEmail(final BookletItem topUpModel, final String email) {
        showDialog(getActivity(), "Updating email..");
        new ApiManager().service.updateUserHome(Constants.MERCHANT_ID, mainMOdel.users.id, mainMOdel.users.name,
                mainMOdel.users.address, mainMOdel.users.pincode, mainMOdel.users.marital, mainMOdel.users.dob, mainMOdel.users.anniversary_date,
                email, mainMOdel.users.gender).enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
            @Override
            public void myResponse(BaseModel<UserDetailsMainMOdel> model) {
                super.myResponse(model);
                hideDialog();
                // The dialog is already hidden at this point, so a null reply simply ends the flow
                // without continuing to the purchase.
                if (model == null)
                    return;
                if (!model.error) {
                    App.putString("user_data_valteto", new Gson().toJson(model.data));
                    buyIstart(topUpModel,email);

                } else {
                    showToast(model.message);
                }
            }
        });
    }



}
