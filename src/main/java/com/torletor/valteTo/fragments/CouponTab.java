/*
 * Lists the signed-in user's coupons for the current outlet and reloads them from the server on
 * every resume and after a redemption broadcast. getData fetches reward and token items into one
 * shared list, then either shows a message in empty_view or hands the list to the inner
 * PastPromoAdapter. Tapping a row copies that coupon's fields into the static strings and opens a
 * BottomSheetFragmentCoupon. Tapping its QR icon builds a JSON payload, encodes it as a QR bitmap
 * and shows it in a dialog. A couponRedeemed broadcast shows the server's message and closes that
 * dialog, and pressing OK on the message refetches the list.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.CouponMainModel;
import com.torletor.valteTo.models.CouponModelitem;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class CouponTab extends BaseFragment {

    RecyclerView recyclerView;
    /**
     * PastPromoAdapter keeps this same list object, so the clear and addAll calls in getData
     * change what the adapter shows.
     */
    public List<CouponModelitem> list = new ArrayList<>();
    TextView empty_view;
    UserDetailsMainMOdel mainMOdel;
    ThemeModel themeModel;
    OutletModel outletModel;
    /**
     * slideUp fills these from the tapped coupon just before the bottom sheet opens. Because they
     * are static, they keep the last tapped coupon's values across fragment instances until the
     * next tap.
     */
    public static String useed = "";
    public static String token_id = "";
    public static String uses = "";
    public static String code = "";
    public static String TnC = "";
    public static String validDay = "";
    public static String validTym = "";
    public static String validYear = "";
    public static String redemcd = "";
    public static String id = "";
    public static String coupon_name = "";


    Bitmap qrImageBitmap;
    /**
     * Holds the QR popup most recently opened by popupScan. It stays null until the first QR tap,
     * and the receiver dismisses it when a redemption arrives.
     */
    Dialog dialog;
    boolean isFst = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_coupon, container, false);
        mainMOdel = App.getUserDetails();
        outletModel = App.getMyOulet();
        themeModel = App.getMyTheme();

        // The receiver is registered here and unregistered in onDestroyView, so it only listens
        // while this fragment's view exists.
        IntentFilter intentFilter = new IntentFilter("ToService");
        getActivity().registerReceiver(receiver, intentFilter);

        recyclerView = view.findViewById(R.id.recyclerView);
        empty_view = view.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the couponRedeemed action is handled, and any other act value is ignored.
            if (intent.getStringExtra("act").equals("couponRedeemed")) {

                showMessage(intent.getStringExtra("msg"), intent.getStringExtra("titel"));

                // Before any QR popup has been opened, dialog is null. The exception that follows
                // is caught and ignored, so the alert above still stays up.
                try {
                    if (dialog.isShowing() && dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * The alert cannot be cancelled, so the user has to press OK, and that press is what triggers
     * the refetch in getData.
     */
    private void showMessage(String msg, String titel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle(titel);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getData();
            }
        });

        builder.show();
    }


    /**
     * Shows the loading dialog, then asks the server for this user's coupons at the current
     * outlet. A null reply is treated as a lost connection.
     */
    private void getData() {
        showDialog(getActivity());
        new ApiManager().service.getCouponList(Constants.MERCHANT_ID, mainMOdel.users.id, outletModel.id)
                .enqueue(new MyCallBack<BaseModel<CouponMainModel>>(false) {
            @Override
            public void myResponse(BaseModel<CouponMainModel> couponMainModelBaseModel) {
                hideDialog();
                super.myResponse(couponMainModelBaseModel);

                // The list is cleared before any branch, so a failed or empty reply never leaves
                // old coupons in the shared list.
                list.clear();
                if (couponMainModelBaseModel == null) {
                    hideDialog();
                    empty_view.setText("No internet connection");
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // an error reply adds nothing, so the theme's no-data text shows
                    if (!couponMainModelBaseModel.error) {
                        // Rewards and tokens are merged in that order. For example, 2 rewards and
                        // 3 tokens give 5 rows, with the tokens at positions 2 to 4.
                        list.addAll(couponMainModelBaseModel.data.rewards.rewards);
                        list.addAll(couponMainModelBaseModel.data.rewards.tokens);
                    }
                    // An empty list at this point covers both an error reply and a successful
                    // reply that has no items.
                    if (list.size() == 0) {
                        empty_view.setText(themeModel.No_data_found_text);
                        empty_view.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        setData();
                    }
                }

            }
        });
    }

    /**
     * Builds a fresh adapter on every load instead of notifying the old one, and the new adapter
     * wraps the same list object.
     */
    private void setData() {
        empty_view.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        PastPromoAdapter maintianAdapter = new PastPromoAdapter(getActivity(), list);
        recyclerView.setAdapter(maintianAdapter);
    }

    /**
     * Fetching here rather than in onCreateView refreshes the coupons each time the tab becomes
     * visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Copies the tapped coupon into the static fields, with both redemcd and code taking
     * token_code. The sheet is made non-cancelable, so back presses and outside taps do not close
     * it.
     */
    public void slideUp(CouponModelitem coupon) {

        validDay = coupon.valid_on;
        validTym = coupon.timing;
        validYear = coupon.valid_till;
        redemcd = coupon.token_code;
        TnC = coupon.terms;
        uses = coupon.use_limit;
        useed = coupon.actul_used;
        code = coupon.token_code;
        token_id = coupon.token_id;
        id = coupon.id;
        coupon_name = coupon.name;
        BottomSheetFragmentCoupon bottomSheetFragmentCoupon = new BottomSheetFragmentCoupon();
        bottomSheetFragmentCoupon.setCancelable(false);
        bottomSheetFragmentCoupon.show(getActivity().getSupportFragmentManager(), bottomSheetFragmentCoupon.getTag());

    }

    /**
     * Builds a JSON payload that names the app, user, coupon and merchant, and shows it as a QR
     * popup. If encoding fails, no popup appears.
     */
    void generateQR(CouponModelitem model) {
        DisplayMetrics manager = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(manager);

        int height = manager.heightPixels;
        int width = manager.widthPixels;
        int samllerdim = Math.min(height, width);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scan_code", "VALTETO");
        jsonObject.addProperty("username", mainMOdel.users.name);
        jsonObject.addProperty("user_id", String.valueOf(mainMOdel.users.id));
        jsonObject.addProperty("userMobile", String.valueOf(mainMOdel.users.mobile));
        jsonObject.addProperty("redeem_code", model.token_code);
        jsonObject.addProperty("type", "reward");
        jsonObject.addProperty("merchant_id", String.valueOf(mainMOdel.cards.merchant_id));

        // Token items carry a non-empty token_id, and for them the item id and token_id are added
        // as tokenId and userTokenId. An empty token_id leaves out both keys.
        if (!model.token_id.equals("")) {
            jsonObject.addProperty("tokenId", model.id);
            jsonObject.addProperty("userTokenId", model.token_id);
        }


        try {
            // QR is always rendered at a fixed 250x250 size
            Bitmap bit = encodeAsBitmap(jsonObject.toString(), BarcodeFormat.QR_CODE, 250, 250);
            if (bit != null) {

                popupScan(bit, model.token_code);
            }

        } catch (WriterException e) {
        }
    }


    /**
     * Encodes str as a square QR matrix of height by height and paints each cell black or white
     * into an ARGB_4444 bitmap. It returns null when the writer rejects the input with
     * IllegalArgumentException, while a WriterException passes up to the caller.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, height, height, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // Uses one int per pixel in row-major order, so cell (x, y) lands at y * w + x. For w =
        // 250, cell (3, 2) is index 503.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, height, 0, 0, w, h);
        return bitmap;
    }


    /**
     * Binds each coupon to an item_promo_list row and wires the row tap to slideUp and the QR icon
     * to generateQR on the enclosing fragment.
     */
    public class PastPromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<CouponModelitem> list;


        public PastPromoAdapter(Context context, List<CouponModelitem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_list, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolderNew, int position) {
            final ViewHolderItemNew viewHolder = (ViewHolderItemNew) viewHolderNew;
            final CouponModelitem model = list.get(position);

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the row for 100 ms absorbs a quick second tap that would otherwise
                    // open a second bottom sheet.
                    viewHolder.root.setEnabled(false);
                    slideUp(model);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.root.setEnabled(true);

                        }
                    }, 100);
                }
            });
            viewHolder.qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    generateQR(model);
                }
            });

            viewHolder.promo.setText(model.token_code);
            // Theme colors are stored as strings and parsed with Color.parseColor, which throws
            // IllegalArgumentException on a value it cannot read.
            viewHolder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            viewHolder.name.setText(model.name);
            // The line count is only known after layout, so this check is posted. seeMoreThing
            // receives the full name, a limit of 2 lines and whether the name already fits within
            // 2 lines.
            viewHolder.name.post(new Runnable() {
                @Override
                public void run() {
                    int count = viewHolder.name.getLineCount();
                    seeMoreThing(viewHolder.name, model.name, 2, count <= 2);

                }
            });
            viewHolder.knwTxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));
            viewHolder.knwTxt.setText(themeModel.coupon_rewards_more);


            // The round badge behind the row uses round_bg tinted with the theme's hyperlink
            // color.
            Drawable myDrawable = ContextCompat.getDrawable(context, R.drawable.round_bg);
            Drawable myIcon = App.getItTint(myDrawable, themeModel.c_hyperlink);
            viewHolder.round.setBackgroundDrawable(myIcon);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Looks up the row's views once per holder, so rebinding a recycled row does not search
         * the view tree again.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView rev;
            LinearLayout knowmore;
            ImageView go;
            TextView name, promo;
            ImageView qr;
            RelativeLayout round;
            LinearLayout root;
            TextView knwTxt;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                knowmore = itemView.findViewById(R.id.knowmore);
                name = itemView.findViewById(R.id.name);
                qr = itemView.findViewById(R.id.qr);
                promo = itemView.findViewById(R.id.code);
                round = itemView.findViewById(R.id.round);
                knwTxt = itemView.findViewById(R.id.knw_txt);
                root = itemView.findViewById(R.id.root);
            }
        }
    }


    /**
     * Creates a new untitled dialog on every call and stores it in dialog, which is the one the
     * redemption receiver will dismiss. The coupon code is shown with the QR, and either the
     * themed dismiss button or a back press closes it.
     */
    private void popupScan(Bitmap bit, String string) {
        dialog = new Dialog(getActivity());// for Activity or Context
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_qr_coupon);
        ImageView imgg = dialog.findViewById(R.id.qr);
        TextView apply = dialog.findViewById(R.id.apply);
        TextView dismiss = dialog.findViewById(R.id.dismiss);
        dismiss.setBackgroundColor(Color.parseColor(themeModel.c_button));
        apply.setText(string);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgg.setImageBitmap(bit);
        dialog.setCancelable(true);
        dialog.show();
    }


}
