/*
 * Abstract base for SDK modules: a subclass must implement initialize from a JSON config and may
 * override any of the empty hooks for login, session, lifecycle, activity result, install
 * referrer, social login, tracking, payment and connectivity events. moduleConfig and
 * moduleInitialized are protected state for subclasses to fill; here only isModuleInitialized
 * reads the flag.
 */
package com.obterex.sdk;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.proguardkeep.Proguard;

import org.json.JSONObject;

public abstract class BaseModule implements Proguard {
    protected JSONObject moduleConfig;
    protected boolean moduleInitialized;

    public abstract void initialize(JSONObject config) throws Exception;

    public String getModuleName() {
        // Every "Obterex" in the simple class name is removed and the rest lowercased; for example
        // a class named ObterexFacebook yields "facebook".
        return getClass().getSimpleName().replaceAll("Obterex", "").toLowerCase();
    }

    public boolean isModuleInitialized() {
        return moduleInitialized;
    }

    public boolean isUserLoginRequired() {
        // Defaults to false; a subclass overrides this and isHelperEnabled to opt in.
        return false;
    }

    public boolean isHelperEnabled(String helperName) {
        return false;
    }

    public void onUserLogin(String fpid) {
    }

    public void onUserInfoUpdate(UserInfo userInfo) {
    }

    public void onUserLogout() {
    }

    public void onSessionStart() {
    }

    public void onSesseionEnd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onInstallReferrerReceiver(Context context, Intent intent) {
    }

    public void onSocialLogin(String accountType, ObterexCallback callback) {
    }

    public void onTraceData(String eventName, JSONObject atributes, int channel) {
    }

    public void onNewUser(String fpid) {
    }

    public void onPayment(String productId, String orderId, String throughCargo, JSONObject data,JSONObject failInfo) {
    }

    public void netWorkConnection(boolean isConnectNet) {
    }

}
