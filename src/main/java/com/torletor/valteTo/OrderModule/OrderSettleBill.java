/*
 * Shows the checkout bill for a delivery order, lets the customer apply a coupon or redeem
 * credits, and submits the order. onCreate reads the cart, address and bill-level tax and charge
 * rules from JSON intent extras. It then runs calulateTax once, which adds item taxes, item
 * charges, bill-level charges and bill-level taxes into the shared double totals and into the
 * per-id lists tax_final and other_final_list. calculateBill turns those totals, minus couponValue
 * and creditAplliedValue, into a rounded payable amount, and every coupon or credit change calls
 * it again. settleBill first has the server recheck any coupon or credit through rechekB4Pay and
 * rechekB4Pay2, which set checkDone and call settleBill again; only then does it post the order
 * and open the tracking or payment screen.
 */
package com.torletor.valteTo.OrderModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.models.coupon.ListOfCouponsAPIService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletor.valteTo.OrderModule.Adapter.OrderItemViewAdaper;
import com.torletor.valteTo.OrderModule.Adapter.TaxinfoAdapter;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.AddresItem;
import com.torletor.valteTo.OrderModule.Model.AvailableCreditModel;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.Model.MyCartModel;
import com.torletor.valteTo.OrderModule.Model.OrderConfirmModel;
import com.torletor.valteTo.OrderModule.Model.TaxItem;
import com.torletor.valteTo.OrderModule.Model.TokenModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.PayCHeckSum;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ListOfCouponsResponce;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.OderApiManager;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * applyCoupon is the one contract method; both the custom-code popup and the inner coupon adapter
 * call it directly on this activity.
 */
public class OrderSettleBill extends BaseActivity implements ApplyCouponContract {
    RecyclerView recyclerView;
    TextView ocharges, tot_qty, userNameAndNumberView, serverName, coverText, couponAmount, round, subTotalAmount, sectionView, channelTextview, overview_applied_coupon, tableView, taxs;
    TextView overview_email_name, netBillPayAmount, availableBalance, minusRedemLogo, netBillAmount, settleNewBill, dateTimeBeforeSettle;
    EditText getBillNumber, creditRedemValue;

    ImageView imgViewOutlet, cancelSettleBill, discardTheCoupon, divider;
    View needMoreInfo, needMoreInfoTax, needMoreInfoOtherTax;
    LinearLayout apply_coupon_lay, applied_couponlay, redeem_lay, coupon_lay, cart_lay, pay_lay;
    Dialog dialog, dialog3;
    private static final String TAG = "OrderSettleBill";

    RadioButton rb_cod, rb_online;
    /**
     * availBal is the redeemable credit last reported by the server; the credit field is clamped
     * to it, and a zero value stops the credit switch from turning on. finalRedeemBal is always
     * set to the same value.
     */
    double maxVal = 100, availBal = 0, finalRedeemBal = 0;
    String phoneNumber = "";
    Switch switchCredit;
    String coverId = "", tempId = "0", repeat = "0", gms_Id = "", user_id = "", merchantID = "", loginId = "", server = "", table = "", outletId = "", section = "", channel = "", service = "", creeditReedemPermission = "0", cover = "";
    /**
     * couponCode holds the code currently applied; at settle time its length picks the coupon type
     * sent with the order. coupon_Id is the id the server returned when the coupon was applied.
     */
    String couponCode = "", coupon_Id = "", cpnName = "", dumpId = "";
    boolean isCouponApplied = false, isCreditApply = false, isCuApplied = false, isCuAppliedCu = false;
    int otp_Skip = 0;
    int checkFetch = 0;
    /**
     * Static so that another screen can set it; onResume checks it and closes this activity when
     * the user comes back to it.
     */
    public static boolean isFinishThisToo;
    List<TokenModel> tokenArrayList;
    /**
     * Replaced in onCreate by the list parsed from the "cartItem" extra; the item adapter and
     * calulateTax both read it.
     */
    List<MenuItemModel> cartItemList = new ArrayList<>();
    /**
     * One entry per tax id, whose totTax sums that tax over items, charges and bill-level rules.
     * It feeds the tax info popup and the tax list sent with the order.
     */
    public List<TaxItem> tax_final = new ArrayList<>();
    /**
     * Same as tax_final, but for other charges, keyed by item_other_charges_id.
     */
    public List<TaxItem> other_final_list = new ArrayList<>();
    AddresItem addressModel = new AddresItem();
    boolean isAutoBillPermissionEnable;
    /**
     * Turned true only after the server has rechecked the coupon and credit; settleBill sets it
     * back to false before sending, so the next attempt is rechecked again.
     */
    public boolean checkDone = false;
    /**
     * tax_Billing_list and other_Billing_list get only those bill-level entries whose id was not
     * already present from the items.
     */
    public List<TaxItem> tax_Billing_list = new ArrayList<>();
    public List<TaxItem> other_Billing_list = new ArrayList<>();
    /**
     * Bill-level tax and charge rules parsed from the "tax" and "ocharges" extras, each with
     * optional minimum and maximum bill bounds.
     */
    public List<TaxItem> tax_list_billing = new ArrayList<>();
    public List<TaxItem> other_list_billing = new ArrayList<>();
    UserDetailsMainMOdel mainMOdel;
    /**
     * billAmount is the sum of price times quantity; totCartvalue copies it after the item pass.
     * netBillAmt is the bill after the coupon; netBillAmtToPay is that figure minus redeemed
     * credit; roundOff is the adjustment to a whole number; redeamble_bill is the part of the bill
     * on which credit may be redeemed.
     */
    double totCartValueFInal = 0, billAmount = 0, totCartvalue = 0, totDiscount = 0, totTaxvalue = 0, totOtherchargesvalue = 0, couponValue = 0, netBillAmt = 0, roundOff = 0, netBillAmtToPay = 0, creditAplliedValue = 0, redeamble_bill = 0;
    String coupon_redemption_permission = "";
    OutletModel outletModel;
    ThemeModel themeModel;
    ListOfCouponsAPIService listOfCouponsAPIService;
    Boolean verifyCodePer;
    Boolean redeemPointsPer = true;
    PayCHeckSum payModel;
    TextWatcher textWatcher;

