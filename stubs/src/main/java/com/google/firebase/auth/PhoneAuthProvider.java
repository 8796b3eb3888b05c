// Stand-in for Firebase phone auth: "sends" a random 6-digit code (read by tests through lastSentCode()) and reports it sent.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    static final Map<String, String> SENT = Collections.synchronizedMap(new HashMap<>());
    private static volatile String lastSentCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static String lastSentCode() {
        return lastSentCode;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Ignores timeout and activity and never calls onVerificationCompleted, unlike Firebase, which
     * can finish on its own through instant verification or SMS auto-retrieval; here only
     * onCodeSent or onVerificationFailed arrive, posted to the main thread.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.replaceAll("[\\s()-]", "").matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        SENT.put(verificationId, code);
        lastSentCode = code;
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
