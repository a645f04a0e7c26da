/*
 * Builds a vertical layout with a 3 dp horizontal ProgressBar above a WebView that fills the rest.
 * The WebView's Chrome client moves the bar with page progress and hides it at 100. getWebView
 * returns the inner WebView, so callers load URLs and change settings on it directly.
 */
package com.calnevan.kangbei.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView：页面加载时进度条走动，加载完隐藏；链接在本 WebView 内打开。
 */
public class WebViewWithProgress extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final WebView mWebView;

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().density * 3)));
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A plain WebViewClient makes clicked links load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Any progress below 100 makes the bar visible again, so a new load shows the bar
                // after the previous one hid it.
                mProgressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return mWebView;
    }
}
