/*
 * Core new_user event with only base fields; the base constructor also sends a RUM trace.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.proguardkeep.Proguard;

public class BiKpiNewUserEvent extends BiBaseEvent implements Proguard {
    public BiKpiNewUserEvent() {
        super("new_user",EventTag.Core);
    }
}
