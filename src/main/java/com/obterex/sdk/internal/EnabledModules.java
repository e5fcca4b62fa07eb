/*
 * Map from module name to BaseModule that forwards each lifecycle, user, session, payment,
 * tracking and network event to the registered modules. Because it is a ConcurrentHashMap, modules
 * may be added or removed during a dispatch; iteration is weakly consistent, so a module added
 * mid-loop may or may not get that event. Dispatch order follows hash iteration, not insertion
 * order. An exception thrown by one module stops delivery to the remaining modules for that call.
 */
package com.obterex.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.utils.LogUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class EnabledModules extends ConcurrentHashMap<String, BaseModule> {

    public void onNewUser(String uid) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onNewUser(uid);
        }
    }

    public void onUserLogin(String uid) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onUserLogin(uid);
        }
    }

    public void onUserLogout() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onUserLogout();
        }
    }


    /**
     * Only the entry whose key lowercases to "social" is called ("Social" and "SOCIAL" also
     * match), and the loop stops at the first match; if there is no such key, the callback is not
     * passed anywhere.
     */
    public void onSocialLogin(String accountType, ObterexCallback callback) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            if (entry.getKey().toLowerCase().equals("social")) {
                entry.getValue().onSocialLogin(accountType, callback);
                break;
            }
        }
    }

    public void onUserInfoUpdate(UserInfo userInfo) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onUserInfoUpdate(userInfo);
        }
    }

    /**
     * All five arguments go to every module unchanged; this method does not distinguish a success
     * from a failure.
     */
    public void onPayment(String productId, String orderId, String throughCargo, JSONObject data, JSONObject failInfo) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onPayment(productId, orderId, throughCargo, data, failInfo);
        }
    }


    public void onSessionStart() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onSessionStart();
        }
    }

    /**
     * Forwards to each module's onSesseionEnd.
     */
    public void onSessionEnd() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onSesseionEnd();
        }
    }

    /**
     * whichDataChannel is passed through unchanged, and each module decides how to use it.
     */
    public void onTraceData(String eventName, JSONObject properties, int whichDataChannel) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onTraceData(eventName, properties, whichDataChannel);
        }
    }

    public void onStart() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onStart();
        }
    }

    public void onResume() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onResume();
        }
    }

    public void onPause() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onPause();
        }
    }

    public void onStop() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onStop();
        }
    }

    public void onDestroy() {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onInstallReferrerReceiver(Context context, Intent intent) {
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().onInstallReferrerReceiver(context, intent);
        }
    }

    /**
     * Logs the new state first, then forwards it to each module's netWorkConnection.
     */
    public void onNetWorkConnect(final boolean isConnected) {

        LogUtil.terminal(LogUtil.LogType.d, null, "network_change", "onNetWorkConnect-123:" + isConnected);
        Set<Entry<String, BaseModule>> set = entrySet();
        for (Entry<String, BaseModule> entry : set) {
            entry.getValue().netWorkConnection(isConnected);
        }
    }
}
