/*
 * Drives GooglePlayBillingActivity from the game's pay button. Each test logs in, clicks pay, and
 * builds the billing activity from the intent the game started for a result. It then answers
 * Google Play's purchase screen by handing the billing service's saved intent back through
 * onActivityResult. IInAppBillingService.setPurchase decides whether the next buy comes back paid;
 * the OasServer records orders, deliveries, products and events, and the FusionServer records its
 * orders. GoogleBillingUtils keeps unconsumed purchases per uid, and outcomes are read from the
 * Fusion log, the latest toast and those servers.
 */
package com.lannorio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.SystemCache;
import com.lannorio.sdk.pay.googleplay.utils.GoogleBillingUtils;
import com.lannorio.sdk.pay.googleplay.utils.Purchase;
import com.pelvoto.runehero.Fusion;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.R;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Fusion pay through "oasis": the Google Play purchase screen with the OAS server and Google Play stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingActivityTest {
    /**
     * Both servers are created fresh in setUp and stopped in tearDown, so each test starts with no
     * orders, deliveries or events.
     */
    private FusionServer fusionServer;
    private OasServer oasServer;
    /**
     * The game screen whose buttons start login and pay; one test replaces it with a newly started
     * one.
     */
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        fusionServer = new FusionServer();
        oasServer = new OasServer();
        // Null leaves the next buy unpaid, which the unpaid test relies on; tests that want a paid
        // answer set "gem60" after setUp.
        IInAppBillingService.setPurchase(null);
        activity = OasApp.startAndInit();
        // "oasis" logged in without its login screen: the OAS account signed in, the user handed to the game
        // as the screen's result (reloadGame)
        activity.findViewById(R.id.button2).performClick();
        OasApp.choose(1);
        // The network calls run through OasApp.offMain, off the main thread. checkAccount comes
        // first so that loginCombine finds the hero account.
        OasApp.offMain(() -> {
            HttpService.getInstance().checkAccount("hero", "secret");
            HttpService.getInstance().loginCombine(2, "oas", "hero", "secret", "", "");
            return null;
        });
        // Without this the game never gets the user, and the wait for "login: success" would run
        // out.
        SystemCache.platformInterface.reloadGame(SystemCache.currentUser);
        Waits.until("login", () -> Fusion.logged("login: success"));
    }

    @After
    public void tearDown() {
        // a report still on its way would hold HttpService's lock into the next test
        Waits.until("reports sent", () -> ReportUtils.pending().isEmpty());
        // The servers stop only after the reports are drained, so no report goes to a stopped
        // server.
        oasServer.stop();
        fusionServer.stop();
    }

    @Test
    public void unpaidPurchaseEndsInTheOasErrorAndPayDidFail() {
        GooglePlayBillingActivity billing = pay();
        playScreenCloses(billing);
        Waits.until("pay", () -> Fusion.logged("pay: fail"));
        assertEquals(1, fusionServer.orders.size());
        assertEquals("10001-1", oasServer.orders.get(0).get("ext"));
        assertEquals(text("oasisgames_sdk_pay_error_fail"), ShadowToast.getTextOfLatestToast());
        assertTrue(billing.isFinishing());
    }

    @Test
    public void paidPurchaseIsDeliveredConsumedAndPayDidSuccess() throws Exception {
        IInAppBillingService.setPurchase("gem60");
        GooglePlayBillingActivity billing = pay();
        playScreenCloses(billing);
        Waits.until("pay", () -> Fusion.logged("pay: success"));
        assertEquals("[" + billing.orderId + "]", oasServer.delivered.values().toString());
        assertTrue(GoogleBillingUtils.queryByUid(SystemCache.currentUser.uid).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());
        Waits.until("reports sent", () -> ReportUtils.pending().isEmpty());
        JSONObject order = oasServer.events.stream().filter(e -> "sdk_order".equals(e.optString("event"))).findFirst().get()
                .getJSONObject("params");
        assertEquals(oasServer.products.get("gem60"), order.getString("cost"));
        assertEquals("USD", order.getString("currency"));
    }

    @Test
    public void payWithNoOasUserEndsInPayDidFailAndTheNextPayRuns() throws Exception {
        activity = OasApp.startAndInit();
        ShadowLog.clear();
        OasApp.loginWithMock(activity);
        pay();
        Waits.until("pay", () -> Fusion.logged("pay: fail"));
        assertEquals(text("oasisgames_sdk_pay_error_fail"), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button3).performClick();
        OasApp.choose(1);
    }

    @Test
    public void oldUnconsumedOrderIsDeliveredAndConsumedFirstAndTheUserTold() throws Exception {
        String order = OasApp.offMain(() -> HttpService.createOrder("gem60", "earlier"));
        Purchase old = bought(order);
        GooglePlayBillingActivity billing = pay();
        Waits.until("Google Play", () -> shadowOf(billing).getLastIntentSenderRequest() != null);
        assertEquals(order, oasServer.delivered.get(old.getOrderId()));
        assertTrue(GoogleBillingUtils.queryByUid(SystemCache.currentUser.uid).isEmpty());
        assertTrue(ShadowToast.showedToast(billing.getString(id("oasisgames_sdk_pay_old_order_delivered"), "gem60")));
    }

    @Test
    public void orderRefusedByTheOasServerEndsInTheOrderFailure() {
        oasServer.products.remove("gem60");
        GooglePlayBillingActivity billing = pay();
        Waits.until("pay", () -> Fusion.logged("pay: fail"));
        assertEquals(text("oasisgames_sdk_pay_error_order"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(billing).getLastIntentSenderRequest());
    }

    @Test
    public void oldOrdersDeliveredBeforeAreToldAndRefusedOnesConsumedSilently() throws Exception {
        String order = OasApp.offMain(() -> HttpService.createOrder("gem60", "earlier"));
        Purchase deliveredBefore = bought(order);
        OasApp.offMain(() -> HttpService.checkPurchase(deliveredBefore));
        bought("OAS-unknown");
        GooglePlayBillingActivity billing = pay();
        Waits.until("Google Play", () -> shadowOf(billing).getLastIntentSenderRequest() != null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, oasServer.delivered.size());
        assertTrue(GoogleBillingUtils.queryByUid(SystemCache.currentUser.uid).isEmpty());
    }

    @Test
    public void paidPurchaseTheOasServerCannotCheckIsKeptForLater() {
        IInAppBillingService.setPurchase("gem60");
        GooglePlayBillingActivity billing = pay();
        Waits.until("Google Play", () -> shadowOf(billing).getLastIntentSenderRequest() != null);
        SystemCache.currentUser.token = "expired";
        playScreenCloses(billing);
        Waits.until("pay", () -> Fusion.logged("pay: fail"));
        assertEquals(text("oasisgames_sdk_pay_error_check"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GoogleBillingUtils.queryByUid(SystemCache.currentUser.uid).size());
    }

    /**
     * Clicks pay, takes the intent the game started for a result, and builds the billing activity
     * from it through setup, so its lifecycle up to resume has run. The start is waited for
     * because it may not happen at once.
     */
    private GooglePlayBillingActivity pay() {
        activity.findViewById(R.id.button3).performClick();
        OasApp.choose(1);
        Waits.until("purchase screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GooglePlayBillingActivity.class, intent).setup().get();
    }

    /** Google Play's purchase screen closes, returning the billing stand-in's answer. */
    private static void playScreenCloses(Activity billing) {
        // The screen asks Google Play only after its own order steps, so the request has to be
        // waited for.
        Waits.until("Google Play", () -> shadowOf(billing).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(billing).getLastIntentSenderRequest();
        // The pending intent behind the request holds the intent the billing service put in
        // BUY_INTENT; it is passed back as the result data.
        Intent answer = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // A RESPONSE_CODE of 0 becomes RESULT_OK and any other code becomes RESULT_CANCELED. A
        // missing code defaults to 1 and so also arrives as RESULT_CANCELED.
        shadowOf(billing).callOnActivityResult(request.requestCode,
                answer.getIntExtra("RESPONSE_CODE", 1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
    }

    /** A purchase of gem60 for the OAS order, made on Google Play and kept, not consumed (as a run cut short leaves it). */
    private static Purchase bought(String oasOrder) throws Exception {
        // The OAS order is the buy's last argument, so the purchase carries it. The purchase data
        // and signature are read from the saved intent in the form Google Play returns them.
        IInAppBillingService.setPurchase("gem60");
        Bundle buy = new IInAppBillingService(RuntimeEnvironment.getApplication())
                .getBuyIntent(3, "com.pelvoto.runehero", "gem60", "inapp", oasOrder);
        Intent answer = shadowOf((PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent();
        Purchase purchase = new Purchase("inapp", answer.getStringExtra("INAPP_PURCHASE_DATA"),
                answer.getStringExtra("INAPP_DATA_SIGNATURE"));
        // init is called before save; the purchase is stored under the current uid and never
        // consumed here.
        GoogleBillingUtils.init(RuntimeEnvironment.getApplication());
        GoogleBillingUtils.save(SystemCache.currentUser.uid, purchase);
        return purchase;
    }

    /**
     * Looks up a string resource by name in the game package. getIdentifier gives 0 for an unknown
     * name, which getString then rejects.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "string", "com.pelvoto.runehero");
    }

    private static String text(String name) {
        return RuntimeEnvironment.getApplication().getString(id(name));
    }
}
