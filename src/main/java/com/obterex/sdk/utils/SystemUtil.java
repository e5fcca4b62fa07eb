package com.obterex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.obterex.sdk.proguardkeep.Proguard;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtil implements Proguard {
    private static final String LOG_TAG = SystemUtil.class.getSimpleName();

    /** Set by ObterexSdk.checkNetWork on each network change. */
    public static boolean isNetWorkAvailable;

    private static long apkOpenTime;
    private static long apkOpenElapsed;

    public interface pingCallBack extends Proguard {
        void connect(boolean isConnect);
    }

    public static String getLaunchActivityName(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static boolean isAppInstall(String packageName) {
        Context context = ContextUtils.getCurrentActivity();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries a TCP connection to host ("name" or "name:port", port 443 by default) on another thread,
     * then tells the callback whether it could connect.
     */
    public static void ping(final pingCallBack callBack, final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected;
                String[] parts = host.split(":");
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 443), 3000);
                    connected = true;
                } catch (Exception e) {
                    connected = false;
                } finally {
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "ping " + host + ": " + connected);
                callBack.connect(connected);
            }
        }).start();
    }

    public static boolean isNetworkConnected() {
        return getNetworkState(ContextUtils.getCurrentActivity()) != 0;
    }

    /**
     * @return 0 no network (or no context), 1 wifi, 5 mobile
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 5;
    }

    public static String getNetworkType(Context context) {
        switch (getNetworkState(context)) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            default:
                return "mobile";
        }
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    /**
     * Saves the server time of this start; getAppLiveTime counts on from it.
     */
    public static void saveApkOpenTime(long ms) {
        apkOpenTime = ms;
        apkOpenElapsed = SystemClock.elapsedRealtime();
    }

    public static long getAppLiveTime() {
        return apkOpenTime <= 0 ? 0 : apkOpenTime + SystemClock.elapsedRealtime() - apkOpenElapsed;
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getTimeFromTs(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ts));
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
