/*
 * Forwards Unity analytics calls to the ThinkingGame helper, turning attribute strings into a
 * JSONObject first and logging each call.
 */
package com.obterex.sdk.unity3d;

import android.text.TextUtils;

import com.obterex.sdk.marketing.thinkinggame.ObterexThinkinggameHelper;
import com.obterex.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexThinkinggameWrapper {


    /**
     * 发送事件日志
     *
     * @param eventName 事件名
     * @param attribute 附加事件属性
     */
    public static void traceEvent(String eventName, String attribute) {

        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, "", "[century game] unity ObterexThinkinggameWrapper traceEvent:" + eventName);
        // TextUtils.isEmpty covers both null and "", and in either case the event is traced with
        // no attributes.
        if (TextUtils.isEmpty(attribute)) {
            ObterexThinkinggameHelper.getInstance().TGTrace(eventName);
        } else {
            try {
                // If parsing fails, the event itself is not traced at all, not even without
                // attributes; only an error log line remains.
                JSONObject json = new JSONObject(attribute);
                ObterexThinkinggameHelper.getInstance().TGTrace(eventName, json);
            } catch (JSONException e) {
                // malformed attributes are ignored
                LogUtil.terminal(LogUtil.LogType.e, null, "", "[century game] unity ObterexThinkinggameWrapper traceEvent " + eventName + " dropped, malformed attribute:" + e.getMessage());
            }
        }


    }

    /**
     * 设置用户属性
     *
     * @param type      操作模式
     * @param attribute 用户属性
     */
    public static void userSet(int type, String attribute) {

        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, "", "[century game] unity ObterexThinkinggameWrapper userSet:" + attribute);
        try {
            // Parsing happens before the switch, so malformed attributes are dropped whatever the
            // type.
            JSONObject json = new JSONObject(attribute);
            // type 0 maps to USER_SET, 1 to USER_SETONCE and 2 to USER_ADD; any other value, such
            // as 3 or -1, parses the JSON and then does nothing, without logging.
            switch (type) {
                case 0:
                    ObterexThinkinggameHelper.getInstance().TGUserSet(json, ObterexThinkinggameHelper.SetUserType.USER_SET);
                    break;
                case 1:
                    ObterexThinkinggameHelper.getInstance().TGUserSet(json, ObterexThinkinggameHelper.SetUserType.USER_SETONCE);
                    break;
                case 2:
                    ObterexThinkinggameHelper.getInstance().TGUserSet(json, ObterexThinkinggameHelper.SetUserType.USER_ADD);
                    break;
            }
        } catch (JSONException e) {
            // malformed attributes are ignored
            LogUtil.terminal(LogUtil.LogType.e, null, "", "[century game] unity ObterexThinkinggameWrapper userSet dropped, malformed attribute:" + e.getMessage());
        }

    }
}
