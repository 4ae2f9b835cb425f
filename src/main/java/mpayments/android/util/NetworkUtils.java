/*
 * Reads airplane mode, connectivity and SIM presence for the purchase checks; hasSim also
 * refreshes the operator DeviceInfo caches.
 */
package mpayments.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device state that the purchase conditions check.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isAirplaneMode(Context context) {
        // An unset setting defaults to 0, which counts as airplane mode off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasSim(Context context) {
        // Called first for its side effect: it stores the current operator so later getMcc and
        // getMnc see this SIM.
        DeviceInfo.readOperator(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts as no SIM; unknown or locked states return true.
        return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }
}
