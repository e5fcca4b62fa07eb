package com.obterex.sdk.unity3d;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.ReflectionUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * Static device queries for Unity. Most getters call ContextUtils.getCurrentActivity() on every
 * use and throw NullPointerException if it returns null. getDeviceType is the exception: it uses
 * the activity captured in setGameObject.
 */
public class ObterexSdkUtilsWrapper {

    private static final String LOG_TAG = ObterexSdkUtilsWrapper.class.getSimpleName();

    private static Activity activity;
    private static String googlePlayAdId;
    private static String gameObject;

    /**
     * For Unity Wrapper
     */
    public static void setGameObject(String gameObject) {
        activity = ContextUtils.getCurrentActivity();
        ObterexSdkUtilsWrapper.gameObject = gameObject;
    }

    /**
     * Get total device memory.
     *
     * @return The total device memory.
     */
    public static String getTotalMemory() {
        return DeviceUtils.getTotalMemory();
    }

    /**
     * Get the available device memory.
     *
     * @return The available device memory.
     */
    public static String getAvailableMemory() {
        return DeviceUtils.getAvailableMemory(ContextUtils.getCurrentActivity());
    }

    /**
     * Get device name.
     *
     * @return The device name.
     */
    public static String getDeviceName() {
        return DeviceUtils.getDeviceName();
    }

    /**
     * Get device's OS name.
     *
     * @return The os name.
     */
    public static String getOsName() {
        return DeviceUtils.getOsName();
    }

    /**
     * Get device's OS version.
     *
     * @return The OS version.
     */
    public static String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    /**
     * Get device language.
     *
     * @return The device language.
     */
    public static String getLanguage() {
        return DeviceUtils.getLanguage(Locale.getDefault());
    }

    /**
     * Get device country.
     *
     * @return The device country.
     */
    public static String getCountry() {
        return DeviceUtils.getCountry(Locale.getDefault());
    }

    /**
     * Get the device type.
     *
     * @return the device type.
     */
    public static String getDeviceType() {
        // Uses the activity cached by setGameObject. It is null until that call and does not
        // follow later activity changes.
        return DeviceUtils.getDeviceType(activity);
    }

    /**
     * Get the screen size.
     *
     * @return The screen size.
     */
    public static String getScreenSize() {
        return DeviceUtils.getScreenSize(ContextUtils.getCurrentActivity().getResources().getConfiguration().screenLayout);
    }

    /**
     * Get screen orientation.
     *
     * @return The screen orientation.
     */
    public static String getScreenOrientation() {
        return DeviceUtils.getScreenOrientation(ContextUtils.getCurrentActivity().getResources().getConfiguration().orientation);
    }

    /**
     * Get device screen density.
     *
     * @return The screen density.
     */
    public static String getScreenDensity() {
        return DeviceUtils.getScreenDensity(ContextUtils.getCurrentActivity().getResources().getDisplayMetrics());
    }

    /**
     * Get device screen display width.
     *
     * @return Screen width
     */
    public static String getDisplayWidth() {
        return DeviceUtils.getDisplayWidth(ContextUtils.getCurrentActivity().getResources().getDisplayMetrics());
    }

    public static String getDisplayHeight() {
        return DeviceUtils.getDisplayHeight(ContextUtils.getCurrentActivity().getResources().getDisplayMetrics());
    }

    /**
     * For Unity Wrapper
     */
    public static void getGAID() {
        // After the first success the advertising ID is cached in a static field, and later calls
        // reply at once on the calling thread.
        if (googlePlayAdId == null) {
            // getAdvertisingIdInfo blocks and must not be called on the main thread, so the lookup
            // runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The call is made by reflection, so a missing Play services ads library
                        // ends in the catch below instead of failing to link.
                        Object adInfo = ReflectionUtils.invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                                "getAdvertisingIdInfo", new Class[]{Context.class}, ContextUtils.getCurrentActivity());
                        googlePlayAdId = (String) ReflectionUtils.invokeInstanceMethod(adInfo, "getId", null);
                        UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkUtilsGetGaidSuccess", googlePlayAdId);
                        LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG,"Google Play advertising ID: " + googlePlayAdId);
                    } catch (Exception e) {
                        // On failure Unity gets no message at all. The ID stays null, so the next
                        // call tries again.
                        e.printStackTrace();
                        LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG,"Failed to retrieve Google Play advertising ID");
                    }
                }
            }).start();
        } else {
            UnityPlayer.UnitySendMessage(gameObject, "OnObterexSdkUtilsGetGaidSuccess", googlePlayAdId);
        }
    }


    /**
     * Get Android ID
     *
     * For Unity Wrapper
     */
    public static String getAndroidID() {
        return DeviceUtils.getAndroidId(ContextUtils.getCurrentActivity());
    }

    public static boolean checkSelfPermission (String permission) {
        LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "checkSelfPermission = " + permission);
        return false;
    }

    public static void requestPermissions (String permissions) {
        LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG, "requestPermissions = " + permissions);
    }
}
