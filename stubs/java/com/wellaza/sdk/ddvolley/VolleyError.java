/*
 * Stand-in for the maker's ddvolley library (com.wellaza.sdk.ddvolley, not to be had): it hands on
 * to the stock Volley classes with just the members the SDK calls.
 */
package com.wellaza.sdk.ddvolley;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
        networkResponse = error.networkResponse;
    }
}
