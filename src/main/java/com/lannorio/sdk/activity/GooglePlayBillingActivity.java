package com.lannorio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.entity.PayInfoList;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;
import com.lannorio.sdk.pay.googleplay.utils.GoogleBillingUtils;
import com.lannorio.sdk.pay.googleplay.utils.IabHelper;
import com.lannorio.sdk.pay.googleplay.utils.IabResult;
import com.lannorio.sdk.pay.googleplay.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Play purchase of a product (OASISPlatform.toGoogleBillPayPage). The user's purchases left unconsumed are
 * checked by the OAS server and consumed first (OldOrderConsumeListener); then the OAS order is created
 * (CreateOrderRunnable), the product bought on Google Play's purchase screen, kept in the database, checked and
 * delivered by the OAS server, and consumed (PurchaseConsumeListener). The game is told the end through
 * OASISPlatformInterface.paymentCallback: RESULT_OK paid, RESULT_CANCELED failed or cancelled,
 * 1 refused by the OAS server, 2 no OAS order.
 */
public class GooglePlayBillingActivity extends Activity {
    private static final String TAG = "GooglePlayBilling";
    static final int RC_REQUEST = 10001;
    String productId;
    String ext;
    String orderId;
    String priceInfo;
    IabHelper iabHelper;
    private List<Purchase> oldOrders;
    private int payResult = RESULT_CANCELED;
    private String payMessage;

    // 0 error (obj: the message), 1 consumption over (arg1: delivery code), 2 no OAS order, 98 the next old order,
    // 101 the OAS order and the purchase, 102 a purchase delivered (obj, arg1: code), 103 an old purchase delivered (obj)
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    end(RESULT_CANCELED, (String) msg.obj);
                    break;
                case 1:
                    if (msg.arg1 == GoogleBillingUtils.DELIVERED || msg.arg1 == GoogleBillingUtils.DELIVERED_BEFORE) {
                        payResult = RESULT_OK;
                        payMessage = "success";
                        finishPay();
                    } else {
                        end(RESULT_FIRST_USER, text("oasisgames_sdk_pay_error_refused"));
                    }
                    break;
                case 2:
                    end(2, text("oasisgames_sdk_pay_error_order"));
                    break;
                case 98:
                    deliverNextOldOrder();
                    break;
                case 101:
                    new Thread(new CreateOrderRunnable(GooglePlayBillingActivity.this)).start();
                    break;
                case 102:
                    reportPaid((Purchase) msg.obj, msg.arg1);
                    break;
                case 103:
                    Toast.makeText(GooglePlayBillingActivity.this, getString(BaseUtils.getResourceId("string",
                            "oasisgames_sdk_pay_old_order_delivered"), ((Purchase) msg.obj).getSku()), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseUtils.getResourceId("layout", "oasisgames_sdk_pay_google"));
        productId = getIntent().getStringExtra("productId");
        ext = getIntent().getStringExtra("ext");
        GoogleBillingUtils.init(this);
        iabHelper = new IabHelper(this);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    BaseUtils.logError(TAG, "Problem setting up in-app billing: " + result);
                    error("oasisgames_sdk_pay_error_fail");
                    return;
                }
                if (SystemCache.currentUser == null) {
                    error("oasisgames_sdk_pay_error_fail");
                    return;
                }
                oldOrders = GoogleBillingUtils.queryByUid(SystemCache.currentUser.uid);
                handler.sendEmptyMessage(98);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
        super.onDestroy();
    }

    /** "price_currency" of the product as the OAS server sells it; null when not known. */
    static String priceInfo(String productId) {
        if (SystemCache.payInfoList != null) {
            for (PayInfoList info : SystemCache.payInfoList) {
                if (productId.substring(productId.lastIndexOf("_") + 1).equals(info.product_id)) {
                    return info.price + "_" + info.currency;
                }
            }
        }
        return null;
    }

    private String text(String name) {
        return getString(BaseUtils.getResourceId("string", name));
    }

    private void error(String name) {
        handler.sendMessage(handler.obtainMessage(0, text(name)));
    }

    private void deliverNextOldOrder() {
        if (oldOrders.isEmpty()) {
            handler.sendEmptyMessage(101);
        } else {
            deliver(oldOrders.remove(0), true);
        }
    }

    /**
     * Has the OAS server check and deliver the purchase; once the server has settled it (a delivery code), it is
     * consumed (OldOrderConsumeListener for an old one, PurchaseConsumeListener for this one). Otherwise it stays kept
     * for the next time.
     */
    private void deliver(final Purchase purchase, final boolean old) {
        new Thread(new Runnable() {
            public void run() {
                int code = 0;
                try {
                    code = HttpService.checkPurchase(purchase);
                } catch (OasisSdkException e) {
                    BaseUtils.logError(TAG, "check of " + purchase.getOrderId() + " failed: " + e.getMessage());
                }
                if (GoogleBillingUtils.isDeliveryCode(code)) {
                    iabHelper.consumeAsync(purchase, old ? new OldOrderConsumeListener(GooglePlayBillingActivity.this, code)
                            : new PurchaseConsumeListener(GooglePlayBillingActivity.this, code));
                } else if (old) {
                    handler.sendEmptyMessage(98);
                } else {
                    error("oasisgames_sdk_pay_error_check");
                }
            }
        }).start();
    }

    /** Opens Google Play's purchase of the product for the OAS order (CreateOrderRunnable calls it on its thread). */
    void startPurchase() {
        runOnUiThread(new Runnable() {
            public void run() {
                iabHelper.launchPurchaseFlow(GooglePlayBillingActivity.this, productId, RC_REQUEST,
                        new IabHelper.OnIabPurchaseFinishedListener() {
                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                BaseUtils.logDebug(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
                                if (result.isFailure()) {
                                    error("oasisgames_sdk_pay_error_fail");
                                    return;
                                }
                                GoogleBillingUtils.save(SystemCache.currentUser.uid, purchase);
                                deliver(purchase, false);
                            }
                        }, orderId);
            }
        });
    }

    /** Reports the delivered purchase, as CreateOrderRunnable reports the order. */
    private void reportPaid(Purchase purchase, int code) {
        List<String> params = new ArrayList<String>();
        params.add("\"uid\":\"" + SystemCache.currentUser.uid + "\"");
        params.add("\"product_id\":\"" + purchase.getSku() + "\"");
        params.add("\"oas_order_id\":\"" + purchase.getDeveloperPayload() + "\"");
        params.add("\"third_party_orderid\":\"" + purchase.getOrderId() + "\"");
        params.add("\"result_code\":\"" + code + "\"");
        List<String> attrs = new ArrayList<String>();
        attrs.add("\"event_type\":\"order\"");
        ReportUtils.trackEvent("sdk_paid", params, attrs);
    }

    /** Whether the user has left the screen. */
    boolean isPageClose() {
        return isFinishing();
    }

    private void end(int result, String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        payResult = result;
        payMessage = message;
        finishPay();
    }

    /** Tells the game the pay's end and closes the screen. */
    void finishPay() {
        if (SystemCache.platformInterface != null) {
            SystemCache.platformInterface.paymentCallback(ext, payResult, payMessage);
        }
        setResult(payResult);
        finish();
    }
}
