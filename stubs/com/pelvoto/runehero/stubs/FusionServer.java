/*
 * Stand-in for the Fusion server (the game's server, not rebuilt here): a small HTTP server on 127.0.0.1 that
 * answers what com.renlara.fusion.network.ApiClient sends (init, createUser, createOrder, sendGameEvent) in the
 * {"code":0,"data":{...}} form, computed from the request. It keeps the users, orders and game events it got, and
 * serves any file under /files/ with Range support for the update download.
 */
package com.pelvoto.runehero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionServer {
    public static final int PORT = 18765;
    private final HttpServer server;
    private final Map<String, String> users = new HashMap<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject updateInfo = new JSONObject().put("updateWay", 0);

    public FusionServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/fusion/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String api = exchange.getRequestURI().getPath().substring("/fusion/".length());
                    JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), "UTF-8"));
                    JSONObject data = answer(api, request);
                    send(exchange, 200, (data == null ? new JSONObject().put("code", 404).put("message", "unknown api " + api)
                            : new JSONObject().put("code", 0).put("data", data)).toString().getBytes("UTF-8"), null);
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e).getBytes("UTF-8"), null);
                }
            }
        });
        server.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                if (body == null) {
                    send(exchange, 404, new byte[0], null);
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range == null) {
                    send(exchange, 200, body, null);
                    return;
                }
                String[] bounds = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1]), body.length - 1) : body.length - 1;
                byte[] part = new byte[to - from + 1];
                System.arraycopy(body, from, part, 0, part.length);
                send(exchange, 206, part, "bytes " + from + "-" + to + "/" + body.length);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next init answers with this update offer. */
    public void offerUpdate(int updateWay, String versionName, String fileName, byte[] apk) throws Exception {
        files.put("/files/" + fileName, apk);
        updateInfo = new JSONObject().put("updateWay", updateWay).put("versionName", versionName)
                .put("updatePath", "http://127.0.0.1:" + PORT + "/files/" + fileName);
    }

    public synchronized String userIdOf(String thirdUserId) {
        return users.get(thirdUserId);
    }

    private synchronized JSONObject answer(String api, JSONObject request) throws Exception {
        if ("init".equals(api)) {
            return new JSONObject().put("updateInfo", updateInfo).put("configInfo",
                    new JSONArray().put(new JSONObject().put("moduleName", "mock").put("appId", request.getString("appId"))));
        } else if ("createUser".equals(api)) {
            String thirdUserId = request.getString("thirdUserId");
            if (!users.containsKey(thirdUserId)) {
                users.put(thirdUserId, String.valueOf(100000 + users.size() + 1));
            }
            return new JSONObject().put("userId", users.get(thirdUserId)).put("thirdUserId", thirdUserId)
                    .put("thirdToken", request.getString("thirdToken"));
        } else if ("createOrder".equals(api)) {
            orders.add(request);
            String transactionId = request.getString("appId") + "-" + (orders.size());
            return new JSONObject().put("transactionId", transactionId).put("channelResponse", request.optString("extra"));
        } else if ("sendGameEvent".equals(api)) {
            events.add(request);
            return new JSONObject();
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentRange) throws IOException {
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
