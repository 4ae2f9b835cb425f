/*
 * Wraps one call to PurchaseManager.checkServiceAvailability in a Runnable. It keeps the package
 * name, Context and listener given at construction, and hands the integer result to the listener
 * on whichever thread runs it.
 */
package billing.mpayments.android;

import android.content.Context;

final class PurchaseAvailabilityTask implements Runnable {

    final String packageName;
    final Context context;
    final ServiceAvailabilityListener listener;

    PurchaseAvailabilityTask(String packageName, Context context, ServiceAvailabilityListener listener) {
        this.packageName = packageName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        final int result = PurchaseManager.checkServiceAvailability(packageName, context);
        listener.onServiceStatusObtained(result);
    }
}
