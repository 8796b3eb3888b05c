/*
 * Shows one coupon's details and a scannable QR code in a bottom sheet. Every coupon value is read
 * from static fields on CouponTab, so they must be set before the sheet is created; the user and
 * theme come from App. onCreateView fills and colors the text views, works out the remaining-use
 * text, and then calls generateQR. That method builds a JSON payload from the user and coupon
 * fields and turns it into a bitmap for the qr view through encodeAsBitmap.
 */
package com.torletor.valteTo.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class BottomSheetFragmentCoupon extends BottomSheetDialogFragment {
    TextView name, time, year, day, tnc_name, uses_tv;
    TextView code;
    TextView tnc;
    ImageView qr, cancel;
    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_coupon, container, false);
        mainMOdel = App.getUserDetails();
        themeModel = App.getMyTheme();
        qr = view.findViewById(R.id.qr);
        cancel = view.findViewById(R.id.cancel);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        year = view.findViewById(R.id.year);
        day = view.findViewById(R.id.day);
        tnc = view.findViewById(R.id.tnc);
        uses_tv = view.findViewById(R.id.use_limit);
        code = view.findViewById(R.id.code);
        time.setText(CouponTab.validTym);
        // The stored expiry value is formatted by BaseActivity.getDateThFormat and prefixed with
        // "Expires on".
        year.setText("Expires on " + BaseActivity.getDateThFormat(CouponTab.validYear));
        day.setText(CouponTab.validDay);
        tnc_name = view.findViewById(R.id.tnc_name);
        // The mask is set before setText because auto-linking is applied when text is assigned, so
        // URLs and phone numbers in the terms become tappable.
        tnc.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        tnc.setText(CouponTab.TnC);
        name.setText(CouponTab.coupon_name);
        code.setText(CouponTab.code);
        name.setTextColor(Color.parseColor(themeModel.c_heading));
        code.setTextColor(Color.parseColor(themeModel.c_heading));
        time.setTextColor(Color.parseColor(themeModel.c_bodytext));
        day.setTextColor(Color.parseColor(themeModel.c_bodytext));
        year.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tnc.setTextColor(Color.parseColor(themeModel.c_bodytext));
        uses_tv.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tnc_name.setTextColor(Color.parseColor(themeModel.c_heading));
        int uses = 0;
        int used = 0;
        // A null or non-numeric value leaves the count at 0 instead of failing the view.
        try {
            uses = Integer.parseInt(CouponTab.uses);
        } catch (Exception e) {
        }

        try {
            used = Integer.parseInt(CouponTab.useed);
        } catch (Exception e) {
        }
        int usesLeft = uses - used;
        // Example: uses 5 and used 3 give "Can be redeemed 2 times", while exactly one use left,
        // or uses of 0 (including a missing or unparsable value), gives the "only once" text.
        if (usesLeft == 1 || uses == 0) {
            uses_tv.setText("Can be redeemed only once");
        } else {
            uses_tv.setText("Can be redeemed " + usesLeft + " times");
        }
        generateQR();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    /**
     * The payload always carries the user, merchant and redeem code, and adds tokenId and
     * userTokenId only when token_id is non-empty; a null token_id throws here. A WriterException
     * or a null bitmap leaves the qr view unchanged.
     */
    void generateQR() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        int smallerDimension = Math.min(height, width);

        JsonObject obj = new JsonObject();
        obj.addProperty("scan_code", "VALTETO");
        obj.addProperty("username", mainMOdel.users.name);
        obj.addProperty("user_id", String.valueOf(mainMOdel.users.id));
        obj.addProperty("userMobile", String.valueOf(mainMOdel.users.mobile));
        obj.addProperty("redeem_code", CouponTab.redemcd);
        obj.addProperty("type", "reward");
        obj.addProperty("merchant_id", String.valueOf(mainMOdel.cards.merchant_id));
        if (!CouponTab.token_id.equals("")) {
            obj.addProperty("tokenId", CouponTab.id);
            obj.addProperty("userTokenId", CouponTab.token_id);
        }

        try {
            Bitmap bitmap = encodeAsBitmap(obj.toString(), BarcodeFormat.QR_CODE, 150, 150);
            if (bitmap != null)
                qr.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
    }

    /**
     * Encodes str as a QR code square of img_height, then copies each module row by row into a
     * pixel array (set modules black, others white) and builds an ARGB_4444 bitmap. Returns null
     * when the writer rejects the input with IllegalArgumentException.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(str, BarcodeFormat.QR_CODE, img_height, img_height, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so with width 150 the module at x 3, y 2 lands at
            // index 2*150+3 = 303.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, img_height, 0, 0, width, height);
        return bitmap;
    }
}
