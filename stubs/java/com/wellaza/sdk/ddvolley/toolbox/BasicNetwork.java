/*
 * Stand-in for the maker's ddvolley library (com.wellaza.sdk.ddvolley, not to be had): it hands on
 * to the stock Volley classes with just the members the SDK calls.
 */
package com.wellaza.sdk.ddvolley.toolbox;

public class BasicNetwork extends com.android.volley.toolbox.BasicNetwork {

    public BasicNetwork(HurlStack stack) {
        super(stack.stack);
    }
}
