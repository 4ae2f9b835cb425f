package com.tencent.android.tpush.stat.mid;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.stat.common.StatUtils;

public class MidManager {

    private static String mid = null;

    /**
     * Returns the cached MID, loading it from storage while it is not valid.
     *
     * @param context
     * @return
     */
    public static String getMid(Context context) {
        // Lock-free fast path. The lock is taken only while the cache is invalid, and the check is
        // repeated inside it.
        if (isValidMid(mid))
            return mid;
        synchronized (MidManager.class) {
            if (!isValidMid(mid)) {
                MidStorage storage = MidStorage.getInstance(context);
                MidInfo info = storage.readMid();
                // Cached even when invalid, so later calls read storage again.
                mid = info.mid;
            }
        }
        return mid;
    }

    /**
     * Saves the given MID together with the current user id and MAC.
     *
     * @param context
     * @param newMid
     */
    public static void updateLocalMid(Context context, String newMid) {
        Log.d("MID", "updateLocalMid:" + newMid);

        MidInfo info = new MidInfo();
        info.userId = StatUtils.getUserId(context);
        info.mac = StatUtils.getMac(context);
        info.mid = newMid;
        info.timestamp = System.currentTimeMillis();
        MidStorage storage = MidStorage.getInstance(context);
        storage.writeMid(info);
        // Updated after writing, even for an invalid newMid.
        mid = newMid;
    }

    /**
     * A MID is valid when its trimmed length is 40.
     *
     * @param mid
     * @return
     */
    public static boolean isValidMid(String mid) {
        // A 40-character id with surrounding spaces passes, while "0" and null do not.
        return mid != null && mid.trim().length() == 40;
    }
}
