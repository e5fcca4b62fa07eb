/*
 * Registers itself straight into ObterexSdk's static module map and appends one string per
 * forwarded callback to calls, so a test can compare the exact sequence the SDK delivered after
 * enable() returned.
 */
package com.obterex.sdk;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A module that records what ObterexSdk hands on to the enabled modules.
 */
public class ProbeModule extends BaseModule {
    /**
     * Copy-on-write, so the test thread can read or print the list while callbacks append to it;
     * toString gives, for example, "[onActivityResult 42 -1]".
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    @SuppressWarnings("unchecked")
    public static ProbeModule enable() throws Exception {
        // enabledModules is a private static map keyed by module name, so put replaces any module
        // already registered under the probe's name.
        Field field = ObterexSdk.class.getDeclaredField("enabledModules");
        field.setAccessible(true);
        ProbeModule probe = new ProbeModule();
        ((Map<String, BaseModule>) field.get(null)).put(probe.getModuleName(), probe);
        return probe;
    }

    /**
     * The config is ignored and nothing is recorded, so calls holds only forwarded callbacks.
     */
    @Override
    public void initialize(JSONObject config) {
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent) {
        calls.add("onInstallReferrerReceiver " + intent.getStringExtra("referrer"));
    }
}
