/*
 * Base class for marketing helpers that ObterexMarketing loads by reflection; each subclass must
 * implement initialize to read its own config object.
 */
package com.obterex.sdk.marketing;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;

import org.json.JSONObject;

/**
 * Marketing Helper类的基类，集成了Marketing SDK的实现都必须继承本类
 */
public abstract class BaseMarketingHelper extends BaseModule{
    protected JSONObject helperConfig;

    protected boolean helperInitialized;

    /**
     * 各第三方Helper API初始化方法
     *
     * @param config
     * @throws Exception
     */
    @Override
    public abstract void initialize(JSONObject config) throws Exception;

    /**
     * The default does nothing, so a helper that ignores referrer intents need not override it.
     */
    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent){}
}
