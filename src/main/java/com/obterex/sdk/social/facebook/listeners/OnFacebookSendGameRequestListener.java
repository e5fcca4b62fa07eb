/*
 * Callback contract that returns a request id plus the list of recipient ids on success, or an
 * ObterexError.
 */
package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

import java.util.List;

public interface OnFacebookSendGameRequestListener {
    void onSuccess(String requestId, List<String> recipientIdList);

    void onError(ObterexError error);
}
