package com.obterex.sdk.rum.events;

import com.obterex.sdk.proguardkeep.Proguard;
import com.google.gson.JsonObject;

/**
 * RUM event with the game's or the SDK's own properties
 */
public class RumTraceNormalEvent extends RumBaseEvent implements Proguard {

    public RumTraceNormalEvent(String eventName) {
        super(eventName);
    }

    public RumTraceNormalEvent(String eventName, JsonObject params) {
        super(eventName);
        for (String key : params.keySet()) {
            properties.add(key, params.get(key));
        }
    }
}
