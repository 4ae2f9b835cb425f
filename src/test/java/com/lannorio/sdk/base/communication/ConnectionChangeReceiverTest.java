/*
 * Checks how the SDK reacts to connectivity broadcasts under Robolectric. Each test starts a
 * FusionServer and an OasServer and a launcher that has already been through Fusion init, and
 * stops both servers afterwards. The network helper changes the active network on the shadow
 * ConnectivityManager, then hands a CONNECTIVITY_ACTION intent straight to each receiver
 * registered for it, with the activity as the context. The single test logs in through Fusion and
 * OAS, drops the link and restores it, then checks OasServer's reconnect record and a private
 * field of the Fusion SdkContext, read through reflection.
 */
package com.lannorio.sdk.base.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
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
        oasServer.stop();
        fusionServer.stop();
    }

    /** The change as Android delivers it: to the receiver registered on the activity, with that activity. */
    private void network(NetworkInfo info) {
        // Passing null makes the shadow report no active network, which is how the test takes the
        // link down.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers are called directly and in turn rather than through sendBroadcast, so all of
        // them have run when this method returns. If none is registered for the action, the loop
        // does nothing.
        for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(change)) {
            receiver.onReceive(activity, change);
        }
    }

    /**
     * getInstance is static, so it is invoked with a null target. The named private field is then
     * read off the instance it returns.
     */
    private static Object fusionContext(String field) throws Exception {
        Class<?> type = Class.forName("com.renlara.fusion.SdkContext");
        Method getInstance = type.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field value = type.getDeclaredField(field);
        value.setAccessible(true);
        return value.get(getInstance.invoke(null));
    }

    @Test
    public void aConnectivityChangeReconnectsTheOasUserAndReloadsTheGame() throws Exception {
        OasApp.loginWithMock(activity);
        OasApp.offMain(() -> {
            HttpService.getInstance().checkAccount("ann", "secret");
            HttpService.getInstance().loginCombine(2, "oas", "ann", "secret", "ann", "");
            return null;
        });
        // Kept from before the drop so it can be compared with the token Fusion holds after the
        // reconnect.
        String token = SystemCache.currentUser.token;
        // The network the shadow reports now is kept so the link can later be restored with the
        // same info.
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();

        network(null);
        Waits.until("link down", () -> !BaseUtils.isNetworkConnected());
        // Losing the link alone must not start a reconnect.
        assertTrue(oasServer.reconnects.isEmpty());

        network(online);
        // SystemCache.loginUser turning null is the sign the test waits on to know that the game
        // was reloaded after the link came back.
        Waits.until("game reloaded", () -> SystemCache.loginUser == null);
        assertEquals(1, oasServer.reconnects.size());
        // After the reconnect, Fusion must hold the same OAS token the user had before the drop.
        assertEquals(token, fusionContext("lastLoginToken"));

        // no user logged in by the OAS screen: a change reconnects no one
        SystemCache.valueCache.clear();
        network(null);
        network(online);
        // With no OAS user, the refilled value cache is the only effect the test can see, which is
        // why the cache is cleared first. The reconnect count staying at one shows that nobody was
        // reconnected.
        Waits.until("values reloaded", () -> !SystemCache.valueCache.isEmpty());
        assertEquals(1, oasServer.reconnects.size());
    }
}
