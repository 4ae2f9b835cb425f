/*
 * Runs one-off purchases end to end under Robolectric. Each test starts from a game activity with
 * a ready SIM and operator 26201, sends a PurchaseRequest, builds the billing activity from the
 * recorded intent, and answers its dialogs through the static helpers, which wait with
 * Waits.until. A listener records every outcome, and result() runs the main looper until one
 * arrives. The billing server is started once per class, and pending transaction ids persist in
 * the SDK's preferences between starts, which the previous-purchase tests depend on. LanguageTest
 * imports dialog and texts.
 */
package billing.mpayments.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.BillingServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

/** One-off purchases from the public start (PurchaseManager.startPurchase, BillingActivity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static BillingServer server;
    /**
     * Filled together by record, so index i of each list belongs to the same callback.
     */
    private final List<PurchaseResponse> responses = new ArrayList<PurchaseResponse>();
    private final List<String> results = new ArrayList<String>();
    private ShadowTelephonyManager telephony;
    private Activity game;
    private BillingActivity billing;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("mpayments.server", BillingServer.URL);
        // The mpayments.server property is set before the server starts so every request in the
        // class goes to it; failedCheckOfThePreviousPurchaseRemovesItsId replaces this instance.
        server = new BillingServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        telephony = shadowOf(game.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("26201");
        // Each test attaches a fresh listener writing into this instance's lists.
        PurchaseManager.attachPurchaseListener(new PurchaseListener() {
            public void onPurchaseSuccess(PurchaseResponse r) { record("success", r); }
            public void onPurchaseFailed(PurchaseResponse r) { record("failed", r); }
            public void onPurchaseCanceled(PurchaseResponse r) { record("canceled", r); }
            public void onPurchasePending(PurchaseResponse r) { record("pending", r); }
        });
    }

    @Test
    public void productsDialogThenPremiumSmsEndsPending() {
        // Package index -1 leaves the package open, so the products dialog appears; with 0, as in
        // paidPurchaseSucceeds, the first package's SMS is sent without it.
        start(-1);
        Dialog products = dialog("Pay 4.99 EUR?");
        assertTrue(texts(products).contains("Wallet") && texts(products).contains("Mobile"));
        // View 2 opens the list of mobile packages, shown in its own dialog.
        products.findViewById(2).performClick();
        ListView mobile = find(dialog("100 gems for 0.99 EUR").getWindow().getDecorView(), ListView.class);
        assertEquals(3, mobile.getCount());
        // Three packages, the third priced 4.99 EUR; choosing the first sets the price to 0.99
        // EUR.
        assertEquals("500 gems for 4.99 EUR", mobile.getItemAtPosition(2));
        mobile.performItemClick(null, 0, 0);
        // The price line follows each click: 9.99 EUR after view 198001509, back to 0.99 EUR after
        // view 198001508.
        products.findViewById(198001509).performClick();
        assertTrue(texts(products).contains("Pay 9.99 EUR?"));
        products.findViewById(198001508).performClick();
        assertTrue(texts(products).contains("Pay 0.99 EUR?"));
        products.findViewById(android.R.id.button1).performClick();

        // The payment stays pending because the server has not been told it is paid, and its id is
        // the only one stored.
        String id = smsSent("GEMS ");
        assertEquals("pending", result(results));
        assertEquals(id, responses.get(0).getTransactionId());
        assertEquals(100, responses.get(0).getItemAmount());
        assertEquals(id, storedIds());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void productsDialogAtXhdpi() {
        start(-1);
        // Only checks that the products dialog builds and shows at this density.
        dialog("Pay 4.99 EUR?");
    }

    @Test
    public void paidPurchaseSucceeds() {
        start(0);
        String id = smsSent("GEMS ");
        assertEquals(id, storedIds());
        // Once marked paid, the status poll reports success and the id is removed from storage.
        server.setPaid(id);
        assertEquals("success", result(results));
        assertEquals(id, responses.get(0).getTransactionId());
        assertEquals("", storedIds());
    }

    @Test
    public void cancelEndsCanceled() {
        start(-1);
        // button2 is the negative button; pressing it ends the purchase as canceled.
        click(dialog("Pay 4.99 EUR?"), android.R.id.button2);
        assertEquals("canceled", result(results));
    }

    @Test
    public void failureScreens() {
        // Each condition is restored before the next one is set, so each screen reflects a single
        // cause.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFailureScreen("Insert a SIM card to pay with your phone bill.", "OK");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("");
        assertFailureScreen("Your mobile operator could not be identified.", "OK");
        telephony.setSimOperator("26201");
        ShadowSettings.setAirplaneMode(true);
        assertFailureScreen("Turn airplane mode off to pay with your phone bill.", "Settings");
        // The airplane screen's Settings button starts the wireless settings from the billing
        // activity.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(billing).getNextStartedActivity().getAction());
    }

    @Test
    public void pendingTransactionDialogChecksThePreviousPurchase() {
        start(0);
        String id = smsSent("GEMS ");
        assertEquals("pending", result(results));
        // The first purchase's id stays stored while pending; marking it paid before the second
        // start lets the check find it paid.
        server.setPaid(id);
        results.clear();
        start(0);
        click(dialog("Your last purchase has not been confirmed yet. Check it now?"), android.R.id.button1);
        assertEquals("success", result(results));
        // Index 1 because the first run's pending callback is still at index 0; results was
        // cleared but responses was not.
        assertEquals(id, responses.get(1).getTransactionId());
        assertEquals("", storedIds());
    }

    @Test
    public void failedCheckOfThePreviousPurchaseRemovesItsId() throws Exception {
        start(0);
        smsSent("GEMS ");
        assertEquals("pending", result(results));
        server.stop();
        server = new BillingServer(); // knows no transaction: the stored one's status is FAILED
        results.clear();
        start(0);
        click(dialog("Your last purchase has not been confirmed yet. Check it now?"), android.R.id.button1);
        assertEquals("failed", result(results));
        // A failed check also removes the stored id.
        assertEquals("", storedIds());
    }

    /** The operator of MNC 02 needs the user's number, then a PIN; then it instructs the user and waits. */
    @Test
    public void msisdnThenPinFlow() {
        telephony.setSimOperator("26202");
        start(0);
        enter(dialog("Enter your phone number"), "0151 2345678");
        Dialog pin = dialog("Enter the PIN");
        // A PIN other than BillingServer.PIN leads to the unsuccessful screen and a failed result.
        enter(pin, "1111");
        click(dialog("Purchase unsuccessful"), android.R.id.button1);
        assertEquals("failed", result(results));

        results.clear();
        start(0);
        // Second round with the same number and the server's PIN ends pending after the
        // instruction dialog.
        enter(dialog("Enter your phone number"), "0151 2345678");
        enter(dialog("Enter the PIN"), BillingServer.PIN);
        click(dialog("Your payment is on its way."), android.R.id.button1);
        assertEquals("pending", result(results));
    }

    /** The operator of MNC 03 takes the payment on its page, shown in the HTML widget over mobile data. */
    @Test
    public void mobileDataWidget() throws Exception {
        telephony.setSimOperator("26203");
        start(0);
        // Reads billing.flow.currentOperation by reflection until the flow reaches the HTML widget
        // operation.
        Waits.until("the widget", () -> operation() != null && operation().getClass().getSimpleName().equals("ShowHtmlWidgetOperation"));
        WebView page = (WebView) field(operation(), "webView");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(BillingServer.URL + "/widget/?transactionid=runehero-gems-1-"));
        // The shadow WebView does not load pages, so the test calls onPageFinished itself before
        // reading the widget dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Dialog widget = (Dialog) ((java.lang.ref.WeakReference) field(operation(), "widgetDialogRef")).get();
        assertTrue(widget.isShowing());
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(BillingServer.URL + "/widget/next"); // back on a second page: a page back, the widget stays
        // cancel() acts as the back press; the looper must run before checking that the dialog
        // survived.
        widget.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(widget.isShowing());
        // The wait timer task's constructor is not public, so it is taken by reflection; the first
        // declared constructor is called with the current operation.
        Constructor<?> waitTask = Class.forName("c.mpayments.android.operations.ShowHtmlWaitTimerTask").getDeclaredConstructors()[0];
        waitTask.setAccessible(true);
        Thread timer = new Thread((Runnable) waitTask.newInstance(operation())); // the wait timer fires on its thread
        timer.start();
        timer.join();
        // When the timer fires, the flow asks whether to keep waiting, and the purchase reports
        // pending.
        dialog("Continue waiting?");
        assertEquals("pending", result(results));
    }

    private void start(int packageIndex) {
        PurchaseRequest request = new PurchaseRequest(BillingServer.API_KEY);
        request.setPackageIndex(packageIndex);
        PurchaseManager.startPurchase(request, game);
        // setup() runs the activity through create, start and resume, which starts the purchase
        // flow; billing is kept for operation() and the failure screens.
        billing = Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private void assertFailureScreen(String description, String button) {
        // Cleared first because result() requires exactly one outcome and each screen adds one.
        results.clear();
        start(-1);
        Dialog screen = dialog(description);
        assertEquals(button, ((TextView) screen.findViewById(android.R.id.button1)).getText().toString());
        click(screen, android.R.id.button1);
        assertEquals("failed", result(results));
    }

    private void record(String result, PurchaseResponse response) {
        results.add(result);
        responses.add(response);
    }

    /** Runs the looper (and its clock: the status polls every 2 s) until the purchase or subscription ends. */
    public static String result(List<String> results) {
        Waits.until("the result", () -> {
            // Each poll advances the main looper's clock by one second and runs what became due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !results.isEmpty();
        });
        // A second callback fails here, with the list of results as the message.
        assertEquals(results.toString(), 1, results.size());
        return results.get(0);
    }

    /** The id of the payment whose premium SMS was sent to the short code: its body is the keyword, then the id. */
    public static String smsSent(String keyword) {
        Waits.until("the SMS", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        // Each premium SMS must go to the server's short code.
        assertEquals(BillingServer.SHORT_CODE, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // Cleared so the next call waits for a new message instead of reading this one again.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // With keyword "GEMS " (5 characters), a body "GEMS abc" returns "abc".
        return text.substring(keyword.length());
    }

    private String storedIds() {
        // The default "" is what the tests expect once no transaction is pending.
        return game.getSharedPreferences("c.mpayments.android", Context.MODE_PRIVATE).getString("centili.transaction.ids", "");
    }

    private Object operation() throws Exception {
        return field(field(billing, "flow"), "currentOperation");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not superclasses, so the field
        // must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The last shown dialog that is showing and shows the text (also used by the subscription tests). */
    public static Dialog dialog(final String text) {
        final Dialog[] found = new Dialog[1];
        // The loop keeps overwriting found, so the last matching dialog in shown order wins; the
        // array lets the lambda store it.
        Waits.until("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    private static void enter(Dialog dialog, String text) {
        // Fills the first EditText in depth-first order, then presses the positive button.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        click(dialog, android.R.id.button1);
    }

    public static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        List<View> views = new ArrayList<View>();
        views.add(dialog.getWindow().getDecorView());
        // Walks views breadth-first, since remove(0) takes from the front.
        while (!views.isEmpty()) {
            View view = views.remove(0);
            // Buttons are TextViews, so their labels are included too.
            if (view instanceof TextView) {
                all.append(((TextView) view).getText()).append('\n');
            } else if (view instanceof ListView) {
                // List items come from the adapter positions, so entries are included even without
                // child views.
                for (int i = 0; i < ((ListView) view).getCount(); i++) {
                    all.append(((ListView) view).getItemAtPosition(i)).append('\n');
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return all.toString();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, checking the root before its children; null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
