/*
 * Turns a series of device pre-checks and a GET to a packages endpoint into an integer status
 * code. The constructor builds four FetchFailure checks from the Context and keeps the Context
 * itself only through a WeakReference. requestStatus runs the checks in a fixed order and returns
 * 1 to 4 for the first one not met. Otherwise it sends the API key, the joined MCC and MNC and a
 * fixed access channel, trying up to three times. A parsed status string becomes 0, 5, 6, 8 or 9,
 * anything else or total failure becomes 7, and a NetworkOnMainThreadException becomes 10.
 */
package billing.mpayments.android;

import android.content.Context;
import android.text.TextUtils;

import c.mpayments.android.failure.AirplaneModeFailure;
import c.mpayments.android.failure.FetchFailure;
import c.mpayments.android.failure.NoMccMncFailure;
import c.mpayments.android.failure.NoNetworkFailure;
import c.mpayments.android.failure.NoSimFailure;
import c.mpayments.android.listener.ResponseParser;
import c.mpayments.android.listener.model.ServicePackagesResponse;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Performs fetching of the purchase availability status for a given API key.
 * Before the request it goes through a sequence of checks for conditions which
 * would make the fetching of a status impossible.
 */
class PurchaseStatusChecker {

    private static final int MAX_RETRIES = 3;
    private static final String PACKAGES_URL = "https://api.billing.example/api/payment/1_2/packages/";
    private static final String MCC_MNC_PARAM = "mccmnc";
    private static final String ACCESS_CHANNEL_PARAM = "accesschannel";
    private static final String API_KEY_PARAM = "apikey";

    private WeakReference contextRef;
    private String apiKey;
    private FetchFailure airplaneModeCheck;
    private FetchFailure operatorCheck;
    private FetchFailure simCheck;
    private FetchFailure connectivityCheck;

    public PurchaseStatusChecker(String apiKey, Context context) {
        this.apiKey = apiKey;
        this.contextRef = new WeakReference(context);
        // All needed checks registered for execution.
        connectivityCheck = new NoSimFailure(context);
        // Each field's name differs from the check it holds: connectivityCheck gets NoSimFailure,
        // simCheck AirplaneModeFailure, operatorCheck NoNetworkFailure and airplaneModeCheck
        // NoMccMncFailure; the codes in requestStatus follow this assignment.
        simCheck = new AirplaneModeFailure(context);
        operatorCheck = new NoNetworkFailure(context);
        airplaneModeCheck = new NoMccMncFailure(context);
    }

    /**
     * Requests the purchase availability status and returns it as a status
     * code.
     */
    public int requestStatus() {
        // Executing all checks.
        if (!connectivityCheck.isMet()) {
            // The checks stop at the first one not met, so 1 means NoSimFailure, 2
            // AirplaneModeFailure, 3 NoNetworkFailure and 4 NoMccMncFailure, and later checks are
            // never evaluated.
            return 1;
        }

        if (!simCheck.isMet()) {
            return 2;
        }

        if (!operatorCheck.isMet()) {
            return 3;
        }

        if (!airplaneModeCheck.isMet()) {
            return 4;
        }

        // The Context comes back through the weak reference, so this passes null if it has been
        // garbage collected since construction.
        final HttpRequest request = new DefaultHttpRequest((Context) contextRef.get(), PACKAGES_URL);

        final String mcc = DeviceInfo.getMcc();
        final String mnc = DeviceInfo.getMnc();

        Logger.log("Sending parameters MCC=" + mcc + ", MNC=" + mnc, "PurchaseManager");

        request.addParam(API_KEY_PARAM, apiKey);
        // MCC and MNC are sent as one joined value, so "123" and "45" give "12345"; a null part is
        // appended as the text "null".
        request.addParam(MCC_MNC_PARAM, mcc + mnc);
        request.addParam(ACCESS_CHANNEL_PARAM, "android");

        // The request and its parameters are built once and re-executed on each attempt. An empty
        // body, a null parse result or a caught exception all fall through to the log line and the
        // next attempt at once, with no delay.
        for (int i = 0; i < MAX_RETRIES; i++) {
            try {
                request.execute(HttpRequest.METHOD_GET);
                final String response = request.getBody();

                if (!TextUtils.isEmpty(response)) {
                    Logger.verbose(response);
                    ServicePackagesResponse pResponse = ResponseParser.parseServicePackages(response);
                    if (pResponse != null) {
                        final String title = pResponse.getStatus();
                        Logger.log("Received info with status: " + title, "PurchaseManager");
                        // A status of PACKAGE_AVAILABLE gives 0, NETWORK_UNSUPPORTED 5,
                        // COUNTRY_UNSUPPORTED 6, OPERATOR_UNREGISTERED 8 and
                        // INTEGRATOR_UNREGISTERED 9, and any other string gives 7. A null status
                        // makes equals throw a NullPointerException, which the generic catch
                        // counts as a failed attempt.
                        return title.equals(IntervalType.PACKAGE_AVAILABLE) ? 0
                                : title.equals(IntervalType.NETWORK_UNSUPPORTED) ? 5
                                : title.equals(IntervalType.COUNTRY_UNSUPPORTED) ? 6
                                : title.equals(IntervalType.INTEGRATOR_UNREGISTERED) ? 9
                                : title.equals(IntervalType.OPERATOR_UNREGISTERED) ? 8
                                : 7;
                    }
                }
            } catch (JSONException e) {
                Logger.log("Error during response parsing.", "PurchaseManager");
                Logger.logException(e);
            } catch (Exception e) {
                // The exception is matched by its simple class name, not by type, and it ends the
                // method with 10 at once instead of being retried.
                if (e.getClass().getSimpleName().equals("NetworkOnMainThreadException")) {
                    // Network request is on main thread
                    return 10;
                } else {
                    Logger.log("Unexpected exception.", "PurchaseManager");
                    Logger.logException(e);
                }
            }

            Logger.log("Try #" + (i + 1) + " (of " + MAX_RETRIES + ") failed.", "PurchaseManager");
        }

        // Reached only after all three attempts fail, so the caller sees the same 7 as for an
        // unrecognized status.
        return 7;
    }
}
