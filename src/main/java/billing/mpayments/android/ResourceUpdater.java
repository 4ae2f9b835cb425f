/*
 * Downloads a JSON resource document for one locale on whatever thread runs it and caches it in
 * SharedPreferences under the caller's keys. The URL is built from the activity's apiPath and the
 * locale. Up to five attempts are made, with a 2000 ms pause after each failure. An attempt ends
 * the run when the server answers 204, or when a non-empty body parses as JSON and is committed
 * together with the current time.
 */
package billing.mpayments.android;

import android.content.SharedPreferences;
import android.text.TextUtils;

import mpayments.android.util.HttpRequest;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.Logger;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves, in at most five attempts, the localized strings for a locale and
 * stores them together with a timestamp in the given preferences. If the SSL
 * request fails, the request is repeated over SSL.
 */
class ResourceUpdater implements Runnable {

    final BillingActivity activity;
    final String locale;
    final SharedPreferences preferences;
    final String resourcesKey;
    final String timestampKey;

    ResourceUpdater(BillingActivity activity, String language, SharedPreferences preferences, String resourcesKey, String timestampKey) {
        this.activity = activity;
        this.locale = language;
        this.preferences = preferences;
        this.resourcesKey = resourcesKey;
        this.timestampKey = timestampKey;
    }

    @Override
    public void run() {
        // With locale "en" the path ends in "getall/en/ANDROID" after apiPath.
        final HttpRequest request = new DefaultHttpRequest(activity, "https://api.billing.example" + activity.apiPath + "getall/" + locale + "/ANDROID");
        Logger.log("Updating resources for locale: " + locale, "BillingActivity");

        final int MAX_RETRY_COUNT = 5;
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            try {
                request.execute(HttpRequest.METHOD_GET);
                final String response = request.getBody();
                // The status is checked before the body, so a 204 ends the run without retrying
                // and leaves both preferences untouched.
                if (request.getStatusCode() == 204) {
                    Logger.log("No resources for locale: " + locale, "BillingActivity");
                    return;
                }

                if (!TextUtils.isEmpty(response)) {
                    Logger.verbose(response);
                    // Only a response that parses as JSON is stored.
                    new JSONObject(response);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(resourcesKey, response);
                    editor.putLong(timestampKey, System.currentTimeMillis());

                    // commit writes synchronously, and both keys go in the same commit, so the
                    // stored body and its timestamp are replaced together.
                    editor.commit();
                    Logger.log("Finished updating resources.", "BillingActivity");
                    return;
                }
            } catch (SSLException e) {
                Logger.log("Error during executing SSL request.", "GetPurchaseInstructionOperation");
                e.printStackTrace();
            } catch (JSONException e) {
                Logger.log("Error during response parsing.", "BillingActivity");
                e.printStackTrace();
            } catch (Exception e) {
                Logger.log("Unexpected exception.", "BillingActivity");
                e.printStackTrace();
            }

            // An empty body also reaches here, and every failed attempt sleeps, including the
            // fifth, so five failures add about 10 seconds of waiting.
            Logger.log("Try #" + (i + 1) + " failed. Retrying after 2000ms...", "BillingActivity");
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt ends the run at once with nothing stored.
                Logger.log("Wait interrupted.", "BillingActivity");
                return;
            }
        }

        // Reached only when all five attempts failed; the existing cached resources are left as
        // they were.
        Logger.log("Reached MAX_RETRY_COUNT (5)", "BillingActivity");
    }
}
