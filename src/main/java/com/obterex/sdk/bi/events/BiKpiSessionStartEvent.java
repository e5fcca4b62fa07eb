/*
 * Core session_start event; it calls ObterexSdk.onSessionStart once the base fields are built.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.proguardkeep.Proguard;

public class BiKpiSessionStartEvent extends BiBaseEvent implements Proguard {
    public BiKpiSessionStartEvent() {
        super("session_start",EventTag.Core);
        ObterexSdk.onSessionStart();
    }
}
