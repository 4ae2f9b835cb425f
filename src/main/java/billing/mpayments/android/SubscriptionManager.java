package billing.mpayments.android;

import android.content.Context;

/**
 * The library's entry for subscriptions.
 */
public final class SubscriptionManager {
    private static String info;
    private static boolean pendingTransactionHandlingEnabled;

    private SubscriptionManager() {
    }

    /**
     * Asks the billing server whether a subscription can be taken from this device: the codes of
     * PurchaseManager.checkServiceAvailability. Blocks: call it off the main thread.
     */
    public static int checkServiceAvailability(String subscriptionId, Context context) {
        return new SubscriptionStatusChecker(subscriptionId, context).requestStatus();
    }

    /**
     * The same check on a thread of its own; the listener gets the answer on that thread.
     */
    public static void checkServiceAvailabilityAsync(String subscriptionId, Context context, ServiceAvailabilityListener listener) {
        new Thread(new SubscriptionAvailabilityTask(subscriptionId, context, listener)).start();
    }

    /** The text of the intervals dialog's info button; none hides it. */
    public static String getInfo() {
        return info;
    }

    public static void setInfo(String text) {
        info = text;
    }

    /** Whether a new subscription first offers to check the last one still pending. */
    public static boolean isPendingTransactionHandlingEnabled() {
        return pendingTransactionHandlingEnabled;
    }

    public static void setPendingTransactionHandlingEnabled(boolean enabled) {
        pendingTransactionHandlingEnabled = enabled;
    }
}
