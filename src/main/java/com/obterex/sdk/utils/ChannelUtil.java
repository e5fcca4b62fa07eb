package com.obterex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The install channel the game is packaged for: the manifest meta-data "channel", null when not set.
 */
public class ChannelUtil {
    private static final String META_CHANNEL = "channel";

    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData == null ? null : appInfo.metaData.getString(META_CHANNEL);
    }
}
