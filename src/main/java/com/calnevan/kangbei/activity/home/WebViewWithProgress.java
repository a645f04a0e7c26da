/*
 * Adds no behaviour and only forwards the layout-inflation constructor, so this view acts as its
 * parent class and can be cast to it.
 */
package com.calnevan.kangbei.activity.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页包里的 WebViewActivity 用的同一个带进度条的 WebView。两个 WebViewActivity 共用布局
 * activity_webview，其中写的是本类，故它对两处的类型转换都成立。
 */
public class WebViewWithProgress extends com.calnevan.kangbei.activity.WebViewWithProgress {

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
