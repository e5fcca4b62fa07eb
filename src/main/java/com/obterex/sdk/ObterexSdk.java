/*
 * Sets up the SDK and hands each call from the game on to whichever feature modules the remote
 * config enables. The launch activity's onCreate records the current activity, registers the
 * lifecycle callbacks and the connectivity receiver; install then reads the game's ids from the
 * ddCommon.json asset and, on a background thread, loads the config and builds one module per
 * config section. Every module is kept in the shared static enabledModules, which the lifecycle
 * callbacks, the game-facing calls and callApi all fan out to. install needs onCreate to have run
 * first, and modules only receive calls once install's config load has succeeded.
 */
package com.obterex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.bi.events.BiKpiSessionEndEvent;
import com.obterex.sdk.bi.events.BiKpiSessionStartEvent;
import com.obterex.sdk.dynamicproxy.ApiAnnotation;
import com.obterex.sdk.internal.CrashCollectionHandler;
import com.obterex.sdk.internal.EnabledModules;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ConfigUtils;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LibIOUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK: start-up, install and the calls the game makes, handed on to the enabled modules.
 */
public class ObterexSdk implements Proguard {
    private static final String LOG_TAG = ObterexSdk.class.getSimpleName();
    private static final String SDK_VERSION = "1.0.0";

    /**
     * Filled only by initializeModules, keyed by each module's getModuleName(); callApi looks
     * modules up by that key, so a module whose name differs from its config section is reached by
     * its own name.
     */
    private static final EnabledModules enabledModules = new EnabledModules();
    /**
     * Set only after the first successful config load has initialized the modules; nothing here
     * sets it back to false.
     */
    private static boolean sdkInstalled;
    private static ObterexLanguage gameLanguage;
    private static List<String> socialTypeList = new ArrayList<String>();
    private static List<String> socialBindList = new ArrayList<String>();
    private static OnReceivePushNotificationListener pushNotificationListener;
    private static OnReceiveMarketingMessageListener marketingListener;
    /**
     * Kept so onActivityDestroyed can unregister the same instance that onCreate registered; a
     * later onCreate overwrites it with a new receiver.
     */
    private static NetWorkCallBackImp netWorkReceiver;

    public enum ObterexLanguage implements Proguard {
        Arabic("ar"), Dutch("nl"), English("en"), French("fr"), German("de"), Indonesian("id"), Italian("it"),
        Japanese("ja"), Korean("ko"), Norwegian("nb"), Polish("pl"), Portuguese("pt"), Russian("ru"),
        SimplifiedChinese("zh_CN"), Spanish("es"), Swedish("sv"), Thai("th"), TraditionalChinese("zh_TW"), Turkish("tr");

        /**
         * What getGameLanguageCode returns, e.g. SimplifiedChinese gives "zh_CN".
         */
        private final String code;

        ObterexLanguage(String code) {
            this.code = code;
        }
    }

    public interface OnInstallSdkListener extends Proguard {
        void onSuccess();

        void onError(ObterexError error);
    }

    public interface OnReceivePushNotificationListener extends Proguard {
        void onReceivePushNotification(String channel, boolean isAppInForeground, String message);

        void onPushRegisterReady(boolean success, String token);

        void onPushNotificationClickBack(String messageExtra);
    }

    public interface OnReceiveMarketingMessageListener extends Proguard {
        void onReceiveMarketingMessage(String channel, String message, String param);
    }

