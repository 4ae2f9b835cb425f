/*
 * Writes each message to Android's log at debug level under the tag.
 */
package com.fenberix.im.sdk.lib.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
