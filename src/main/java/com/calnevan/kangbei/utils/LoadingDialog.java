package com.calnevan.kangbei.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calnevan.kangbei.R;

/**
 * A spinning wheel with a line of text, while the app waits.
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_text;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
    }

    public void setText(String text) {
        tv_loading_text.setText(text);
    }
}
