/*
 * Reads the Bugly app id from the ddCommon.json asset and the debug flag from manifest meta-data,
 * then calls DDBugly.init with a fixed channel at startup. MultiDex is installed in
 * attachBaseContext, which runs before onCreate. Any exception along the way is printed and
 * swallowed, so the app still starts without crash reporting.
 */
package com.wellaza.ddbugly;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obterex.sdk.utils.LibIOUtils;

import org.json.JSONObject;

import java.io.InputStream;

public class DDBuglyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            InputStream inputStream = this.getAssets().open("ddCommon.json");
            String ddCommon = LibIOUtils.toString(inputStream, "UTF-8");
            // Empty asset content is turned into an exception so that the catch below skips init.
            if (TextUtils.isEmpty(ddCommon)){
                throw new IllegalAccessException("[centurygame] exception: ddCommon.json is not exist");
            }
            JSONObject jsonObject = new JSONObject(ddCommon);

            // Without a "platform" key bugly_id stays null and init still runs with a null app id;
            // if "platform" exists but lacks "android" or "bugly_id", getJSONObject or getString
            // throws and init is skipped.
            String bugly_id = null;
            if (jsonObject.has("platform")) {
                JSONObject platformObject = jsonObject.getJSONObject("platform");
                JSONObject androidObject = platformObject.getJSONObject("android");
                bugly_id = androidObject.getString("bugly_id");
            }

            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean gives false when the key is absent, but metaData itself is null if the
            // manifest declares no meta-data, and that exception skips init.
            boolean debug_enable = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");

            DDBugly.init(this,bugly_id,"google",debug_enable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files here so their classes are available by the time onCreate
        // runs.
        MultiDex.install(base);
    }
}
