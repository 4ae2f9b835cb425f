/*
 * Static helpers for converting dimensions, finding packages by amount or price in a service
 * packages response, cleaning up and checking phone numbers, writing SMS records to the system SMS
 * content provider, checking a permission and moving a view's scrollbar to the left. The methods
 * share no state, and the SMS methods use the column names and the type, read and seen values
 * declared here.
 */
package mpayments.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.SmsMessage;
import android.util.TypedValue;
import android.view.View;

import java.lang.reflect.Method;

import c.mpayments.android.listener.model.ProductPackage;
import c.mpayments.android.listener.model.ServicePackagesResponse;

public final class Utils {

    public static final String TAG = "Utils";

    /* SMS related constants */
    public static final String PDUS_KEY = "pdus";
    /**
     * Base URI of the SMS provider; outgoing messages go to its /sent path and incoming ones to
     * the base.
     */
    public static final String SMS_URI = "content://sms";

    public static final String ADDRESS = "address";
    public static final String PERSON = "person";
    public static final String DATE = "date";
    public static final String READ = "read";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String BODY = "body";
    public static final String SEEN = "seen";

    public static final int TYPE_INBOX = 1;
    public static final int TYPE_SENT = 2;
    public static final int READ_UNREAD = 0;
    public static final int READ_READ = 1;
    public static final int SEEN_UNSEEN = 0;
    public static final int SEEN_SEEN = 1;

    /**
     * Converts with the display density and truncates toward zero, e.g. 10 dp at density 1.5 gives
     * 15 px, and 3 dp at 1.33 gives 3.99, which becomes 3.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Returns the index of the first primary package whose amount equals the given one, or -1 when
     * none matches or the response is null. Double.compare treats NaN as equal to NaN and 0.0 as
     * different from -0.0.
     */
    public static int indexOfAmountInPrimaryPackages(Double amount, ServicePackagesResponse purchaseRequestResponse) {
        if (purchaseRequestResponse != null) {
            for (int i = 0; i < purchaseRequestResponse.getPackages().size(); i++) {
                Double packageAmount = ((ProductPackage) purchaseRequestResponse.getPackages().get(i)).getAmount();
                if (0 == Double.compare(packageAmount.doubleValue(), amount.doubleValue())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /** The index of the package of that price among the primary packages, or -1. */
    public static int indexOfPrice(Double price, ServicePackagesResponse purchaseRequestResponse) {
        // Compares package prices rather than amounts; the first match wins.
        for (int i = 0; i < purchaseRequestResponse.getPackages().size(); i++) {
            if (0 == Double.compare(purchaseRequestResponse.getPackages().get(i).getPrice().doubleValue(), price.doubleValue())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps ASCII digits, and a plus sign only at position 0, e.g. "+1 (555) 01-23" becomes
     * "+15550123" and "1+2" becomes "12".
     */
    public static String digitsOnly(String source)
    {
        String digitsOnly = "";

        for (int x = 0; x < source.length(); x++) {

            String ch = source.substring(x, x + 1);

            if ((ch.equals("+") && x == 0)) {
                digitsOnly += ch;

            } else if ("0123456789".indexOf(ch) > -1) {

                digitsOnly += ch;

            } // end if digit

        } // end for loop

        return digitsOnly;

    }

    @SuppressWarnings("deprecation")
    public static void saveOutgoingSms(ContentResolver contentResolver, String address, String body) {
        ContentValues values = new ContentValues();
        values.put(ADDRESS, address);
        values.put(TYPE, TYPE_SENT);
        values.put(BODY, body);

        try {
            contentResolver.insert(Uri.parse(SMS_URI + "/sent"), values);
        } catch (Exception e) {
            Logger.logError("Error while putting outgoing sms to outbox database: " + e.getLocalizedMessage(), TAG);
        }
    }

    @SuppressWarnings("deprecation")
    public static void saveIncomingSms(ContentResolver contentResolver, SmsMessage[] msgs, String msgString) {
        try {
            //save to the incoming sms box database
            ContentValues values = new ContentValues();
            values.put(ADDRESS, msgs[0].getOriginatingAddress());
            values.put(DATE, msgs[0].getTimestampMillis());
            values.put(READ, READ_UNREAD);
            values.put(STATUS, msgs[0].getStatus());
            values.put(TYPE, TYPE_INBOX);
            values.put(SEEN, SEEN_UNSEEN);
            values.put(BODY, msgString);
            contentResolver.insert(Uri.parse(SMS_URI), values);
        } catch (Exception e) {
            Logger.logError("Error while putting incoming sms to inbox database: " + e.getLocalizedMessage(), TAG);
        }
    }

    public static void setScrollbarLeft(View v) {
        // set scrollbar on left where the platform supports it
        try {
            // Looked up by reflection so the call is made only where the method exists; otherwise
            // the exception is logged and the view is left unchanged.
            Method method = v.getClass().getMethod("setVerticalScrollbarPosition", int.class);
            method.invoke(v, 1); // View.SCROLLBAR_POSITION_LEFT = 1
        } catch (Exception e) {
            Logger.logError("Cannot display scroll bar on LEFT side.", TAG);
        }
    }

    public static boolean hasPermission(String perm, Context context) {
        // Any result other than denied counts as granted.
        return context.getPackageManager().checkPermission(perm, context.getPackageName()) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Same lookup as for the primary packages, but over the wallet package list.
     */
    public static int indexOfAmountInSecondaryPackages(Double amount, ServicePackagesResponse purchaseRequestResponse) {
        if (purchaseRequestResponse != null) {
            for (int i = 0; i < purchaseRequestResponse.getWalletPackages().size(); i++) {
                Double packageAmount = ((ProductPackage) purchaseRequestResponse.getWalletPackages().get(i)).getAmount();
                if (0 == Double.compare(packageAmount.doubleValue(), amount.doubleValue())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static boolean isValidPhone(String phone) {
        // Accepts an optional leading plus followed only by digits, 5 to 25 characters in total
        // counting the plus; e.g. "+12345" passes, while "1234" and "12-345" fail.
        if (phone.matches("\\+?[0-9]*") && phone.length() >= 5 && phone.length() <= 25) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the number as the dialing prefix for the parsed DeviceInfo.getMcc() value followed
     * by the national part, or returns null when CountryCodes has no prefix. With prefix "44",
     * "00447700900123" loses "00" and then "44", leaving "7700900123", and "07700900123" loses its
     * leading 0; both give "447700900123". A non-numeric getMcc() value throws
     * NumberFormatException.
     */
    public static String normalizePhone(String phone) {
        String mcc = CountryCodes.getDialingPrefix(Integer.parseInt(DeviceInfo.getMcc()));
        if (mcc == null) {
            return null;
        }
        String translation = phone;

        if (translation.startsWith("00")) {
            translation = translation.substring(2);
        }

        // Every plus sign is removed, not only a leading one.
        translation = translation.replace("+", "");

        if(translation.startsWith(mcc)) {
            translation = translation.substring(mcc.length());
        }

        if (translation.startsWith("0")) {
            translation = translation.substring(1);
        }

        return mcc + translation;
    }

    /**
     * Checks only the length, 1 to 25 characters; the characters themselves are not inspected.
     */
    public static boolean isValidLength(String msisdn) {
        return msisdn.length() > 0 && msisdn.length() <= 25;
    }

}
