/*
 * Screen for platform messages with three bottom tabs, each backed by its own fragment shown in
 * one frame. On creation it binds views, sets the title and back button, and tells the server to
 * clear the member's message reminder. It then wires the bottom bar so that selecting a tab hides
 * the other tab fragments and shows or creates the chosen one. Fragments are found again by the
 * tags tag0 to tag2, so each tab's fragment is created once and after that only shown or hidden.
 */
package com.calnevan.kangbei.activity.mine.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MainBottomBar;
import com.calnevan.kangbei.fragment.msg.LogisticsFragment;
import com.calnevan.kangbei.fragment.msg.NoticeFragment;
import com.calnevan.kangbei.fragment.msg.ServiceFragment;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 通知公告
 *
 */

public class ActivityMsg extends FragmentActivity implements View.OnClickListener {
    /**
     * These annotated fields are filled by the view injector, so they must stay non-private, and
     * they are null until ButterKnife.inject runs.
     */
    @InjectView(R.id.btn_main_back)
    LinearLayout mBtnMainBack;
    @InjectView(R.id.tv_main_title)
    TextView mTvMainTitle;
    @InjectView(R.id.tv_main_right)
    TextView mTvMainRight;
    @InjectView(R.id.ll_right)
    LinearLayout mLlRight;
    @InjectView(R.id.title)
    LinearLayout mTitle;
    @InjectView(R.id.mb_notice)
    MainBottomBar mMbNotice;
    @InjectView(R.id.fl_mag)
    FrameLayout mFlMag;

    /**
     * 底部三个fragmentView
     */
    private View vLogistics, vNotice, vService;
    private LayoutInflater mInflater;
    private List<Fragment> mListFragments = new ArrayList<Fragment>();
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Injection must come before initView, because initView uses the title and back-button
        // fields.
        ButterKnife.inject(this);
        initView();
        updateMessage();
        initMainButtom();

    }

    private void initView() {
        mTvMainTitle.setText("平台消息");
        mBtnMainBack.setOnClickListener(this);
    }

    /**
     * Sends the stored member code and token. The reply is only unwrapped and logged, so a failure
     * does not change the screen.
     */
    private void updateMessage() {
        String token = SharedPreferencesUtil.getString(this, "token", null);
        final String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode",
                null);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("MemberCode", MemberCode);
        params.put("Token", token);

        String json = new Gson().toJson(params);

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/UpdateMessage", json, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String result) {

                super.onSuccess(statusCode, result);
                result = result.replace("\\", "");
                // Same unwrapping as for other replies: remove all backslashes, then the
                // surrounding quote characters.
                result = result.substring(1, result.length() - 1);
                Logcat.i("清楚消息提醒参数:" + MemberCode + "返回码:" + statusCode + "返回参数:" + result);
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
            }

        });
    }

    /**
     * 动态创建添加底部fragment并进行点击事件操作
     */
    private void initMainButtom() {
        mFragmentManager = getSupportFragmentManager();
        mMbNotice = (MainBottomBar) findViewById(R.id.mb_notice);
        mMbNotice.setCallBack(new MainBottomBar.CallBack() {

            @Override
            public void call(int prevIndex, int currentIndex) {
                // Each tag is "tag" plus the tab index, so tab 1's fragment is tag1. A null here
                // means that tab has never been opened.
                Fragment newFragment = mFragmentManager.findFragmentByTag("tag" + currentIndex);
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // Hiding walks one index per child of the bar, so fragment tags must line up with
                // the bar's child positions.
                for (int i = 0; i < mMbNotice.getChildCount(); i++) {
                    Fragment shown = mFragmentManager.findFragmentByTag("tag" + i);
                    if (i != currentIndex && shown != null)
                        transaction.hide(shown);
                }
                // The first visit adds a new fragment under its tag. Later visits only show the
                // kept instance, which preserves its state.
                if (newFragment == null)
                    transaction.add(R.id.fl_mag, getBottomTabFragment(currentIndex), "tag" + currentIndex);
                else {
                    transaction.show(newFragment);
                }
                // commitAllowingStateLoss does not throw if the switch happens after state was
                // saved, but that change may then not be restored.
                transaction.commitAllowingStateLoss();
            }
        });
        // The callback is registered before this selection, so any callback the selection triggers
        // already has the switching logic in place.
        mMbNotice.setSelected(0);
    }

    /**
     * Maps 0 to logistics, 1 to notice and 2 to service. Any other index returns null.
     */
    private Fragment getBottomTabFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new LogisticsFragment();
                break;
            case 1:
                fragment = new NoticeFragment();
                break;
            case 2:
                fragment = new ServiceFragment();
                break;
        }
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it finishes the activity.
        switch (v.getId()) {
            case R.id.btn_main_back:
                finish();
                break;
        }
    }
}
