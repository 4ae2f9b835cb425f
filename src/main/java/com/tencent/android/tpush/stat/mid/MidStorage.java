/*
 * Keeps a single preferences-backed store, created on first use, that reads and writes the MID
 * under one key.
 */
package com.tencent.android.tpush.stat.mid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the MID in the app's preferences, as MidInfo's JSON.
 */
class MidStorage {
    private static MidStorage instance;
    private final SharedPreferences preferences;

    private MidStorage(Context context) {
        // Holds only the preferences from the application context, so the caller's context is not
        // retained.
        preferences = context.getApplicationContext().getSharedPreferences("tpush.stat.mid", Context.MODE_PRIVATE);
    }

    static synchronized MidStorage getInstance(Context context) {
        if (instance == null) {
            instance = new MidStorage(context);
        }
        return instance;
    }

    MidInfo readMid() {
        return MidInfo.fromJson(preferences.getString("mid", null));
    }

    void writeMid(MidInfo info) {
        // commit writes synchronously before returning.
        preferences.edit().putString("mid", info.toString()).commit();
    }
}
