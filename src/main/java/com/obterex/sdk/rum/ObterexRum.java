/*
 * Collects real-user-monitoring events and passes them to a RumEventQueue, which uploads them in
 * batches. initialize() reads the app credentials, the endpoint and the sampling settings. It then
 * creates the queue either at once or inside a ping callback that may switch to the backup
 * endpoint, and it sets moduleInitialized only when the queue exists. Until then eventQueue is
 * null, so traceEvent, flush and the lifecycle hooks do nothing. Every event goes through
 * RumSampler before it is queued. On pause the pending events are saved to local storage, and on
 * resume they are restored. On stop and on reconnection they are flushed.
 */
package com.obterex.sdk.rum;

import android.text.TextUtils;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexDataChannelType;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.rum.events.RumBaseEvent;
import com.obterex.sdk.rum.events.RumTraceNormalEvent;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * RUM SDK 接口
 */
public class ObterexRum extends BaseModule implements Proguard {
    private static final String LOG_TAG = ObterexRum.class.getSimpleName();

    /**
     * getInstance() returns this eagerly built object. The public constructor can still make other
     * instances, and each of those keeps its own queue and network state.
     */
    private static final ObterexRum instance = new ObterexRum();
    /**
     * Stays null unless the config has log_server_url_backup; it is used only when the ping in
     * initialize() fails.
     */
    private String endPointBackUp = null;
    private String endpoint ;
    private RumEventQueue eventQueue;
    /**
     * Last network type seen while connected; it becomes source_state of the next network_switch
     * event.
     */
    private String oldNetWorkState = null;

    public ObterexRum() {

    }

    /**
     * 获取单例
     *
     * @return ObterexRum 单例
     */
    public static ObterexRum getInstance() {
        return instance;
    }

    @Override
    public synchronized void initialize(JSONObject config) throws Exception {
        try {
            final String appId = config.getString("rum_app_id");
            final String appTag = config.getString("rum_app_tag");
            final String appKey = config.getString("rum_app_key");
            final String rumVersion = config.getString("rum_version");
            endpoint = config.getString("log_server_url");
            if (config.has("log_server_url_backup")){
                endPointBackUp = config.getString("log_server_url_backup");
            }

            // With the default of 1, the queue sends on every add() while the network is
            // connected.
            int threshold = 1;
            if (config.has("cache_threshold")) {
                threshold = config.getInt("cache_threshold");
            }

            final int finalThreshold = threshold;
            // 采样配置初始化
            JSONObject samplingConfig = config.optJSONObject("sampling");
            // The sampler is set up before the queue, and traceEvent consults it even while
            // eventQueue is still null.
            RumSampler.getInstance().initialize(samplingConfig);
            // The check reads the runtime backup constant, while the address swapped in on failure
            // is endPointBackUp from the config.
            if(!TextUtils.isEmpty(RuntimeConstantsUtils.getConfigEndpointBackup())){
                String[] arr = endpoint.split("/");
                if(arr.length>0){
                    SystemUtil.ping(new SystemUtil.pingCallBack() {
                        @Override
                        public void connect(boolean isSuccess) {
                            // Queue creation and moduleInitialized happen only when this callback
                            // runs, so events traced before then are dropped.
                            if(!isSuccess){
                                endpoint = endPointBackUp;
                            }
                            eventQueue = new RumEventQueue(appId, appTag, appKey, rumVersion, endpoint, finalThreshold);
                            moduleInitialized = true;
                        }
                    },arr[2]);
                }
            }else{
                eventQueue = new RumEventQueue(appId, appTag, appKey, rumVersion, endpoint, finalThreshold);
                moduleInitialized = true;
            }
            // Records the baseline network type used by the first network_switch event.
            oldNetWorkState = SystemUtil.getNetworkType(ContextUtils.getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(LogUtil.LogType.d,null, LOG_TAG,"RUM module initialize failed");
        }
    }

    /**
     * 立即上报所有RUM日志 <br />
     * <p>
     * 使用该方法会强制上报全部日志到服务端
     */
    public void flush() {
        if (eventQueue != null) {
            eventQueue.forceFlush();
        }
    }

    /**
     * An event is dropped without notice if the sampler rejects it or the queue does not exist
     * yet. Otherwise its toString() form is what gets queued.
     */
    public void traceEvent(RumBaseEvent event) {
        boolean isSampledEventToSend = RumSampler.getInstance().isEventShouldBeSent(event);
        if (eventQueue != null && isSampledEventToSend) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM event add queue:" + event.toString());
            eventQueue.add(event.toString());
        }
    }

    /**
     * 服务监控
     *
     * @param serviceName  服务名称
     * @param httpUrl      接口地址
     * @param httpStatus   接口状态
     * @param httpLatency  接口耗时
     * @param requestSize  请求包体大小
     * @param responseSize 响应包体大小
     */
    public void traceServiceMonitoring(String serviceName, String httpUrl, String httpStatus,
                                       int httpLatency, int requestSize, int responseSize) {
        JsonObject properties = new JsonObject();
        properties.addProperty("service_name", serviceName);
        properties.addProperty("http_url", httpUrl);
        properties.addProperty("http_status", httpStatus);
        properties.addProperty("http_latency", httpLatency);
        properties.addProperty("request_size", requestSize);
        properties.addProperty("response_size", responseSize);
        // Records the network type at the moment of tracing, alongside the request metrics.
        properties.addProperty("current_state", SystemUtil.getNetworkType(ContextUtils.getCurrentActivity()));

        RumTraceNormalEvent srvMoitor = new RumTraceNormalEvent(RumType.SERVER_MONITORIN_EVENT, properties);
        srvMoitor.trace();
    }

