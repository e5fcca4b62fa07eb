/*
 * Decides whether each RUM event is sent. initialize() reads a sample rate and four name lists
 * from an optional config. It then decides once whether the current user is sampled out and stores
 * that decision with the rate, so the same user keeps it until the rate changes.
 * isEventShouldBeSent applies its checks in order: user blacklist, user whitelist, event-name
 * whitelist, service-name whitelist. If none of them decides, it falls back to the stored flag.
 */
package com.obterex.sdk.rum;

import com.obterex.sdk.rum.events.RumBaseEvent;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RumSampler {
    private static final String LOG_TAG = RumSampler.class.getSimpleName();
    private static final String KEY_RUM_IS_SAMPLED_OUT = "rum_is_sampled_out";
    private static final String KEY_RUM_SAMPLE_RATE = "rum_sample_rate";

    private static final RumSampler instance = new RumSampler();

    /**
     * Stays 1.0 when there is no config or no sample_rate key.
     */
    private double sampleRate = 1.0;
    private ArrayList<String> eventWhiteList = null;
    private ArrayList<String> serviceNameWhiteList = null;
    private ArrayList<String> userWhiteList = null;
    private ArrayList<String> userBlackList = null;
    private boolean isSampledOut = false;

    public static RumSampler getInstance() {
        return instance;
    }

    /**
     * A null array gives a null list, which switches that list's check off.
     */
    private ArrayList<String> convertJSONArrayToArrayList(JSONArray jsonArray){
        ArrayList<String> arrayList = null;
        if(jsonArray != null){
            arrayList = new ArrayList<String>();
            for(int i = 0; i < jsonArray.length(); ++i){
                String item = jsonArray.optString(i);
                if(item != null){
                    arrayList.add(item);
                }
            }
        }
        return arrayList;
    }

    public void  initialize(JSONObject config) throws Exception{
        if(config != null){
            if(config.has("sample_rate")){
                // optDouble falls back to 1.0 when the value is not numeric.
                sampleRate = config.optDouble("sample_rate",1.0);
            }
            // Every list is replaced on each call, so a key missing from the config resets that
            // list to null.
            eventWhiteList = convertJSONArrayToArrayList(config.optJSONArray("event_white_list"));
            serviceNameWhiteList = convertJSONArrayToArrayList(config.optJSONArray("service_name_white_list"));
            userWhiteList = convertJSONArrayToArrayList(config.optJSONArray("user_white_list"));
            userBlackList = convertJSONArrayToArrayList(config.optJSONArray("user_black_list"));
        }

        // 初始化的时候,立即计算采样结果并更新到本地,sdk一次启动会话只会检测采样率一次
        this.isSampledOut = isUserSampledOut();
    }

    /**
     * 判断当前用户是否采样
     * 生成1～precision的随机数,检测随机数是否大于采样率*precision,如果不大于为采样上报数据,否则过滤掉数据
     * 采样率发生改变后将重新计算用户采样结果
     */
    private boolean isUserSampledOut(){
        // With the defaults false and 1.0, a first run at rate 1.0 skips the draw and keeps the
        // user sampled in.
        boolean isUserSampledOut = LocalStorageUtils.retrieveBoolean(ContextUtils.getCurrentActivity(), KEY_RUM_IS_SAMPLED_OUT,false);
        float savedSampleRate = LocalStorageUtils.retrieveFloat(ContextUtils.getCurrentActivity(),KEY_RUM_SAMPLE_RATE,1.0f);

        // Compared as float because the rate is stored as a float.
        if(savedSampleRate != (float)sampleRate){
            // For 0.25, toString gives "0.25", so there are 2 digits and precision is 100. The
            // draw is 1..100, and values above 25 sample the user out, which keeps 25 of 100. For
            // 1.0, precision is 10 and no draw exceeds 10.
            int precision = (int) Math.pow(10, calculateDigitsAfterFloatingPoint(sampleRate));
            if((new Random().nextInt(precision) + 1) > sampleRate * precision){
                isUserSampledOut = true;
            }else{
                isUserSampledOut = false;
            }
            // Persisting the flag and the rate lets later sessions reuse the decision while the
            // rate stays the same.
            LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_RUM_IS_SAMPLED_OUT, isUserSampledOut);
            LocalStorageUtils.save(ContextUtils.getCurrentActivity(), KEY_RUM_SAMPLE_RATE, (float)sampleRate);
        }

        return isUserSampledOut;
    }

    private int calculateDigitsAfterFloatingPoint(double number){
        int retNum = 0;
        String numberStr = Double.toString(number);
        int index = numberStr.indexOf('.');
        if(index < 0){
            retNum = 0;
        }else{
            retNum = numberStr.length() - index - 1;
        }
        return retNum;
    }

    public boolean isEventShouldBeSent(RumBaseEvent event){

        // The lists apply only when both attributes and properties exist; otherwise only the
        // sampling flag decides.
        if(event.getAttributes() != null && event.getProperties() != null){
            JsonElement userIdElement = event.getAttributes().get("user_id");
            if(userIdElement != null && !userIdElement.isJsonNull()){
                String userId = userIdElement.getAsString();
                // 用户id黑名单生效
                if(userBlackList != null && !userId.isEmpty() && userBlackList.contains(userId)){
                    return false;
                }
                // 用户id白名单生效
                if(userWhiteList != null && !userId.isEmpty() && userWhiteList.contains(userId)){
                    return true;
                }
            }

            // A missing event attribute gives an empty name, which skips the event-name whitelist.
            String eventName = event.getAttributes().has("event") ? event.getAttributes().get("event").getAsString() : "";
            // 事件名白名单，不受采样影响
            if(eventWhiteList != null && !eventName.isEmpty() && eventWhiteList.contains(eventName)){
                return true;
            }

            JsonElement serviceNameElement = event.getAttributes().get("service_name");
            if(serviceNameElement != null && !serviceNameElement.isJsonNull()){
                String serviceName = serviceNameElement.getAsString();
                // 服务白名单,不受采样影响
                if(serviceNameWhiteList != null && !serviceName.isEmpty() && serviceNameWhiteList.contains(serviceName)){
                    return true;
                }
            }
        }

        // Reached when no list decides; a sampled-out user's events are all dropped here.
        return !isSampledOut;
    }

}
