/*
 * Stand-in for the maker's ddvolley library (com.wellaza.sdk.ddvolley, not to be had): it hands on
 * to the stock Volley classes with just the members the SDK calls.
 */
package com.wellaza.sdk.ddvolley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }
}
