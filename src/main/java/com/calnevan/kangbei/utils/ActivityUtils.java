package com.calnevan.kangbei.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Moving from one screen to another: start closes the current screen, startWithoutFinish keeps it.
 */
public class ActivityUtils {

    public static void start(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static void startWithoutFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
