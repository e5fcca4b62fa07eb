/*
 * Singleton marketing module that builds its helper set from config and then fans out every
 * callback. initialize reads the "adapters" name list. For each name it loads the matching
 * helper's getInstance by reflection, initializes it with the config object stored under that
 * name, and registers it. Each lifecycle, user, trace, referrer and network callback then loops
 * over the registered helpers. Before initialize runs, or if the first helper fails, the map is
 * empty and these callbacks do nothing.
 */
package com.obterex.sdk.marketing;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexMarketing extends BaseModule {
    private static final String LOG_TAG = "ObterexMarketing";

    private static final ObterexMarketing instance = new ObterexMarketing();

    /**
     * Keyed by the lowercased adapter name. A name listed twice is initialized again and its entry
     * is replaced.
     */
    private Map<String, BaseMarketingHelper> marketingHelpers = new HashMap<>();

    private ObterexMarketing() {
    }

    public static ObterexMarketing getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {

        try{
            // A missing "adapters" array throws here and lands in the catch. No helper is
            // registered and moduleInitialized stays unset.
            JSONArray marketingAdapters = config.getJSONArray("adapters");

            for (int i = 0; i < marketingAdapters.length(); i++) {
                // The same lowercased name is used as the config key. Adapter "Adjust" therefore
                // needs a config key "adjust".
                String helperName = marketingAdapters.getString(i).toLowerCase();

                JSONObject helperConfig = config.getJSONObject(helperName);

                BaseMarketingHelper helper4Init = getHelper(helperName);
                helper4Init.initialize(helperConfig);

                // A helper is registered only after its initialize returns. If a later helper
                // fails, the loop stops, but the helpers registered before it stay active.
                marketingHelpers.put(helperName, helper4Init);
                
            }
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Enabled helpers: " + marketingHelpers.keySet());
            // This is reached only when every listed helper loaded and initialized without an
            // exception.
            moduleInitialized = true;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Marketing Module initialize failed");
        }
    }

    /**
     * Builds a fully qualified class name from the adapter name. For example, "adjust" becomes
     * com.obterex.sdk.marketing.adjust.ObterexAdjustHelper. An empty name fails at charAt(0). A
     * class that is not a BaseMarketingHelper fails at the cast. Both failures are caught by
     * initialize.
     */
    private BaseMarketingHelper getHelper(String helperName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        helperName = helperName.toLowerCase();
        return (BaseMarketingHelper) ReflectionUtils.invokeStaticMethod(String.format("com.obterex.sdk.marketing.%s.Obterex%c%sHelper",
                helperName, Character.toUpperCase(helperName.charAt(0)), helperName.substring(1)),
                "getInstance", null);
    }

    @Override
    public void onTraceData(String eventName, JSONObject traceData,
                            int whichDataChannel) {
        // HashMap gives no fixed order, so helpers receive events in no set sequence. An exception
        // from one helper stops the helpers after it and reaches the caller. The other forwarding
        // methods below share this behaviour.
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onTraceData(eventName,traceData, whichDataChannel);
        }
    }

    @Override
    public void onSessionStart() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onSessionStart();
        }
    }

    /**
     * The misspelled name must match BaseModule's method for the override to compile.
     */
    @Override
    public void onSesseionEnd() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onSesseionEnd();
        }
    }

    @Override
    public void onStart() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onStart();
        }
    }

    @Override
    public void onStop() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onStop();
        }
    }

    @Override
    public void onPause() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onPause();
        }
    }

    @Override
    public void onResume() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onDestroy();
        }
    }

    @Override
    public void onUserLogin(String userId) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onUserLogin(userId);
        }
    }

    @Override
    public void onUserInfoUpdate(UserInfo userInfo) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onUserInfoUpdate(userInfo);
        }
    }

    @Override
    public void onUserLogout() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onUserLogout();
        }
    }

    @Override
    public void onNewUser(String userId) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onNewUser(userId);
        }
    }

    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onInstallReferrerReceiver(context, intent);
        }
    }

    @Override
    public void netWorkConnection(boolean isOnline) {
        // This is logged even when no helper is registered.
        LogUtil.terminal(LogUtil.LogType.d, null, "network_change", "onNetWorkConnect-market");
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).netWorkConnection(isOnline);
        }
    }
}
