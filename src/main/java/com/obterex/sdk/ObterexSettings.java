/*
 * Settings value holding environment, config version, passport version, config endpoint and
 * platform type, with private fields and no setters. Every instance comes from the private
 * selfFactory, reached either from the two preset factories or from the Build builder. The presets
 * set only the environment and leave the other fields null; Build starts with every field null and
 * copies whatever its setters last received when builder() runs. toJsonString writes only the
 * fields that are set.
 */
package com.obterex.sdk;

import android.text.TextUtils;

import com.obterex.sdk.proguardkeep.Proguard;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexSettings implements Proguard {

    public enum EnviromentType implements Proguard {
        Sandbox,
        Production
    }

    public enum PlatformType implements Proguard {
        android,
        official
    }

    private EnviromentType mEnviroment;
    private String mConfigVersion;
    private String mPassprotVersion;
    private String mConfigEndpoint;
    private PlatformType mPlatformType;

    /**
     * A private constructor leaves the factories and Build as the only ways to get an instance.
     */
    private ObterexSettings() {}



    public static ObterexSettings sandboxFactory() {
        // Only the environment is set; sandboxFactory().toJsonString() gives
        // {"enviroment":"sandbox"}.
        return selfFactory(EnviromentType.Sandbox,null,null,null,null);
    }

    public static ObterexSettings productionFactory() {
        return selfFactory(EnviromentType.Production,null,null,null,null);
    }

    /**
     * The sole construction point; each call returns a new object, so instances never share state.
     */
    private static ObterexSettings selfFactory(EnviromentType enviroment,
                                               String configVersion,
                                               String passportVersion,
                                               String configEndPoint,
                                               PlatformType platformType) {
        ObterexSettings settings = new ObterexSettings();
        settings.mEnviroment = enviroment;
        settings.mConfigVersion = configVersion;
        settings.mPassprotVersion = passportVersion;
        settings.mConfigEndpoint = configEndPoint;
        settings.mPlatformType = platformType;
        return settings;
    }

     public EnviromentType getEnviroment() {
        return mEnviroment;
    }

    public PlatformType getPlatformType() {return mPlatformType;}

    public String getConfigVersion() {return mConfigVersion;}

    public String getPassprotVersion() {return mPassprotVersion;}

    public String getConfigEndpoint() {return mConfigEndpoint;}

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            if (mEnviroment != null)
                object.put("enviroment", mEnviroment.name().toLowerCase());
            // An empty string counts as unset and is left out, just like null.
            if (!TextUtils.isEmpty(mConfigVersion))
                object.put("config_version", mConfigVersion);
            if (!TextUtils.isEmpty(mPassprotVersion))
                object.put("passport_version", mPassprotVersion);
            if (!TextUtils.isEmpty(mConfigEndpoint))
                object.put("config_endpoint", mConfigEndpoint);
            if (mPlatformType != null)
                object.put("platform_type", mPlatformType.name());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Setters return the builder for chaining, and none are required; skipping all of them
     * produces settings whose JSON is "{}".
     */
    public static class Build implements Proguard{
        private EnviromentType mEnviroment = null;
        private String mConfigVersion = null;
        private String mPassprotVersion = null;
        private String mConfigEndpoint = null;
        private PlatformType mPlatformType = null;

        public Build() {}

        public Build setEnviroment(EnviromentType enviromentType) {
            mEnviroment = enviromentType;
            return this;
        }

        public Build setConfigVersion(String configVersion) {
            mConfigVersion = configVersion;
            return this;
        }

        public Build setConfigEndPoint(String configEndPoint) {
            mConfigEndpoint = configEndPoint;
            return this;
        }

        public Build setPassportVersion(String passprotVersion) {
            mPassprotVersion = passprotVersion;
            return this;
        }

        public Build setPlatformType(PlatformType platformType) {
            mPlatformType = platformType;
            return this;
        }

        /**
         * Each call makes a new settings object from the builder's current values, so changing the
         * builder afterwards doesn't affect settings already built.
         */
        public ObterexSettings builder() {
            return selfFactory(mEnviroment,
                    mConfigVersion,
                    mPassprotVersion,
                    mConfigEndpoint,
                    mPlatformType);
        }
    }
}
