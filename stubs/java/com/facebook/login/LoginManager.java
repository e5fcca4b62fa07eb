/*
 * Stand-in for the Facebook SDK's LoginManager (see com.facebook.FacebookSdk): a login signs in the device's local
 * user, who grants the permissions asked for (kept with those granted before), with a new access token; the
 * registered callback hears onSuccess on the main thread. Each login prints one FACEBOOK line.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Collection<String> permissions) {
        String userId = FacebookSdk.getLocalUserId();
        Set<String> granted = new TreeSet<String>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && current.getUserId().equals(userId)) {
            granted.addAll(current.getPermissions());
        }
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId, granted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(FacebookSdk.getUser(userId)));
        System.out.println("FACEBOOK login " + userId + " (" + loginBehavior + ") granted " + granted);
        final FacebookCallback<LoginResult> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> answer.onSuccess(new LoginResult(token)));
    }
}
