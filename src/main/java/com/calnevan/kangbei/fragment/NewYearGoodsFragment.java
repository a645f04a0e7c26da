/*
 * Shows a mall web page inside a custom WebView and bridges some of its links to native screens.
 * On view creation it configures the WebView, deletes old entries from the app cache directory,
 * loads the page and installs its clients. Navigations carrying appid= open the native goods
 * detail and finish the host activity. Page start and finish show and hide a shared loading
 * dialog, and load errors swap in a view that retries on tap. A scroll listener sets the WebView's
 * top margin to zero at the top of the page and to the status bar height once it is scrolled.
 */
package com.calnevan.kangbei.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MyWebView;
import com.calnevan.kangbei.activity.newyear.GoodsDetail;
import com.calnevan.kangbei.base.BaseFragment;
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.ToastUtil;
import com.calnevan.kangbei.utils.Utils;
import com.calnevan.kangbei.utils.error;

import java.io.File;

public class NewYearGoodsFragment extends BaseFragment{
    /**
     * Start page, loaded on creation and again from both error retry handlers.
     */
    private static final String getUrl = "http://www.mall.example/often/APP/index.aspx";
    private MyWebView mWebView;
    private ImageView ivImg;
    private LinearLayout error_layout;
    /**
     * Refreshed only when the offline error view is tapped.
     */
    private boolean netWorkConnected;
    /**
     * Shared by initProgressDialog and dismissProgressDialog; null until the first page starts.
     */
    protected LoadingDialog loadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newyear,container,false);
        // Looked up before initView because the error callbacks hand it to error.uploadView.
        error_layout = (LinearLayout)view.findViewById(R.id.error_layout);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        mWebView =(MyWebView) view.findViewById(R.id.wv_web);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Of the two setCacheMode calls, the later one sets LOAD_NO_CACHE, and that is the mode in
        // effect.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The cutoff is the current time, so each cache entry last modified before this moment is
        // deleted before the page loads.
        File appCacheDir = getActivity().getCacheDir();
        clearCacheFolder(appCacheDir, System.currentTimeMillis());
        mWebView.loadUrl(getUrl);
        // A one-element final array lets the anonymous client store a new Intent, since a captured
        // local must be effectively final.
        final Intent[] intent = new Intent[1];
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Each link is loaded into this same WebView by hand, and returning true keeps the
                // WebView from loading it a second time itself.
                webView.loadUrl(s);
                if (s.toString().contains("appid=")) {
                    intent[0] = new Intent(getActivity(),GoodsDetail.class);
                    // The ID is the text after the last '=', so for a link ending in ?appid=42 it
                    // is 42; if appid is not the last parameter, the value of the last one is
                    // taken instead.
                    intent[0].putExtra("ID", s.substring(s.lastIndexOf("=") + 1, s.length()));
                    intent[0].putExtra("mallType", "www");
                    startActivity(intent[0]);
                    // The host activity is finished after the detail screen starts, and the dialog
                    // that onPageStarted opened is dismissed here.
                    getActivity().finish();
                    dismissProgressDialog();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loading dialog; onPageFinished or the appid branch
                // hides it.
                initProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch every resource itself.
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the four-argument callback; errorCode is compared against the ERROR_
                // constants that WebViewClient declares.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Other codes than these two get no error view. For ERROR_UNKNOWN, a tap reloads getUrl.
                if (errorCode==ERROR_UNKNOWN){
                    //未知错误
                    error.uploadView(getContext(),error_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新加载
                            ToastUtil.showToast("努力加载中...");
                            mWebView.loadUrl(getUrl);
                        }
                    });

                }else if (errorCode==ERROR_HOST_LOOKUP) {
                    //-2 无网络链接
                    mWebView.clearView();
                    // For -2 the page is hidden. A tap rechecks connectivity and opens the settings
                    // dialog while still offline; once online it shows the page and reloads getUrl.
                    mWebView.setVisibility(View.GONE);
                    error.uploadView(getContext(),error_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            netWorkConnected = Utils.isNetWorkConnected(getActivity());
                            if (!netWorkConnected){
                                Utils.showSettingNoticeDialog(getActivity(),"GPS");
                            } else {
                                mWebView.setVisibility(View.VISIBLE);
                                mWebView.loadUrl(getUrl);
                            }
                        }
                    });

                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Title changes are ignored.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            // JavaScript confirm and alert dialogs fall through to the default WebChromeClient
            // handling.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        mWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // The status bar height comes from the system dimen resource; if that id is not
                // found the margin value stays -1.
                int sysid =  getResources().getIdentifier("status_bar_height",
                        "dimen", "android");
                int dimensionPixelSize = -1;
                if (sysid > 0) {
                    dimensionPixelSize = getResources().getDimensionPixelSize(sysid);
                }
                float webviewHeight = mWebView.getContentHeight() * mWebView.getScale();
                float current = (mWebView.getHeight() + mWebView.getScrollY());
                // current equals the view height only when scrollY is 0: with height 1000 and
                // scrollY 0 the margins are cleared, while with scrollY 50 current is 1050 and the
                // top margin becomes the status bar height.
                if (current == mWebView.getHeight()) {
                    // New MATCH_PARENT params replace the old ones on every scroll callback, not
                    // only when the top state changes.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    //setMargins (int left, int top, int right, int bottom)
                    layoutParams.setMargins(0, 0, 0, 0);
                    mWebView.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, dimensionPixelSize, 0, 0);
                    mWebView.setLayoutParams(layoutParams);
                }
            }
        });


    }

    public void initProgressDialog() {
        // The first call creates a dialog so that isShowing below has an object to query.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
            loadingDialog.setText("加载中，请稍等...");
        }
        // While the activity is not finishing and no dialog is showing, a fresh dialog replaces
        // the field and is shown; if one is already showing, nothing new is created.
        if (!getActivity().isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
            loadingDialog.setText("加载中，请稍等...");
            loadingDialog.show();
        }
        // Applies to whichever dialog the field now holds, so a tap outside cancels it.
        loadingDialog.setCanceledOnTouchOutside(true);

    }
    //加载中消失
    public void dismissProgressDialog() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }
    /**
     * Recursively deletes files and directories last modified before cutoffMillis, compared as epoch
     * milliseconds. Returns how many were deleted.
     */
    private int clearCacheFolder(File dir, long cutoffMillis) {
        int deletedFiles = 0;
        // A null or non-directory argument returns 0 without touching anything.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    // A subdirectory's children are handled first, so the subdirectory itself can
                    // be deleted below once it is empty; File.delete fails on a directory that
                    // still has entries.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }
                    if (child.lastModified() < cutoffMillis) {
                        if (child.delete()) {
                            // Deleted files and emptied directories both count toward the returned
                            // total.
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception ends the walk of this directory and keeps the count reached so far.
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
}
