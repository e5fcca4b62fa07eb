/*
 * Connects the host SDK's marketing lifecycle to the Adjust tracking library through one eagerly
 * created shared helper. initialize reads tokens and options from a JSON config, builds the Adjust
 * configuration, registers an attribution listener and starts Adjust; other methods assume it has
 * run first. The attribution listener saves the Adjust id, install source and click label, which
 * getAdjustId, getCampaign and onUserLogin read later. Login, new-user and trace-data callbacks
 * turn into Adjust events with callback parameters, and network and pause/resume callbacks are
 * forwarded to Adjust.
 */
package com.obterex.sdk.marketing.adjust;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.obterex.sdk.ObterexDataChannelType;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.dynamicproxy.ApiAnnotation;
import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ChannelUtil;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexAdjustHelper extends BaseMarketingHelper {

    /**
     * Caches the install source that the attribution listener stored; getCampaign fills it lazily.
     */
    private String campaign = null;
    private String appToken = null;
    private String firstLaunchEventToken = null;
    private String newUserEventToken = null;
    /**
     * When true, onUserLogin sends the first-launch event on every login, not just the first one
     * on this device.
     */
    private boolean isResendEventEnabled = false;

    private static final String KEY_ADJUST_ID = "FP_MARKETING_ADJUST_ID";
    private static final String LOG_TAG = ObterexAdjustHelper.class.getSimpleName();

    private static final ObterexAdjustHelper instance = new ObterexAdjustHelper();

    public static ObterexAdjustHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {

        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "adjust library version = " + Adjust.getSdkVersion());
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "adjust helper init with config data");
        // getString throws if either required token is missing, so initialize aborts and
        // helperInitialized stays false.
        appToken = config.getString("app_token");
        firstLaunchEventToken = config.getString("first_launch_event_token");
        if (config.has("new_user_event_token")) {
            newUserEventToken = config.getString("new_user_event_token");
        }

        if (config.has("enable_resend_event")) {
            isResendEventEnabled = config.getBoolean("enable_resend_event");
        }

        long secretId = 0;
        long info1 = 0;
        long info2 = 0;
        long info3 = 0;
        long info4 = 0;
        // If a signature object is present, all five of its fields are required; if it is absent,
        // secretId stays 0 and the app secret is never set.
        if (config.has("signature")) {
            JSONObject signature = config.getJSONObject("signature");
            secretId = signature.getLong("secretId");
            info1 = signature.getLong("info1");
            info2 = signature.getLong("info2");
            info3 = signature.getLong("info3");
            info4 = signature.getLong("info4");
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "adjust signature loaded");
        }

        String environmentStr = RuntimeConstantsUtils.getEnvironment();
        AdjustConfig adjConfig = new AdjustConfig(ContextUtils.getCurrentActivity(), appToken, environmentStr);
        adjConfig.setLogLevel(LogLevel.VERBOSE);
        adjConfig.setEventBufferingEnabled(false);

        String channel = null;
        // A failure to read the channel is only printed, so initialize goes on without a default
        // tracker.
        try {
            channel = ChannelUtil.getChannel(ContextUtils.getCurrentActivity());
            if (!TextUtils.isEmpty(channel)) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("adjust track: %s", channel));
                adjConfig.setDefaultTracker(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (secretId > 0) {
            adjConfig.setAppSecret(secretId, info1, info2, info3, info4);
        }

        // The listener must be set before Adjust.onCreate so it is already in place when Adjust
        // starts.
        adjConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("adjustAttribution = %s", attribution.toString()));
                String adjust_id = attribution.adid;
                if (adjust_id != null) {
                    LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_ADJUST_ID, adjust_id);
                }
                String clickLabel = attribution.clickLabel;
                if (clickLabel != null) {
                    // Stored in the static field so that onUserLogin can still deliver the label
                    // if attribution arrives before any user has logged in.
                    adjustClickLabel = clickLabel;
                    if (ContextUtils.getCurrentUser().getUid() != null) {
                        ObterexSdk.OnReceiveMarketingMessageListener marketingListener = ObterexSdk.getMarketingListener();
                        if (marketingListener != null) {
                            marketingListener.onReceiveMarketingMessage("adjust", adjustClickLabel, ContextUtils.getCurrentUser().getUid());
                        }
                    }
                }

                // Saved under the same key that getCampaign reads.
                String trackerName = attribution.trackerName;
                if (!TextUtils.isEmpty(trackerName)) {
                    LocalStorageUtils.save(ContextUtils.getCurrentActivity(), "install_source", trackerName);
                }
            }
        });
        Adjust.onCreate(adjConfig);
        // Offline mode is switched on here only when the host allows offline mode and the network
        // is down at start; netWorkConnection keeps it in step afterwards.
        if (ContextUtils.isOffLineMode()) {
            if (!SystemUtil.isNetWorkAvailable) {
                Adjust.setOfflineMode(true);
            }
        }

        // These flags are set only after every step above has succeeded.
        this.helperConfig = config;
        this.helperInitialized = true;
    }

    public void setPushToken(String pushToken) {
        if (!TextUtils.isEmpty(pushToken)) {
            Adjust.setPushToken(pushToken, ContextUtils.getCurrentActivity());
        }
    }

    public String getAdjustId() {
        // Falls back to the id saved by the attribution listener when Adjust has not supplied one
        // yet.
        String adjustId = Adjust.getAdid();
        if (adjustId == null) {
            adjustId = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), KEY_ADJUST_ID, null);
        }
        return adjustId;
    }

    @ApiAnnotation(clazz = "ObterexAdjustHelper")
    public void adjustTrackEvent(String eventToken) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "adjust helper trace event token = " + eventToken);
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    @ApiAnnotation(clazz = "ObterexAdjustHelper")
    public void adjustTrackEvent(String eventToken, HashMap<String, String> param) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // A null or empty map sends the event with no callback parameters.
        if (param != null && param.size() > 0) {
            Iterator<String> keys = param.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                event.addCallbackParameter(key, param.get(key));
            }
        }
        Adjust.trackEvent(event);
    }

    public String getCampaign() {
        // Only a non-empty value is kept, so an empty result is read from storage again on the
        // next call.
        if (TextUtils.isEmpty(this.campaign)) {
            this.campaign = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), "install_source", null);
        }
        return this.campaign;
    }

    @Override
    public void netWorkConnection(boolean isAvailable) {
        if (ContextUtils.isOffLineMode()) {
            // Offline mode is the inverse of availability: a lost connection (false) switches it
            // on, a restored one switches it off.
            Adjust.setOfflineMode(!isAvailable);
        }
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onUserLogin(String uid) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Adjust helper onUserLogin.");
        // The flag is saved only after the event has been handed to Adjust, so a first login sends
        // the event and sets it true, and later logins skip it unless resend is enabled.
        boolean openSent = LocalStorageUtils.retrieveBoolean(ContextUtils.getCurrentActivity(), "ADJUST_FIRST_OPEN_SEND", false);
        if (!openSent || this.isResendEventEnabled) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("fpid", uid);
            String distinctId = DeviceUtils.getUuid(ContextUtils.getCurrentActivity());
            if (!TextUtils.isEmpty(distinctId)) {
                param.put("distinct_id", distinctId);
            }
            adjustTrackEvent(firstLaunchEventToken, param);
            LocalStorageUtils.save(ContextUtils.getCurrentActivity(), "ADJUST_FIRST_OPEN_SEND", true);
        }

        // Delivers a click label that arrived while no user was logged in, now that a uid is
        // known.
        if (uid != null && adjustClickLabel != null) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Adjust helper onReceiveMarketingMessage.");
            ObterexSdk.OnReceiveMarketingMessageListener marketingListener = ObterexSdk.getMarketingListener();
            if (marketingListener != null) {
                marketingListener.onReceiveMarketingMessage("adjust", adjustClickLabel, uid);
            }
        }
    }

    @Override
    public void onNewUser(String uid) {
        // The new-user event is optional; with no token configured, nothing is sent.
        if (TextUtils.isEmpty(this.newUserEventToken)) return;
        HashMap<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            param.put("fpid", uid);
        }
        String distinctId = DeviceUtils.getUuid(ContextUtils.getCurrentActivity());
        if (!TextUtils.isEmpty(distinctId)) {
            param.put("distinct_id", distinctId);
        }

        adjustTrackEvent(newUserEventToken, param);
    }

    @Override
    public void onTraceData(String eventToken, JSONObject dataPayload, int whichDataChannel) {

        // 0x10 is the Adjust bit of the data channel mask
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, String.format("[acme studio] adjust onTraceData whichDataChannel:%d, whichDataChannel & ObterexDataChannelType.ADJUST:%d", whichDataChannel, whichDataChannel & ObterexDataChannelType.ADJUST));
        // This exact value returns early before the bitmask test below is applied.
        if (whichDataChannel == ObterexDataChannelType.ALL_NOINCLUDE_ADJUST) {
            return;
        }

        if ((whichDataChannel & ObterexDataChannelType.ADJUST) != 0) {
            // A null payload sends the bare event with no callback parameters.
            if (dataPayload == null) {
                adjustTrackEvent(eventToken);
            } else {
                Iterator<String> keysItr = dataPayload.keys();
                HashMap<String, String> param = new HashMap<>();
                while (keysItr.hasNext()) {
                    // A value that fails to convert is printed and skipped, and the remaining keys
                    // are still copied.
                    try {
                        String key = keysItr.next();
                        String value = dataPayload.getString(key);
                        param.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                adjustTrackEvent(eventToken, param);
            }
        }
    }

    /**
     * Shared by the attribution listener, which writes it, and onUserLogin, which reads it; it
     * stays null until an attribution with a click label arrives.
     */
    private static String adjustClickLabel;


}
