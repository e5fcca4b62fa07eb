/*
 * Buffers serialized RUM events as strings in a deque capped at 512 entries and uploads them to
 * the endpoint with signed query parameters. add() appends an event. When the network is connected
 * and the size reaches the threshold, it moves the whole deque into a copy and sends it, and
 * forceFlush() does the same without the checks. flush() groups entries into requests of about 99
 * lines. A failed or offline send is pushed back to the head of the deque as one joined entry.
 * save() and restore() keep pending events across pause and resume as one newline-joined string
 * under a single storage key. The configuration fields are static, so the most recent constructor
 * call sets them for every instance and for the static getters.
 */
package com.obterex.sdk.rum;

import android.text.TextUtils;

import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.internal.ObterexStringRequest;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class RumEventQueue {
    private static final String LOG_TAG = RumEventQueue.class.getSimpleName();
    private static final String KEY_RUM_EVENTS = "Rum";
    /**
     * Counts deque entries, not lines; one restored or pushed-back entry can hold many lines.
     */
    private static final int QUEUE_LIMIT = 512;
    /**
     * Measured in event lines, summed across entries in flush().
     */
    private static final int REQUEST_BATCH_SIZE = 99;
    private static String appId;
    private static String appTag;
    private static String appKey;
    private static String rumVersion;
    private static String endpoint;
    private static int threshold; // 发送数据阈值

    /**
     * Used as the lock for every compound read-modify-write below.
     */
    private final Deque<String> rumEventDeque;

    public RumEventQueue(String appId, String appTag, String appKey, String rumVersion, String endpoint, int threshold) {
        RumEventQueue.appId = appId;
        RumEventQueue.appTag = appTag;
        RumEventQueue.appKey = appKey;
        RumEventQueue.rumVersion = rumVersion;
        RumEventQueue.endpoint = endpoint;
        RumEventQueue.threshold = threshold;

        this.rumEventDeque = new LinkedBlockingDeque<String>();
    }


    /**
     * 读取Rum队列
     */
    public void restore() {
        String old = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_RUM_EVENTS, null);
        LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "RUM restore: " + old);
        if (old != null) {
            // The whole saved string goes back in as one entry through add(), so it can trigger a
            // send at once.
            this.add(old);
            // Wiped after re-adding so a later restore() does not add the same events twice.
            LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), KEY_RUM_EVENTS);
        }
    }

    /**
     * 保存Rum队列
     */
    public void save() {
        synchronized (this.rumEventDeque) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM save size: " + this.rumEventDeque.size());
            // With an empty deque nothing is written, so an earlier saved value stays in storage
            // until restore() wipes it.
            if (this.rumEventDeque.size() != 0) {
                final StringBuilder builder = new StringBuilder();
                int index = 0;
                // Joins with single newlines, e.g. ["a", "b"] becomes "a\nb".
                for (final String event : this.rumEventDeque) {
                    index++;
                    if (index == 1) {
                        builder.append(event);
                    } else {
                        builder.append("\n");
                        builder.append(event);
                    }
                }
                LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "RUM save: " + builder.toString());
                LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_RUM_EVENTS, builder.toString());
                this.rumEventDeque.clear();
            }
        }
    }

    /**
     * 添加一个 event 到队列
     *
     * @param event 日志信息
     */
    public void add(final String event) {
        // When the deque already holds 512 entries, the new event is dropped without notice.
        if (this.rumEventDeque.size() >= QUEUE_LIMIT) {
            return;
        }
        // add the event at the end
        synchronized (this.rumEventDeque) {
            this.rumEventDeque.add(event);
            // run the batch when network connected
            if (SystemUtil.isNetworkConnected()) {
                if (this.rumEventDeque.size() >= threshold) {
                    // Copying and clearing under the lock gives later adds an empty deque while
                    // the copy is sent.
                    final Deque<String> clone = new LinkedBlockingDeque<String>(this.rumEventDeque);
                    this.rumEventDeque.clear();
                    flush(clone);
                }
            } else {
                // Offline, the event waits for a later add() while connected or for forceFlush().
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM queue save[network disconnect]: " + this.rumEventDeque.size());
            }
        }
    }

    /**
     * Put back the event back into the head of the queue
     *
     * @param event event data to put back
     * @return false if the queue is full
     */
    private boolean putBack(final String event) {
        // The event goes back at the head, so it is sent first next time. If the deque is full the
        // event is discarded, and callers here ignore the return value.
        synchronized (this.rumEventDeque) {
            if (this.rumEventDeque.size() >= QUEUE_LIMIT) {
                return false;
            }
            this.rumEventDeque.addFirst(event);
        }
        return true;
    }

    /**
     * 立即上报所有RUM日志 <br />
     * <p>
     * 使用该方法会强制上报全部日志到服务端
     */
    public void forceFlush() {
        synchronized (this.rumEventDeque) {
            final Deque<String> clone = new LinkedBlockingDeque<String>(this.rumEventDeque);
            this.rumEventDeque.clear();
            flush(clone);
        }
    }

    /**
     * send data in batches of up to REQUEST_BATCH_SIZE lines, the last batch may hold fewer
     *
     * @param deque events to send
     */
    public void flush(Deque<String> deque) {
        StringBuilder builder = new StringBuilder();
        int numbers = 0;
        // Entries are never split, so one request can exceed 99 lines. For example, entries of 50,
        // 60 and 10 lines send 110 lines once the second entry is added, then 10 lines after the
        // loop.
        for (String event : deque) {
            // Collapsing doubled newlines first keeps the blank line left by joined entries out of
            // the count.
            String[] arr = TextUtils.split(event.replaceAll("\n\n", "\n"), "\n");
            numbers += arr.length;

            if (builder.length() == 0) {
                builder.append(event);
            } else {
                builder.append("\n");
                builder.append(event);
            }
            if (numbers >= REQUEST_BATCH_SIZE) {
                sendRumData(numbers, builder.toString());
                builder = new StringBuilder();
                numbers = 0;
            }
        }
        // Sends whatever is left below the batch size.
        if (numbers != 0) {
            sendRumData(numbers, builder.toString());
        }
    }

    /**
     * send data
     *
     * @param numbers number of event lines
     * @param event   event lines joined by "\n"
     */
    private void sendRumData(final int numbers, final String event) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is made from the tag, the millisecond timestamp and the app key, and num
        // tells the server how many lines the body holds.
        String signature = ContextUtils.makeSignature(appTag, timestamp, appKey);
        StringBuilder url = new StringBuilder(endpoint);
        url.append("?tag=");
        url.append(appTag);
        url.append("&timestamp=");
        url.append(timestamp);
        url.append("&num=");
        url.append(numbers);
        url.append("&signature=");
        url.append(signature);
        // The body has doubled newlines collapsed, while the uncollapsed string is what putBack()
        // receives on failure.
        final ObterexStringRequest request = new ObterexStringRequest(url.toString(),
                event.replaceAll("\n\n", "\n"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM events flushed, request success: " + url.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "RUM events flushed, request error: " + error.getMessage());
                        putBack(event);
                    }
                });
        if (SystemUtil.isNetworkConnected()) {
            NetworkUtils.add(request);
        } else {
            // Offline sends are never queued on the network; the data goes straight back into the
            // deque.
            putBack(event);
        }
    }

    /**
     * Both getters return values from the most recently constructed queue, or null before any
     * queue exists.
     */
    public static String getAppId() {
        return appId;
    }

    public static String getRumVersion() {
        return rumVersion;
    }
}
