/*
 * A singleton that decides whether to show the splash screen and passes its end on to a caller's
 * listener. show lists assets/splash. With images it stores the listener and starts SplashActivity
 * on the UI thread; otherwise it calls onComplete at once. SplashActivity calls onSplashFinished,
 * which finishes the activity and calls the stored listener.
 */
package com.renlara.fusion.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlara.fusion.util.Logger;

import java.io.IOException;

public class SplashManager {

    private static SplashManager instance = new SplashManager();
    /**
     * Set by show only when images exist, so onSplashFinished depends on show having run first.
     */
    private SplashListener listener;

    private SplashManager() {

    }

    public static SplashManager getInstance() {
        return instance;
    }

    public interface SplashListener {
        void onComplete();
    }

    /**
     * 列出 assets/splash 下的闪屏图片
     */

    static String[] listSplashes(Context ctx) throws IOException {
        return ctx.getAssets().list("splash");
    }

    /**
     * 显示闪屏窗口
     */
    public void show(final Activity activity,SplashListener listener) {
        try {
            String[] bmps = listSplashes(activity);
            if (bmps.length > 0) {
                this.listener = listener;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 启动闪屏窗口
                         */
                        activity.startActivity(new Intent(activity,SplashActivity.class));
                    }
                });
            } else {
            	Logger.logInfo("not found splash");
                listener.onComplete();
            }
        } catch (Exception e) {
            // Errors from listing assets are only printed, and no listener callback follows.
            e.printStackTrace();
        }

    }

    /**
     * 闪屏结束
     */
    void onSplashFinished(SplashActivity act) {
        act.finish();
        listener.onComplete();
    }

}
