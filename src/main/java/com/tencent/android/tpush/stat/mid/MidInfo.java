/*
 * Holds one MID record (user id, MAC, MID and timestamp) and converts it to and from JSON under
 * the short keys ui, mc, mid and ts; validity comes from MidManager's check that the trimmed MID
 * is 40 characters long.
 */
package com.tencent.android.tpush.stat.mid;

import android.util.Log;

import com.tencent.android.tpush.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MID Entity
 */
class MidInfo {

    String  userId       = null;
    String  mac          = null;
    /**
     * The default "0" makes a record with no stored MID invalid.
     */
    String  mid          = "0";
    long    timestamp    = 0;

    boolean isValid() {
        return MidManager.isValidMid(this.mid);
    }

    static MidInfo fromJson(String jsonStr) {
        MidInfo info = new MidInfo();
        // A null or empty string yields a record with all default values.
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject js = new JSONObject(jsonStr);
                if (!js.isNull("ui")) {
                    info.userId = js.getString("ui");
                }
                if (!js.isNull("mc")) {
                    info.mac = js.getString("mc");
                }
                if (!js.isNull("mid")) {
                    info.mid = js.getString("mid");
                }
                if (!js.isNull("ts")) {
                    info.timestamp = js.getLong("ts");
                }
            } catch (JSONException e) {
                Log.w("MID", "", e);
            }
        }
        return info;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }

    JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            StatUtils.jsonPut(jo, "ui", this.userId);
            StatUtils.jsonPut(jo, "mc", this.mac);
            StatUtils.jsonPut(jo, "mid", this.mid);
            jo.put("ts", this.timestamp);
        } catch (JSONException e) {
            // On an error the object is returned with only the keys added before it.
            return jo;
        }
        return jo;
    }
}
