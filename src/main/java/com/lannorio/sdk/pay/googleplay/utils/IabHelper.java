/*
 * Wraps Google Play's in-app billing service, version 3, for buying and consuming "inapp"
 * products. startSetup must run first, because it creates the service object that
 * launchPurchaseFlow and consumeAsync call. A purchase has two halves: launchPurchaseFlow stores a
 * request code and listener, then the activity must pass its onActivityResult arguments to
 * handleActivityResult. That method matches the code, clears the listener and builds a Purchase
 * from the returned extras. consumeAsync works on a background thread and reports back on the main
 * looper, and dispose drops the service and any waiting purchase listener.
 */
package com.lannorio.sdk.pay.googleplay.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.lannorio.sdk.base.utils.BaseUtils;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3) for one activity: setup, the purchase screen and its result, consumption.
 * Listeners are called on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /**
     * Indexed by Google Play response code, from 0 (OK) to 8 (Item not owned): nine entries.
     */
    private static final String[] RESPONSES = ("OK/User Canceled/Unknown/Billing Unavailable/Item unavailable/"
            + "Developer Error/Error/Item Already Owned/Item not owned").split("/");

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gives a readable label: 7 gives "7:Item Already Owned" and -1002 gives "-1002:Bad response
     * received". A code outside 0..8 that is not a helper code, such as 12, gives "12:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSES.length) {
            return code + ":" + RESPONSES[code];
        }
        if (code == IABHELPER_BAD_RESPONSE) {
            return code + ":Bad response received";
        }
        if (code == IABHELPER_SEND_INTENT_FAILED) {
            return code + ":Send intent failed";
        }
        return code + ":Unknown";
    }

    /** Connects to Google Play's billing service and checks that it sells in-app products. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        service = new IInAppBillingService(context);
        // The first argument is the billing API version (3). Any response but 0 reaches the
        // listener as a failure, and the listener is called before startSetup returns, on the
        // caller's thread.
        int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
        listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Setup successful." : "Error checking for billing v3 support."));
    }

    public void dispose() {
        // With purchaseListener cleared, any later handleActivityResult returns false. A consume
        // already started keeps its own reference to the old service.
        service = null;
        purchaseListener = null;
    }

    /** Opens Google Play's purchase screen for the product; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        try {
            // extraData goes to Google Play as the developer payload and comes back inside the
            // purchase JSON.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // The code and listener are stored only after Google Play agrees to sell. A refused
            // buy intent is reported at once and leaves any earlier state as it was.
            this.requestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            BaseUtils.logError("IabHelper", "launchPurchaseFlow: " + e);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /** The purchase screen's result: true when it was the purchase's (its listener is told). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving when no purchase is waiting, is left
        // for the caller to handle.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before it is called, so a purchase gets a single answer even if
        // a result with the same code arrives again.
        purchaseListener = null;
        // A missing RESPONSE_CODE extra counts as OK, but a missing Intent counts as a bad
        // response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A non-OK screen result that carries response 0 is reported as USER_CANCELED:
            // RESULT_CANCELED with response 0 gives code 1. A non-zero response such as 7 is
            // passed through as 7.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                    ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Problem purchasing item."), null);
            return true;
        }
        try {
            // The Purchase constructor parses the data JSON here, and a parse failure becomes
            // IABHELPER_BAD_RESPONSE with no purchase.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(ITEM_TYPE_INAPP,
                    data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE)));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Consumes the purchase on another thread (Google Play sells it again then). */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The service is captured now, so a dispose during the consume does not null it for the
        // worker thread.
        final IInAppBillingService billing = service;
        new Thread(new Runnable() {
            public void run() {
                int response = billing.consumePurchase(3, context.getPackageName(), purchase.getToken());
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                // The result is posted to the main looper, so the listener runs on the UI thread
                // and not on the worker.
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }
}
