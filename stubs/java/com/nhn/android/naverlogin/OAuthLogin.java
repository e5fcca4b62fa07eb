/*
 * Stand-in for the Naver ID login SDK (Naver's login service can't be had here): init keeps the app's client; the
 * login activity signs in the device's local Naver user, stubs/server/standin/naver_user.json (class path
 * /standin/naver_user.json), with a new access token and answers the handler on the main thread (false while init
 * has not been called); requestApi answers the profile API /v1/nid/me for the current token; logout forgets the
 * token. Each login prints one NAVER line.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    private String clientId;
    private String accessToken;

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    /**
     * The activity is unused and no screen opens in this stub, unlike the Naver login SDK, which
     * shows its login activity and answers the handler only after the user finishes it.
     */
    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        final boolean success = clientId != null;
        if (success) {
            accessToken = "AAAA" + UUID.randomUUID().toString().replace("-", "");
            System.out.println("NAVER login for client " + clientId + " -> " + user().optString("id"));
        }
        new Handler(Looper.getMainLooper()).post(() -> handler.run(success));
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    /** Called off the main thread, as the network call it stands for. */
    public String requestApi(Context context, String accessToken, String url) {
        try {
            if (accessToken == null || !accessToken.equals(this.accessToken) || !url.endsWith("/v1/nid/me")) {
                return new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString();
            }
            return new JSONObject().put("resultcode", "00").put("message", "success").put("response", user()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject user() {
        try (InputStream in = OAuthLogin.class.getResourceAsStream("/standin/naver_user.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Naver user data not readable: " + e);
        }
    }
}
