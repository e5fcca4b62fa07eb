/*
 * Result contract: either a JSON payload on success or an ObterexError on failure.
 */
package com.obterex.sdk;

import com.obterex.sdk.proguardkeep.Proguard;

import org.json.JSONObject;

public interface ObterexCallback extends Proguard {
    public void onSuccess(JSONObject data);
    public void onError(ObterexError error);
}
