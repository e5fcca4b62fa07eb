/*
 * Stores an on/off flag for Firebase Analytics and starts it from that flag. initialize copies the
 * config's "enable" boolean into local storage under KEY_ANALYTICS_ENABLE. inited later reads the
 * flag back and, unless it is false, calls FirebaseAnalytics.getInstance through reflection.
 */
package com.obterex.sdk.marketing.googleanalytics;

import android.content.Context;

import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;

import org.json.JSONObject;

public class ObterexGoogleanalyticsHelper extends BaseMarketingHelper {
    public static final String KEY_ANALYTICS_ENABLE = "KEY_ANALYTICS_ENABLE";
    private static final String LOG_TAG = ObterexGoogleanalyticsHelper.class.getSimpleName();

    private static final ObterexGoogleanalyticsHelper instance = new ObterexGoogleanalyticsHelper();

    public static void inited(Context context) {
        try {
            // The default of true starts analytics when no flag was ever saved; if reading the
            // flag throws, the error is logged and start-up still goes ahead.
            if (!LocalStorageUtils.retrieveBoolean(context, KEY_ANALYTICS_ENABLE, true)) {
                LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "google analytics close");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, e.getMessage());

        }
        try {
            // Any exception from the reflective call is logged and swallowed, so inited does not
            // throw to its caller.
            ReflectionUtils.invokeStaticMethod("com.google.firebase.analytics.FirebaseAnalytics", "getInstance", new Class[]{Context.class}, context);
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "google analytics opened");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, e.getMessage());

        }
    }


    @Override
    public void initialize(JSONObject config) throws Exception {
        if (config == null) return;
        if (config.has("enable")) {
            // A config without "enable" leaves any earlier saved value in place, and a new value
            // only affects the next inited call.
            LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_ANALYTICS_ENABLE, config.getBoolean("enable"));
        }
    }

    public static ObterexGoogleanalyticsHelper getInstance() {
        return instance;
    }
}
