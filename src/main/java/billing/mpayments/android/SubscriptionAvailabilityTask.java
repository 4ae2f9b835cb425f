/*
 * Wraps one call to SubscriptionManager.checkServiceAvailability in a Runnable. It keeps the
 * package name, Context and listener given at construction, and passes the integer result to the
 * listener on the thread that runs it.
 */
package billing.mpayments.android;

import android.content.Context;

final class SubscriptionAvailabilityTask implements Runnable {

    final String packageName;
    final Context context;
    final ServiceAvailabilityListener listener;

    SubscriptionAvailabilityTask(String packageName, Context context, ServiceAvailabilityListener listener) {
        this.packageName = packageName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        final int result = SubscriptionManager.checkServiceAvailability(packageName, context);
        listener.onServiceStatusObtained(result);
    }
}
