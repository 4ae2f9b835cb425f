/*
 * Loads the native library and keeps the Activity that FusionJniMediator passes to every SDK call.
 * loadFusionSO stores the activity before start runs. It then initializes FusionSDK with no init
 * listener.
 */
package com.renlara.fusion.cpp;

import android.app.Activity;

import com.renlara.fusion.FusionSDK;

public class FusionJniHelper {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void loadFusionSO(Activity activity) {
        // Must come before start, because start is native and has no body until this library is
        // loaded.
        System.loadLibrary("7roadfusion");
        setActivity(activity);
        FusionJniHelper.start();
        FusionSDK.init(activity, null);
    }

    public static void setActivity(Activity activity) {
        FusionJniHelper.activity = activity;
    }

    public static native void start();
}
