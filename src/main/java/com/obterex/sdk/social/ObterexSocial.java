/*
 * Loads social login helpers by platform name and sends calls to them. initialize reads the
 * "adapters" array and lowercases each name. It finds a helper class for that name by reflection,
 * initializes it with the config object stored under the same name, and keeps it in socialHelpers;
 * names that fail reflection are logged and skipped. login, logout and isUserLoggedIn pick a
 * helper by the "social_type" bundle extra. Lifecycle, user-login and trace callbacks go to every
 * stored helper.
 */
package com.obterex.sdk.social;

import android.content.Intent;
import android.os.Bundle;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexSocial extends BaseModule {
    private static final String LOG_TAG = "ObterexSocial";
    /**
     * Eagerly created singleton; socialHelpers maps lowercased platform names to helpers whose
     * initialize returned.
     */
    private static final ObterexSocial instance = new ObterexSocial();
    private Map<String, BaseSocialHelper> socialHelpers = new HashMap<String, BaseSocialHelper>();

    public static ObterexSocial getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {

        List<String> typeList = new ArrayList<String>();
        JSONArray moduleNames = config.getJSONArray("adapters");
        for (int index = 0; index < moduleNames.length(); index++) {

            // Because names are lowercased, each adapter's config must sit under a lowercase key;
            // a missing key makes getJSONObject throw, which ends initialize before
            // moduleInitialized is set and skips later adapters.
            final String name = moduleNames.getString(index).toLowerCase();
            typeList.add(name);
            JSONObject moduleConfig = config.getJSONObject(name);
            try {
                BaseSocialHelper socialHelper = getHelper(name);
                // Only reflection failures are caught; an exception from the helper's own
                // initialize propagates out of this method, and the helper is stored only after
                // initialize returns.
                socialHelper.initialize(moduleConfig);
                socialHelpers.put(name, socialHelper);
            } catch (ClassNotFoundException e) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, name + " module init fail，check config again - ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, name + " module init fail，check config again - NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, name + " module init fail，check config again - IllegalAccessException");
            } catch (InvocationTargetException e) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, name + " module init fail，check config again - InvocationTargetException");
            }
        }
        // typeList holds every configured name, including ones that failed to load, and is passed
        // on only when non-empty.
        if (typeList.size() > 0) {
            ObterexSdk.setTypeList(typeList);
        }
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Enabled helpers: " + socialHelpers.keySet());
        this.moduleInitialized = true;
    }

    @Override
    public boolean isHelperEnabled(String name) {
        // True only when initialize finished, the lowercase name was loaded, and that helper
        // reports its own initialized flag.
        return this.isModuleInitialized() && socialHelpers.containsKey(name) && socialHelpers.get(name).isHelperInitialized();
    }

    public void login(Bundle extras, ObterexCallback callback) {
        // Lowercased to match the keys stored by initialize.
        String type = extras.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(type);
        helper.login(callback);
    }

    public void logout(Bundle extras) {
        String type = extras.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(type);
        helper.logout();
    }

    public boolean isUserLoggedIn(Bundle extras) {
        String type = extras.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(type);
        // An unknown type yields false.
        return helper != null && helper.isUserLoggedIn();
    }

    private BaseSocialHelper getHelper(String type) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The first character is uppercased and the rest kept lowercase, so "abc" resolves to
        // com.obterex.sdk.social.abc.ObterexAbcHelper, whose static getInstance supplies the
        // helper; an empty name throws StringIndexOutOfBoundsException, which initialize does not
        // catch.
        String name = type.toLowerCase();
        // Helper class is resolved by convention, e.g. "facebook" -> com.obterex.sdk.social.facebook.ObterexFacebookHelper
        String className = String.format("com.obterex.sdk.social.%s.Obterex%c%sHelper", name, Character.toUpperCase(name.charAt(0)), name.substring(1));
        return (BaseSocialHelper) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }

    @Override
    public void onResume() {
        // Forwards to every loaded helper in HashMap iteration order, so no order between helpers
        // is guaranteed.
        for (String name : socialHelpers.keySet()) {
            BaseSocialHelper baseSocialHelper = socialHelpers.get(name);
            baseSocialHelper.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (String name : socialHelpers.keySet()) {
            BaseSocialHelper baseSocialHelper = socialHelpers.get(name);
            baseSocialHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (String name : socialHelpers.keySet()) {
            BaseSocialHelper baseSocialHelper = socialHelpers.get(name);
            baseSocialHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onUserLogin(String userId) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "social onUserLogin: " + userId);
        for (String name : socialHelpers.keySet()) {
            BaseSocialHelper baseSocialHelper = socialHelpers.get(name);
            baseSocialHelper.onUserLogin(userId);
        }
    }

    @Override
    public void onTraceData(String eventName, JSONObject data, int whichDataChannel) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("social onTraceData eventName: %s , params :%s , whichDataChannel:%d", eventName, (data == null ? "null" : data.toString()), whichDataChannel));
        for (String name : socialHelpers.keySet()) {
            BaseSocialHelper baseSocialHelper = socialHelpers.get(name);
            baseSocialHelper.onTraceData(eventName, data, whichDataChannel);
        }
    }

    @Override
    public void onSocialLogin(String socailType, ObterexCallback callback) {

        // Unlike login(Bundle, ...), the type is used as given, so it must already be lowercase to
        // match a key.
        BaseSocialHelper baseSocialHelper = socialHelpers.get(socailType);
        baseSocialHelper.login(callback);
    }
}
