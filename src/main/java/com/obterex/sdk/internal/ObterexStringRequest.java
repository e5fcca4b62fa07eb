/*
 * Sends a string body as a UTF-8 POST and hands the reply body, decoded as UTF-8, to the listener
 * given at construction.
 */
package com.obterex.sdk.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.wellaza.sdk.ddvolley.Request;
import com.wellaza.sdk.ddvolley.Response;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a raw text body (event lines) and hands on the reply as text.
 */
public class ObterexStringRequest extends Request<String> {
    private final String body;
    private final Response.Listener<String> listener;

    public ObterexStringRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        // Names UTF-8 so the server decodes the bytes that getBody encodes.
        return "text/plain; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        // The body must not be null, since getBytes is called on it for every send.
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the reply as UTF-8 whatever charset the server names, and lets HttpHeaderParser
        // build the cache entry from the response headers.
        return com.android.volley.Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
