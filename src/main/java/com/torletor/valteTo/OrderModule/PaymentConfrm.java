/*
 * Lets the user pay either an order total or, when the "fromKaha" extra is "eblt", a booklet
 * purchase. Payment goes through whichever of Paytm and Razorpay the current outlet lists.
 * onCreate shows one row for each listed gateway, and the pay button picks a path from the checked
 * radio button. Each path asks the server for order data, opens the gateway SDK, and then sends
 * the gateway's result back to the server for verification. Paytm answers through a
 * PaymentResponseInterface callback, while Razorpay answers through this activity's
 * onPaymentSuccess and onPaymentError. paytmModel and razorModel, set in onCreate, supply the
 * gateway ids and keys that every later step uses.
 */
package com.torletor.valteTo.OrderModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.OrderModule.Model.MyCartModel;
import com.torletor.valteTo.OrderModule.Model.PaymentModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.BaseModel;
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

import org.json.JSONObject;

/**
 * Implements PaymentResultWithDataListener because startPayment opens Razorpay Checkout with this
 * activity, and Checkout reports its result to onPaymentSuccess or onPaymentError.
 */
public class PaymentConfrm extends BaseActivity implements PaymentResultWithDataListener {

    LinearLayout paytm_lay, cart_lay;
    TextView settleNewBill, cancel, textView1, textView2;
    LinearLayout razor_lay;
    private static final String TAG = "PaymentConfrm";
    RadioButton rb_paytm, rb_razor;
    OutletModel outletItem;
    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;
    public List<PaymentModel> payment_methods = new ArrayList<>();
    /**
     * These start as blank models, and the loop in onCreate replaces each one with the outlet's
     * matching entry.
     */
    PaymentModel paytmModel = new PaymentModel();
    PaymentModel razorModel = new PaymentModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paymnt);

        themeModel = App.getMyTheme();
        mainMOdel = App.getUserDetails();
        outletItem = App.getMyOulet();
        // outletItem must already be set in App, because its payment_methods list decides which
        // gateway rows appear.
        payment_methods.addAll(outletItem.payment_methods);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // Every theme colour must be a string that Color.parseColor accepts, such as "#RRGGBB";
        // anything else throws IllegalArgumentException and onCreate fails.
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));

        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        cart_lay = findViewById(R.id.cart_lay);
        paytm_lay = findViewById(R.id.paytm_lay);
        rb_paytm = findViewById(R.id.rb_paytm);
        rb_razor = findViewById(R.id.rb_razor);
        razor_lay = findViewById(R.id.razor_lay);
        cancel = findViewById(R.id.cancel);

        settleNewBill = findViewById(R.id.settleNewBill);
        cart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        textView1 = findViewById(R.id.txt1);
        textView2 = findViewById(R.id.txt2);

        textView1.setTextColor(Color.parseColor(themeModel.c_bodytext));
        textView2.setTextColor(Color.parseColor(themeModel.c_heading));
        // Order_tot is read as a string extra and formatted for display only; the amount actually
        // charged comes from the server response.
        textView1.setText("Amount to pay: " + MenuFragmentV2.getCurrencyFormat(getIntent().getStringExtra("Order_tot")));
        // Vendor names are compared ignoring case, so "PAYTM" matches as well. A vendor that is
        // neither gateway is skipped, and if two entries name the same gateway the later one wins.
        for (PaymentModel paymentModel : payment_methods) {
            if (paymentModel.payment_vendor_name.equalsIgnoreCase("Paytm")) {
                paytm_lay.setVisibility(View.VISIBLE);
                paytmModel = paymentModel;
            } else if (paymentModel.payment_vendor_name.equalsIgnoreCase("Razorpay")) {
                razor_lay.setVisibility(View.VISIBLE);
                razorModel = paymentModel;
            }

        }


        // The two row listeners act as one radio group: checking one button unchecks the other, so
        // at most one gateway is selected through them.
        paytm_lay.setOnClickListener(view -> {
            rb_razor.setChecked(false);
            rb_paytm.setChecked(true);
        });

        razor_lay.setOnClickListener(view -> {
            rb_razor.setChecked(true);
            rb_paytm.setChecked(false);
        });


        settleNewBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rb_paytm.isChecked()) {
                    paytmCheksum();
                } else if (rb_razor.isChecked()) {
                    // The "fromKaha" extra must be present here, because a missing extra makes
                    // getStringExtra return null and equals then throws.
                    if (getIntent().getStringExtra("fromKaha").equals("eblt")) {
                        getRazorpaypayEB();
                    } else {
                        getRazorpaypay();
                    }
                } else {
                    showToast("Please select a gateway");
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Gets the Paytm checksum for this order, or for the pack or booklet in the "eblt" flow. It
     * adds the customer details and the outlet's gateway settings, then hands the request to
     * PaymentGateWayz. Only a TXN_SUCCESS status is sent on for server verification.
     */
    private void paytmCheksum() {

        showDialog(PaymentConfrm.this, "Processing your payment..");

        (getIntent().getStringExtra("fromKaha").equals("eblt")
                ? new ApiManager().service.getChecksumFOrEB(paytmModel.payment_gateway_id, getIntent().getStringExtra("booklet_id"),
                mainMOdel.cards.merchant_id, outletItem.email, mainMOdel.users.id, getIntent().getStringExtra("ebooklet_id"),
                mainMOdel.users.mobile, "1", outletItem.id)
                : new ApiManager().service.getChecksumPaytm(paytmModel.payment_gateway_id,
                getIntent().getStringExtra("Order_id"))).enqueue(new MyCallBack<BaseModel<PaymentMainModel>>(false) {
            @Override
            public void myResponse(BaseModel<PaymentMainModel> model) {

                // The dialog is hidden before the null check, so it also closes when the request
                // fails.
                hideDialog();

                super.myResponse(model);
                if (model == null)
                    return;
                if (model.error == false) {
                    PayCHeckSum paytm = new PayCHeckSum();
                    // This replaces the PayCHeckSum created just above with the server's object.
                    // The fields set next therefore write into model.data.paytm itself, which
                    // supplies the checksum read later.
                    paytm = model.data.paytm;
                    paytm.custid = String.valueOf(mainMOdel.users.id);
                    paytm.email = mainMOdel.users.email;
                    paytm.channel_id = paytmModel.channel_id;
                    paytm.industry_type_id = paytmModel.industry_type_id;
                    paytm.WEBSITE = paytmModel.website;
                    new PaymentGateWayz(PaymentConfrm.this, new PaymentResponseInterface() {
                        @Override
                        public void onPaymentRespone(String msg, String status, String orderId, String txnId, String amount, String BANKTXNID) {
                            if (status.equals("TXN_SUCCESS")) {
                                // orderId, the checksum, status, txnId and BANKTXNID fill ORDERID,
                                // CHECKSUMHASH, STATUS, TXNID and BANKTXNID. The last three slots
                                // stay empty because they carry the Razorpay values.
                                getPaymentConfrm(paytmModel.payment_gateway_id, orderId, model.data.paytm.checksum, status, txnId, BANKTXNID, "", "", "");
                            } else {
                                showToast(msg);
                            }
                        }
                    }).makePaytmPay(paytm, mainMOdel.users.mobile, mainMOdel.users.email);
                }
            }
        });
    }

    /**
     * Requests the Razorpay order for Order_id with razorModel's gateway id, through the same
     * endpoint the Paytm order path uses. It copies the razorpy description, amount, currency and
     * order_id into a fresh PayCHeckSum and opens Checkout with it. A null response ends quietly,
     * and an error response shows showMyError.
     */
    private void getRazorpaypay() {

        showDialog(PaymentConfrm.this, "Processing your payment..");

        new ApiManager().service.getChecksumPaytm(razorModel.payment_gateway_id,
                getIntent().getStringExtra("Order_id")).enqueue(new MyCallBack<BaseModel<PaymentMainModel>>(false) {
            @Override
            public void myResponse(BaseModel<PaymentMainModel> model) {

                hideDialog();

                super.myResponse(model);
                if (model == null)
                    return;
                if (model.error == true) {
                    showMyError();
                } else {
                    PayCHeckSum paytm = new PayCHeckSum();
                    paytm.description = model.data.razorpy.description;
                    paytm.amount = model.data.razorpy.amount;
                    paytm.currency = model.data.razorpy.currency;
                    paytm.order_id = model.data.razorpy.order_id;

                    startPayment(paytm);

                }
            }
        });
    }

    /**
     * Uses razorModel.api_key, so the onCreate loop must have matched a Razorpay entry. The
     * options carry the server's order_id, amount and currency plus the theme colour, and any
     * exception is logged with no checkout opened.
     */
    public void startPayment(PayCHeckSum dataObjt) {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        checkout.setKeyID(razorModel.api_key);
        checkout.setImage(R.drawable.logo);

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {

            JSONObject theme = new JSONObject();
            theme.put("color", themeModel.app_theme);

            JSONObject options = new JSONObject();
            options.put("name", "Example Shop");
            options.put("description", dataObjt.description);
            options.put("order_id", dataObjt.order_id);
            options.put("currency", dataObjt.currency);
            options.put("theme", theme);
            options.put("amount", dataObjt.amount);

            checkout.open(this, options);

        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * For "eblt" the order id, payment id and signature go to the booklet verifier. Otherwise they
     * fill extraData6 to extraData8, after five empty Paytm slots.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        if (getIntent().getStringExtra("fromKaha").equals("eblt")) {
            getPaymentConfrmRAorEb(razorModel.payment_gateway_id, paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature());
        } else {
            getPaymentConfrmRAor(razorModel.payment_gateway_id, "", "", "", "", "", paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature());
        }
    }

    @Override
    public void onPaymentError(int i, String errorMsg, PaymentData paymentData) {
        // A failed or cancelled checkout only shows its message, and the user stays on this screen
        // to try again.
        showToast(errorMsg);
    }

    /**
     * Server verification of a Paytm transaction. A null response closes the screen, and a refused
     * one only shows its message. A verified response must carry data, because
     * pos_billing_dump_id is read from it.
     */
    private void getPaymentConfrm(int payment_method_id, String extraData1, String extraData2, String extraData3, String extraData4, String extraData5, String extraData6, String extraData7, String extraData8) {

        showDialog(PaymentConfrm.this, "Pcocessing your payment..");

        new ApiManager().service.matchPaytmCheksum(payment_method_id, extraData1, extraData2, extraData3, extraData4, extraData5, extraData6, extraData7, extraData8)
                .enqueue(new MyCallBack<BaseModel<CityList>>(true) {
            @Override
            public void myResponse(BaseModel<CityList> response) {
                super.myResponse(response);

                hideDialog();

                if (response == null) {

                    // The screen finishes first and showApiFailure runs afterwards.
                    finish();
                    showApiFailure();
                    return;
                } else if (response.error) {
                    // A refused verification keeps the user here, as the Razorpay path does.
                    showToast(response.message);
                } else {
                    showToast(response.message);
                    Intent intent = new Intent(PaymentConfrm.this, TrackOrder.class);
                    // CLEAR_TOP together with NEW_TASK puts TrackOrder in place of any copy
                    // already on the stack, and it receives the server's pos_billing_dump_id as
                    // Order_id.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Order_id", response.data.pos_billing_dump_id);
                    startActivity(intent);
                    OrderSettleBill.isFinishThisToo = true;
                    finish();

                }
            }
        });

    }

    /**
     * Sends only extraData6 to extraData8, the Razorpay order id, payment id and signature, so the
     * first five arguments have no effect. A verified payment opens TrackOrder and also empties
     * the cart.
     */
    private void getPaymentConfrmRAor(int payment_method_id, String extraData1, String extraData2, String extraData3, String extraData4, String extraData5, String extraData6, String extraData7, String extraData8) {

        showDialog(PaymentConfrm.this, "Pcocessing your payment..");

        new ApiManager().service.matchPaytmCheksumRazorPay(payment_method_id, extraData6, extraData7, extraData8)
                .enqueue(new MyCallBack<BaseModel<CityList>>(true) {
            @Override
            public void myResponse(BaseModel<CityList> response) {
                super.myResponse(response);

                hideDialog();

                if (response == null) {

                    finish();
                    showApiFailure();
                    return;
                } else {
                    if (response.error == true) {
                        showToast(response.message);
                    } else {
                        showToast(response.message);
                        Intent intent = new Intent(PaymentConfrm.this, TrackOrder.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Order_id", response.data.pos_billing_dump_id);
                        startActivity(intent);
                        // Clears the in-memory cart and its totals, then saves an empty
                        // MyCartModel under MY_CART so the stored cart matches the cleared one.
                        MainHomeActivity.cartItemList.clear();
                        MainHomeActivity.totalQty = 0;
                        MainHomeActivity.totPrice = 0.00;
                        MyCartModel myCartModel = new MyCartModel();
                        myCartModel.totalQty = 0;
                        myCartModel.totPrice = 0.00;
                        App.putString(Constants.MY_CART, new Gson().toJson(myCartModel));
                        // Sets the static flags on OrderSammary and OrderSettleBill before this
                        // screen finishes.
                        OrderSammary.isTOGOBAck = true;
                        OrderSettleBill.isFinishThisToo = true;
                        finish();

                    }

                }
            }
        });

    }

    /**
     * Same as getRazorpaypay, except the Razorpay order comes from the booklet endpoint, built
     * from the booklet extras, the user's card and contact data, and the outlet.
     */
    private void getRazorpaypayEB() {

        showDialog(PaymentConfrm.this, "Processing your payment..");
        new ApiManager().service.getChecksumFOrEB(razorModel.payment_gateway_id, getIntent().getStringExtra("booklet_id"),
                mainMOdel.cards.merchant_id, outletItem.email, mainMOdel.users.id, getIntent().getStringExtra("ebooklet_id"),
                mainMOdel.users.mobile, "1", outletItem.id)
                .enqueue(new MyCallBack<BaseModel<PaymentMainModel>>(false) {
            @Override
            public void myResponse(BaseModel<PaymentMainModel> model) {

                hideDialog();

                super.myResponse(model);
                if (model == null)
                    return;
                if (model.error == true) {
                    showMyError();
                } else {
                    PayCHeckSum paytm = new PayCHeckSum();
                    paytm.description = model.data.razorpy.description;
                    paytm.amount = model.data.razorpy.amount;
                    paytm.currency = model.data.razorpy.currency;
                    paytm.order_id = model.data.razorpy.order_id;

                    startPayment(paytm);

                }
            }
        });
    }

    /**
     * Verifies a booklet payment by sending the booklet extras, gateway, outlet and user data with
     * the three Razorpay values. Success and refusal both show the server message and go back, and
     * neither opens TrackOrder.
     */
    private void getPaymentConfrmRAorEb(int payment_method_id, String extraData1, String extraData2, String extraData3) {

        showDialog(PaymentConfrm.this, "Pcocessing your payment..");
        new ApiManager().service.matchrazorEb(getIntent().getStringExtra("booklet_id"), String.valueOf(razorModel.payment_gateway_id),
                getIntent().getStringExtra("ebooklet_id"), "1", String.valueOf(outletItem.id), mainMOdel.users.id,
                mainMOdel.cards.merchant_id, extraData1, extraData2, extraData3, mainMOdel.users.mobile)
                .enqueue(new MyCallBack<BaseModel<CityList>>(true) {
            @Override
            public void myResponse(BaseModel<CityList> response) {
                super.myResponse(response);

                hideDialog();

                if (response == null) {

                    finish();
                    showApiFailure();
                    return;
                } else {
                    if (response.error == true) {
                        showToast(response.message);
                        onBackPressed();
                    } else {
                        showToast(response.message);
                        onBackPressed();

                    }

                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
