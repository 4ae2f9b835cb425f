/*
 * Drives HttpService against an OasServer started fresh for each test. Before that, OasApp.reset
 * clears the Fusion and SystemCache state and BaseUtils is pointed at a bare activity. Blocking
 * calls such as checkAccount, loginCombine and createOrder go through OasApp.offMain. Callback
 * calls report into an Answer, which the test awaits. A server refusal reaches the test as an
 * exception whose cause is OasisSdkDataErrorException, and refusal() pulls out its message.
 * Results are read back from SystemCache, from what OasServer recorded, and from the callback
 * data.
 */
package com.lannorio.sdk.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.android.base.http.CallbackResultForActivity;
import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.entity.PayInfoList;
import com.lannorio.sdk.base.entity.QuestionInfoLog;
import com.lannorio.sdk.base.entity.QuestionType;
import com.lannorio.sdk.base.entity.RecentUserList;
import com.lannorio.sdk.base.entity.UserInfo;
import com.lannorio.sdk.base.json.JsonParser;
import com.lannorio.sdk.base.utils.FileUtils;
import com.lannorio.sdk.base.utils.RC4;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;
import com.pelvoto.runehero.OasApp;
import com.pelvoto.runehero.Waits;
import com.pelvoto.runehero.stubs.OasServer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OAS server's replies as HttpService and its pieces read them. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    private OasServer server;
    /**
     * Taken when JUnit constructs the test instance, which is before setUp resets the shared
     * state.
     */
    private final HttpService http = HttpService.getInstance();

    @Before
    public void setUp() throws Exception {
        OasApp.reset();
        server = new OasServer();
        BaseUtils.init(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * offMain returns the result of FutureTask.get, which wraps a failure of the call in an
     * ExecutionException. That is why refusal() looks at getCause.
     */
    private void register(final String name, final String password) throws Exception {
        OasApp.offMain(() -> {
            http.checkAccount(name, password);
            return null;
        });
    }

    private void login(final int type, final String name, final String password) throws Exception {
        OasApp.offMain(() -> {
            // Type 1 is sent with the "auto" platform and any other type with "oas". The name is
            // passed twice and the last argument is empty.
            http.loginCombine(type, type == 1 ? "auto" : "oas", name, password, name, "");
            return null;
        });
    }

    private static String refusal(Exception e) {
        // Any failure other than a server refusal fails the test, with the original exception
        // attached.
        if (!(e.getCause() instanceof OasisSdkDataErrorException)) {
            throw new AssertionError(e);
        }
        return e.getCause().getMessage();
    }

    @Test
    public void accountsRegisterOnceLogInWithTheirPasswordAndAutoLoginTakesTheSavedOne() throws Exception {
        register("ann", "secret");
        try {
            register("ann", "other");
            fail();
        } catch (Exception e) {
            assertEquals("The account ann is taken.", refusal(e));
        }
        try {
            login(2, "ann", "wrong");
            fail();
        } catch (Exception e) {
            assertEquals("Wrong password.", refusal(e));
        }
        login(2, "ann", "secret");
        // In both tests that check it, the first account registered on a fresh OasServer gets uid
        // 200001.
        assertEquals("200001", SystemCache.currentUser.uid);
        assertEquals("ann", SystemCache.loginAccount);
        String firstToken = SystemCache.sessionToken;

        // Clearing the current user leaves only what was saved for the auto login to use.
        SystemCache.currentUser = null;
        login(1, "", "");
        assertEquals("200001", SystemCache.loginUser.uid);
        // Auto login fills loginUser, not currentUser, and must issue a new session token.
        assertNotEquals(firstToken, SystemCache.sessionToken);
    }

    @Test
    public void ordersArePaidProductsOnlyAndThePayInfoAndSwitchesAreTakenIn() throws Exception {
        register("bob", "pw");
        login(2, "bob", "pw");
        // Set before createOrder because the order carries it as serverid.
        SystemCache.currentUser.serverID = "S1";
        // createOrder returns the OAS order id. The Fusion order id travels to the server as ext.
        assertEquals("OAS1", OasApp.offMain(() -> HttpService.createOrder("gem60", "fusion-order-1")));
        assertEquals("fusion-order-1", server.orders.get(0).get("ext"));
        assertEquals("S1", server.orders.get(0).get("serverid"));
        // An unknown product gives null instead of an exception.
        assertNull(OasApp.offMain(() -> HttpService.createOrder("unknown", "")));

        OasApp.offMain(() -> {
            HttpService.loadPayInfo(null);
            HttpService.loadValueCache();
            // The switch is changed just before syncData, so the value read back afterwards can
            // only have come from that sync.
            server.menuSwitch = "0";
            HttpService.syncData();
            return null;
        });
        PayInfoList gem60 = SystemCache.payInfoList.get(0);
        assertEquals("gem60 0.99 USD", gem60.product_id + " " + gem60.price + " " + gem60.currency);
        assertEquals("Welcome to Rune Hero", SystemCache.valueCache.get("notice"));
        // A menu switch of "0" reads back as false.
        assertFalse(SystemCache.controlInfo.getOg_onoff_control());
    }

    /** Keeps what an asynchronous call answered. */
    static class Answer implements CallbackResultForActivity {
        /**
         * Each callback writes data or failure before done, and the test thread polls done through
         * Waits.until.
         */
        Object data;
        String failure;
        boolean done;

        public void success(Object data, String code, String msg) {
            this.data = data;
            done = true;
        }

        public void fail(String errorCode, String errorMsg) {
            failure = errorMsg;
            done = true;
        }

        public void exception(Exception e) {
            // Exceptions are kept in string form so that tests check a single failure field.
            failure = String.valueOf(e);
            done = true;
        }

        /**
         * Waits until any one callback has run, then returns this so callers can read .data or
         * .failure in the same expression.
         */
        Answer await() {
            Waits.until("answer", () -> done);
            return this;
        }
    }

    @Test
    public void questionsAndRecentUsersComeBackThroughTheirCallbacks() throws Exception {
        // Before any login, submitting a question is refused with this message.
        assertEquals("Not signed in.", submit().failure);
        register("cat", "pw");
        login(2, "cat", "pw");

        Answer types = new Answer();
        http.getQuestionType(types);
        // Index 1 of the type list is the Payment type.
        assertEquals("Payment", ((QuestionType) ((List) types.await().data).get(1)).name);
        // The first question submitted on a fresh server gets id "1".
        assertEquals("1", submit().data);
        Answer log = new Answer();
        http.getQuestionLog(log);
        QuestionInfoLog question = (QuestionInfoLog) ((List) log.await().data).get(0);
        // qid, tid and content are joined with spaces so that one assertion checks all three. The
        // tid of 2 is the one submit() sends.
        assertEquals("1 2 Where are my gems?", question.qid + " " + question.tid + " " + question.content);

        Answer recent = new Answer();
        // Asks for page 1 of the recent users.
        http.getRecentUsers(1, recent);
        RecentUserList users = (RecentUserList) recent.await().data;
        assertEquals("cat 200001 oas", users.recentUser.get(0).username + " " + users.recentUser.get(0).uid + " "
                + users.recentUser.get(0).platform);
        assertEquals(1, users.pageCount);
    }

    private Answer submit() {
        Answer answer = new Answer();
        http.submitQuestion("2", "Where are my gems?", answer);
        return answer.await();
    }

    @Test
    public void repliesWithNullsAndNumbersAreReadAndTheLogAndRc4HexKeepTheirForm() throws Exception {
        UserInfo user = new UserInfo();
        // A JSON null must leave the field null, not set it to the string "null".
        JsonParser.populateFromJson("{\"uid\":\"7\",\"error\":null}", user);
        assertNull(user.error);
        QuestionType type = (QuestionType) JsonParser.parseObjectList("[{\"tid\":\"1\",\"name\":null}]", new QuestionType()).get(0);
        assertNull(type.name);
        // A number in the map comes back as its string: 60 becomes "60".
        assertEquals("60", JsonParser.parseStringMap("{\"values\":{\"gems\":60}}", "values").get("gems"));

        // Pins RC4.encrypt's lowercase hex output for a fixed input: two hex digits per byte, so
        // three bytes give six digits.
        assertEquals("4fa208", RC4.encrypt("ann"));

        SystemCache.sessionToken = "t1";
        FileUtils.writeLog("started");
        // The log file is named after the session token, so token t1 gives t1.log in the app's
        // files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "t1.log").exists());
    }
}
