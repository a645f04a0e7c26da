package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a screen shows, for the tests of the malls, member levels and certification: the texts of
 * its shown views (a screen's or the latest dialog's) joined by "|", and the screen it started last.
 */
public final class Shown {

    private Shown() {
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The screen that the activity started last (null if none), taken off the list. */
    public static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The screen class that the intent starts. */
    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
