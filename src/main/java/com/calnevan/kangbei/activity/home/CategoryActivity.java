/*
 * Displays the activity_category layout under a Calligraphy-wrapped context and finishes itself as
 * soon as it stops being visible.
 */
package com.calnevan.kangbei.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 商品分类页面
 */
public class CategoryActivity extends Activity {

    /**
     * 左侧分类列表
     */
    private ListView lvLeftCategory;
    /**
     * 右侧分类列表
     */
    private ListView lvRightCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();

        
    }

    /**
     * 初始化视图
     */
    private void initView() {



    }


    @Override
    protected void onStop() {
        super.onStop();
        // Calling finish here means that leaving the screen destroys it, so returning to it
        // creates a fresh instance instead of resuming this one.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
