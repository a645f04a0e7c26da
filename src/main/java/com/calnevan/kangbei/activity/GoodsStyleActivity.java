/*
 * Shows the goods style layout and wraps the base context so Calligraphy fonts apply to inflated
 * views.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GoodsStyleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsstyle_layout);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
