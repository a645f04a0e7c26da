/*
 * Shows the product's detail page in a WebView, following the same steps as the review view. The
 * WebView is found in the host activity with JavaScript on, and links open in place. Every
 * onResume loads the detail page for the id taken from the GoodsDetailActivity host.
 */
package com.calnevan.kangbei.fragment.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;

/**
 * 商品详情界面
 */
public class ProductDetailsView extends Fragment {

    private WebView mWebView;
    private String mProductId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_details_view, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViewById on the activity returns the first matching view anywhere in the activity's
        // view tree.
        mWebView = (WebView) getActivity().findViewById(R.id.goods_detail_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link in this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume; a host of any other class makes this cast throw a
        // ClassCastException.
        mProductId = ((GoodsDetailActivity) getActivity()).getComid();
        mWebView.loadUrl("http://www.shop.example/AppDetail.aspx?comid=" + mProductId);
    }
}
