/*
 * Shows the product's comment page in a WebView, keyed by the id the host GoodsDetail activity
 * returns, and reloads it on every resume.
 */
package com.calnevan.kangbei.fragment.newyear;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.newyear.GoodsDetail;

public class NewYearProductCommentView extends Fragment {

    private WebView mWebView;
    private String mProductId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_comment_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity, so the id must be in the activity's hierarchy, which
        // holds once this fragment's view is attached.
        mWebView = (WebView) getActivity().findViewById(R.id.goods_comment_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //load product comment page
        mProductId = ((GoodsDetail)getActivity()).getComid();
        mWebView.loadUrl("http://www.shop.example/AppServiceScore.aspx?comid="+mProductId);
    }
}
