/*
 * Abstract base for per-platform social login helpers: subclasses supply the platform name,
 * JSON-config initialization, login with a callback, logout and a logged-in check, while
 * helperInitialized backs isHelperInitialized.
 */
package com.obterex.sdk.social;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;

import org.json.JSONObject;

public abstract class BaseSocialHelper extends BaseModule {
    protected boolean helperInitialized;
    protected JSONObject helperConfig;

    public abstract String getPlatformName();

    @Override
    public abstract void initialize(JSONObject config) throws Exception;

    public boolean isHelperInitialized() {
        return helperInitialized;
    }

    public abstract void login(ObterexCallback callback);

    public abstract void logout();

    public abstract boolean isUserLoggedIn();
}
