/*
 * Stand-in for the Facebook SDK 4.x (the vendor's SDK, app and Graph API can't be had here): it keeps the app id and
 * reads the local Graph data, stubs/server/standin/facebook_graph.json (class path /standin/facebook_graph.json):
 * the users, the game friends and the invitable friends of each. The user signed in on this device (the Facebook
 * app's account) is the file's first user unless setLocalUser, a stand-in switch for tests and scripts, names another.
 */
package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FacebookSdk {
    private static String applicationId;
    private static JSONArray users;
    private static String localUser;

    private FacebookSdk() {
    }

    public static String getSdkVersion() {
        return "4.x stand-in";
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        try (InputStream in = FacebookSdk.class.getResourceAsStream("/standin/facebook_graph.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            users = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("users");
        } catch (Exception e) {
            throw new FacebookException("Graph data not readable: " + e);
        }
    }

    /** Stand-in switch: the Graph user the Facebook app on this device is signed in with. */
    public static void setLocalUser(String userId) {
        localUser = userId;
    }

    public static String getLocalUserId() {
        return localUser != null ? localUser : users.optJSONObject(0).optString("id");
    }

    /** The Graph's user with that id, or null. */
    public static JSONObject getUser(String id) {
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("id").equals(id)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }
}
