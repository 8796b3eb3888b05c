/*
 * Collects a phone number with a country picker and asks the server to send a one-time password.
 * It then opens OTPActivity with the number, the server's message and the returned code. A request
 * is sent from the Go button after length checks, or automatically once ten characters are typed
 * with India selected. The isSending flag drops repeat requests until the response arrives.
 * Separately, onActivityResult for request code 99 checks the Account Kit phone number against
 * mySavedMob and then calls go2Next, which runs checkOTP, stores the returned user and picks the
 * next screen from the verify flag.
 */
package com.torletor.valteTo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.garrivel.CountryCodePicker;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.SendOtpModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class LoginActivity  extends BaseActivity {
    CountryCodePicker countryCodePicker;
    EditText editText;
    Button goButton;
    public String mySavedMob = "";
    public String mysavedOtp = "";
    TextView contry_code;
    /**
     * Request code matched in onActivityResult for the Account Kit login result.
     */
    public static int APP_REQUEST_CODE = 99;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    FirebaseAuth mAuth;
    TextView textView;
    private String mVerificationId = "";
    String TAG = "Firebase Phone Auth";
    ThemeModel themeModel;
    /**
     * Set while an OTP request is in flight and cleared when the response callback runs.
     */
    boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        mapAllViews();
        themeModel = App.getMyTheme();
        textView.setTextColor(Color.parseColor(themeModel.c_heading));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reward_bg_active);
        drawable = App.getItTint(drawable, themeModel.c_button);
        goButton.setBackgroundDrawable(drawable);

        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                contry_code.setText("(+" + countryCodePicker.getSelectedCountryCode() + ")");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends without a button press once the field holds exactly ten characters with
                // India selected; for other countries only the button sends.
                if (s.length() == 10 && countryCodePicker.getSelectedCountryName().equalsIgnoreCase("india")) {
                    go2Otp();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Other countries need five or more characters, and India needs exactly ten;
                // otherwise a toast shows mob_no_check. For example, nine digits with India gives
                // the toast, while nine digits with another country sends.
                if (editText.getText().toString().length() > 4) {
                    if (countryCodePicker.getSelectedCountryName().equalsIgnoreCase("india")) {
                        if (editText.getText().toString().length() == 10) {
                            go2Otp();
                        } else
                            showToast(R.string.mob_no_check);
                    } else
                        go2Otp();
                } else
                    showToast(R.string.mob_no_check);
            }
        });
    }

    private void go2Otp() {
        sendOtp();
    }

    private void sendOtp() {
        // A second call while a request is pending returns at once, so the auto-send on typing and
        // a button tap cannot both send.
        if (isSending)
            return;
        isSending = true;
        showDialog(this, Constants.SENDING_OTP);
        final String mob = editText.getText().toString();
        // Builds the international form: country code 91 and a ten-digit mob give "+91" followed
        // by those digits. The server receives only mob, while this form goes to OTPActivity as
        // mySavedMob.
        final String savedMob = "+" + countryCodePicker.getSelectedCountryCode() + mob;
        new ApiManager().service.setOTP(mob, Constants.MERCHANT_ID, "Android",
                FirebaseInstanceId.getInstance().getToken()).enqueue(new MyCallBack<BaseModel<SendOtpModel>>(true) {
            @Override
            public void myResponse(BaseModel<SendOtpModel> response) {
                super.myResponse(response);
                hideDialog();
                // Cleared before the null check, so a null response still allows another attempt.
                isSending = false;
                if (response == null) {
                    showApiFailure();
                    return;
                }
                // On an error response this method does nothing further, and the user stays on
                // this screen.
                if (!response.error) {
                    Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                    intent.putExtra("mob", mob);
                    intent.putExtra("msg", response.data.otp_msg);
                    intent.putExtra("otp", response.data.otp);
                    intent.putExtra("mySavedMob", savedMob);
                    showToast(response.message);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    void mapAllViews() {
        super.mapAllViews();
        editText = (EditText) findViewById(R.id.customer_phone_number_text);
        goButton = (Button) findViewById(R.id.go);
        textView = findViewById(R.id.qq);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.contry_picker);
        contry_code = (TextView) findViewById(R.id.qqqq);
    }

    private void firebaseLogin() {
        Intent intent = new Intent(this, OTPActivity.class);
        intent.putExtra("mob", editText.getText().toString());

        intent.putExtra("mySavedMob", "+" + countryCodePicker.getSelectedCountryCode() + editText.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the result from the "account_kit_log_in_result" extra and continues only when it
        // has no error and was not cancelled.
        if (requestCode == LoginActivity.APP_REQUEST_CODE) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() == null && !loginResult.wasCancelled()) {
                loginResult.getAccessToken();
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(final Account account) {
                        // Proceeds only when the Account Kit number, as a trimmed string, equals
                        // mySavedMob exactly.
                        if (account.getPhoneNumber().toString().trim().equals(mySavedMob)){
                            go2next();
                        }
                        else
                            showToast("Mobile number mismatch");
                    }

                    @Override
                    public void onError(final AccountKitError error) {
                    }
                });
            }
        }
    }

    /**
     * Sends the typed number and mysavedOtp to checkOTP. On success it saves the user as JSON
     * under "user_data_valteto", stores the balance, marks the user logged in and keeps the model
     * in App.
     */
    private void go2next() {
        showDialog(this);
        new ApiManager().service.checkOTP(editText.getText().toString(), mysavedOtp, Constants.MERCHANT_ID, "Android",
                FirebaseInstanceId.getInstance().getToken()).enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
            @Override
            public void myResponse(BaseModel<UserDetailsMainMOdel> response) {
                hideDialog();
                super.myResponse(response);
                if (response == null) {
                    showApiFailure();
                    return;

                }
                if (!response.error) {
                    App.putString("user_data_valteto", new Gson().toJson(response.data));
                    // Integer.parseInt throws NumberFormatException if current_balance is not a
                    // plain integer string, such as "10.5".
                    App.putInteger(Constants.CURRENT_BAL, Integer.parseInt(response.data.current_balance));
                    App.setUserLoggedIn(true);
                    App.userDetailsMainMOdel = response.data;
                    // A verify value of "1" opens the home screen; anything else opens EditProfile
                    // with from=login. Both branches finish this activity, so Back does not return
                    // to login.
                    if (response.data.verify.equals("1")) {
                        Intent intent = new Intent(LoginActivity.this, MainHomeActivity.class);
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, EditProfile.class);
                        intent.putExtra("from", "login");
                        finish();
                        startActivity(intent);
                    }
                } else
                    showToast(response.message);
            }
        });
    }
}
