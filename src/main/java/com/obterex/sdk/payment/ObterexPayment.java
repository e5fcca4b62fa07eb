/*
 * Singleton that loads and drives payment adapters. initialize reads the names under "adapters",
 * creates each helper by reflection, passes it the config object stored under that same name and
 * keeps it in paymentHelpers. onDestroy, onActivityResult, login, logout, pause and resume then
 * forward to every kept helper, so calls made before initialize reach none.
 */
package com.obterex.sdk.payment;

import android.content.Intent;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexPayment extends BaseModule {
    
    private static final String LOG_TAG = ObterexPayment.class.getSimpleName();

    private static final ObterexPayment instance = new ObterexPayment();

    private Delegate delegate;
    
    /**
     * Keyed by lower-case adapter name, so a name listed twice yields one entry, the later put
     * replacing the earlier.
     */
    private Map<String, BasePaymentHelper> paymentHelpers = new HashMap<String, BasePaymentHelper>();
    
    public static ObterexPayment getInstance() {
        return instance;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }
    
    private ObterexPayment() {
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        try {
            JSONArray adapters = config.getJSONArray("adapters");
            for (int i = 0; i < adapters.length(); i++) {
                // Names are lower-cased before the key lookup, so per-adapter config keys must be
                // lower case; "Alpha" in the list reads the object under "alpha".
                String adapter = adapters.getString(i).toLowerCase();
                if (config.has(adapter)) {
                    JSONObject adapterConfig = config.getJSONObject(adapter);
                    // A helper is added only after its initialize returns; if it throws, the catch
                    // below ends the loop, later adapters are skipped and those already added stay
                    // registered.
                    BasePaymentHelper helper = getHelper(adapter);
                    helper.initialize(adapterConfig);
                    paymentHelpers.put(adapter, helper);
                }else {
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
                            "Payment adapter config error, please check !!!");
                }
            }
           LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
                    "Enabled helpers: " + paymentHelpers.keySet());
            // Reached only when no listed adapter threw; a missing config key just logs and moves
            // on, so the flag can be true with fewer helpers than listed.
            moduleInitialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private BasePaymentHelper getHelper (String adapter) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        adapter = adapter.toLowerCase();
        // "alpha" gives com.obterex.sdk.payment.alpha.ObterexAlphaHelper, whose static getInstance
        // is invoked with no arguments; an empty name fails at charAt(0).
        String className = String.format("com.obterex.sdk.payment.%s.Obterex%c%sHelper",
                adapter, Character.toUpperCase(adapter.charAt(0)), adapter.substring(1));
        return (BasePaymentHelper) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }
    
    @Override
    public void onDestroy() {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onDestroy();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLogin(String userId) {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onUserLogin(userId);
        }
    }

    @Override
    public void onUserLogout() {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onUserLogout();
        }
    }
    
    @Override
    public void onPause() {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onPause();
        }
    }
    
    @Override
    public void onResume() {
        for (String helper : paymentHelpers.keySet()) {
            paymentHelpers.get(helper).onResume();
        }
    }

    @Override
    public void netWorkConnection(boolean isOnNet) {
        super.netWorkConnection(isOnNet);
        LogUtil.terminal(LogUtil.LogType.d, null, "network_change", "onNetWorkConnect-payment:" + isOnNet);
    }

    @Override
    public boolean isUserLoginRequired() {
        return true;
    }
    
    public static interface Delegate{
        public void onInitializeSuccess(JSONArray productDetails);
        public void onInitializeError(ObterexError error);
        public void onCheckOnGoingSubScriptOrder(JSONArray onGoingOrders);
        public void onPurchaseSuccess(String productId, String throughCargo);
        public void onPurchaseError(ObterexError error);
    }
}
