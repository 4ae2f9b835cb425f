/*
 * Stand-in for the carrier-billing server (api.billing.example / api.acmepay.example, a billing service not rebuilt
 * here): a small HTTP server on 127.0.0.1:18767 that answers the carrier-billing SDK in the JSON that
 * c.mpayments.android.listener.ResponseParser reads, computed from the request and the API key. The SDK is pointed
 * at it by the system property mpayments.server=http://127.0.0.1:18767. Paths (matched by their last parts):
 *   .../packages/?apikey=&mccmnc=          a service's mobile and wallet packages
 *   .../subscription/ID?mcc=&mnc=          a subscription's intervals (ID, or the apikey parameter)
 *   .../subscribe  (apikey, package, ...)  a subscription's instruction: a premium SMS to send
 *   .../transaction/ (apikey, package, mnc, [flow], [transactionid], [msisdn])  a payment's instruction; its flow
 *                                      follows the operator (MNC): 01 PREMIUM (an SMS to send), 02 MSISDN_REQUIRED
 *                                      until a number is given, then SERVICE (a PIN to enter), then INSTRUCTION
 *                                      once the PIN was accepted, 03 ALTERNATIVE (the operator's page at url)
 *   .../pin/ (transactionid, pin)      COMPLETED for the PIN (PIN), else FAILED
 *   .../status/?transactionid=             PENDING, or COMPLETED once a test has called setPaid(id)
 *   .../getall/LOCALE/ANDROID              a locale's strings as flat JSON (de; ae: Arabic, right to left); 204 for a
 *                                      locale it has none for
 * Keys it doesn't know get UNEXISTING_SERVICE (packages, intervals) or FAILED (instructions).
 */
