/*
 * Checks the availability codes that PurchaseManager and SubscriptionManager return, both
 * synchronously and through a ServiceAvailabilityListener, against a billing server started once
 * for the class. Each test begins from a device with a ready SIM and a five-digit operator. The
 * failing-condition test then breaks one condition at a time and restores it before the next, so
 * each asserted code comes from a single cause. Code 0 means available, and 9 answers a key the
 * server does not offer for that kind.
 */
package billing.mpayments.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.BillingServer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Availability checks of purchases and subscriptions against the carrier-billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {
    private static BillingServer server;
    private Application app;
    private ShadowTelephonyManager telephony;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server object is made, so every request the SDK makes in this class
        // targets BillingServer.URL.
        System.setProperty("mpayments.server", BillingServer.URL);
        server = new BillingServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void deviceWithSimAndNetwork() {
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // A five-digit operator such as "26201" splits into MCC "262" and MNC "01", so the MCC/MNC
        // check passes.
        telephony.setSimOperator("26201");
    }

    @Test
    public void purchaseAvailability() {
        assertEquals(0, PurchaseManager.checkServiceAvailability(BillingServer.API_KEY, app));
        assertEquals(9, PurchaseManager.checkServiceAvailability("someone-else", app));
        // -1 stands for no answer yet; the wait ends once the listener stores any other value.
        final AtomicInteger status = new AtomicInteger(-1);
        PurchaseManager.checkServiceAvailabilityAsync(BillingServer.API_KEY, app, new ServiceAvailabilityListener() {
            public void onServiceStatusObtained(int s) {
                status.set(s);
            }
        });
        Waits.until("purchase status", () -> status.get() != -1);
        assertEquals(0, status.get());
    }

    @Test
    public void subscriptionAvailability() {
        assertEquals(0, SubscriptionManager.checkServiceAvailability(BillingServer.SUBSCRIPTION_ID, app));
        // The purchase key is not a subscription id, so the subscription check answers 9 for it.
        assertEquals(9, SubscriptionManager.checkServiceAvailability(BillingServer.API_KEY, app));
        final AtomicInteger status = new AtomicInteger(-1);
        SubscriptionManager.checkServiceAvailabilityAsync("someone-else", app, new ServiceAvailabilityListener() {
            public void onServiceStatusObtained(int s) {
                status.set(s);
            }
        });
        Waits.until("subscription status", () -> status.get() != -1);
        assertEquals(9, status.get());
    }

    /** Each failing condition answers its own code, for both kinds, before any request. */
    @Test
    public void failingConditions() {
        // SIM absent gives 1, airplane mode 2, no operator 4 and no active network 3; each
        // condition is undone before the next, so only one fails at a time.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertCodes(1);
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowSettings.setAirplaneMode(true);
        assertCodes(2);
        ShadowSettings.setAirplaneMode(false);
        telephony.setSimOperator("");
        assertCodes(4);
        telephony.setSimOperator("26201");
        // A null active network makes isConnected false while the SIM and operator stay valid.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertCodes(3);
    }

    private void assertCodes(int code) {
        // Both managers must give the same code for the same device state.
        assertEquals(code, PurchaseManager.checkServiceAvailability(BillingServer.API_KEY, app));
        assertEquals(code, SubscriptionManager.checkServiceAvailability(BillingServer.SUBSCRIPTION_ID, app));
    }
}
