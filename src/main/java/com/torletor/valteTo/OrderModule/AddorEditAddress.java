/*
 * Activity that lets the user add a new address or edit an existing one. onCreate binds the form
 * fields, themes them from App's stored theme, and fills the city autocomplete from a bundled JSON
 * asset. It picks the mode from the "titel" intent extra: a title starting with "Edit" prefills
 * the form from the JSON "model" extra, otherwise name and mobile come from the stored user
 * details. The confirm button validates the fields in order, then calls updateAddress or
 * saveAddrss. Both send the form to the API and, on success, flag OrderSammary for reload and
 * close the screen.
 */
package com.torletor.valteTo.OrderModule;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Model.AddresItem;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.CityMainListModel;
import com.torletor.valteTo.models.CityModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddorEditAddress extends BaseActivity {
    TextView confirm;

    ImageView side_menu;
    EditText et_full_address,et_pincode,landmark,mob_no, notes, save_as,et_cust_name;
    AutoCompleteTextView city;
    OutletModel outletModel;
    UserDetailsMainMOdel mainMOdel;
    CheckBox defalult_chekbox;
    ThemeModel themeModel;
    /**
     * Starts as an empty AddresItem and is replaced by the parsed "model" extra in edit mode; its
     * id identifies the address in updateAddress.
     */
    AddresItem saveddata=new AddresItem();
    ArrayAdapter adapter;
    List<AddresItem> list;
    /**
     * City names shown in the autocomplete, in the order the asset lists them; filled by
     * getCItyList.
     */
    List<String> listOfCity=new ArrayList<>();
    List<CityModel> citylist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_addess);
        confirm=findViewById(R.id.confirm_cart_txt);
        defalult_chekbox=findViewById(R.id.defalult_chekbox);
        et_cust_name=findViewById(R.id.et_cust_name);
        city=findViewById(R.id.et_name);
        themeModel= App.getMyTheme();
        mainMOdel=App.getUserDetails();
        outletModel=App.getMyOulet();
        // Runs after city is bound because getCItyList attaches its adapter to that view.
        getCItyList();
        et_full_address=findViewById(R.id.et_full_address);
        et_pincode=findViewById(R.id.et_pincode);
        landmark=findViewById(R.id.landmark);
        mob_no=findViewById(R.id.mob_no);
        save_as=findViewById(R.id.save_as);
        notes=findViewById(R.id.notes);
        // Every colour comes from themeModel, so it must be assigned above; Color.parseColor
        // throws IllegalArgumentException on an unparsable colour string.
        et_full_address.setTextColor(Color.parseColor(themeModel.c_bodytext));
        et_pincode.setTextColor(Color.parseColor(themeModel.c_bodytext));
        landmark.setTextColor(Color.parseColor(themeModel.c_bodytext));
        mob_no.setTextColor(Color.parseColor(themeModel.c_bodytext));
        save_as.setTextColor(Color.parseColor(themeModel.c_bodytext));
        notes.setTextColor(Color.parseColor(themeModel.c_bodytext));
        city.setTextColor(Color.parseColor(themeModel.c_bodytext));
        defalult_chekbox.setTextColor(Color.parseColor(themeModel.c_bodytext));
        notes.setHintTextColor(Color.parseColor(themeModel.c_hint));
        et_full_address.setHintTextColor(Color.parseColor(themeModel.c_hint));
        et_pincode.setHintTextColor(Color.parseColor(themeModel.c_hint));mob_no.setHintTextColor(Color.parseColor(themeModel.c_hint));
        save_as.setHintTextColor(Color.parseColor(themeModel.c_hint));
        landmark.setHintTextColor(Color.parseColor(themeModel.c_hint));
        city.setHintTextColor(Color.parseColor(themeModel.c_hint));
        et_cust_name.setHintTextColor(Color.parseColor(themeModel.c_hint));
        et_cust_name.setTextColor(Color.parseColor(themeModel.c_bodytext));
        Toolbar toolbar =  findViewById(R.id.toolbar);
        TextView tolbar_title=(TextView)findViewById(R.id.toolbar_titel);
        side_menu=(ImageView)findViewById(R.id.side_menu);
        tolbar_title.setText(getIntent().getStringExtra("titel"));
        // The same prefix test picks update versus add when confirm is tapped, so the title text
        // also decides the mode.
        if(getIntent().getStringExtra("titel").startsWith("Edit")){
            saveddata=new Gson().fromJson(getIntent().getStringExtra("model"),AddresItem.class);
            setPrefilledData();
        }
        else {
            // For a new address, the recipient name and mobile default to the logged-in user's
            // values and can be edited.
            et_cust_name.setText(mainMOdel.users.name);
            mob_no.setText(mainMOdel.users.mobile);
        }

        tolbar_title.setTextColor(Color.parseColor(themeModel.c_toolbar));
        side_menu.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        confirm.setBackgroundColor(Color.parseColor(themeModel.c_button));
        side_menu.setOnClickListener(view -> onBackPressed());
        confirm.setOnClickListener(view -> {
            // Checks run top to bottom and only the first failure is shown; landmark and notes may
            // be left empty, and the default checkbox is not checked here.
            if(et_cust_name.getText().toString().equals("")){
                showToast("Please enter recipient's name");
            }
            else if(et_full_address.getText().toString().equals("")){
                showToast("Please enter address");
            }
            else if(et_pincode.getText().toString().equals("")){
                showToast("Please enter pincode");
            }

            else if(city.getText().toString().equals("")){
                showToast("Please enter city");
            }
            else if(mob_no.getText().toString().equals("")){
                showToast("Please enter contact number");
            }
            else if(save_as.getText().toString().equals("")){
                showToast("Please enter a name for this address");
            }
            else if(mob_no.getText().toString().length()<6 || mob_no.getText().toString().length()>16){
                showToast("Please enter a valid mobile no");
            }
            else {
                if(getIntent().getStringExtra("titel").startsWith("Edit"))
                    updateAddress();
                else {
                    saveAddrss();
                }

            }
        });

    }

    private void setPrefilledData() {
        et_full_address.setText(saveddata.add_decp);
        save_as.setText(saveddata.name);
        et_pincode.setText(saveddata.pincode);
        city.setText(saveddata.city);
        notes.setText(saveddata.note);
        landmark.setText(saveddata.landmark);
        mob_no.setText(saveddata.contact_num);
        // Only a default_status of exactly 1 ticks the box; any other value leaves it unticked.
        if (saveddata.default_status==1) {
            defalult_chekbox.setChecked(true);
        }
        else {
            defalult_chekbox.setChecked(false);
        }
        et_cust_name.setText(saveddata.full_name);
    }

    private void updateAddress() {
        showDialog(this);
        // The checkbox is sent as an int flag: 1 when ticked, 0 otherwise.
        int default_adress=0;
        if(defalult_chekbox.isChecked())
            default_adress=1;
        // Sends the merchant id, user id, form fields and saved address id; the call is enqueued
        // and the result arrives in myResponse.
        new ApiManager().service.updateAddress(outletModel.merchant_id,String.valueOf(mainMOdel.users.id),save_as.getText().toString(),et_full_address.getText().toString(),landmark.getText().toString(),
                et_pincode.getText().toString(),mob_no.getText().toString(),notes.getText().toString(), city.getText().toString(),String.valueOf(saveddata.id),et_cust_name.getText().toString(),default_adress).enqueue(new MyCallBack<BaseModel<CityList>>(true){
            @Override
            public void myResponse(BaseModel<CityList> model) {
                super.myResponse(model);
                hideDialog();
                // A null model is treated as a failed call: the screen closes and a failure notice
                // is shown.
                if(model==null){
                    onBackPressed();
                    showApiFailure();
                }
                else {
                    showToast(model.message);
                    // The server message is shown either way, but the reload flag is set and the
                    // screen closed only when error is false, so an error keeps the user on the
                    // form to correct it.
                    if(!model.error) {
                        OrderSammary.istoReload = true;
                        onBackPressed();
                    }
                }

            }
        });

    }

    /**
     * Same flow as updateAddress, but calls addAddress without an address id, since the record
     * does not exist yet.
     */
    private void saveAddrss() {
        showDialog(this);
        int default_adress=0;
        if(defalult_chekbox.isChecked())
            default_adress=1;
        new ApiManager().service.addAddress(outletModel.merchant_id,String.valueOf(mainMOdel.users.id),save_as.getText().toString(),et_full_address.getText().toString(),landmark.getText().toString(),
                et_pincode.getText().toString(),mob_no.getText().toString(),notes.getText().toString(), city.getText().toString(),et_cust_name.getText().toString(),default_adress).enqueue(new MyCallBack<BaseModel<CityList>>(true){
            @Override
            public void myResponse(BaseModel<CityList> model) {
                super.myResponse(model);
                hideDialog();
                if(model==null){
                    onBackPressed();
                    showApiFailure();
                }
                else {
                    showToast(model.message);
                    if(!model.error) {
                        OrderSammary.istoReload = true;
                        onBackPressed();
                    }
                }

            }
        });
    }
    /**
     * Parses the bundled city list into CityMainListModel, copies its entries into citylist,
     * collects each name into listOfCity and sets them as the autocomplete's suggestions. A
     * JSONException is printed and leaves the field without suggestions.
     */
    private void getCItyList(){
        try {
            // The asset text is parsed as a JSONObject and re-serialised before Gson reads it, so
            // malformed JSON fails here with JSONException.
            JSONObject obj=new JSONObject(loadJSONFromAsset());
            CityMainListModel citymainlistmodel=new CityMainListModel();
            citymainlistmodel=new Gson().fromJson(obj.toString(),CityMainListModel.class);
            citylist.clear();
            citylist.addAll(citymainlistmodel.city);
            for(int i=0;i<citylist.size();i++){
                listOfCity.add(citylist.get(i).name);
            }
            adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listOfCity);
            city.setAdapter(adapter);
            Log.e("Well done",new Gson().toJson(citymainlistmodel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole CityList.json asset into one buffer sized by available() and decodes it as
     * UTF-8; on IOException it prints the trace and returns null.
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
}
