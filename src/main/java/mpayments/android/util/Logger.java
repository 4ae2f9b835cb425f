/*
 * Static wrappers over android.util.Log at info, debug, verbose and error levels, several of them
 * equivalent pairs.
 */
package mpayments.android.util;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log. Calls without a tag log under "mpayments".
 */
public final class Logger {
    private static final String TAG = "mpayments";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg, String tag) {
        // log(msg, tag) and info(msg, tag) write the same info line; debug(msg, tag) and
        // debugTagged likewise match.
        Log.i(tag, msg);
    }

    public static void info(String msg, String tag) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, String tag) {
        Log.d(tag, msg);
    }

    public static void debugTagged(String msg, String tag) {
        Log.d(tag, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logResponse(String response) {
        Log.v(TAG, "Response: " + response);
    }

    public static void error(String msg, String tag) {
        // Only error and logException pass the message through String.valueOf; logError hands it
        // to Log.e as given.
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg, String tag) {
        Log.e(tag, msg);
    }

    public static void logException(Exception e) {
        // Passes the exception as the throwable too, so its stack trace is logged.
        Log.e(TAG, String.valueOf(e), e);
    }
}
