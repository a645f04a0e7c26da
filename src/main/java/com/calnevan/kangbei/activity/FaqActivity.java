/*
 * Shows a static FAQ layout; its two back controls are bound by the matching view injector, and
 * the lifecycle hooks do nothing.
 */
package com.calnevan.kangbei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.base.BaseActivity;

public class FaqActivity extends BaseActivity {
    @InjectView(R.id.ll_goback)
    LinearLayout llGoback;
    @InjectView(R.id.back_tv)
    TextView backTv;

    @Override
    protected int getLayout() {
        return R.layout.faq_activity;
    }
    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }



    /**
     * The header area and back_tv share one handler, and neither checks the view id.
     */
    @OnClick({R.id.back_tv, R.id.ll_goback})
    public void onClick(View view) {
        onBackPressed();
    }
}
