/*
 * Each static method opens the private preferences file kangbei from the given context and reads
 * or writes one key. Put, remove and clear use apply, so they return before the write reaches
 * disk, but later reads in the same process already see the change.
 */
package com.calnevan.kangbei.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state, in one preferences file whichever context is passed.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "kangbei";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return get(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public static void clearString(Context context, String key) {
        get(context).edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, login state and settings alike.
     */
    public static void clearAll(Context context) {
        get(context).edit().clear().apply();
    }
}
