// Stand-in for the maker's passport server (client_api.php, server_api.php), used for local runs and tests:
// accounts, sessions and bindings kept in memory. Not the real service: the FP signature is not checked and no
// mail is sent; only the methods ObterexAccount, ObterexSession and the Facebook helper call are answered.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static standin.StandInServer.parseQuery;
import static standin.StandInServer.readAll;
import static standin.StandInServer.reply;

final class Passport {
    private static final long SESSION_SECONDS = 30L * 24 * 3600;

    private static final class Account {
        final String fpid;
        final long createdTs = System.currentTimeMillis() / 1000;
        String email;
        String password;
        final Set<String> bound = new TreeSet<>();   // "email" and the social types ("fb", "google", ...)

        Account(String fpid) {
            this.fpid = fpid;
        }
    }

    /** A passport error: answered as {"status":0,"error":code}. */
    private static final class Fail extends Exception {
        final int code;

        Fail(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();   // fpid -> account
    private final Map<String, String> guids = new HashMap<>();       // device guid -> fpid
    private final Map<String, String> emails = new HashMap<>();      // email -> fpid
    private final Map<String, String> socials = new HashMap<>();     // social_type:platform_id -> fpid
    private final Map<String, String> sessions = new HashMap<>();    // session_key -> fpid
    private final Map<String, Long> expiries = new HashMap<>();      // session_key -> expiry (seconds)
    private long nextFpid = 100001;

    static void register(HttpServer server) {
        Passport passport = new Passport();
        server.createContext("/client_api.php", StandInServer.wrap(ex -> passport.answer(ex, true)));
        server.createContext("/server_api.php", StandInServer.wrap(ex -> passport.answer(ex, false)));
    }

    private synchronized void answer(HttpExchange ex, boolean client) throws Exception {
        Map<String, String> f = parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String method = String.valueOf(f.get("method"));
        JsonObject out = new JsonObject();
        try {
            JsonObject data = client ? clientApi(method, f) : serverApi(method, f);
            out.addProperty("status", 1);
            out.add("data", data);
            System.out.println("PASSPORT " + method + " -> " + data);
        } catch (Fail e) {
            out.addProperty("status", 0);
            out.addProperty("error", e.code);
            System.out.println("PASSPORT " + method + " -> error " + e.code);
        }
        reply(ex, 200, out.toString());
    }

    private JsonObject serverApi(String method, Map<String, String> f) throws Fail {
        if (!"check_session".equals(method)) {
            throw new Fail(9999);
        }
        Account account = sessionAccount(f);
        JsonObject data = new JsonObject();
        data.addProperty("fpid", account.fpid);
        data.addProperty("expire_in", expiries.get(f.get("session_key")) - now());
        return data;
    }

    private JsonObject clientApi(String method, Map<String, String> f) throws Fail {
        switch (method) {
            case "express_signin": {
                String guid = f.get("guid");
                if (empty(guid)) throw new Fail(1106);
                boolean isNew = !guids.containsKey(guid);
                if (isNew) guids.put(guid, create().fpid);
                return login(accounts.get(guids.get(guid)), isNew);
            }
            case "signin": {
                Account account = accounts.get(emails.get(f.get("email")));
                if (account == null) throw new Fail(1110);
                if (!account.password.equals(f.get("password"))) throw new Fail(1105);
                return login(account, false);
            }
            case "register": {
                checkNewEmail(f.get("email"), f.get("password"));
                return login(setEmail(create(), f.get("email"), f.get("password")), true);
            }
            case "login_with_sns": {
                String key = socialKey(f);
                boolean isNew = !socials.containsKey(key);
                if (isNew) {
                    Account account = create();
                    account.bound.add(f.get("social_type"));
                    socials.put(key, account.fpid);
                }
                return login(accounts.get(socials.get(key)), isNew);
            }
            case "bind": {
                Account account = sessionAccount(f);
                if (f.containsKey("email")) {
                    Account owner = accounts.get(emails.get(f.get("email")));
                    if (owner != null) {   // the email's own account: the client tells same from other fpid
                        if (!owner.password.equals(f.get("password"))) throw new Fail(1105);
                        return login(owner, false);
                    }
                    if (account.email != null) throw new Fail(1109);
                    checkNewEmail(f.get("email"), f.get("password"));
                    return login(setEmail(account, f.get("email"), f.get("password")), false);
                }
                String key = socialKey(f);
                if (socials.containsKey(key)) return login(accounts.get(socials.get(key)), false);
                if (account.bound.contains(f.get("social_type"))) throw new Fail(1109);
                account.bound.add(f.get("social_type"));
                socials.put(key, account.fpid);
                return login(account, false);
            }
            case "reset_password": {
                if (!emails.containsKey(f.get("email"))) throw new Fail(1110);
                System.out.println("PASSPORT reset_password: a reset link would be mailed to " + f.get("email"));
                JsonObject data = new JsonObject();
                data.addProperty("email", f.get("email"));
                return data;
            }
            case "change_password": {
                Account account = sessionAccount(f);
                String newPassword = String.valueOf(f.get("new_password"));
                if (account.email == null) throw new Fail(1118);
                if (!account.password.equals(f.get("password"))) throw new Fail(1105);
                if (newPassword.length() < 6) throw new Fail(1112);
                if (newPassword.equals(account.password)) throw new Fail(1116);
                account.password = newPassword;
                JsonObject data = new JsonObject();
                data.addProperty("fpid", account.fpid);
                return data;
            }
            case "bound_list": {
                JsonArray bound = new JsonArray();
                sessionAccount(f).bound.forEach(bound::add);
                JsonObject data = new JsonObject();
                data.add("bound", bound);
                return data;
            }
            case "social_to_fpid": {
                // the Facebook helper asks with its business type; bindings are kept under the login type "fb"
                String type = String.valueOf(f.get("social_type")).replace("-business", "");
                JsonObject ids = new JsonObject();
                for (String id : String.valueOf(f.get("social_ids")).split(",")) {
                    String fpid = socials.get(type + ":" + id.trim());
                    if (fpid != null) ids.addProperty(id.trim(), fpid);
                }
                JsonObject data = new JsonObject();
                data.add("social_ids", ids);
                return data;
            }
            default:
                throw new Fail(9999);
        }
    }

    private Account create() {
        Account account = new Account(String.valueOf(nextFpid++));
        accounts.put(account.fpid, account);
        return account;
    }

    private void checkNewEmail(String email, String password) throws Fail {
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1104);
        if (email.length() > 100) throw new Fail(1126);
        if (password == null || password.length() < 6) throw new Fail(1112);
        if (emails.containsKey(email)) throw new Fail(1107);
    }

