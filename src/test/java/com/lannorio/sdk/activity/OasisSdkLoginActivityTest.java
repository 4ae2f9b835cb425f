/*
 * Drives the OAS login screen as the game starts it and checks what reaches the game. Each test
 * starts the game, makes the accounts it needs on the OasServer, and opens OasisSdkLoginActivity
 * from the launcher, the menu, switchUser or an automatic login. It then types, clicks and answers
 * dialogs by resource name. started builds each screen from the next started intent once it
 * appears, and gameLoggedIn waits until the Fusion log names the Fusion user made for the OAS uid.
 * Both servers are new for each test and are stopped after it.
 */
package com.lannorio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.plus.Plus;
import com.lannorio.sdk.OASISPlatform;
import com.lannorio.sdk.base.service.HttpService;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;
import com.pelvoto.runehero.Fusion;
import com.pelvoto.runehero.GameActivity;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.R;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.FusionServer;
import com.pelvoto.runehero.stubs.OasServer;
import com.renlara.fusion.FusionSDK;
import com.renlara.fusion.bean.GameEvent;
import com.renlara.fusion.bean.Role;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The OAS login screen from the launcher ("oasis" chosen), with the Fusion, OAS, Facebook and Google stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OasisSdkLoginActivityTest {
    private FusionServer fusionServer;
    private OasServer oasServer;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        fusionServer = new FusionServer();
        oasServer = new OasServer();
        game = OasApp.startAndInit();
        Plus.accountName = "player@gmail.com";
    }

    @After
    public void tearDown() {
        oasServer.stop();
        fusionServer.stop();
    }

    /**
     * Polls the application's started activities until the next one is of the given class, then
     * takes it off the queue and builds it through setup. Peeking leaves the queue alone while
     * waiting, but an intent of another class at the head keeps the wait from ending.
     */
    private static <T extends Activity> T started(Class<T> type) {
        Waits.until(type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The launcher's login with "oasis" chosen: the OAS login screen. */
    private OasisSdkLoginActivity openFromLauncher() {
        game.findViewById(R.id.button2).performClick();
        OasApp.choose(1);
        return started(OasisSdkLoginActivity.class);
    }

    /**
     * Views are found by id name through BaseUtils.getResourceId. A name not on the screen gives
     * null, and the click or cast then throws.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(BaseUtils.getResourceId("id", name));
    }

    private static void click(Activity activity, String name) {
        view(activity, name).performClick();
    }

    private static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    /**
     * Both fields are filled before the click, so an empty name reaches the screen's own check, as
     * the first test uses.
     */
    private static void login(OasisSdkLoginActivity screen, String name, String password) {
        type(screen, "oasisgames_sdk_login_login_view_usernames", name);
        type(screen, "oasisgames_sdk_login_login_view_password", password);
        click(screen, "oasisgames_sdk_login_login_view_login");
    }

    /**
     * These tests make an account exist on the OasServer this way, off the main thread, before
     * logging in with it.
     */
    private static void register(String name, String password) throws Exception {
        OasApp.offMain(() -> {
            HttpService.getInstance().checkAccount(name, password);
            return null;
        });
    }

    /** Waits for the game's loginDidSuccess with the Fusion user made for the OAS user; its OAS uid. */
    private String gameLoggedIn() {
        // currentUser is checked for null before its uid is used. The Fusion user id is looked up
        // from the OAS uid, so a login under a different user does not match.
        Waits.until("game login", () -> SystemCache.currentUser != null && Fusion.logged("login: success, user "
                + fusionServer.userIdOf(SystemCache.currentUser.uid)));
        return SystemCache.currentUser.uid;
    }

    /**
     * Registers, then logs in on the screen opened from the launcher, and returns the OAS uid once
     * the game is told.
     */
    private String loginFromLauncher(String name, String password) throws Exception {
        register(name, password);
        login(openFromLauncher(), name, password);
        return gameLoggedIn();
    }

    /** Clicks a button of the latest dialog of the OAS screens ("sure" or "cancel") once its text shows. */
    private static void answer(String text, String button) {
        // The dialog text must match exactly, so an earlier dialog that is still the latest keeps
        // the wait going.
        Waits.until(text, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && view(dialog, "oasisgames_sdk_common_dialog_text") != null
                    && text.equals(((TextView) view(dialog, "oasisgames_sdk_common_dialog_text")).getText().toString());
        });
        view(ShadowAlertDialog.getLatestAlertDialog(), "oasisgames_sdk_common_dialog_" + button).performClick();
        // Idling the main looper runs what the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(AlertDialog dialog, String name) {
        return dialog.findViewById(BaseUtils.getResourceId("id", name));
    }

    /**
     * Scans the OasServer's received events for a matching event name; getString throws if an
     * event has no name.
     */
    private static boolean tracked(OasServer server, String event) throws Exception {
        for (JSONObject json : server.events) {
            if (event.equals(json.getString("event"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountLoginFromTheLauncherReachesTheGameAfterTheMessagesAndForgetPasswordOpensItsPage() throws Exception {
        register("hero1", "secret1");
        OasisSdkLoginActivity screen = openFromLauncher();
        assertEquals(0, screen.uiType);
        login(screen, "", "secret1");
        assertEquals("Please enter the account.", ShadowToast.getTextOfLatestToast());
        login(screen, "hero1", "wrong");
        Waits.until("refused", () -> "The account or the password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        click(screen, "oasisgames_sdk_login_login_view_forgetpw");
        answer("Reset the password on the OAS web page?", "sure");
        OasisSdkWebActivity page = started(OasisSdkWebActivity.class);
        // The web screen's first content child is a WebView, whose last loaded URL is the
        // forget-password page on the local OasServer.
        assertEquals("http://127.0.0.1:18766/oas/page/forgetPassword", shadowOf((android.webkit.WebView) ((ViewGroup) page
                .findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        login(screen, "hero1", "secret1");
        gameLoggedIn();
        assertEquals("hero1", SystemCache.currentUser.username);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoLoginLogsTheSavedAccountInAgainAndTheSavedAccountsFillTheFields() throws Exception {
        // hero1 and then hero2 log in, so both accounts are saved and hero2 is the latest.
        loginFromLauncher("hero1", "secret1");
        register("hero2", "secret2");
        OASISPlatform.switchUser(game);
        login(started(OasisSdkLoginActivity.class), "hero2", "secret2");
        Waits.until("switched", () -> "hero2".equals(SystemCache.currentUser.username));
        gameLoggedIn();

        // The log is cleared so that gameLoggedIn waits for this login and not the earlier one.
        ShadowLog.clear();
        FusionSDK.login(game, true);
        OasisSdkLoginActivity auto = started(OasisSdkLoginActivity.class);
        // Cancel on the automatic login's dialog lets it go on as hero2, and the screen then
        // finishes.
        answer("Logged in as hero2.", "cancel");
        gameLoggedIn();
        assertTrue(auto.isFinishing());

        OASISPlatform.switchUser(game);
        OasisSdkLoginActivity screen = started(OasisSdkLoginActivity.class);
        click(screen, "oasisgames_sdk_login_login_view_usernames_flag");
        // The saved accounts sit in the popup's list, most recent first. Picking position 1 fills
        // both name and password for hero1.
        ListView list = (ListView) screen.pupWindow.getContentView();
        assertEquals(Arrays.asList("hero2", "hero1"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        list.performItemClick(null, 1, 1);
        assertEquals("hero1", screen.et_login_u.getText().toString());
        assertEquals("secret1", screen.et_login_p.getText().toString());

        SystemCache.sessionToken = null; // a new run: no session yet
        SystemCache.loginAccount = null;
        OASISPlatform.switchUser(game);
        screen = started(OasisSdkLoginActivity.class);
        // Picking hero1 again after the reset still fills the saved password.
        click(screen, "oasisgames_sdk_login_login_view_usernames_flag");
        ((ListView) screen.pupWindow.getContentView()).performItemClick(null, 1, 1);
        assertEquals("secret1", screen.et_login_p.getText().toString());
    }
    @Test
    public void changeUserAfterTheAutoLoginThenRegisterChecksTheAccountOnTheServer() throws Exception {
        // Sure on the automatic login's dialog stops it: the login-way selector shows and the
        // screen stays open.
        loginFromLauncher("hero1", "secret1");
        FusionSDK.login(game, true);
        OasisSdkLoginActivity screen = started(OasisSdkLoginActivity.class);
        answer("Logged in as hero1.", "sure");
        assertEquals(View.VISIBLE, view(screen, "oasisgames_sdk_login_style_selector_type").getVisibility());
        assertTrue(!screen.isFinishing());

        // The rule dialog loads the OasServer's user-rule page, and closing it sets
        // isCloseRulePage.
        click(screen, "oasisgames_sdk_login_style_selector_register");
        click(screen, "oasisgames_sdk_login_register_view_rule");
        AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://127.0.0.1:18766/oas/page/userRule",
                shadowOf((android.webkit.WebView) view(rule, "oasisgames_sdk_login_rule_web")).getLastLoadedUrl());
        view(rule, "oasisgames_sdk_login_rule_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isCloseRulePage);
        // A name already on the server is refused with a toast. The retry as hero2 registers it,
        // and after its dialog the game logs in as hero2.
        type(screen, "oasisgames_sdk_login_register_view_username", "hero1");
        type(screen, "oasisgames_sdk_login_register_view_password", "other");
        click(screen, "oasisgames_sdk_login_register_view_register");
        Waits.until("taken", () -> "This account cannot be registered: the name is taken.".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "oasisgames_sdk_login_register_view_username", "hero2");
        click(screen, "oasisgames_sdk_login_register_view_register");
        answer("The account hero2 is registered.", "sure");
        assertEquals("hero2", SystemCache.currentUser.username);
        gameLoggedIn();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookAndGoogleLogInThroughLoginCombineAndBindAccountGivesTheUserAnOasAccount() throws Exception {
        OasisSdkLoginActivity screen = openFromLauncher();
        // Back leaves the account login for the selector of login ways.
        click(screen, "oasisgames_sdk_login_login_view_back");
        click(screen, "oasisgames_sdk_login_style_selector_facebook");
        // Sure on the bind question leads to the bind screen once the game has been told of the
        // Facebook login.
        answer("Bind an OAS account to this login, to keep it safe?", "sure");
        assertEquals("facebook", SystemCache.currentUser.platform);
        String uid = gameLoggedIn();
        assertTrue(screen.isFinishing());

        OasisSdkBindActivity bind = started(OasisSdkBindActivity.class);
        assertEquals(View.GONE, view(bind, "oasisgames_sdk_bind_back").getVisibility());
        type(bind, "oasisgames_sdk_bind_username", "fbhero");
        type(bind, "oasisgames_sdk_bind_password", "secret");
        click(bind, "oasisgames_sdk_bind_submit");
        Waits.until("bound", bind::isFinishing);
        // Logging in with the bound account gives the same uid, which shows the bind reached the
        // OasServer.
        OasApp.offMain(() -> {
            HttpService.getInstance().loginCombine(2, "oas", "fbhero", "secret", "fbhero", "");
            return null;
        });
        assertEquals(uid, SystemCache.currentUser.uid);

        screen = openFromLauncher();
        click(screen, "oasisgames_sdk_login_login_view_back");
        click(screen, "oasisgames_sdk_login_style_selector_google");
        // Cancel skips the bind screen; the Google username comes from Plus.accountName.
        answer("Bind an OAS account to this login, to keep it safe?", "cancel");
        assertEquals("Google player@gmail.com", SystemCache.currentUser.username);
        gameLoggedIn();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHistoryPagesThroughTheRecentUsersAndARolesChoiceLogsItsUserIn() throws Exception {
        // Each account is made and logged in in order, so hero6 is the most recent. The password
        // is rebuilt from the name's fifth character: "hero3".charAt(4) is '3', giving secret3.
        for (int i = 1; i <= 6; i++) {
            final String name = "hero" + i;
            register(name, "secret" + i);
            OasApp.offMain(() -> {
                HttpService.getInstance().loginCombine(2, "oas", name, "secret" + name.charAt(4), name, "");
                return null;
            });
        }
        OASISPlatform.setUserInfo("S1", "Server 1", "android", "Hero", "1001"); // hero6 plays this role

        OasisSdkLoginActivity screen = historyFromLauncher();
        // The list fills over two pages, so the wait is for all six users; the newest comes first.
        Waits.until("both pages", () -> screen.recentUserList != null && screen.recentUserList.recentUser.size() == 6);
        assertEquals(Arrays.asList(-1, 8), screen.UITypeRank);
        assertEquals("hero6", screen.recentUserList.recentUser.get(0).username);
        assertEquals("hero1", screen.recentUserList.recentUser.get(5).username);

        // Choosing hero6 shows the role from setUserInfo. Clicking the role's row moves to uiType
        // 7 with the name filled in, leaving only the password to type.
        screen.historylistView.performItemClick(null, 0, 0);
        assertEquals("1001", screen.roleInfolist.get(0).roleId);
        screen.roleInfoAdapter.getView(0, null, screen.history_roleinfo_list).performClick();
        assertEquals(7, screen.uiType);
        assertEquals("hero6", screen.et_login_u.getText().toString());
        type(screen, "oasisgames_sdk_login_login_view_password", "secret6");
        click(screen, "oasisgames_sdk_login_login_view_login");
        gameLoggedIn();
        assertEquals("hero6", SystemCache.currentUser.username);
    }

    @Test
    public void switchUserFromTheMenuBringsTheNewAccountToTheGame() throws Exception {
        loginFromLauncher("hero1", "secret1");
        register("hero2", "secret2");
        Waits.until("menu", () -> SystemCache.platformMenu != null);
        ShadowLog.clear();
        ((ViewGroup) SystemCache.platformMenu).getChildAt(0).performClick();
        login(started(OasisSdkLoginActivity.class), "hero2", "secret2");
        Waits.until("switch account", () -> Fusion.logged("switch account"));
        assertEquals("hero2", SystemCache.currentUser.username);
        gameLoggedIn();
    }

    /** In the history: the Google user's role, with another Google account on the device: the notice page. */
    private static void chooseGoogleRole(OasisSdkLoginActivity screen) {
        Waits.until("history", () -> screen.uiType == 8);
        // Every row whose username is the Google user is clicked. The account name is then
        // changed, so the role's login sees another account and the screen moves to uiType 6.
        for (int i = 0; i < screen.recentUserList.recentUser.size(); i++) {
            if ("Google player@gmail.com".equals(screen.recentUserList.recentUser.get(i).username)) {
                screen.historylistView.performItemClick(null, i, i);
            }
        }
        Plus.accountName = "other@gmail.com";
        screen.roleInfoAdapter.getView(0, null, screen.history_roleinfo_list).performClick();
        Waits.until("notice", () -> screen.uiType == 6);
    }

    private OasisSdkLoginActivity historyFromLauncher() {
        OasisSdkLoginActivity screen = openFromLauncher();
        click(screen, "oasisgames_sdk_login_login_view_back");
        click(screen, "oasisgames_sdk_login_style_selector_history");
        return screen;
    }

    @Test
    public void theNoticePageOpensTheAccountsAppExchangesTheLoginReauthorisesAndExitsTheGame() throws Exception {
        OasisSdkLoginActivity screen = openFromLauncher();
        click(screen, "oasisgames_sdk_login_login_view_back");
        click(screen, "oasisgames_sdk_login_style_selector_google");
        answer("Bind an OAS account to this login, to keep it safe?", "cancel");
        String google = gameLoggedIn();
        // Entering the game with a role gives the Google user a row in the history for
        // chooseGoogleRole to click.
        FusionSDK.logEvent(game, GameEvent.kEventEnterGame, new Role("1001", "Hero", "10", "1", "S1"));

        screen = historyFromLauncher();
        chooseGoogleRole(screen);
        assertEquals("This google account is not the one of the user chosen.",
                ((TextView) view(screen, "oasisgames_sdk_login_notice_text")).getText().toString());
        // The app button starts the market page of Google Play services.
        click(screen, "oasisgames_sdk_login_notice_app");
        assertEquals("market://details?id=com.google.android.gms",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Exchange stacks the account login page on the history and clears the user's error.
        click(screen, "oasisgames_sdk_login_notice_exchange");
        assertEquals(Arrays.asList(-1, 8, 0), screen.UITypeRank);
        assertNull(SystemCache.currentUser.error);
        // Back returns to the history. The account name is restored before reauthorising, so the
        // login matches and the same uid reaches the game.
        screen.back();
        chooseGoogleRole(screen);
        Plus.accountName = "player@gmail.com";
        ShadowLog.clear();
        click(screen, "oasisgames_sdk_login_notice_reauthor");
        answer("Bind an OAS account to this login, to keep it safe?", "cancel");
        assertEquals(google, gameLoggedIn());

        screen = historyFromLauncher();
        chooseGoogleRole(screen);
        // Exit closes the screen, and the game is told of a failed login. Each of the three notice
        // buttons used here is reported to the OasServer as its own event.
        click(screen, "oasisgames_sdk_login_notice_exit");
        assertTrue(screen.isFinishing());
        Waits.until("game told", () -> Fusion.logged("login: fail"));
        Waits.until("tracked", () -> tracked(oasServer, "sdk_exchange_login") && tracked(oasServer, "sdk_reauthor")
                && tracked(oasServer, "sdk_exit_game"));
    }

    @Test
    public void uiTypeRankStacksThePagesAndBackAtTheBottomExitsTheGame() {
        OasisSdkLoginActivity screen = openFromLauncher();
        assertEquals(Arrays.asList(-1, 0), screen.UITypeRank);
        // 9 is pushed and then replaced by 8, and the second 8 is not added again.
        screen.showViewByUIType(9);
        screen.showViewByUIType(8);
        screen.showViewByUIType(8);
        assertEquals(Arrays.asList(-1, 0, 8), screen.UITypeRank); // the loading page and a repeat are replaced
        // Back pops to the login page, which shows again. Back at the bottom leaves uiType -1, and
        // only then does onBackPressed ask whether to exit.
        screen.back();
        assertEquals(Arrays.asList(-1, 0), screen.UITypeRank);
        assertEquals(View.VISIBLE, view(screen, "oasisgames_sdk_login_login_view").getVisibility());
        screen.back();
        assertEquals(-1, screen.uiType);
        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(exit).getView()).getChildAt(1).performClick(); // "OK"
        assertTrue(screen.isFinishing());
        Waits.until("game told", () -> Fusion.logged("login: fail"));
    }

    @Test
    public void theHandlersResultCodes() {
        OasisSdkLoginActivity screen = openFromLauncher();
        // Messages go straight to the screen's handler; code 5 shows the network toast.
        screen.myHandler.sendEmptyMessage(5);
        Waits.until("5", () -> "The network failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // Code 3 depends on the page: on uiType 1 it shows the taken-name toast, and after back,
        // on the login page, the wrong-password toast.
        screen.showViewByUIType(1);
        screen.myHandler.sendEmptyMessage(3);
        Waits.until("3 on register", () -> ShadowToast.getTextOfLatestToast().endsWith("the name is taken."));
        screen.back();
        screen.myHandler.sendEmptyMessage(3);
        Waits.until("3 on login", () -> "The account or the password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // Code 0 reads SystemCache.currentUser. With an error it shows the notice page (uiType 6);
        // without one the screen finishes and the game logs in with the Fusion user for uid 7.
        SystemCache.currentUser = new com.lannorio.sdk.base.entity.MemberBaseInfo();
        SystemCache.currentUser.uid = "7";
        SystemCache.currentUser.token = "t7";
        SystemCache.currentUser.platform = "oas";
        SystemCache.currentUser.error = "Authorise again.";
        screen.myHandler.sendEmptyMessage(0);
        Waits.until("0 with a notice", () -> screen.uiType == 6);
        SystemCache.currentUser.error = null;
        screen.myHandler.sendEmptyMessage(0);
        Waits.until("0", screen::isFinishing);
        Waits.until("game login", () -> Fusion.logged("login: success, user " + fusionServer.userIdOf("7")));
    }

    @Test
    public void aRefusedAutoLoginGoesToTheAccountLoginOrExits() {
        // A saved current user with an old token makes the automatic login fail.
        BaseUtils.setPreference("currentuserinfos", "{\"uid\":\"1\",\"token\":\"old\",\"platform\":\"oas\"}");
        FusionSDK.login(game, true); // no way saved yet: the chooser; "oasis" logs in as the screen chooses
        OasApp.choose(1);
        OasisSdkLoginActivity screen = started(OasisSdkLoginActivity.class);
        // Cancel goes on to the account login page, uiType 0.
        answer("The automatic login failed.", "cancel");
        assertEquals(0, screen.uiType);

        // Opening the screen again with -1 shows the same dialog; sure then exits, the screen
        // finishes and the game is told of the failure.
        OASISPlatform.login(game, -1);
        screen = started(OasisSdkLoginActivity.class);
        answer("The automatic login failed.", "sure");
        assertTrue(screen.isFinishing());
        Waits.until("game told", () -> Fusion.logged("login: fail"));
    }
}
