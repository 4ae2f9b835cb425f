/*
 * Stand-in for the OAS server (the OAS platform's sign-in, billing and reporting service, not rebuilt here): a small
 * HTTP server on 127.0.0.1 that answers what com.lannorio.sdk.base.service.HttpService sends, form POSTs to
 * /oas/<call>, with JSON {"status":"ok",...} or {"status":"fail","msg":...}, computed from the request: the accounts
 * it registered, the sessions and logins it gave, the orders it created and the Google purchases it delivered, the
 * reports and questions it received.
 */
package com.pelvoto.runehero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OasServer {
    public static final int PORT = 18766;
    private static final int PAGE_SIZE = 5;
    private final HttpServer server;
    /** name (or platform:id for Facebook and Google) -> {uid, password} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** token -> uid */
    private final Map<String, String> sessions = new HashMap<>();
    /** uid -> {username, platform, third_uid} */
    private final Map<String, String[]> users = new HashMap<>();
    /** uids, the latest login first */
    private final List<String> logins = new ArrayList<>();
    /** the products sold: id -> price in USD */
    public final Map<String, String> products = new LinkedHashMap<>();
    public final Map<String, String> values = new LinkedHashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> reconnects = new ArrayList<>();
    private final List<Map<String, String>> questions = new ArrayList<>();
    /** uid -> the game roles it was signed in with (serverId, roleId) */
    private final Map<String, JSONArray> roles = new HashMap<>();
    public String menuSwitch = "1";
    /** Google purchases delivered: Google order id -> OAS order id */
    public final Map<String, String> delivered = new HashMap<>();

    public OasServer() throws Exception {
        products.put("gem60", "0.99");
        products.put("gem300", "4.99");
        values.put("notice", "Welcome to Rune Hero");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/oas/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    String call = exchange.getRequestURI().getPath().substring("/oas/".length());
                    body = call.startsWith("page/") ? page(call) : answer(call, BillingServer.params(new String(FusionServer.read(exchange.getRequestBody()), "UTF-8"))).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    body = String.valueOf(e).getBytes("UTF-8");
                }
                boolean page = exchange.getRequestURI().getPath().startsWith("/oas/page/");
                exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", "fail").put("msg", msg);
    }

    private synchronized JSONObject answer(String call, Map<String, String> request) throws Exception {
        String uid = request.get("uid");
        boolean signedIn = uid != null && uid.equals(sessions.get(request.get("token")));
        if (signedIn) {
            noteRole(uid, request);
        }
        if ("checkAccount".equals(call)) {
            String name = request.get("username");
            if (accounts.containsKey(name)) {
                return fail("The account " + name + " is taken.");
            }
            accounts.put(name, new String[]{newUser(name, "oas", ""), request.get("password")});
            return ok();
        } else if ("bindAccount".equals(call)) {
            return bind(signedIn, uid, request);
        } else if ("loginCombine".equals(call)) {
            return login(request);
        } else if ("reconnect".equals(call)) {
            if (!signedIn) {
                return fail("Session expired.");
            }
            reconnects.add(uid);
            return ok();
        } else if ("recentUsers".equals(call)) {
            int page = Integer.parseInt(request.get("page"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, logins.size()); i++) {
                String[] user = users.get(logins.get(i));
                list.put(new JSONObject().put("uid", logins.get(i)).put("username", user[0]).put("platform", user[1])
                        .put("third_uid", user[2]).put("loginType", 2).put("list", roles.containsKey(logins.get(i)) ? roles.get(logins.get(i)) : new JSONArray()));
            }
            return ok().put("page", page).put("pageSize", PAGE_SIZE)
                    .put("pageCount", Math.max(1, (logins.size() + PAGE_SIZE - 1) / PAGE_SIZE)).put("recentUser", list);
        } else if ("payInfo".equals(call)) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> product : products.entrySet()) {
                list.put(new JSONObject().put("product_id", product.getKey()).put("price", product.getValue()).put("currency", "USD"));
            }
            return ok().put("pay_info", list);
        } else if ("createOrder".equals(call)) {
            if (!signedIn) {
                return fail("Not signed in.");
            }
            if (!products.containsKey(request.get("product_id"))) {
                return fail("Unknown product " + request.get("product_id") + ".");
            }
            Map<String, String> order = new HashMap<>(request);
            order.put("order_id", "OAS" + (orders.size() + 1));
            orders.add(order);
            return ok().put("order_id", order.get("order_id"));
        } else if ("checkPurchase".equals(call)) {
            return signedIn ? checkPurchase(uid, new JSONObject(request.get("purchase_data"))) : fail("Not signed in.");
        } else if ("valueCache".equals(call)) {
            return ok().put("values", new JSONObject((Map) values));
        } else if ("report".equals(call)) {
            JSONArray list = new JSONArray(request.get("events"));
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i).put("uid", uid == null ? "" : uid));
            }
            return ok();
        } else if ("prepareReport".equals(call)) {
            return ok().put("isreport", "Y");
        } else if ("syncData".equals(call)) {
            return ok().put("control", new JSONObject().put("og_onoff_control", menuSwitch));
        } else if ("checkTest".equals(call)) {
            return ok().put("test", String.valueOf("test".equals(request.get("data"))));
        } else if ("questionType".equals(call)) {
            return ok().put("question_type", new JSONArray().put(new JSONObject().put("tid", "1").put("name", "Account"))
                    .put(new JSONObject().put("tid", "2").put("name", "Payment")));
        } else if ("submitQuestion".equals(call)) {
            if (!signedIn) {
                return fail("Not signed in.");
            }
            Map<String, String> question = new HashMap<>(request);
            question.put("qid", String.valueOf(questions.size() + 1));
            questions.add(question);
            return ok().put("qid", question.get("qid"));
        } else if ("questionLog".equals(call)) {
            JSONArray list = new JSONArray();
            for (Map<String, String> question : questions) {
                if (question.get("uid").equals(uid)) {
                    list.put(new JSONObject().put("qid", question.get("qid")).put("tid", question.get("tid"))
                            .put("content", question.get("content")));
                }
            }
            return ok().put("question_info", list);
        }
        if ("pushToken".equals(call)) {
            return pushToken(request);
        }
        return fail("Unknown call " + call + ".");
    }

    /** Keeps the push tokens the devices sent. */
    public final List<String> pushTokens = new ArrayList<>();

    private JSONObject pushToken(Map<String, String> request) throws Exception {
        pushTokens.add(request.get("push_token"));
        return ok();
    }

    private JSONObject login(Map<String, String> request) throws Exception {
        String type = request.get("type");
        String platform = request.get("platform");
        String uid;
        if ("1".equals(type)) {
            uid = request.get("uid");
            if (uid == null || !uid.equals(sessions.get(request.get("token")))) {
                return fail("The saved login has expired.");
            }
        } else if ("2".equals(type)) {
            String[] account = accounts.get(request.get("username"));
            if (account == null) {
                return fail("No such account.");
            }
            if (!account[1].equals(request.get("password"))) {
                return fail("Wrong password.");
            }
            uid = account[0];
        } else {
            String key = platform + ":" + thirdId(request);
            if (!accounts.containsKey(key)) {
                accounts.put(key, new String[]{newUser(request.get("nickname"), platform, thirdId(request)), ""});
            }
            uid = accounts.get(key)[0];
        }
        String token = "oastoken-" + uid + "-" + (sessions.size() + 1);
        sessions.put(token, uid);
        logins.remove(uid);
        logins.add(0, uid);
        String[] user = users.get(uid);
        JSONObject answer = ok().put("uid", uid).put("token", token).put("username", user[0]).put("platform", user[1]);
        String chosen = request.get("third_uid");
        if ("3".equals(type) && chosen != null && !chosen.isEmpty() && !chosen.equals(user[2])) {
            answer.put("error", "This " + platform + " account is not the one of the user chosen.");
        }
        return answer;
    }

    /** The Facebook or Google user: Google's is the e-mail sent, Facebook's the one its token was given to (the Facebook stand-in's "fbtoken-<id>"). */
    private static String thirdId(Map<String, String> request) {
        String token = request.get("password");
        return "facebook".equals(request.get("platform")) && token.startsWith("fbtoken-") ? token.substring(8) : request.get("username");
    }

    /** The game role a signed-in request carries (serverid, roleid) is one of its user's. */
    private void noteRole(String uid, Map<String, String> request) throws Exception {
        String roleId = request.get("roleid");
        if (roleId == null || roleId.isEmpty()) {
            return;
        }
        JSONArray list = roles.containsKey(uid) ? roles.get(uid) : new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (roleId.equals(list.getJSONObject(i).getString("roleId"))) {
                return;
            }
        }
        roles.put(uid, list.put(new JSONObject().put("serverId", request.get("serverid")).put("roleId", roleId)));
    }

    /** An OAS name and password for the signed-in user: they log it in from then on. */
    private JSONObject bind(boolean signedIn, String uid, Map<String, String> request) throws Exception {
        if (!signedIn) {
            return fail("Not signed in.");
        }
        if (accounts.containsKey(request.get("username"))) {
            return fail("The account " + request.get("username") + " is taken.");
        }
        accounts.put(request.get("username"), new String[]{uid, request.get("password")});
        return ok();
    }

    /** The OAS web pages: the user agreement and the password reset. */
    private static byte[] page(String call) throws IOException {
        String title = "page/userRule".equals(call) ? "User agreement" : "Reset your password";
        return ("<html><body><h1>" + title + "</h1></body></html>").getBytes("UTF-8");
    }

    /**
     * Checks a Google purchase against the OAS order of its developer payload and delivers it once: 1000000 delivered
     * now, 1000002 delivered before, 1000001 refused (no such order of the user for the purchase's product).
     */
    private JSONObject checkPurchase(String uid, JSONObject purchase) throws Exception {
        String googleOrder = purchase.getString("orderId");
        if (delivered.containsKey(googleOrder)) {
            return ok().put("code", 1000002);
        }
        String sku = purchase.getString("productId");
        for (Map<String, String> order : orders) {
            if (order.get("order_id").equals(purchase.optString("developerPayload")) && uid.equals(order.get("uid"))
                    && order.get("product_id").equals(sku.substring(sku.lastIndexOf('_') + 1))
                    && !delivered.containsValue(order.get("order_id"))) {
                delivered.put(googleOrder, order.get("order_id"));
                return ok().put("code", 1000000);
            }
        }
        return ok().put("code", 1000001);
    }

    private String newUser(String username, String platform, String thirdUid) {
        String uid = String.valueOf(200001 + users.size());
        users.put(uid, new String[]{username, platform, thirdUid});
        return uid;
    }
}
