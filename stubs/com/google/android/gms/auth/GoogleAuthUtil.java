/* Stand-in for Google Play services' GoogleAuthUtil (Google sign-in can't be had here): a token for the account. */
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws Exception {
        return "googletoken-" + accountName;
    }
}
