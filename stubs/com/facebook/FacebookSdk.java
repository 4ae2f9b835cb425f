/* Stand-in for the Facebook SDK's FacebookSdk (a sign-in service that can't be had here): holds the application context. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
