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
    private GooglePlayBillingActivity activity;

    CreateOrderRunnable(GooglePlayBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SystemCache.payInfoList == null || SystemCache.payInfoList.isEmpty()) {
            try {
                HttpService.loadPayInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.priceInfo = GooglePlayBillingActivity.priceInfo(this.activity.productId);
        try {
            int lastIndexOf = this.activity.productId.lastIndexOf("_");
            String substring = this.activity.productId.substring(lastIndexOf + 1);
            this.activity.orderId = HttpService.createOrder(substring, TextUtils.isEmpty(this.activity.ext) ? "" : this.activity.ext);
            if (TextUtils.isEmpty(this.activity.orderId)) {
                BaseUtils.logError("GooglePlayBilling", "支付平台下单失败：productID=" + this.activity.productId + ", serverID=" + SystemCache.currentUser.serverID + ", roleID=" + SystemCache.currentUser.roleID + ", ext=" + this.activity.ext);
                this.activity.handler.sendEmptyMessage(2);
                return;
            }
            try {
                List arrayList = new ArrayList();
                arrayList.add("\"uid\":\"" + SystemCache.currentUser.uid + "\"");
                arrayList.add("\"roleid\":\"" + SystemCache.currentUser.roleID + "\"");
                arrayList.add("\"serverid\":\"" + SystemCache.currentUser.serverID + "\"");
                arrayList.add("\"servertype\":\"" + SystemCache.currentUser.serverType + "\"");
                arrayList.add("\"product_id\":\"" + this.activity.productId + "\"");
                arrayList.add("\"payment_channal\":\"google\"");
                if (this.activity.priceInfo == null || TextUtils.isEmpty(this.activity.priceInfo)) {
                    arrayList.add("\"cost\":\"\"");
                    arrayList.add("\"currency\":\"\"");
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
                    arrayList.add("\"cost\":\"" + cost + "\"");
                    arrayList.add("\"currency\":\"" + currency + "\"");
                }
                arrayList.add("\"value\":\"\"");
                arrayList.add("\"oas_order_id\":\"" + this.activity.orderId + "\"");
                arrayList.add("\"third_party_orderid\":\"\"");
                arrayList.add("\"result_code\":\"ok\"");
                arrayList.add("\"isreport\":\"" + (PhoneInfo.instance().isTrackAble() ? "Y" : "N") + "\"");
                List arrayList2 = new ArrayList();
                arrayList2.add("\"event_type\":\"order\"");
                ReportUtils.trackEvent("sdk_order", arrayList, arrayList2);
            } catch (Exception e2) {
                Log.e("GooglePlayBilling", "sdk_order-> send mdata fail.");
            }
            this.activity.startPurchase();
        } catch (OasisSdkException e3) {
            BaseUtils.logError("GooglePlayBilling", "支付平台下单失败：productID=" + this.activity.productId + ", serverID=" + SystemCache.currentUser.serverID + ", roleID=" + SystemCache.currentUser.roleID + ", ext=" + this.activity.ext);
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
