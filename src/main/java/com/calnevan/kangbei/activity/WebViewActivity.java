/*
 * Shows one web page whose address arrives as the partyUrl intent extra. The page sits inside a
 * WebViewWithProgress container, and its inner WebView does the loading. initView configures that
 * WebView before initData loads the URL, and the back key walks the page history before closing
 * the screen. The base context is wrapped by Calligraphy so that its font settings apply to this
 * activity's views.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/*
 *自己写的WebView，用于普通的跳转
 */

public class WebViewActivity extends Activity {
    private WebViewWithProgress mWebViewWithProgress;
    private WebView mWebView;

    private String myUrl = "";
    private String partyName = "";

    public static final String ACTION = "action";
    TextView tvParty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button goes through onBackPressed, which closes the screen
                // without stepping back through the web history.
                onBackPressed();
            }
        });
        tvParty = (TextView) findViewById(R.id.tv_party);
        mWebViewWithProgress = (WebViewWithProgress) findViewById(
                R.id.detail_webview);
        mWebView = mWebViewWithProgress.getWebView();
        // JavaScript is turned on, and the SINGLE_COLUMN layout puts content into one column the
        // width of the view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    private void initData() {
        myUrl = getIntent().getStringExtra("partyUrl");
        if (partyName != null) {
            partyName = getIntent().getStringExtra("partyName");
        }
        mWebView.loadUrl(myUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both cases by returning true, so the default back handling
        // never runs. Other keys fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context so its font injection reaches the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
