/*
 * Reads device identifiers and the app version from Android system services, turning failures into
 * empty strings except for the Android id.
 */
package com.renlara.fusion.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfoUtils {

    public static String getVersionName(Context context) {
        try {
            // Any exception yields "", so callers cannot tell a failure from an empty value.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceNo(Context context) {
        try {
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMac(Context context) {
        try {
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Not wrapped in try, so a failure here propagates to the caller.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
