/*
 * Helpers for statistics reporting: a JSON put that skips empty strings, and readers of the
 * Android id and Wi-Fi MAC.
 */
package com.tencent.android.tpush.stat.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUtils {

    /**
     * Puts the value under the key, leaving out empty values.
     */
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        // Both null and "" are skipped, so the key is left absent rather than set empty.
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    /**
     * The device's user id: its Android id.
     */
    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        // Looks up the Wi-Fi service through the application context rather than the given one.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
