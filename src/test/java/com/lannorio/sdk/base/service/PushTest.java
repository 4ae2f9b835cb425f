/*
 * Runs the push services as Robolectric services, fed the intents GCM uses. The token test starts
 * MyInstanceIDListenerService and takes the service it started from the shadow application. It
 * checks that this is RegistrationIntentService, runs it, and waits until OasServer has the token.
 * The message test delivers GCM messages to MyGcmListenerService and finds each resulting
 * notification by its text. It fires each notification's content intent twice: first before any
 * process list is set, then with the app's process reported as in the background.
 */
package com.lannorio.sdk.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lannorio.sdk.base.utils.BaseUtils;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.OasServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push as GCM and Play services deliver it: a new token reaches the OAS server, a message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRefreshedTokenIsSentToTheOasServer() throws Exception {
        BaseUtils.init(Robolectric.buildActivity(Activity.class).get());
        OasServer server = new OasServer();
        try {
            // startCommand(0, 1) passes no flags and a start id of 1.
            Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                    .create().startCommand(0, 1);
            // The listener is expected to start the registration service itself, and that service
            // is taken here from the queue of started services.
            Intent registration = shadowOf(app).getNextStartedService();
            assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
            Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
            Waits.until("token", () -> !server.pushTokens.isEmpty());
            // The token carries the same sender id that deliver() sends as "from", together with
            // the package name.
            assertEquals("GCM:100000000001:com.pelvoto.runehero", server.pushTokens.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMessageIsNotifiedAndItsClickOpensTheAppOnlyWhenItIsNotInFront() throws Exception {
        // With no process list set yet, the click must start no activity.
        deliver("Your energy is full").contentIntent.send();
        // Idling the main looper runs whatever the pending intent posted before the queue of
        // started activities is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = app.getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The app's own process is reported at background importance, which is the case in which
        // the click must open GameActivity.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        deliver("A new event has begun").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Delivers a message as GCM does; its notification. */
    private Notification deliver(String message) {
        Robolectric.buildService(MyGcmListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "100000000001").putExtra("message", message)).create().startCommand(0, 1);
        // Notifications are matched by their content text, so each message in a test must differ
        // from the others.
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (message.equals(String.valueOf(shadowOf(notification).getContentText()))) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + message);
    }
}
