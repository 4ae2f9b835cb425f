/*
 * Handles the result of consuming a purchase just made by the billing activity. Consume type -1
 * and all other types end differently. On success the stored record is deleted, and for 1000000 or
 * 1000002 message 102 carries the purchase and type. After that, type -1 either finishes the pay
 * flow when the page is closed or sends 101; other types send message 1 with the type. Failures
 * with type -1 return early, and nothing runs while iabHelper is null.
 */
package com.lannorio.sdk.activity;

import android.os.Message;

import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.pay.googleplay.utils.GoogleBillingUtils;
import com.lannorio.sdk.pay.googleplay.utils.IabHelper;
import com.lannorio.sdk.pay.googleplay.utils.IabResult;
import com.lannorio.sdk.pay.googleplay.utils.Purchase;

// 消费google订单
class PurchaseConsumeListener implements IabHelper.OnConsumeFinishedListener {
    private GooglePlayBillingActivity activity;
    private final int consumeType;

    PurchaseConsumeListener(GooglePlayBillingActivity activity, int consumeType) {
        this.activity = activity;
        this.consumeType = consumeType;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult iabResult) {
        Message message;
        BaseUtils.logDebug("GooglePlayBilling", "Consumption finished. Purchase: " + purchase + ", result: " + iabResult);
        if (this.activity.iabHelper != null) {
            if (iabResult.isFailure()) {
                BaseUtils.logError("GooglePlayBilling", "Error while consuming: " + IabHelper.getResponseDesc(iabResult.getResponse()));
                // For type -1 a failure ends here. Response 8 (item not owned) sends 101, the same
                // message as success, and any other code sends message 0 with the localized
                // failure text.
                if (this.consumeType == -1) {
                    if (iabResult.getResponse() == 8) {
                        this.activity.handler.sendEmptyMessage(101);
                        return;
                    }
                    message = new Message();
                    message.what = 0;
                    message.obj = this.activity.getResources().getString(BaseUtils.getResourceId("string", "oasisgames_sdk_pay_error_fail"));
                    this.activity.handler.sendMessage(message);
                    return;
                }
            }
            // Reached on success, and also on failure for any type other than -1. In the failure
            // case this block is skipped, and the closing message below is still sent.
            if (iabResult.isSuccess()) {
                BaseUtils.logDebug("GooglePlayBilling", "Consumption successful. Provisioning. Purchase.orderID=" + purchase.getOrderId());
                // Message 102 goes out only when a stored record was actually removed. A failed
                // delete is logged and sends nothing.
                if (GoogleBillingUtils.deleteByOrderId(purchase.getOrderId()) > 0) {
                    if (this.consumeType == 1000000 || this.consumeType == 1000002) {
                        message = new Message();
                        message.what = 102;
                        message.obj = purchase;
                        message.arg1 = this.consumeType;
                        this.activity.handler.sendMessage(message);
                    }
                } else {
                    BaseUtils.logError("GooglePlayBilling", "delete by orderid=" + purchase.getOrderId());
                }
            }
            // When the page is already closed, the pay flow finishes directly instead of posting
            // 101.
            if (this.consumeType == -1) {
                if (this.activity.isPageClose()) {
                    this.activity.finishPay();
                    return;
                }
                this.activity.handler.sendEmptyMessage(101);
            } else {
                // Non -1 types always end with message 1 carrying the consume type, whether the
                // consume succeeded or failed.
                message = new Message();
                message.what = 1;
                message.arg1 = this.consumeType;
                this.activity.handler.sendMessage(message);
                BaseUtils.logDebug("GooglePlayBilling", "End consumption flow.");
            }
        }
    }
}
