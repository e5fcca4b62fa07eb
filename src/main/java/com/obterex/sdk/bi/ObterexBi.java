/*
 * Collects analytics events for the SDK and feeds them to a BiEventQueue that initialize builds
 * from the JSON config, possibly only after a reachability check chooses between the main and
 * backup log server. Events come in as typed event objects, raw JSON, names plus properties routed
 * through onTraceData, or lifecycle and payment callbacks; the typed ones are emitted through
 * their own trace(). Lifecycle hooks save and restore the queue on pause and resume, and emit
 * session start and end events gated by the static session flag. In offline mode, login and
 * network recovery purge expired database rows, upload the rest in batches on background threads,
 * and then delete what was sent.
 */
package com.obterex.sdk.bi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexDataChannelType;
import com.obterex.sdk.bi.events.BiBaseEvent;
import com.obterex.sdk.bi.events.BiCustomEvent;
import com.obterex.sdk.bi.events.BiKpiNewUserEvent;
import com.obterex.sdk.bi.events.BiKpiPaymentEvent;
import com.obterex.sdk.bi.events.BiKpiSessionEndEvent;
import com.obterex.sdk.bi.events.BiKpiSessionStartEvent;
import com.obterex.sdk.bi.events.BiPaymentFailCustomEvent;
import com.obterex.sdk.bi.events.EventTag;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.BiBean;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides APIs for tracking game events.
 */
public class ObterexBi extends BaseModule implements Proguard {
    /**
     * Milliseconds in one day (86,400,000). Because it is a long, an int timeout multiplied by it
     * is widened first, so the product does not overflow int.
     */
    private static final long ONE_DAY_MINSECONDS = 24 * 60 * 60 * 1000L;
    private static final String LOG_TAG = ObterexBi.class.getSimpleName();
    /**
     * Eager singleton returned by getInstance; all lifecycle callbacks act on this one object.
     */
    private static final ObterexBi instance = new ObterexBi();
    public static final String KEY_GOOGLE_PLAY_AD_ID = "OBTEREX_BI_GOOGLE_PLAY_AD_ID";
    /**
     * Filled by the thread started in initializeGooglePlayAdId, so reads can see null until that
     * thread finishes.
     */
    private String googlePlayAdId;

    /**
     * Set from log_server_url; inside the ping callback it may be replaced by the backup URL
     * before the queue is built with it.
     */
    String endpoint;

    /**
     * Static, so it is shared process-wide; onStart, onStop, onDestroy and onUserLogout read it to
     * decide whether to emit session events.
     */
    private static boolean isSessionStarted;
    /**
     * Null until initialization completes, which happens in the ping callback when a backup URL
     * exists. Every user checks for null, so events traced earlier are dropped.
     */
    private BiEventQueue eventQueue;
    private String installSource;
    /**
     * Minimum Core retention in milliseconds, kept as text and parsed at each use; the default
     * offlineKpiTimeOut gives 28 * 86,400,000 = 2,419,200,000, exactly this value.
     */
    private String CORE_DEFAULT_TIME_STEMP = "2419200000";
    /**
     * Custom retention in days. Both offline_timeout and offline_custom_timeout write it, and the
     * latter is read second, so it wins when both exist.
     */
    private int offlineTimeOut = 14;
    /**
     * Core retention in days; the derived milliseconds are never allowed below
     * CORE_DEFAULT_TIME_STEMP.
     */
    private int offlineKpiTimeOut = 28;
    /**
     * checkAndTraceOffLine sends one queue entry each time this many rows accumulate.
     */
    private static final int OFFLINE_PACKAGE_COUNT = 20;//每个离线包内数量
    /**
     * Database rows already read for upload, collected by checkAndTraceOffLine and bulk-deleted in
     * the finally blocks of the upload threads; created lazily and shared by both thread bodies.
     */
    private List<BiBean> DBRemove = null;

    //日志测试
    public boolean isBiTestOpen = false;
    /**
     * Created only when test mode is on; onStop broadcasts it when it is not empty.
     */
    public JSONArray BiTestArray = null;