    /**
     * Keeps the redeemed credit in step with what the user types, clamped to the available
     * balance.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text and a plain "0" both reset the redeemed credit to zero and recalculate
            // the bill without rewriting the field.
            if (s.toString().trim().length() != 0 && !s.toString().trim().equals("0")) {
                creditAplliedValue = Double.parseDouble(s.toString().trim());
                // Example: availBal 150 and the user types 200, so creditAplliedValue becomes 150
                // and the field is rewritten to "150". With availBal 150.7 the text shows "150",
                // because of the int cast, while creditAplliedValue stays 150.7.
                if (creditAplliedValue > availBal)
                    creditAplliedValue = availBal;

                // detach while the text is rewritten so this watcher is not re-entered
                creditRedemValue.removeTextChangedListener(tw);
                // The re-attach is posted 10 ms later on the main thread, so it runs only after
                // the setText below has already fired its change events while the watcher was
                // detached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        creditRedemValue.addTextChangedListener(tw);
                    }
                }, 10);
                creditRedemValue.setText(String.valueOf((int) creditAplliedValue));
                // setText puts the cursor at the start, so it is moved back to the end for further
                // typing.
                creditRedemValue.setSelection(creditRedemValue.getText().toString().length());
                // The payable amount and the round-off follow every accepted edit.
                calculateBill(true);
            } else {
                creditAplliedValue = 0;
                calculateBill(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here: the app-wide outlet, user and theme models are loaded before
        // any view is styled or any permission flag is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_bill_order);
        outletModel = App.getMyOulet();
        mainMOdel = App.getUserDetails();
        themeModel = App.getMyTheme();
        overview_email_name = findViewById(R.id.overview_email_name);
        pay_lay = findViewById(R.id.pay_lay);
        // The address id is sent with the order, and its name is shown in the delivery heading
        // that setALlLayoutsId builds.
        addressModel = new Gson().fromJson(getIntent().getStringExtra("address"), AddresItem.class);
        cart_lay = findViewById(R.id.cart_lay);
        // Must come after themeModel and addressModel are set, because it colours the views from
        // the theme and writes addressModel.name into the heading.
        setALlLayoutsId();

        getIntent().getStringExtra("GMS_ITEM");

        // Gson needs a TypeToken to know the element type of a generic list; ArrayList.class alone
        // would give untyped maps.
        Type typeCart = new TypeToken<ArrayList<MenuItemModel>>() {
        }.getType();
        Type taxType = new TypeToken<ArrayList<TaxItem>>() {
        }.getType();

        cartItemList = new Gson().fromJson(getIntent().getStringExtra("cartItem"), typeCart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        cancelSettleBill.setColorFilter(Color.parseColor(themeModel.c_toolbar), android.graphics.PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        cart_lay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        overview_email_name.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        creditRedemValue.setTextColor(Color.parseColor(themeModel.c_bodytext));
        availableBalance.setTextColor(Color.parseColor(themeModel.c_bodytext));

        // Cash on delivery is offered only when the outlet allows it; the online option is always
        // shown.
        if (outletModel.cod_permission == 0)
            rb_cod.setVisibility(View.GONE);
        else
            rb_cod.setVisibility(View.VISIBLE);

        // These rule lists must be filled before calulateTax, which loops over both of them.
        tax_list_billing = new Gson().fromJson(getIntent().getStringExtra("tax"), taxType);
        other_list_billing = new Gson().fromJson(getIntent().getStringExtra("ocharges"), taxType);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OrderItemViewAdaper(this, cartItemList));
        // calulateTax adds into fields that are never reset, so it runs only once per screen;
        // calculateBill then reads the totals it leaves behind.
        calulateTax();
        calculateBill(false);

        totCartValueFInal = totCartvalue + totOtherchargesvalue + totCartvalue;

        // The info icons are shown only when there is something to break down.
        if (totTaxvalue == 0) {
            needMoreInfoTax.setVisibility(View.GONE);
        } else {
            needMoreInfoTax.setVisibility(View.VISIBLE);
        }


        if (totOtherchargesvalue == 0) {
            needMoreInfoOtherTax.setVisibility(View.GONE);
        } else {
            needMoreInfoOtherTax.setVisibility(View.VISIBLE);
        }

        // The popups get the live lists, and popupTaxInfo removes zero-amount entries from them in
        // place.
        needMoreInfoOtherTax.setOnClickListener(v -> {
            popupTaxInfo(other_final_list, false);
        });
        needMoreInfoTax.setOnClickListener(v -> {
            popupTaxInfo(tax_final, true);
        });


        // Registers the coupon, credit and settle listeners, including the credit text watcher tw.
        setAllVariables();
        getRedeembill();
        // getBalance recomputes redeamble_bill itself, then asks the server how much credit may be
        // redeemed on it.
        getBalance(false);

        // Outlet permission flags decide whether the credit section and the coupon section appear
        // at all.
        if (outletModel.redeem_credit_permission == 1)
            redeem_lay.setVisibility(View.VISIBLE);
        else
            redeem_lay.setVisibility(View.GONE);

        if (outletModel.redeem_coupon_permission == 1)
            coupon_lay.setVisibility(View.VISIBLE);
        else
            coupon_lay.setVisibility(View.GONE);


        // Only fills the balance label; the redeemable limit that drives the credit logic comes
        // from getBalance.
        gettotBalance();
    }

    /**
     * Asks the server how much credit may be redeemed on the current redeemable bill, rounded to a
     * whole number (for example 249.6 is sent as 250). A reply without an error sets availBal and
     * finalRedeemBal to redeem_value. A null model or an error reply sets both to 0, so the credit
     * switch will refuse to turn on. The progress dialog is hidden as soon as the reply arrives.
     */
    private void getBalance(boolean isApllyCoupon) {
        getRedeembill();
        showDialog(this);
        new ApiManager().service.getRedeemablebalance(outletModel.merchant_id, mainMOdel.users.id, Math.round(redeamble_bill)).enqueue(new MyCallBack<BaseModel<CityList>>(false) {
            @Override
            public void myResponse(BaseModel<CityList> model) {
                hideDialog();
                super.myResponse(model);
                if (model == null) {
                    showApiFailure();
                    availBal = 0;
                    finalRedeemBal = 0;
                    return;
                }
                if (!model.error) {
                    availBal = Double.parseDouble(model.data.redeem_value);
                    finalRedeemBal = Double.parseDouble(model.data.redeem_value);
                } else {

                    finalRedeemBal = 0;
                    availBal = 0;
                }
            }
        });
    }

