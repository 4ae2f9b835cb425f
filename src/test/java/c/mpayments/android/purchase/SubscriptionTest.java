/*
 * Runs whole subscriptions through SubscriptionPaymentService.startPurchase in a Robolectric
 * activity, against a BillingServer shared by the class. The device has a ready SIM on operator
 * 26201. The listener records each outcome and its PurchaseResponse in order. The tests find the
 * dialogs by their text and press buttons by id, then stand in for payment by calling
 * server.setPaid on the id taken from the sent SMS. Pending ids are checked in the shared
 * preferences that the service writes.
 */
package c.mpayments.android.purchase;

import static billing.mpayments.android.PurchaseTest.click;
import static billing.mpayments.android.PurchaseTest.dialog;
import static billing.mpayments.android.PurchaseTest.find;
import static billing.mpayments.android.PurchaseTest.result;
import static billing.mpayments.android.PurchaseTest.smsSent;
import static billing.mpayments.android.PurchaseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import billing.mpayments.android.PurchaseListener;
import billing.mpayments.android.PurchaseRequest;
import billing.mpayments.android.PurchaseResponse;
import billing.mpayments.android.SubscriptionManager;
import com.pelvoto.runehero.stubs.BillingServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Subscriptions from the public start (SubscriptionPaymentService in the game's activity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Created once after the server property is set, and stopped after the last test.
     */
    private static BillingServer server;
    /**
     * Kept in step with responses: index i of both lists comes from the same callback.
     */
    private final List<String> results = new ArrayList<String>();
    private final List<PurchaseResponse> responses = new ArrayList<PurchaseResponse>();
    /** Held here: the service keeps its listener weakly. */
    private final PurchaseListener listener = new PurchaseListener() {
        public void onPurchaseSuccess(PurchaseResponse r) { record("success", r); }
        public void onPurchaseFailed(PurchaseResponse r) { record("failed", r); }
        public void onPurchaseCanceled(PurchaseResponse r) { record("canceled", r); }
        public void onPurchasePending(PurchaseResponse r) { record("pending", r); }
    };
    /**
     * A fresh activity for every test, which also owns the preferences read by storedIds.
     */
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("mpayments.server", BillingServer.URL);
        server = new BillingServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Android reports the SIM operator as MCC followed by MNC, so "26201" is MCC 262 with MNC
        // 01.
        ShadowTelephonyManager telephony = shadowOf(game.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("26201");
        // Turns on the check of unconfirmed transactions at the next start, which the second half
        // of the first test relies on.
        SubscriptionManager.setPendingTransactionHandlingEnabled(true);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the shadow outlives a test
    }

    @Test
    public void intervalsDialogThenSmsEndsPendingAndIsCheckedNextTime() {
        subscribe();
        // The first dialog offers 4.99 EUR; paidSubscriptionSucceeds shows this default is the
        // 30-day interval.
        Dialog intervals = dialog("Pay 4.99 EUR?");
        assertTrue(texts(intervals).contains("Rune Hero VIP"));
        // The view with id 2 opens the list of intervals. Picking position 1, weekly, updates the
        // still-open dialog to 1.99.
        intervals.findViewById(2).performClick();
        ListView list = find(dialog("yearly: 39.99 EUR").getWindow().getDecorView(), ListView.class);
        assertEquals(3, list.getCount());
        assertEquals("weekly: 1.99 EUR", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertTrue(texts(intervals).contains("Pay 1.99 EUR?"));
        // android.R.id.button1 is the positive button. Confirming sends an SMS whose text starts
        // "VIP ", and smsSent returns the transaction id from it.
        click(intervals, android.R.id.button1);

        String id = smsSent("VIP ");
        // With no payment, the wait ends pending with the weekly 7 days, and the id stays stored
        // as the only entry.
        assertEquals("pending", result(results));
        assertEquals(id, responses.get(0).getTransactionId());
        assertEquals(7, responses.get(0).getInterval());
        assertEquals(id, storedIds());

        // After the id is marked paid, a new start first asks about the unconfirmed purchase.
        // Confirming reports success for the same id and clears the stored ids.
        server.setPaid(id);
        results.clear();
        subscribe();
        click(dialog("Your last purchase has not been confirmed yet. Check it now?"), android.R.id.button1);
        assertEquals("success", result(results));
        assertEquals(id, responses.get(1).getTransactionId());
        assertEquals("", storedIds());
    }

    @Test
    public void paidSubscriptionSucceeds() {
        subscribe();
        click(dialog("Pay 4.99 EUR?"), android.R.id.button1);
        // Paying right after the SMS lets the wait end in success. The default interval gives 30
        // days, and nothing stays stored.
        server.setPaid(smsSent("VIP "));
        assertEquals("success", result(results));
        assertEquals(30, responses.get(0).getInterval());
        assertEquals("", storedIds());
    }

    @Test
    public void cancelEndsCanceled() {
        subscribe();
        // android.R.id.button2 is the negative button.
        click(dialog("Pay 4.99 EUR?"), android.R.id.button2);
        assertEquals("canceled", result(results));
    }

    @Test
    public void rotationBeforeAStart() {
        // The test passes if a configuration change on a service that never started returns
        // without throwing.
        new SubscriptionPaymentService(game).notifyConfigurationChanged(game);
    }

    private void subscribe() {
        // Every start uses a new service, while the listener it gets is held by this test's field.
        SubscriptionPaymentService subscriptions = new SubscriptionPaymentService(game);
        subscriptions.setPurchaseListener(listener);
        subscriptions.startPurchase(new PurchaseRequest(BillingServer.SUBSCRIPTION_ID));
    }

    private void record(String result, PurchaseResponse response) {
        results.add(result);
        responses.add(response);
    }

    private String storedIds() {
        // Reads the same preferences file and key the service uses, and gives "" when nothing is
        // stored. A single pending id reads as the id itself.
        return game.getSharedPreferences("c.mpayments.android", Context.MODE_PRIVATE).getString("centili.subscription.ids", "");
    }
}