    /**
     * 服务监控 增加透传参数
     *
     * @param serviceName  服务名称
     * @param httpUrl      接口地址
     * @param httpStatus   接口状态
     * @param httpLatency  接口耗时
     * @param requestSize  请求包体大小
     * @param responseSize 响应包体大小
     */
    public void traceServiceMonitoring(String serviceName, String httpUrl, String httpStatus,
                                       int httpLatency, int requestSize, int responseSize, String targetUserId, String reqId, String gameServiceId, long requestTs, long receivedTs) {
        // Same keys as the shorter overload, plus pass-through ids and the request and receive
        // timestamps.
        JsonObject properties = new JsonObject();
        properties.addProperty("service_name", serviceName);
        properties.addProperty("http_url", httpUrl);
        properties.addProperty("http_status", httpStatus);
        properties.addProperty("http_latency", httpLatency);
        properties.addProperty("request_size", requestSize);
        properties.addProperty("response_size", responseSize);
        properties.addProperty("current_state", SystemUtil.getNetworkType(ContextUtils.getCurrentActivity()));
        properties.addProperty("target_user_id", targetUserId);
        properties.addProperty("req_id", reqId);
        properties.addProperty("gameserver_id", gameServiceId);
        properties.addProperty("request_ts", requestTs);
        properties.addProperty("received_ts", receivedTs);
        RumTraceNormalEvent srvMoitor = new RumTraceNormalEvent(RumType.SERVER_MONITORIN_EVENT, properties);
        srvMoitor.trace();
    }

    @Override
    public void netWorkConnection(boolean isConnection) {
        // Only reconnections are handled; disconnects leave oldNetWorkState unchanged. For
        // example, going wifi, then lost, then 4g produces one event with source_state wifi and
        // current_state 4g.
        if (isConnection && ObterexSdk.isSdkInstalled()) {
            String newNetwork = SystemUtil.getNetworkType(ContextUtils.getCurrentActivity());

            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Network changed: " + oldNetWorkState + "-->" + newNetwork);
            JsonObject properties = new JsonObject();
            properties.addProperty("source_state", oldNetWorkState);
            properties.addProperty("current_state", newNetwork);
            RumTraceNormalEvent netWorkEvent = new RumTraceNormalEvent(RumType.NETWORK_EVENT, properties);
            netWorkEvent.trace();
            // 立即上报
            flush();
            // Updated only after the event is built, so the event carries the previous type.
            oldNetWorkState = newNetwork;
        }
    }


    /**
     * APP 应用前台调用<br />
     * <p>
     * APP应用可见的时候调用该方法
     */
    public void appForeGround() {
        RumBaseEvent foreGround = new RumTraceNormalEvent(RumType.FOREGRAOUND_EVENT);
    }

    /**
     * APP 应用后台调用<br />
     * <p>
     * APP应用不可见的时候调用该方法
     */
    public void appBackGround() {
        RumBaseEvent backGround = new RumTraceNormalEvent(RumType.BACKGRAOUND_EVENT);
    }

    /**
     * 创建 App_CrashEvent 事件
     */
    public void appCrashEvent(JsonObject properties) {
        RumBaseEvent crashEvent = new RumTraceNormalEvent(RumType.CRASH_EVENT, properties);
    }

    @Override
    public void onPause() {
        // save() writes every pending entry to local storage as one string and empties the deque.
        if (eventQueue != null) {
            RumBaseEvent backGround = new RumTraceNormalEvent(RumType.BACKGRAOUND_EVENT);
            backGround.trace();
            eventQueue.save();
        }
    }

    @Override
    public void onResume() {
        if (eventQueue != null) {
            // The saved string is re-added as a single entry before the foreground event is
            // traced, so it is not lost behind new events.
            eventQueue.restore();
            RumBaseEvent foreGround = new RumTraceNormalEvent(RumType.FOREGRAOUND_EVENT);
            foreGround.trace();
        }
    }

    @Override
    public void onStop() {
        if (eventQueue != null) {
            flush();
        }
    }

    @Override
    public void onTraceData(String name, JSONObject jsonProperties, int whichDataChannel) {
        // 8: RUM 数据通道位
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[century game] thinking game onTraceData whichDataChannel:%d, whichDataChannel & ObterexDataChannelType.THINKINGGAME:%d", whichDataChannel, whichDataChannel & ObterexDataChannelType.RUM));
        // whichDataChannel is a bitmask: the event is accepted when it equals ALL_NOINCLUDE_ADJUST
        // or has the RUM bit set.
        if (whichDataChannel == ObterexDataChannelType.ALL_NOINCLUDE_ADJUST || (whichDataChannel & ObterexDataChannelType.RUM) != 0) {
            if (jsonProperties == null) {
                RumTraceNormalEvent eventRecord = new RumTraceNormalEvent(name);
                this.traceEvent(eventRecord);
            } else {
                // Converts the org.json object into a Gson JsonObject by parsing its string form,
                // because the event type takes Gson properties.
                JsonParser jsonParser = new JsonParser();
                JsonObject properties = jsonParser.parse(jsonProperties.toString()).getAsJsonObject();
                RumTraceNormalEvent eventRecord = new RumTraceNormalEvent(name, properties);
                this.traceEvent(eventRecord);
            }
        }
    }

    /**
     * RUM 事件类型定义
     */
    public class RumType {
        public static final String SERVER_MONITORIN_EVENT = "service_monitorin"; // 服务监控事件
        public static final String NETWORK_EVENT = "network_switch"; // 网络切换事件
        public static final String FOREGRAOUND_EVENT = "app_foreground"; // 应用前台事件
        public static final String BACKGRAOUND_EVENT = "app_background"; // 应用后台事件
        public static final String CRASH_EVENT = "app_crash_event"; // 应用崩溃事件
    }

}
