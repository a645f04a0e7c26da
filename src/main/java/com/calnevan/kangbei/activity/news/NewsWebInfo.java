/*
 * Shows one health article in a WebView and lets the user share it. onCreate relaxes the
 * main-thread policy and injects views, then calls initView to create the two share clients and
 * the header handlers. It then calls initData to configure the WebView, prune the cache directory
 * and load the page named by the "Code" extra. The share dialog routes each button to shareToWx,
 * shareToQQ or shareToQzone, which read the Title, URL and img extras that HealthActivity
 * supplies.
 */
package com.calnevan.kangbei.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

/**
 * 新闻详情页展示
 */
public class NewsWebInfo extends Activity {
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;

    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.wv_web)
    WebView wv_web;

    /**
     * The article code from the intent is appended directly to the end of this value to form the
     * page address.
     */
    String URL = com.calnevan.kangbei.http.NetWorkConstant.server("https://203.0.113.10:8083/AdminManager/HealthArticel/HealthArticel.aspx?code=");
    private IWXAPI api;
    @InjectView(R.id.ll_right)
    LinearLayout ll_right;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);

        // permitAll lifts thread policy checks for the calling main thread, so network and disk
        // work done on it is neither flagged nor stopped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must follow setContentView, because the views are found in the content. It must also
        // precede initView and initData, which use the injected fields.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    /**
     * 获取跳转获得的控制，加载载对应网页
     */
    private void initData() {
        // Both branches set the same header text, so the Title extra does not change the header.
        if (StringUtils.isBlank(getIntent().getStringExtra("Title"))) {
            mainTitle.setText("健康资讯");
        } else {
            mainTitle.setText("健康资讯");
        }
        WebSettings webSettings = wv_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when stale, and the network is used only when no cached
        // copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置webView缓存
        // The cutoff is the current time, so nearly every existing file in the cache directory is
        // older and gets deleted before any page loads.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        wv_web.loadUrl("");
        // A blank or absent Code extra leaves the WebView on the blank load above.
        if (!StringUtils.isBlank(getIntent().getStringExtra("Code"))) {
            Logcat.i(URL + getIntent().getStringExtra("Code"));
            wv_web.loadUrl(URL + getIntent().getStringExtra("Code"));
        }

        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the activity instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch every resource itself.
                return null;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
    }

    /**
     * 加载view
     */
    private void initView() {
        // api serves shareToWx, and mTencent serves shareToQQ and shareToQzone. Both must exist
        // before the share dialog can be used.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right.setBackgroundResource(R.drawable.share);
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
    }

    //删除H5缓存
    private int clearCacheFolder(File dir, long cutoffMillis) {

        int deletedFiles = 0;
        // Recurses into subdirectories before testing the directory itself, because File.delete
        // fails on a non-empty directory. For a folder holding file a and subfolder s containing
        // b, s's call deletes b (1), s then deletes (2), and a deletes (3), so 3 is returned. If
        // listFiles returns null, the loop throws, the exception is caught, and the count so far
        // is returned.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }
                    if (child.lastModified() < cutoffMillis) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 分享对话框
     */
    private void shareDialog() {
        final Dialog dialog = new Dialog(this, R.style.quick_option_dialog);
        dialog.setContentView(R.layout.dialog_share);

        // Copies the dialog's current window attributes first, so only width and height change.
        // The result is a full-width sheet sized to its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.popWindow_anim_style);
        dialog.show();
        LinearLayout iv_wx, iv_wx2, iv_qq, iv_qq2;
        TextView tv_cance;

        iv_wx = (LinearLayout) dialog.findViewById(R.id.iv_wx);
        iv_wx2 = (LinearLayout) dialog.findViewById(R.id.iv_wx2);
        iv_qq = (LinearLayout) dialog.findViewById(R.id.iv_qq1);
        iv_qq2 = (LinearLayout) dialog.findViewById(R.id.iv_qq2);
        tv_cance = (TextView) dialog.findViewById(R.id.tv_cance_share);

        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx("WxA");
            }
        });
        iv_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx("WxB");
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ();
            }
        });
        iv_qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone();
            }
        });
        tv_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 分享微信
     */
    private void shareToWx(String type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getIntent().getStringExtra("URL");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getIntent().getStringExtra("Title");

        // The thumbnail bytes come from the image address in the img extra, converted by
        // BitmapUtil.
        msg.thumbData = BitmapUtil.Bitmap2Bytes(BitmapUtil.getbitmap(getIntent().getStringExtra("img")));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags each request, so separate shares get distinct
        // transaction values unless two happen in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // "WxA" targets the session scene and "WxB" targets the timeline scene. Any other string
        // leaves scene at the Req default.
        if (type.equals("WxA")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (type.equals("WxB")) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ() {
        BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_2x);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getIntent().getStringExtra("Title"));
        params.putString("targetUrl", getIntent().getStringExtra("URL"));
        params.putString("imageUrl", getIntent().getStringExtra("img"));
        params.putString("appName", "康呗咨询推荐");
        params.putInt("cflag", 123);

        // Passing a null listener means the share result is never reported back to this activity.
        mTencent.shareToQQ(this, params, null);
    }

    /**
     * 分享到空间
     */
    private void shareToQzone() {
        final Bundle params = new Bundle();
        ArrayList<String> arrayList = new ArrayList<>();
        // Qzone takes image addresses as a list, and here it holds the single img extra.
        arrayList.add(getIntent().getStringExtra("img"));
        params.putInt("req_type", 1);
        params.putString("title", getIntent().getStringExtra("Title"));
        params.putString("targetUrl", getIntent().getStringExtra("URL"));
        params.putStringArrayList("imageUrl", arrayList);

        mTencent.shareToQzone(this, params, null);
    }
}
