package com.lannorio.sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorio.sdk.base.service.HttpService;

/**
 * Resource ids by name, logging, network state, preferences, dialogs and the floating menu.
 */
public class BaseUtils {
    static Context context;
    // the device has a network
    private static boolean networkAvailable = true;
    // the SDK's link to the OAS server: lost when the network goes, back after a reconnect
    private static boolean networkConnected = true;
    private static boolean reconnecting = false;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        SystemCache.preferences = context.getSharedPreferences("oasisgames_sdk", Context.MODE_PRIVATE);
        SystemCache.preferencesEditor = SystemCache.preferences.edit();
        checkNetwork(context);
    }

    public static int getResourceId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The OAS server's address: the setting oasisgames_sdk_server_url. */
    public static String getServerUrl() {
        return context.getString(getResourceId("string", "oasisgames_sdk_server_url"));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void checkNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
        if (!networkAvailable) {
            networkConnected = false;
        }
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static boolean isNetworkConnected() {
        return networkConnected;
    }

    public static void setNetworkConnected(boolean connected) {
        networkConnected = connected;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    public static void setReconnecting(boolean value) {
        reconnecting = value;
    }

    /** With the link to the server up: reload the pay info, then send the requests left pending. */
    public static void handleNetworkChange() {
        if (isNetworkConnected()) {
            HttpService.loadPayInfo(new SendPendingRequestCallback());
        }
    }

    public static void setPreference(String key, String value) {
        SystemCache.preferencesEditor.putString(key, value).commit();
    }

    public static String getPreference(String key) {
        return SystemCache.preferences.getString(key, "");
    }

    public static void showMenu(Activity activity, int menuStyle, boolean menuEnabled) {
        activity.runOnUiThread(new ShowMenuRunnable(menuEnabled, activity, menuStyle));
    }

    /** Asks the server for the report settings, then sends the pending reports every 30 seconds. */
    public static void startReport() {
        new Thread(new StartReportRunnable()).start();
    }

    public static void syncData() {
        new Thread(new SyncDataRunnable()).start();
    }

    /** Asks whether to exit the game: yes finishes the activity (SystemCache.isExiting marks the exit). */
    public static void showExitDialog(Context context, String message) {
        LinearLayout view = dialogView(context, message);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialogButton(view, android.R.string.ok).setOnClickListener(new ExitConfirmClickListener(dialog, context));
        dialogButton(view, android.R.string.cancel).setOnClickListener(new ExitCancelClickListener(dialog));
        dialog.show();
    }

    public static void showNoticeDialog(Context context, String message) {
        LinearLayout view = dialogView(context, message);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialogButton(view, android.R.string.ok).setOnClickListener(new NoticeOkClickListener(dialog));
        dialog.show();
    }

    private static LinearLayout dialogView(Context context, String message) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        view.addView(text);
        return view;
    }

    private static Button dialogButton(LinearLayout view, int text) {
        Button button = new Button(view.getContext());
        button.setText(text);
        view.addView(button);
        return button;
    }

    /** The screen's density (1 for 160 dpi). */
    public static float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The picture in the file, scaled down by a power of two while it stays at least width x height; null if unreadable. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
