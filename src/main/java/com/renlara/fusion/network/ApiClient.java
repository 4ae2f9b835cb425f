/*
 * Posts JSON requests for init, user creation, orders and game events to a server whose base URL
 * must be set first. Each public method builds a params object with the package, app id and key,
 * adds its own fields and calls post. post runs the request on a new thread and hands the outcome
 * to deliver on the main looper. The only shared state is the base URL on the eager singleton,
 * read when post runs.
 */
package com.renlara.fusion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renlara.fusion.bean.Product;
import com.renlara.fusion.bean.Role;
import com.renlara.fusion.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fusion 服务器的接口：每个请求以 JSON 发往 serverUrl + 接口名，
 * 回复为 {"code":0,"data":{...}}，code 不为 0 时回调 onResult(code, 回复)。回调在主线程上。
 */
public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private String baseUrl;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void init(Context context, String packageId, String appId, String appKey, ApiCallback callback) {
        post("init", params(packageId, appId, appKey), callback);
    }

    public void createUser(Context context, String moduleId, String packageId, String appId, String appKey,
                           String thirdUserId, String thirdToken, String extra, ApiCallback callback) {
        JSONObject params = params(packageId, appId, appKey);
        try {
            // Each put returns the same object, so the chain fills one params object; an exception
            // midway is only printed, and the request still goes out with the keys added so far.
            params.put("moduleId", moduleId).put("thirdUserId", thirdUserId).put("thirdToken", thirdToken).put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("createUser", params, callback);
    }

    public void createOrder(Context context, String packageId, String appId, String appKey, String userId, String extra,
                            Product product, Role role, String productId, ApiCallback callback) {
        JSONObject params = params(packageId, appId, appKey);
        try {
            params.put("userId", userId).put("extra", extra).put("productId", productId).put("role", toJson(role));
            // Without a product the key is left out entirely, whereas a missing role is sent as
            // JSON null.
            if (product != null) {
                params.put("product", new JSONObject().put("id", product.getId()).put("name", product.getName())
                        .put("money", product.getMoney()).put("currency", product.getCurrency()).put("count", product.getCount()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("createOrder", params, callback);
    }

    public void sendGameEvent(Context context, String packageId, String appId, String appKey, String userId,
                              String eventName, Role role, ApiCallback callback) {
        JSONObject params = params(packageId, appId, appKey);
        try {
            params.put("userId", userId).put("eventName", eventName).put("role", toJson(role));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("sendGameEvent", params, callback);
    }

    private JSONObject params(String packageId, String appId, String appKey) {
        JSONObject params = new JSONObject();
        try {
            params.put("packageId", packageId).put("appId", appId).put("appKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns JSONObject.NULL rather than null because put with a null value removes the key
     * instead of storing it.
     */
    private Object toJson(Role role) throws JSONException {
        if (role == null) {
            return JSONObject.NULL;
        }
        return new JSONObject().put("id", role.getId()).put("name", role.getName()).put("grade", role.getGrade())
                .put("serverId", role.getServerId()).put("serverName", role.getServerName());
    }

    private void post(final String api, final JSONObject params, final ApiCallback callback) {
        final String url = baseUrl + api;
        // Each request gets its own thread, so calls may complete in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection or write throws before a status arrives, matching
                // the network-error case of onResult.
                int code = -1;
                JSONObject reply = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                    // A status other than 200 is passed on as the code itself with a null reply,
                    // e.g. 500 reaches onResult(500, null).
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        reply = new JSONObject(read(connection.getInputStream()));
                        // A 200 reply without a numeric code field becomes -1, so only an explicit
                        // code 0 counts as success.
                        code = reply.optInt("code", -1);
                    }
                } catch (Exception e) {
                    Logger.logError(url + ": " + e);
                } finally {
                    if (connection != null) connection.disconnect();
                }
                // Runs after the finally block, so deliver is called once per request whatever
                // happened.
                deliver(code, reply, callback);
            }
        }).start();
    }

    private void deliver(final int code, final JSONObject reply, final ApiCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Code 0 implies a parsed reply, so reply is non-null here; a reply without a data
                // object gives onData null.
                if (code == 0) {
                    callback.onData(reply.optJSONObject("data"));
                } else {
                    callback.onResult(code, reply);
                }
            }
        });
    }

    /**
     * Collects all bytes before decoding, so a UTF-8 character split across two 4096-byte reads is
     * still decoded correctly.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
