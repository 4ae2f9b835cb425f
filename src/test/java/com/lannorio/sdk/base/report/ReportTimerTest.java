/*
 * Checks that a report which fails while offline is kept and later sent by ReportTimer. The test
 * marks the network as down and tracks an exit event. It waits for ReportUtils' timer to get past
 * the attempt and checks that one report is pending. It then restores the network, runs
 * ReportTimer once off the main thread, and checks that OasServer got the event and nothing is
 * left pending.
 */
package com.lannorio.sdk.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorio.sdk.base.utils.BaseUtils;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.OasServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTimerTest {

    @Test
    public void theTimerSendsTheReportsThatCouldNotGo() throws Exception {
        OasApp.reset();
        OasServer server = new OasServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            BaseUtils.init(activity);
            ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // checkNetwork is called after each shadow change so that BaseUtils takes in the new
            // state before the next report.
            BaseUtils.checkNetwork(activity);

            ReportUtils.trackEvent("sdk_exit_game", new ArrayList<String>(), Arrays.asList("\"event_type\":\"exit\""));
            final boolean[] tried = {false};
            // java.util.Timer runs its tasks one at a time on one thread, so once this zero-delay
            // task has run, the report attempt queued before it has finished.
            ReportUtils.timer.schedule(new TimerTask() {
                public void run() {
                    tried[0] = true;
                }
            }, 0L);
            Waits.until("the report's try", () -> tried[0]);
            // One pending report shows that the failed attempt was kept, not dropped.
            assertEquals(1, ReportUtils.pending().size());

            shadowOf(connectivity).setActiveNetworkInfo(online);
            BaseUtils.checkNetwork(activity);
            OasApp.offMain(() -> {
                // Run through offMain so the send happens on a background thread while the test
                // thread waits.
                new ReportTimer().run();
                return null;
            });
            assertEquals("sdk_exit_game", server.events.get(0).getString("event"));
            assertEquals("exit", server.events.get(0).getJSONObject("params").getString("event_type"));
            assertTrue(ReportUtils.pending().isEmpty());
        } finally {
            server.stop();
        }
    }
}
