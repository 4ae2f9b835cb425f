package com.pelvoto.runehero;

import static org.robolectric.Shadows.shadowOf;

import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher with the "oasis" module: fresh OAS state, Fusion init, the module chooser, calls off the main thread. */
public final class OasApp {
    private OasApp() {
    }

    public static void reset() throws Exception {
        Fusion.reset();
        SystemCache.clear();
        SystemCache.platformInterface = null;
        SystemCache.isInitialized = false;
        BaseUtils.setNetworkConnected(true);
    }

    /** The launcher after Fusion init (with the Fusion and OAS stand-ins running). */
    public static GameActivity startAndInit() throws Exception {
        reset();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Fusion.init(activity);
        return activity;
    }

    /** Picks a module in the chooser that is showing. */
    public static void choose(int item) {
        Waits.until("chooser", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Fusion login through the chooser with the mock module's fixed account. */
    public static void loginWithMock(GameActivity activity) {
        activity.findViewById(R.id.button2).performClick();
        loginWithMockChosen();
    }

    public static void loginWithMockChosen() {
        choose(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("login", () -> Fusion.logged("login: success"));
    }

    /** Runs a waiting OAS call on a background thread (as the SDK does) while the main looper runs. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        Waits.until("call", task::isDone);
        return task.get();
    }
}
