/*
 * Settings screen: sets the title and makes itself the click listener for the back button and
 * three entries. A click either goes back or starts DefendActivity, AboutActivity or
 * VersionActivity.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 设置：账户与安全、关于康呗、版本信息
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_main_title)).setText("设置");
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        findViewById(R.id.tv_set_defend).setOnClickListener(this);
        findViewById(R.id.tv_set_about).setOnClickListener(this);
        findViewById(R.id.tv_set_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front, and each entry case only sets its target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_main_back:
                // Back returns at once, so it never reaches the startActivity call below.
                onBackPressed();
                return;
            case R.id.tv_set_defend:
                intent.setClass(this, DefendActivity.class);
                break;
            case R.id.tv_set_about:
                intent.setClass(this, AboutActivity.class);
                break;
            case R.id.tv_set_version:
                intent.setClass(this, VersionActivity.class);
                break;
        }
        // Only the three entry ids fall through to here, each with its class already set.
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
