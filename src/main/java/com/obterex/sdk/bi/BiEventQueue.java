/*
 * Buffers serialized analytics event strings in two in-memory deques, one for Core and one for
 * Custom, and posts them to an HTTP endpoint in signed batches. add appends to the matching deque
 * and, once the deque reaches the threshold, hands a snapshot to flush; forceFlush does the same
 * for any non-empty deque. flush cuts the snapshot into requests by counting newline-separated
 * lines, and sendBIData sends each one. On a failed request the lines are pushed back onto the
 * front of the deque. saveAll persists whatever is still buffered, and restoreAll re-adds it at a
 * later start.
 */
package com.obterex.sdk.bi;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.bi.events.BiBaseEvent;
import com.obterex.sdk.bi.events.EventTag;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.BiBean;
import com.obterex.sdk.internal.ObterexStringRequest;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class BiEventQueue {

    /**
     * Per-deque cap. add drops the oldest entries from the head to stay under it, and putBack
     * refuses new entries once it is reached.
     */
    private static final int QUEUE_LIMIT = 512;
    /**
     * Line count that closes a request batch in flush; it is also the deque size that triggers the
     * offline database write in the error path.
     */
    private static final int REQUEST_BATCH_SIZE = 99;

    /**
     * These configuration fields are static but are assigned by the constructor, so every new
     * instance overwrites them for all instances and for the static getters.
     */
    private static String appTag;
    private static String appKey;
    private static String endpoint;
    private static String dataVersion;
    private static int threshold;


    /**
     * Holds Core events. Each deque is also its own lock for add, save, putBack and forceFlush.
     */
    private final Deque<String> kpiEventDeque;
    private final Deque<String> customEventDeque;

    private static final String LOG_TAG = "BiEventQueue";

    /**
     * The deques are created unbounded; the QUEUE_LIMIT cap is enforced only by add and putBack.
     */
    @TargetApi(21)
    public BiEventQueue(String appTag, String appKey, String dataVersion, String endpoint, int threshold) {
        this.appTag = appTag;
        this.appKey = appKey;
        this.dataVersion = dataVersion;
        this.endpoint = endpoint;
        this.threshold = threshold;
        this.kpiEventDeque = new LinkedBlockingDeque<>();
        this.customEventDeque = new LinkedBlockingDeque<>();
    }

    public void restoreAll() {
        restore(EventTag.Core);
        restore(EventTag.Custom);
    }

    /**
     * The stored value is one string joined with "\n". Each line is re-added through add, so a
     * restore can itself trigger a flush once the threshold is hit. The stored key is wiped even
     * when nothing was stored.
     */
    private void restore(EventTag tag) {
        String line = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), tag.name(), null);
        if (line != null) {
            final String[] array = line.split("\\n");
            for (String message : array) {
                add(tag, message, 1);
            }
        }
        LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), tag.name());
    }

    public void saveAll() {
        save(EventTag.Core);
        save(EventTag.Custom);
    }

    /**
     * When offline, the joined deque goes to the database as one bean with the tag suffix, the app
     * live time and the user uid if there is a user. Otherwise it overwrites local storage under
     * tag.name(), which is the key restore reads. In both cases the deque is cleared afterwards.
     */
    private void save(EventTag tag) {
        final Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            if (0 != deque.size()) {
                final String line = TextUtils.join("\n", deque);
                if (ContextUtils.isOffLineMode()) {
                    UserInfo userInfo = ContextUtils.getCurrentUser();
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "[Obterex warn] end save to DB" + " Trace event tag:" + tag.getTagSuffix() + "  size:" + deque.size());
                    BiBean biBean = new BiBean();
                    biBean.setBiJson(line);
                    biBean.setTimeStamp(SystemUtil.getAppLiveTime());
                    biBean.setTag(tag.getTagSuffix());
                    if (null != userInfo) {
                        biBean.setFpid(userInfo.getUid());
                    }
                    ObterexDBInstance.getInstance().addBiBean(biBean);
                } else {
                    LocalStorageUtils.save(ContextUtils.getCurrentActivity(), tag.name(), line);
                }
                deque.clear();
            }
        }
    }

    public void add(BiBaseEvent event) {
        add(event.getEventTag(), event.toString(), 1);
    }

    public void add(EventTag tag, String message, int psize) {
        final Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            // Drops from the head, so the oldest events go first. With 512 entries already queued,
            // one entry is removed before the new one is appended.
            while (deque.size() >= QUEUE_LIMIT) {
                deque.remove();
            }
            deque.add(message);
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, tag.name() + " queue size: " + deque.size());
            // A copy is taken and the live deque cleared under the lock, so the batch sent is
            // fixed and later adds start from an empty deque.
            if (deque.size() >= threshold) {
                final LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>(deque);
                deque.clear();
                flush(tag, queue);
            }
        }
    }

    /**
     * addFirst puts retried lines ahead of newer events. Returning false at the cap tells the
     * error handler to stop pushing lines back.
     */
    private boolean putBack(EventTag tag, String message) {
        final Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            if (deque.size() >= QUEUE_LIMIT) {
                //function for put back overflow
                return false;
            } else {
                deque.addFirst(message);
                return true;
            }
        }
    }

    public void forceFlush() {
        // The size check runs outside the lock, but the copy and clear happen under it, so entries
        // added in between are still included in the copy.
        if (kpiEventDeque != null && kpiEventDeque.size() > 0) {
            synchronized (kpiEventDeque) {
                final LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>(kpiEventDeque);
                kpiEventDeque.clear();
                flush(EventTag.Core, queue);
            }
        }
        if (customEventDeque != null && customEventDeque.size() > 0) {
            synchronized (customEventDeque) {
                final LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>(customEventDeque);
                customEventDeque.clear();
                flush(EventTag.Custom, queue);
            }
        }
    }

    /**
     * The size check counts entries, while batches count lines. Example: 150 single-line entries
     * send one request of 99 lines, then the remaining 51 after the loop. A 3-line entry arriving
     * at a count of 98 closes a batch of 101, since the cut only happens after the whole entry is
     * appended.
     */
    private void flush(final EventTag tag, Deque<String> deque) {
        StringBuilder line = new StringBuilder();
        if (null != deque && deque.size() > 0) {
            if (deque.size() >= REQUEST_BATCH_SIZE) {
                int splitCount = 0;
                for (String message : deque) {
                    splitCount += TextUtils.split(message, "\n").length;
                    line = line.append(message).append("\n");
                    if (splitCount >= REQUEST_BATCH_SIZE) {
                        // Collapses the doubled newline left when an entry already ends with "\n".
                        String messages = line.toString().replaceAll("\n\n", "\n");
                        sendBIData(splitCount, messages, tag);
                        splitCount = 0;
                        line = new StringBuilder();
                    }
                }
                if (splitCount != 0 && !TextUtils.isEmpty(line.toString())) {
                    String messages = line.toString().replaceAll("\n\n", "\n");
                    sendBIData(splitCount, messages, tag);
                }
            } else {
                // Below 99 entries everything goes out in one request, with num taken from the
                // line count after joining.
                String messages = TextUtils.join("\n", deque).replaceAll("\n\n", "\n");
                String[] newmessages = messages.split("\n");
                sendBIData(newmessages.length, messages, tag);
            }
        }
    }

    /**
     * The request tag is appTag plus the tag suffix. The signature covers tag, timestamp and
     * appKey, num is the line count, and messages is the request body. An empty body returns
     * before any request is built.
     */
    private void sendBIData(final int num, final String messages, final EventTag eventTag) {
        if (TextUtils.isEmpty(messages)) {
            return;
        }
        final String tag = appTag + eventTag.getTagSuffix();
        final String timestamp = System.currentTimeMillis() + "";
        final String signature = ContextUtils.makeSignature(tag, timestamp, appKey);
        final String url = endpoint + "?tag=" + tag + "&timestamp=" + timestamp + "&num=" + num + "&signature=" + signature;
        NetworkUtils.add(new ObterexStringRequest(url, messages, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "BI events flushed success, request: " + url + "\n  message:" + messages);
                traceBiTest(messages, eventTag, url);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getLocalizedMessage();
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "BI events flushed fail, onErrorResponse: " + err);
                traceBiTest(messages, eventTag, url);

                try {
                    // Each failed line is pushed back with addFirst in turn, so lines A, B, C end
                    // up at the front as C, B, A.
                    String[] backDatas = messages.split("\n");
                    List<String> backDataArray = Arrays.asList(backDatas);
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("onErrorResponse backData size:%d \n url:%s \n" + "message:%s \n", backDataArray.size(), url, messages));
                    for (String item : backDataArray) {
                        Deque<String> deque = getDequeByTag(eventTag);
                        // When offline with a non-empty error message and at least 99 entries
                        // buffered, the whole live deque is written to the database and cleared
                        // before the line is pushed back.
                        if (ContextUtils.isOffLineMode() && deque.size() >= REQUEST_BATCH_SIZE) {
                            if (!TextUtils.isEmpty(err)) {
                                final String json = TextUtils.join("\n", deque).replaceAll("\n\n", "\n");
                                UserInfo userInfo = ContextUtils.getCurrentUser();
                                BiBean biBean = new BiBean();
                                biBean.setBiJson(json);
                                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "deque size:" + deque.size());
                                biBean.setTimeStamp(SystemUtil.getAppLiveTime());
                                biBean.setTag(eventTag.getTagSuffix());
                                if (null != userInfo) {
                                    biBean.setFpid(null == userInfo ? null : userInfo.getUid());
                                }
                                ObterexDBInstance.getInstance().addBiBean(biBean);
                                deque.clear();
                            }
                        }
                        // Stopping here drops this line and every remaining line of the failed
                        // batch.
                        if (!putBack(eventTag, item)) {
                            // function for put back overflow (due to put back again for failure retry)
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, e.getLocalizedMessage());
                }
            }
        }));
    }

    // Records sent custom events into ObterexBi's test array when BI testing is enabled
    private void traceBiTest(String json, EventTag eventTag, String url) {
        // Only runs when BI testing is on, and only records Custom data. The whole body is parsed
        // as a JSON object to read its "event" field; a JSONException prints the stack trace and
        // skips the record.
        if (ObterexBi.getInstance().isBiTestOpen) {
            if (eventTag == EventTag.Custom) {  //仅输出平台是custom类型的数据
                JSONObject item = new JSONObject();
                try {
                    item.put("ts", SystemUtil.getTimeFromTs(System.currentTimeMillis()));
                    JSONObject object = new JSONObject(json);
                    item.put("event_name", object.getString("event"));
                    item.put("url", url);
                    item.put("event_param", json);
                    LogUtil.terminal(LogUtil.LogType.d, null, "suiyi", "BITestJson:" + item.toString());
                    ObterexBi.getInstance().BiTestArray.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String getAppTag() {
        return appTag;
    }

    public static String getDataVersion() {
        return dataVersion;
    }

    /**
     * Core maps to the KPI deque; every other tag shares the custom deque.
     */
    private Deque<String> getDequeByTag(EventTag tag) {
        switch (tag) {
            case Core:
                return kpiEventDeque;
            case Custom:
                return customEventDeque;
            default:
                return customEventDeque;
        }
    }

}
