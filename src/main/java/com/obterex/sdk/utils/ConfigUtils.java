/*
 * Loads the SDK configuration JSON into the shared static configSet and reports it through an
 * OnLoadConfigListener. Both loadConfig variants compute a meta ID hash from game id, environment,
 * config version and game version name. If a backup endpoint is set, they first probe the primary
 * endpoint's host and block until the probe callback notifies them. They then compare the meta ID
 * with the one cached in local storage. The no-JSON variant serves a matching cache and still
 * refreshes from the server through loadRemoteConfig, so its listener can be called twice. The
 * bundled-JSON variant never goes to the network: on a mismatch it decrypts the supplied string.
 * loadRemoteConfig posts signed parameters, stores the answer with the current meta ID so a later
 * load can match it, and falls back to any cached config when the request fails.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    private static final String LOG_TAG = ConfigUtils.class.getSimpleName();

    /**
     * Local storage keys for the cached config text and the meta ID it was saved under; the two
     * are written together at the end of a successful remote load.
     */
    private static final String KEY_CONFIG_META_ID = "config_meta_id";
    private static final String KEY_CONFIG = "config_set";

    private static JSONObject configSet;
    /**
     * Set by loadConfig and read later, when the server answers, by the response handler, which
     * stores it beside the config. A later loadConfig call that runs before that answer changes
     * the ID that gets saved.
     */
    private static String configMetaID;

    public static synchronized void loadConfig(final OnLoadConfigListener loadConfigListener) {
        String configFromLocal;
        String metaIDFromLocal;
        try {
            metaIDFromLocal = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_CONFIG_META_ID, null);
            configFromLocal = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_CONFIG, null);
            // MD5 of game id, environment, config version and game version; a change in any of the
            // four makes the cached ID differ, so the cache is not used.
            configMetaID = getConfigMetaID(
                    ContextUtils.getGameId(),
                    RuntimeConstantsUtils.getEnvironment(),
                    RuntimeConstantsUtils.getConfigVersion(),
                    DeviceUtils.getGameVersionName(ContextUtils.getCurrentActivity())
            );
            String backupURL = RuntimeConstantsUtils.getConfigEndpointBackup();
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "configbackup:" + backupURL);
            if (!TextUtils.isEmpty(backupURL)) {
                String url = RuntimeConstantsUtils.getConfigEndpoint(RuntimeConstantsUtils.getEnvironment());
                String[] serverURL = url.split("/");
                if (serverURL.length > 0) {
                    String host = serverURL[2];
                    // An unreachable host switches the SDK to the backup endpoint, which
                    // loadRemoteConfig reads when it chooses its URL. Either way the callback
                    // wakes the waiting loader.
                    SystemUtil.ping(new SystemUtil.pingCallBack() {
                        @Override
                        public void connect(boolean isConnect) {
                            if (!isConnect) {
                                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "connect:" + isConnect);
                                RuntimeConstantsUtils.setUseBackup(true);
                            }
                            synchronized (ConfigUtils.class) {
                                ConfigUtils.class.notifyAll();
                            }
                        }
                    }, host);
                    // The method is static synchronized and already holds the ConfigUtils.class
                    // monitor, and wait releases it so the callback can enter its synchronized
                    // block. Waiting keeps loadRemoteConfig from choosing an endpoint before the
                    // probe result is known. An interrupt is only logged and loading continues.
                    try {
                        synchronized (ConfigUtils.class) {
                            ConfigUtils.class.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cache is used only when all three values exist and the stored meta ID equals the
            // current one; any other case goes straight to the server.
            if (configMetaID != null && metaIDFromLocal != null && configFromLocal != null) {
                if (configMetaID.equals(metaIDFromLocal)) {
                    configSet = new JSONObject(configFromLocal);
                    // On the cache path the open time comes from the device clock; a remote load
                    // for config versions 3.0 and 4.0 stores the server's timestamp instead.
                    SystemUtil.saveApkOpenTime(System.currentTimeMillis());
                    loadConfigListener.onSuccess(configSet);
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "load config from cache success");
                    // the remote config is requested as well after loading from cache
                    loadRemoteConfig(loadConfigListener);
                } else {
                    //缓存和本地动态配置版本不一致
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "loadRemoteConfig");
                    loadRemoteConfig(loadConfigListener);
                }
            } else {
                //不存在和本地动态配置versionCode相应的缓存
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "loadRemoteConfig");
                loadRemoteConfig(loadConfigListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadRemoteConfig(loadConfigListener);
        }

    }

    /***
     * Initialize predefined json by app owner
     */
    public static synchronized void loadConfig(String configJson, final OnLoadConfigListener loadConfigListener) {
        String configFromLocal;
        String metaIDFromLocal;
        try {
            // Reads the cache and builds the meta ID exactly as the no-argument variant does, and
            // probes the host the same way.
            metaIDFromLocal = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_CONFIG_META_ID, null);
            configFromLocal = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_CONFIG, null);
            configMetaID = getConfigMetaID(
                    ContextUtils.getGameId(),
                    RuntimeConstantsUtils.getEnvironment(),
                    RuntimeConstantsUtils.getConfigVersion(),
                    DeviceUtils.getGameVersionName(ContextUtils.getCurrentActivity())
            );
            String backupURL = RuntimeConstantsUtils.getConfigEndpointBackup();
            if (!TextUtils.isEmpty(backupURL)) {
                String url = RuntimeConstantsUtils.getConfigEndpoint(RuntimeConstantsUtils.getEnvironment());
                String[] serverURL = url.split("/");
                if (serverURL.length > 0) {
                    String host = serverURL[2];
                    //服务器地址不为空
                    if (serverURL.length > 0) {
                        SystemUtil.ping(new SystemUtil.pingCallBack() {
                            @Override
                            public void connect(boolean isConnect) {
                                if (!isConnect) {
                                    RuntimeConstantsUtils.setUseBackup(true);
                                }
                                synchronized (ConfigUtils.class) {
                                    ConfigUtils.class.notifyAll();
                                }
                            }
                        }, host);
                        try {
                            synchronized (ConfigUtils.class) {
                                ConfigUtils.class.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (configMetaID != null && metaIDFromLocal != null && configFromLocal != null) {
                //缓存中存在配置
                if (configMetaID.equals(metaIDFromLocal)) {
                    //本地有版本并且版本相同，则用本地
                    configSet = new JSONObject(configFromLocal);
                    // sdk_inited is true only for a config taken from the cache, which only a
                    // remote load writes, and false for one decrypted from the bundled string.
                    configSet.put("sdk_inited", true);
                    SystemUtil.saveApkOpenTime(System.currentTimeMillis());
                    loadConfigListener.onSuccess(configSet);
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "load config from cache success");
                } else {
                    //版本不相同解析预留的json
                    String realCfg = DeviceUtils.decryptAES(configJson, ContextUtils.getGameKey());
                    //cfg的evnivronment和当前环境不相符
                    if (RuntimeConstantsUtils.getEnvironment().equals("production") && realCfg.contains("sandbox")) {
                        // The decrypted text is rejected if the other environment's name appears
                        // anywhere in it, even inside an unrelated value. The method returns
                        // without touching configSet.
                        loadConfigListener.onError(ObterexError.ProConfigWrongEnviroment);
                        return;
                    }
                    if (RuntimeConstantsUtils.getEnvironment().equals("sandbox") && realCfg.contains("production")) {
                        loadConfigListener.onError(ObterexError.ProConfigWrongEnviroment);
                        return;
                    }
                    //用预留的json
                    configSet = new JSONObject(realCfg);
                    configSet.put("sdk_inited", false);
                    SystemUtil.saveApkOpenTime(System.currentTimeMillis());
                    loadConfigListener.onSuccess(configSet);
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "load pro config from success");
                }
            } else {
                //不存在相应的缓存，用预留的json
                String realCfg = DeviceUtils.decryptAES(configJson, ContextUtils.getGameKey());
                //cfg的evnivronment和当前环境不相符
                if (RuntimeConstantsUtils.getEnvironment().equals("production") && realCfg.contains("sandbox")) {
                    loadConfigListener.onError(ObterexError.ProConfigWrongEnviroment);
                    return;
                }
                if (RuntimeConstantsUtils.getEnvironment().equals("sandbox") && realCfg.contains("production")) {
                    loadConfigListener.onError(ObterexError.ProConfigWrongEnviroment);
                    return;
                }
                configSet = new JSONObject(realCfg);
                configSet.put("sdk_inited", false);
                SystemUtil.saveApkOpenTime(System.currentTimeMillis());
                loadConfigListener.onSuccess(configSet);
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "load pro config from success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadConfigListener.onError(ObterexError.ProConfigEmptyError);
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, ObterexError.ProConfigEmptyError.toJsonString());
        }
    }

    /**
     * Example input string: "7-sandbox-4.0-1.2" for game 7. A null argument is formatted as
     * "null".
     */
    private static String getConfigMetaID(final String gameID, final String environment, final String version, final String gameVersion) {
        return DeviceUtils.md5(String.format("%s-%s-%s-%s",
                gameID, environment, version, gameVersion));
    }

    /**
     * The activity and config version are captured as finals so that the asynchronous listeners
     * use the values from request time.
     */
    private static void loadRemoteConfig(final OnLoadConfigListener loadConfigListener) {
        final Activity currentActivity = ContextUtils.getCurrentActivity();
        final String configVersion = RuntimeConstantsUtils.getConfigVersion();

        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", ContextUtils.getGameId());
        params.put("version", configVersion);
        params.put("environment", RuntimeConstantsUtils.getEnvironment());
        String gameVersion = DeviceUtils.getGameVersionName(currentActivity);
        // The empty-version default applies only to the request; the meta ID was built from the
        // raw value.
        gameVersion = TextUtils.isEmpty(gameVersion) ? "0.0.1" : gameVersion;
        params.put("game_version", gameVersion);
        params.put("android_id", DeviceUtils.getAndroidId(currentActivity));
        params.put("device", RuntimeConstantsUtils.getPlatform());

        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Request for game config, parameters: " + params.toString());

        // The backup URL is used only after the probe in loadConfig has reported the primary host
        // unreachable.
        String configEndpoint;
        if (RuntimeConstantsUtils.isUseBackup()) {
            configEndpoint = RuntimeConstantsUtils.getConfigEndpointBackup();
        } else {
            configEndpoint = RuntimeConstantsUtils.getConfigEndpoint(RuntimeConstantsUtils.getEnvironment());
        }
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Request for game config, url: " + configEndpoint);
        ObterexJsonRequest jsonRequest = new ObterexJsonRequest(ObterexJsonRequest.Method.POST,
                configEndpoint, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status 1 counts as success. Any other status is passed to
                            // onError and the cache is left unchanged.
                            if (response.getInt("status") == 1) {
                                // For config versions 4.0 and 3.0 config_set arrives as AES
                                // ciphertext decrypted with the game key, together with a ts
                                // field. Other versions send it as a plain JSON object.
                                if ("4.0".equals(configVersion) || "3.0".equals(configVersion)) {
                                    String cipher = response.getString("config_set");
                                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "cipher:" + cipher);
                                    long ts = response.getLong("ts");
                                    //ts 不大于0 则用当前时间 否则用服务器时间
                                    ts = (ts > 0) ? ts : System.currentTimeMillis();
                                    SystemUtil.saveApkOpenTime(ts);
                                    String plaintext = DeviceUtils.decryptAES(
                                            cipher,
                                            ContextUtils.getGameKey());
                                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "config response" + plaintext);
                                    configSet = new JSONObject(plaintext);
                                } else {
                                    configSet = response.getJSONObject("config_set");
                                }
                                // Saving the config and the meta ID together lets the next
                                // loadConfig find a matching cache.
                                LocalStorageUtils.save(currentActivity, KEY_CONFIG, configSet.toString());
                                LocalStorageUtils.save(currentActivity, KEY_CONFIG_META_ID, configMetaID);
                                loadConfigListener.onSuccess(configSet);
                            } else {
                                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Invalid configuration response: " + response.toString());
                                loadConfigListener.onError(ObterexError.InvalidConfigRequestData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "configuration request exception: " + e.getMessage());
                            loadConfigListener.onError(ObterexError.FailedToParseConfig);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null) {
                            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("load config error code:%d, data:%s,errorMsg:%s", error.networkResponse.statusCode, error.networkResponse.data, error.getMessage()));
                        }
                        // On a network error any cached config is used, whatever meta ID it was
                        // saved under, so it may belong to another game or config version.
                        String configFromLocal = LocalStorageUtils.retrieve(currentActivity, KEY_CONFIG, null);
                        if (configFromLocal != null) {
                            try {
                                configSet = new JSONObject(configFromLocal);
                                loadConfigListener.onSuccess(configSet);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                loadConfigListener.onError(ObterexError.FailedToParseConfig);
                            }
                        } else {
                            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Can neither load config from server nor load config from local cache");
                            loadConfigListener.onError(ObterexError.FailedToConnectToConfigServer);
                        }
                    }
                });
        // The signature covers the same params that are sent; it must be set before the request is
        // queued.
        jsonRequest.setAuth(makeSignature(params));
        NetworkUtils.add(jsonRequest);
    }

    /**
     * Returns null until some load has assigned a config; the value is replaced by each later
     * load.
     */
    public static JSONObject getConfigSet() {
        return configSet;
    }

    public interface OnLoadConfigListener {
        void onSuccess(JSONObject configSet);

        void onError(ObterexError error);
    }

    /**
     * Signs the values only: keys are sorted by the TreeSet, and each value, followed by "#", is
     * joined to the next. For {version=4.0, game_id=7} the text is "7#4.0#" plus the game key.
     * That text is MD5-hashed and returned as "FP <gameId>:<hash>". A null value adds the text
     * "null".
     */
    public static String makeSignature(Map<String, String> params) {
        TreeSet<String> keys = new TreeSet<String>(params.keySet());
        String toSign = "";
        for (String key : keys) {
            toSign += params.get(key) + "#";
        }
        toSign += ContextUtils.getGameKey();
        toSign = DeviceUtils.md5(toSign);
        return "FP " + ContextUtils.getGameId() + ":" + toSign;
    }
}
