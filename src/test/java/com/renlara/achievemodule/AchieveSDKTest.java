/*
 * Each test starts the Fusion and OAS stub servers, then gets an initialised game activity from
 * OasApp.startAndInit. SDK state is read from SystemCache's static fields, and events from the OAS
 * stub's list. Teardown stops both servers, so each test starts without them.
 */
package com.renlara.achievemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannorio.sdk.base.utils.SystemCache;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.R;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;
import com.renlara.fusion.FusionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "oasis" module from the launcher: init, the floating menu, a level-up tracked on the OAS server. */
@RunWith(RobolectricTestRunner.class)
public class AchieveSDKTest {
    private FusionServer fusionServer;
    private OasServer oasServer;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        fusionServer = new FusionServer();
        oasServer = new OasServer();
        activity = OasApp.startAndInit();
    }

    @After
    public void tearDown() {
        // Stops OAS before Fusion, the reverse of their start order.
        oasServer.stop();
        fusionServer.stop();
    }

    @Test
    public void initRunsOasInitAndSetsThePlatformInterface() {
        // Init already ran during setUp, so these fields are set before the test body begins.
        assertTrue(SystemCache.isInitialized);
        assertTrue(SystemCache.platformInterface instanceof AchieveSDK.OasisInterfaceImpl);
    }

    @Test
    public void showFloatButtonAddsTheOasMenuToTheActivityAndHideFloatButtonHidesIt() {
        FusionSDK.showFloatButton();
        // The menu is waited for rather than checked at once, because its creation may be posted
        // to the main looper.
        Waits.until("menu", () -> SystemCache.platformMenu != null);
        // The same root view as the decor view shows that the menu is attached to this activity's
        // window.
        assertSame(activity.getWindow().getDecorView(), SystemCache.platformMenu.getRootView());
        assertEquals(View.VISIBLE, SystemCache.platformMenu.getVisibility());
        FusionSDK.hideFloatButton();
        // Waits for INVISIBLE only: a menu set to GONE would make this wait time out.
        Waits.until("menu hidden", () -> SystemCache.platformMenu.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void levelUpReachesTheOasServerAsATrackedEvent() throws Exception {
        activity.findViewById(R.id.button4).performClick();
        // The size must be exactly one when checked, so a second event arriving first would also
        // time out this wait.
        Waits.until("OAS event", () -> oasServer.events.size() == 1);
        // The event name lv10 and type 1 are what the level-up click is expected to produce.
        assertEquals("lv10", oasServer.events.get(0).getString("event"));
        assertEquals(1, oasServer.events.get(0).getInt("type"));
    }
}
