/*
 * Shows a loyalty membership screen with the balance, an expiry schedule, a banner strip, a
 * write-up and a redeem form that turns a bill amount into a QR code for scanning. onCreate reads
 * the cached user, theme and outlet models from App, derives the redeem limits, applies theme
 * colours and permissions, and wires the listeners. The redeem button checks the input and then
 * picks a path. For loyalty type 1 the entered amount goes straight to generateQR; otherwise
 * calculateRedeemVal caps it by percentage, per-transaction limit and balance first. generateQR
 * stores the encoded image in qrImageBitmap, which both popups display, and a "ToService"
 * broadcast with act "creditsRedeemed" closes them and returns to the home activity.
 */
package com.torletor.valteTo.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torletor.valteTo.R;
import com.torletor.valteTo.adapter.CreditsAdapter;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.ExpireMOdel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.OutletPhoto;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MemeberShip extends BaseActivity {
    LinearLayout hideView;
    LinearLayout redeem_lay;
    CreditsAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView recyclerViewPic;
    LinearLayout dropClick;
    UserDetailsMainMOdel mainMOdel;
    ImageView img;
    ThemeModel themeModel;
    OutletModel outletModel;
    /**
     * Redeem limits filled by getAllRedeemData from string fields of the user model; if a value
     * fails to parse it stays 0, and with maxPercentage at 0 every points redemption works out to
     * 0.
     */
    public int minBalRdm = 0;
    public int maxPercentage = 0;
    public int maxAlwRdm = 0;
    TextView recyclerViewHeeading, recyclerViewHeeading1;
    TextView creditsText;
    ImageView back, go_ic;
    TextView point;
    PictureOutletAdapter adapterPic;
    TextView details,my_statement;
    LinearLayout my_statement_lay;
    /**
     * Expiry entries shown by CreditsAdapter; when the list is empty, onCreate disables the
     * dropdown and hides its arrow.
     */
    List<ExpireMOdel> list = new ArrayList<>();
    TextView redeemButton;
    EditText edtRedeem;
    EditText billNo;
    public ImageView qrCode;
    /**
     * Written by generateQR and read by both the redeem popup and the enlarged popup; cleared
     * before each redeem attempt so a failed encode cannot show an older code.
     */
    Bitmap qrImageBitmap;
    Dialog dialogTransaction, dialogBarCode;

    /**
     * Reacts only to broadcasts whose "act" extra is "creditsRedeemed", using the "msg" and
     * "titel" extras as the dialog text.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("act").equals("creditsRedeemed")) {
                showMessage(intent.getStringExtra("msg"), intent.getStringExtra("titel"));
            }
        }
    };
    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK closes any open redeem popups,
     * sets HomeFragment.userDetailsReload, starts MainHomeActivity and finishes this screen.
     */
    private void showMessage(String message, String titel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(titel);
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Either dialog field is still null if its popup was never opened. Any
                        // exception from these checks is swallowed so the navigation below still
                        // runs, and a failure on the first check also skips the second.
                        try {
                            if (dialogTransaction.isShowing() && dialogTransaction != null) {
                                dialogTransaction.dismiss();
                            }
                            if (dialogBarCode.isShowing() && dialogBarCode != null) {
                                dialogBarCode.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(MemeberShip.this, MainHomeActivity.class);
                        HomeFragment.userDetailsReload=true;
                        dialog.dismiss();
                        startActivity(intent);
                        finish();
                    }
                });

        builder.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before mapAllViews, which looks up views by id.
        setContentView(R.layout.layout_membership);
        mapAllViews();
        HomeFragment.userDetailsReload=true;
        IntentFilter filter = new IntentFilter("ToService");
        redeem_lay = findViewById(R.id.redeem_lay);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // onDestroy throws for an unregistered receiver.
        registerReceiver(receiver, filter);
        my_statement_lay = findViewById(R.id.my_statement_lay);
        my_statement = findViewById(R.id.my_statement);
        recyclerViewPic = findViewById(R.id.recyclerView_pic);
        mainMOdel = App.getUserDetails();
        themeModel = App.getMyTheme();
        outletModel = App.getMyOulet();
        // Must run after mainMOdel is assigned, because it parses the limit strings from that
        // model.
        getAllRedeemData();
        list.addAll(mainMOdel.point_expire);
        billNo = findViewById(R.id.bill_no);
        details = findViewById(R.id.details);
        go_ic = findViewById(R.id.go_ic);
        adapter = new CreditsAdapter(this, list);
        back = findViewById(R.id.side_menu);
        recyclerViewHeeading = findViewById(R.id.a1);
        recyclerViewHeeading1 = findViewById(R.id.a2);
        // The balance string is parsed as a long, formatted with Indian English digit grouping,
        // and followed by the theme's custom credit word.
        point.setText(NumberFormat.getNumberInstance(new Locale("en", "in"))
                .format(Long.parseLong(mainMOdel.current_balance)) + " " + themeModel.credit_text_custom);
        String[] s;
        s = mainMOdel.point_expire_msg.split(" ");
        String date;
        date = mainMOdel.point_expire_msg;
        String fetchedExpiryText = App.getUserDetails().point_expire_msg;
        String modifiedExpiryText;
        // Swaps the literal word "credits" for the theme's word; for example, "100 credits expire
        // soon" with the custom word "stars" becomes "100 stars expire soon".
        modifiedExpiryText=fetchedExpiryText.replace("credits",themeModel.credit_text_custom);
        creditsText.setText(modifiedExpiryText);
        point.setTextColor(Color.parseColor(themeModel.c_heading));
        creditsText.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        details.setTextColor(Color.parseColor(themeModel.c_bodytext));

        //getting dyanamic credit text
        String credits_string = String.valueOf(themeModel.credit_text_custom.charAt(0)).toUpperCase() + themeModel.credit_text_custom.substring(1, themeModel.credit_text_custom.length());
        // Heading is the custom credit word with its first letter upper-cased, so "points" shows
        // as "Points".
        recyclerViewHeeading.setText(credits_string);

        my_statement.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        billNo.setHintTextColor(Color.parseColor(themeModel.c_hint));
        edtRedeem.setHintTextColor(Color.parseColor(themeModel.c_hint));
        billNo.setTextColor(Color.parseColor(themeModel.c_bodytext));
        edtRedeem.setTextColor(Color.parseColor(themeModel.c_bodytext));

        //setting banner visibility
        if (themeModel.credit_banner_permission.equals("1"))
            recyclerViewPic.setVisibility(View.VISIBLE);
        else
            recyclerViewPic.setVisibility(View.GONE);
        // A copy of the banners is sorted ascending by banner_priority; for example, priorities 3,
        // 1, 2 display as 1, 2, 3. Collections.sort is stable, so banners with equal priority keep
        // their original order.
        List<OutletPhoto> photoList = new ArrayList<>();
        photoList.addAll(mainMOdel.passbook_banner);
        Collections.sort(photoList, new Comparator<OutletPhoto>() {
            @Override
            public int compare(OutletPhoto photo1, OutletPhoto photo2) {
                if (photo1.banner_priority > photo2.banner_priority)
                    return 1;
                else if (photo1.banner_priority < photo2.banner_priority)
                    return -1;
                return 0;
            }
        });
        recyclerViewPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterPic = new PictureOutletAdapter(this, photoList);
        recyclerViewPic.setAdapter(adapterPic);
        recyclerViewHeeading.setTextColor(Color.parseColor(themeModel.c_heading));
        recyclerViewHeeading1.setTextColor(Color.parseColor(themeModel.c_heading));
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.reward_bg_active);
        // The button background drawable and the theme's button colour string go to App.getItTint,
        // and its result becomes the redeem button background.
        Drawable drawable = App.getItTint(drawable1,
                themeModel.c_button);
        redeemButton.setBackgroundDrawable(drawable);

        Drawable drawable3 = ContextCompat.getDrawable(this, R.drawable.ic_go);
        Drawable drawable2 = App.getItTint(drawable3,
                themeModel.c_hyperlink);
        go_ic.setImageDrawable(drawable2);
        // This permission is numeric and tested against 0, unlike the string permissions elsewhere
        // in this method, which are compared with "1".
        if(themeModel.passbook_heading_permission==0){
            my_statement_lay.setVisibility(View.GONE);
        }else{
            my_statement_lay.setVisibility(View.VISIBLE);
        }
        my_statement.setText(themeModel.passbook_heading);
        my_statement_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemeberShip.this, MyStatement.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //setting dropdown visibility
        if (themeModel.expiry_schedule_permission.equals("1"))
            dropClick.setVisibility(View.VISIBLE);
        else
            dropClick.setVisibility(View.GONE);
        if (themeModel.redeem_permission.equals("1"))
            redeem_lay.setVisibility(View.VISIBLE);
        else
            redeem_lay.setVisibility(View.GONE);

        // With no expiry entries there is nothing to expand, so taps are disabled and the arrow is
        // hidden.
        if (list.size() == 0) {
            dropClick.setEnabled(false);
            img.setVisibility(View.GONE);
        } else {
            dropClick.setEnabled(true);
            img.setVisibility(View.VISIBLE);
        }
        dropClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the expiry panel and rotates the arrow; see expandView.
                expandView(hideView, img);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //setting write-up text
        if (themeModel.writeup_permission.equals("1")) {
            details.setVisibility(View.VISIBLE);
            details.setText(themeModel.writeup_text);
            // Posted so the line count is read after the TextView has been laid out; before
            // layout, getLineCount returns 0. The last argument is true only when the text fits in
            // 10 lines.
            details.post(new Runnable() {
                @Override
                public void run() {
                    int line = details.getLineCount();
                    seeMoreThingForActivity(details, themeModel.readmore, 10, true, line > 10 ? false : true);
                }
            });
        } else
            details.setVisibility(View.GONE);
        TextView toolbar_titel = findViewById(R.id.toolbar_titel);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        toolbar_titel.setText(themeModel.membership_name);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loyalty type 1 redeems the entered amount directly, so it is rejected when it
                // exceeds the balance; for example, a balance of "5" and an entry of 8 shows the
                // toast and stops.
                if (mainMOdel.cards.loyatly_type == 1) {
                    if (!edtRedeem.getText().toString().trim().isEmpty()
                            && Long.parseLong(edtRedeem.getText().toString().trim()) > Long.parseLong(mainMOdel.current_balance)) {
                        showToast("Your balance is only " + mainMOdel.current_balance);
                        return;
                    }
                }
                // A bill number is required on both paths and is placed in the QR payload.
                if(billNo.getText().toString().trim().equals("")){
                    showToast("Enter bill number");
                    return;
                }
                qrImageBitmap = null;
                // An empty or zero amount stops here; any other value reaches the QR step, either
                // directly or through the limit calculation.
                if (edtRedeem.getText().toString().trim().isEmpty() || Long.parseLong(edtRedeem.getText().toString().trim()) == 0) {
                    showToast("Enter bill amount");
                } else {
                    long amountFinal = Long.parseLong(edtRedeem.getText().toString().trim());
                    if (mainMOdel.cards.loyatly_type == 1) {//service
                        generateQR(String.valueOf(amountFinal));
                    } else {//point
                        calculateRedeemVal(amountFinal);
                    }
                }
            }
        });
    }

    /**
     * Works out how many points may be redeemed against a bill of amountFinal and passes that
     * count to generateQR. The button is disabled for 300 ms so rapid taps cannot stack several
     * popups.
     */
    private void calculateRedeemVal(long amountFinal) {
        redeemButton.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                redeemButton.setEnabled(true);
            }
        }, 300);
        // Percentage cap on the bill. For example, a bill of 1245 at 10% gives 124.5;
        // DecimalFormat "#" rounds half-even, so finalMaxRedeem is 124.
        double valMaxPercentage = ((amountFinal * maxPercentage) / 100.0);
        DecimalFormat decimalFormat = new DecimalFormat("#");
        int finalMaxRedeem = Integer.parseInt(decimalFormat.format(valMaxPercentage));
        // Redemption is refused outright when the balance is below the minimum.
        if (Integer.parseInt(mainMOdel.current_balance) >= minBalRdm) {
            // "Yes" adds a per-transaction ceiling on top of the percentage cap.
            if (mainMOdel.limit_max_redeem.equals("Yes")) {
                // The percentage amount exceeds the ceiling. The whole balance is redeemed if the
                // ceiling is above the balance; otherwise the ceiling is. For example, balance
                // 300, ceiling 200 and percentage amount 250 redeem 200.
                if (finalMaxRedeem > maxAlwRdm) {
                    if (maxAlwRdm > Integer.parseInt(mainMOdel.current_balance)) {
                        showToast("Your balance is only " + mainMOdel.current_balance);
                        generateQR(String.valueOf(mainMOdel.current_balance));
                    } else {
                        showToast("Maximum " + maxAlwRdm + " " + themeModel.credit_text_custom + " can be redeemed in a single transaction");
                        generateQR(String.valueOf(maxAlwRdm));
                    }
                } else {
                    // Under the ceiling, only the balance can lower the percentage amount.
                    if (finalMaxRedeem > Integer.parseInt(mainMOdel.current_balance)) {
                        showToast("Your balance is only " + mainMOdel.current_balance);
                        generateQR(String.valueOf(mainMOdel.current_balance));
                    } else {
                        // The percentage notice is skipped at 100% or more, where the percentage
                        // imposes no real cap.
                        if (maxPercentage < 100)
                            showToast("Maximum " + maxPercentage + "% of bill amount can be redeemed");
                        generateQR(String.valueOf(finalMaxRedeem));
                    }
                }
            } else {
                // No per-transaction ceiling: the result is the smaller of the percentage amount
                // and the balance.
                if (finalMaxRedeem > Integer.parseInt(mainMOdel.current_balance)) {
                    showToast("Your balance is only " + mainMOdel.current_balance);
                    generateQR(String.valueOf(mainMOdel.current_balance));
                } else {
                    generateQR(String.valueOf(finalMaxRedeem));
                }
            }
        } else
            showToast("Minimum balance required to redeem is " + new DecimalFormat("#").format(minBalRdm));

    }

    /**
     * Builds the redeem payload for amount (stamps or points to redeem) and renders it as a square
     * QR sized to the smaller screen side. It then opens the redeem popup.
     */
    void generateQR(String amount) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int smallerDimension = height < width ? height : width;

        // The bill amount is read again from the input as an int, separately from the long parsed
        // by the click handler.
        int billAmount = Integer.parseInt(edtRedeem.getText().toString().trim());
        String bAmount;
        String gBillAmount;

        // Net bill is gross bill minus the redeemed amount; for example, bill 1000 and redeem 124
        // give 876. On the type 1 path, amount is the entered value, so this is 0.
        bAmount = String.valueOf(billAmount - Integer.parseInt(amount));
        gBillAmount = String.valueOf(billAmount);

        // Every value is added as a string, including the ids, so the scanner receives one flat
        // JSON object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scan_code", "ARJAVAredeem");
        jsonObject.addProperty("user_id", String.valueOf(mainMOdel.users.id));
        jsonObject.addProperty("merchant_id", String.valueOf(Constants.MERCHANT_ID));
        jsonObject.addProperty("type", "redeem");
        jsonObject.addProperty("balance", amount);
        jsonObject.addProperty("netbill_amount", bAmount);
        jsonObject.addProperty("gbill_amount", gBillAmount);
        jsonObject.addProperty("username", mainMOdel.users.name);
        jsonObject.addProperty("userMobile", mainMOdel.users.mobile);
        jsonObject.addProperty("bill_no", billNo.getText().toString());
        try {
            // encodeAsBitmap returns null when ZXing rejects the input, and the popup then shows
            // no image. The call runs from a click handler on the main thread, so runOnUiThread
            // shows the popup at once.
            qrImageBitmap = encodeAsBitmap(jsonObject.toString(), smallerDimension);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPopupForRedeem(amount);
                }
            });
        } catch (WriterException e) {
            showMyError();
        }
    }

    /**
     * Creates a new dialog on each call and keeps it in dialogTransaction so the broadcast handler
     * can dismiss it. It also keeps the QR ImageView in the public qrCode field.
     */
    public void showPopupForRedeem(String amount) {
        dialogTransaction = new Dialog(this);
        dialogTransaction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransaction.setCancelable(false);
        dialogTransaction.setContentView(R.layout.popup_redeem_points);
        ImageView businessIcon = dialogTransaction.findViewById(R.id.redeem_popup_business_icon);
        TextView businessName = dialogTransaction.findViewById(R.id.redeem_popup_business_name);
        TextView businessDate = dialogTransaction.findViewById(R.id.redeem_popup_business_date);
        TextView businessTime = dialogTransaction.findViewById(R.id.redeem_popup_business_time);
        TextView currentBalanceValue = dialogTransaction.findViewById(R.id.popup_current_balance_value);
        TextView redeemingBalanceValue = dialogTransaction.findViewById(R.id.popup_redeeming_balance_value);
        TextView remainingBalanceValue = dialogTransaction.findViewById(R.id.popup_remaining_balance_value);
        TextView dismissLay = dialogTransaction.findViewById(R.id.popup_redeem_dismiss);
        TextView QRDialogText = dialogTransaction.findViewById(R.id.popup_r_points_qr_dialog);
        qrCode = dialogTransaction.findViewById(R.id.popup_redeeming_qr_code);
        TextView popCurrent = dialogTransaction.findViewById(R.id.pop_current_points);
        TextView popredeem = dialogTransaction.findViewById(R.id.pop_redeem);
        TextView popbalLeft = dialogTransaction.findViewById(R.id.pop_bal_left);
        dismissLay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        TextView tv = dialogTransaction.findViewById(R.id.taptoenlarge);
        businessName.setTextColor(Color.parseColor(themeModel.c_heading));
        businessDate.setTextColor(Color.parseColor(themeModel.c_bodytext));
        businessTime.setTextColor(Color.parseColor(themeModel.c_bodytext));
        currentBalanceValue.setTextColor(Color.parseColor(themeModel.c_bodytext));
        redeemingBalanceValue.setTextColor(Color.parseColor(themeModel.c_bodytext));
        remainingBalanceValue.setTextColor(Color.parseColor(themeModel.c_bodytext));
        popCurrent.setTextColor(Color.parseColor(themeModel.c_bodytext));
        popbalLeft.setTextColor(Color.parseColor(themeModel.c_bodytext));
        popredeem.setTextColor(Color.parseColor(themeModel.c_bodytext));
        popbalLeft.setTextColor(Color.parseColor(themeModel.c_bodytext));
        QRDialogText.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tv.setTextColor(Color.parseColor(themeModel.c_bodytext));
        // Type 1 uses fixed balance labels; other types only relabel the redeem line with the
        // capitalised credit word.
        if (mainMOdel.cards.loyatly_type == 1) {
            popCurrent.setText("Current Balance:");
            popredeem.setText("To be Redeemed:");
            popbalLeft.setText("Balance Left:");
        } else {
            String credits_string = String.valueOf(themeModel.credit_text_custom.charAt(0)).toUpperCase() + themeModel.credit_text_custom.substring(1, themeModel.credit_text_custom.length());
            popredeem.setText(credits_string + " to be redeemed:");
        }
        qrCode.setImageBitmap(qrImageBitmap);

        if (mainMOdel.cards.loyatly_type == 1) {
            QRDialogText.setText("Get the QR code scanned to redeem " + amount + " stamps.");
        } else {
            QRDialogText.setText("Get the QR code scanned to redeem " + amount + " " + themeModel.credit_text_custom);
        }
        dismissLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTransaction.dismiss();
            }
        });
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRbigger(amount);
            }
        });

        if (mainMOdel.cards.loyatly_type == 1)//service
            currentBalanceValue.setText(NumberFormat.getNumberInstance(new Locale("en", "in"))
                    .format(Long.parseLong(mainMOdel.current_balance)));
        else {//point. Current balance shows the entered bill amount
            // Parsed again from the input field, as the remaining-balance step below also does,
            // rather than passed in.
            int currentBalance = Integer.parseInt(edtRedeem.getText().toString().trim());
            currentBalanceValue.setText(NumberFormat.getNumberInstance(new Locale("en", "in"))
                    .format(currentBalance));
        }
        int redeemBalance = Integer.parseInt(amount);
        redeemingBalanceValue.setText(NumberFormat.getNumberInstance(new Locale("en", "in"))
                .format(redeemBalance));
        // Type 1: balance minus redeemed. Points: bill minus redeemed, the same figure sent as
        // netbill_amount. If either parse fails, the value shown stays 0.
        int remainingBalance = 0;
        try {
            if (mainMOdel.cards.loyatly_type == 1)//service
                remainingBalance = Integer.parseInt(mainMOdel.current_balance) - Integer.parseInt(amount);
            else//point
                remainingBalance = Integer.parseInt(edtRedeem.getText().toString().trim()) - Integer.parseInt(amount);
        } catch (Exception e) {
        }
        remainingBalanceValue.setText(NumberFormat.getNumberInstance(new Locale("en", "in"))
                .format(remainingBalance));
        Glide.with(this).load(outletModel.outlet_image).dontAnimate()
                .placeholder(R.drawable.img_not_available).into(businessIcon);
        businessName.setText(outletModel.outletname);
        // The date goes to App.getDataTHformat as yyyy-MM-dd, and the time shows in 12-hour form
        // with an AM/PM marker.
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String datetime = df.format(date);
        String time = timeFormat.format(date);
        businessDate.setText(App.getDataTHformat(datetime));
        businessTime.setText(time);
        dialogTransaction.show();
    }

    /**
     * Calls the base mapping first, then looks up this layout's own views; onCreate must call it
     * right after setContentView and before any of these fields are used.
     */
    @Override
    void mapAllViews() {
        super.mapAllViews();
        creditsText = findViewById(R.id.txt);
        point = findViewById(R.id.point);
        redeemButton = findViewById(R.id.redem);
        dropClick = findViewById(R.id.drop);
        hideView = findViewById(R.id.hideview);
        img = findViewById(R.id.img);
        edtRedeem = findViewById(R.id.edit_point);
    }

    /**
     * Toggles ll. When it is gone, the arrow rotates to -90 degrees and the panel expands;
     * otherwise the panel collapses and the arrow turns back to 0, each rotation over 200 ms.
     */
    public void expandView(LinearLayout ll, ImageView viewImageDown) {

        if (ll.getVisibility() == View.GONE) {
            ViewAnimator.animate(viewImageDown)
                    .rotation(-90)
                    .duration(200)
                    .start();
            expand(ll);
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            collapse(ll);
            ViewAnimator.animate(viewImageDown)
                    .rotation(0)
                    .duration(200)
                    .start();
        }
    }

    /**
     * Renders str as a QR code, one pixel per matrix cell, black for set cells and white
     * otherwise. It returns null if the writer rejects the input.
     */
    Bitmap encodeAsBitmap(String str, int QRcodeWidth) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, QRcodeWidth, QRcodeWidth, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // Pixels are filled row-major, and offset is the start of row y.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        // QRcodeWidth is passed as the row stride; it matches w when the writer returns the
        // requested square size.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Shows the stored qrImageBitmap in a larger dialog. The dialog is kept in dialogBarCode so
     * the broadcast handler can close it along with the redeem popup.
     */
    public void showQRbigger(String amount) {
        dialogBarCode = new Dialog(this);
        dialogBarCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBarCode.setCancelable(false);
        dialogBarCode.setContentView(R.layout.popup_qr_code);
        ImageView imageBiggerQr = dialogBarCode.findViewById(R.id.popup_bigger_qr_image);
        TextView dismissLay = dialogBarCode.findViewById(R.id.popup_bigger_qr_dismiss_lay);
        TextView textBigger = dialogBarCode.findViewById(R.id.popup_bigger_qr_heading);
        textBigger.setTextColor(Color.parseColor(themeModel.c_heading));

        if (mainMOdel.cards.loyatly_type == 1)//service
            textBigger.setText("Get the QR code scanned to redeem "+amount+" stamps.");
        else//point
            textBigger.setText("Get the QR code scanned to redeem "+amount+" "+themeModel.credit_text_custom);
        imageBiggerQr.setImageBitmap(qrImageBitmap);
        dismissLay.setBackgroundColor(Color.parseColor(themeModel.c_button));
        dismissLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBarCode.dismiss();
            }
        });
        dialogBarCode.show();
    }

    /**
     * Each limit is parsed in its own try, so a bad value leaves only that field at its previous
     * value (0 at first) and the others still load.
     */
    private void getAllRedeemData() {
        try {
            minBalRdm = Integer.parseInt(mainMOdel.mim_balance_redeem);
        } catch (Exception e) {
        }
        try {
            maxPercentage = Integer.parseInt(mainMOdel.max_redeem_gbill);
        } catch (Exception e) {
        }
        try {
            maxAlwRdm = Integer.parseInt(mainMOdel.maxallow_redeem_trans);
        } catch (Exception e) {
        }
    }
    /**
     * Inner adapter for the horizontal banner strip. Each item loads its banner URL with Glide,
     * using a placeholder, and a tap passes the same URL to CUF.popUpImg.
     */
    public class PictureOutletAdapter extends RecyclerView.Adapter {
        Context context;
        List<OutletPhoto> photos;

        public PictureOutletAdapter(Context context, List<OutletPhoto> photos) {
            this.context = context;
            this.photos = photos;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlet_pic, parent, false);
            return new NewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            NewViewHolder holder1 = (NewViewHolder) holder;
            Glide.with(context).load(photos.get(position).banner_image).dontAnimate().placeholder(R.drawable.img_not_available).into(holder1.img);

            holder1.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured when the item was bound to choose which banner
                    // URL opens.
                    CUF.popUpImg(photos.get(position).banner_image, "", MemeberShip.PictureOutletAdapter.this.context);
                }
            });
        }

        private void popUpImg(OutletPhoto model) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.pop_up_image);
            ImageView img = dialog.findViewById(R.id.img);
            Glide.with(context).load(model.banner_image).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
            dialog.show();

        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class NewViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout root;
            ImageView img;

            public NewViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                img = itemView.findViewById(R.id.img);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
