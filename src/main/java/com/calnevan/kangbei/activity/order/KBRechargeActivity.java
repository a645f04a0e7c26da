/*
 * Shows a recharge screen whose only logic is setting the title text.
 */
package com.calnevan.kangbei.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.base.HBaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class KBRechargeActivity extends HBaseActivity{
    private TextView tv_main_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
    }

    private void initView() {
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        // Sets the title on a view from the shared layout, found by the id tv_main_title.
        tv_main_title.setText("充值");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its fonts apply to the inflated layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
