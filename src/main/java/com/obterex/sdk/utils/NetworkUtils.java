package com.obterex.sdk.utils;

import com.wellaza.sdk.ddvolley.Request;
import com.wellaza.sdk.ddvolley.RequestQueue;
import com.wellaza.sdk.ddvolley.toolbox.BasicNetwork;
import com.wellaza.sdk.ddvolley.toolbox.DiskBasedCache;
import com.wellaza.sdk.ddvolley.toolbox.HurlStack;
import com.obterex.sdk.proguardkeep.Proguard;

public class NetworkUtils implements Proguard {
    private static RequestQueue requestQueue = null;

    static {
        DiskBasedCache cache = new DiskBasedCache(ContextUtils.getCurrentActivity().getCacheDir(), 1024 * 1024); // 1MB cap
        BasicNetwork network = new BasicNetwork(new HurlStack());

        int cpuCount = Math.max(Runtime.getRuntime().availableProcessors() + 1, 4);
        LogUtil.terminal(LogUtil.LogType.d, null, "NetworkUtils", "cpuCount:" + cpuCount);
        requestQueue = new RequestQueue(cache, network, cpuCount);
        requestQueue.start();
    }

    public static void add(Request request) {
        requestQueue.add(request);
    }

}
