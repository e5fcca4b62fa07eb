// Stand-in for the maker's payment servers: the Google IAB purchase verification, the third-party
// gateway list (gateways.json) and the web payment page the gateways redirect to. Products: products.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static standin.StandInServer.parseQuery;
import static standin.StandInServer.readAll;
import static standin.StandInServer.reply;
import static standin.StandInServer.wrap;

final class Payment {
    private Payment() {
    }

    static void register(HttpServer server) {
        server.createContext("/payment/googleiab/verify", wrap(Payment::verify));
        server.createContext("/payment/thirdparty/channels", wrap(ex -> channels(ex, server.getAddress().getPort())));
        server.createContext("/payment/thirdparty/pay", wrap(Payment::pay));
    }

    // ---- POST /payment/googleiab/verify: the receipt of a Google Play purchase ----
    private static void verify(HttpExchange ex) throws Exception {
        Map<String, String> form = parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String sku = form.get("product_id");
        JsonObject product = null;
        String why;
        try {
            JsonObject receipt = JsonParser.parseString(form.get("signed_data")).getAsJsonObject();
            product = receipt.has("productId") && receipt.get("productId").getAsString().equals(sku) ? product(sku) : null;
            why = product == null ? "receipt does not name a known product_id " + sku : null;
        } catch (Exception e) {
            why = "signed_data does not parse";
        }
        if (why != null) {
            System.out.println("PAYMENT verify uid=" + form.get("uid") + " product_id=" + sku + " -> status 0 (" + why + ")");
            reply(ex, 200, "{\"status\":0,\"msg\":\"" + why + "\"}");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("real_amount", form.getOrDefault("amount", ""));
        data.addProperty("real_currency", form.getOrDefault("currency_code", ""));
        data.addProperty("virtual_currency", product.get("virtual_currency").getAsString());
        data.addProperty("payment_type", "googleiap");
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.add("data", data);
        System.out.println("PAYMENT verify uid=" + form.get("uid") + " product_id=" + sku + " through_cargo="
                + form.get("through_cargo") + " -> status 1 " + data);
        reply(ex, 200, out.toString());
    }

    private static JsonObject product(String sku) throws Exception {
        JsonArray products = JsonParser.parseString(new String(readAll(Payment.class.getResourceAsStream("products.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement p : products) {
            if (p.getAsJsonObject().get("productId").getAsString().equals(sku)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- GET /payment/thirdparty/channels?appid&uid&api_version[&country_code]: the gateways ----
    private static void channels(HttpExchange ex, int port) throws Exception {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        if (q.get("appid") == null || q.get("uid") == null) {
            System.out.println("PAYMENT channels " + q + " -> status 0 (appid and uid needed)");
            reply(ex, 200, "{\"status\":0}");
            return;
        }
        String channels = new String(readAll(Payment.class.getResourceAsStream("gateways.json")), StandardCharsets.UTF_8)
                .replace("${base}", "http://127.0.0.1:" + port);
        System.out.println("PAYMENT channels appid=" + q.get("appid") + " uid=" + q.get("uid") + " api_version="
                + q.get("api_version") + " country_code=" + q.get("country_code") + " -> status 1");
        reply(ex, 200, "{\"status\":1,\"data\":{\"channels\":" + channels + "}}");
    }

    // ---- GET /payment/thirdparty/pay?appid&uid&channel&through_cargo[&package_id&product_id&dsp]: the pay page ----
    private static void pay(HttpExchange ex) throws Exception {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        System.out.println("PAYMENT pay page " + q);
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            rows.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue().replace("<", "&lt;")).append("</td></tr>");
        }
        byte[] page = ("<html><body><h3>Pay with channel " + q.get("channel") + "</h3><table>" + rows
                + "</table><button>Pay</button></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        ex.getResponseBody().write(page);
    }
}
