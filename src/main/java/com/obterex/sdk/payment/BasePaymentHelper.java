/*
 * Abstract base for payment adapters: every lifecycle hook and onPayment default to doing nothing,
 * so a subclass overrides only the hooks it needs, while canMakePurchases and initialize(config)
 * must be supplied by each subclass.
 */
package com.obterex.sdk.payment;

import android.content.Intent;

import com.obterex.sdk.BaseModule;

import java.util.Map;

import org.json.JSONObject;

public abstract class BasePaymentHelper extends BaseModule {

    protected JSONObject helperConfig;
    
    protected boolean helperInitialized;
    

    public abstract boolean canMakePurchases();

    public void onPayment(Map<String, String> data) {};
    
    @Override
    public void onStart() {};

    @Override
    public void onStop() {};

    @Override
    public void onDestroy() {};

    @Override
    public void onPause() {};

    @Override
    public void onResume() {};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {};

    @Override
    public abstract void initialize(JSONObject config) throws Exception;
}
