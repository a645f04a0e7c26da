/*
 * Customer service screen with a back button and a button that opens a dialog asking whether to
 * call the service line. onClick dispatches both buttons by view id. The dialog reuses a shared
 * alert layout and relabels its buttons. On confirm, it places the call only if the app holds the
 * phone-call permission.
 */
package com.calnevan.kangbei.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CustomerServiceActivity extends Activity implements View.OnClickListener {
    private LinearLayout bt_back;
    private TextView tv_title;
    private Button bt_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        bt_service = (Button) findViewById(R.id.bt_service);
        tv_title.setText("客服中心");
        setOnClickListener();
    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(this);
        bt_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this activity as their listener, so the view id decides the action;
        // other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.bt_service:
                dialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each click from the clear_history_alert layout. The title bar is
     * removed, the size wraps the content, and the window background is transparent so only the
     * layout's own shapes show.
     */
    protected void dialog() {
        final Dialog dialog = new Dialog(CustomerServiceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting and changes only
        // width and height.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title_message = (TextView) dialog.findViewById(R.id.textView5);
        title_message.setText("是否拨打客服电话");
        // The layout's detail line is not used by this prompt, so it is hidden.
        dialog.findViewById(R.id.tv_dialog_detail).setVisibility(View.GONE);
        dialog.show();
        Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
        cancel_action.setText("取消");
        cancel_action.setTextColor(getResources().getColor(R.color.bot_text_color_norm));
        Button confirm_action = (Button) dialog.findViewById(R.id.confirm_action);
        confirm_action.setText("确定");
        confirm_action.setTextColor(getResources().getColor(R.color.white));
        confirm_action.setBackgroundColor(getResources().getColor(R.color.kb_jfdh_buy));
        cancel_action.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        confirm_action.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = getApplicationContext();
                PackageManager pkgManager = mContext.getPackageManager();
                // checkPermission asks the package manager whether this package holds CALL_PHONE.
                // Without it no call starts, but the dialog still closes.
                boolean callPhonePermission =
                        pkgManager.checkPermission(Manifest.permission.CALL_PHONE, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (callPhonePermission) {
                    // ACTION_CALL dials the number directly, without the dialer's confirmation
                    // step.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same Calligraphy wrapping as ConsumerDetailActivity, so the custom fonts apply to this
        // screen too.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