    /**
     * Shows the user's total credit balance from a separate endpoint. An error in the body shows
     * 0, while an unsuccessful HTTP response or a network failure shows N/A. No balance field
     * changes here.
     */
    private void gettotBalance() {
        new ApiManager().service.getAvailableCreditBal(outletModel.merchant_id, outletModel.email, String.valueOf(mainMOdel.users.id), "").enqueue(new Callback<AvailableCreditModel>() {
            @Override
            public void onResponse(Call<AvailableCreditModel> call, Response<AvailableCreditModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError()) {
                        availableBalance.setText("(Available Balance: 0");
                    } else {
                        availableBalance.setText("(Available Balance: " + App.getCurrencyStyle(response.body().getResponse().getCurrent_points()) + ")");

                    }
                } else {
                    availableBalance.setText("(Available Balance: N/A");

                }
            }

            @Override
            public void onFailure(Call<AvailableCreditModel> call, Throwable t) {
                availableBalance.setText("(Available Balance: N/A");
            }
        });
    }


    /**
     * Builds every total in three passes: item taxes and charges (per unit, times quantity), then
     * bill-level charges, then bill-level taxes, both judged against the item subtotal. Each
     * amount is added to the running totals and merged by id into tax_final or other_final_list.
     * Taxes levied on a charge are worked out on that charge's amount. At the end totTaxvalue is
     * replaced by the sum of tax_final, so the total always matches the breakdown.
     */
    private void calulateTax() {
        for (MenuItemModel item : cartItemList) {
            // Each line adds unit price times quantity; add-ons are not counted separately here.
            billAmount += (item.totPrice * item.item_qty);
            if (item.tax_list.size() > 0) {
                for (TaxItem taxItem : item.tax_list) {
                    double tot_t_i;
                    // Type "1" is a fixed amount per unit, and any other type is a percentage of
                    // the unit price; both are multiplied by quantity. Example: totPrice 200, qty
                    // 2 at 5% gives 200*5/100*2 = 20, and a fixed 10 gives 20.
                    if (taxItem.item_tax_value_type.equals("1")) {
                        totTaxvalue += (Double.valueOf(taxItem.item_tax_value) * item.item_qty);
                        tot_t_i = Double.valueOf(taxItem.item_tax_value) * item.item_qty;
                    } else {
                        totTaxvalue += (item.totPrice * Double.valueOf(taxItem.item_tax_value) / 100) * item.item_qty;
                        tot_t_i = (item.totPrice * Double.valueOf(taxItem.item_tax_value) / 100) * item.item_qty;
                    }
                    // When the id is new, the item's own TaxItem object is stored with totTax set,
                    // so later items with the same id add into that shared object.
                    if (isContainInTAxList(tax_final, taxItem.item_tax_id)) {
                        for (TaxItem a : tax_final) {
                            if (a.item_tax_id.equals(taxItem.item_tax_id)) {
                                a.totTax = a.totTax + tot_t_i;
                            }
                        }
                    } else {
                        taxItem.totTax = tot_t_i;
                        tax_final.add(taxItem);
                    }
                }
            }


            if (item.other_charges_list.size() > 0) {
                for (TaxItem taxItem : item.other_charges_list) {
                    double tot_t_i;
                    // Item charges follow the same fixed or percentage rule as item taxes, per
                    // unit times quantity.
                    if (taxItem.item_other_charges_value_type.equals("1")) {
                        totOtherchargesvalue += (Double.valueOf(taxItem.item_other_charges_value) * item.item_qty);
                        tot_t_i = (Double.valueOf(taxItem.item_other_charges_value) * item.item_qty);
                    } else {
                        totOtherchargesvalue += ((item.totPrice * Double.valueOf(taxItem.item_other_charges_value) / 100) * item.item_qty);
                        tot_t_i = ((item.totPrice * Double.valueOf(taxItem.item_other_charges_value) / 100) * item.item_qty);
                    }


                    if (isContainInOTAxList(other_final_list, taxItem.item_other_charges_id)) {
                        for (TaxItem b : other_final_list) {
                            if (b.item_other_charges_id.equals(taxItem.item_other_charges_id)) {
                                b.totTax = b.totTax + tot_t_i;
                            }
                        }
                    } else {
                        taxItem.totTax = tot_t_i;
                        other_final_list.add(taxItem);
                    }

                    // Taxes on a charge: a fixed value is added once, not multiplied by quantity,
                    // and a percentage applies to this item's whole charge amount. Example: a
                    // charge of 40 with 18% tax adds 7.2.
                    if (taxItem.other_charges_tax_list.size() > 0) {
                        for (TaxItem taxitems : taxItem.other_charges_tax_list) {
                            double tot_t_i1;
                            if (taxitems.item_tax_value_type.equals("1")) {
                                double c = (Double.valueOf(taxitems.item_tax_value));
                                totTaxvalue = totTaxvalue + c;
                                tot_t_i1 = (Double.valueOf(taxitems.item_tax_value));
                            } else {
                                double c = (Double.valueOf(taxitems.item_tax_value) * (tot_t_i / 100));
                                totTaxvalue = totTaxvalue + c;
                                tot_t_i1 = (Double.valueOf(taxitems.item_tax_value) * (tot_t_i / 100));
                            }

                            //tax final list from other charges...
                            if (isContainInTAxList(tax_final, taxitems.item_tax_id)) {
                                for (TaxItem a : tax_final) {
                                    if (a.item_tax_id.equals(taxitems.item_tax_id)) {
                                        a.totTax = a.totTax + tot_t_i1;
                                    }
                                }
                            } else {
                                taxitems.totTax = tot_t_i1;
                                tax_final.add(taxitems);
                            }


                        }
                    }

                }
            }

        }
        // From here on, totCartvalue (the item subtotal) is the basis for the bill-level bounds
        // and percentages.
        totCartvalue = billAmount;


        // CALCULATE OTHER CHARGES...
        if (other_list_billing.size() > 0) {
            // A bill-level charge that fails its bounds is marked not enabled: it adds nothing and
            // is neither merged nor taxed.
            for (TaxItem taxItem : other_list_billing) {
                boolean isEnable = true;
                double chargesAmount = 0;
                // Both bounds are inclusive. Example: min 100 and max 500 apply the charge at a
                // subtotal of 500, but a subtotal of 501 disables it.
                if (taxItem.minimum_bill_permission.equals("1") && taxItem.maximum_bill_permission.equals("1")) {
                    //min amt and max amt case...
                    if (Double.parseDouble(taxItem.maximum_bill_value) >= totCartvalue && totCartvalue >= Double.parseDouble(taxItem.minimum_bill_value)) {
                        if (taxItem.item_other_charges_value_type.equals("1")) {
                            //fixed type...
                            totOtherchargesvalue += Double.valueOf(taxItem.item_other_charges_value);
                            chargesAmount = Double.valueOf(taxItem.item_other_charges_value);
                        } else {
                            //percentage type...
                            totOtherchargesvalue += (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                            chargesAmount = (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                        }
                    } else {
                        isEnable = false;
                    }
                } else if (taxItem.minimum_bill_permission.equals("1")) {
                    //only min amt case
                    if (Double.parseDouble(taxItem.minimum_bill_value) <= totCartvalue) {
                        if (taxItem.item_other_charges_value_type.equals("1")) {
                            //fixed type...
                            totOtherchargesvalue += Double.valueOf(taxItem.item_other_charges_value);
                            chargesAmount = Double.valueOf(taxItem.item_other_charges_value);
                        } else {
                            //percentage type...
                            totOtherchargesvalue += (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                            chargesAmount = (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                        }
                    } else {
                        isEnable = false;
                    }
                } else if (taxItem.maximum_bill_permission.equals("1")) {
                    //only max amt case
                    if (Double.parseDouble(taxItem.maximum_bill_value) >= totCartvalue) {
                        if (taxItem.item_other_charges_value_type.equals("1")) {
                            //fixed type...
                            totOtherchargesvalue += Double.valueOf(taxItem.item_other_charges_value);
                            chargesAmount = Double.valueOf(taxItem.item_other_charges_value);
                        } else {
                            //percentage type...
                            totOtherchargesvalue += (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                            chargesAmount = (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                        }
                    } else {
                        isEnable = false;
                    }
                } else {
                    //no min max case
                    if (taxItem.item_other_charges_value_type.equals("1")) {
                        //fixed type...
                        totOtherchargesvalue += Double.valueOf(taxItem.item_other_charges_value);
                        chargesAmount = Double.valueOf(taxItem.item_other_charges_value);
                    } else {
                        //percentage type...
                        totOtherchargesvalue += (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                        chargesAmount = (totCartvalue * Double.valueOf(taxItem.item_other_charges_value) / 100);
                    }
                }

                //final other list for calculate inclusive tax...
                if (isEnable) {
                    // Merging uses the charge id, so a bill-level charge that shares an id with an
                    // item charge adds to that existing entry.
                    if (isContainInOTAxList(other_final_list, taxItem.item_other_charges_id)) {
                        for (TaxItem a : other_final_list) {
                            if (a.item_other_charges_id.equals(taxItem.item_other_charges_id)) {
                                a.totTax = a.totTax + chargesAmount;
                            }
                        }
                    } else {
                        taxItem.totTax = chargesAmount;
                        other_final_list.add(taxItem);
                        other_Billing_list.add(taxItem);
                    }
                }

                // Taxes on a bill-level charge are worked out on chargesAmount, the charge this
                // rule produced, and only when the charge is enabled.
                if (taxItem.other_charges_tax_list.size() > 0 && isEnable) {
                    for (TaxItem taxitems : taxItem.other_charges_tax_list) {
                        double taxamt = 0;
                        if (taxitems.item_tax_value_type.equals("1")) {
                            double c = (Double.valueOf(taxitems.item_tax_value));
                            totTaxvalue = totTaxvalue + c;
                            taxamt = Double.valueOf(taxitems.item_tax_value);
                        } else {
                            double c = (Double.valueOf(taxitems.item_tax_value) * (chargesAmount / 100));
                            totTaxvalue = totTaxvalue + c;
                            taxamt = (Double.valueOf(taxitems.item_tax_value) * (chargesAmount / 100));
                        }

                        if (isContainInTAxList(tax_final, taxitems.item_tax_id)) {
                            for (TaxItem a : tax_final) {
                                if (a.item_tax_id.equals(taxitems.item_tax_id)) {
                                    a.totTax = a.totTax + taxamt;
                                }
                            }
                        } else {
                            taxitems.totTax = taxamt;
                            tax_final.add(taxitems);
                        }
                    }
                }
            }
        }


        //CALCULATE TAX CHARGES...
        if (tax_list_billing.size() > 0) {
            // Bill-level taxes. Unlike charges, there is no enable flag: when the bounds fail,
            // taxAmount stays 0 and the tax is still merged into tax_final with a zero amount.
            for (TaxItem taxItem : tax_list_billing) {
                double taxAmount = 0;
                // Same inclusive bound checks as for charges; a percentage tax is taken on the
                // item subtotal, not on the subtotal plus charges.
                if (taxItem.minimum_bill_permission.equals("1") && taxItem.maximum_bill_permission.equals("1")) {
                    //min amt and max amt case...
                    if (Double.parseDouble(taxItem.maximum_bill_value) >= totCartvalue && totCartvalue >= Double.parseDouble(taxItem.minimum_bill_value)) {

                        if (taxItem.item_tax_value_type.equals("1")) {
                            //fixed type...
                            totTaxvalue += Double.valueOf(taxItem.item_tax_value);
                            taxAmount = Double.valueOf(taxItem.item_tax_value);
                        } else {
                            //percentage type...
                            totTaxvalue += (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                            taxAmount = (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                        }
                    }
                } else if (taxItem.minimum_bill_permission.equals("1")) {
                    //only min amt case
                    if (Double.parseDouble(taxItem.minimum_bill_value) <= totCartvalue) {
                        if (taxItem.item_tax_value_type.equals("1")) {
                            //fixed type...
                            totTaxvalue += Double.valueOf(taxItem.item_tax_value);
                            taxAmount = Double.valueOf(taxItem.item_tax_value);
                        } else {
                            //percentage type...
                            totTaxvalue += (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                            taxAmount = (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                        }
                    }
                } else if (taxItem.maximum_bill_permission.equals("1")) {
                    //only max amt case
                    if (Double.parseDouble(taxItem.maximum_bill_value) >= totCartvalue) {
                        if (taxItem.item_tax_value_type.equals("1")) {
                            //fixed type...
                            totTaxvalue += Double.valueOf(taxItem.item_tax_value);
                            taxAmount = Double.valueOf(taxItem.item_tax_value);

                        } else {
                            //percentage type...
                            totTaxvalue += (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                            taxAmount = (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                        }
                    }
                } else {
                    //no min max case
                    if (taxItem.item_tax_value_type.equals("1")) {
                        //fixed type...
                        totTaxvalue += Double.valueOf(taxItem.item_tax_value);

                        taxAmount = Double.valueOf(taxItem.item_tax_value);
                    } else {
                        //percentage type...
                        totTaxvalue += (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);

                        taxAmount = (totCartvalue * Double.valueOf(taxItem.item_tax_value) / 100);
                    }
                }


                if (isContainInTAxList(tax_final, taxItem.item_tax_id)) {
                    for (TaxItem a : tax_final) {
                        if (a.item_tax_id.equals(taxItem.item_tax_id)) {
                            a.totTax = a.totTax + taxAmount;
                        }
                    }
                } else {
                    taxItem.totTax = taxAmount;
                    tax_final.add(taxItem);
                    // Only ids first introduced by a bill-level rule are recorded in
                    // tax_Billing_list.
                    tax_Billing_list.add(taxItem);
                }
            }
        }


        // Reconciles the total with the breakdown: after this, totTaxvalue equals the sum of every
        // tax_final entry.
        double amt_calcle = 0;
        for (TaxItem a : tax_final) {
            amt_calcle += a.totTax;
        }

        if (amt_calcle != totTaxvalue) {
            totTaxvalue = amt_calcle;
        }


    }

    /**
     * Linear search by item_tax_id that stops at the first match; an empty list gives false. Each
     * entry's id must be non-null, because equals is called on it.
     */
    private boolean isContainInTAxList(List<TaxItem> tax_final, String item_tax_id) {
        boolean isCOntain = false;
        for (TaxItem taxItem : tax_final) {
            if (taxItem.item_tax_id.equals(item_tax_id)) {
                isCOntain = true;
                break;
            }
        }
        return isCOntain;
    }

    /**
     * Same search, but on item_other_charges_id; it is used for other_final_list.
     */
    private boolean isContainInOTAxList(List<TaxItem> tax_final, String item_tax_id) {
        boolean isCOntain = false;
        for (TaxItem taxItem : tax_final) {
            if (taxItem.item_other_charges_id.equals(item_tax_id)) {
                isCOntain = true;
                break;
            }
        }
        return isCOntain;
    }

    /**
     * Derives the bill from the stored totals. Example: billAmount 200, charges 20, tax 30 and
     * coupon 0 give netBillAmt 250; with credit 2.40, netBillAmtToPay is 247.60, pay rounds to 248
     * and roundOff becomes 0.40. A payable of 247.40 gives pay 247 and roundOff -0.40.
     */
    private void calculateBill(boolean isCouppon) {
        netBillAmt = billAmount + totOtherchargesvalue + totTaxvalue - couponValue;
        netBillAmtToPay = netBillAmt - creditAplliedValue;

        netBillAmount.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(netBillAmt)));
        ocharges.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(totOtherchargesvalue)));
        subTotalAmount.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(totCartvalue)));
        taxs.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(totTaxvalue)));

        // Math.round on a double gives a long, which is narrowed to int for display and for the
        // zero check.
        int pay = (int) Math.round(netBillAmtToPay);

        roundOff = netBillAmtToPay - pay;
        // Negating an exact zero would give -0.0, which formats as "-0.00", so only a nonzero
        // difference is flipped.
        if (roundOff != 0)
            roundOff *= (-1);
        round.setText(String.format("%.2f", roundOff));

        netBillPayAmount.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(pay)));
        // When coupon and credit cover everything, cash is preselected and the payment choice is
        // hidden, which lets the settle check pass. Any recalculation with a nonzero amount clears
        // the chosen method, so the user picks again after changing coupon or credit.
        if (pay == 0) {
            rb_cod.setChecked(true);
            pay_lay.setVisibility(View.GONE);
        } else {
            pay_lay.setVisibility(View.VISIBLE);
            ((RadioGroup) rb_cod.getParent()).clearCheck();
        }
    }

    /**
     * Binds every view to its field, wires the back icon and applies the theme colours; onCreate
     * calls it before any calculation touches these views.
     */
    void setALlLayoutsId() {
        needMoreInfoTax = findViewById(R.id.needMoreInfoTax);
        ocharges = findViewById(R.id.ocharges);

        needMoreInfoOtherTax = findViewById(R.id.needMoreInfoOtherTax);
        taxs = findViewById(R.id.taxs);
        round = findViewById(R.id.round);


        // Created once here; the coupon adapter is given this same list instance, so refreshing
        // its contents refreshes the popup.
        tokenArrayList = new ArrayList<>();

        getBillNumber = findViewById(R.id.getBillNumber);
        tot_qty = findViewById(R.id.tot_qty);
        redeem_lay = findViewById(R.id.redeem_lay);
        dateTimeBeforeSettle = findViewById(R.id.dateTimeBeforeSettle);
        cancelSettleBill = findViewById(R.id.banck);
        creditRedemValue = findViewById(R.id.creditRedemValue);
        serverName = findViewById(R.id.serverName);
        overview_applied_coupon = findViewById(R.id.overview_applied_coupon);
        coverText = findViewById(R.id.coverText);
        channelTextview = findViewById(R.id.channelTextview);
        coupon_lay = findViewById(R.id.coupon_lay);
        tableView = findViewById(R.id.tableView);
        sectionView = findViewById(R.id.sectionView);
        divider = findViewById(R.id.divider);
        switchCredit = findViewById(R.id.switchCredit);
        subTotalAmount = findViewById(R.id.subTotalAmount);
        needMoreInfo = findViewById(R.id.needMoreInfo);
        minusRedemLogo = findViewById(R.id.minusRedemLogo);
        settleNewBill = findViewById(R.id.settleNewBill);
        imgViewOutlet = findViewById(R.id.imgViewOutlet);
        userNameAndNumberView = findViewById(R.id.userNameAndNumberView);
        netBillAmount = findViewById(R.id.netBillAmount);
        netBillPayAmount = findViewById(R.id.netBillPayAmount);
        applied_couponlay = findViewById(R.id.applied_coupon_lay);
        couponAmount = findViewById(R.id.couponAmount);
        availableBalance = findViewById(R.id.availableBalance);
        discardTheCoupon = findViewById(R.id.discardTheCoupon);
        apply_coupon_lay = findViewById(R.id.apply_coupon_lay);
        recyclerView = findViewById(R.id.recyclerView);


        cancelSettleBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView heading_takeAway = findViewById(R.id.delvery_address_heading);

        TextView h1 = findViewById(R.id.h1);
        TextView h2 = findViewById(R.id.h2);
        TextView h3 = findViewById(R.id.h3);
        TextView h4 = findViewById(R.id.h4);
        TextView h5 = findViewById(R.id.h5);
        TextView h6 = findViewById(R.id.h6);
        TextView h7 = findViewById(R.id.h7);
        TextView h8 = findViewById(R.id.h8);
        TextView h9 = findViewById(R.id.h9);
        TextView h10 = findViewById(R.id.h10);
        TextView h11 = findViewById(R.id.h11);
        TextView h12 = findViewById(R.id.h12);
        TextView h13 = findViewById(R.id.h13);

        rb_cod = findViewById(R.id.rb_cod);
        rb_online = findViewById(R.id.rb_online);


        heading_takeAway.setTextColor(Color.parseColor(themeModel.c_heading));

        // "Delivering to: " is 15 characters, so the span from 0 to 15 bolds only that prefix and
        // leaves the name plain.
        SpannableStringBuilder builder = new SpannableStringBuilder("Delivering to: " + addressModel.name);
        StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
        builder.setSpan(b, 0, (15), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading_takeAway.setText(builder);


        h1.setTextColor(Color.parseColor(themeModel.c_heading));
        h2.setTextColor(Color.parseColor(themeModel.c_heading));
        h3.setTextColor(Color.parseColor(themeModel.c_heading));
        h4.setTextColor(Color.parseColor(themeModel.c_heading));
        h5.setTextColor(Color.parseColor(themeModel.c_heading));
        h6.setTextColor(Color.parseColor(themeModel.c_heading));
        h7.setTextColor(Color.parseColor(themeModel.c_heading));
        h8.setTextColor(Color.parseColor(themeModel.c_heading));
        h9.setTextColor(Color.parseColor(themeModel.c_heading));
        h10.setTextColor(Color.parseColor(themeModel.c_heading));
        h11.setTextColor(Color.parseColor(themeModel.c_heading));
        h12.setTextColor(Color.parseColor(themeModel.c_heading));
        h13.setTextColor(Color.parseColor(themeModel.c_heading));

        subTotalAmount.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tot_qty.setTextColor(Color.parseColor(themeModel.c_bodytext));
        taxs.setTextColor(Color.parseColor(themeModel.c_bodytext));
        ocharges.setTextColor(Color.parseColor(themeModel.c_bodytext));
        netBillAmount.setTextColor(Color.parseColor(themeModel.c_bodytext));
        netBillPayAmount.setTextColor(Color.parseColor(themeModel.c_bodytext));
        couponAmount.setTextColor(Color.parseColor(themeModel.c_bodytext));
        round.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rb_cod.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rb_online.setTextColor(Color.parseColor(themeModel.c_bodytext));
        creditRedemValue.setTextColor(Color.parseColor(themeModel.c_bodytext));

    }

    /**
     * Wires the coupon, credit and settle controls; after this, changes to coupon or credit flow
     * back through calculateBill.
     */
    void setAllVariables() {


        apply_coupon_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApiForListOfCoupons();
            }
        });

        // Tapping the applied coupon removes it: couponValue goes to zero and the layouts swap
        // back. Turning the switch off also clears any redeemed credit through its listener. The
        // balance is then fetched again, because the redeemable bill has changed.
        applied_couponlay.setOnClickListener(v -> {

            couponValue = 0;
            applied_couponlay.setVisibility(View.GONE);
            apply_coupon_lay.setVisibility(View.VISIBLE);

            couponCode = "";
            cpnName = "";
            coupon_redemption_permission = "0";

            switchCredit.setChecked(false);

            couponAmount.setText("");
            calculateBill(false);
            getBalance(true);
        });

        needMoreInfo.setOnClickListener(v -> {
            showInfoPopup();
        });

        // getRedeembill runs first so that the balance logic sees the current coupon value.
        switchCredit.setOnCheckedChangeListener((buttonView, isChecked) -> {

            getRedeembill();

            if (isChecked) {
                // With no redeemable balance the switch is forced back off, which runs this
                // listener again in its off branch.
                if (availBal == 0) {
                    showToast("You do not have redeemable balance");
                    switchCredit.setChecked(false);
                } else {
                    // multiple_redemption 0 makes coupon and credit exclusive, so turning credit
                    // on removes any applied coupon first.
                    if (outletModel.multiple_redemption == 0) {

                        couponValue = 0;
                        applied_couponlay.setVisibility(View.GONE);
                        apply_coupon_lay.setVisibility(View.VISIBLE);

                        couponCode = "";
                        cpnName = "";
                        coupon_redemption_permission = "0";

                        couponAmount.setText("");
                        calculateBill(false);
                        getBalance(true);
                    }
                    // setText runs the watcher tw, which parses the rounded text and recalculates
                    // the bill; the next line then sets creditAplliedValue to the unrounded
                    // balance without recalculating.
                    creditRedemValue.setText(String.valueOf(Math.round(availBal)));
                    creditAplliedValue = availBal;
                    creditRedemValue.setEnabled(true);
                }
            } else {

                // Clearing the field also fires tw with empty text, which zeroes the credit again;
                // the field is disabled until the switch is turned on.
                creditAplliedValue = 0;
                creditRedemValue.setText("");
                creditRedemValue.setEnabled(false);
                calculateBill(false);
            }
        });

        // The item count arrives already formatted as text in the "qty" extra.
        tot_qty.setText(getIntent().getStringExtra("qty"));
        creditRedemValue.addTextChangedListener(tw);


        settleNewBill.setOnClickListener(v -> {
            // A payment method is required only while the payment section is visible, that is,
            // while something is left to pay.
            if (rb_cod.isChecked() || rb_online.isChecked() || pay_lay.getVisibility() == View.GONE) {
                settleBill();
            } else {
                showToast("Please select a payment method");
            }
        });
    }


    /**
     * Submits the order. It first checks that switched-on credit has an amount and that the item
     * subtotal meets the outlet's delivery minimum. While a coupon or credit is in play and not
     * yet rechecked, it hands off to rechekB4Pay, which calls back here with checkDone true. It
     * then builds the tax, charge and cart payloads and posts the order.
     */
    public void settleBill() {
        if (switchCredit.isChecked() && creditAplliedValue == 0) {
            showToast("Please enter credits to redeem");
            return;
        } else if (outletModel.delivery_min_bill_value > billAmount) {
            showToast("Minimum value for placing order is " + MenuFragmentV2.getCurrencyFormat(String.valueOf(outletModel.delivery_min_bill_value)));
            return;
        } else
            showDialog(this);


        // Each recheck callback hides the dialog before it calls settleBill again, and this method
        // then shows a fresh one.
        if (!checkDone) {
            if (couponValue != 0 || creditAplliedValue != 0) {
                rechekB4Pay();
                return;
            }
        }

        String item_list = new Gson().toJson(cartItemList);
        Log.e("item_list", item_list);

        Type typeCart = new TypeToken<ArrayList<MenuItemModel>>() {
        }.getType();
        List<MenuItemModel> cartItemListNew = new Gson().fromJson(item_list, typeCart);
        for (MenuItemModel a : cartItemListNew) {
            if (a.other_charges_list.size() > 0) {
                for (TaxItem b : a.other_charges_list) {
                    if (b.item_other_charges_value_type.equals("1")) {
                        b.item_other_charges_value = String.valueOf(Double.parseDouble(b.item_other_charges_value) * a.item_qty);
                    } else {
                        b.item_other_charges_value = String.valueOf(((Double.parseDouble(b.item_other_charges_value) * a.totPrice) / 100) * a.item_qty);
                    }
                }
            }

            if (a.tax_list.size() > 0) {
                for (TaxItem b : a.tax_list) {
                    if (b.item_tax_value_type.equals("1")) {
                        b.item_tax_value = String.valueOf(Double.parseDouble(b.item_tax_value) * a.item_qty);
                    } else {
                        b.item_tax_value = String.valueOf(((Double.parseDouble(b.item_tax_value) * a.totPrice) / 100) * a.item_qty);
                    }
                }
            }
        }


        // Cash is sent for cash on delivery and also when nothing is left to pay, in which case
        // neither option is checked.
        String paymentMode = "Cash";
        if (rb_online.isChecked()) {
            paymentMode = "Online Payment";
        }


        // coupon type is derived from the code length
        int couponTypeFinal = 0;

        // Example: a 5-character code gives type 1, a 7-character code type 2 and a 6-character
        // code type 3; any other length stays 0.
        if (!couponCode.equals("")) {
            if (couponCode.length() == 5) {
                couponTypeFinal = 1;
            } else if (couponCode.length() == 7)
                couponTypeFinal = 2;
            else if (couponCode.length() == 6)
                couponTypeFinal = 3;
        }


        // Only amount, id and name are copied into fresh TaxItems. Entries with a zero or negative
        // total are left out, and charges carry their charge id in the item_tax_id field.
        List<TaxItem> taxList = new ArrayList<>();
        List<TaxItem> chargeList = new ArrayList<>();
        for (TaxItem a : tax_final) {
            TaxItem taxItem = new TaxItem();
            taxItem.amount = a.totTax;
            taxItem.item_tax_id = a.item_tax_id;
            taxItem.name = a.item_tax_name;

            if (taxItem.amount > 0)
                taxList.add(taxItem);
        }


        for (TaxItem a : other_final_list) {
            TaxItem ot = new TaxItem();
            ot.amount = a.totTax;
            ot.item_tax_id = a.item_other_charges_id;
            ot.name = a.item_other_charges_name;

            if (ot.amount > 0)
                chargeList.add(ot);

        }

        Log.e("TAX_LIST", new Gson().toJson(taxList));
        Log.e("OC_LIST", new Gson().toJson(chargeList));

        // Reset before sending, so any later settle attempt rechecks coupon and credit again.
        checkDone = false;
        // A fresh copy of the cart each time, so a retry does not add the add-ons again.
        List<MenuItemModel> cartItemListSend = new Gson().fromJson(item_list, typeCart);
        // Flattens the add-ons of each category into add_on_itemlist, tagging every add-on with
        // its category id.
        for (MenuItemModel a : cartItemListSend) {
            List<AddOnItem> addon = new ArrayList<>();

            if (a.addOnlist.size() != 0) {
                for (AddOnMainItem addOnCategory : a.addOnlist) {
                    for (AddOnItem addOnItem : addOnCategory.addon_item) {
                        addOnItem.add_on_category_id = addOnCategory.add_on_category_id;
                    }
                    addon.addAll(addOnCategory.addon_item);
                }
            }

            a.add_on_itemlist.addAll(addon);

            // Example: marked "120", selling "100", add-ons 20 and 10, qty 2 give
            // actual_item_marked_price 150, item_marked_price "130.0" and subtotal 130*2 = 260.
            a.item_cost_price = a.cost_price;
            a.actual_item_marked_price = Double.parseDouble(a.item_marked_price) + getAddOnPrice(a.add_on_itemlist);
            a.item_marked_price = String.valueOf(Double.parseDouble(a.item_selling_price) + getAddOnPrice(a.add_on_itemlist));
            a.subtotal = Double.parseDouble(a.item_marked_price) * a.item_qty;


        }


        // Amounts are sent with two decimals and a dot, whatever the device's locale. The payable
        // total is rounded to a whole number, and the tax-exclusive figure is the amount to pay
        // minus taxes.
        new OderApiManager().service.completeOrderFromMenu(addressModel.id, String.format(Locale.US, "%.2f", totTaxvalue),
                String.format(Locale.US, "%.2f", totOtherchargesvalue), String.format(Locale.US, "%.2f", roundOff), paymentMode,
                String.valueOf(creditAplliedValue), couponCode, String.valueOf(totCartvalue), String.format(Locale.US, "%.2f", netBillAmtToPay - totTaxvalue), String.valueOf(Math.round(netBillAmtToPay)), mainMOdel.users.name, mainMOdel.users.mobile, outletModel.merchant_id, String.valueOf(outletModel.id), "", "3", mainMOdel.users.id, "", "Whitelabel android", couponTypeFinal, coupon_Id, new Gson().toJson(cartItemListSend), new Gson().toJson(taxList), new Gson().toJson(chargeList), outletModel.channel_id, String.valueOf(couponValue), String.valueOf(Math.round(redeamble_bill)), "6").enqueue(new Callback<OrderConfirmModel>() {
            // A successful order goes on by payment method. Cash, or nothing to pay, opens
            // tracking, empties the cart and closes this screen. Online payment opens the payment
            // screen with the order id and the rounded total, and this screen stays open.
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // The server can answer HTTP success with an error flag; its message is shown
                    // and the user stays on this screen.
                    if (response.body().error) {
                        showToast(response.body().message);

                    } else {

                        if (rb_cod.isChecked() || pay_lay.getVisibility() == View.GONE) {
                            OrderSammary.isTOGOBAck = true;

                            Intent intent = new Intent(OrderSettleBill.this, TrackOrder.class);
                            // CLEAR_TOP with NEW_TASK removes activities above an existing
                            // tracking screen, so the back stack does not lead back into checkout.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("Order_id", response.body().data.pos_billing_dump_id);
                            startActivity(intent);


                            // Both the in-memory cart in MainHomeActivity and the stored MY_CART
                            // copy are emptied, so the menu starts fresh after the order.
                            MainHomeActivity.cartItemList.clear();
                            MainHomeActivity.totalQty = 0;
                            MainHomeActivity.totPrice = 0.0;
                            MyCartModel myCartModel = new MyCartModel();
                            myCartModel.totalQty = 0;
                            myCartModel.totPrice = 0.0;
                            App.putString(Constants.MY_CART, new Gson().toJson(myCartModel));

                            OrderSammary.isTOGOBAck = true;
                            finish();

                        } else {

                            // Without any configured payment method the order stays placed but
                            // unpaid, and the user only sees a toast.
                            if (outletModel.payment_methods.size() > 0) {
                                Intent intent = new Intent(OrderSettleBill.this, PaymentConfrm.class);
                                intent.putExtra("Order_id", response.body().data.pos_billing_dump_id);
                                intent.putExtra("fromKaha", "stl");
                                intent.putExtra("Order_tot", "" + Math.round(netBillAmtToPay));
                                startActivity(intent);
                            } else {
                                showToast("No payment gateway available");
                            }
                        }
                    }

                } else {
                    // Unsuccessful HTTP responses and network failures both hide the dialog and
                    // show a generic error.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }


        });

    }

    /**
     * Sum of the parsed add_on_item_price values; an empty list gives 0.0.
     */
    private double getAddOnPrice(List<AddOnItem> add_on_itemlist) {
        double price = 0.0;
        for (AddOnItem a : add_on_itemlist) {
            price += Double.parseDouble(a.add_on_item_price);
        }

        return price;
    }

    @Override
    public void applyCoupon(String token_code, String name) {
        // The request is sent before couponCode is set, but its callback runs later on the main
        // thread, by which time couponCode already holds the new code that it displays.
        applyCouponInBill(token_code);
        couponCode = token_code;
        // A coupon without a display name is named by its code.
        if (name.equals(""))
            cpnName = token_code;
        else
            cpnName = name;
    }

    /**
     * The server checks the code against billAmount, the item subtotal, and returns coupon_value
     * and coupon_id. Success swaps in the applied-coupon layout, for example "[-] 50.00", and
     * dismisses the coupon popup held in dialog. It also turns credit off through the switch
     * listener, recalculates, and refetches the redeemable balance for the lower bill.
     */
    void applyCouponInBill(String code) {
        showDialog(this, "Applying Coupon..");
        new ApiManager().service.getCouponListResponse(outletModel.merchant_id, String.valueOf(mainMOdel.users.id), code, String.valueOf(billAmount)).enqueue(new MyCallBack<BaseModel<CityList>>(false) {
            @Override
            public void myResponse(BaseModel<CityList> model) {
                super.myResponse(model);
                hideDialog();
                if (model == null) {
                    showApiFailure();
                    return;
                }
                if (model.error) {
                    showToast(model.message);
                } else {
                    couponValue = Double.valueOf(model.data.coupon_value);
                    apply_coupon_lay.setVisibility(View.GONE);
                    applied_couponlay.setVisibility(View.VISIBLE);
                    overview_applied_coupon.setTextColor(Color.parseColor(themeModel.c_heading));
                    overview_applied_coupon.setText(couponCode);
                    // dialog is the popup built by applyCouponPopup, and the only callers of this
                    // method are that popup and its adapter.
                    dialog.dismiss();
                    couponAmount.setText("[-] " + String.format("%.2f", couponValue));
                    switchCredit.setChecked(false);
                    coupon_Id = String.valueOf(model.data.coupon_id);
                    calculateBill(true);
                    getBalance(true);
                }
            }
        });
    }

    /**
     * Builds the coupon popup as a full-screen translucent dialog and keeps it in the dialog
     * field, so that a successful apply can close it. It lists tokenArrayList and also accepts a
     * typed code.
     */
    public void applyCouponPopup() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.apply_coupon_popup);
        EditText customCouponView = dialog.findViewById(R.id.customCoupon);
        TextView applyCouponView = dialog.findViewById(R.id.applyTheCoupon);


        RecyclerView recyclerViewCouponView = dialog.findViewById(R.id.recyclerView_coupon);
        TextView emptyViewTextView = dialog.findViewById(R.id.empty_view);
        recyclerViewCouponView.setLayoutManager(new LinearLayoutManager(this));


        TextView toolbar_title = dialog.findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));

        ImageView cancel = dialog.findViewById(R.id.cancel);

        applyCouponView.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(this, R.drawable.reward_bg_active), themeModel.c_button));

        cancel.setColorFilter(Color.parseColor(themeModel.c_toolbar), android.graphics.PorterDuff.Mode.SRC_ATOP);

        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        toolbar_title.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        // The empty message reflects the list as filled by getApiForListOfCoupons; after an error
        // reply it shows whatever was loaded last.
        if (tokenArrayList.size() > 0)
            emptyViewTextView.setVisibility(View.GONE);
        else
            emptyViewTextView.setVisibility(View.VISIBLE);

        customCouponView.setTextColor(Color.parseColor(themeModel.c_bodytext));
        customCouponView.setHintTextColor(Color.parseColor(themeModel.c_hint));


        recyclerViewCouponView.setAdapter(new CouponViewAdpater(this, tokenArrayList, this));
        ImageView cancelDialog = dialog.findViewById(R.id.cancel);
        TextView popupTitle = dialog.findViewById(R.id.toolbar_title);


        applyCouponView.setOnClickListener(v -> {
            // Codes of 5 to 7 characters are accepted, the same lengths that settleBill maps to
            // coupon types.
            if (customCouponView.getText().toString().length() >= 5 && customCouponView.getText().toString().length() <= 7) {
                // The button is disabled for 500 ms so that a double tap does not send two apply
                // requests.
                applyCouponView.setEnabled(false);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyCouponView.setEnabled(true);
                    }
                }, 500);


                applyCoupon(customCouponView.getText().toString(), "");
                isCuAppliedCu = true;
                // "1" marks a typed code and "2" a coupon chosen from the list.
                coupon_redemption_permission = "1";


            } else {
                showToast("Please enter a valid code");
            }

        });


        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Shows the per-id breakdown of taxes or charges. Zero-total entries are first removed from
     * the passed list itself, walking backwards so that each removal does not shift an unvisited
     * index.
     */
    private void popupTaxInfo(List<TaxItem> tax_final, boolean isTaxType) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_taxinfi);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView ok = dialog.findViewById(R.id.cancel_pop_rdm_val);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));

        TextView tax_txt = dialog.findViewById(R.id.tax_txt);
        if (isTaxType)
            tax_txt.setText("Taxes");
        else
            tax_txt.setText("Other Charges");

        tax_txt.setTextColor(Color.parseColor(themeModel.c_heading));

        for (int i = tax_final.size() - 1; i >= 0; i--) {
            if (tax_final.get(i).totTax == 0)
                tax_final.remove(i);
        }

        ok.setBackgroundColor(Color.parseColor(themeModel.c_button));
        recyclerView.setAdapter(new TaxinfoAdapter(dialog.getContext(), tax_final, isTaxType));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * With exclusive redemption, opening the coupon list turns credit off first. A zero item
     * subtotal stops here with a toast. Otherwise rewards and then tokens replace the shared list
     * and the popup opens; an error reply still opens the popup with the previous contents.
     */
    public void getApiForListOfCoupons() {
        if (outletModel.multiple_redemption == 0 && switchCredit.isChecked())
            switchCredit.setChecked(false);
        if (billAmount == 0) {
            Toast.makeText(getApplicationContext(), "Bill amount is 0", Toast.LENGTH_LONG).show();
        } else {
            showDialog(this);
            new ApiManager().service.getListOfCoupons(outletModel.merchant_id,String.valueOf(mainMOdel.users.id)).enqueue(new MyCallBack<BaseModel<ListOfCouponsResponce>>(true) {
                @Override
                public void myResponse(BaseModel<ListOfCouponsResponce> model) {
                    super.myResponse(model);
                    hideDialog();
                    if (model == null) {
                        showApiFailure();
                        return;
                    }
                    if (model.error) {
                        applyCouponPopup();
                    } else {
                        tokenArrayList.clear();
                        tokenArrayList.addAll(model.data.rewards);
                        tokenArrayList.addAll(model.data.tokens);

                        applyCouponPopup();
                    }
                }
            });
        }

    }

    /**
     * Explains the credit redemption rules from the user details; the maximum-credits line is
     * shown only when limit_max_redeem is "Yes".
     */
    public void showInfoPopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_redeem_user);
        TextView minBal_Text = dialog.findViewById(R.id.minBalReq);
        TextView heading_Text = dialog.findViewById(R.id.heading);
        TextView maxPercent_Text = dialog.findViewById(R.id.maxPercentage);
        TextView maxAllow_Text = dialog.findViewById(R.id.maxAlwd);
        TextView ok = dialog.findViewById(R.id.cancel_pop_rdm_val);

        if (mainMOdel.limit_max_redeem.equals("Yes")) {
            maxAllow_Text.setVisibility(View.VISIBLE);
        } else {
            maxAllow_Text.setVisibility(View.GONE);
        }

        ok.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(this, R.drawable.reward_bg_active), themeModel.c_button));


        maxAllow_Text.setTextColor(Color.parseColor(themeModel.c_bodytext));
        minBal_Text.setTextColor(Color.parseColor(themeModel.c_bodytext));
        heading_Text.setTextColor(Color.parseColor(themeModel.c_heading));

        maxPercent_Text.setTextColor(Color.parseColor(themeModel.c_bodytext));
        minBal_Text.setText("Min credits balance should be " + mainMOdel.mim_balance_redeem + " to redeem");
        maxPercent_Text.setText("Max " + mainMOdel.max_redeem_gbill + " % of bill amount can be redeemed");
        maxAllow_Text.setText("Max " + mainMOdel.maxallow_redeem_trans + " credits can be redeemed");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Chooses which parts of the bill credit may be redeemed on. Example: bill 200, charges 20,
     * tax 10 and coupon 30 give 200 with both flags, 180 with tax only, 190 with charges only and
     * 170 with neither.
     */
    public void getRedeembill() {
        redeamble_bill = 0;
        if (outletModel.redeem_on_tax_permission == 1 && outletModel.redemption_on_charges_permission == 1) {
            redeamble_bill = billAmount + totOtherchargesvalue + totTaxvalue - couponValue;
        } else if (outletModel.redeem_on_tax_permission == 1) {
            redeamble_bill = billAmount + totTaxvalue - couponValue;
        } else if (outletModel.redemption_on_charges_permission == 1) {
            redeamble_bill = billAmount + totOtherchargesvalue - couponValue;
        } else {
            redeamble_bill = billAmount - couponValue;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // One-shot flag: it is cleared before finishing so that it cannot close a later instance.
        if (isFinishThisToo) {
            isFinishThisToo = false;
            finish();
        }
    }

    /**
     * Rechecks the redeemable limit with the last computed redeamble_bill. If the credit still
     * fits and no coupon is applied, it marks checkDone and calls settleBill again. With a coupon
     * it moves on to rechekB4Pay2. If the credit now exceeds the limit, it refreshes the balances,
     * warns the user and turns credit off, which zeroes it. A null model or an error reply stops
     * the settle.
     */
    public void rechekB4Pay() {
        if (creditAplliedValue != 0) {
            new ApiManager().service.getRedeemablebalance(outletModel.merchant_id, mainMOdel.users.id, redeamble_bill).enqueue(new MyCallBack<BaseModel<CityList>>(false) {
                @Override
                public void myResponse(BaseModel<CityList> model) {
                    super.myResponse(model);
                    if (model == null) {
                        hideDialog();
                        showApiFailure();
                        return;
                    }
                    if (!model.error) {
                        if (creditAplliedValue <= Double.parseDouble(model.data.redeem_value)) {
                            if (couponValue == 0) {
                                checkDone = true;
                                hideDialog();
                                settleBill();
                            } else
                                rechekB4Pay2();
                        } else {
                            hideDialog();
                            gettotBalance();
                            availBal = Double.parseDouble(model.data.redeem_value);
                            finalRedeemBal = Double.parseDouble(model.data.redeem_value);
                            showToast("You do not have sufficient balance to redeem");
                            switchCredit.setChecked(false);
                        }
                    } else {
                        hideDialog();
                        showMyError();
                    }
                }
            });
        } else {
            rechekB4Pay2();
        }
    }

    /**
     * Rechecks the applied coupon against the current item subtotal. The order goes ahead only if
     * the server's value equals exactly the value applied earlier; for example, an applied 50 that
     * now returns 40 is rejected as invalid.
     */
    private void rechekB4Pay2() {
        new ApiManager().service.getCouponListResponse(outletModel.merchant_id, String.valueOf(mainMOdel.users.id), couponCode, String.valueOf(billAmount)).enqueue(new MyCallBack<BaseModel<CityList>>(true) {
            @Override
            public void myResponse(BaseModel<CityList> model) {
                super.myResponse(model);
                if (model == null) {
                    hideDialog();
                    showMyError();
                    return;
                }
                if (model.error) {
                    hideDialog();
                    showToast(model.message);
                } else {
                    if (couponValue == Double.parseDouble(model.data.coupon_value)) {
                        checkDone = true;
                        hideDialog();
                        settleBill();
                    } else {
                        hideDialog();
                        showToast("Invalid coupon code");
                    }
                }
            }
        });
    }

    /**
     * Inner, not static, because it uses the activity's theme, toasts,
     * coupon_redemption_permission and applyCoupon.
     */
    class CouponViewAdpater extends RecyclerView.Adapter {
        List<TokenModel> tokenArrayList;
        Context context;

        public CouponViewAdpater(Context context, List<TokenModel> tokenArrayList, ApplyCouponContract contract) {
            this.tokenArrayList = tokenArrayList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_available_coupon, parent, false);
            return new ViewHolderItemNew(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            final TokenModel model = tokenArrayList.get(position);

            vhin.name.setText(model.name);

            // A non-empty redeem code takes priority over token_code, both for display and for the
            // code that is applied.
            if (!model.redeem.equals("")) {
                vhin.promo_code.setText(model.redeem);
            } else
                vhin.promo_code.setText(model.token_code);


            vhin.name.setTextColor(Color.parseColor(themeModel.c_bodytext));
            // A coupon looks active only when both its day and time statuses are "valid";
            // otherwise it is faded to half opacity with the inactive tint.
            if (model.daystatus.equals("valid") && model.timestatus.equals("valid")) {
                Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);
                mDrawable = App.getItTint(mDrawable, themeModel.c_button);
                vhin.applyButton.setBackgroundDrawable(mDrawable);
                vhin.mainvw.setAlpha(1.0f);
            } else {

                Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.reward_bg_inactive);
                mDrawable = App.getItTint(mDrawable, themeModel.c_inactive);

                vhin.applyButton.setBackgroundDrawable(mDrawable);
                vhin.mainvw.setAlpha(0.5f);
            }

            vhin.applyButton.setOnClickListener(v -> {

                // The day check comes before the time check, so a coupon invalid on both counts
                // reports the day.
                if (model.daystatus.equals("invalid"))
                    showToast("Not redeemable today");

                else if (model.timestatus.equals("invalid"))
                    showToast("Not redeemable at this time");
                else {

                    // Disabled for 500 ms, as in the popup, so that a double tap cannot apply the
                    // coupon twice.
                    vhin.applyButton.setEnabled(false);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vhin.applyButton.setEnabled(true);
                        }
                    }, 500);


                    coupon_redemption_permission = "2";
                    if (model.redeem.equals("")) {

                        applyCoupon(model.token_code, model.name);
                    } else
                        applyCoupon(model.redeem, model.name);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so a refill followed by a new popup shows the current
            // coupons.
            return tokenArrayList.size();
        }

        /**
         * Binds the name, code, container and apply button that onBindViewHolder reads, plus a few
         * more views from the item layout.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView time, booking_tym, name, promo_code, comment, uses, applyButton;
            ImageView expand_arrow, wapp, sms, mob_lay;
            LinearLayout table_box, totView, mLay, mainvw, mainView, rootView, in_house_lay;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                mLay = itemView.findViewById(R.id.lay);
                name = itemView.findViewById(R.id.nameOfCoupon);
                mainvw = itemView.findViewById(R.id.mainvw);
                promo_code = itemView.findViewById(R.id.promo_code);
                comment = itemView.findViewById(R.id.couponComment);
                uses = itemView.findViewById(R.id.usesOfCoupon);
                applyButton = itemView.findViewById(R.id.applyButton);
            }
        }
    }
}
