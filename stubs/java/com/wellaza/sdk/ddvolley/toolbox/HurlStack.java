/*
 * Stand-in for the maker's ddvolley library (com.wellaza.sdk.ddvolley, not to be had): it hands on
 * to the stock Volley classes with just the members the SDK calls.
 */
package com.wellaza.sdk.ddvolley.toolbox;

public class HurlStack {
    final com.android.volley.toolbox.HurlStack stack = new com.android.volley.toolbox.HurlStack();
}
