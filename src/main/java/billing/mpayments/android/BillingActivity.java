package billing.mpayments.android;

import android.app.Activity;
import android.os.Bundle;

import c.mpayments.android.purchase.ActivityCallbacks;
import mpayments.android.util.ResourceLoader;

/**
 * The SDK's activity: it hosts the payment flow that PurchaseManager.startPurchase asked for, forwards its
 * lifecycle to it, and closes when the flow has told the attached listener its result.
 */
public class BillingActivity extends Activity {

    /** The billing server's path of the strings that ResourceUpdater fetches. */
    String apiPath = "/api/payment/1_2/resources/";

    private ActivityCallbacks flow;

    /** Held here: the flow keeps its listener only weakly. */
    private final PurchaseListener result = new PurchaseListener() {
        public void onPurchaseSuccess(PurchaseResponse response) {
            finish();
            PurchaseManager.getPurchaseListener().onPurchaseSuccess(response);
        }

        public void onPurchaseFailed(PurchaseResponse response) {
            finish();
            PurchaseManager.getPurchaseListener().onPurchaseFailed(response);
        }

        public void onPurchaseCanceled(PurchaseResponse response) {
            finish();
            PurchaseManager.getPurchaseListener().onPurchaseCanceled(response);
        }

        public void onPurchasePending(PurchaseResponse response) {
            finish();
            PurchaseManager.getPurchaseListener().onPurchasePending(response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.mpayments.android.purchase.PurchaseManager purchases = new c.mpayments.android.purchase.PurchaseManager(this);
        purchases.setListener(result);
        flow = purchases;
        flow.purchase(PurchaseManager.request);
        // The server's strings for the locale that ResourceLoader has just looked the flow's strings up in: stored
        // in the background, they are preferred from then on.
        String locale = ResourceLoader.locale;
        new Thread(new ResourceUpdater(this, locale, getSharedPreferences(ResourceLoader.PREFS_NAME, MODE_PRIVATE),
                ResourceLoader.PREFS_KEY_PREFIX + locale, ResourceLoader.PREFS_TIMESTAMP_PREFIX + locale)).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        flow.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flow.onResume(this);
    }

    @Override
    protected void onPause() {
        flow.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        flow.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        flow.onDestroy(this);
        flow.cleanup();
        super.onDestroy();
    }
}
