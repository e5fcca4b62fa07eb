/*
 * Serves as the Unity entry point to the core Obterex SDK. install picks production or sandbox
 * settings, registers push and marketing listeners, and starts the SDK; the remaining static
 * methods forward user, session and tracking calls. Every listener result is turned into a JSON
 * string or an error JSON and sent with UnitySendMessage to the object held in gameObject, so
 * setGameObject should be called before install.
 */
package com.obterex.sdk.unity3d;

import android.text.TextUtils;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.ObterexSettings;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexSdkWrapper {
    private static final String TAG = ObterexSdkWrapper.class.getSimpleName();
    /**
     * Read by the listener callbacks each time they fire, so changing it later redirects all later
     * messages.
     */
    private static String gameObject;

    /**
     * For Unity Wrapper
     */
    public static void setGameObject(String gameObject) {
        ObterexSdkWrapper.gameObject = gameObject;
    }

    /**
     * For Unity Wrapper
     */
    public static void install(String env) {
        // The match ignores case, and only "production" selects production settings: "Production"
        // and "PRODUCTION" both do, while "sandbox", "staging" or any other text falls back to
        // sandbox. env must not be null, since toLowerCase is called on it.
        ObterexSettings settings = ObterexSettings.EnviromentType.Production.name().toLowerCase().equals(env.toLowerCase()) ? ObterexSettings.productionFactory() : ObterexSettings.sandboxFactory();
        ObterexSdk.registerPushNotificationListener(new ObterexSdk.OnReceivePushNotificationListener() {
            @Override
            public void onReceivePushNotification(String channel, boolean isAppInForeground, String message) {
                // A HashMap keeps no key order, so the Unity receiver should read channel,
                // isAppInForeground and message by name rather than by position.
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("channel", channel);
                resultMap.put("isAppInForeground", isAppInForeground);
                resultMap.put("message", message);
                JSONObject jsonNotification = new JSONObject(resultMap);
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkReceiveNotificationMessage" , jsonNotification.toString());
            }
            @Override
            public void onPushRegisterReady(boolean success, String token) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("isRegister", success);
                resultMap.put("pushToken", token);
                JSONObject jsonNotification = new JSONObject(resultMap);
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkPushRegisterReadyMessage" , jsonNotification.toString());
            }

            @Override
            public void onPushNotificationClickBack(String messageExtra) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("pushMessage", messageExtra);
                JSONObject jsonNotification = new JSONObject(resultMap);
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkPushNotificationClickBack" , jsonNotification.toString());
            }

        });
        ObterexSdk.registerMarketingListener(new ObterexSdk.OnReceiveMarketingMessageListener() {
            @Override
            public void onReceiveMarketingMessage(String channel, String message, String param) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("channel", channel);
                // The marketing text is sent under "label" and param under "fpid", so the
                // Unity-side keys differ from the Java parameter names.
                resultMap.put("label", message);
                resultMap.put("fpid", param);
                JSONObject jsonNotification = new JSONObject(resultMap);
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkReceiveMarketingMessage" , jsonNotification.toString());
            }
        });
        ObterexSdk.install(settings, new ObterexSdk.OnInstallSdkListener() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkInstallSuccess" , "");
            }

            @Override
            public void onError(ObterexError error) {
                // Errors reach Unity as the JSON from ObterexError.toJsonString, under a different
                // method name from success, which sends an empty string.
                UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkInstallError" , error.toJsonString());
            }
        });
    }

    /**
     * Set game language
     *
     * for Unity API
     */
    public static void setGameLanguage(int languageCode) {
        LogUtil.terminal(LogUtil.LogType.d,null,TAG, "setGameLanguage language code = " + languageCode);
        // languageCode is an index into ObterexLanguage.values(), so it depends on the enum's
        // declaration order; a code below zero or past the last constant throws
        // ArrayIndexOutOfBoundsException.
        ObterexSdk.setGameLanguage(ObterexSdk.ObterexLanguage.values()[languageCode]);
    }

    /**
     * Start obterex game server
     *
     * for Unity API
     */
    public static void startGameServer() {
        ObterexSdk.startGameServer();
    }

    /**
     * End obterex game server
     *
     * for Unity API
     */
    public static void endGameServer() {
        ObterexSdk.endGameServer();
    }


    /**
     * trace data
     *
     * @param eventType  事件名称
     * @param param      事件参数
     */
    public static void traceData(String eventType, String param, int forFuntion) {
        // A null or empty param, or one that fails to parse, leaves jsonObject null, and the event
        // is still traced, just without parameters.
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(param)) {
                jsonObject = new JSONObject(param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ObterexSdk.traceData(eventType, jsonObject, forFuntion);
    }

    /**
     * Check sdk useable or not.
     *
     * @return True, it can use, else not.
     */
    public static boolean isSdkInstalled() {
        return ObterexSdk.isSdkInstalled();
    }

    /**
     * Log user login info
     *
     * @param fpId Obterex id
     */
    public static void logUserLogin(String fpId) {
        ObterexSdk.logUserLogin(fpId);
    }

    /**
     * log new user
     */
    public static void logNewUser(String fpid) {
        ObterexSdk.logNewUser(fpid);
    }

    /**
     * Log user logout
     */
    public static void logUserLogout() {
        ObterexSdk.logUserLogout();
    }

    /**
     * Update user info
     */
    public static void logUserInfoUpdate(String gameServerId, String gameUserId, String gameUserName, String level, String vipLevel, boolean isPaidUser) {

        UserInfo userInfo = new UserInfo();
        // The six values are copied into a new UserInfo in this order; level and vipLevel are
        // passed as strings, not numbers.
        userInfo.update(gameServerId, gameUserId, gameUserName, level, vipLevel ,isPaidUser);
        ObterexSdk.logUserInfoUpdate(userInfo);
    }

    public static void logPayment(String orderId, String productId, String cash, String gameCoins) {
        // intentionally does nothing
    }

    /**
     * hook config endpoint backup
     * @param endPoint
     */
    public static void setConfigEndPointBackUp(String endPoint) {
        // A null or empty endpoint throws IllegalArgumentException instead of being passed to the
        // SDK, so Unity callers must only call this with a real value.
        if (TextUtils.isEmpty(endPoint)) {
            throw new IllegalArgumentException("error:config endpoint must not be empty,if you use this api");
        }
        ObterexSdk.setConfigEndpointBackup(endPoint);
    }

    public static void setPushSmallIcon() {
    }
}
