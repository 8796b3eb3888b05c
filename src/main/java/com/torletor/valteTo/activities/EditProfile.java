/*
 * Lets the signed-in user view and edit their profile, starting from the details
 * App.getUserDetails returns. onCreate finds the views, loads cities from a bundled JSON asset,
 * requests regions from the server, applies the theme colors, attaches listeners and finally fills
 * the form through setValue. Date pickers, radio groups and the region dialog write into String
 * fields that sendFORedit reads together with the text fields. sendFORedit checks email, pin, city
 * and referral in turn, then posts a multipart form with the optional cropped image and stores the
 * returned user data. A "from" extra of "login" turns the screen into a post-sign-in step with a
 * skip button, a referral field and registration styling, and decides where a successful save
 * leads.
 */
package com.torletor.valteTo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.ProfileFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.CityMainListModel;
import com.torletor.valteTo.models.CityModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends BaseActivity {
    private static final int PICK_IMAGE_REQUEST = 125;
    /**
     * Turns picked dates into year-month-day strings such as 1991-01-01; these strings are what
     * sendFORedit posts as dob and ani_day, and App.getDataTHformat builds the display text from
     * them.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    ImageView logout;
    LinearLayout whole_view;
    RadioButton rad_female, rad_single, rad_married, rad_male;
    RadioGroup group_gender, group_ani;
    ArrayAdapter adapter;
    UserDetailsMainMOdel mainMOdel;
    /**
     * Form state written by listeners and read by sendFORedit. Every field starts empty, so a
     * value the user never touches is posted blank unless onCreate or setValue fills it from the
     * stored profile; dobAday and anyday only seed the pickers' starting date.
     */
    String selectDOb = "", selectedAni = "", selelctedMArital = "", selectedGENder = "",    anyday = "", dobAday = "", selecteditemsState2 = "", savedCity = "", selectedRegion = "";
    TextView ani, unique_id, done, email_error, pin_error, my_account_anniversary_date_label, birth_day, my_account_marital_status_label, account_region_label, account_city_label, my_account_mobile_label, my_account_email_label, gender_txt, toolbar_titel, region, dob, skip, marital, gender;
    ImageView scan_image, back;
    ImageView prodileBG;
    LinearLayout ani_lay, gender_lay, address_ly, dob_lay, pin_lay, city_lay, ani_tot_lay, region_lay, regian_click;
    CircleImageView profilePic;
    EditText email, name, address, pin, mobile;
    EditText tv_reffer;
    Toolbar toolbar;
    AutoCompleteTextView autoCompleteTextView1;
    Dialog dialog;
    ThemeModel themeModel;
    RelativeLayout image_lay, editPic;
    /**
     * Set by enabled4edit; a tap on the round profile picture opens the image picker only while
     * this is true.
     */
    public boolean isPick = false;
    /**
     * Stays null until a crop succeeds; prepareFilePart turns null into a null part, so the edit
     * request then carries no image.
     */
    private File pickedImage = null;
    /**
     * City names from the asset, backing the autocomplete and serving as the list a typed city
     * must exactly match.
     */
    List<String> listOfCity = new ArrayList<String>();
    List<CityModel> citylist = new ArrayList<CityModel>();
    /**
     * Every region from the server, each tagged with its city; regainLIstfinal is the per-city
     * subset rebuilt on each region tap and shown in the dialog.
     */
    List<CityModel> regainLIst = new ArrayList<CityModel>();
    List<CityModel> regainLIstfinal = new ArrayList<CityModel>();
    /**
     * Stores the picked birth date in selectDOb for sending and shows it formatted; cancelling
     * keeps the earlier value.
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
    /**
     * Same as dobListener but for the anniversary date, written into selectedAni and the ani
     * field.
     */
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

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_edit);
        // The stored profile; later steps read mainMOdel.users and mainMOdel.cards directly, so
        // both must be present when the screen opens.
        mainMOdel = App.getUserDetails();
        back = findViewById(R.id.side_menu);
        mobile = findViewById(R.id.tv_mob);
        email = findViewById(R.id.tv_email);
        gender = findViewById(R.id.tv_gender);
        address = findViewById(R.id.tv_address);
        pin = findViewById(R.id.tv_pin);
        tv_reffer = findViewById(R.id.tv_reffer);
        dob = findViewById(R.id.tv_dob);
        marital = findViewById(R.id.tv_marital);
        email_error = findViewById(R.id.email_error);
        pin_error = findViewById(R.id.pin_error);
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
        skip = findViewById(R.id.skip);
        whole_view = findViewById(R.id.whole_view);
        scan_image = findViewById(R.id.scan_image);
        group_gender = findViewById(R.id.group_gender);
        group_ani = findViewById(R.id.group_ani);
        ani_lay = findViewById(R.id.ani_lay);
        rad_female = findViewById(R.id.rad_female);
        rad_married = findViewById(R.id.rad_married);
        rad_male = findViewById(R.id.rad_male);
        rad_single = findViewById(R.id.rad_single);
        autoCompleteTextView1 = findViewById(R.id.tv_cty);
        region = findViewById(R.id.user_region);
        gender_txt = findViewById(R.id.gender_txt);
        my_account_email_label = findViewById(R.id.my_account_email_label);
        my_account_mobile_label = findViewById(R.id.my_account_mobile_label);
        account_city_label = findViewById(R.id.account_city_label);
        account_region_label = findViewById(R.id.account_regoin_label);
        birth_day = findViewById(R.id.birth_day);
        my_account_marital_status_label = findViewById(R.id.my_account_marital_status_label);
        my_account_anniversary_date_label = findViewById(R.id.my_account_anniversary_date_label);
        regian_click = findViewById(R.id.regian_click);

        gender_lay = findViewById(R.id.gender_lay);
        address_ly = findViewById(R.id.address_ly);
        dob_lay = findViewById(R.id.dob_lay);
        pin_lay = findViewById(R.id.pin_lay);
        city_lay = findViewById(R.id.city_lay);
        ani_tot_lay = findViewById(R.id.ani_tot_lay);
        region_lay = findViewById(R.id.region_lay);
        themeModel = App.getMyTheme();
        // getCItyList sets the adapter on autoCompleteTextView1, so it must run after that view is
        // found. getRegionList is asynchronous: until its reply arrives regainLIst is empty and a
        // region tap reports that no region is available.
        getCItyList();
        getRegionList();
        toolbar = findViewById(R.id.toolbar);

        // The launching intent must carry a "from" extra; only the value "login" gives the
        // post-sign-in layout, with the toolbar hidden and the skip button shown.
        if (getIntent().getStringExtra("from").equals("login")) {
            toolbar.setVisibility(View.GONE);
            skip.setVisibility(View.VISIBLE);
            // The referral field appears only when the theme's profile_parameter_list names
            // "referrel".
            if (themeModel.profile_parameter_list.contains("referrel")) {
                tv_reffer.setVisibility(View.VISIBLE);
            } else
                tv_reffer.setVisibility(View.GONE);
            // Only the post-sign-in path applies the registration background and the per-field
            // visibility list, so opening from elsewhere keeps every section shown.
            setVsisblitiy();
        } else {
            toolbar.setVisibility(View.VISIBLE);
            tv_reffer.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
        }

        // A permission of "1" means the referral field expects the referrer's mobile number,
        // otherwise a code; sendFORedit picks its error text by the same test.
        if (themeModel.referral_mobile_code_permission.equals("1")) {
            tv_reffer.setHint("Your Referrer's Mobile No.");
        } else tv_reffer.setHint("Your Referral Code");

        // Skipping leaves the profile unsaved: the activity finishes and opens the home screen
        // with fromSign set to true.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfile.this, MainHomeActivity.class);
                intent.putExtra("fromSign", true);
                EditProfile.this.finish();
                EditProfile.this.startActivity(intent);
            }
        });
        // Each theme color string goes through Color.parseColor, so it must be in a form that
        // method accepts or onCreate throws.
        rad_female.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rad_male.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rad_married.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rad_single.setTextColor(Color.parseColor(themeModel.c_bodytext));

        gender_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        my_account_email_label.setTextColor(Color.parseColor(themeModel.c_heading));
        my_account_mobile_label.setTextColor(Color.parseColor(themeModel.c_heading));
        account_city_label.setTextColor(Color.parseColor(themeModel.c_heading));
        account_region_label.setTextColor(Color.parseColor(themeModel.c_heading));
        birth_day.setTextColor(Color.parseColor(themeModel.c_heading));
        my_account_marital_status_label.setTextColor(Color.parseColor(themeModel.c_heading));
        my_account_anniversary_date_label.setTextColor(Color.parseColor(themeModel.c_heading));

        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(themeModel.c_heading));
        // setBackgroundTintList exists from API 21, so on older devices the input underlines keep
        // their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            email.setBackgroundTintList(colorStateList);
            gender.setBackgroundTintList(colorStateList);

            address.setBackgroundTintList(colorStateList);
            pin.setBackgroundTintList(colorStateList);

            autoCompleteTextView1.setBackgroundTintList(colorStateList);

            dob.setBackgroundTintList(colorStateList);
            ani.setBackgroundTintList(colorStateList);
            name.setBackgroundTintList(colorStateList);
            region.setBackgroundTintList(colorStateList);
        }
        mobile.setTextColor(Color.parseColor(themeModel.c_bodytext));
        email.setTextColor(Color.parseColor(themeModel.c_bodytext));
        email.setHintTextColor(Color.parseColor(themeModel.c_hint));

        gender.setTextColor(Color.parseColor(themeModel.c_bodytext));
        address.setTextColor(Color.parseColor(themeModel.c_bodytext));
        address.setHintTextColor(Color.parseColor(themeModel.c_hint));

        pin.setTextColor(Color.parseColor(themeModel.c_bodytext));
        pin.setHintTextColor(Color.parseColor(themeModel.c_hint));

        autoCompleteTextView1.setTextColor(Color.parseColor(themeModel.c_bodytext));
        autoCompleteTextView1.setHintTextColor(Color.parseColor(themeModel.c_hint));

        dob.setTextColor(Color.parseColor(themeModel.c_bodytext));
        ani.setTextColor(Color.parseColor(themeModel.c_bodytext));
        dob.setHintTextColor(Color.parseColor(themeModel.c_hint));
        ani.setHintTextColor(Color.parseColor(themeModel.c_hint));
        name.setTextColor(Color.parseColor(themeModel.c_bodytext));
        name.setHintTextColor(Color.parseColor(themeModel.c_hint));
        marital.setTextColor(Color.parseColor(themeModel.c_bodytext));

        region.setTextColor(Color.parseColor(themeModel.c_bodytext));
        region.setHintTextColor(Color.parseColor(themeModel.c_hint));
        tv_reffer.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tv_reffer.setHintTextColor(Color.parseColor(themeModel.c_hint));


        // Both button backgrounds are built from drawables recolored with the theme's button color
        // through App.getItTint.
        Drawable normal = ContextCompat.getDrawable(EditProfile.this, R.drawable.round_bg);
        Drawable tintedDrawable = App.getItTint(normal, themeModel.c_button);
        scan_image.setBackgroundDrawable(tintedDrawable);


        Drawable normal2 = ContextCompat.getDrawable(EditProfile.this, R.drawable.reward_bg_active);
        Drawable tintedDrawable2 = App.getItTint(normal2, themeModel.c_button);
        done.setBackgroundDrawable(tintedDrawable2);
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // Seeding with the stored dates means an untouched date is resent exactly as stored,
        // including an empty or "0000" value.
        selectDOb = mainMOdel.users.dob;
        selectedAni = mainMOdel.users.anniversary_date;
        // Enables the inputs, sets isPick and swaps the plain marital and gender text for their
        // radio groups.
        enabled4edit(true);
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPick) {
                    pickImage();
                }
            }
        });
        // Picks the date the birth picker opens on: the stored dob, unless it is empty or contains
        // "0000". For example "0000-00-00" makes the picker open at 1991-01-01.
        if (!mainMOdel.users.dob.contains("0000") && !mainMOdel.users.dob.equals(""))
            dobAday = mainMOdel.users.dob;
        else dobAday = "1991-01-01";

        if (!mainMOdel.users.anniversary_date.contains("0000") && !mainMOdel.users.anniversary_date.equals(""))
            anyday = mainMOdel.users.anniversary_date;
        else anyday = "1991-01-01";

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpLogOut();
            }
        });

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open on their seed date and cannot go past today.
                showDOBDatePicker(dobListener, "1919-01-01", dobAday);
            }
        });
        ani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDatePicker(aniListener, "1919-01-01", anyday);
            }
        });


        // Single hides the anniversary row with INVISIBLE, which keeps its space in the layout,
        // and Married shows it again; selectedAni is left as it was, so it is still sent.
        group_ani.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rad_single.isChecked()) {
                    selelctedMArital = "Single";
                    ani_lay.setVisibility(View.INVISIBLE);
                } else if (rad_married.isChecked()) {
                    selelctedMArital = "Married";
                    ani_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the two known radio ids set selectedGENder; any other id leaves it unchanged.
        group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rad_female:
                        selectedGENder = "Female";
                        break;
                    case R.id.rad_male:
                        selectedGENder = "Male";
                        break;

                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFORedit();
            }
        });
        // Snapshots the stored city and region; setValue assigns selectedRegion again once the
        // city text has been set.
        savedCity = mainMOdel.cards.city;
        selectedRegion = mainMOdel.cards.region;

        // The typed city must exactly match an entry in listOfCity, case included, but regions are
        // then matched to it ignoring case. For example, typing "Pune" passes the first check, and
        // regions tagged "pune" or "PUNE" are then offered as well.
        regian_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regainLIstfinal.clear();
                if (listOfCity.contains(autoCompleteTextView1.getText().toString())) {
                    for (int j = 0; j < regainLIst.size(); j++) {
                        if (regainLIst.get(j).city.equalsIgnoreCase(autoCompleteTextView1.getText().toString())) {

                            // Copies only id and region into a new CityModel, so the dialog's
                            // selection flags never touch the shared regainLIst entries.
                            CityModel cityModel = new CityModel();
                            cityModel.id = regainLIst.get(j).id;
                            cityModel.region = regainLIst.get(j).region;
                            // Pre-selects the row whose region equals selectedRegion.
                            if (regainLIst.get(j).region.equals(selectedRegion))
                                cityModel.isSelected = true;
                            else
                                cityModel.isSelected = false;
                            regainLIstfinal.add(cityModel);
                        }
                    }
                    if (regainLIstfinal.size() == 0)
                        showToast("No region available for this city");
                    else selectRegion();
                } else
                    showToast("Enter a city name before selecting a region");
            }
        });
        // Choosing a suggestion does nothing extra; the city is read from the text itself when a
        // region is tapped and when saving.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the city clears the chosen region, so a region can't stay paired
                // with a different city. setValue runs after this watcher is attached, and its
                // setText on the city field fires this too; setValue's next lines restore the
                // region text and selectedRegion.
                selectedRegion = "";
                region.setText("");
            }
        });
        // Runs after every listener is attached, so its radio-button checks also set
        // selectedGENder and selelctedMArital through the group listeners.
        setValue();
    }

    /**
     * Applies the theme's registration background, either a plain color or an image, and then
     * shows each profile section only if its key is in profile_parameter_list.
     */
    private void setVsisblitiy() {
        /*REGISTRATION IMAGE**/
        if (themeModel.registration_col_image_permission.equals("1")) {
            // A color string that Color.parseColor rejects is ignored and the background stays as
            // it was.
            try {
                whole_view.setBackgroundColor(Color.parseColor(themeModel.registration_color_value));
            } catch (Exception e) {

            }
        } else {
            // Glide loads the image as a bitmap in the background and sets it as the page
            // background once it is ready.
            Glide.with(this).load(themeModel.registration_image_value).asBitmap().into(new SimpleTarget<Bitmap>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    BitmapDrawable bitmap = new BitmapDrawable(resource);
                    whole_view.setBackground(bitmap);
                }
            });
        }
        /*PROFILE PARAMETES**/
        if (themeModel.profile_parameter_list.contains("name"))
            name.setVisibility(View.VISIBLE);
        else name.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("email"))
            email.setVisibility(View.VISIBLE);
        else email.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("gender"))
            gender_lay.setVisibility(View.VISIBLE);
        else gender_lay.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("address"))
            address_ly.setVisibility(View.VISIBLE);
        else address_ly.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("pincode"))
            pin_lay.setVisibility(View.VISIBLE);
        else pin_lay.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("city"))
            city_lay.setVisibility(View.VISIBLE);
        else city_lay.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("region"))
            region_lay.setVisibility(View.VISIBLE);
        else region_lay.setVisibility(View.GONE);

        if (themeModel.profile_parameter_list.contains("birthdate"))
            dob_lay.setVisibility(View.VISIBLE);
        else dob_lay.setVisibility(View.GONE);


        if (themeModel.profile_parameter_list.contains("anniversary"))
            ani_tot_lay.setVisibility(View.VISIBLE);
        else ani_tot_lay.setVisibility(View.GONE);
    }

    /**
     * Shows regainLIstfinal in a list dialog; the adapter flips the isSelected flags of those same
     * objects in place, and apply reads them back.
     */
    private void selectRegion() {
        final Dialog dialog = new Dialog(EditProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_statelist);

        TextView apply = dialog.findViewById(R.id.apply);
        TextView title_adavnve = dialog.findViewById(R.id.qq);
        TextView cancel_filter = dialog.findViewById(R.id.cancel_filter);
        title_adavnve.setText("Select Region:");
        title_adavnve.setTextColor(Color.parseColor(themeModel.c_heading));

        RecyclerView regionListRv = dialog.findViewById(R.id.email_list_rv);
        regionListRv.setLayoutManager(new LinearLayoutManager(dialog.getContext()));

        StatelistAdapterMain2 regionAdapter = new StatelistAdapterMain2(dialog.getContext(), regainLIstfinal);
        regionListRv.setAdapter(regionAdapter);

        apply.setBackgroundColor(Color.parseColor(themeModel.c_button));
        cancel_filter.setBackgroundColor(Color.parseColor(themeModel.c_inactive));
        cancel_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The region counts as chosen once the serialized list contains "true", which
                // happens when any row's isSelected flag is set, the pre-selected stored region
                // included.
                if (!new Gson().toJson(regainLIstfinal).contains("true")) {
                    showToast("Please select a region");
                } else {
                    dialog.dismiss();
                    // selecteditemsState2 is assigned only by the adapter's click handlers.
                    // sendFORedit sends the shown region text.
                    region.setText(selecteditemsState2);
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests the merchant's regions and replaces regainLIst with response.data.region; a null
     * response leaves the list as it was.
     */
    private void getRegionList() {
        ApiManager apiManager = new ApiManager();
        apiManager.service.getRegion(Constants.MERCHANT_ID).enqueue(new MyCallBack<BaseModel<CityMainListModel>>(false) {
            @Override
            public void myResponse(BaseModel<CityMainListModel> response) {
                super.myResponse(response);
                if (response == null)
                    return;
                regainLIst.clear();
                regainLIst.addAll(response.data.region);
            }
        });
    }

    /**
     * Parses the city asset into citylist, copies each name into listOfCity and attaches the
     * suggestions adapter. A JSONException is only printed, leaving the list empty, and
     * sendFORedit then rejects every non-blank city.
     */
    private void getCItyList() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            CityMainListModel data = new CityMainListModel();
            // The text is first parsed as a JSONObject, which throws on malformed JSON, and then
            // mapped by Gson onto CityMainListModel.
            data = new Gson().fromJson(obj.toString(), CityMainListModel.class);
            citylist.clear();
            citylist.addAll(data.city);
            for (int i = 0; i < citylist.size(); i++) {
                listOfCity.add(citylist.get(i).name);
            }
            adapter = new ArrayAdapter<String>(EditProfile.this, android.R.layout.simple_list_item_1, listOfCity);
            autoCompleteTextView1.setAdapter(adapter);
            Log.e("Well done", new Gson().toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole CityList.json asset into a buffer sized by available() and decodes it as
     * UTF-8; returns null if the asset cannot be read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("CityList.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Copies the stored profile into the form. Dates are shown only when they are neither empty
     * nor contain "0000", and the radio checks at the end fire the group listeners.
     */
    private void setValue() {
        mobile.setText(mainMOdel.users.mobile);
        email.setText(mainMOdel.users.email);
        gender.setText(mainMOdel.users.gender);
        address.setText(mainMOdel.cards.address);
        pin.setText(mainMOdel.users.pincode);
        if (!mainMOdel.users.dob.contains("0000") && !mainMOdel.users.dob.equals(""))
            dob.setText(App.getDataTHformat(mainMOdel.users.dob));
        marital.setText(mainMOdel.users.marital);
        // This test is exact, but the radio checks below ignore case. For a stored "married", this
        // block leaves selelctedMArital empty; the later check still ticks rad_married, and its
        // listener then sets "Married".
        if (mainMOdel.users.marital.equals("Single"))
            selelctedMArital = "Single";
        else if (mainMOdel.users.marital.equals("Married"))
            selelctedMArital = "Married";
        if (!mainMOdel.users.anniversary_date.contains("0000") && !mainMOdel.users.anniversary_date.equals(""))
            ani.setText(App.getDataTHformat(mainMOdel.users.anniversary_date));
        unique_id.setText(mainMOdel.users.uniqueId);
        name.setText(mainMOdel.users.name);
        autoCompleteTextView1.setText(mainMOdel.cards.city);
        region.setText(mainMOdel.cards.region);
        selectedRegion = mainMOdel.cards.region;
        // Both image views load the same address, the images.base_url system property or a
        // built-in default followed by users.image, and show the placeholder while loading.
        Glide.with(EditProfile.this).load(System.getProperty("images.base_url", "https://media.sample-host.example/") + mainMOdel.users.image).dontAnimate().placeholder(R.drawable.dummy_dp).into(prodileBG);
        Glide.with(EditProfile.this).load(System.getProperty("images.base_url", "https://media.sample-host.example/") + mainMOdel.users.image).dontAnimate().placeholder(R.drawable.dummy_dp).into(profilePic);
        if (mainMOdel.users.marital.equalsIgnoreCase("Married")) {
            ani_lay.setVisibility(View.VISIBLE);
            rad_married.setChecked(true);
        } else if (mainMOdel.users.marital.equalsIgnoreCase("Single")) {
            ani_lay.setVisibility(View.INVISIBLE);
            rad_single.setChecked(true);
        }
        if (mainMOdel.users.gender.equalsIgnoreCase("Male")) {
            rad_male.setChecked(true);
        } else if (mainMOdel.users.gender.equalsIgnoreCase("Female")) {
            rad_female.setChecked(true);
        }

    }

    /**
     * Passing true hides the marital and gender text views and shows their radio groups; passing
     * false only disables the fields and leaves those visibilities as they are.
     */
    private void enabled4edit(boolean status) {
        email.setEnabled(status);
        name.setEnabled(true);
        address.setEnabled(status);
        pin.setEnabled(status);
        gender.setEnabled(status);
        dob.setEnabled(status);
        marital.setEnabled(status);
        ani.setEnabled(status);
        isPick = status;
        if (status) {
            group_ani.setVisibility(View.VISIBLE);
            marital.setVisibility(View.GONE);
            gender.setVisibility(View.GONE);
            group_gender.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses initDate with a year-month-day pattern and opens a picker capped at today; if
     * initDate cannot be parsed, no picker appears.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, final String minDate, String initDate) {

        try {
            Calendar mycal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setInitialDate(format.parse(initDate))
                    .setMaxDate(new Date())
                    .setIndicatorColor(ContextCompat.getColor(EditProfile.this, R.color.colorPrimary))
                    .build();
            mycal.add(Calendar.YEAR, -99);
            slideDateTimePicker.show();
        } catch (ParseException pe) {

        }
    }

    /**
     * Without storage permission, asks for it with request code 1, and onRequestPermissionsResult
     * continues from there; otherwise opens the crop screen straight away.
     */
    private void pickImage() {
        if (ActivityCompat.checkSelfPermission(EditProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EditProfile.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else
            CropImage.activity()
                    .start(EditProfile.this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in pickImage; a grant opens the cropper at once so the user
        // need not tap again, and a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity()
                        .start(EditProfile.this);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the cropped file's path becomes pickedImage and both image views preview it;
        // on error nothing is stored, so the previous picture stays and is not uploaded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                pickedImage = new File(resultUri.getPath());
                Glide.with(EditProfile.this).load(resultUri).into(profilePic);
                Glide.with(EditProfile.this).load(resultUri).into(prodileBG);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }


    /**
     * Confirms logout in a dialog; the go button closes it before ProfileActivity.logOut runs.
     */
    private void popUpLogOut() {
        final Dialog dialog = new Dialog(EditProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_logout);
        // Not cancelable, so only the minimize or go button closes this dialog.
        dialog.setCancelable(false);
        TextView minimize = dialog.findViewById(R.id.popup_minimize);
        TextView go = dialog.findViewById(R.id.popup_go_button);
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProfileActivity.logOut(EditProfile.this);
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order: email, but only if filled in, then pin, city and referral. The first
     * failure shows its own message and returns, so the request is sent only once all checks pass.
     */
    private void sendFORedit() {
        // Emptiness is tested on the untrimmed text and the pattern on the trimmed text. So an
        // email of only spaces is not skipped; it trims to "" and fails the pattern.
        if (!email.getText().toString().equals("")) {
            if (!isEmailVild(email.getText().toString().trim()))
                return;
        }
        if (!isVAlidPin(pin.getText().toString().trim()))
            return;

        // A blank city is sent as an empty string; any other text must exactly match a list entry,
        // so "pune" is rejected when the list holds "Pune".
        String city = "";
        if (!autoCompleteTextView1.getText().toString().equals("")) {
            if (listOfCity.contains(autoCompleteTextView1.getText().toString()))
                city = autoCompleteTextView1.getText().toString();
            else {
                showToast("Enter a valid city name");
                return;
            }
        }

        // The referral may not be the user's own mobile and must be empty or at least 5 characters long
        if (!mainMOdel.users.mobile.equals(tv_reffer.getText().toString().trim()) && (tv_reffer.getText().toString().trim().length() >= 5 || tv_reffer.getText().toString().trim().length() <= 0)) {
            // A progress dialog stays up until the callback calls hideDialog.
            showDialog(EditProfile.this);
            HashMap<String, RequestBody> map = new HashMap<>();
            // Null when no new image was cropped, in which case the request has no image part.
            MultipartBody.Part part = prepareFilePart("image", pickedImage);
            // Each field is a text form part: the dates and the marital and gender values come
            // from the selection fields, and the region comes from the shown region text.
            map.put("merchant_id", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mainMOdel.cards.merchant_id)));
            map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mainMOdel.users.id)));
            map.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), name.getText().toString()));
            map.put("address", RequestBody.create(MediaType.parse("multipart/form-data"), address.getText().toString()));
            map.put("pincode", RequestBody.create(MediaType.parse("multipart/form-data"), pin.getText().toString()));
            map.put("marital", RequestBody.create(MediaType.parse("multipart/form-data"), selelctedMArital));
            map.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"), selectDOb));
            map.put("ani_day", RequestBody.create(MediaType.parse("multipart/form-data"), selectedAni));
            map.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), email.getText().toString().trim()));
            map.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), selectedGENder));
            map.put("city", RequestBody.create(MediaType.parse("multipart/form-data"), city));
            map.put("region", RequestBody.create(MediaType.parse("multipart/form-data"), region.getText().toString()));

            // Text that Long.parseLong accepts, such as "12345", is sent unchanged; anything else
            // is passed through myDecode first.
            String referral_id = "";
            if (isNumeric(tv_reffer.getText().toString().trim()))
                referral_id = tv_reffer.getText().toString().trim();
            else referral_id = myDecode(tv_reffer.getText().toString().trim());
            map.put("referrel", RequestBody.create(MediaType.parse("multipart/form-data"), referral_id));

            ApiManager apiManager = new ApiManager();
            // On success, stores response.data as JSON under "user_data_valteto". The login path
            // then opens home; otherwise it sets ProfileFragment.fromEdit and goes back. An error
            // reply shows the server message, and a null reply only hides the progress dialog.
            apiManager.service.editProfile(map, part).enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
                @Override
                public void myResponse(BaseModel<UserDetailsMainMOdel> response) {
                    super.myResponse(response);
                    hideDialog();
                    if (response == null)
                        return;
                    if (!response.error) {
                        showToast(response.message);
                        if (getIntent().getStringExtra("from").equals("login")) {
                            Intent intent = new Intent(EditProfile.this, MainHomeActivity.class);
                            App.putString("user_data_valteto", new Gson().toJson(response.data));

                            intent.putExtra("fromSign", true);
                            EditProfile.this.finish();
                            EditProfile.this.startActivity(intent);
                        } else {
                            App.putString("user_data_valteto", new Gson().toJson(response.data));
                            ProfileFragment.fromEdit = true;
                            onBackPressed();
                        }
                    } else {
                        showToast(response.message);
                    }
                }
            });
        } else {
            // Same referral failure, worded for a mobile number or for a code according to the
            // theme permission.
            if (themeModel.referral_mobile_code_permission.equals("1")) {
                showToast("Invalid referral mobile number");
            } else
                showToast("Invalid referral code");
        }
    }

    /**
     * Hides the error first, then accepts an empty pin and any pin outside India. For India only
     * the length is checked: "41100" has five characters and shows the error, while six or more
     * pass.
     */
    private boolean isVAlidPin(String s) {
        pin_error.setVisibility(View.GONE);
        if (s.length() == 0)
            return true;
        if (mainMOdel.users.country.equals("India"))
            if (s.length() < 6) {
                pin_error.setVisibility(View.VISIBLE);
                return false;
            }
        return true;
    }

    /**
     * Returns null for a null file; otherwise builds a form part with the given name, using the
     * file's absolute path as its file name.
     */
    private static MultipartBody.Part prepareFilePart(String partName, File file) {
        if (file == null)
            return null;
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);
        return MultipartBody.Part.createFormData(partName, file.getAbsolutePath(), requestFile);
    }

    public boolean isEmailVild(String email) {
        String expression = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        if (email.matches(expression)) {
            email_error.setVisibility(View.GONE);
            return true;
        } else {
            email_error.setVisibility(View.VISIBLE);
            return false;
        }

    }

    /**
     * Long.parseLong accepts a leading sign, so "-5" counts as numeric. An empty string or digits
     * beyond the long range, such as twenty nines, return false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An inner class, so it can read themeModel and write selecteditemsState2. It keeps the
     * caller's list itself, so the flags it changes are the ones the dialog's apply button checks.
     */
    public class StatelistAdapterMain2 extends RecyclerView.Adapter {

        public List<CityModel> itemsList = new ArrayList<>();
        Context context;

        public StatelistAdapterMain2(Context context, List<CityModel> itemsList) {
            this.context = context;
            this.itemsList = itemsList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list2, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            vhin.regionName.setText(itemsList.get(position).region);


            vhin.regionName.setTextColor(Color.parseColor(themeModel.c_bodytext));
            // Each bind sets the radio from isSelected; setting it both ways matters because
            // recycled rows keep their old state.
            if (itemsList.get(position).isSelected) {
                vhin.checkBox.setChecked(true);
            } else {
                vhin.checkBox.setChecked(false);
            }
            // Tapping the radio or the name makes the choice single: all flags are cleared, this
            // row is set, its region is stored in selecteditemsState2 and every row is redrawn.
            vhin.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).isSelected = false;
                    }
                    itemsList.get(position).isSelected = true;
                    selecteditemsState2 = itemsList.get(position).region;
                    notifyDataSetChanged();
                }
            });
            vhin.regionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).isSelected = false;
                    }
                    itemsList.get(position).isSelected = true;
                    selecteditemsState2 = itemsList.get(position).region;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        /**
         * Holds the row's region name and radio button, which are the views onBindViewHolder fills
         * and listens on.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView regionName;
            RadioButton checkBox;
            LinearLayout root;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                regionName = itemView.findViewById(R.id.email_name);
                checkBox = itemView.findViewById(R.id.check_box);
                root = itemView.findViewById(R.id.popup_email_root);
            }
        }
    }

}
