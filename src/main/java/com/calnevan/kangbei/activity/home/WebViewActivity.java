/*
 * Shows the page named by the partyUrl extra inside the WebView of a WebViewWithProgress, with
 * JavaScript enabled, and puts the partyName extra in the title. The hardware back key steps back
 * through the WebView's history and finishes the activity once none is left. The on-screen back
 * button calls onBackPressed.
 */
package com.calnevan.kangbei.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 富文本第三方链接界面
 */

public class WebViewActivity extends AppCompatActivity {

    /**
     * 标题
     */
    TextView tvParty;
    /**
     * 链接界面
     */
    private WebViewWithProgress mWebViewWithProgress;
    /**
     * Obtained from WebViewWithProgress in initView; initData and onKeyDown both use it.
     */
    private WebView mWebView;

    private String myUrl = "";
    private String partyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // initView must run before initData, because initData uses tvParty and mWebView, which
        // initView assigns.
        initView();

        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * 初始化视图
     */
    private void initView() {

        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onBackPressed does not pass through onKeyDown, so this button does not step back
                // through the WebView history the way the hardware back key does.
                onBackPressed();

            }
        });

        tvParty = (TextView) findViewById(R.id.tv_party);


        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);// 自定义WebViewWithProgress
        mWebView = mWebViewWithProgress.getWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        myUrl = getIntent().getStringExtra("partyUrl");
        // partyName starts as "", so this check always passes and the field takes whatever the
        // extra holds, null included.
        if (partyName != null) {
            partyName = getIntent().getStringExtra("partyName");
        }
        tvParty.setText(partyName);

        mWebView.loadUrl(myUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

            // Returning true consumes the back key, so the default handling does not also run
            // after goBack.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
