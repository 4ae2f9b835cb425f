/*
 * Creates a platform order for the activity's selected product on a worker thread, reports an
 * order event, and then starts the purchase flow. It reads the product id, ext and current user
 * from shared state. It writes priceInfo and orderId back onto the activity before calling
 * startPurchase. An empty order id or an OasisSdkException sends message 2 to the activity's
 * handler and returns before startPurchase.
 */
package com.lannorio.sdk.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.entity.PhoneInfo;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.ArrayList;
import java.util.List;

// 在支付平台下单
class CreateOrderRunnable implements Runnable {
    /**
     * The billing activity whose fields this runnable both reads and fills in.
     */
    private GooglePlayBillingActivity activity;

    CreateOrderRunnable(GooglePlayBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Pay info is loaded only when the cache is null or empty. A failed load is only printed,
        // so the run goes on to read the price regardless.
        if (SystemCache.payInfoList == null || SystemCache.payInfoList.isEmpty()) {
            try {
                HttpService.loadPayInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.priceInfo = GooglePlayBillingActivity.priceInfo(this.activity.productId);
        try {
            // The platform product key is the part after the last underscore. For "pkg_item_100"
            // this gives "100". With no underscore, lastIndexOf is -1, so the whole id is used.
            int lastIndexOf = this.activity.productId.lastIndexOf("_");
            String substring = this.activity.productId.substring(lastIndexOf + 1);
            this.activity.orderId = HttpService.createOrder(substring, TextUtils.isEmpty(this.activity.ext) ? "" : this.activity.ext);
            // An empty order id is handled like a thrown OasisSdkException: log, message 2, and no
            // purchase.
            if (TextUtils.isEmpty(this.activity.orderId)) {
                BaseUtils.logError("GooglePlayBilling", "支付平台下单失败：productID=" + this.activity.productId + ", serverID=" + SystemCache.currentUser.serverID + ", roleID=" + SystemCache.currentUser.roleID + ", ext=" + this.activity.ext);
                this.activity.handler.sendEmptyMessage(2);
                return;
            }
            try {
                List<String> params = new ArrayList<String>();
                params.add("\"uid\":\"" + SystemCache.currentUser.uid + "\"");
                params.add("\"roleid\":\"" + SystemCache.currentUser.roleID + "\"");
                params.add("\"serverid\":\"" + SystemCache.currentUser.serverID + "\"");
                params.add("\"servertype\":\"" + SystemCache.currentUser.serverType + "\"");
                params.add("\"product_id\":\"" + this.activity.productId + "\"");
                params.add("\"payment_channal\":\"google\"");
                // A non-empty priceInfo is read as cost_currency. "4.99_USD" gives cost "4.99" and
                // currency "USD". A value with no underscore gives only a cost and an empty
                // currency.
                if (this.activity.priceInfo == null || TextUtils.isEmpty(this.activity.priceInfo)) {
                    params.add("\"cost\":\"\"");
                    params.add("\"currency\":\"\"");
                } else {
                    String cost = "";
                    String currency = "";
                    String[] split = this.activity.priceInfo.split("_");
                    if (split.length > 0) {
                        cost = split[0];
                    }
                    if (split.length > 1) {
                        currency = split[1];
                    }
                    params.add("\"cost\":\"" + cost + "\"");
                    params.add("\"currency\":\"" + currency + "\"");
                }
                params.add("\"value\":\"\"");
                params.add("\"oas_order_id\":\"" + this.activity.orderId + "\"");
                params.add("\"third_party_orderid\":\"\"");
                params.add("\"result_code\":\"ok\"");
                // Sends "Y" or "N" depending on whether the device info reports tracking as
                // allowed.
                params.add("\"isreport\":\"" + (PhoneInfo.instance().isTrackAble() ? "Y" : "N") + "\"");
                List<String> attrs = new ArrayList<String>();
                attrs.add("\"event_type\":\"order\"");
                ReportUtils.trackEvent("sdk_order", params, attrs);
            } catch (Exception e) {
                Log.e("GooglePlayBilling", "sdk_order-> send mdata fail.");
            }
            this.activity.startPurchase();
        } catch (OasisSdkException e) {
            BaseUtils.logError("GooglePlayBilling", "支付平台下单失败：productID=" + this.activity.productId + ", serverID=" + SystemCache.currentUser.serverID + ", roleID=" + SystemCache.currentUser.roleID + ", ext=" + this.activity.ext);
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
