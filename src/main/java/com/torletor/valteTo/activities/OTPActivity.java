/*
 * Verifies a phone number with a six-digit code, then logs the user in through the app's server.
 * The screen reads the number and an expected code from the launching intent, listens for incoming
 * SMS to fill the pin box, and runs a 30-second countdown; when it ends, the resend and
 * code-by-call buttons appear. In go2next, a code equal to the intent's code goes straight to the
 * server checkOTP call. Any other code is checked through Firebase phone auth, which needs the
 * verification ID saved by an earlier verifyPhoneNumber request. After a Firebase or Account Kit
 * success, go2nextForFb calls checkOTP with the intent's code, stores the returned user data and
 * opens the home or profile screen.
 */
package com.torletor.valteTo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.SendOtpModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.MySMSBroadcastReceiver;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OTPActivity extends BaseActivity implements MySMSBroadcastReceiver.OtpListenter, View.OnKeyListener {

    /**
     * Number passed to every server call in this class, filled from the "mob" extra; mySavedMob,
     * from "mySavedMob", is the one shown to the user and given to Firebase.
     */
    String mobileno = "";
    /**
     * The six single-digit boxes; this class wires only their backspace handling, and the code
     * itself is read from pinEntry.
     */
    EditText et1, et2, et3, et4, et5, et6;
    TextView info;
    Button go;
    String otp = "";
    TextView timer, textView;
    CircleImageView logo;
    LinearLayout label;
    LinearLayout resend_txt_layout;
    TextView resend_layout;
    TextView otp_oncall_layout;
    ImageView back_btn;
    ThemeModel themeModel;

    FirebaseAuth mAuth;

    PinEntryEditText pinEntry;
    TextView fb_login;
    private CountDownTimer countDownTimer0;
    private String OTPCode = "";
    /**
     * go2next uses this instead of the pin box text whenever it is non-empty.
     */
    String receivedMessage = "";
    public String mySavedMob = "";
    /**
     * Code from the "otp" extra; a typed code equal to it goes directly to the server, and
     * go2nextForFb always sends this value.
     */
    public String mysavedOtp = "";

    LinearLayout timerlay;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so each
     * registration is paired.
     */
    MySMSBroadcastReceiver mySMSBroadcastReceiver = new MySMSBroadcastReceiver();

    /**
     * Set only by onCodeSent; while it is still empty, authenticateFB rejects any code with
     * "Invalid OTP".
     */
    private String mVerificationId = "";

    String TAG = "Firebase Phone Auth";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_otp);
        // The theme must be loaded before the colour calls below parse its colour strings.
        themeModel = App.getMyTheme();
        // Must run before the lines below, which use fb_login, go, resend_layout and back_btn from
        // it.
        mapAllViews();

        // Same view id as info, so both fields point at the same TextView.
        textView = findViewById(R.id.qq);

        label = findViewById(R.id.label);
        otp_oncall_layout = findViewById(R.id.otp_oncall_layout);


        textView.setTextColor(Color.parseColor(themeModel.c_heading));


        mySavedMob = getIntent().getStringExtra("mySavedMob");
        mysavedOtp = getIntent().getStringExtra("otp");
        // The listener is attached before registering so that the first matching SMS broadcast
        // already reaches reciveOpt.
        mySMSBroadcastReceiver.setOtpListener(this);
        registerReceiver(mySMSBroadcastReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        // Asks for RECEIVE_SMS so the receiver can get SMS broadcasts; the code does not wait for
        // the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);

        fb_login.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        fb_login.setPaintFlags(fb_login.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        timerlay = findViewById(R.id.lay);

        // One tinted drawable is shared by the three buttons below.
        Drawable buttonDrawable = App.getItTint(ContextCompat.getDrawable(this, R.drawable.reward_bg_active), themeModel.c_button);
        go.setBackgroundDrawable(buttonDrawable);
        resend_layout.setBackgroundDrawable(buttonDrawable);
        otp_oncall_layout.setBackgroundDrawable(buttonDrawable);

        pinEntry = findViewById(R.id.txt_pin_entry);
        // The pin listener is attached only if the layout contains the pin view.
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Only a full six-character code triggers verification; a shorter one clears
                    // the box so the user starts again.
                    if (str.toString().length() == 6) {
                        go2next();
                    } else {
                        pinEntry.setText(null);
                    }

                }
            });
        }


        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The progress dialog opened here is closed by whichever verification callback
                // fires.
                showDialog(OTPActivity.this);
                firebaseLogin();
            }
        });


        // et1 gets no listener because it has no previous box to move back to.
        et2.setOnKeyListener(this);
        et3.setOnKeyListener(this);
        et4.setOnKeyListener(this);
        et5.setOnKeyListener(this);
        et6.setOnKeyListener(this);


        back_btn.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        mobileno = getIntent().getStringExtra("mob");
        info.setText("Enter the code sent to\n you at " + getIntent().getStringExtra("mySavedMob"));
        resend_layout.setVisibility(View.GONE);
        otp_oncall_layout.setVisibility(View.GONE);

        // Counts down 30 seconds in one-second ticks; for example, with 25400 ms left, minutes =
        // 25400 / 60000 = 0 and seconds = 25 - 0 = 25, shown as "00 : 25".
        countDownTimer0 = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / (1000 * 60));
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String min_str = String.format("%02d", minutes);
                String seconds_str = String.format("%02d", seconds);
                timer.setText(min_str + " : " + seconds_str);
            }
            // When time runs out, the countdown text is hidden and both retry options appear.
            public void onFinish() {
                timer.setText("00 : 00");
                countDownTimer0.cancel();
                resend_txt_layout.setVisibility(View.GONE);
                resend_layout.setVisibility(View.VISIBLE);
                otp_oncall_layout.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer0.start();
        // The countdown restarts as soon as the button is pressed, and again when a successful
        // reply arrives, so it runs a full 30 seconds from the reply.
        resend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtpApi();
                countDownTimer0.start();
                resend_txt_layout.setVisibility(View.VISIBLE);
                resend_layout.setVisibility(View.GONE);
                otp_oncall_layout.setVisibility(View.GONE);
            }
        });

        otp_oncall_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpOnCALl();
                countDownTimer0.start();
                resend_txt_layout.setVisibility(View.VISIBLE);
                resend_layout.setVisibility(View.GONE);
                otp_oncall_layout.setVisibility(View.GONE);
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2next();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "mySavedMob" extra must be present, since startsWith is called on it directly.
        String code = getIntent().getStringExtra("mySavedMob");

        // Numbers outside +91 are verified through Firebase phone auth only
        if (!code.startsWith("+91")) {
            firebaseLogin();
            // These numbers skip the countdown layout and label, because the code arrives only
            // through Firebase.
            timerlay.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }


    /**
     * Starts Firebase phone verification of mySavedMob with a 60-second timeout. The callbacks
     * close the progress dialog and either sign in at once or save the verification ID for a code
     * typed later.
     */
    private void firebaseLogin() {


        PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play Services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                // Errors from hideDialog are ignored, so this works on the onCreate path too,
                // where no dialog was shown first.
                try {
                    hideDialog();
                } catch (Exception e) {
                }


                // Instant or auto-retrieved verification signs in without a typed code.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked when an invalid request for verification is made,
                // for instance if the phone number format is not valid.
                try {
                    hideDialog();
                } catch (Exception ex) {
                }

                Log.w(TAG, "onVerificationFailed", e);

                // The two failure types are told apart only in the log; the user sees no message.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                    Log.w(TAG, "onVerificationFailed : A", e);

                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Log.w(TAG, "onVerificationFailed : B", e);
                }

            }

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {

                try {
                    hideDialog();
                } catch (Exception e) {
                }

                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(TAG, "onCodeSent:" + verificationId);

                showToast("An OTP has been sent to " + mySavedMob);
                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };


        // mAuth is assigned only here, so a credential sign-in works only after this method has
        // run; authenticateFB meets this because mVerificationId is set only after verification
        // has started.
        mAuth = FirebaseAuth.getInstance();

        // Passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(

                mySavedMob,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks


    }

    /**
     * Asks the server to deliver the code by phone call, passing the "otp" extra; on a reply
     * without error it shows the server message and restarts the countdown.
     */
    private void otpOnCALl() {

        ApiManager manager = new ApiManager();
        manager.service.sendOTPonCall(mobileno, Constants.MERCHANT_ID, getIntent().getStringExtra("otp"), "Merchant").enqueue(new MyCallBack<BaseModel<SendOtpModel>>(true) {
            @Override
            public void myResponse(final BaseModel<SendOtpModel> model) {


                super.myResponse(model);
                // A null model stands for a failed request, and only a generic failure is shown.
                if (model == null) {
                    showApiFailure();
                    return;
                }

                if (!model.error) {


                    showToast(model.message);


                    // Cancelling before starting makes the countdown begin again at the full 30
                    // seconds rather than go on from where it was.
                    if (countDownTimer0 != null) {
                        countDownTimer0.cancel();
                        countDownTimer0.start();
                    }

                }
            }
        });

    }

    /**
     * Asks the server to send the code again, passing the "msg" extra; replies are handled the
     * same way as in otpOnCALl.
     */
    private void resendOtpApi() {

        ApiManager manager = new ApiManager();
        manager.service.resendOTP(mobileno, Constants.MERCHANT_ID, getIntent().getStringExtra("msg")).enqueue(new MyCallBack<BaseModel<SendOtpModel>>(true) {
            @Override
            public void myResponse(final BaseModel<SendOtpModel> model) {


                super.myResponse(model);
                if (model == null) {
                    showApiFailure();
                    return;
                }

                if (!model.error) {


                    showToast(model.message);


                    if (countDownTimer0 != null) {
                        countDownTimer0.cancel();
                        countDownTimer0.start();
                    }

                }
            }
        });

    }

    /**
     * Picks the code, checks its length and chooses the check to run; with "otp" = "123456",
     * typing "123456" calls checkOTP, while "654321" goes to Firebase through authenticateFB.
     */
    private void go2next() {
        String code = receivedMessage;
        if (code.equals("")) {
            code = pinEntry.getText().toString();
        }

        // Accepts six or more characters; anything shorter shows a message and stops.
        if (!code.equals("") && code.length() >= 6) {
        } else {
            showToast("Enter Valid OTP");
            return;
        }

        if (!code.equals(mysavedOtp)) {
            authenticateFB(code);
            return;
        }

        // The dialog is closed at the start of the response handler.
        showDialog(OTPActivity.this);

        ApiManager apiManager = new ApiManager();
        // Sends the number, the code, the merchant ID, the platform name and this device's
        // Firebase instance token.
        apiManager.service.checkOTP(
                mobileno,
                code,
                Constants.MERCHANT_ID,
                "Android",
                FirebaseInstanceId.getInstance().getToken()
        ).enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
            @Override
            public void myResponse(final BaseModel<UserDetailsMainMOdel> model) {
                hideDialog();
                super.myResponse(model);
                if (model == null) {
                    showApiFailure();
                    return;
                }

                if (!model.error) {

                    // current_balance must be a decimal integer string, or parseInt below throws.
                    App.putBoolean("myshek", true);
                    App.putString("user_data_valteto", new Gson().toJson(model.data));
                    App.putInteger(Constants.CURRENT_BAL, Integer.parseInt(model.data.current_balance));
                    App.setUserLoggedIn(true);
                    App.userDetailsMainMOdel = model.data;
                    // A verify value of "1" opens the home screen; any other value sets
                    // "notisjncnvk" and opens the profile editor marked as coming from login.
                    if (model.data.verify.equals("1")) {
                        Intent intent = new Intent(OTPActivity.this, MainHomeActivity.class);
                        // Finishing first removes this screen from the back stack, so Back on the
                        // next screen does not return here.
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OTPActivity.this, EditProfile.class);
                        App.putBoolean("notisjncnvk", true);
                        intent.putExtra("from", "login");
                        finish();
                        startActivity(intent);
                    }

                } else {
                    showToast(model.message);
                }
            }
        });

    }

    /**
     * Also points resend_txt_layout at the same view as timerlay, and info at the same view as
     * textView.
     */
    @Override
    void mapAllViews() {
        super.mapAllViews();
        logo = findViewById(R.id.logo);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        et5 = findViewById(R.id.et5);
        et6 = findViewById(R.id.et6);
        info = findViewById(R.id.qq);
        go = findViewById(R.id.go);
        timer = findViewById(R.id.timer);
        resend_layout = findViewById(R.id.resend_layout);

        resend_txt_layout = findViewById(R.id.lay);
        back_btn = findViewById(R.id.back_btn);
        fb_login = findViewById(R.id.fb_login);
    }

    @Override
    public void reciveOpt(String s) {
        showToast(s);
        pinEntry.setText(s);
    }

    // On backspace in an empty box, moves focus to the previous box
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The list is rebuilt on every key event; the loop starts at index 1, so only et2 to et6
        // have a previous box, and these are exactly the views this listener is attached to.
        List<EditText> editTextList = new ArrayList<>();

        editTextList.add(et1);
        editTextList.add(et2);
        editTextList.add(et3);
        editTextList.add(et4);
        editTextList.add(et5);
        editTextList.add(et6);

        EditText editTextCurrent = null, editTextPrevious = null;

        for (int i = 1; i < editTextList.size(); i++) {
            if (v == editTextList.get(i)) {
                editTextCurrent = editTextList.get(i);
                editTextPrevious = editTextList.get(i - 1);
            }
        }

        // Backspace moves back only when the current box is already empty, so the first press
        // clears the digit and the next one changes focus.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (editTextCurrent.getText().length() == 0)
                editTextPrevious.requestFocus();
        }

        // Returning false lets the box still handle the key itself.
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Account Kit login result; data must not be null for the lookup below.
        if (requestCode == LoginActivity.APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;

            if (loginResult.getError() != null) {
                AccountKitError error = loginResult.getError();
                toastMessage = error.getErrorType().getMessage();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                }

                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        // The account's number must equal mySavedMob exactly after trimming,
                        // including its country code prefix.
                        if (account.getPhoneNumber().toString().trim().equals(mySavedMob)) {
                            go2nextForFb();
                        } else {
                            showToast("Mobile number mismatch");

                        }

                    }

                    // Account lookup errors are ignored, so the user gets no message.
                    @Override
                    public void onError(AccountKitError accountKitError) {
                    }
                });
            }

        }
    }


    /**
     * Logs in on the server after Firebase or Account Kit has verified the phone, sending the code
     * from the intent instead of a typed one.
     */
    private void go2nextForFb() {

        showDialog(OTPActivity.this);

        ApiManager apiManager = new ApiManager();
        apiManager.service.checkOTP(
                mobileno,
                mysavedOtp,
                Constants.MERCHANT_ID,
                "Android",
                FirebaseInstanceId.getInstance().getToken()
        ).enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
            @Override
            public void myResponse(final BaseModel<UserDetailsMainMOdel> model) {
                hideDialog();
                super.myResponse(model);
                if (model == null) {
                    showApiFailure();
                    return;
                }

                // Does the same as the success branch of go2next, and also logs the two stored
                // flags.
                if (!model.error) {
                    App.putString("user_data_valteto", new Gson().toJson(model.data));
                    App.putInteger(Constants.CURRENT_BAL, Integer.parseInt(model.data.current_balance));
                    App.setUserLoggedIn(true);
                    App.userDetailsMainMOdel = model.data;
                    App.putBoolean("myshek", true);
                    Log.e("Firest bool", App.getBoolean("myshek") + "");
                    Log.e("Firest bool", App.getBoolean("notisjncnvk") + "");
                    if (model.data.verify.equals("1")) {
                        Intent intent = new Intent(OTPActivity.this, MainHomeActivity.class);
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OTPActivity.this, EditProfile.class);
                        App.putBoolean("notisjncnvk", true);
                        intent.putExtra("from", "login");
                        finish();
                        startActivity(intent);
                    }

                } else {
                    showToast(model.message);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(mySMSBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-tints only the go button when the screen comes back to the front.
        Drawable buttonDrawable = App.getItTint(ContextCompat.getDrawable(this, R.drawable.reward_bg_active), themeModel.c_button);
        go.setBackgroundDrawable(buttonDrawable);
    }


    /**
     * Builds a credential from the saved verification ID and the typed code, and signs in with it.
     */
    void authenticateFB(String receivedMessage) {
        if (mVerificationId.equals("")) {
            showToast("Invalid OTP");
        } else {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, receivedMessage);
            signInWithPhoneAuthCredential(credential);
        }


    }

    /**
     * Relies on mAuth having been set by firebaseLogin; the dialog opened here is closed when the
     * task completes.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        showDialog(OTPActivity.this);

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideDialog();
                        if (task.isSuccessful()) {
                            // Sign in success, continue with the server login


                            Log.d(TAG, "signInWithCredential:success");
                            task.getResult().getUser();
                            go2nextForFb();


                        } else {
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.getException());

                            // Only a wrong code gets a message; other failures are only logged.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                showToast("Invalid OTP");
                            }
                        }
                    }
                });
    }


    private PhoneAuthProvider.ForceResendingToken mResendToken;


}
