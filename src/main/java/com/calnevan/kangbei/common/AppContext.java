package com.calnevan.kangbei.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calnevan.kangbei.activity.LongRunningService;

/**
 * The application: keeps the context that code without one (toasts, preferences, the login
 * expiry in HttpResponseHandler) uses, and starts the daily update check.
 */
public class AppContext extends Application {

    public static Context mcontext;

    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        application = this;
        // LongRunningService sets AlarmReceiver off a day later, which checks for an update and
        // starts the service again.
        startService(new Intent(this, LongRunningService.class));
    }
}
