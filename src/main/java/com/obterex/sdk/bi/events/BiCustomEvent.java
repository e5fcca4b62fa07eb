/*
 * Custom BI event whose extra fields come from a caller-supplied JSON object, copied key by key
 * into properties after the base fields are built.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.proguardkeep.Proguard;
import com.google.gson.JsonObject;

/**
 * 自定义事件
 */
public class BiCustomEvent extends BiBaseEvent implements Proguard
{

    /**
     * A key equal to a base property such as lang replaces that value; a null params throws from
     * keySet().
     */
    public BiCustomEvent(String eventName, EventTag tag, JsonObject params) {
        super(eventName, tag);
        for(String key :params.keySet()){
            try {
                properties.add(key, params.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public BiCustomEvent(String eventName,  JsonObject params) {
        super(eventName, EventTag.Custom);
        for(String key :params.keySet()){
            try {
                properties.add(key, params.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
