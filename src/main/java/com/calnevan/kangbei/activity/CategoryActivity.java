/*
 * Shows the category layout inside a font-wrapped context; initView holds no setup, so the two
 * list fields stay null.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryActivity extends Activity {
    private ListView lvLeftCategory;
    private ListView lvRightCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
    }

    private void initView() {
    }

    /**
     * Calling finish whenever the screen stops being visible keeps it off the back stack, so
     * coming back rebuilds it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Calligraphy wraps the base context so its custom fonts are applied when layouts are
     * inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

}
