/*
 * Shows a static screen that reuses the activity_merchant layout, sets its title text and closes
 * itself when the back area in the title bar is tapped.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EvDetailActivity extends Activity {
    private TextView title;
    private LinearLayout btn_main_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        title = (TextView) findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        title.setText("积分明细");

        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this activity directly instead of going through onBackPressed.
                EvDetailActivity.this.finish();
            }
        });
    }

    /**
     * The Calligraphy wrapper applies its configured fonts to this screen's inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
