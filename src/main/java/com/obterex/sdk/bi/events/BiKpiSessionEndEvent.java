/*
 * Core session_end event that adds the session length. The base constructor throws first if no
 * session has started, so ObterexSdk.onSessionEnd runs only after that check.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ContextUtils;

public class BiKpiSessionEndEvent extends BiBaseEvent implements Proguard {
    public BiKpiSessionEndEvent() {
        super("session_end",EventTag.Core);
        ObterexSdk.onSessionEnd();
        try {
            properties.addProperty("session_length", "" + ContextUtils.getSessionLength());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
