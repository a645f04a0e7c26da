package com.calnevan.kangbei.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calnevan.kangbei.common.AppContext;

/**
 * A short toast on the application's context, shown on the main thread whichever thread asks.
 */
public class ToastUtil {

    public static void showToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.mcontext, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
