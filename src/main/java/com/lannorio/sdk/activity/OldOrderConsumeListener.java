/*
 * Handles the result of consuming an earlier, unfinished Google Play purchase for the billing
 * activity. On success it removes the stored record by order id. For consume types 1000000 and
 * 1000002 it then posts message 103 and then 102, both carrying the purchase. While the activity's
 * iabHelper is non-null, message 98 is sent after every result; when it is null, nothing happens.
 */
package com.lannorio.sdk.activity;

import android.os.Message;

import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.pay.googleplay.utils.GoogleBillingUtils;
import com.lannorio.sdk.pay.googleplay.utils.IabHelper;
import com.lannorio.sdk.pay.googleplay.utils.IabResult;
import com.lannorio.sdk.pay.googleplay.utils.Purchase;

// 消费旧订单
class OldOrderConsumeListener implements IabHelper.OnConsumeFinishedListener {
    private GooglePlayBillingActivity activity;
    private final int consumeType;

    OldOrderConsumeListener(GooglePlayBillingActivity activity, int consumeType) {
        this.activity = activity;
        this.consumeType = consumeType;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult iabResult) {
        BaseUtils.logDebug("GooglePlayBilling", "consumeOldOrder finished. Purchase: " + purchase + ", result: " + iabResult);
        if (this.activity.iabHelper != null) {
            if (iabResult.isSuccess()) {
                BaseUtils.logDebug("GooglePlayBilling", "consumeOldOrder successful. Provisioning. Purchase.orderID=" + purchase.getOrderId());
                // A return above zero lets the messages go out. Zero or less is only logged, and
                // no purchase messages are sent.
                if (GoogleBillingUtils.deleteByOrderId(purchase.getOrderId()) > 0) {
                    Message message;
                    if (this.consumeType == 1000000 || this.consumeType == 1000002) {
                        message = new Message();
                        message.what = 103;
                        message.obj = purchase;
                        this.activity.handler.sendMessage(message);
                        message = new Message();
                        message.what = 102;
                        message.obj = purchase;
                        message.arg1 = this.consumeType;
                        this.activity.handler.sendMessage(message);
                    }
                } else {
                    BaseUtils.logError("GooglePlayBilling", "delete by orderid=" + purchase.getOrderId());
                }
            } else if (iabResult.getResponse() == 8 && GoogleBillingUtils.deleteByOrderId(purchase.getOrderId()) <= 0) {
                BaseUtils.logError("GooglePlayBilling", "delete by orderid=" + purchase.getOrderId());
            }
            // Sent for successes and failures alike, so the activity moves on whatever the consume
            // outcome.
            this.activity.handler.sendEmptyMessage(98);
        }
    }
}
