/*
 * Profile tab of the home activity. It inflates the profile layout, wires up the edit, logout and
 * QR buttons, and fills every field from App.getUserDetails() through setValue. setValue also
 * builds a JSON object of name, mobile, uniqueId and email, draws it as a 250x250 QR bitmap, and
 * keeps the popup that shows it in dialog, which the QR button opens. onResume marks footer tab 4
 * on MainHomeActivity. When the static fromEdit flag is set, onResume clears the flag and refills
 * the view so that changes saved elsewhere appear.
 */
package com.torletor.valteTo.fragments.newFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.EditProfile;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.ProfileActivity;
import com.torletor.valteTo.fragments.BaseFragment;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.utilities.App;

/**
 * Profile tab: ProfileActivity's screen showing the stored user, with the personal QR, edit and logout.
 */
public class ProfileFragment extends BaseFragment {
    /**
     * Static, so another screen can set it without a reference to this fragment. onResume resets
     * it to false after one refresh, so each edit causes exactly one refill.
     */
    public static boolean fromEdit = false;
    /**
     * Assigned only in setValue, and only when a QR bitmap is produced; each refill replaces it.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_profile_new, container, false);
        // a tab has no way back: ProfileActivity's back arrow stays hidden here
        v.findViewById(R.id.side_menu).setVisibility(View.GONE);
        v.findViewById(R.id.edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditProfile.class);
                // This extra tells EditProfile that it was opened from the profile screen.
                intent.putExtra("from", "profile");
                startActivity(intent);
            }
        });
        v.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.popUpLogOut(getActivity());
            }
        });
        v.findViewById(R.id.scan_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        // The view is filled before it is returned, so the QR popup is prepared when the view is
        // first shown.
        setValue(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHomeActivity) getActivity()).setUpFooter(4);
        // getView() returns the view that onCreateView gave back, so setValue refills the same
        // widgets.
        if (fromEdit) {
            fromEdit = false;
            // Without the flag, a resume keeps the values already shown and does not re-read the
            // user details.
            setValue(getView());
        }
    }

    private void setValue(View v) {
        // Optional fields go through ProfileActivity.getValue, which date() relies on to return
        // "N/A" when a value is unset. Mobile, gender and uniqueId are shown exactly as stored.
        UserDetailsMainMOdel mainMOdel = App.getUserDetails();
        setText(v, R.id.tv_mob, mainMOdel.users.mobile);
        setText(v, R.id.tv_email, ProfileActivity.getValue(mainMOdel.users.email));
        setText(v, R.id.tv_gender, mainMOdel.users.gender);
        setText(v, R.id.tv_address, ProfileActivity.getValue(mainMOdel.cards.address));
        setText(v, R.id.tv_pin, ProfileActivity.getValue(mainMOdel.users.pincode));
        setText(v, R.id.tv_dob, date(mainMOdel.users.dob));
        setText(v, R.id.tv_marital, ProfileActivity.getValue(mainMOdel.users.marital));
        setText(v, R.id.tv_ani, date(mainMOdel.users.anniversary_date));
        setText(v, R.id.unique_id, mainMOdel.users.uniqueId);
        setText(v, R.id.name, ProfileActivity.getValue(mainMOdel.users.name));
        // The anniversary row shows only when marital status is "Married", in any letter case.
        // Otherwise it is INVISIBLE, which keeps its space in the layout. Calling equalsIgnoreCase
        // on the literal also handles a null status.
        v.findViewById(R.id.ani_lay).setVisibility("Married".equalsIgnoreCase(mainMOdel.users.marital) ? View.VISIBLE : View.INVISIBLE);
        // The image URL is the images.base_url system property, or its default when the property
        // is unset, followed by the user's image path. The placeholder shows while the image
        // loads.
        Glide.with(this).load(System.getProperty("images.base_url", "https://images.example/") + mainMOdel.users.image)
                .dontAnimate()
                .placeholder(R.drawable.dummy_dp)
                .into((ImageView) v.findViewById(R.id.profilepic));
        // Loads the same image into the second avatar view.
        Glide.with(this).load(System.getProperty("images.base_url", "https://images.example/") + mainMOdel.users.image)
                .dontAnimate()
                .placeholder(R.drawable.dummy_dp)
                .into((ImageView) v.findViewById(R.id.dp));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", mainMOdel.users.name);
        // Mobile is added through String.valueOf, so a null mobile becomes the text "null" in the
        // QR data.
        jsonObject.addProperty("mobile", String.valueOf(mainMOdel.users.mobile));
        jsonObject.addProperty("uniqueId", mainMOdel.users.uniqueId);
        jsonObject.addProperty("email", mainMOdel.users.email);
        try {
            // Encodes the JSON text of these four properties as a 250x250 QR code.
            Bitmap bitmap = ProfileActivity.encodeAsBitmap(jsonObject.toString(), BarcodeFormat.QR_CODE, 250, 250);
            if (bitmap != null) {
                // A new popup replaces the old one on each refill, so the QR shows the current
                // details after an edit.
                dialog = ProfileActivity.popupScan(getActivity(), bitmap);
            }
        } catch (WriterException e) {
        }
    }

    // an unset date shows "N/A" (getDataTHformat would turn it into "th , ")
    private String date(String d) {
        return ProfileActivity.getValue(d).equals("N/A") ? "N/A" : App.getDataTHformat(d);
    }

    private void setText(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }
}
