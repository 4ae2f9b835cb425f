package mpayments.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's operator (MCC + MNC). It is read on each SIM check (NetworkUtils.hasSim, isMissingMccMnc), which
 * every flow runs before it asks for getMcc / getMnc.
 */
public class DeviceInfo {
    private static volatile String simOperator = "";

    static String readOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        simOperator = operator == null ? "" : operator;
        return simOperator;
    }

    /** The mobile country code, or "" when unknown. */
    public static String getMcc() {
        return simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
    }

    /** The mobile network code, or "" when unknown. */
    public static String getMnc() {
        return simOperator.length() > 3 ? simOperator.substring(3) : "";
    }

    public boolean isMissingMccMnc(Context context) {
        return readOperator(context).length() < 5;
    }
}
