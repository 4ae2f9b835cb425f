/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, API 3: a store service that can't be had
 * here). A purchase asked for is paid only when a test's own call set it (setPurchase); otherwise the purchase screen
 * answers "user cancelled". The purchase screen is a PendingIntent whose intent holds the answer Google Play would
 * return to the caller's onActivityResult (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE). Paid purchases
 * stay owned until consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IInAppBillingService {
    private static String paidSku;
    private static int purchases;
    /** purchase token -> purchase data, for the purchases not consumed yet */
    private static final Map<String, String> owned = new HashMap<String, String>();
    private final Context context;

    public IInAppBillingService(Context context) {
        this.context = context;
    }

    /** A test's call: the next purchase of this product is paid (null: none is). */
    public static synchronized void setPurchase(String sku) {
        paidSku = sku;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws JSONException {
        Intent answer = new Intent("com.android.vending.billing.PURCHASE");
        synchronized (IInAppBillingService.class) {
            if (sku.equals(paidSku)) {
                paidSku = null;
                purchases++;
                String data = new JSONObject().put("orderId", "GPA." + purchases).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", "token-" + purchases).toString();
                owned.put("token-" + purchases, data);
                answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                        .putExtra("INAPP_DATA_SIGNATURE", "signed-by-stand-in");
            } else {
                answer.putExtra("RESPONSE_CODE", 1);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, answer,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    /** 0 when the purchase was owned, 8 (item not owned) otherwise. */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (IInAppBillingService.class) {
            return owned.remove(purchaseToken) != null ? 0 : 8;
        }
    }
}
