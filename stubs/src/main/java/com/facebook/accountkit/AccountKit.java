// Stand-in for Facebook Account Kit (discontinued sign-in service, not rebuilt): no account is ever signed in.
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {
    private AccountKit() {
    }

    public static void initialize(Context context) {
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
    }
}
