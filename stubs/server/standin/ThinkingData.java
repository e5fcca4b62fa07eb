// Stand-in for the ThinkingData receiver (ta_server_url): POST /ta takes one JSON event or user_* call,
// checks it names an app id and a type, keeps it and prints one line.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingData {
    /** Every call the receiver accepted, as received, in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/ta", StandInServer.wrap(ex -> {
            String body = new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject data;
            try {
                data = JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                System.out.println("TA rejected: not a JSON object: " + body);
                StandInServer.reply(ex, 400, "not a JSON object");
                return;
            }
            if (!data.has("#app_id") || !data.has("#type")) {
                System.out.println("TA rejected: no #app_id or #type: " + body);
                StandInServer.reply(ex, 400, "no #app_id or #type");
                return;
            }
            received.add(body);
            JsonElement name = data.get("#event_name");
            System.out.println("TA " + data.get("#type").getAsString() + (name == null ? "" : " " + name.getAsString()) + " " + body);
            StandInServer.reply(ex, 200, "{\"code\":0}");
        }));
    }
}
