/*
 * Routes SDK log lines to logcat and, for whitelisted or m-level messages, to a RUM trace event.
 * terminal is the entry point: it prints when LOG or IN_WHILE_LIST is set or the level is e or m,
 * then hands the line to toServer when a NetLogType is given. LOG is set by setLOG and
 * IN_WHILE_LIST by setInWhileList. LogToFile records each class-method pair once in logJson and
 * also logs it through terminal.
 */
package com.obterex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.rum.events.RumTraceNormalEvent;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil implements Proguard {

    private static boolean LOG;
    private static String LOG_TAG = "🍺[centuryGame]🍺";
    private volatile static JSONObject logJson;
    /**
     * Counter shown as the step number in LogToFile messages; starts at 1.
     */
    private static AtomicInteger logCount = new AtomicInteger(1);
    private static String TOSERVER_NAME = "server_log";
    /**
     * Sequence number attached to each event sent to RUM, letting those events be put back in
     * order.
     */
    private static AtomicInteger STEP = new AtomicInteger(0);
    private static boolean IN_WHILE_LIST = false;

    public static void terminal(LogType type, NetLogType netLogType, String etag, String msg) {
        // e and m lines print regardless of the switches. d lines still pass through debugLog,
        // which needs LOG, so IN_WHILE_LIST alone does not print them.
        if (LOG || IN_WHILE_LIST || type == LogType.e || type == LogType.m) {

            switch (type) {
                case d: {
                    debugLog(etag, msg);
                    break;
                }
                case v: {
                    Log.v(getTag(etag), msg);
                    break;
                }
                case w: {
                    Log.w(getTag(etag), msg);
                    break;
                }
                case e: {
                    Log.e(getTag(etag), msg);
                    break;
                }
                case m: {
                    Log.d(getTag(etag), msg);
                    break;
                }
            }
        }
        if (netLogType == null) return;
        // The server copy carries the tag in the text as well: tag Net and msg hi give
        // formTag:Net, a newline, then ,msg:hi.
        toServer(netLogType, etag, type, String.format("formTag:%s\n,msg:%s", etag, msg));
    }

    private static void toServer(NetLogType netLogType, String etag, LogType type, String msg) {
        // Sends only when whitelisted or when the level is m, and only the rum case builds an
        // event; bi and bizlog fall through the switch.
        if (!(IN_WHILE_LIST || type == LogType.m)) return;
        switch (netLogType) {
            case rum: {
                JsonObject eventParams = new JsonObject();
                eventParams.addProperty("log", msg);
                eventParams.addProperty("config_etag", etag);
                eventParams.addProperty("log_level", type.name());
                eventParams.addProperty("step", STEP.getAndIncrement());
                ObterexRum.getInstance().traceEvent(new RumTraceNormalEvent(TOSERVER_NAME, eventParams));
                break;
            }
        }
    }

    private static void debugLog(String etag, String msg) {
        if (LOG) {
            Log.d(getTag(etag), msg);
        }
    }


    private static String getTag(String etag) {
        // LOG_TAG holds no % sign, so only the %s is replaced: etag Net gives LOG_TAG followed by
        // -Net.
        return String.format(LOG_TAG + "-%s", etag);
    }

    public static void setInWhileList(boolean whileList) {

        IN_WHILE_LIST = whileList;
    }

    /**
     * Ends with LOG equal to enableLog OR whether the package checked through
     * SystemUtil.isAppInstall is installed; both true branches set the same value.
     */
    public static void setLOG(boolean enableLog) {
        // An installed switch app forces logging on
        boolean switchInstalled = SystemUtil.isAppInstall("com.wellaza.bitestswitch");
        if (switchInstalled) {
            LOG = true;
            return;
        }
        if (enableLog) {
            LOG = true;
            return;
        }
        LOG = enableLog;
    }

    public static enum NetLogType implements Proguard {
        bi,
        rum,
        bizlog
    }


    public static enum LogType implements Proguard {
        v,
        d,
        w,
        e,
        m
    }


    public static void LogToFile(String params, String MethodName, String className) {
        String tag = "apiTestPrint";

        // The message and its step number are made before the LOG check, so the counter advances
        // even when nothing is logged.
        String msg = String.format("step:%d---类名：%s ---方法名：%s---参数：%s", logCount.getAndIncrement(), className, MethodName, TextUtils.isEmpty(params) ? "" : params);
        if (!LOG) return;
        if (logJson == null) {
            logJson = new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MethodName", MethodName);
            jsonObject.put("class", className);
            if (!TextUtils.isEmpty(params)) {
                jsonObject.put("params", params);
            }
            String json_key = String.format("%s-%s", className, MethodName);
            // Repeat calls for the same class and method return here, so each pair is recorded and
            // logged once until clearLogSet.
            if (logJson.has(json_key)) {
                return;
            }
            logJson.put(json_key, jsonObject);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // Level w with rum: this prints because LOG is set by now, but reaches the server only
        // when IN_WHILE_LIST is set.
        LogUtil.terminal(LogUtil.LogType.w, NetLogType.rum, tag, msg);

    }

    public static void clearLogSet() {
        if (logJson != null) {
            logJson = null;
        }
    }

    /**
     * Returns the field itself, which is null before the first recorded call and after
     * clearLogSet.
     */
    public static JSONObject getLogMap() {
        return logJson;
    }
}
