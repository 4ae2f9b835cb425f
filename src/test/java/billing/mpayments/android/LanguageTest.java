/*
 * Checks that server-supplied strings reach the billing dialogs. A purchase started from the game
 * activity lets the SDK download the locale's strings into the ResourceLoader preferences, a later
 * purchase shows them, and ResourceLoader prefers stored strings of the current locale over its
 * defaults. It also covers Arabic shaping and right-to-left layout, a missing drawable and a
 * truncated HTTP body. The operator set on the shadow telephony service picks the locale, and
 * operator() must refresh DeviceInfo before the SDK reads it.
 */
package billing.mpayments.android;

import static billing.mpayments.android.PurchaseTest.dialog;
import static billing.mpayments.android.PurchaseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.mpayments.android.purchase.SubscriptionPaymentService;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.BillingServer;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.DefaultHttpRequest;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.HttpRequest;
import mpayments.android.util.ResourceLoader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's strings (ResourceUpdater from BillingActivity, preferred by ResourceLoader) and right-to-left. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private static BillingServer server;
    private Activity game;
    private SharedPreferences strings;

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
        shadowOf(game.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The preferences ResourceLoader reads and the downloaded strings are written to, keyed
        // per locale such as "resources-de".
        strings = game.getSharedPreferences(ResourceLoader.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void languageUpdateChangesTheDialogs() {
        // The first purchase triggers the download; only the second, started once "resources-de"
        // is stored, is checked for the translated texts.
        startPurchase("26201");
        Waits.until("the German strings stored", () -> strings.contains("resources-de"));
        startPurchase("26201");
        Dialog products = dialog("Bezahlen");
        assertEquals("Abbrechen", ((TextView) products.findViewById(android.R.id.button2)).getText().toString());
    }

    /** Stored strings of the locale first (even over one already looked up), then the default file; 204 keeps them. */
    @Test
    public void stringLookupOrderAndA204() {
        operator("23401");
        assertEquals("Pay", ResourceLoader.getString(game, "pay"));
        strings.edit().putString("resources-de", "{\"pay\":\"Bezahlen\"}").commit();
        // Strings stored for another locale are ignored: with operator 23401 the lookup reads
        // "resources-gb", so the de entry leaves "Pay" unchanged.
        assertEquals("Pay", ResourceLoader.getString(game, "pay"));
        strings.edit().putString("resources-gb", "{\"pay\":\"Pay now\"}").commit();
        assertEquals("Pay now", ResourceLoader.getString(game, "pay"));
        // A key absent from the stored JSON falls back to the default file's text.
        assertEquals("Cancel", ResourceLoader.getString(game, "cancel"));

        // Run directly on the test thread; the server answers 204, and the stored JSON for gb must
        // stay as it was.
        new ResourceUpdater(Robolectric.buildActivity(BillingActivity.class).get(), "gb", strings, "resources-gb",
                "resources-timestamp-gb").run();
        assertEquals("{\"pay\":\"Pay now\"}", strings.getString("resources-gb", null));
        assertEquals("Pay now", ResourceLoader.getString(game, "pay"));
    }

    @Test
    public void arabicLocaleShowsShapedRightToLeftText() {
        startPurchase("42401");
        // Waits until the strings for the 42401 locale are stored before starting the
        // subscription.
        Waits.until("the Arabic strings stored", () -> strings.contains("resources-ae"));

        new SubscriptionPaymentService(game).startPurchase(new PurchaseRequest(BillingServer.SUBSCRIPTION_ID));
        String shaped = ArabicShaper.shapeArabic("يرجى الانتظار");
        // Shaped text may contain only spaces and characters of the Arabic Presentation Forms-B
        // block, U+FE70 to U+FEFF.
        assertTrue(shaped, shaped.chars().allMatch(c -> c == ' ' || c >= 0xFE70 && c <= 0xFEFF));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(shaped));

        Dialog intervals = dialog("Rune Hero VIP");
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) intervals.findViewById(4).getLayoutParams();
        // A non-zero ALIGN_PARENT_RIGHT rule on view 4 shows the logo is placed on the right for
        // right-to-left text.
        assertNotEquals(0, logo.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals("ادفع", ((TextView) intervals.findViewById(android.R.id.button1)).getText().toString());
    }

    /** A drawable that has no image in the density's folder is none; a body cut off by the network is an error. */
    @Test
    public void missingImageAndCutBody() throws Exception {
        assertNull(ResourceLoader.getDrawable(game, "plate_bg"));
        // Port 0 picks a free port; a backlog of 1 suffices for the single request.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = socket.accept()) {
                s.getInputStream().read(new byte[8192]);
                // Announces 100 bytes but sends far fewer and closes, so the reader hits end of
                // stream early.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"pay\":\n".getBytes());
            } catch (IOException e) {
            }
        }).start();
        // Points the server property at the local socket for this request; finally restores it so
        // later tests reach BillingServer again.
        System.setProperty("mpayments.server", "http://127.0.0.1:" + socket.getLocalPort());
        try {
            new DefaultHttpRequest(game, "https://api.billing.example/strings").execute(HttpRequest.METHOD_GET);
            // Reached only if execute returns without an IOException for the cut-off body.
            fail();
        } catch (IOException expected) {
        } finally {
            System.setProperty("mpayments.server", BillingServer.URL);
            socket.close();
        }
    }

    private void operator(String mccMnc) {
        shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(mccMnc);
        // isMissingMccMnc calls readOperator, which caches the new operator for getMcc and getMnc.
        new DeviceInfo().isMissingMccMnc(game);
    }

    private void startPurchase(String mccMnc) {
        operator(mccMnc);
        PurchaseManager.startPurchase(new PurchaseRequest(BillingServer.API_KEY), game);
        // Robolectric records the started intent without launching it, so the test builds and sets
        // up BillingActivity from that intent.
        Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }
}
