/*
 * Checks the login and pay choosers of the game screen, which list two modules with Mock first and
 * oasis second. Each test starts both stub servers and gets an initialised activity from OasApp. A
 * login goes through the Mock choice. A pay through choice 1 (oasis) must start the Google Play
 * billing screen for the product.
 */
package com.renlara.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelvoto.runehero.Fusion;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.R;
import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleChooserTest {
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

    @Test
    public void loginShowsBothModulesAndMockLogsInThroughTheChoice() {
        activity.findViewById(R.id.button2).performClick();
        // The latest alert dialog is the chooser the click just opened, with one row per module.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, choices.getCount());
        assertEquals("Mock", choices.getItemAtPosition(0));
        assertEquals("oasis", choices.getItemAtPosition(1));
        OasApp.loginWithMockChosen();
        // Fusion.logged matches a whole log line, so the user id comes from the server stub's
        // mapping for the mock account 9527.
        assertTrue(Fusion.logged("login: success, user " + fusionServer.userIdOf("9527")));
    }

    @Test
    public void payChoosingOasisOpensTheGooglePlayPurchaseOfTheProduct() {
        // A Mock login comes first, and only then is the pay chooser opened.
        OasApp.loginWithMock(activity);
        activity.findViewById(R.id.button3).performClick();
        // Index 1 is oasis, as the login test shows for the same list.
        OasApp.choose(1);
        // Robolectric removes the intent from its queue when handing it out, so a second call here
        // would not see it again.
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.lannorio.sdk.activity.GooglePlayBillingActivity", purchase.getComponent().getClassName());
        assertEquals("gem60", purchase.getStringExtra("productId"));
        assertEquals("10001-1", purchase.getStringExtra("ext"));
    }
}
