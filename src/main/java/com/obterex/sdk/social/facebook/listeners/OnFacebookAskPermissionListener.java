/*
 * Callback contract for an operation that either completes with no payload or fails with an
 * ObterexError.
 */
package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

public interface OnFacebookAskPermissionListener {
    void onSuccess();

    void onError(ObterexError error);
}
