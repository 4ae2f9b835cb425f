/* Stand-in for Google Play services' InstanceID (the instance-id service can't be had here): gives a fixed push token per sender. */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    private final String packageName;

    private InstanceID(Context context) {
        packageName = context.getPackageName();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return scope + ":" + authorizedEntity + ":" + packageName;
    }
}
