package billing.mpayments.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The library's entry for one-off purchases.
 */
public final class PurchaseManager {
    private static PurchaseListener listener;
    /** The request that BillingActivity runs. */
    static PurchaseRequest request;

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

    /** The listener that the purchases started by startPurchase report to. */
    public static void attachPurchaseListener(PurchaseListener purchaseListener) {
        listener = purchaseListener;
    }

    static PurchaseListener getPurchaseListener() {
        return listener;
    }

    /**
     * Starts a purchase in the SDK's activity (BillingActivity): the checks, the products dialog when the request
     * names no price or package, the payment, and the result to the attached listener.
     */
    public static void startPurchase(PurchaseRequest purchaseRequest, Context context) {
        request = purchaseRequest;
        Intent intent = new Intent(context, BillingActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
