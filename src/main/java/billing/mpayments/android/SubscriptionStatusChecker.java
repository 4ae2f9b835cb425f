/*
 * Turns device pre-checks and a GET for one subscription identifier into an integer status code.
 * It follows the same scheme as the purchase checker: four FetchFailure checks built in the
 * constructor map to codes 1 to 4, and a parsed status maps to 0, 5, 6, 8, 9 or 7. It differs in
 * three ways: the identifier is appended to the URL path, MCC and MNC travel as separate
 * parameters, and no exception gets its own code.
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
import c.mpayments.android.listener.model.SubscriptionResponse;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Performs fetching of the subscription availability status for a given
 * subscription identifier. Before the request it goes through a sequence of
 * checks for conditions which would make the fetching of a status impossible.
 */
class SubscriptionStatusChecker {

    private static final int MAX_RETRIES = 3;
    private static final String SUBSCRIPTION_URL = "https://api.billing.example/1/api/android/subscription/";
    private static final String MCC_PARAM = "mcc";
    private static final String MNC_PARAM = "mnc";

    private WeakReference contextRef;
    private String subscriptionId;
    private FetchFailure airplaneModeCheck;
    private FetchFailure operatorCheck;
    private FetchFailure simCheck;
    private FetchFailure connectivityCheck;

    public SubscriptionStatusChecker(String subscriptionId, Context context) {
        this.subscriptionId = subscriptionId;
        this.contextRef = new WeakReference(context);
        // All needed checks registered for execution.
        connectivityCheck = new NoSimFailure(context);
        // Field names differ from the checks they hold: connectivityCheck gets NoSimFailure,
        // simCheck AirplaneModeFailure, operatorCheck NoNetworkFailure and airplaneModeCheck
        // NoMccMncFailure.
        simCheck = new AirplaneModeFailure(context);
        operatorCheck = new NoNetworkFailure(context);
        airplaneModeCheck = new NoMccMncFailure(context);
    }

    /**
     * Requests the subscription availability status and returns it as a
     * status code.
     */
    public int requestStatus() {
        // Executing all checks.
        if (!connectivityCheck.isMet()) {
            // The first check not met decides the code, so 1 is NoSimFailure, 2
            // AirplaneModeFailure, 3 NoNetworkFailure and 4 NoMccMncFailure.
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

        // The identifier is joined to the URL as is, so an identifier "42" requests
        // ".../subscription/42". A collected Context makes the weak reference yield null here.
        final HttpRequest request = new DefaultHttpRequest((Context) contextRef.get(),
                SUBSCRIPTION_URL + subscriptionId);

        final String mcc = DeviceInfo.getMcc();
        final String mnc = DeviceInfo.getMnc();

        Logger.log("Sending parameters MCC=" + mcc + ", MNC=" + mnc, "SubscriptionManager");

        // MCC and MNC are sent unjoined, unlike the purchase request, which combines them into one
        // parameter.
        request.addParam(MCC_PARAM, mcc);
        request.addParam(MNC_PARAM, mnc);

        // The request is reused on each attempt with no delay; an empty body or null parse result
        // also moves on to the next try.
        for (int i = 0; i < MAX_RETRIES; i++) {
            try {
                request.execute(HttpRequest.METHOD_GET);
                final String response = request.getBody();
                if (!TextUtils.isEmpty(response)) {
                    Logger.verbose(response);
                    SubscriptionResponse sResponse = ResponseParser.parseIntervals(response);
                    if (sResponse != null) {
                        final String title = sResponse.getStatus();
                        Logger.log("Received info with status: " + title, "SubscriptionManager");
                        // Only SUBSCRIPTION_AVAILABLE gives 0, and the other statuses map as in
                        // the purchase checker. A null status throws inside the try and counts as
                        // a failed attempt.
                        return title.equals(IntervalType.SUBSCRIPTION_AVAILABLE) ? 0
                                : title.equals(IntervalType.NETWORK_UNSUPPORTED) ? 5
                                : title.equals(IntervalType.COUNTRY_UNSUPPORTED) ? 6
                                : title.equals(IntervalType.INTEGRATOR_UNREGISTERED) ? 9
                                : title.equals(IntervalType.OPERATOR_UNREGISTERED) ? 8
                                : 7;
                    }
                }
            } catch (JSONException e) {
                Logger.log("Error during response parsing.", "SubscriptionManager");
                Logger.logException(e);
            } catch (Exception e) {
                // Any exception, including NetworkOnMainThreadException, lands here and is
                // retried, so a call on the main thread ends with 7, not a distinct code.
                Logger.log("Unexpected exception.", "SubscriptionManager");
                Logger.logException(e);
            }

            Logger.log("Try #" + (i + 1) + " (of " + MAX_RETRIES + ") failed.", "SubscriptionManager");
        }

        // Returned after three failed attempts, the same value as an unrecognized status.
        return 7;
    }
}
