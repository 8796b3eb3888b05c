/*
 * Shows the signed-in user's profile, loaded from App.getUserDetails(), and lets the user switch
 * into an edit mode. onCreate binds the views, attaches listeners, builds a QR dialog and then
 * fills the fields; the first two steps must come first because the later ones use the bound view
 * fields. In edit mode the radio groups replace the gender and marital labels, and the date
 * pickers and image cropper become usable. Choices made there go into the selected* string fields.
 * Public static helpers cover logout confirmation, QR bitmap encoding and the QR popup.
 */
package com.torletor.valteTo.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.utilities.App;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileActivity extends BaseActivity {
    ImageView back;
        EditText mobile;
    EditText email;
    TextView gender;
    EditText address;
    EditText pin;
    TextView dob;
    TextView marital;
    TextView ani;
    RelativeLayout editPic;
    RelativeLayout image_lay;
    TextView toolbar_titel;
    CircleImageView profilePic;
    ImageView prodileBG;
    TextView done;
    EditText name;
    TextView unique_id;
    ImageView logout,scan_image;
    RadioGroup group_gender,group_ani;
    RadioButton rad_male,rad_female,rad_married,rad_single;
    LinearLayout ani_lay;
    /**
     * These hold the user's choices, starting empty. selectDOb and selectedAni take the yyyy-MM-dd
     * form produced by sdfSend. The marital and gender fields also change when setValue ticks the
     * radio buttons.
     */
    String selectDOb = "",selectedAni="",selelctedMArital="",selectedGENder="";
    /**
     * Gates the profile-image tap; only enabled4edit changes it.
     */
    public boolean isPick = false;
    private static final int PICK_IMAGE_REQUEST = 125;

    private File pickedImage = null;
    UserDetailsMainMOdel mainMOdel;
    /**
     * Example: a date of 2 March 1990 becomes "1990-03-02", and App.getDataTHformat then turns
     * that into the displayed form.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_new);
        mainMOdel = App.getUserDetails();
        // setCLickListener, the radio listeners and setValue all use the fields assigned here, so
        // this call must come first.
        mapAllViews();
        setCLickListener();

        // INVISIBLE hides the anniversary row but keeps its space, so the layout does not shift
        // when the marital choice changes.
        group_ani.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(rad_single.isChecked()){
                    selelctedMArital="Single";
                    ani_lay.setVisibility(View.INVISIBLE);
                }else if(rad_married.isChecked()){
                    selelctedMArital = "Married";
                    ani_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other id leaves selectedGENder as it was.
                switch (i) {
                    case R.id.rad_male:
                        selectedGENder = "Male";
                        break;
                    case R.id.rad_female:
                        selectedGENder = "Female";
                        break;
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int minVal= Math.min(metrics.heightPixels, metrics.widthPixels);
        // The QR code carries a small JSON object with the user's name, mobile (as a string),
        // uniqueId and email.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name",mainMOdel.users.name);
        jsonObject.addProperty("mobile",String.valueOf(mainMOdel.users.mobile));
        jsonObject.addProperty("uniqueId",mainMOdel.users.uniqueId);
        jsonObject.addProperty("email",mainMOdel.users.email);
        try {
            // The dialog is built once here from a 250-pixel code and only shown later when
            // scan_image is tapped.
            Bitmap bitmap = encodeAsBitmap(jsonObject.toString(), BarcodeFormat.QR_CODE,  250,  250);
            if(bitmap!=null)
            {
                dialog = popupScan(ProfileActivity.this, bitmap);


            }
        } catch (WriterException e) {
        }
        scan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        setValue();
    }
    private void setValue(){
     mobile.setText(mainMOdel.users.mobile);
        email.setText(getValue(mainMOdel.users.email));
        gender.setText(mainMOdel.users.gender);
        address.setText(getValue(mainMOdel.cards.address));
        pin.setText(getValue(mainMOdel.users.pincode));
        dob.setText(App.getDataTHformat(getValue(mainMOdel.users.dob)));
        marital.setText(getValue(mainMOdel.users.marital));
        ani.setText(getValue(App.getDataTHformat(mainMOdel.users.anniversary_date)));
        unique_id.setText(mainMOdel.users.uniqueId);
        name.setText(getValue(mainMOdel.users.name));
        // The cursor goes after the last character of the raw name. For an empty name this is
        // position 0, before the shown "N/A".
        name.setSelection((mainMOdel.users.name.length()));
        // The image URL is the "images.base_url" system property, or the default shown, followed
        // by the user's image path. The same image fills both the background view and the round
        // avatar.
        Glide.with(this).load(System.getProperty("images.base_url", "https://images.example/")+mainMOdel.users.image)
                .dontAnimate()
                .placeholder(R.drawable.dummy_dp)
                .into(prodileBG);
        Glide.with(this).load(System.getProperty("images.base_url", "https://images.example/")+mainMOdel.users.image)
                .dontAnimate()
                .placeholder(R.drawable.dummy_dp)
                .into(profilePic);
        // Only "Married", in any letter case, selects married; every other value, including empty,
        // selects single. Ticking the button fires the group listener above, so selelctedMArital
        // and the anniversary row are set through it as well.
        if(mainMOdel.users.marital.equalsIgnoreCase("Married")){
            ani_lay.setVisibility(View.VISIBLE);
            rad_married.setChecked(true);
        }else {
            ani_lay.setVisibility(View.INVISIBLE);
            rad_single.setChecked(true);
        }
        // Any gender other than "Male", in any case, ticks the female button. The gender listener
        // then records that choice in selectedGENder.
        if(mainMOdel.users.gender.equalsIgnoreCase("Male"))
            rad_male.setChecked(true);
        else
            rad_female.setChecked(true);
    }

    /**
     * Turns empty text into "N/A". A null argument makes equals throw, and the catch returns "N/A"
     * too. Examples: "" and null both give "N/A", while "abc" is returned as is.
     */
    public static String getValue(String data){
        try {
            if(data.equals(""))
                return "N/A";
            else
                return data;
        }catch (Exception e){
            return "N/A";
        }
    }
    /**
     * The name field is enabled whatever the argument. The labels are swapped for radio groups
     * only when data is true. isPick follows the argument, so image picking is allowed only in
     * edit mode.
     */
    private void enabled4edit(boolean data) {
        email.setEnabled(data);
        name.setEnabled(true);
        address.setEnabled(data);
        pin.setEnabled(data);
        gender.setEnabled(data);
        dob.setEnabled(data);
        marital.setEnabled(data);
        ani.setEnabled(data);
        if(data){
            group_ani.setVisibility(View.VISIBLE);
            marital.setVisibility(View.GONE);
            gender.setVisibility(View.GONE);
            group_gender.setVisibility(View.VISIBLE);

        }
        isPick = data;
    }

    @Override
    void setCLickListener() {
        super.setCLickListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The edit button hides itself, so this switch into edit mode happens once per screen
        // instance.
        editPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabled4edit(true);
                editPic.setVisibility(View.GONE);
                toolbar_titel.setText("Edit Profile");
                done.setVisibility(View.VISIBLE);

            }
        });
        // Taps on the image area do nothing until edit mode has set isPick.
        image_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPick) {
                    pickImage();
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpLogOut(ProfileActivity.this);
            }
        });
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields pass the same earliest date, and each uses its own listener to
                // store its value.
                showDOBDatePicker(dobListener, "1919-01-19");
            }
        });
        ani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDatePicker(aniListener, "1919-01-19");
            }
        });

    }

    /**
     * Keeps the yyyy-MM-dd value for later use and shows the converted form in the label.
     */
    private SlideDateTimeListener dobListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            selectDOb = sdfSend.format(date);

            dob.setText(App.getDataTHformat(sdfSend.format(date)));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    private SlideDateTimeListener aniListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            selectedAni = sdfSend.format(date);

            ani.setText(App.getDataTHformat(sdfSend.format(date)));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    /**
     * minDate is the earliest selectable date in yyyy-MM-dd form. If it cannot be parsed, no picker is
     * shown.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String minDate) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(sdf.parse(minDate))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build()
                    .show();
            calendar.add(Calendar.YEAR, -99);
        } catch (ParseException e) {
        }
    }


    @Override
    void mapAllViews() {
        super.mapAllViews();
        back = findViewById(R.id.side_menu);
        mobile = findViewById(R.id.tv_mob);
        email = findViewById(R.id.tv_email);
        gender = findViewById(R.id.tv_gender);
        address = findViewById(R.id.tv_address);
        pin = findViewById(R.id.tv_pin);
        dob = findViewById(R.id.tv_dob);
        marital = findViewById(R.id.tv_marital);
        ani = findViewById(R.id.tv_ani);
        editPic = findViewById(R.id.edit_profile);

        image_lay = findViewById(R.id.image_lay);
        profilePic = findViewById(R.id.dp);
        prodileBG = findViewById(R.id.profilepic);
        toolbar_titel = findViewById(R.id.toolbar_titel);
        done = findViewById(R.id.done);
        name = findViewById(R.id.name);
        unique_id = findViewById(R.id.unique_id);
        logout = findViewById(R.id.logout);
        scan_image = findViewById(R.id.scan_image);
        group_gender = findViewById(R.id.group_gender);
        group_ani  = findViewById(R.id.group_ani);
        ani_lay  = findViewById(R.id.ani_lay);
        rad_female = findViewById(R.id.rad_female);
        rad_married  = findViewById(R.id.rad_married);
        rad_male =findViewById(R.id.rad_male);
        rad_single  = findViewById(R.id.rad_single);
    }
    /**
     * Without read-storage permission this asks for it with request code 1, and the cropper starts
     * from onRequestPermissionsResult instead. With permission it opens the crop screen with
     * guidelines shown.
     */
    private void pickImage() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in pickImage. An empty result array, as happens when the
        // request is interrupted, or a denial leaves the screen unchanged.
        if (requestCode == 1) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop changes the screen: the cropped image's Uri is loaded into both
        // the avatar and the background view.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Glide.with(this).load(resultUri).into(profilePic);
                Glide.with(this).load(resultUri).into(prodileBG);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside touches do not close it; only
     * its two buttons do, and only the go button logs out.
     */
    public static void popUpLogOut(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_logout);
        dialog.setCancelable(false);
        TextView minimizeButton = (TextView) dialog.findViewById(R.id.popup_minimize);
        TextView goButton = (TextView) dialog.findViewById(R.id.popup_go_button);

        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logOut(activity);
            }
        });
        dialog.show();

    }

    /**
     * Clears every entry in "loginPrefs", marks the user logged out in App and writes
     * synchronously with commit. It then finishes the caller and starts SplashActivity. NEW_TASK
     * with CLEAR_TASK removes the existing back stack, so back cannot return to signed-in screens.
     */
    public static void logOut(Activity activity) {
        SharedPreferences settings =
                activity.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        App.setUserLoggedIn(false);
        editor.commit();
        activity.finish();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    private static MultipartBody.Part prepareFilePart(String partName, File fileUri) {
        if (fileUri == null) {
            return null;
        }
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        fileUri);

        return MultipartBody.Part.createFormData(partName, fileUri.getAbsolutePath(), requestFile);
    }
    /**
     * Returns null when the writer rejects the input with IllegalArgumentException; a
     * WriterException goes to the caller. Otherwise each set matrix cell becomes a black pixel and
     * each clear cell a white one, stored row by row at index y*w+x. For w = 3, cell (2, 1) lands
     * at index 5.
     */
    public static Bitmap encodeAsBitmap(String str,BarcodeFormat format, int img_width, int img_height) throws WriterException {

        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, img_height, img_height, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, img_height, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Returns the dialog without showing it, so the caller decides when to call show. It can be
     * cancelled, and the apply button simply dismisses it.
     */
    public static Dialog popupScan(Activity activity, Bitmap bitmap) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_qr);
        TextView apply = (TextView) dialog.findViewById(R.id.apply);
        ImageView image = dialog.findViewById(R.id.qr);
        image.setImageBitmap(bitmap);
        dialog.setCancelable(true);
        
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
