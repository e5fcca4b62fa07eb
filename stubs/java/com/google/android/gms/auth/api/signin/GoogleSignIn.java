/*
 * Stand-in for Google Sign-In (Play services; Google's sign-in service can't be had here). The sign-in activity is
 * the host's to answer: its result names the local account the player picked, as the extra "authAccount" (its
 * email; "name" is its display name, else the email's local part). getSignedInAccountFromIntent signs that account
 * in with a stable id made from the email, a photo URL, the email if it was requested and an ID token for the
 * requested client id; a result without an account is SIGN_IN_CANCELLED (12501). The signed-in account stays
 * until signOut, as Play services keep it. Each sign-in prints one GOOGLE line.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    static GoogleSignInOptions pendingOptions;
    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("authAccount");
        if (email == null || pendingOptions == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(12501));
        }
        String name = data.getStringExtra("name") != null ? data.getStringExtra("name") : email.substring(0, email.indexOf('@'));
        String id = String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        String idToken = null;
        if (pendingOptions.serverClientId != null) {
            try {
                String claims = new JSONObject().put("iss", "accounts.google.example").put("aud", pendingOptions.serverClientId)
                        .put("sub", id).put("email", email).put("name", name).toString();
                idToken = encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".";
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        lastSignedIn = new GoogleSignInAccount(id, name, pendingOptions.requestEmail ? email : null,
                Uri.parse("https://lh3.googleusercontent.example/a/" + id), idToken);
        pendingOptions = null;
        System.out.println("GOOGLE sign-in " + email + " -> id " + id);
        return new Task<GoogleSignInAccount>(lastSignedIn, null);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
