/*
 * Labels an event as Core or Custom; the suffix tags rows stored offline.
 */
package com.obterex.sdk.bi.events;

/**
 * 事件标签
 */
public enum EventTag {
    Core, Custom;


    /**
     * A dot plus the lowercase constant name, so Core gives ".core" and Custom gives ".custom".
     */
    public String getTagSuffix() {
        StringBuilder sb = new StringBuilder();
        sb.append(".");
        sb.append(name().toLowerCase());
        return sb.toString();
    }
}
