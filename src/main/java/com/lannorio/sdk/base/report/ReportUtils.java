/*
 * Queues reports in a shared pending list and starts a send after each addition. trackEvent turns
 * JSON fragments into a ReportInfo, and add() queues it and schedules a ReportTimer at once, which
 * calls HttpService.sendPendingRequest. That call takes a copy through pending() and removes only
 * what the server accepted through sent(). clear() cancels the timer and empties the queue.
 */
package com.lannorio.sdk.base.report;

import android.text.TextUtils;

import com.lannorio.sdk.base.entity.ReportAdjustInfo;
import com.lannorio.sdk.base.entity.ReportInfo;
import com.lannorio.sdk.base.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the OAS server: each one is kept pending and sent at once on the timer; what could not go is sent
 * again by the ReportTimer that runs every 30 seconds.
 */
public class ReportUtils {
    public static Timer timer = new Timer();
    /**
     * Every access synchronizes on this list.
     */
    private static final List<ReportInfo> pending = new ArrayList<ReportInfo>();

    /**
     * Reports an event; params and attrs are "key":"value" pieces of JSON.
     */
    public static void trackEvent(String eventName, List<String> params, List<String> attrs) {
        ReportInfo info = new ReportInfo();
        info.eventName = eventName;
        info.params = new HashMap<String, String>();
        // Both lists must be non-null, or this line throws.
        List<String> pieces = new ArrayList<String>(params);
        pieces.addAll(attrs);
        try {
            // For example, ["\"level\":\"5\""] and ["\"gold\":10"] become {"level":"5","gold":10};
            // two empty lists give "{}".
            JSONObject json = new JSONObject("{" + TextUtils.join(",", pieces) + "}");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers into text, so gold is stored as "10".
                info.params.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // The constructor throws before any put, so the event is still queued, with empty
            // params.
            BaseUtils.logError("ReportUtils", eventName + ": " + e.getMessage());
        }
        info.createTime = System.currentTimeMillis();
        add(info);
    }

    public static void add(ReportInfo info) {
        synchronized (pending) {
            pending.add(info);
        }
        try {
            // A delay of 0 runs the task at once on the timer thread. Sends from several tasks are
            // serialized by the synchronized sendPendingRequest.
            timer.schedule(new ReportTimer(), 0L);
        } catch (Exception e) {
            // schedule throws once the timer has been cancelled, as clear() does, so a fresh Timer
            // takes its place.
            timer = new Timer();
            timer.schedule(new ReportTimer(), 0L);
        }
    }

    public static List<ReportInfo> pending() {
        synchronized (pending) {
            // A copy lets the sender iterate while new reports are added.
            return new ArrayList<ReportInfo>(pending);
        }
    }

    public static void sent(List<ReportInfo> reports) {
        synchronized (pending) {
            // Reports added during a send are not in this list, so they stay pending.
            pending.removeAll(reports);
        }
    }

    public static JSONObject toJson(ReportInfo info) throws JSONException {
        JSONObject json = new JSONObject().put("type", info.type).put("event", info.eventName).put("time", info.createTime);
        if (info.params != null) {
            json.put("params", new JSONObject((Map) info.params));
        }
        if (info instanceof ReportAdjustInfo) {
            json.put("incent", ((ReportAdjustInfo) info).incent).put("currency", ((ReportAdjustInfo) info).currency);
        }
        return json;
    }

    public static void clear() {
        timer.cancel();
        synchronized (pending) {
            pending.clear();
        }
    }
}
