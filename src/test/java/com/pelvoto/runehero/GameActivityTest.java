/*
 * Drives the launcher's buttons against a FusionServer: button1 is init, button2 login, button3
 * pay and button4 logEvent. setUp resets the Fusion singletons before it starts the server and
 * builds the activity. Each test waits on the launcher's log lines and then checks what the server
 * recorded. The last test stops the server first to reach the failed init path.
 */
package com.pelvoto.runehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelvoto.runehero.stubs.FusionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private FusionServer server;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        Fusion.reset();
        server = new FusionServer();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The server-down test stops the server and sets it to null, so it is not stopped a second
        // time here.
        if (server != null) {
            server.stop();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void initAndLogin() {
        Fusion.init(activity);
        click(R.id.button2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the chooser: "Mock"
        // The mock module opens its own dialog, which is now the latest one after the chooser.
        AlertDialog mockLogin = ShadowAlertDialog.getLatestAlertDialog();
        mockLogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("login", () -> Fusion.logged("login: success"));
    }

    @Test
    public void initThenLoginGivesTheUserThatTheServerCreated() {
        initAndLogin();
        // userIdOf gives the id the server created for the mock account 9527.
        assertTrue(Fusion.logged("login: success, user " + server.userIdOf("9527")));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("7road_9527")); // the session token stays out of the log
        }
    }

    @Test
    public void payCreatesTheOrderThenThePayModuleSucceeds() throws Exception {
        initAndLogin();
        click(R.id.button3);
        // The chooser can appear after the click returns, so the test waits for it to show before
        // reading it.
        Waits.until("chooser", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the chooser: "Mock"
        Waits.until("pay", () -> Fusion.logged("pay: success"));
        JSONObject order = server.orders.get(0);
        // The order carries the logged-in user's server-side id.
        assertEquals(server.userIdOf("9527"), order.getString("userId"));
        assertEquals("gem60", order.getJSONObject("product").getString("id"));
    }

    @Test
    public void logEventSendsTheMappedEventToTheServer() throws Exception {
        initAndLogin();
        click(R.id.button4);
        // Waits for exactly one recorded event, so an extra event makes this wait time out rather
        // than pass.
        Waits.until("event", () -> server.events.size() == 1);
        // roleUp is the name the server receives for the button's event.
        assertEquals("roleUp", server.events.get(0).getString("eventName"));
    }

    @Test
    public void initWithTheServerDownShowsTheRetryDialog() {
        // Stopped before init so that init's request fails.
        server.stop();
        server = null;
        click(R.id.button1);
        Waits.until("retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("re-try", retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // After the failure, init must not log success.
        assertTrue(!Fusion.logged("init: success"));
    }
}
