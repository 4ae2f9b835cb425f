package com.fenberix.im.sdk.lib.util;

import android.content.Context;
import android.os.Build;

import com.fenberix.im.sdk.lib.config.EnabledServiceMode;
import com.fenberix.im.sdk.lib.config.ServiceHolder;

public class EnvUtil {

    /**
     * Whether the files go to the custom folder: the service mode switched on.
     */
    public static boolean useCustomDir(Context context) {
        return ServiceHolder.getInstance().getCurrent() instanceof EnabledServiceMode;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
