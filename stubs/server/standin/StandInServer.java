// Stand-in for the maker's servers (config, log collector), used for local runs and tests.
// Not a real server: no hardening, only what the SDK needs to talk to.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    static final String GAME_ID = "2001";
    static final String GAME_KEY = "obterex2001key16";

    /** Every event line the log collector accepted, as received, in order. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final boolean status0;
    private final String configTemplate;

    private StandInServer(int port, boolean status0) throws IOException {
        this.status0 = status0;
        this.configTemplate = new String(readAll(StandInServer.class.getResourceAsStream("config_set.json")),
                StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        // One line per endpoint; "/" catches everything else with a 404.
        server.createContext("/api/config", wrap(this::config));
        server.createContext("/log", wrap(this::log));
        ThinkingData.register(server);
        Passport.register(server);
        Payment.register(server);
        server.createContext("/", wrap(ex -> reply(ex, 404, "not found")));
        server.start();
    }

    public static StandInServer start(int port, boolean status0) {
        try { return new StandInServer(port, status0); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        boolean s0 = args.length > 1 && "status0".equals(args[1]);
        StandInServer s = start(Integer.parseInt(args[0]), s0);
        System.out.println("StandInServer listening on " + s.port());
    }

    // ---- POST /api/config ----
    private void config(HttpExchange ex) throws Exception {
        Map<String, String> form = parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String gameId = form.get("game_id");
        String env = form.get("environment");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String why = null;
        if (status0) {
            why = "status0 mode";
        } else if (!GAME_ID.equals(gameId)) {
            why = "unknown game_id " + gameId;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String v : new TreeMap<>(form).values()) sb.append(v).append('#');
            String expected = "FP " + GAME_ID + ":" + md5(sb.append(GAME_KEY).toString());
            if (auth == null || !auth.trim().equalsIgnoreCase(expected)) why = "bad signature (Authorization: " + auth + ")";
        }
        if (why != null) {
            System.out.println("CONFIG game_id=" + gameId + " environment=" + env + " -> status 0 (" + why + ")");
            reply(ex, 200, "{\"status\":0}");
            return;
        }
        String plain = configTemplate.replace("${base}", "http://127.0.0.1:" + port());
        // the scheme of DeviceUtils.decryptAES: AES/ECB/PKCS5Padding, key = the game key's UTF-8 bytes, Base64 text
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GAME_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String cipher = Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.addProperty("ts", System.currentTimeMillis());
        out.addProperty("config_set", cipher);
        System.out.println("CONFIG game_id=" + gameId + " environment=" + env + " -> status 1");
        reply(ex, 200, out.toString());
    }

    // ---- POST /log (BI and RUM) ----
    private void log(HttpExchange ex) throws Exception {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String tag = q.get("tag") == null ? "" : q.get("tag");
        boolean bi = tag.endsWith(".core") || tag.endsWith(".custom");
        JsonObject cfg = JsonParser.parseString(configTemplate).getAsJsonObject();
        String key = bi ? cfg.getAsJsonObject("bi").get("bi_app_key").getAsString()
                : cfg.getAsJsonObject("rum").get("rum_app_key").getAsString();
        String expected = md5(tag + ":" + q.get("timestamp") + ":" + key);
        if (!expected.equalsIgnoreCase(q.get("signature"))) {
            System.out.println("LOG rejected " + tag + " bad signature");
            reply(ex, 403, "bad signature");
            return;
        }
        for (String line : body.split("\n")) {
            if (line.trim().isEmpty()) continue;
            events.add(line);
            String name = "?";
            try {
                JsonElement e = JsonParser.parseString(line).getAsJsonObject().get("event");
                if (e != null) name = e.getAsString();
            } catch (Exception ignored) { /* not JSON: print the line anyway */ }
            System.out.println((bi ? "BI " : "RUM ") + tag + " " + name + " " + line);
        }
        reply(ex, 200, "ok");
    }

    // ---- helpers ----
    interface Handler { void handle(HttpExchange ex) throws Exception; }

    static HttpHandler wrap(Handler h) {
        return ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())
                        && !"/".equals(ex.getHttpContext().getPath())) {
                    reply(ex, 404, "not found");
                } else {
                    h.handle(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try { reply(ex, 500, "error"); } catch (Exception ignored) { }
            } finally {
                ex.close();
            }
        };
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static Map<String, String> parseQuery(String s) throws IOException {
        Map<String, String> m = new TreeMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
