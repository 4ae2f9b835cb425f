/*
 * Holds process-wide static session, user, payment and UI state that the SDK reads and writes
 * directly, and clear resets it when a session ends. clear nulls the credentials and user
 * references and replaces controlInfo with a fresh ControlInfo. It also clears report data,
 * cancels any pending Google billing task, deletes the log file and blanks the stored current-user
 * preference.
 */
package com.lannorio.sdk.base.utils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.lannorio.sdk.OASISPlatformInterface;
import com.lannorio.sdk.OASISPlatfromMenu;
import com.lannorio.sdk.base.entity.ControlInfo;
import com.lannorio.sdk.base.entity.PayInfoList;
import com.lannorio.sdk.base.entity.UserInfo;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.pay.googleplay.utils.GoogleBillingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemCache {

    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static String loginAccount;
    public static String sessionToken;
    public static String loginPassword;

    public static ControlInfo controlInfo = new ControlInfo();
    public static List<PayInfoList> payInfoList;
    public static String runMode = "online";
    public static boolean isLogined = false;
    public static boolean isInitialized = false;
    public static boolean isEnabled = true;

    public static String channelCode = "";

    public static Map<String, String> valueCache = new HashMap<String, String>();

    public static UserInfo currentUser;

    public static UserInfo loginUser;

    public static UserInfo previousUser;
    public static SharedPreferences.Editor preferencesEditor;
    public static SharedPreferences preferences;

    public static OASISPlatformInterface platformInterface;

    public static OASISPlatfromMenu platformMenu;

    public static boolean isExiting = false;

    public static List<String> stringListA = null;
    public static List<String> stringListB = null;
    public static WebView webView = null;

    public static void clear() {
        // clear session token
        SystemCache.sessionToken = null;
        // The serverID is blanked on the object itself before the reference is dropped, so any
        // other code still holding that UserInfo sees an empty serverID.
        if (SystemCache.currentUser != null){
            SystemCache.currentUser.serverID = "";
        }

        SystemCache.loginAccount = null;
        SystemCache.loginPassword = null;
        SystemCache.platformMenu = null;
        SystemCache.currentUser = null;
        SystemCache.loginUser = null;
        SystemCache.previousUser = null;

        // A fresh instance rather than null keeps controlInfo non-null, matching its initializer.
        SystemCache.controlInfo = new ControlInfo();

        if (SystemCache.payInfoList != null)
            SystemCache.payInfoList = null;
        SystemCache.platformMenu = null;

        ReportUtils.clear();
        // Any pending Google Play billing task is cancelled so it does not keep running after the
        // session ends.
        if(GoogleBillingUtils.billingTask!=null){
            GoogleBillingUtils.billingTask.cancel();
        }
        SystemCache.isExiting = false;
        SystemCache.stringListA = null;
        SystemCache.stringListB = null;

        FileUtils.deleteLog();

        SystemCache.webView = null;

        // The saved current-user info is overwritten with an empty string only when both the
        // preferences and their editor have been set.
        if (SystemCache.preferences != null && SystemCache.preferencesEditor != null) {
            BaseUtils.setPreference("currentuserinfos", "");
        }
    }
}
