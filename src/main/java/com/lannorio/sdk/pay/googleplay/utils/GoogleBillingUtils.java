package com.lannorio.sdk.pay.googleplay.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannorio.sdk.base.db.DBHelper;
import com.lannorio.sdk.base.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;

/**
 * Google Play purchases kept until they are consumed: one row per Google order in the OAS database, with the OAS
 * user who bought it. A purchase is consumed once the OAS server has answered its check with one of the delivery codes.
 */
public class GoogleBillingUtils {
    /** The OAS server's answers to a purchase check: delivered now, refused (no such order), delivered before. */
    public static final int DELIVERED = 1000000;
    public static final int REFUSED = 1000001;
    public static final int DELIVERED_BEFORE = 1000002;
    static final String TABLE = "googleplay_order";
    private static final String[] CREATE_SQL = {"CREATE TABLE IF NOT EXISTS " + TABLE + " (orderid TEXT PRIMARY KEY, "
            + "uid TEXT, itemtype TEXT, purchasedata TEXT, signature TEXT)"};
    private static final String[] UPGRADE_SQL = {"DROP TABLE IF EXISTS " + TABLE};
    private static DBHelper db;

    /** The timer that retries unconsumed orders; cancelled when the SDK's state is cleared. */
    public static Timer billingTask;

    /** Opens the OAS database of the app. */
    public static synchronized void init(Context context) {
        db = new DBHelper(context.getApplicationContext(), CREATE_SQL, UPGRADE_SQL).open();
    }

    /** Whether the server's answer settles the purchase, so that it is consumed. */
    public static boolean isDeliveryCode(int code) {
        return code == DELIVERED || code == REFUSED || code == DELIVERED_BEFORE;
    }

    /** Keeps the user's purchase until it is consumed. */
    public static synchronized boolean save(String uid, Purchase purchase) {
        ContentValues values = new ContentValues();
        values.put("orderid", purchase.getOrderId());
        values.put("uid", uid);
        values.put("itemtype", purchase.getItemType());
        values.put("purchasedata", purchase.getOriginalJson());
        values.put("signature", purchase.getSignature());
        return db.insert(TABLE, values) != -1;
    }

    /** The user's purchases not consumed yet. */
    public static synchronized List<Purchase> queryByUid(String uid) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        Cursor cursor = db.query(TABLE, new String[]{"itemtype", "purchasedata", "signature"}, "uid=?", new String[]{uid});
        try {
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                purchases.add(new Purchase(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (JSONException e) {
            BaseUtils.logError("GoogleBillingUtils", "bad purchase data: " + e.getMessage());
        } finally {
            cursor.close();
        }
        return purchases;
    }

    /** Forgets the consumed purchase: the number of rows deleted. */
    public static synchronized int deleteByOrderId(String orderId) {
        return db.delete(TABLE, "orderid=?", new String[]{orderId});
    }
}
