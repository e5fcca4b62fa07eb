/*
 * Forwards game analytics to ThinkingAnalyticsSDK through one static SDK instance, which
 * initialize creates from the config's app id, server URL and auto-track list and identifies with
 * the device UUID. While taInstance is null, calls into the SDK are skipped and an error is
 * logged. The login, logout and new-user callbacks bind the account id, and onUserInfoUpdate
 * replaces super properties and emits level_up or viplevel_up when a level rises. Events go
 * through TGTrace, which merges caller properties with the common fields from getBaseParamsJson
 * and stamps them with getUtcDate.
 */
package com.obterex.sdk.marketing.thinkinggame;

import android.app.Activity;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.obterex.sdk.ObterexDataChannelType;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.dynamicproxy.ApiAnnotation;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObterexThinkinggameHelper extends BaseMarketingHelper {
    private String mUid = null;
    private static ThinkingAnalyticsSDK taInstance;
    private static List<ThinkingAnalyticsSDK.AutoTrackEventType> allEventTypeList;
    /**
     * The value -1 means no level has been seen yet, so traceLevelUp records the first value
     * without emitting an event. These counters are static and keep their values for the life of
     * the process.
     */
    private static AtomicInteger level = new AtomicInteger(-1);
    private static AtomicInteger viplevel = new AtomicInteger(-1);
    private static final ObterexThinkinggameHelper instance = new ObterexThinkinggameHelper();


    private static final String LOG_TAG = ObterexThinkinggameHelper.class.getSimpleName();

    public static ObterexThinkinggameHelper getInstance() {
        // Each call rebuilds the full auto-track list. The instance is only reachable through this
        // method, so the list is filled before initialize can read it for the "all" case.
        allEventTypeList = new ArrayList<>();
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        allEventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

        return instance;
    }

    @Override
    public void initialize(JSONObject data) throws Exception {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "thinking game library version = 2.4.0");
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[example studio] thinking game init:" + data.toString());

        // getString and getJSONArray throw JSONException when a key is missing. A config lacking
        // ta_app_id, ta_server_url or ta_typelist therefore aborts here, leaving taInstance as it
        // was.
        final String app_id = data.getString("ta_app_id");
        final String server_url = data.getString("ta_server_url");
        final JSONArray typeList = data.getJSONArray("ta_typelist");
        taInstance = ThinkingAnalyticsSDK.sharedInstance(ContextUtils.getCurrentActivity(), app_id, server_url);
        String uuid = DeviceUtils.getUuid(ContextUtils.getCurrentActivity());
        taInstance.identify(uuid);
        // The match runs case-insensitively on the serialized array, so ["All"] or
        // ["APP_START","ALL"] enable every type. Otherwise names must match exactly: "app_start"
        // is ignored, and an empty result enables nothing.
        if (typeList.toString().toLowerCase().contains("\"all\"")) {
            taInstance.enableAutoTrack(allEventTypeList);
        } else {
            List<ThinkingAnalyticsSDK.AutoTrackEventType> list = new ArrayList<>();
            for (int i = 0, len = typeList.length(); i < len; i++) {
                String value = typeList.getString(i);
                switch (value) {
                    case "APP_INSTALL":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
                        break;
                    case "APP_END":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
                        break;
                    case "APP_CRASH":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
                        break;
                    case "APP_CLICK":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
                        break;
                    case "APP_START":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
                        break;
                    case "APP_VIEW_SCREEN":
                        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
                        break;
                }
            }
            if (list.size() > 0) {
                taInstance.enableAutoTrack(list);
            }
        }
    }

    // 游戏中更新用户信息
    @Override
    public void onUserInfoUpdate(UserInfo userInfo) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,"[example studio] thinking game onUserInfoUpdate:" + userInfo.toString());
        if (taInstance != null) {
            // Super properties are cleared first so fields absent from the new UserInfo do not
            // stay on later events; the same parsed JSON is also written as user properties.
            taInstance.clearSuperProperties();
            try {
                JSONObject props = new JSONObject(userInfo.toString());
                taInstance.setSuperProperties(props);
                taInstance.user_set(props);

                // 等级上升获取后处理
                traceLevelUp("level_up", "level", Integer.parseInt(userInfo.getLevel()), level);
                traceLevelUp("viplevel_up", "vip_level", Integer.parseInt(userInfo.getVipLevel()), viplevel);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "[example studio] thinking game onUserInfoUpdate JSONException:" + e.getMessage());
            }
        } else {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "[example studio] thinking game module not init or init fail");
        }
    }
    // 等级处理逻辑
    private void traceLevelUp(final String eventName, final String propertyName, final int currentLevel, final AtomicInteger lastLevel) throws JSONException {
        JSONObject properties = new JSONObject();
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[example studio] thinking game traceLevelUp:" + lastLevel.get());
        if (lastLevel.get() == -1) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[example studio] thinking game un traceLevelUp");
            lastLevel.set(currentLevel);
        } else {
            if (lastLevel.get() < currentLevel) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[example studio] thinking game traceLevelUp");
                lastLevel.set(currentLevel);
                properties.put(propertyName, currentLevel);
                // The common fields are added here and again inside TGTrace, which copies this
                // object and overwrites those keys with fresh values.
                TGTrace(eventName, getBaseParamsJson(properties));
            }
        }
    }

    @Override
    public void onUserLogin(String uid) {
        if (taInstance != null) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,"[example studio] thinking game onUserLogin:" + uid);
            // Binds later events to uid as the account id until onUserLogout clears it.
            taInstance.login(uid);
        } else {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "[example studio] thinking game module not init or init fail");
        }
    }

    @Override
    public void onUserLogout() {
        if (taInstance != null) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,"[example studio] thinking game onUserLogout");
            taInstance.logout();
        } else {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "[example studio] thinking game module not init or init fail");
        }
    }
    @Override
    public void onNewUser(String uid) {
        if (taInstance != null) {
            Activity context = ContextUtils.getCurrentActivity();
            // mUid is kept so the install_ts lookup below can check that the stored created_ts
            // record belongs to this user.
            mUid = uid;
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,"[example studio] thinking game onNewUser:" + uid);

            // install_ts 格式化
            String email = LocalStorageUtils.retrieve(context, "account_email", null);
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(email)) {
                    json.put("email", email);
                }
                json.put("install_os", DeviceUtils.getOsName());
                json.put("ip", ContextUtils.getExternalIp());
                json.put("install_device", DeviceUtils.getDeviceName());
                ObterexSession session = ObterexAccount.getInstance().getSession();
                if (session != null) {
                    String social_type = session.getAccountType().name();
                    if (!TextUtils.isEmpty(social_type)) {
                        json.put("social_type", social_type);
                    }
                }
                // install_ts defaults to the first-launch timestamp, and the stored created_ts
                // replaces it only when that record's fpid equals uid. Offline, the created time
                // is capped at first launch: created 2000 and first launch 1500 give 1500 offline
                // and 2000 online.
                long install_ts = LocalStorageUtils.getFirstLaunchTs(context);
                String createdTsJson = LocalStorageUtils.retrieve(context,  "created_ts", "");
                if (!TextUtils.isEmpty(createdTsJson)) {
                    JSONObject uid2create_ts = new JSONObject(createdTsJson);
                    long userIdCreateTs = Long.parseLong(uid2create_ts.getString("created_ts"));
                    if (ContextUtils.isOffLineMode()) {
                        userIdCreateTs = Math.min(userIdCreateTs, LocalStorageUtils.getFirstLaunchTs(context));
                    }
                    if (mUid != null && mUid.equals(uid2create_ts.getString("fpid"))) {
                        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,"userIdCreateTs:" + userIdCreateTs);
                        json.put("install_ts", getUtcDate(userIdCreateTs));
                    } else {
                        json.put("install_ts", getUtcDate(install_ts));
                    }
                } else {
                    json.put("install_ts", getUtcDate(install_ts));
                }
            } catch (JSONException e) {
                // On a JSON error the fields gathered so far are still used, and the login,
                // user_setOnce and new_user tracking below run regardless.
                e.printStackTrace();
            }

            taInstance.login(uid);
            JSONObject payLoad = getBaseParamsJson(json);
            // user_setOnce leaves properties that already have a value unchanged, so repeated
            // new-user calls keep the first install details.
            taInstance.user_setOnce(payLoad);

            TGTrace("new_user", payLoad);
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "event new_user:" + payLoad.toString());
       } else {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "[example studio] thinking game module not init or init fail：new_user:" + uid);
        }
    }

    @Override
    public void onTraceData(String event, JSONObject properties, int whichDataChannel) {
        // -1 means every channel; bit 2 marks the thinking game channel
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[example studio] thinking game onTraceData whichDataChannel:%d, whichDataChannel & ObterexDataChannelType.THINKINGGAME:%d", whichDataChannel, whichDataChannel & ObterexDataChannelType.THINKINGGAME));
        // Tracks the event when the channel equals ALL_NOINCLUDE_ADJUST or has the THINKINGGAME
        // bit set; a mask with only other bits set is ignored. Null properties go to the
        // one-argument TGTrace, which sends no common fields.
        if (whichDataChannel == ObterexDataChannelType.ALL_NOINCLUDE_ADJUST || (whichDataChannel & ObterexDataChannelType.THINKINGGAME) !=  0) {
            if (properties == null) {
                TGTrace(event);
            } else {
                TGTrace(event, properties);
            }
        }
    }
        @Override
        public void onSessionStart() {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "[example studio] thinking game onSessionStart");

            //user_last_login_time
            JSONObject json = new JSONObject();
            try {
                // last_login_time uses the same clock and getUtcDate shift as event times in
                // TGTrace.
                json.put("last_login_time", getUtcDate(SystemUtil.getAppLiveTime()));
                TGUserSet(json, SetUserType.USER_SET);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // getBaseParamsJson(null) starts from an empty object, so session_start carries only
            // the common fields.
            TGTrace("session_start", getBaseParamsJson(null));
        }

        @Override
        public void onSesseionEnd() {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG,"[example studio] thinking game onSesseionEnd");

            JSONObject json = new JSONObject();
            try {
                // duration is the session length reported at this moment; on a JSON error it is
                // left out, but session_end is still tracked.
                json.put("duration", ContextUtils.getSessionLength());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TGTrace("session_end", getBaseParamsJson(json));
        }

    /**
     * Copies the caller's keys into a new object so the input is not modified, then adds device,
     * app, language, session and current-user fields. These common keys overwrite caller keys of
     * the same name, and the method returns null if a put throws JSONException.
     */
    private JSONObject getBaseParamsJson(JSONObject inputJSON) {
        Activity context = ContextUtils.getCurrentActivity();

        try {
            JSONObject json ;
            if (inputJSON != null) {
                json = new JSONObject();
                Iterator keys = inputJSON.keys();
                while(keys.hasNext()) {
                    String nextKey = (String) keys.next();
                    json.put(nextKey, inputJSON.get(nextKey));
                }
            } else {
                json = new JSONObject();
            }
            String advertisingId = ObterexBi.getInstance().getGooglePlayAdId();
            if (!TextUtils.isEmpty(advertisingId)) {
                json.put("google_adid", advertisingId);
            }

            json.put("app_version", DeviceUtils.getGameVersionName(context));
            String lang = ObterexSdk.getGameLanguageCode();

            // When the game has set no language, game_lang falls back to the runtime code, so
            // game_lang and lang then match.
            if (lang != null) {
                json.put("game_lang", lang);
            } else {

                json.put("game_lang", RuntimeConstantsUtils.getLanguageCode());
            }

            json.put("lang", RuntimeConstantsUtils.getLanguageCode());

            json.put("android_id",  DeviceUtils.getAndroidId(context));
            json.put("os",  DeviceUtils.getOsName());
            json.put("os_version",  DeviceUtils.getOsVersion());
            json.put("device",  DeviceUtils.getDeviceName());

            UserInfo userInfo = ContextUtils.getCurrentUser();
            String server_id = userInfo == null ? null : userInfo.getGameServerId();
            if (!TextUtils.isEmpty(server_id)) {
                json.put("server_id", server_id);
            }

            json.put("sdk_version",  ObterexSdk.getSdkVersion());
            String role_id = userInfo == null ? null : userInfo.getGameUserId();
            if (!TextUtils.isEmpty(role_id)) {
                json.put("role_id",  role_id);
            }

            // With no current user, or with an empty level string, level is sent as 0.
            String level = userInfo == null ? "0" : userInfo.getLevel();
            if (!TextUtils.isEmpty(level)) {
                json.put("level",Integer.parseInt(level));
            } else {
                json.put("level", 0);
            }

            json.put("app_id", ObterexBi.getAppTag());
            json.put("session_id", ContextUtils.getSessionId());

            String tz = DeviceUtils.getCurrentTimeZone();
            if (!TextUtils.isEmpty(tz)) {
                json.put("time_zone", tz);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @ApiAnnotation(clazz="ObterexThinkinggameHelper")
    public void TGTrace(String eventName) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[example studio] thinking game TGTrace eventname:%s", eventName));
        if (taInstance != null) {
            // The event time is the app clock shifted by getUtcDate; properties are null here, so
            // this overload adds no common fields.
            Date time = getUtcDate(SystemUtil.getAppLiveTime());
            taInstance.track(eventName, null, time);
        } else {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG,"[example studio] thinking game module not init or init fail");
        }
    }

    @ApiAnnotation(clazz="ObterexThinkinggameHelper")
    public void TGTrace(String eventName, JSONObject properties) {
        // properties must be non-null because it is logged before the SDK check; getBaseParamsJson
        // then merges in the common fields.
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[example studio] thinking game TGTrace eventname:%s,properties:%s:", eventName, properties.toString()));
        if (taInstance != null) {
            Date time = getUtcDate(SystemUtil.getAppLiveTime());
            taInstance.track(eventName, getBaseParamsJson(properties), time);
        } else {
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG,"[example studio] thinking game module not init or init fail");
        }
    }
    /**
     * Selects the SDK user-property call that TGUserSet makes: user_set overwrites, user_setOnce
     * sets only unset properties, and user_add adds to numeric ones.
     */
    public enum SetUserType {
        USER_SET,
        USER_SETONCE,
        USER_ADD,
    }
    @ApiAnnotation(clazz="ObterexThinkinggameHelper")
    public void TGUserSet(JSONObject properties, SetUserType type) {
        // properties must be non-null because it is logged first; unlike TGTrace, no common fields
        // are added.
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[example studio] thinking game TGUserSet ,properties:%s:", properties.toString()));
        if (taInstance != null) {
            switch (type) {
                case USER_SET:
                    taInstance.user_set(properties);
                    break;
                case USER_SETONCE:
                    taInstance.user_setOnce(properties);
                    break;
                case USER_ADD:
                    taInstance.user_add(properties);
                    break;
            }
        } else {
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG,"[example studio] thinking game module not init or init fail");
        }
    }

    /**
     * Returns a Date whose local fields read as the UTC wall-clock time of ts, because ts is
     * formatted in UTC and re-parsed in the default zone. Example: in a UTC+8 zone, 12:00 UTC
     * formats as "12:00" and parses as 12:00 local, which is 04:00 UTC, eight hours earlier. In a
     * UTC zone the value is unchanged, and on a parse failure the current time is returned.
     */
    private Date getUtcDate(long ts) {
        try {
            SimpleDateFormat gmtdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            gmtdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // 设置utc 时间
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(gmtdf.format(new Date(ts)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public String getDistinctId() {
        // Returns the same device UUID that initialize passed to identify.
        Activity context = ContextUtils.getCurrentActivity();
        return  DeviceUtils.getUuid(context);
    }
}
