package com.lannorio.sdk.base.service;

import com.android.base.http.CallbackResultForActivity;
import com.android.base.http.OasisSdkHttpClient;
import com.lannorio.sdk.base.Exception.OasisSdkDataErrorException;
import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.entity.MemberBaseInfo;
import com.lannorio.sdk.base.entity.PayInfoList;
import com.lannorio.sdk.base.entity.PhoneInfo;
import com.lannorio.sdk.base.entity.RecentUser;
import com.lannorio.sdk.base.entity.RecentUserGameInfo;
import com.lannorio.sdk.base.entity.RecentUserList;
import com.lannorio.sdk.base.entity.ReportInfo;
import com.lannorio.sdk.base.entity.UserInfo;
import com.lannorio.sdk.base.json.JsonParser;
import com.lannorio.sdk.base.report.ReportUtils;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.SystemCache;
import com.lannorio.sdk.pay.googleplay.utils.Purchase;
import com.mopub.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls to the OAS server: form POSTs to its address plus the call's name, answered with JSON whose "status" is
 * "ok", or else carries "msg". The waiting calls must not run on the main thread.
 */
public class HttpService {
    private static HttpService instance;

    private HttpService() {
    }

    public static synchronized HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    private static String url(String action) {
        return BaseUtils.getServerUrl() + action;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The signed-in user's uid, token, server and role, and the given keys and values. */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        UserInfo user = SystemCache.currentUser;
        if (user != null) {
            params.put("uid", text(user.uid));
            params.put("token", text(user.token));
            params.put("serverid", text(user.serverID));
            params.put("roleid", text(user.roleID));
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], text(keysAndValues[i + 1]));
        }
        return params;
    }

    private static JSONObject post(String action, Map<String, String> params) throws OasisSdkException {
        try {
            return new JSONObject(OasisSdkHttpClient.postSync(url(action), params));
        } catch (JSONException e) {
            throw new OasisSdkException(e.getMessage());
        }
    }

    private static boolean ok(JSONObject response) {
        return "ok".equalsIgnoreCase(response.optString("status"));
    }

    private static String msg(JSONObject response) {
        return response.optString("msg", "Not error message!");
    }

    /**
     * Logs in: type 1 the account saved by the last login ("auto"), 2 an OAS account and its password, 3 a Facebook or
     * Google account (username: its id or e-mail, password: its token). The user becomes SystemCache's current user.
     */
    public void loginCombine(int type, String platform, String username, String password, String nickname, String thirdUid)
            throws OasisSdkException, OasisSdkDataErrorException {
        Map<String, String> params = params("type", String.valueOf(type), "platform", platform, "username", username,
                "password", password, "nickname", nickname, "third_uid", thirdUid);
        MemberBaseInfo user = new MemberBaseInfo();
        try {
            if (type == 1) {
                String saved = BaseUtils.getPreference("currentuserinfos");
                JSONObject account = new JSONObject(saved.length() == 0 ? "{}" : saved);
                params.put("platform", account.optString("platform"));
                params.put("uid", account.optString("uid"));
                params.put("token", account.optString("token"));
            }
            JSONObject response = post("loginCombine", params);
            if (!ok(response)) {
                throw new OasisSdkDataErrorException(msg(response));
            }
            JsonParser.populateFromJson(response.toString(), user);
            BaseUtils.setPreference("currentuserinfos", new JSONObject().put("uid", user.uid).put("token", user.token)
                    .put("username", user.username).put("platform", user.platform).toString());
        } catch (JSONException e) {
            throw new OasisSdkException(e.getMessage());
        }
        if (type == 2) {
            user.password = password;
            SystemCache.loginPassword = password;
        }
        SystemCache.currentUser = user;
        SystemCache.loginUser = user;
        SystemCache.sessionToken = user.token;
        SystemCache.loginAccount = user.username;
        SystemCache.isLogined = true;
    }

    /** Registers the account on the OAS server: refused when the name is taken. */
    public void checkAccount(String username, String password) throws OasisSdkException, OasisSdkDataErrorException {
        JSONObject response = post("checkAccount", params("username", username, "password", password));
        if (!ok(response)) {
            throw new OasisSdkDataErrorException(msg(response));
        }
    }

    /** Binds an OAS account (a new name and its password) to the signed-in user: refused when the name is taken. */
    public void bindAccount(String username, String password) throws OasisSdkException, OasisSdkDataErrorException {
        JSONObject response = post("bindAccount", params("username", username, "password", password));
        if (!ok(response)) {
            throw new OasisSdkDataErrorException(msg(response));
        }
    }

    /** Takes up the current user's session again; the link to the server is back when the server accepts it. */
    public void reconnect(CallbackResultForActivity callback) throws OasisSdkException {
        BaseUtils.setReconnecting(true);
        try {
            JSONObject response = post("reconnect", params());
            if (ok(response)) {
                BaseUtils.setNetworkConnected(true);
                if (callback != null) {
                    callback.success(SystemCache.currentUser, "0", "success");
                }
            } else if (callback != null) {
                callback.fail("-1", msg(response));
            }
        } finally {
            BaseUtils.setReconnecting(false);
        }
    }

    /** A page of the users recently logged in, with their roles, as a RecentUserList. */
    public void getRecentUsers(int page, final CallbackResultForActivity callback) {
        OasisSdkHttpClient.post(url("recentUsers"), params("page", String.valueOf(page)), new OasisSdkHttpClient.Callback() {
            public void onSuccess(String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    if (ok(response)) {
                        callback.success(parseRecentUsers(response), "0", "success");
                    } else {
                        callback.fail("-1", msg(response));
                    }
                } catch (JSONException e) {
                    callback.exception(new OasisSdkException(e.getMessage()));
                }
            }

            public void onFailure(VolleyError volleyError) {
                callback.exception(new OasisSdkException(volleyError.getMessage()));
            }
        });
    }

    private static RecentUserList parseRecentUsers(JSONObject response) throws JSONException {
        RecentUserList list = new RecentUserList();
        list.page = response.getInt("page");
        list.pageSize = response.getInt("pageSize");
        list.pageCount = response.getInt("pageCount");
        list.recentUser = new ArrayList<RecentUser>();
        JSONArray users = response.getJSONArray("recentUser");
        for (int i = 0; i < users.length(); i++) {
            JSONObject json = users.getJSONObject(i);
            RecentUser user = new RecentUser();
            user.username = json.optString("username");
            user.uid = json.optString("uid");
            user.third_uid = json.optString("third_uid");
            user.platform = json.optString("platform");
            user.oasnickname = json.optString("oasnickname");
            user.loginType = json.optInt("loginType");
            user.time = json.optString("time");
            user.list = new ArrayList<RecentUserGameInfo>();
            JSONArray roles = json.optJSONArray("list");
            for (int j = 0; roles != null && j < roles.length(); j++) {
                JSONObject role = roles.getJSONObject(j);
                RecentUserGameInfo info = new RecentUserGameInfo();
                info.serverId = role.optString("serverId");
                info.serverName = role.optString("serverName");
                info.roleId = role.optString("roleId");
                info.roleName = role.optString("roleName");
                info.level = role.optString("level");
                user.list.add(info);
            }
            list.recentUser.add(user);
        }
        return list;
    }

    /** Loads the products the server sells into SystemCache.payInfoList; the callback may be null. */
    public static void loadPayInfo(CallbackResultForActivity callback) {
        try {
            JSONObject response = post("payInfo", params());
            if (ok(response)) {
                List list = JsonParser.parseObjectList(response.getString("pay_info"), new PayInfoList());
                SystemCache.payInfoList = list;
                if (callback != null) {
                    callback.success(list, "0", "success");
                }
            } else if (callback != null) {
                callback.fail("-1", msg(response));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.exception(e);
            }
        }
    }

    /**
     * Sends a Google purchase (its data and signature) to be checked and delivered: the server's delivery code
     * (GoogleBillingUtils.DELIVERED, REFUSED, DELIVERED_BEFORE), 0 when it gives none.
     */
    public static int checkPurchase(Purchase purchase) throws OasisSdkException {
        JSONObject response = post("checkPurchase", params("purchase_data", purchase.getOriginalJson(),
                "signature", purchase.getSignature()));
        return ok(response) ? response.optInt("code") : 0;
    }

    /** Creates the OAS order for the product; null when the server refuses it. */
    public static String createOrder(String productId, String ext) throws OasisSdkException {
        JSONObject response = post("createOrder", params("product_id", productId, "ext", ext));
        return ok(response) ? response.optString("order_id") : null;
    }

    public static void loadValueCache() throws OasisSdkException {
        try {
            Map<String, String> values = JsonParser.parseStringMap(post("valueCache", params()).toString(), "values");
            if (values != null) {
                SystemCache.valueCache = values;
            }
        } catch (JSONException e) {
            throw new OasisSdkException(e.getMessage());
        }
    }

    /** Sends the pending reports; those the server took are no longer pending. The callback may be null. */
    public static synchronized void sendPendingRequest(CallbackResultForActivity callback) {
        List<ReportInfo> reports = ReportUtils.pending();
        try {
            if (!reports.isEmpty()) {
                JSONArray events = new JSONArray();
                for (ReportInfo info : reports) {
                    events.put(ReportUtils.toJson(info));
                }
                JSONObject response = post("report", params("events", events.toString()));
                if (!ok(response)) {
                    if (callback != null) {
                        callback.fail("-1", msg(response));
                    }
                    return;
                }
                ReportUtils.sent(reports);
            }
            if (callback != null) {
                callback.success(null, "0", "success");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.exception(e);
            }
        }
    }

    /** Asks whether reports may be sent ("isreport": "Y" or "N"). */
    public static void prepareReport() throws OasisSdkException {
        JSONObject response = post("prepareReport", params());
        if (ok(response)) {
            PhoneInfo.instance().setTrackAble(!"N".equals(response.optString("isreport")));
        }
    }

    /** Takes the server's switches for this game into SystemCache.controlInfo. */
    public static void syncData() throws OasisSdkException {
        JSONObject response = post("syncData", params());
        try {
            if (ok(response) && response.has("control")) {
                JsonParser.populateFromJson(response.getJSONObject("control").toString(), SystemCache.controlInfo);
            }
        } catch (JSONException e) {
            throw new OasisSdkException(e.getMessage());
        }
    }

    /** Whether the server takes this data for a test ("true" or "false"). */
    public static String checkTest(String data) throws OasisSdkException {
        return post("checkTest", params("data", data)).optString("test");
    }

    /** The kinds of customer-service question, as a list of QuestionType. */
    public void getQuestionType(CallbackResultForActivity callback) {
        OasisSdkHttpClient.post(url("questionType"), params(), new QuestionTypeCallback(callback));
    }

    /** Sends a question; the callback gets its qid. */
    public void submitQuestion(String tid, String content, CallbackResultForActivity callback) {
        OasisSdkHttpClient.post(url("submitQuestion"), params("tid", tid, "content", content), new SubmitQuestionCallback(callback));
    }

    /** The user's questions and their replies, as a list of QuestionInfoLog. */
    public void getQuestionLog(CallbackResultForActivity callback) {
        OasisSdkHttpClient.post(url("questionLog"), params(), new QuestionLogCallback(callback));
    }

    /** Sends this device's push token (RegistrationIntentService). */
    public static void sendPushToken(String pushToken) throws OasisSdkException {
        post("pushToken", params("push_token", pushToken));
    }
}
