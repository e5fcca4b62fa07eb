/*
 * Callback contract that returns a post id string on success, or reports failure as an
 * ObterexError.
 */
package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

public interface OnFacebookShareListener {
    void onSuccess(String postId);

    void onError(ObterexError error);
}
