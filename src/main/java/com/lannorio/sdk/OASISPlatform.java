package com.lannorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.facebook.FacebookSdk;
import com.lannorio.sdk.activity.platform.GoogleUtils;
import com.lannorio.sdk.base.communication.ConnectionChangeReceiver;
import com.lannorio.sdk.base.entity.PhoneInfo;
import com.lannorio.sdk.base.entity.ReportAdjustInfo;
import com.lannorio.sdk.base.entity.UserInfo;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.Locale;

/**
 * The OAS platform SDK's face to the game.
 */
public class OASISPlatform {
    static final String LOGIN_ACTIVITY = "com.lannorio.sdk.activity.OasisSdkLoginActivity";
    static final String BILLING_ACTIVITY = "com.lannorio.sdk.activity.GooglePlayBillingActivity";
    private static ConnectionChangeReceiver connectionReceiver;

    /**
     * Sets the SDK up on the game's activity: preferences and network state, Facebook, the connectivity watch
     * (ConnectionChangeReceiver), the reports and the server's switches.
     */
    public static void init(Activity activity) {
        BaseUtils.init(activity);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        connectionReceiver = new ConnectionChangeReceiver();
        activity.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        BaseUtils.startReport();
        BaseUtils.syncData();
        SystemCache.isInitialized = true;
    }

    public static void setOASISPlatformInterfaceImpl(OASISPlatformInterface impl) {
        SystemCache.platformInterface = impl;
    }

    /** The SDK's language: one of OASISPlatformConstant.Language. */
    public static void setLanguage(Context context, String language) {
        PhoneInfo.instance().locale = language;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void showMenu(Activity activity, int menuStyle, boolean menuEnabled) {
        BaseUtils.showMenu(activity, menuStyle, menuEnabled);
    }

    /** Opens the OAS login screen on the given UI type (-1: as the screen chooses, auto login first). */
    public static void login(Activity activity, int uiType) {
        activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY).putExtra("uitype", uiType));
    }

    /** Opens the login screen on the account login to change the user; the user so far is kept as previousUser. */
    public static void switchUser(Activity activity) {
        SystemCache.previousUser = SystemCache.currentUser;
        login(activity, 0);
    }

    /** Opens the Google Play purchase of the product; ext goes with the OAS order. */
    public static void toGoogleBillPayPage(Activity activity, int requestCode, String productId, double price, String ext) {
        activity.startActivityForResult(new Intent().setClassName(activity, BILLING_ACTIVITY).putExtra("productId", productId)
                .putExtra("price", price).putExtra("ext", ext), requestCode);
    }

    /** The game server and role the signed-in user plays. */
    public static void setUserInfo(String serverID, String serverName, String serverType, String username, String roleID) {
        UserInfo user = SystemCache.currentUser;
        if (user != null) {
            user.serverID = serverID;
            user.serverName = serverName;
            user.serverType = serverType;
            user.gameNickname = username;
            user.roleID = roleID;
        }
    }

    /** Reports a tracked event (type 1: Adjust) to the OAS server; revenue and currency may be null. */
    public static void trackEvent(Context context, int type, String eventName, Double revenue, String currency) {
        ReportAdjustInfo info = new ReportAdjustInfo(eventName, revenue == null ? 0 : revenue, currency, null);
        info.type = type;
        ReportUtils.add(info);
    }

    public static void trackOnCreate(Activity activity) {
    }

    public static void trackOnStart(Activity activity) {
        GoogleUtils.onStart();
    }

    public static void trackOnResume(Activity activity) {
    }

    public static void trackOnPause(Activity activity) {
    }

    public static void trackOnRestart(Activity activity) {
    }

    public static void trackOnStop(Activity activity) {
        GoogleUtils.onStop();
    }

    public static void trackOnDestroy(Activity activity) {
        GoogleUtils.clear();
    }

    /** Stops the connectivity watch, lets go of the menu and clears the SDK's state. */
    public static void destroy(Activity activity) {
        if (connectionReceiver != null) {
            activity.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        if (SystemCache.platformMenu != null) {
            SystemCache.platformMenu.release();
        }
        SystemCache.clear();
    }
}
