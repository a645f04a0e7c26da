/*
 * Two-tab screen that swaps JoinFragment and DistributorFragment in one container when the bottom
 * bar's selection changes. Each fragment is created on its first visit and then kept under the tag
 * "tag" plus its position. Switching tabs hides the others instead of removing them, so their
 * state lasts across switches. The header's back button leaves the screen, its right button opens
 * JoinRecordActivity, and the base context is wrapped by Calligraphy.
 */
package com.calnevan.kangbei.activity.oto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MainBottomBar;
import com.calnevan.kangbei.fragment.oto.DistributorFragment;
import com.calnevan.kangbei.fragment.oto.JoinFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class JoinActivity extends FragmentActivity implements View.OnClickListener {


    private MainBottomBar mMainBottomBar;
    private FragmentManager mFragmentManager;

    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.ll_right)
    LinearLayout ll_right;
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    private void setView() {
        setContentView(R.layout.activity_join);
        ButterKnife.inject(this);
        initView();
        initMainButtom();
    }

    private void initView() {
        mLayout.setOnClickListener(this);
        ll_right.setOnClickListener(this);

    }


    /******* 底部导航栏 *******/
    private void initMainButtom() {
        // The fragment manager is stored before the callback is set, because the callback reads it
        // on every tab change.
        mFragmentManager = getSupportFragmentManager();
        mMainBottomBar = ((MainBottomBar) findViewById(R.id.btn_coupons_bar));
        mMainBottomBar.setCallBack(new MainBottomBar.CallBack() {
            public void call(int oldPosition, int newPosition) {
                Fragment fragment1 = mFragmentManager.findFragmentByTag("tag" + newPosition);
                FragmentTransaction localFragmentTransaction = mFragmentManager.beginTransaction();
                // Hides every tagged fragment except the new position, counting tabs by the bar's
                // child count; tabs never visited have no fragment and are skipped.
                for (int i = 0; i < mMainBottomBar.getChildCount(); i++) {
                    Fragment shown = mFragmentManager.findFragmentByTag("tag" + i);
                    if (i != newPosition && shown != null) {
                        localFragmentTransaction.hide(shown);
                    }
                }
                // On a first visit the fragment is created and added, and later visits only show
                // it. For example, the first switch from 0 to 1 hides "tag0" and adds a
                // DistributorFragment as "tag1".
                if (fragment1 == null) {
                    localFragmentTransaction.add(R.id.fl_coupon_details, getBottomTabFragment(newPosition), "tag" + newPosition);
                } else {
                    localFragmentTransaction.show(fragment1);
                }
                // commitAllowingStateLoss does not throw if the state was already saved, but such
                // a change may not survive an activity restore.
                localFragmentTransaction.commitAllowingStateLoss();
            }
        });
        // Runs after the callback is registered, so that selecting tab 0 can reach it and show the
        // first tab.
        mMainBottomBar.setSelected(0);
    }

    /**
     * 获取底部导航栏Fragment
     *
     * @param position Fragment的位置
     */
    private Fragment getBottomTabFragment(int position) {
        // Only positions 0 and 1 return a fragment; any other position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new JoinFragment();
                break;
            case 1:
                fragment = new DistributorFragment();
                break;

        }
        return fragment;
    }

    /**
     * One handler serves both header views, choosing the action by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.ll_right:
                startActivity(new Intent(JoinActivity.this, JoinRecordActivity.class));
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
