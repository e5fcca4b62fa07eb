/*
 * A POST by default (the four-argument constructor), sent as form fields taken from the params
 * map. When the request is sent, getHeaders and getParams supply the Authorization header and the
 * fields. The reply body is decoded and parsed into a JSONObject, which deliverResponse hands to
 * the listener. Failures reach the error listener passed to the base class.
 */
package com.obterex.sdk.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.wellaza.sdk.ddvolley.Request;
import com.wellaza.sdk.ddvolley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends params as form fields (the Authorization header carries setAuth's value) and parses a JSON reply.
 */
public class ObterexJsonRequest extends Request<JSONObject> {
    /**
     * The caller's map itself, read whenever getParams is called, so later changes to it are sent.
     */
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;
    private String auth;

    public ObterexJsonRequest(int method, String url, Map<String, String> params,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    public ObterexJsonRequest(String url, Map<String, String> params,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, params, listener, errorListener);
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The header is omitted entirely while setAuth has not been called or was given null.
        if (auth != null) {
            headers.put("Authorization", auth);
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response headers, falling back to UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return com.android.volley.Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as an unknown charset or a body like "[]" that is not a JSON
            // object, becomes a ParseError for the error listener instead of a thrown exception.
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
