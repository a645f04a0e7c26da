/*
 * Stores the recent cities as one comma-joined string under city_cache in the private city
 * preferences file, and splits it back into a list on each read. The class name shadows
 * android.content.SharedPreferences, which is why prefs spells out the full type. getInstance
 * creates the single instance on first use.
 */
package com.calnevan.kangbei.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calnevan.kangbei.common.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recently chosen cities, oldest first, kept in the app's preferences.
 */
public class SharedPreferences {

    private static final String KEY = "city_cache";

    private static SharedPreferences instance;

    public static SharedPreferences getInstance() {
        if (instance == null) {
            instance = new SharedPreferences();
        }
        return instance;
    }

    private android.content.SharedPreferences prefs() {
        return AppContext.mcontext.getSharedPreferences("city", Context.MODE_PRIVATE);
    }

    public List<String> getCityCache() {
        String cities = prefs().getString(KEY, "");
        // An empty stored string gives an empty list, not one holding "". Arrays.asList is copied
        // into a new ArrayList so the caller can add and remove entries. A city name that contains
        // a comma comes back as two entries.
        return cities.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(cities.split(",")));
    }

    /**
     * Reads and splits the stored string again on every call.
     */
    public int getCityCacheNumber() {
        return getCityCache().size();
    }

    /**
     * Replaces the whole stored list; it does not append.
     */
    public void setCityCache(ArrayList<String> cities) {
        prefs().edit().putString(KEY, TextUtils.join(",", cities)).apply();
    }
}
