package c.mpayments.android.purchase;

import android.app.Activity;

import billing.mpayments.android.PurchaseRequest;

/**
 * A payment flow hosted by an activity (PurchaseManager, SubscriptionPaymentService): its start and the activity's
 * lifecycle forwarded to it, in both forms that the two flows are written in.
 */
public interface ActivityCallbacks {

    /** Starts a purchase; 1 when a payment condition is not met, else 0. */
    public long purchase(PurchaseRequest request);

    /** The same start as purchase. */
    public long startPurchase(PurchaseRequest request);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void release();

    /** Closes what the flow shows: its activity is going away. */
    public void cleanup();

    public void setActivity(Activity activity);

    public void notifyConfigurationChanging(Activity activity);

    public void notifyConfigurationChanged(Activity activity);

    public void notifyOnPause(Activity activity);

    public void notifyOnResume(Activity activity);
}