package com.pelvoto.runehero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingServer {
    public static final int PORT = 18767;
    public static final String URL = "http://127.0.0.1:" + PORT;
    /** The one service's API key and the one subscription's id that the stand-in knows. */
    public static final String API_KEY = "runehero-gems";
    public static final String SUBSCRIPTION_ID = "runehero-vip";
    public static final String SHORT_CODE = "8855";
    /** The PIN that the operator "sends" the user of a SERVICE-flow payment. */
    public static final String PIN = "4321";

    private final HttpServer server;
    private final Set<String> transactions = ConcurrentHashMap.newKeySet();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Set<String> pinAccepted = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> strings = new ConcurrentHashMap<String, JSONObject>();

    public BillingServer() throws Exception {
        strings.put("de", new JSONObject().put("pay", "Bezahlen").put("cancel", "Abbrechen"));
        strings.put("ae", new JSONObject().put("right_to_left", "true").put("processing_please_wait", "يرجى الانتظار")
                .put("pay", "ادفع").put("cancel", "إلغاء"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                    params.putAll(params(new String(FusionServer.read(exchange.getRequestBody()), "UTF-8")));
                    JSONObject answer = answer(exchange.getRequestURI().getPath(), params);
                    send(exchange, answer == null ? 204 : 200, answer == null ? new byte[0] : answer.toString().getBytes("UTF-8"));
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    /** Marks a payment or a subscription as paid: its status answers COMPLETED from now on. */
    public void setPaid(String transactionId) {
        paid.add(transactionId);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        String key = p.get("apikey");
        if (path.contains("/getall/")) {
            return strings.get(path.split("/getall/")[1].split("/")[0].toLowerCase());
        } else if (path.contains("/packages")) {
            String mccmnc = p.containsKey("mccmnc") ? p.get("mccmnc") : "";
            if (!API_KEY.equals(key)) {
                return status("UNEXISTING_SERVICE");
            } else if (mccmnc.length() < 5) {
                return status("UNSUPPORTED_MNO");
            }
            return status("PACKAGE_AVAILABLE").put("name", "Rune Hero").put("item", "gems").put("merchant", "Pelvoto")
                    .put("support", "support@pelvoto.example").put("uuid", key + "-" + mccmnc)
                    .put("packages", new JSONArray().put(pack(2, 500, 4.99, "mobile", mccmnc)).put(pack(3, 1200, 9.99, "wallet", mccmnc))
                            .put(pack(1, 100, 0.99, "mobile", mccmnc)).put(pack(4, 250, 2.49, null, mccmnc)));
        } else if (path.contains("/subscription")) {
            String id = key != null ? key : path.substring(path.lastIndexOf('/') + 1);
            if (!SUBSCRIPTION_ID.equals(id)) {
                return status("UNEXISTING_SERVICE");
            }
            return status("SUBSCRIPTION_AVAILABLE").put("name", "Rune Hero VIP").put("currency", "EUR").put("item", "VIP")
                    .put("merchant", "Pelvoto").put("support", "support@pelvoto.example").put("uuid", id + "-" + p.get("mcc") + p.get("mnc"))
                    .put("intervals", new JSONArray().put(interval(13, "ANNUALLY", 39.99)).put(interval(11, "WEEKLY", 1.99))
                            .put(interval(12, "MONTHLY", 4.99)));
        } else if (path.contains("/subscribe") || path.contains("/transaction")) {
            boolean subscription = path.contains("/subscribe");
            if (!(subscription ? SUBSCRIPTION_ID : API_KEY).equals(key)) {
                return status("FAILED").put("message", "unknown service").put("errorMessage", "unknown service");
            }
            String id = p.get("transactionid");
            String mnc = String.valueOf(p.get("mnc"));
            if (id == null || !transactions.contains(id)) {
                if (!subscription && mnc.equals("02") && !p.containsKey("msisdn")) {
                    return status("MSISDN_REQUIRED");
                }
                id = key + "-" + p.get("package") + "-" + (transactions.size() + 1);
                transactions.add(id);
            }
            String flow = p.containsKey("flow") ? p.get("flow") : subscription ? "PREMIUM" : mnc.equals("02")
                    ? (pinAccepted.contains(id) ? "INSTRUCTION" : "SERVICE") : mnc.equals("03") ? "ALTERNATIVE" : "PREMIUM";
            return status("COMPLETED").put("message", flow.equals("INSTRUCTION") ? "Your payment is on its way." : "")
                    .put("url", URL + "/widget/?transactionid=" + id).put("transactionId", id).put("transactionid", id).put("clientid", p.get("clientid"))
                    .put("apikey", key).put("flow", flow).put("shortCode", SHORT_CODE).put("mtShortCode", SHORT_CODE + "1")
                    .put("smsBody", (subscription ? "VIP " : "GEMS ") + id).put("mcc", p.get("mcc")).put("mnc", p.get("mnc"));
        } else if (path.contains("/pin")) {
            String id = p.get("transactionid");
            if (!transactions.contains(id) || !PIN.equals(p.get("pin"))) {
                return status("FAILED").put("errorMessage", "wrong PIN");
            }
            pinAccepted.add(id);
            return status("COMPLETED").put("transactionid", id);
        } else if (path.contains("/status")) {
            String id = p.get("transactionid");
            if (!transactions.contains(id)) {
                return status("FAILED").put("errorMessage", "unknown transaction");
            }
            return status(paid.contains(id) ? "COMPLETED" : "PENDING").put("transactionid", id).put("clientid", p.get("clientid"));
        }
        return status("FAILED").put("errorMessage", "unknown path " + path);
    }

    private static JSONObject status(String status) throws Exception {
        return new JSONObject().put("status", status);
    }

    private static JSONObject pack(int id, int amount, double price, String type, String mccmnc) throws Exception {
        return new JSONObject().put("id", id).put("unit", "gems").put("amount", amount).put("price", price).put("currency", "EUR")
                .put("currencySign", "\u20ac").put("billingType", "PREMIUM").put("keyword", "GEMS" + id).put("shortcode", SHORT_CODE)
                .put("operatorCode", mccmnc).put("type", type == null ? JSONObject.NULL : type);
    }

    private static JSONObject interval(int id, String interval, double price) throws Exception {
        return new JSONObject().put("id", id).put("interval", interval).put("price", price);
    }

    static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && query.length() > 0) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
