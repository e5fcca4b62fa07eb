/*
 * Stand-in for the Facebook SDK's GraphRequest (see FacebookSdk): answers the Graph paths the game asks for from the
 * local Graph data, for the token's user: "me" (the requested fields), "me/friends" (the game friends, listed only
 * with the user_friends permission, as the Graph does) and "me/invitable_friends". The answer comes on the main
 * thread; each request prints one FACEBOOK line.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /**
     * The httpMethod argument is ignored and every path is answered as a read, whereas the
     * Facebook SDK's GraphRequest sends the request with that method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.replaceFirst("^/", "");
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, response ->
                callback.onCompleted(response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built on the main thread inside the posted task, while the Facebook SDK
        // runs the request off the main thread and only calls back on it.
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response;
            try {
                response = new GraphResponse(answer(), null);
                System.out.println("FACEBOOK graph GET /" + graphPath + " -> " + response.getJSONObject());
            } catch (FacebookException | JSONException e) {
                response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
                System.out.println("FACEBOOK graph GET /" + graphPath + " -> " + response.getError());
            }
            callback.onCompleted(response);
        });
    }

    private JSONObject answer() throws JSONException {
        if (accessToken == null || accessToken.isExpired()) {
            throw new FacebookException("(#190) An active access token must be used");
        }
        JSONObject me = FacebookSdk.getUser(accessToken.getUserId());
        String fields = parameters.getString("fields", "id,name");
        JSONArray data = new JSONArray();
        switch (graphPath) {
            case "me":
                return fields(me, fields);
            case "me/friends":
                JSONArray friends = accessToken.getPermissions().contains("user_friends") ? me.getJSONArray("friends") : new JSONArray();
                for (int i = 0; i < friends.length(); i++) {
                    data.put(fields(FacebookSdk.getUser(friends.getString(i)), fields));
                }
                break;
            case "me/invitable_friends":
                JSONArray invitable = me.getJSONArray("invitable_friends");
                for (int i = 0; i < invitable.length(); i++) {
                    // Ignores the requested fields: each invitable friend always gets id, name and
                    // picture, while the Graph API returns the fields asked for.
                    data.put(fields(invitable.getJSONObject(i), "id,name,picture"));
                }
                break;
            default:
                throw new FacebookException("(#803) Unknown path /" + graphPath);
        }
        return new JSONObject().put("data", data);
    }

    /** The requested fields of a user; the picture as the Graph gives it, {"data":{"url":...}}. */
    private static JSONObject fields(JSONObject user, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields.split(",")) {
            if (user.has(field)) {
                out.put(field, field.equals("picture") ? new JSONObject().put("data", new JSONObject().put("url", user.get(field))) : user.get(field));
            }
        }
        return out;
    }
}