    /**
     * Forwards the launch activity's lifecycle to the modules.
     */
    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the activity ContextUtils holds as current drives the modules, so any other
            // activity the app or SDK starts passes through these callbacks without effect.
            if (activity == ContextUtils.getCurrentActivity()) {
                enabledModules.onStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == ContextUtils.getCurrentActivity()) {
                // The flag is set before the modules' onResume and cleared before their onPause,
                // so a module reading isForeground during either call sees the new state.
                ContextUtils.setIsAppInForeground(true);
                enabledModules.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == ContextUtils.getCurrentActivity()) {
                ContextUtils.setIsAppInForeground(false);
                enabledModules.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == ContextUtils.getCurrentActivity()) {
                enabledModules.onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == ContextUtils.getCurrentActivity()) {
                // The receiver is unregistered against the activity that registered it in
                // onCreate, before the modules are told to shut down.
                activity.unregisterReceiver(netWorkReceiver);
                enabledModules.onDestroy();
            }
        }
    };

    /**
     * Called by AopProcesser before the launch activity's onCreate.
     */
    private static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Set first because install and every lifecycle callback compare against this activity.
        ContextUtils.setCurrentActivity(activity);
        CrashCollectionHandler.getInstance().init(activity);
        LocalStorageUtils.saveFirstLaunchIfNeed(activity);
        Application application = activity.getApplication();
        // Removing before adding keeps the single static callbacks object registered once even
        // when a new launch activity runs onCreate again; a second registration would forward
        // every event twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.registerReceiver(netWorkReceiver = new NetWorkCallBackImp(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // On a first launch no module is enabled yet, so this mostly records
        // SystemUtil.isNetWorkAvailable for later use.
        checkNetWork(activity);
        try { // the googleanalytics adapter may be absent from the build
            ReflectionUtils.invokeStaticMethod("com.obterex.sdk.marketing.googleanalytics.ObterexGoogleanalyticsHelper", "inited", new Class[]{Context.class}, activity);
        } catch (Exception e) {
            LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "google analytics is not in the build");
        }
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void install(ObterexSettings settings, final OnInstallSdkListener listener) {
        // Null until onCreate has run, in which case install fails at once with SdkNotInstall and
        // reads no config.
        final Activity activity = ContextUtils.getCurrentActivity();
        if (activity == null) {
            listener.onError(ObterexError.SdkNotInstall);
            return;
        }
        JSONObject androidConfig;
        try {
            String ddCommon = LibIOUtils.toString(activity.getAssets().open("ddCommon.json"), "UTF-8");
            // A missing platform, android, game_id or game_key entry throws JSONException and is
            // reported as ConfigFileParsingfailure, the same as malformed JSON.
            androidConfig = new JSONObject(ddCommon).getJSONObject("platform").getJSONObject("android");
            // Settings are applied before ContextUtils.initialize and before the config load that
            // follows.
            RuntimeConstantsUtils.update(settings);
            ContextUtils.initialize(activity, androidConfig.getString("game_id"), androidConfig.getString("game_key"));
        } catch (IOException e) {
            listener.onError(ObterexError.ConfigFileNotExistError);
            return;
        } catch (JSONException e) {
            listener.onError(ObterexError.ConfigFileParsingfailure);
            return;
        }
        // loadConfig may wait for a ping, so it runs off the caller's thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.loadConfig(new ConfigUtils.OnLoadConfigListener() {
                    // the cached config may come first, then the remote one: this install is done with the first
                    private boolean installed;

                    @Override
                    public void onSuccess(JSONObject configSet) {
                        if (installed) {
                            return;
                        }
                        installed = true;
                        // Modules are in place before sdkInstalled turns true and before the
                        // game's onSuccess, which runs on this background thread rather than the
                        // caller's.
                        initializeModules(configSet);
                        sdkInstalled = true;
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(ObterexError error) {
                        listener.onError(error);
                    }
                });
            }
        }).start();
    }

    /**
     * Each section x of config_set is the module com.obterex.sdk.x.ObterexX.
     */
    private static void initializeModules(JSONObject configSet) {
        Iterator<String> keys = configSet.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // sdk_inited is a config entry, not a module section.
            if ("sdk_inited".equals(name)) {
                continue;
            }
            String className = "com.obterex.sdk." + name + ".Obterex" + name.substring(0, 1).toUpperCase() + name.substring(1);
            try {
                BaseModule module = (BaseModule) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
                module.initialize(configSet.getJSONObject(name));
                enabledModules.put(module.getModuleName(), module);
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "module enabled: " + module.getModuleName());
            } catch (ClassNotFoundException e) {
                LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "module " + name + " is not in the build, skipped");
            } catch (Exception e) {
                LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "module " + name + " failed to initialize: " + e);
            }
        }
    }

    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersionInfo(Context context) {
        // Gives e.g. "sdk_version:1.0.0,modules:[...]" with the enabled module names; the context
        // is not used.
        return "sdk_version:" + SDK_VERSION + ",modules:" + enabledModules.keySet();
    }

    public static boolean isForeground() {
        return ContextUtils.getIsAppInForeground();
    }

    public static void registerPushNotificationListener(OnReceivePushNotificationListener listener) {
        pushNotificationListener = listener;
    }

    public static void registerMarketingListener(OnReceiveMarketingMessageListener listener) {
        marketingListener = listener;
    }

    public static OnReceiveMarketingMessageListener getMarketingListener() {
        return marketingListener;
    }

    public static void setConfigEndpointBackup(String endPoint) {
        RuntimeConstantsUtils.setConfigEndpointBackup(endPoint);
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void setGameLanguage(ObterexLanguage language) {
        gameLanguage = language;
    }

    public static String getGameLanguageCode() {
        // Null until setGameLanguage has been called.
        return gameLanguage == null ? null : gameLanguage.code;
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void startGameServer() {
        // Each call traces a start event; endGameServer traces an end only while the session flag
        // is set, so repeated ends produce one end event.
        ObterexBi.setIsSessionStarted(true);
        new BiKpiSessionStartEvent().trace();
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void endGameServer() {
        if (ObterexBi.isIsSessionStarted()) {
            new BiKpiSessionEndEvent().trace();
            ObterexBi.setIsSessionStarted(false);
        }
    }

    public static void onSessionStart() {
        enabledModules.onSessionStart();
    }

    public static void onSessionEnd() {
        enabledModules.onSessionEnd();
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void traceData(String eventName, JSONObject properties, int whichDataChannel) {
        enabledModules.onTraceData(eventName, properties, whichDataChannel);
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void logUserLogin(String fpid) {
        // The session is started before the modules hear of the login, while logout tells the
        // modules first and ends the session after, so modules see a live session in both calls.
        ContextUtils.startSession(fpid);
        enabledModules.onUserLogin(fpid);
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void logNewUser(String fpid) {
        // The uid is set on the current user before the modules are notified.
        ContextUtils.getCurrentUser().setUid(fpid);
        enabledModules.onNewUser(fpid);
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void logUserLogout() {
        enabledModules.onUserLogout();
        ContextUtils.endSession();
    }

    @ApiAnnotation(clazz = "ObterexSdk")
    public static void logUserInfoUpdate(UserInfo userInfo) {
        ContextUtils.onUserInfoUpdate(userInfo);
        enabledModules.onUserInfoUpdate(userInfo);
    }

    public static void logPayment(String productId, String orderId, String throughCargo, JSONObject data, JSONObject failInfo) {
        enabledModules.onPayment(productId, orderId, throughCargo, data, failInfo);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        enabledModules.onActivityResult(requestCode, resultCode, data);
    }

    public static void checkNetWork(Context context) {
        // Any non-zero network state counts as available; 0 counts as none.
        SystemUtil.isNetWorkAvailable = SystemUtil.getNetworkState(context) != 0;
        enabledModules.onNetWorkConnect(SystemUtil.isNetWorkAvailable);
    }

    public static void onInstallReferrerReceiver(Context context, Intent intent) {
        enabledModules.onInstallReferrerReceiver(context, intent);
    }

    public static void setTypeList(List<String> typeList) {
        socialTypeList = typeList;
    }

    public static List<String> getSocialTypeList() {
        return socialTypeList;
    }

    public static List<String> getSocialBindList() {
        // Returns the field itself, so changes made through the returned list are seen by every
        // later caller.
        return socialBindList;
    }

    /**
     * Calls a method of an enabled module, api = "Module.method".
     */
    public static Object callApi(String api, Class[] types, Object... args) {
        String[] parts = api.split("\\.");
        BaseModule module = enabledModules.get(parts[0].toLowerCase());
        if (module == null) {
            LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "callApi: module " + parts[0] + " is not enabled");
            return null;
        }
        try {
            return ReflectionUtils.invokeInstanceMethod(module, parts[1], types, args);
        } catch (Exception e) {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "callApi " + api + " failed: " + e);
            return null;
        }
    }
}
