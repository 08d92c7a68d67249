/*
 * Stores SDK values in one private SharedPreferences file: typed saves, reads with defaults and
 * ClassCastException fallback, removal, and Java objects serialized into Base64 strings. Each call
 * looks up the preferences through ContextUtils.getCurrentActivity(), so a current activity must
 * be available before any method here is used. Built on these, it keeps a persistent device guid
 * and a first-launch flag with its timestamp. Every write uses commit(), so it finishes before the
 * method returns.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalStorageUtils {
    // CONSTANTS
    private static final String PREF_NAME = "com.obterex.sdk";
    /**
     * Keys used by the guid and first-launch helpers; callers of save and retrieve must avoid
     * reusing them for other data.
     */
    private static final String KEY_GUID = "guid";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_FIRST_LAUNCH_TS = "first_launch_ts";

    /**
     * Only String, Long, Integer and Boolean values are written. Any other type, or null, writes
     * nothing, though commit still runs.
     */
    public static void save(final String key, final Object value) {
        Activity currentActivity = ContextUtils.getCurrentActivity();

        // The current activity must not be null, or this line throws.
        SharedPreferences sp = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor dataSet = sp.edit();
        if (value instanceof String) {
            dataSet.putString(key, (String) value);
        } else if (value instanceof Long) {
            dataSet.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            dataSet.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            dataSet.putBoolean(key, (Boolean) value);
        }

        dataSet.commit();
    }

    public static String retrieve(final String key, final String defaultValue) {
        Activity currentActivity = ContextUtils.getCurrentActivity();

        SharedPreferences sp = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // If the key holds a non-String value, getString throws ClassCastException; the stack
        // trace is printed and defaultValue is returned.
        String value = defaultValue;
        try {
            value = sp.getString(key, defaultValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        return value;
    }

    public static long retrieveLong(final String key, final long defaultValue) {
        Activity currentActivity = ContextUtils.getCurrentActivity();

        SharedPreferences sp = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long value = defaultValue;
        try {
            value = sp.getLong(key, defaultValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        return value;
    }

    public static boolean retrieveBoolean(final String key, boolean defaultValue) {
        Activity currentActivity = ContextUtils.getCurrentActivity();

        SharedPreferences sp = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean value = defaultValue;
        try {
            value = sp.getBoolean(key, defaultValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        return value;
    }

    public static void wipe(final String key) {
        Activity currentActivity = ContextUtils.getCurrentActivity();

        SharedPreferences settings = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor dataSet = settings.edit();
        dataSet.remove(key);
        dataSet.commit();
    }

    /**
     * On the first call the guid is derived from md5(androidId), so the same Android id gives the
     * same guid again even after the stored data is cleared. Without an Android id it falls back
     * to a random UUID. Once saved, the stored guid is returned no matter what argument is passed.
     */
    public static String retrieveOrCreateGuid(final String androidId) {
        String guid = retrieve(KEY_GUID, null);
        if (guid == null) {
            if (androidId != null) {
                guid = DeviceUtils.md5(androidId);
            } else {
                guid = DeviceUtils.createUuid();
            }
            save(KEY_GUID, guid);
        }

        return guid;
    }

    public static void saveFirstLaunchIfNeed() {
        if (isFirstLaunch()) {
            // Stored in seconds, not milliseconds; the 1000L literal keeps the value a long, so
            // save takes the Long branch and getFirstLaunchTs can read it with getLong.
            save(KEY_FIRST_LAUNCH_TS, System.currentTimeMillis() / 1000L);
            // The timestamp is saved before the flag is cleared, each with its own commit.
            save(KEY_FIRST_LAUNCH, false);
        }
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a missing key means the app has not recorded a launch yet.
        return retrieveBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static long getFirstLaunchTs() {
        // Returns 0 when saveFirstLaunchIfNeed has never stored a timestamp.
        return retrieveLong(KEY_FIRST_LAUNCH_TS, 0L);
    }

    /**
     * The object must be serializable by ObjectOutputStream; otherwise the failure is logged and
     * nothing is saved. Base64.DEFAULT inserts line breaks, which readObject's decode accepts.
     */
    public static void writeObject(final String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(baos);
            os.writeObject(object);

            byte[] objectBytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
            save(key, new String(objectBytes));

            os.close();
            baos.close();
        } catch (Exception ex) {
            Log.e(LocalStorageUtils.class.getSimpleName(), "Failed to write " + key, ex);
        }
    }

    /**
     * Returns null when the key is missing (the null string throws and is caught), when the Base64
     * or stream data is invalid, or when the stored class cannot be loaded.
     */
    public static Object readObject(final String key) {
        Object result = null;

        try {
            String storedObject = retrieve(key, null);
            byte[] objectBytes = Base64.decode(storedObject.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
            ObjectInputStream is = new ObjectInputStream(bais);

            result = is.readObject();

            is.close();
            bais.close();
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }
}
