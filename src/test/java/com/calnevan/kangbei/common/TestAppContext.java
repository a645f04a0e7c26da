package com.calnevan.kangbei.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calnevan.kangbei.TestApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application that Robolectric starts in the tests in place of AppContext (it takes "Test" and
 * the manifest's class name). When a test ends, the app's HTTP calls still in flight are let finish
 * and the screens still open are taken off their windows, which stops their timers (the banners'
 * rotation), so that nothing of one test reaches the next before it has started.
 */
public class TestAppContext extends AppContext implements android.app.Application.ActivityLifecycleCallbacks {

    private final List<Activity> open = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        TestApp.settle();
        for (Activity activity : open) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        open.clear();
        TestApp.settle();
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        open.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
