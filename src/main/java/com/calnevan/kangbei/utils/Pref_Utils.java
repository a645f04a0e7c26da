/*
 * Writes one boolean to the default shared preferences; apply saves on a background thread, so the
 * call returns before the value reaches disk.
 */
package com.calnevan.kangbei.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags in the app's default preferences.
 */
public class Pref_Utils {

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
