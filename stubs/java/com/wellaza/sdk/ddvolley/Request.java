/*
 * Stand-in for the maker's ddvolley library (com.wellaza.sdk.ddvolley, not to be had): it hands on
 * to the stock Volley classes with just the members the SDK calls.
 */
package com.wellaza.sdk.ddvolley;

public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, final Response.ErrorListener listener) {
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        });
    }
}
