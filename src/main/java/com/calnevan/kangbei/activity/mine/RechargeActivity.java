/*
 * Shows the recharge screen with its header titled and a back button wired to the normal back
 * action; it sets up no other behaviour.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

public class RechargeActivity extends Activity {

    private LinearLayout bt_bcak;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // These header view ids are the same ones the other screens here use for their back button
        // and title.
        bt_bcak = (LinearLayout)findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);

        tv_title.setText("充值");

        bt_bcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }
}
