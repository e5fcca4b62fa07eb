/*
 * Holds SDK-wide state in static fields: the current activity and user, the game id and key,
 * foreground and offline flags, and session data. initialize must run first. It sets the activity
 * used for local storage writes and creates the UserInfo that startSession and both
 * onUserInfoUpdate methods write into. startSession records the uid and builds a session id once;
 * it is kept until clearSessionId or endSession clears it. Two request-signing helpers use the
 * stored game key.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.proguardkeep.Proguard;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class ContextUtils implements Proguard {

    private static final String LOG_TAG = ContextUtils.class.getSimpleName();

    /**
     * Local storage keys under which the latest server id, user id, level, VIP level and game id
     * are kept.
     */
    public static final String KEY_RECENTLY_SERVERID = "CONTEXT_UTILS_RECENTLY_SERVERID";
    public static final String KEY_RECENTLY_USERID = "CONTEXT_UTILS_RECENTLY_USERID";
    public static final String KEY_RECENTLY_LEVEL = "CONTEXT_UTILS_RECENTLY_LEVEL";
    public static final String KEY_RECENTLY_VIPLEVEL = "CONTEXT_UTILS_RECENTLY_VIPLEVEL";
    public static final String KEY_RECENTLY_GAMEID = "CONTEXT_UTILS_RECENTLY_GAMEID";

    private static Activity currentActivity;
    private static UserInfo currentUser;

    public static String gameId;
    private static String gameKey;
    /**
     * Boxed so it can be unset; null reads as false in getIsAppInForeground.
     */
    private static Boolean isAppInForeground;
    private static boolean isOffLineMode;
    private static String externalIp;
    private static String phantomFpid;
    private static String sessionId;
    private static long sessionStartTs;
    private static long sessionEndTs;

    /**
     * Each call replaces currentUser with an empty UserInfo, which drops any uid set earlier.
     */
    public static void initialize(Activity activity, String _gameId, String _gameKey) {
        currentActivity = activity;
        currentUser = new UserInfo();
        gameId = _gameId;
        gameKey = _gameKey;
        LocalStorageUtils.save(activity, KEY_RECENTLY_GAMEID, gameId);
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getGameKey() {
        return gameKey;
    }

    public static boolean getIsAppInForeground() {
        return isAppInForeground != null && isAppInForeground;
    }

    public static void setIsAppInForeground(boolean isInForeground) {
        isAppInForeground = isInForeground;
    }

    public static boolean isOffLineMode() {
        return isOffLineMode;
    }

    public static void setIsOffLineMode(boolean offLineMode) {
        isOffLineMode = offLineMode;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        ContextUtils.currentActivity = currentActivity;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo currentUser) {
        ContextUtils.currentUser = currentUser;
    }

    public static String getExternalIp() {
        return externalIp;
    }

    @Deprecated
    public static void setExternalIp(String externalIp) {
        ContextUtils.externalIp = externalIp;
    }

    public static String getPhantomFpid() {
        return phantomFpid;
    }

    public static void setPhantomFpid(String phantomId) {
        phantomFpid = phantomId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static long getSessionStartTs() {
        return sessionStartTs;
    }

    public static long getSessionEndTs() {
        return sessionEndTs;
    }

    /**
     * Also moves sessionEndTs to now. sessionStartTs stays 0 until a session id is made, so before
     * that the result is the whole current epoch time in milliseconds.
     */
    public static long getSessionLength() {
        sessionEndTs = System.currentTimeMillis();
        return sessionEndTs - sessionStartTs;
    }

    /**
     * Needs initialize first, since currentUser is dereferenced here.
     */
    public static void startSession(String uid) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Session started");
        currentUser.setUid(uid);
        createSessionId();
    }

    /**
     * Does nothing while an id exists, so a repeated startSession keeps both the first id and its
     * start time.
     */
    public static void createSessionId() {
        if (!TextUtils.isEmpty(sessionId)) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "sessionId:has exist");
            return;
        }

        // Offline and without a uid, the device's Android id takes the uid's place.
        if (isOffLineMode && (currentUser == null || TextUtils.isEmpty(currentUser.getUid()))) {
            // offline without a user: the android id stands in for the uid
            String paddedGameId = String.format("%6s", gameId).replace(' ', '0');
            String paddedUid = String.format("%12s", DeviceUtils.getAndroidId(currentActivity)).replace(' ', '0');
            sessionStartTs = System.currentTimeMillis();
            sessionId = String.format("a%s%s%d", paddedGameId, paddedUid, sessionStartTs);
        } else if (currentUser != null && currentUser.getUid() != null) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Session id created");
            String paddedGameId = String.format("%6s", gameId).replace(' ', '0');
            String paddedUid = String.format("%12s", currentUser.getUid()).replace(' ', '0');
            sessionStartTs = System.currentTimeMillis();
            sessionId = String.format("a%s%s%d", paddedGameId, paddedUid, sessionStartTs);
        }
    }

    @Deprecated // Use onUserInfoUpdate(UserInfo userInfo)
    public static void onUserInfoUpdate(Map<String, String> userInfoParameters) {

        String serverId = userInfoParameters.get("serverId");
        String userId = userInfoParameters.get("gameUserId");
        String userName = userInfoParameters.get("userName");
        String level = userInfoParameters.get("userLevel");
        String vipLevel = userInfoParameters.get("userVipLevel");
        boolean isPaidUser = false;
        // Only the exact string "true" marks a paid user; a missing key or any other text gives
        // false.
        if (userInfoParameters.containsKey("isPaidUser") && userInfoParameters.get("isPaidUser").equals("true")) {
            isPaidUser = true;
        }
        // Only values that are present are persisted, but nulls still go to currentUser.update.
        if (serverId != null) {
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_SERVERID, serverId);
        }
        if (level != null) {
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_LEVEL, level);
        }
        if (vipLevel != null) {
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_VIPLEVEL, vipLevel);
        }
        currentUser.update(serverId, userId, userName, level, vipLevel, isPaidUser);
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "User information updated");
    }

    public static void onUserInfoUpdate(UserInfo userInfo){
        if (userInfo != null){
            currentUser.update(userInfo.getGameServerId(),userInfo.getGameUserId(),userInfo.getGameUserName(),userInfo.getLevel(),userInfo.getVipLevel(),userInfo.isPaidUser());
            // The persisted values are read back from currentUser after its update, not taken from
            // the argument.
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_SERVERID, currentUser.getGameServerId());
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_LEVEL, currentUser.getLevel());
            LocalStorageUtils.save(currentActivity, KEY_RECENTLY_VIPLEVEL, currentUser.getVipLevel());
        }
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "User information updated");
    }

    public static void clearSessionId() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Session ID cleared");
        sessionId = null;
    }

    /**
     * Session timestamps are kept; only the external IP and the session id are cleared, so the
     * next startSession builds a new id.
     */
    public static void endSession() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Session ended");
        externalIp = null;
        clearSessionId();
    }

    /**
     * MD5 of "tag:timestamp:appKey".
     */
    public static String makeSignature(String tag, String timestamp, String appKey) {
        return DeviceUtils.md5(String.format("%s:%s:%s", tag, timestamp, appKey));
    }

    /**
     * Builds "k1=v1&k2=v2" in the map's own iteration order, with no sorting. Unlike
     * ConfigUtils.makeSignature it includes the keys.
     */
    public static String makeSignatureV3(Map<String, String> params) {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
        }
        try {
            // HMAC-SHA256 of that string keyed with the game key, returned as "FP <gameId>:<mac>".
            // null is returned if the algorithm or key is rejected.
            String signatureKey = DeviceUtils.encryptHmacSha256(buffer.toString(), getGameKey());
            return String.format("%s%s:%s", "FP ", getGameId(), signatureKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }
}
