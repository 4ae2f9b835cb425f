/*
 * Writes info and error lines under one tag, only while ModuleConfig enables log printing.
 */
package com.renlara.fusion.util;

import android.util.Log;

import com.renlara.fusion.ModuleConfig;

public class Logger {
    private static final String TAG = "FusionSDK";

    public static void logInfo(String msg) {
        if (ModuleConfig.isPrintLogEnabled()) {
            // String.valueOf turns a null message into "null" before logging.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        if (ModuleConfig.isPrintLogEnabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
