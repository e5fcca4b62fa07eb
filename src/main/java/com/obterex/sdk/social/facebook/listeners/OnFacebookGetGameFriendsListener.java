/*
 * Callback contract that delivers a JSONArray of friend data on success, or an ObterexError on
 * failure.
 */
package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

import org.json.JSONArray;

public interface OnFacebookGetGameFriendsListener {
    void onSuccess(JSONArray friendDataArray);

    void onError(ObterexError error);
}
