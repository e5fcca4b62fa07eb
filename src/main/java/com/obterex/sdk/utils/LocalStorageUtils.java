/*
 * Keeps SDK values in one private SharedPreferences file. It offers typed save and retrieve calls,
 * key removal, a device GUID created once and reused, a first-launch flag with its timestamp, and
 * Java-serialized objects stored as Base64 strings. Every method reopens the same file named by
 * PREF_NAME, so all keys share one namespace. A key written with one type must be read with the
 * matching retrieve call. Writes go through commit, which writes synchronously before returning.
 */
package com.obterex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * - - - Local Storage - - -
 * This class is helpful for reading/writing to the SharedPreferences storage.
 */
public class LocalStorageUtils {
    /**
     * File name shared by every method here; changing it leaves all values already stored under
     * the old file unreachable.
     */
    private static final String PREF_NAME = "com.obterex.sdk";

    private static final String KEY_GUID = "guid";

    public static final String KEY_UID_CREATE_TS = "created_ts";
    public static final String KEY_INSTALL_SOURCE = "install_source";

    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_FIRST_LAUNCH_TS = "first_launch_ts";

    public static final String KEY_ACCOUNT_EMAIL = "account_email";

    /**
     * Picks the putter by the value's runtime type. A value of any other type, such as a Double or
     * null, matches no branch, and the commit then writes nothing new.
     */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // commit blocks until the write is done, so a retrieve right after sees the value; its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * A null context returns null, not defaultValue; the other retrieve methods have no such
     * check.
     */
    public static String retrieve(Context context, String key, String defaultValue) {
        if (context == null) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getString(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int retrieveInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static long retrieveLong(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float retrieveFloat(Context context, String key, float defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean retrieveBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Removes the key whatever type it was saved with; a missing key leaves the file unchanged.
     */
    public static void wipe(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns the stored GUID when present, so salt only matters on the first call, and later
     * calls with another salt still get the first value. Without a salt, a new UUID from
     * DeviceUtils is stored instead.
     */
    public static String retrieveOrCreateGuid(Context context, String salt) {
        final String res;
        String guid = retrieve(context, KEY_GUID, null);

        if (guid != null) {
            res = guid;
        } else {
            res = salt != null ? DeviceUtils.md5(salt) : DeviceUtils.createUuid();
            save(context, KEY_GUID, res);
        }

        return res;
    }

    /**
     * A series of methods for indicate/detect the 1st time app open-openning
     */
    public static void saveFirstLaunchIfNeed(Context context) {
        // The timestamp is committed before the flag. If the process stops between the two
        // commits, the flag is still true and the next call writes both again.
        if (isFirstLaunch(context)) {
            save(context, KEY_FIRST_LAUNCH_TS, System.currentTimeMillis());
            save(context, KEY_FIRST_LAUNCH, false);
        }
    }

    /**
     * An absent flag reads as true, so this stays true until saveFirstLaunchIfNeed runs.
     */
    public static boolean isFirstLaunch(Context context) {
        return retrieveBoolean(context, KEY_FIRST_LAUNCH, true);
    }

    /**
     * 0 means no first launch has been recorded yet.
     */
    public static long getFirstLaunchTs(Context context) {
        return retrieveLong(context, KEY_FIRST_LAUNCH_TS, 0);
    }

    /**
     * The value must be Serializable; otherwise writeObject throws, the trace is printed and
     * nothing is stored. The Base64.DEFAULT output is saved as an ordinary String entry under key.
     */
    public static void writeObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(value);
            byte[] b = Base64.encode(bo.toByteArray(), Base64.DEFAULT);
            save(context, key, new String(b));
            oo.close();
            bo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or when decoding or reading fails; callers cast the
     * result to the type they wrote.
     */
    public static Object readObject(Context context, String key) {
        Object obj = null;
        try {
            String base64 = retrieve(context, key, null);
            if (null != base64) {
                byte[] b = Base64.decode(base64.getBytes(), Base64.DEFAULT);

                ByteArrayInputStream bi = new ByteArrayInputStream(b);
                ObjectInputStream oi = new ObjectInputStream(bi);
                obj = oi.readObject();

                oi.close();
                bi.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same as retrieve with a null default, but without the null-context check.
     */
    public static String getSubscriptionLocalSave(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getString(key, null);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passing null as value removes the key, as SharedPreferences.Editor.putString does for null.
     */
    public static void saveSubscriptionToLocal(Context context, String key, String value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
