/*
 * Shows a static about screen: it inflates its layout, sets a fixed header title and makes the
 * header's back button act like the system back key.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

public class AboutActivity extends Activity {
    private LinearLayout btn_main_back;
    private TextView tv_main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regarding_activity);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("关于康呗");
        // The handler only calls onBackPressed, so this screen is closed the same way as with the
        // system back key.
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



}
