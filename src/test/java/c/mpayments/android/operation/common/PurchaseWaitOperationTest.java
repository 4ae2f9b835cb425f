/*
 * Runs PurchaseWaitOperation against a BillingServer that is started once for the class, and
 * records which FlowCallback method ends each wait along with the operation's poll count. waitFor
 * builds a fresh activity and PaymentSession for every wait. It then advances the main looper one
 * poll interval at a time until a callback fires. newTransaction creates, over HTTP, the
 * transaction that the polls ask about.
 */
package c.mpayments.android.operation.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import billing.mpayments.android.PurchaseRequest;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.operation.FlowCallback;

import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.BillingServer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where the status polling ends: completed, failed, pending after its polls, or pending at once when finished. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseWaitOperationTest {
    /**
     * Shared by all tests in the class. It is created in startServer after the server property is
     * set, and stopped once at the end.
     */
    private static BillingServer server;
    /**
     * Name of the callback that ended the current wait, or null while the wait is still running.
     * waitFor resets it each time.
     */
    private String result;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("mpayments.server", BillingServer.URL);
        server = new BillingServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pollingEnds() throws Exception {
        String id = newTransaction();
        // These run in order on one transaction. Unpaid, it stays pending for all MAX_POLLS polls,
        // and with finished set it ends pending after one poll. Only after setPaid does one poll
        // give success. An id the server never issued fails on the first poll.
        assertEquals("pending after " + PurchaseWaitOperation.MAX_POLLS + " polls", waitFor(id, false));
        assertEquals("pending after 1 polls", waitFor(id, true));
        server.setPaid(id);
        assertEquals("success after 1 polls", waitFor(id, false));
        assertEquals("failure after 1 polls", waitFor("unknown", false));
    }

    private String waitFor(String transactionId, boolean finished) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentSession session = new PaymentSession(new PurchaseRequest(BillingServer.API_KEY), activity);
        // The wait finds its transaction through the session's SMS text, so the id is put there
        // directly.
        session.setSmsText(transactionId);
        result = null;
        // Each callback only stores its name, and the first one to fire ends the loop in waitFor.
        PurchaseWaitOperation wait = new PurchaseWaitOperation(new FlowCallback() {
            public void onSuccess() { result = "success"; }
            public void onFailure() { result = "failure"; }
            public void onCancel() { result = "cancel"; }
            public void onPending() { result = "pending"; }
        }, session, false, "waiting");
        // Per the assertions above, finished makes a pending status end the wait after the first
        // poll instead of after MAX_POLLS polls.
        wait.setFinished(finished);
        wait.run();
        // While no callback has fired, each check moves the main looper forward by
        // POLL_INTERVAL_MS so the next scheduled poll can run. The condition holds once any
        // callback has set result.
        Waits.until("the wait's end", () -> {
            if (result == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PurchaseWaitOperation.POLL_INTERVAL_MS));
            }
            return result != null;
        });
        // The poll counter is read after the end, giving strings such as "pending after 1 polls".
        return result + " after " + wait.polls + " polls";
    }

    /** A transaction started at the stand-in, as PaymentOperation starts it. */
    private static String newTransaction() throws Exception {
        // Package 1 is bought with the server's API key. The "\\A" delimiter makes the Scanner
        // return the whole body as one token, which is parsed as JSON for transactionid.
        InputStream in = new URL(BillingServer.URL + "/api/payment/1_2/transaction/?apikey=" + BillingServer.API_KEY + "&package=1").openStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("transactionid");
    }
}
