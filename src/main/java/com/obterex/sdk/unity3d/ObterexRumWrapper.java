/*
 * Passes Unity's service-monitoring measurements unchanged to the ObterexRum singleton, in a short
 * form and in a long form that adds request details.
 */
package com.obterex.sdk.unity3d;

import com.obterex.sdk.rum.ObterexRum;

public class ObterexRumWrapper {

    public static void traceServiceMonitoring(String serviceType, String serviceId,String customName, int customValue, int bytesIn, int bytesOut) {
        ObterexRum.getInstance().traceServiceMonitoring(serviceType, serviceId, customName, customValue, bytesIn, bytesOut);
    }

    /**
     * The extra arguments add the URL, HTTP method, host, a start time and an interval, all
     * forwarded in the same order.
     */
    public static void traceServiceMonitoring(String serviceType, String serviceId,String customName, int customValue, int bytesIn, int bytesOut, String url, String httpMethod, String serviceHost, long startTime, long interval) {
        ObterexRum.getInstance().traceServiceMonitoring(serviceType, serviceId, customName, customValue, bytesIn, bytesOut, url, httpMethod, serviceHost, startTime, interval);
    }
}
