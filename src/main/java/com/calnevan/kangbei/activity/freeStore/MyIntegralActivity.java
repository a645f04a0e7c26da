/*
 * Shows the user's points screen: a consumption-detail list backed by an initially empty list,
 * plus a header with a back control and a link to the points rules screen. initView wires both
 * click targets to onClick and attaches the adapter. It also installs a scroll listener that
 * records whether the last row is visible. The activity finishes itself in onStop, so each visit
 * builds a fresh instance.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.ConsumerDetailAdapter;
import com.calnevan.kangbei.model.ConsumerDetailBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的积分
 */
public class MyIntegralActivity extends Activity implements View.OnClickListener {

    private ListView mConsumerDetail;
    private List<ConsumerDetailBean> list;
    private ConsumerDetailAdapter mConsumerDetailAdapter;
    /**
     * Recomputed on every scroll callback.
     */
    private boolean isToEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);

        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {

        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.tv_jfgz).setOnClickListener(this);

        mConsumerDetail = (ListView) findViewById(R.id.lv_consumer);
        mConsumerDetail.setFooterDividersEnabled(true);


        // The adapter renders this same list instance.
        list = new ArrayList<>();


        mConsumerDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://手指不触碰屏幕，但是屏幕还在滚动

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触屏

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With 10 rows, a last visible position of 9 gives true and any smaller position
                // gives false.
                isToEnd = (view.getLastVisiblePosition() == (totalItemCount - 1));
            }
        });

        mConsumerDetailAdapter = new ConsumerDetailAdapter(this, list);
        mConsumerDetail.setAdapter(mConsumerDetailAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here destroys the screen once it is no longer visible, so navigating back from
        // a screen opened on top of it, such as the rules page, does not return to it.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper, as the other screen does, so
        // Calligraphy can apply its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            case R.id.tv_jfgz:
                // Opens the points rules screen through the shared intent. This screen then stops
                // and finishes as described for onStop.
                intent.setClass(this, IntegralRuleActivity.class);
                startActivity(intent);
                break;
        }
    }
}
