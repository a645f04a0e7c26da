package com.calnevan.kangbei.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnevan.kangbei.R;

/**
 * The page shown in place of content that failed to load; the caller makes a tap retry.
 */
public class error {

    public static View uploadView(Context context, LinearLayout container) {
        View view = LayoutInflater.from(context).inflate(R.layout.network_error, container, false);
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        return view;
    }
}
