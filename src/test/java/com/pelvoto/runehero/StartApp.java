/*
 * Runs the whole launcher flow once against a FusionServer and an OasServer: init, login with the
 * mock module, pay with the mock module, then logEvent. It prints each step's outcome to standard
 * output. Each step waits for the launcher log line named after it before the next button is
 * pressed, because the later steps need the earlier ones finished. The logEvent step is checked on
 * both servers, so one button press must reach each of them.
 */
package com.pelvoto.runehero;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the stand-in servers, then the launcher under Robolectric; presses its buttons in order and prints
 * what each got back. Run by the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FusionServer fusionServer = new FusionServer();
        OasServer oasServer = new OasServer();
        try {
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            Fusion.init(activity);
            // Fusion.init already waited for the init line, so await here only prints it.
            await("init");
            activity.findViewById(R.id.button2).performClick();
            System.out.println("login: the chooser offers the mock and oasis modules; choosing mock");
            // Item 0 is the mock module, as the printed line above says.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            System.out.println("login: the mock module asks; choosing its fixed account");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await("login");
            activity.findViewById(R.id.button3).performClick();
            Waits.until("chooser", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
            System.out.println("pay: the chooser offers the mock and oasis modules; choosing mock");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            await("pay");
            activity.findViewById(R.id.button4).performClick();
            // The two servers are waited on separately, so they may receive the event in either
            // order.
            Waits.until("event", () -> fusionServer.events.size() == 1);
            System.out.println("logEvent: the server got " + fusionServer.events.get(0));
            Waits.until("OAS event", () -> oasServer.events.size() == 1);
            System.out.println("logEvent: the OAS server got " + oasServer.events.get(0));
        } finally {
            // Stopped in finally so that a failed wait does not leave either server running.
            oasServer.stop();
            fusionServer.stop();
        }
    }

    private static void await(String what) {
        // The prefix is the step name plus a colon rather than "name: success", so any outcome
        // line for the step ends the wait.
        Waits.until(what, () -> Fusion.logged(what + ":"));
        // Prints every line logged for the step, not only the first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            if (item.msg.startsWith(what + ":")) {
                System.out.println(item.msg);
            }
        }
    }
}
