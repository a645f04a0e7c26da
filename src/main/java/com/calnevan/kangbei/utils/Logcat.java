/*
 * Thin wrappers over android.util.Log at info, error and warning levels, using the tag kangbei
 * unless a tag is passed in. Prefixing "" + turns a null message into the text "null".
 */
package com.calnevan.kangbei.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logcat {

    private static final String TAG = "kangbei";

    /**
     * Logs a fixed marker line, with no message.
     */
    public static void i() {
        Log.i(TAG, "----");
    }

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void i(boolean b) {
        Log.i(TAG, "" + b);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, "" + msg);
    }
}