    public static ObterexBi getInstance() {
        return instance;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        try {
            String appTag = config.getString("bi_app_tag");
            String appKey = config.getString("bi_app_key");
            String dataFmtVer = config.getString("data_version");
            endpoint = config.getString("log_server_url");
            if (config.has("offline_timeout")) {
                offlineTimeOut = config.getInt("offline_timeout");
            }
            if (config.has("offline_custom_timeout")) {
                offlineTimeOut = config.getInt("offline_custom_timeout");
            }
            if (config.has("offline_kpi_timeout")) {
                offlineKpiTimeOut = config.getInt("offline_kpi_timeout");
            }

            String endpointBackup = null;
            if (config.has("log_server_url_backup")) {
                endpointBackup = config.getString("log_server_url_backup");
            }
            // cache_threshold defaults to 1 and is copied into finalThreshold so the anonymous
            // callback can capture it.
            int threshold = 1;
            if (config.has("cache_threshold")) {
                threshold = config.getInt("cache_threshold");
            }

            int finalThreshold = threshold;

            initializeGooglePlayAdId();

            // Test mode is on only when that package is installed on the device.
            isBiTestOpen = SystemUtil.isAppInstall("com.wellaza.bitestswitch");
            if (!TextUtils.isEmpty(endpointBackup)) {
                String[] host = endpoint.split("/");
                if (host.length > 0) {
                    String finalEndPointBackup = endpointBackup;
                    SystemUtil.ping(new SystemUtil.pingCallBack() {
                        @Override
                        public void connect(boolean isSucceed) {
                            // When the main host does not answer, the backup URL replaces endpoint
                            // both for the queue and for later reads of the field.
                            if (!isSucceed) {
                                endpoint = finalEndPointBackup;
                            }
                            // The queue and moduleInitialized are set only here, so until ping
                            // reports back the module behaves as uninitialized.
                            eventQueue = new BiEventQueue(appTag, appKey, dataFmtVer, endpoint, finalThreshold);
                            moduleInitialized = true;

                            if (isBiTestOpen) {
                                BiTestArray = new JSONArray();
                            }
                            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "isBiTestOpen:" + isBiTestOpen);
                        }
                    }, host[2]);
                }
            } else {
                // Without a backup URL the queue is built at once on the configured endpoint.
                eventQueue = new BiEventQueue(appTag, appKey, dataFmtVer, endpoint, finalThreshold);
                moduleInitialized = true;
                if (isBiTestOpen) {
                    BiTestArray = new JSONArray();
                }
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "isBiTestOpen:" + isBiTestOpen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "BI Module initialize failed");
        }
    }

    public void flush() {
        // Does nothing before initialization.
        if (eventQueue != null) {
            eventQueue.forceFlush();
        }
    }

    public String getInstallSource() {
        return this.installSource;
    }

    public void traceEvent(BiBaseEvent event) {
        if (eventQueue != null) {
            eventQueue.add(event);
        }
    }

    public void traceRawEvent(JSONObject event) {
        if (eventQueue != null) {
            // The raw JSON is queued as a single Custom entry with a count of 1, bypassing the
            // event classes.
            eventQueue.add(EventTag.Custom, event.toString(), 1);
        }
    }

    private void traceOffLineEvent(EventTag tag, List<String> datas) {
        if (eventQueue != null) {
            // One queue entry carries every row, newline-joined, together with the row count, so a
            // batch of 20 rows counts as 20 events.
            String packageString = TextUtils.join("\n", datas);
            LogUtil.terminal(LogUtil.LogType.d, null, "suiyi", "packageString:" + packageString);
            eventQueue.add(tag, packageString, datas.size());
        }
    }

    public void traceEvent(String eventName, JSONObject param) {
        // Before initialization the call is rejected: in the sandbox environment a toast is shown
        // on the current activity's UI thread; otherwise only a log line is written.
        if (!moduleInitialized) {
            if (RuntimeConstantsUtils.getEnvironment().equals("sandbox")) {
                ContextUtils.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContextUtils.getCurrentActivity(),
                                "[Obterex error] bi module has not initialed", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[Obterex error] bi module has not initialed");
            }
            return;
        }

        // The org.json properties are re-parsed as text into a Gson JsonObject, the type
        // BiCustomEvent takes.
        JsonObject properties = new JsonParser().parse(param.toString()).getAsJsonObject();
        BiBaseEvent event;
        // The three KPI names build fixed events and ignore the properties; "payment" becomes a
        // custom event tagged Core, and any other name becomes one tagged Custom.
        switch (eventName) {
            case "session_start":
                event = new BiKpiSessionStartEvent();
                event.trace();
                break;
            case "session_end":
                event = new BiKpiSessionEndEvent();
                event.trace();
                break;
            case "new_user":
                event = new BiKpiNewUserEvent();
                event.trace();
                break;
            case "payment":
                event = new BiCustomEvent(eventName, EventTag.Core, properties);
                event.trace();
                break;
            default:
                event = new BiCustomEvent(eventName, EventTag.Custom, properties);
                event.trace();
        }
    }

    public static void setIsSessionStarted(boolean isSessionStarted) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "setIsSessionStarted:" + isSessionStarted);
        ObterexBi.isSessionStarted = isSessionStarted;
    }

    public static boolean isIsSessionStarted() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "isIsSessionStarted:" + isSessionStarted);
        return isSessionStarted;
    }

    public static String getAppTag() {
        return BiEventQueue.getAppTag();
    }

    @Override
    public void onNewUser(String userId) {
        BiBaseEvent event;
        event = new BiKpiNewUserEvent();
        event.trace();
    }

    @Override
    public void onUserLogin(String userId) {

        // This runs only in offline mode, on a new thread, since it reads and deletes database
        // rows.
        if (ContextUtils.isOffLineMode()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isRemoveSucess;
                    //start 离线数据清除处理
                    if (offlineTimeOut <= 0) {
                        offlineTimeOut = 3;
                    }
                    // The default of 14 days gives 14 * 86,400,000 = 1,209,600,000 ms as the age
                    // limit for Custom rows.
                    long offlineTime = offlineTimeOut * ONE_DAY_MINSECONDS;
                    isRemoveSucess = ObterexDBInstance.getInstance().removeTimeOutBeans(offlineTime, EventTag.Custom);

                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, isRemoveSucess ? "custom offlineTimeout clear success" : "custom offlineTimeout not clear date or clear fail ");

                    offlineTime = offlineKpiTimeOut * ONE_DAY_MINSECONDS;

                    // Floors the Core limit: 10 days gives 864,000,000, which is below
                    // 2,419,200,000, so the floor is used; 40 days would be kept as is.
                    if (offlineTime < 0 || offlineTime < Long.parseLong(CORE_DEFAULT_TIME_STEMP)) {
                        offlineTime = Long.parseLong(CORE_DEFAULT_TIME_STEMP);
                    }

                    isRemoveSucess = ObterexDBInstance.getInstance().removeTimeOutBeans(offlineTime, EventTag.Core);

                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, isRemoveSucess ? "core offlineTimeout clear success" : "core offlineTimeout not clear date or clear fail ");

                    // Upload happens only while the network flag is set; otherwise the rows wait
                    // for the next call.
                    if (SystemUtil.isNetWorkAvailable) {
                        if (DBRemove == null)
                            DBRemove = new CopyOnWriteArrayList<>();
                        try {
                            //核心事件
                            List<BiBean> DBEventBeans = ObterexDBInstance.getInstance().getAllBiBeansByTag(EventTag.Core);

                            // Core rows are processed first, so they enter the queue ahead of
                            // Custom rows.
                            checkAndTraceOffLine(DBEventBeans, EventTag.Core);
                            DBEventBeans.clear();

                            //普通事件
                            List<BiBean> DBCustomBeans = ObterexDBInstance.getInstance().getAllBiBeansByTag(EventTag.Custom);
                            checkAndTraceOffLine(DBCustomBeans, EventTag.Custom);
                        } finally {
                            //删除本次上传的DB 缓存数据
                            if (DBRemove != null && DBRemove.size() > 0) {
                                // Rows gathered by checkAndTraceOffLine are deleted even if an
                                // exception escaped the uploads, and the list is emptied for the
                                // next thread.
                                ObterexDBInstance.getInstance().deleteBiBeanByAllObject(DBRemove);
                                DBRemove.clear();
                            }
                        }
                    }
                }
            }).start();


        }
    }

    @Override
    public boolean isUserLoginRequired() {
        return false;
    }

    @Override
    public void onTraceData(String eventType, JSONObject properties, int whichDataChannel) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[century game] ObterexBi onTraceData whichDataChannel:%d, whichDataChannel & ObterexDataChannelType.THINKINGGAME:%d", whichDataChannel, whichDataChannel & ObterexDataChannelType.BI));
        // -1 or the channel bit 4 routes the data to this module
        if (whichDataChannel == ObterexDataChannelType.ALL_NOINCLUDE_ADJUST || (whichDataChannel & ObterexDataChannelType.BI) != 0) {
            // Null properties become an empty object, because traceEvent calls toString on them.
            traceEvent(eventType, properties == null ? new JSONObject() : properties);
        }
    }

    /**
     * Converts stored rows to JSON strings, sends a batch every OFFLINE_PACKAGE_COUNT rows and a
     * final partial batch, and records each converted row in DBRemove. DBRemove must already
     * exist, which both callers ensure.
     */
    private void checkAndTraceOffLine(List<BiBean> datas, EventTag eventType) {
        Activity activity = ContextUtils.getCurrentActivity();
        if (datas != null && datas.size() > 0) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "get db data: size:" + datas.size() + "   eventType:" + eventType.name());
            List<String> dataList = new ArrayList<>();
            int count = 0;
            // The stored value is JSON text holding fpid and created_ts; it is parsed per row only
            // for rows that lack an fpid.
            String userIdCreatTs = LocalStorageUtils.retrieve(activity, "created_ts", "");
            long appCreatTs = 0;
            appCreatTs = LocalStorageUtils.getFirstLaunchTs(activity);
            for (BiBean data : datas) {
                try {
                    JSONObject object = new JSONObject(data.getBi_json());
                    // Rows that already have an fpid are sent unchanged.
                    if (!TextUtils.isEmpty(data.getFpid())) {
                        dataList.add(object.toString());
                        DBRemove.add(data);
                    } else {
                        //来自老版本，数据没有fpid,补上本地保存的fpid
                        //用FPID产生的时间及app 第一次启动时间取较早的结果作为install_ts赋值给event:install_ts
                        if (!TextUtils.isEmpty(userIdCreatTs)) {
                            // If the row has no "properties" object, getJSONObject throws, and the
                            // row is skipped and left in the database. If nothing is stored under
                            // created_ts, the row is sent without a user_id.
                            JSONObject fpidInfo = new JSONObject(userIdCreatTs);
                            long userIdCreateTs = Math.min(appCreatTs, Long.parseLong(fpidInfo.getString("created_ts")));
                            object.put("user_id", fpidInfo.getString("fpid"));
                            JSONObject properties = object.getJSONObject("properties");
                            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "userIdCreateTs:" + userIdCreateTs);
                            properties.put("install_ts", userIdCreateTs);
                            object.put("properties", properties);
                        }

                        dataList.add(object.toString());
                        DBRemove.add(data);
                    }
                } catch (JSONException e) {
                    // An unparsable row is skipped without counting and never enters DBRemove, so
                    // it stays in the database.
                    e.printStackTrace();
                    continue;
                }
                // count goes from 0 to 19 as rows are added, so the row that finds it at 19 is the
                // 20th; the batch is sent and count reset.
                if (count == OFFLINE_PACKAGE_COUNT - 1) {
                    if (SystemUtil.isNetWorkAvailable) {
                        traceOffLineEvent(eventType, dataList);
                        dataList.clear();
                        count = 0;
                    } else {
                        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "get db data: network error");
                        // The unsent batch is the last dataList.size() entries of DBRemove. After
                        // one sent batch, DBRemove holds 40, and cutting the last 20 keeps them in
                        // the database while the first 20 are still deleted by the caller.
                        DBRemove.subList(DBRemove.size() - dataList.size(), DBRemove.size()).clear();
                        return;
                    }
                } else {
                    count++;
                }
            }

            // A remainder of fewer than 20 rows is sent after the loop without rechecking the
            // network.
            if (count > 0 && dataList.size() > 0) {
                traceOffLineEvent(eventType, dataList);
            }
        }

    }

    @Override
    public void onUserLogout() {
        // The flag is cleared after the end event, so a later onStop or onDestroy emits no second
        // session end.
        if (isIsSessionStarted()) {
            BiBaseEvent event;
            event = new BiKpiSessionEndEvent();
            event.trace();

            ObterexBi.setIsSessionStarted(false);
        }
    }

    @Override
    public void onPayment(String productId, String serial, String throughCargo, JSONObject orderInfo,
                          JSONObject failInfo) {

        String type = null;
        String orderId;
        // A null failInfo means success. Every order field except orderId is required, and a
        // missing one throws, so no event is traced.
        if (null == failInfo) {
            try {
                String realAmount = orderInfo.getString("real_amount");
                String realCurrency = orderInfo.getString("real_currency");
                String virtualCurrencyName = orderInfo.getString("virtual_currency");
                String paymentType = orderInfo.getString("payment_type");
                orderId = orderInfo.has("orderId") ? orderInfo.getString("orderId") : "";
                type = orderInfo.getString("type");

                BiBaseEvent event = new BiKpiPaymentEvent(realAmount, realCurrency, productId,
                        paymentType, productId, serial, type, virtualCurrencyName,
                        "", "", orderId);
                event.trace();
            } catch (JSONException e) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Failed to trace payment event");
                e.printStackTrace();
            }
        }
        else
        {
            if (null != failInfo) {
                try {
                    type = failInfo.getString("type");
                    failInfo.getString("error_original");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The failure event carries the full failInfo text; type stays null if failInfo has no
            // "type".
            BiPaymentFailCustomEvent event = new BiPaymentFailCustomEvent(
                    "", "", productId, "", "", serial, type, "", "", "", failInfo.toString());
            event.trace();
        }

    }

    @Override
    public void onStart() {
        Log.d(LOG_TAG, "Obterex Bi onStart");
        // A session start is emitted only when a session id exists and the session flag is set.
        if (ContextUtils.getSessionId() != null) {
            if (isIsSessionStarted()) {
                BiBaseEvent event = new BiKpiSessionStartEvent();
                event.trace();
            }
        }
    }

    @Override
    public void onResume() {
        if (eventQueue != null) {
            // Restores what onPause saved through saveAll.
            eventQueue.restoreAll();
        }
    }

    @Override
    public void onPause() {
        if (eventQueue != null) {
            eventQueue.saveAll();
        }
    }

    @Override
    public void onStop() {
        Log.d(LOG_TAG, "Obterex Bi onStop");
        // In test mode, the collected entries are broadcast to the test switch app's action along
        // with game id and app label. If the label lookup fails, game_name is simply left out and
        // the broadcast is still sent.
        if (isBiTestOpen && null != BiTestArray && BiTestArray.length() > 0) {
            Context mContext = ContextUtils.getCurrentActivity();
            Log.d(LOG_TAG, "send bi test broadcast");
            Intent intent = new Intent("com.wellaza.bitestswitch");
            intent.addCategory("bitestswitch");
            intent.putExtra("bi_test_file_path", BiTestArray.toString());
            intent.putExtra("game_id", ContextUtils.getGameId());
            try {
                intent.putExtra("type", 0);
                PackageManager pm = mContext.getPackageManager();
                intent.putExtra("game_name", pm.getApplicationLabel(pm.getApplicationInfo(mContext.getPackageName(), 0)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ContextUtils.getCurrentActivity().sendBroadcast(intent);
            LogUtil.terminal(LogUtil.LogType.d, null, "BiTestPrint", BiTestArray.toString());
        }

        if (ContextUtils.getSessionId() != null) {
            // The session end event is traced and then flush runs, so it leaves together with
            // everything queued; unlike onUserLogout, the flag is not cleared here.
            if (isIsSessionStarted()) {
                BiBaseEvent event = new BiKpiSessionEndEvent();
                event.trace();

                ObterexBi.this.flush();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Emits a session end without flushing and without clearing the flag.
        if (ContextUtils.getSessionId() != null && isIsSessionStarted()) {
            BiBaseEvent event = new BiKpiSessionEndEvent();
            event.trace();
        }
    }

    private void initializeGooglePlayAdId() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "ObterexBi initializeGooglePlayAdId");
        // The lookup starts only while no id is held; each call that finds null starts another
        // thread.
        if (googlePlayAdId == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // AdvertisingIdClient is reached through reflection, so the class is
                        // needed only at run time; any failure is caught and logged, leaving the
                        // field null.
                        Object adInfo = ReflectionUtils.invokeStaticMethod(
                                "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                                "getAdvertisingIdInfo",
                                new Class[]{Context.class},
                                ContextUtils.getCurrentActivity());
                        googlePlayAdId = (String) ReflectionUtils.invokeInstanceMethod(adInfo, "getId", null);
                        if (googlePlayAdId != null) {
                            // Saved locally so getGooglePlayAdId can fall back to it in later
                            // runs.
                            LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_GOOGLE_PLAY_AD_ID, googlePlayAdId);
                        }
                        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Google Play advertising ID: " + googlePlayAdId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "Failed to retrieve Google Play advertising ID");
                    }
                }
            }).start();
        }
    }

    public String getGooglePlayAdId() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "ObterexBi getGooglePlayAdId");
        // The lookup is asynchronous, so the first call usually still finds null here and returns
        // the value saved earlier, or null if there is none.
        if (googlePlayAdId == null) {
            initializeGooglePlayAdId();
        }

        if (googlePlayAdId != null) {
            return googlePlayAdId;
        }

        String googlePlayGadId = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_GOOGLE_PLAY_AD_ID, null);
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "get google play ad id from local = " + googlePlayGadId);
        return googlePlayGadId;
    }

    @Override
    public void netWorkConnection(boolean isSucceed) {
        super.netWorkConnection(isSucceed);

        // Same purge as in onUserLogin, but it runs on the calling thread.
        if (ContextUtils.isOffLineMode()) {
            //离线模式下，清除过期数据
            boolean isRemoveSucess = false;
            //start 离线数据清除处理
            if (offlineTimeOut <= 0) {
                offlineTimeOut = 3;
            }
            long removeTime = offlineTimeOut * ONE_DAY_MINSECONDS;
            isRemoveSucess = ObterexDBInstance.getInstance().removeTimeOutBeans(removeTime, EventTag.Custom);
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, isRemoveSucess ? "custom offlineTimeout clear success" : "custom offlineTimeout not clear date or clear fail ");

            removeTime = offlineKpiTimeOut * ONE_DAY_MINSECONDS;

            if (removeTime < 0 || removeTime < Long.parseLong(CORE_DEFAULT_TIME_STEMP)) {
                removeTime = Long.parseLong(CORE_DEFAULT_TIME_STEMP);
            }

            isRemoveSucess = ObterexDBInstance.getInstance().removeTimeOutBeans(removeTime, EventTag.Core);
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, isRemoveSucess ? "core offlineTimeout clear success" : "core offlineTimeout not clear date or clear fail ");
        }


        String userIdCreatTs = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), "created_ts", "");
        boolean isOffLineMode = ContextUtils.isOffLineMode();
        // Upload starts only in offline mode with the network flag set and a stored created_ts;
        // the thread body mirrors onUserLogin.
        if (isOffLineMode && SystemUtil.isNetWorkAvailable && !TextUtils.isEmpty(userIdCreatTs)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //网络链接恢复，将缓存数据发出，处理内容同login
                    if (DBRemove == null)
                        DBRemove = new CopyOnWriteArrayList<>();
                    try {
                        //核心事件
                        List<BiBean> DBEventBeans = ObterexDBInstance.getInstance().getAllBiBeansByTag(EventTag.Core);
                        // Empty or null results skip checkAndTraceOffLine and its log line.
                        if (DBEventBeans != null && DBEventBeans.size() > 0) {
                            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "get db data: size:" + DBEventBeans.size() + "   eventType:core");
                            checkAndTraceOffLine(DBEventBeans, EventTag.Core);
                            DBEventBeans.clear();
                        }
                        //普通事件
                        List<BiBean> DBCustomBeans = ObterexDBInstance.getInstance().getAllBiBeansByTag(EventTag.Custom);
                        if (DBCustomBeans != null && DBCustomBeans.size() > 0) {
                            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "get db data: size:" + DBCustomBeans.size() + "   eventType:custom");
                            checkAndTraceOffLine(DBCustomBeans, EventTag.Custom);
                            DBCustomBeans.clear();
                        }
                    } finally {
                        //删除本次上传的DB 缓存数据
                        if (DBRemove != null && DBRemove.size() > 0) {
                            ObterexDBInstance.getInstance().deleteBiBeanByAllObject(DBRemove);
                            DBRemove.clear();
                        }
                    }
                }
            }).start();


        }
    }


}
