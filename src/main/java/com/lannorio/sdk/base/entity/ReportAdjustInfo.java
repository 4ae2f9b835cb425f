/*
 * Builds a type 1 report event stamped with its creation time, carrying a revenue amount and a
 * currency.
 */
package com.lannorio.sdk.base.entity;

import android.text.TextUtils;

import java.util.Map;

public class ReportAdjustInfo extends ReportInfo {
    public double incent;
    public String currency;

    public static String EVENTNAME_REVENUE ="revenue";

    public ReportAdjustInfo(String eventName, double incent, String currency, Map<String, String> value) {
        type = 1;
        // A positive amount with a null or empty name falls back to revenue: incent 9.99 with a
        // null name gives revenue, but incent 0 keeps the null name.
        if(incent>0&&TextUtils.isEmpty(eventName)) {
            this.eventName = EVENTNAME_REVENUE;
        }else{
            this.eventName = eventName;
        }
        this.params = value;
        this.incent = incent;
        this.currency = currency;
        createTime = System.currentTimeMillis();
    }
}
