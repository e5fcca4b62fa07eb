/*
 * Stand-in for the ThinkingData Android SDK (not served from any registry reached here): a small client that
 * sends each track and user_* call at once as one JSON object, POSTed to the server url given to sharedInstance
 * (the stand-in server's /ta endpoint). Auto-tracking sends ta_app_install (once per install) and ta_app_start
 * when it is enabled; the other auto-track types are only kept. Date values are sent as "yyyy-MM-dd HH:mm:ss.SSS".
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<String, ThinkingAnalyticsSDK>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    private final Context context;
    private final String appId;
    private final String serverUrl;
    private String distinctId;
    private String accountId;
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String url) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context, appId, url);
            instances.put(appId, instance);
        }
        return instance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        SharedPreferences store = context.getSharedPreferences("thinkingdata_" + appId, Context.MODE_PRIVATE);
        if (types.contains(AutoTrackEventType.APP_INSTALL) && !store.getBoolean("installed", false)) {
            store.edit().putBoolean("installed", true).apply();
            track("ta_app_install", null, new Date());
        }
        if (types.contains(AutoTrackEventType.APP_START)) {
            track("ta_app_start", null, new Date());
        }
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties, new Date());
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties, new Date());
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, properties, new Date());
    }

    public void track(String eventName, JSONObject properties, Date time) {
        JSONObject all = merge(new JSONObject(), superProperties);
        send("track", eventName, merge(all, properties), time);
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        if (from != null) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    Object value = from.get(key);
                    into.put(key, value instanceof Date ? format((Date) value) : value);
                } catch (JSONException e) {
                    Log.w(TAG, "property " + key + " dropped: " + e);
                }
            }
        }
        return into;
    }

    private static String format(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time);
    }

    private void send(String type, String eventName, JSONObject properties, Date time) {
        final JSONObject data = new JSONObject();
        try {
            data.put("#type", type);
            if (eventName != null) {
                data.put("#event_name", eventName);
            }
            data.put("#time", format(time));
            data.put("#distinct_id", distinctId);
            data.put("#account_id", accountId);
            data.put("#app_id", appId);
            data.put("properties", merge(new JSONObject(), properties));
        } catch (JSONException e) {
            Log.w(TAG, type + " dropped: " + e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    Log.d(TAG, "sent " + data + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "sending failed: " + e);
                }
            }
        });
    }
}
