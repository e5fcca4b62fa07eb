/*
 * Holds one request queue for the SDK, built and started when the class is first loaded, and an
 * image loader that shares it. ContextUtils.getCurrentActivity must return an activity at that
 * moment, because the queue's disk cache lives in that activity's cache directory. A null there
 * makes the static initializer throw, and the class then fails to initialize.
 */
package com.obterex.sdk.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.wellaza.sdk.ddvolley.Request;
import com.wellaza.sdk.ddvolley.RequestQueue;
import com.wellaza.sdk.ddvolley.toolbox.BasicNetwork;
import com.wellaza.sdk.ddvolley.toolbox.DiskBasedCache;
import com.wellaza.sdk.ddvolley.toolbox.HurlStack;
import com.obterex.sdk.proguardkeep.Proguard;

public class NetworkUtils implements Proguard {
    private static RequestQueue requestQueue = null;
    private static ImageLoader imageLoader = null;

    static {
        DiskBasedCache cache = new DiskBasedCache(ContextUtils.getCurrentActivity().getCacheDir(), 1024 * 1024); // 1MB cap
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // At least 4, otherwise processor count plus one: 2 processors give 4, and 8 give 9. The
        // value is passed as the queue's third argument.
        int cpuCount = Math.max(Runtime.getRuntime().availableProcessors() + 1, 4);
        LogUtil.terminal(LogUtil.LogType.d, null, "NetworkUtils", "cpuCount:" + cpuCount);
        requestQueue = new RequestQueue(cache, network, cpuCount);
        requestQueue.start();
    }

    public static void add(Request request) {
        requestQueue.add(request);
    }

    // Images are fetched on the same queue and the last ones kept in memory
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // LruCache without sizeOf counts entries, so at most 20 bitmaps stay, keyed by
                // URL.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

}
