/*
 * Logs each refreshed instance-ID token to logcat under the tag Refreshed Token, then calls a
 * static helper that asks FirebaseInstanceId for the token again and discards the result; the
 * helper needs no service instance.
 */
package com.torletor.valteTo.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Displaying token on logcat
        Log.e("Refreshed Token", String.valueOf(refreshedToken));
        registerTokenAndUpdateUserDetails();
    }

    public static void registerTokenAndUpdateUserDetails() {
        FirebaseInstanceId.getInstance().getToken();
    }
}
