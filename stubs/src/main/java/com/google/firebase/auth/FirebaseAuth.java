// Stand-in for Firebase Auth: signs in with a phone credential only when its code is the one PhoneAuthProvider sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent.equals(credential.smsCode)) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return new Task<>(new AuthResult(new FirebaseUser()), null);
    }
}
