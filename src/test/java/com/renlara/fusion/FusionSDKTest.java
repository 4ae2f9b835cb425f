/*
 * Drives the Fusion SDK on a Robolectric GameActivity against a local FusionServer stub. Each test
 * resets Fusion, starts the server and builds the activity through create, start and resume before
 * its body runs. Tests that use a Recorder module configure it before Fusion.init. Lifecycle steps
 * go through the ActivityController, and SDK calls through FusionSDK or the JNI mediator. Results
 * are read from the Recorder's call list, Fusion's log, the server's recorded orders and events,
 * or the dialogs, intents and log entries Robolectric captured.
 */
package com.renlara.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.pelvoto.runehero.Fusion;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.R;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;
import com.renlara.back_pressed_dialog.Dialog;
import com.renlara.fusion.cpp.FusionJniHelper;
import com.renlara.fusion.cpp.FusionJniMediator;
import com.renlara.protocol.Module;
import com.renlara.protocol.ui.BackPressedDialog.v1.Preemption;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {
    private FusionServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so the checks below see only this test's work.
        Fusion.reset();
        server = new FusionServer();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyActivityCallbackReachesTheModulesAsTheSameCallback() {
        // HIGH lets this recorder win the back-pressed dialog later in the test (see the
        // preemption test below).
        Recorder recorder = new Recorder("recorder", Preemption.HIGH).configure();
        Fusion.init(activity);
        // Setup left the activity resumed, so pausing is the first step that adds a callback.
        controller.pause();
        assertEquals("onPause", recorder.last());
        controller.resume();
        assertEquals("onResume", recorder.last());
        // Only the last callback of the chain, onStop, is checked.
        controller.pause().stop();
        assertEquals("onStop", recorder.last());
        controller.restart();
        // Restart yields two callbacks, so the last two entries are compared in order: onRestart,
        // then onStart.
        assertEquals(Arrays.asList("onRestart", "onStart"), recorder.calls.subList(recorder.calls.size() - 2, recorder.calls.size()));
        controller.newIntent(new Intent());
        assertEquals("onNewIntent", recorder.last());
        // The recorder keeps only the request code, so 7 is what identifies this result.
        shadowOf(activity).callOnActivityResult(7, 0, null);
        assertEquals("onActivityResult 7", recorder.last());
        // Called on the activity directly, with empty arrays, because no permission request is
        // pending; 8 is checked the same way.
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertEquals("onRequestPermissionsResult 8", recorder.last());
        controller.saveInstanceState(new Bundle());
        assertEquals("onSaveInstanceState", recorder.last());
        controller.restoreInstanceState(new Bundle());
        assertEquals("onRestoreInstanceState", recorder.last());
        // The PersistableBundle overloads are separate callbacks, which the recorder marks with a
        // trailing plus.
        activity.onSaveInstanceState(new Bundle(), new PersistableBundle());
        assertEquals("onSaveInstanceState+", recorder.last());
        activity.onRestoreInstanceState(new Bundle(), new PersistableBundle());
        assertEquals("onRestoreInstanceState+", recorder.last());
        activity.onBackPressed();
        // One back press reaches the recorder twice: first onBackPressed, then
        // showBackPressedDialog, because its HIGH preemption wins the dialog.
        assertEquals(Arrays.asList("onBackPressed", "showBackPressedDialog"), recorder.calls.subList(recorder.calls.size() - 2, recorder.calls.size()));
        controller.pause().stop().destroy();
        // Only onDestroy, the last call of the chain, is checked.
        assertEquals("onDestroy", recorder.last());
    }

    @Test
    public void backPressWithOnlyTheDefaultModuleShowsTheExitDialog() {
        Fusion.init(activity);
        activity.onBackPressed();
        // Idling runs anything the back press posted before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // This Dialog is com.renlara.back_pressed_dialog.Dialog, which is why android.app.Dialog
        // is written out in full above.
        assertTrue(dialog instanceof Dialog);
        ((Dialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is clicked, the looper is drained and the activity must be
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackPressedDialogOfHighestPreemptionWinsAndLaterModulesWinTies() {
        Recorder low = new Recorder("low", Preemption.LOW);
        Recorder high = new Recorder("high", Preemption.HIGH);
        Recorder laterHigh = new Recorder("laterHigh", Preemption.HIGH);
        Recorder lowest = new Recorder("lowest", Preemption.LOWEST);
        // The dispatcher is called directly with this list, so no init and no configured modules
        // take part.
        com.renlara.fusion.dispatch.BackPressedDispatcher.getInstance().dispatchBackPressed(
                new ArrayList<Module>(Arrays.asList(low, high, laterHigh, lowest)), activity);
        // None of the three losers records anything, not even onBackPressed, so the dispatch only
        // calls the winner's showBackPressedDialog.
        assertTrue(high.calls.isEmpty() && low.calls.isEmpty() && lowest.calls.isEmpty());
        // Of low, high, laterHigh and lowest, the two HIGH modules tie, and laterHigh, which comes
        // later in the list, is the one asked to show its dialog.
        assertEquals("showBackPressedDialog", laterHigh.last());
    }

    @Test
    public void floatButtonCallsReachTheFloatButtonModules() {
        // LOWEST is enough here, because this recorder only needs to receive the float button
        // calls.
        Recorder recorder = new Recorder("recorder", Preemption.LOWEST).configure();
        Fusion.init(activity);
        FusionSDK.showFloatButton();
        // Idled after each call so that any posted work has run before last() is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("showFloatButton", recorder.last());
        FusionSDK.hideFloatButton();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hideFloatButton", recorder.last());
    }

    @Test
    public void configInfoGivesTheConfiguredIdsAndTheDevice() throws Exception {
        // A known ANDROID_ID is written first, so deviceInfo.androidId can be checked against it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Fusion.init(activity);
        JSONObject info = FusionSDK.getConfigInfo();
        assertEquals("10001", info.getString("appId"));
        assertEquals("runehero-android", info.getString("packageId"));
        assertEquals("http://127.0.0.1:18765/fusion/", info.getString("serverUrl"));
        assertEquals("a1b2c3", info.getJSONObject("deviceInfo").getString("androidId"));
    }

    @Test
    public void autoLoginTakesTheLastWaySaved() {
        Fusion.init(activity);
        // commit writes synchronously, so the login just below sees mock as the saved way in the
        // 7ROAD_FUSIONS_SP_KEY preferences.
        activity.getSharedPreferences("7ROAD_FUSIONS_SP_KEY", Context.MODE_PRIVATE).edit().putString("LAST_LOGIN_WAY_KEY", "mock").commit();
        FusionSDK.login(activity, true);
        // A Mock login goes through the server, so the test waits for the success line with the
        // server's user id for account 9527.
        Waits.until("auto login", () -> Fusion.logged("login: success, user " + server.userIdOf("9527")));
    }

    @Test
    public void aLoginWaySavedForAMissingModuleEndsAsFailed() {
        Fusion.init(activity);
        // "gone" names no available module, so the auto login has nothing to use.
        activity.getSharedPreferences("7ROAD_FUSIONS_SP_KEY", Context.MODE_PRIVATE).edit().putString("LAST_LOGIN_WAY_KEY", "gone").commit();
        FusionSDK.login(activity, true);
        // A single idle is enough here, unlike the success case, which waits on the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Fusion.logged("login: fail"));
        assertTrue(ShadowLog.getLogsForTag("FusionSDK").stream().anyMatch(l -> l.msg.equals("not found this login way!")));
    }

    @Test
    public void aRequiredUpdateDownloadsTheFileInRangesAndStartsTheInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[5125]; // five ranges of 1025 bytes: each ends one byte past a full read buffer
        // A fixed seed gives the same bytes on every run, so any failure repeats.
        new Random(1).nextBytes(apk);
        server.offerUpdate(2, "2.0", "rune-hero-2.0.apk", apk);
        activity.findViewById(R.id.button1).performClick();
        Waits.until("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Confirm is on the negative button, so that is the button clicked. The positive button
        // must not be shown.
        assertEquals("Confirm", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(update.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The install intent appears only after the download ends on another thread, so it is
        // polled for.
        Waits.until("install", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the install intent must equal the offered bytes exactly, which shows
        // all five ranges were written in place.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void theJniMediatorHandsItsCallsOnToFusion() throws Exception {
        Recorder recorder = new Recorder("recorder", Preemption.LOWEST).configure();
        Fusion.init(activity);
        // Set after Fusion.init and before the first mediator call.
        FusionJniHelper.setActivity(activity);
        // The second argument is the role as JSON. The third must reach the server as the order's
        // extra field.
        FusionJniMediator.doPay("gem60", "{\"id\":\"1\",\"name\":\"Hero\",\"grade\":\"3\",\"serverId\":\"1\",\"serverName\":\"S1\"}", "cb-info");
        // Orders and events reach the server asynchronously, and each wait requires exactly one.
        Waits.until("order", () -> server.orders.size() == 1);
        assertEquals("gem60", server.orders.get(0).getString("productId"));
        assertEquals("cb-info", server.orders.get(0).getString("extra"));
        FusionJniMediator.doLogEvent("kEventEnterGame", "{\"id\":\"1\",\"name\":\"Hero\",\"grade\":\"3\",\"serverId\":\"1\",\"serverName\":\"S1\"}");
        Waits.until("event", () -> server.events.size() == 1);
        // The server records kEventEnterGame under the eventName "enter".
        assertEquals("enter", server.events.get(0).getString("eventName"));
        FusionJniMediator.doHideFloatButton(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hideFloatButton", recorder.last());
        // The mediator returns the config as a JSON string, so it is parsed before appId is read.
        assertEquals("10001", new JSONObject(FusionJniMediator.getConfigInfo()).getString("appId"));
    }
}
