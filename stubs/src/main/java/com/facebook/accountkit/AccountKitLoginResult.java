// Stand-in for Facebook Account Kit's AccountKitLoginResult: a login that always answers cancelled.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {
    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult();
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };

    public AccountKitError getError() {
        return null;
    }

    /**
     * Always true here, so every login reads as cancelled; the real result reports whether the
     * user cancelled.
     */
    public boolean wasCancelled() {
        return true;
    }

    public AccessToken getAccessToken() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
