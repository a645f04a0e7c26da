/*
 * Keeps one loading dialog per activity, created on first showLoading and shown or dismissed by
 * the two methods.
 */
package com.calnevan.kangbei.base;

import android.app.Activity;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.LoadingDialog;

/**
 * Base of the screens that show a loading dialog while they wait for the server.
 */
public class HBaseActivity extends Activity {

    /**
     * Null until the first showLoading call, then reused.
     */
    private LoadingDialog loadingDialog;

    public void showLoading() {
        // Created once, and cannot be dismissed by touching outside it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is showing do nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hiddenLoading() {
        // Calling this before any showLoading is a no-op.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
