/*
 * Builds one BI analytics event as two JSON objects. Attributes hold identity fields: event name,
 * app, data version, timestamp, session and user. Properties hold device, account and game
 * context, and subclasses add their own fields after this constructor returns. Values come from
 * the current activity and user, with locally stored last-known values filling gaps. trace()
 * either writes the serialized event to the local database or hands it to ObterexBi for sending.
 * toString() nests properties inside attributes to form the final payload.
 */
package com.obterex.sdk.bi.events;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.bi.BiEventQueue;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.bi.biException.UnRunSessionStartExcption;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.BiBean;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.rum.events.RumTraceNormalEvent;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 基础（上报）事件类
 */
public class BiBaseEvent {

    private static final String LOG_TAG = "BiBaseEvent";
    /**
     * 事件id
     */
    protected String eventName;

    /**
     * Core or Custom; its suffix is stored with events kept in the database.
     */
    protected EventTag eventTag;
    /**
     * BI 事件通用属性
     */
    protected JsonObject attributes;
    /**
     * BI 事件自定义属性（事件特有属性）
     */
    protected JsonObject properties;

    /**
     * Same value as the ts attribute, kept as a number for database rows; stays 0 if building
     * stops before it is set.
     */
    private long timestamp = 0;


    public BiBaseEvent(String eventName, EventTag tag) {
        this.eventName = eventName;
        this.eventTag = tag;

        // Only session_end is guarded: building it before ObterexBi reports a started session
        // throws instead of producing an event.
        if (eventName == "session_end") {
            if (!ObterexBi.isIsSessionStarted()) {
                throw new UnRunSessionStartExcption();
            }
        }

        //获取当前上下文环境，用于获取各种信息
        Activity context = ContextUtils.getCurrentActivity();
        //获取当前用户信息
        UserInfo currentUserInfo = ContextUtils.getCurrentUser();
        //获取当前用户的各种信息，空指针异常已得到控制
        String userId = currentUserInfo == null ? null : currentUserInfo.getUid();
        String gameServerId = currentUserInfo == null? null: currentUserInfo.getGameServerId();
        String level = currentUserInfo== null? null: currentUserInfo.getLevel();
        String vipLevel = currentUserInfo== null? null:currentUserInfo.getVipLevel();
        String gameUserId = currentUserInfo== null? null:currentUserInfo.getGameUserId();
        //获取游戏的版本号，用于获取app版本号
        String gameVersionKey = DeviceUtils.getGameVersionName(context) + "." + DeviceUtils.getGameVersionCode(context);

        attributes = new JsonObject();
        properties = new JsonObject();
        // Stays 0 unless a stored creation record matches the current user; it feeds install_ts
        // and the new_user RUM trace below.
        long createTs = 0;
        // Any exception in this block is printed and swallowed, so fields after the failing step
        // are missing from the event while construction still completes.
        try {
            attributes.addProperty("event", eventName);
            attributes.addProperty("app_id", BiEventQueue.getAppTag());
            attributes.addProperty("data_version", BiEventQueue.getDataVersion());

            //事件时间优先使用app运行时间
            long ts = SystemUtil.getAppLiveTime();
            LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "bi ts :" + ts);
            //未取到有效时间时使用当前系统时间
            ts = ts > 0 ? ts : System.currentTimeMillis();
            // Stored as a string in the payload; if app live time comes back as 0, the current
            // system time is used instead.
            attributes.addProperty("ts", String.valueOf(ts));
            timestamp = ts;
            attributes.addProperty("session_id", ContextUtils.getSessionId());
            // user_id is left out, not sent empty, when there is no uid.
            if (!TextUtils.isEmpty(userId)) {
                attributes.addProperty("user_id", userId);
            }

            //properties---------------------------------
            properties.addProperty("android_id", DeviceUtils.getAndroidId(context));
            properties.addProperty("device", DeviceUtils.getDeviceName());
            properties.addProperty("sdk_version", ObterexSdk.getSdkVersion());
            properties.addProperty("data_from", "android_phone");

            String email = LocalStorageUtils.retrieve(context, "account_email", null);
            if (!TextUtils.isEmpty(email)) {
                properties.addProperty("email", email);
            }

            String gaId = ObterexBi.getInstance().getGooglePlayAdId();
            if (!TextUtils.isEmpty(gaId)) {
                properties.addProperty("gaid", gaId);
            }

            // Server, level and VIP level each prefer the current user's value and fall back to
            // the last value saved in local storage; if both are null the key is omitted.
            if (gameServerId != null) {
                properties.addProperty("gameserver_id", gameServerId);
            }else {
                String recentlyGameServerId = LocalStorageUtils.retrieve(context, "CONTEXT_UTILS_RECENTLY_SERVERID", null);
                if (recentlyGameServerId != null) {
                    properties.addProperty("gameserver_id", recentlyGameServerId);
                }
            }

            if (level != null) {
                properties.addProperty("level", level);
            }else {
                String recentLevel = LocalStorageUtils.retrieve(context, "CONTEXT_UTILS_RECENTLY_LEVEL", null);
                if (recentLevel != null) {
                    properties.addProperty("level", recentLevel);
                }
            }

            if (vipLevel != null) {
                properties.addProperty("vip_level", vipLevel);
            }else {
                String recentVipLevel = LocalStorageUtils.retrieve(context, "CONTEXT_UTILS_RECENTLY_VIPLEVEL", null);
                if (recentVipLevel != null) {
                    properties.addProperty("vip_level", recentVipLevel);
                }
            }

            //当前游戏版本号
            properties.addProperty("app_version", gameVersionKey);
            properties.addProperty("os", DeviceUtils.getOsName());
            properties.addProperty("os_version", DeviceUtils.getOsVersion());
            properties.addProperty("ip", ContextUtils.getExternalIp());
            // Prefers the language code the game set, falling back to the runtime default; lang is
            // written either way.
            String lan = ObterexSdk.getGameLanguageCode();
            if (lan == null) {
                lan = RuntimeConstantsUtils.getLanguageCode();
                properties.addProperty("lang", lan);
            }else {
                properties.addProperty("lang", lan);
            }

            properties.addProperty("install_source", ObterexBi.getInstance().getInstallSource());

            //游戏内部账户id
            properties.addProperty("game_user_id", gameUserId);

            properties.addProperty("app_install_ts", SystemUtil.getFirstInstallTime(ContextUtils.getCurrentActivity()));

            // Same first-install time, kept as a number for the install_ts fallback below.
            long installTs = SystemUtil.getFirstInstallTime(ContextUtils.getCurrentActivity());

            // install_ts has three cases. With no stored created_ts record it is the first launch
            // time. With a record whose fpid equals this user it is that record's created_ts.
            // Otherwise it is the install time, or now if that is not positive.
            String createdTsJson = LocalStorageUtils.retrieve(context, "created_ts", "");
            if (TextUtils.isEmpty(createdTsJson)) {
                createTs = 0;
                properties.addProperty("install_ts", LocalStorageUtils.getFirstLaunchTs(context));
            } else {
                // A record that is not a JSON object, or lacks fpid or created_ts, throws here;
                // the outer catch then leaves install_ts and every later property unset.
                JsonObject createdJson = new JsonParser().parse(createdTsJson).getAsJsonObject();
                if (userId != null && userId.equals(createdJson.get("fpid").getAsString())) {
                    createTs = createdJson.get("created_ts").getAsLong();
                    LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "userIdCreateTs:" + createTs);
                    //离线情况下，new user 的install_ts选择较小的时间
                    if (ContextUtils.isOffLineMode() && eventName.equals("new_user")) {
                        createTs = Math.min(createTs, LocalStorageUtils.getFirstLaunchTs(context));
                    }
                    properties.addProperty("install_ts", String.valueOf(createTs));
                } else {
                    createTs = 0;
                    properties.addProperty("install_ts", String.valueOf(installTs > 0 ? installTs : System.currentTimeMillis()));
                }
            }

