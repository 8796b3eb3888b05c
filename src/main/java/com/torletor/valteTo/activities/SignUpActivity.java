/*
 * Collects profile details (photo, name, email, address, pincode, marital status, gender, birth
 * and anniversary dates) and builds multipart request parts from them. onCreate maps the views,
 * loads the cached user details and wires the listeners. The photo goes through a
 * storage-permission check into a cropping activity, whose result replaces pickedImage. The radio
 * groups and date pickers store their choices in string fields, and Done calls sendFORedit, which
 * reads all of these fields. Skip leaves for the home screen without using any of them.
 */
package com.torletor.valteTo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignUpActivity extends BaseActivity {


    private static final int PICK_IMAGE_REQUEST = 125;
    /**
     * Starts null, but onCreate points it at profile_image.jpg in the app's files directory. A
     * successful crop replaces it with the cropped file.
     */
    private File pickedImage = null;


    EditText name, email, address, pin;

    TextView dobDate, anidate;

    UserDetailsMainMOdel mainMOdel;

    /**
     * Dates are kept as yyyy-MM-dd strings and stay empty until the matching picker sets them;
     * sendFORedit sends them as they are.
     */
    String selectDOb = "";
    String selectedAni = "";

    /**
     * Set by the radio groups to "Single"/"Married" and "Male"/"Female"; each stays empty if the
     * user never picks one.
     */
    String selelctedMArital = "";
    String selectedGENder = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_signup);

        // Views must be mapped before any listener below is attached, because every listener works
        // on these fields.
        mapAllViews();
        mainMOdel = App.getUserDetails();

        // If no photo is cropped, this default path is the file later wrapped as the upload part.
        pickedImage = new File(getApplicationContext().getFilesDir(), "profile_image.jpg");

        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        mydate = new Date();

        // Today's date in yyyy-MM-dd, captured once here and used as the opening date of both
        // pickers.
        String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(mydate);

        ((RadioGroup) findViewById(R.id.radiogroup_marital)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rad_single:
                        // Choosing Single hides the anniversary row, so its picker can't be
                        // opened; Married shows it again.
                        marriedLay.setVisibility(View.GONE);
                        selelctedMArital = "Single";
                        break;
                    case R.id.rad_married:
                        marriedLay.setVisibility(View.VISIBLE);
                        selelctedMArital = "Married";
                        break;
                }
            }

        });

        ((RadioGroup) findViewById(R.id.group_gender)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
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

        dob_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both pickers share one range: from 1919-01-19 up to the current time, opening on
                // today.
                showDOBDatePicker(dobListener, "1919-01-19", TODAY);
            }
        });
        marriedLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDOBDatePicker(aniListener, "1919-01-19", TODAY);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFORedit();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, MainHomeActivity.class);
                // finish() removes the sign-up screen from the back stack, so pressing Back on the
                // home screen doesn't return here.
                SignUpActivity.this.finish();
                startActivity(intent);
            }
        });

    }

    CircleImageView profilePic;

    RelativeLayout edit_profile;
    LinearLayout marriedLay,dob_lay;

    Date mydate;
    TextView skip;

    TextView doneButton;

    @Override
    void mapAllViews() {
        super.mapAllViews();

        profilePic = findViewById(R.id.icon);

        edit_profile = findViewById(R.id.edit_profile);
        marriedLay = findViewById(R.id.married_lay);
        dob_lay = findViewById(R.id.dob_lay);
        dobDate = findViewById(R.id.dob);
        anidate = findViewById(R.id.ani);

        skip = findViewById(R.id.skip);

        doneButton = findViewById(R.id.done);
        name = findViewById(R.id.name);
        email = findViewById(R.id.tv_email);
        address = findViewById(R.id.tv_address);
        pin = findViewById(R.id.tv_pin);



    }

    /**
     * Shared by both date listeners. The same Date is formatted once for display through
     * App.getDataTHformat and once as the stored value.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    private SlideDateTimeListener dobListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // Example: picking 5 March 1990 shows the converted text and stores "1990-03-05" in
            // selectDOb.
            dobDate.setText(App.getDataTHformat(sdfSend.format(date)));
            selectDOb = sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }
    };

    public void showDOBDatePicker(SlideDateTimeListener listener, String minDate, String initaldate) {

        // Both date strings must parse as yyyy-MM-dd; if either fails, the exception is swallowed
        // and no picker appears.
        try {
            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker dateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(sdf.parse(minDate))
                    .setInitialDate(sdf.parse(initaldate))
                    .setMaxDate(new Date())
                    .setIndicatorColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            dateTimePicker.show();
        } catch (ParseException e) {
            // Do nothing
        }
    }

    private SlideDateTimeListener aniListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            anidate.setText(App.getDataTHformat(sdfSend.format(date)));
            selectedAni = sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }
    };

    public static final int REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS = 1;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;

    private void pickImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.
                READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without read permission, the request goes out and the cropper is opened later from
            // onRequestPermissionsResult once permission is granted; with it, the cropper opens at
            // once.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS);
        } else {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(SignUpActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_SD_CARD_READ_PERMISSIONS:
                // Only a grant for request code 1 opens the cropper. A denial or an empty result
                // array does nothing, and the user must tap the photo again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(SignUpActivity.this);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cropper's result is handled. A cancelled crop matches neither branch, so
        // pickedImage and the shown photo stay as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The path of the cropped image's URI becomes the file that sendFORedit wraps as
                // the "image" part.
                pickedImage = new File(resultUri.getPath());
                profilePic.setImageURI(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Returns null only for a null file; otherwise the whole file is wrapped as a
     * multipart/form-data body.
     */
    private static MultipartBody.Part prepareFilePart(String partName, File file) {
        if (file == null) {
            return null;
        } else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part is used to send also the actual file name
            return MultipartBody.Part.createFormData(partName, file.getAbsolutePath(), requestFile);
        }
    }

    private void sendFORedit() {
        showDialog(this);
        Map<String, RequestBody> partMap = new HashMap<>();

        // The photo goes in as a separate "image" file part, while every other field becomes a
        // text part in partMap, keyed by its server field name.
        MultipartBody.Part part = prepareFilePart("image", pickedImage);

        // The merchant id comes from Constants here, while the user id comes from the user details
        // loaded in onCreate.
        partMap.put("merchant_id", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(Constants.MERCHANT_ID)));
        partMap.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mainMOdel.users.id)));
        partMap.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), name.getText().toString()));
        partMap.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), address.getText().toString()));
        partMap.put("pincode", RequestBody.create(MediaType.parse("multipart/form-data"), pin.getText().toString()));
        // An unselected marital status, gender or date goes in as an empty string rather than
        // being left out.
        partMap.put("marital", RequestBody.create(MediaType.parse("multipart/form-data"), selelctedMArital));
        partMap.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"), selectDOb));
        partMap.put("ani_day", RequestBody.create(MediaType.parse("multipart/form-data"), selectedAni));
        partMap.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), email.getText().toString()));
        partMap.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), selectedGENder));
    }
}
