package billing.mpayments.android;

import android.content.Context;

/**
 * The library's entry for one-off purchases.
 */
public final class PurchaseManager {

    private PurchaseManager() {
    }

    /**
     * Asks the billing server whether the service of an API key can be bought from this device. Blocks: call it
     * off the main thread (or use the asynchronous form).
     *
     * @return 0 available; 1 no SIM; 2 airplane mode on; 3 no network; 4 no MCC/MNC; 5 network unsupported;
     *         6 country unsupported; 7 failure; 8 operator unregistered; 9 integrator unregistered (unknown key);
     *         10 called on the main thread
     */
    public static int checkServiceAvailability(String apiKey, Context context) {
        return new PurchaseStatusChecker(apiKey, context).requestStatus();
    }

    /**
     * The same check on a thread of its own; the listener gets the answer on that thread.
     */
    public static void checkServiceAvailabilityAsync(String apiKey, Context context, ServiceAvailabilityListener listener) {
        new Thread(new PurchaseAvailabilityTask(apiKey, context, listener)).start();
    }
}
