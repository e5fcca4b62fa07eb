/*
 * Builds a RUM event as two Gson objects. The attributes object holds app, event, device id,
 * timestamp, session and user fields, and the properties object holds app, SDK, device, OS, IP and
 * carrier details. The constructor fills both from the current activity, user and device helpers.
 * trace() logs them and hands the event to the ObterexRum singleton, and toString() nests
 * properties inside attributes to give one JSON string.
 */
package com.obterex.sdk.rum.events;

import android.app.Activity;
import android.text.TextUtils;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.rum.RumEventQueue;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.SystemUtil;
import com.google.gson.JsonObject;

public class RumBaseEvent {
    private static final String LOG_TAG = "RumBaseEvent";
    public String eventName;
    protected JsonObject attributes;
    protected JsonObject properties;

    public RumBaseEvent(String eventName) {

        this.eventName = eventName;
        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo user = ContextUtils.getCurrentUser();
        String uid = user == null ? null : user.getUid();
        String gameVersion = DeviceUtils.getGameVersionName(activity)+"."+DeviceUtils.getGameVersionCode(activity);


        this.attributes = new JsonObject();
        this.properties = new JsonObject();
        // With no current activity both objects stay empty, so the event carries only eventName.
        if (activity == null) {
            return;
        }

        // Any exception from the helpers below is printed and swallowed, so the objects keep only
        // the fields added before the failing call.
        try {
            attributes.addProperty("app_id", RumEventQueue.getAppId());
            attributes.addProperty("data_version", RumEventQueue.getRumVersion());
            attributes.addProperty("event", eventName);
            attributes.addProperty("rum_id", DeviceUtils.getAndroidId(activity));
            long ts = SystemUtil.getAppLiveTime();
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "rum ts :" + ts);
            // Fall back to the wall clock when no app live time is available
            attributes.addProperty("ts", (ts <= 0 ? System.currentTimeMillis() : ts) + "");
            attributes.addProperty("session_id", ContextUtils.getSessionId());
            attributes.addProperty("user_id", uid);
            properties.addProperty("app_version", gameVersion);
            properties.addProperty("sdk_version", ObterexSdk.getSdkVersion());
            properties.addProperty("device", DeviceUtils.getDeviceName());
            properties.addProperty("os", DeviceUtils.getOsName());
            properties.addProperty("os_version", DeviceUtils.getOsVersion());
            properties.addProperty("android_id", DeviceUtils.getAndroidId(activity));
            properties.addProperty("ip", ContextUtils.getExternalIp());

            String carrier = SystemUtil.getCarrierName(activity);
            // Carrier is recorded only when getNetworkState returns 5 and the name is non-empty;
            // otherwise the key is absent rather than null.
            if (SystemUtil.getNetworkState(activity) == 5 && !TextUtils.isEmpty(carrier)) {
                properties.addProperty("carrier", carrier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the current attributes and properties, then passes this event object itself to
     * ObterexRum.getInstance().traceEvent.
     */
    public void trace() {

        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM Trace event: " + eventName + " attributes = " + attributes.toString() + " properties = " + properties.toString());
        ObterexRum.getInstance().traceEvent(this);
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public JsonObject getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        try {
            // Adds properties into attributes under the key "properties" and leaves it there, so
            // getAttributes() returns the nested copy afterwards; a second call replaces that key
            // rather than nesting again.
            attributes.add("properties", properties);
            return attributes.toString();
        } catch (Exception e) {
            // On failure the stack trace is printed and an empty string is returned instead of
            // throwing.
            e.printStackTrace();
            return "";
        }
    }
}