            //时区信息
            String time_zone = DeviceUtils.getCurrentTimeZone();
            if (time_zone != null) {
                properties.addProperty("time_zone", time_zone);
            }
            // The Adjust helper is looked up by reflection so this class works without that
            // module; if the class or method is absent, the error is logged and adid is omitted.
            try {
                Class<?> adjustClass = Class.forName("com.obterex.sdk.marketing.adjust.ObterexAdjustHelper");
                Object adjustObject = adjustClass.newInstance();
                String adjustAdid = (String) adjustClass.getMethod("getAdjustId").invoke(adjustObject);
                if (!TextUtils.isEmpty(adjustAdid)) {
                    properties.addProperty("adid", adjustAdid);
                }
            } catch (Exception e) {
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("ADJUST module not support(%s)", e.getLocalizedMessage()));
            }

            properties.addProperty("os_sdk_number", Build.VERSION.SDK_INT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // new_user also emits a RUM trace with created_ts and fpid; created_ts is 0 when no
        // matching record was found, and this runs even if building properties failed.
        if (eventName.equals("new_user")) {
            JsonObject values = new JsonObject();
            values.addProperty("created_ts", createTs);
            values.addProperty("fpid", userId);
            new RumTraceNormalEvent(eventName, values).trace();
        }
    }

    /**
     * In offline mode, the event is stored in the database when there is no network or no uid; in
     * every other case, including online mode, ObterexBi.traceEvent takes it.
     */
    public void trace() {
        LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "BI Trace event: " + eventName + ", attributes = " + attributes + ", properties = " + properties);
        UserInfo currentUserInfo = ContextUtils.getCurrentUser();
        if (ContextUtils.isOffLineMode() && (!SystemUtil.isNetWorkAvailable ||
                currentUserInfo == null || TextUtils.isEmpty(currentUserInfo.getUid()))) {
            LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "DB Trace event: " + eventName + ", attributes = " + attributes + ", properties = " + properties);
            BiBean bi = new BiBean();
            // toString() nests properties into attributes, so the stored JSON is the full payload.
            bi.setBiJson(toString());
            bi.setTimeStamp(timestamp);
            bi.setTag(getEventTag().getTagSuffix());
            // fpid is set only when a user exists, and that uid may still be empty.
            if (currentUserInfo != null) {
                bi.setFpid(currentUserInfo == null ? null : currentUserInfo.getUid());
            }
            ObterexDBInstance.getInstance().addBiBean(bi);
        } else {
            ObterexBi.getInstance().traceEvent(this);
        }
    }


    /**
     * Returns the field itself, so changes made by callers appear in the serialized payload.
     */
    public JsonObject getAttributes() {
        return attributes;
    }

    public JsonObject getProperties() {
        return properties;
    }

    public EventTag getEventTag() {
        return eventTag;
    }

    /**
     * Puts properties under the properties key of attributes, changing attributes itself; repeated
     * calls replace that key, so the shape stays the same. On failure it prints the error and
     * returns an empty string.
     */
    @Override
    public String toString() {
        try {
            attributes.add("properties", properties);
            return attributes.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