    private Account setEmail(Account account, String email, String password) {
        account.email = email;
        account.password = password;
        account.bound.add("email");
        emails.put(email, account.fpid);
        return account;
    }

    private String socialKey(Map<String, String> f) throws Fail {
        if (empty(f.get("platform_id"))) throw new Fail(1123);
        if (empty(f.get("social_type"))) throw new Fail(1132);
        return f.get("social_type") + ":" + f.get("platform_id");
    }

    private Account sessionAccount(Map<String, String> f) throws Fail {
        String key = f.get("session_key");
        if (empty(key)) throw new Fail(1127);
        if (!sessions.containsKey(key)) throw new Fail(1128);
        if (expiries.get(key) <= now()) throw new Fail(1129);
        return accounts.get(sessions.get(key));
    }

    /** A new session for the account, in the shape ObterexSession.authenticate reads. */
    private JsonObject login(Account account, boolean isNew) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, account.fpid);
        expiries.put(key, now() + SESSION_SECONDS);
        JsonObject data = new JsonObject();
        data.addProperty("fpid", account.fpid);
        data.addProperty("session_key", key);
        data.addProperty("session_expire_in", SESSION_SECONDS);
        data.addProperty("created_ts", String.valueOf(account.createdTs));
        data.addProperty("is_new", isNew);
        if (account.email != null) data.addProperty("email", account.email);
        return data;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
