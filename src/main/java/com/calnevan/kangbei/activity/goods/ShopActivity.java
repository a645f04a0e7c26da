/*
 * Lists one supplier's products, named by the Saler intent extra, in a two-column staggered grid,
 * and pages through them as the user scrolls. The first page is requested on creation, and each
 * scroll-triggered load asks for the next page number. Every page is appended to the same bean
 * list given to the adapter. The base activity's loading indicator is shown before each request
 * and hidden when it succeeds or fails.
 */
package com.calnevan.kangbei.activity.goods;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShopActivity extends HBaseActivity {
    private TextView shopName;
    private ShopRecyclerViewAdapter userLikeAdapter;
    private List<GoodsCategoryBean> beans;
    private RecyclerView gvShop;
    /**
     * The query map is reused across requests, and every request overwrites all six keys.
     */
    private Map<String, String> shopMap = new HashMap<>();
    /**
     * Number of the last page requested, starting at 1 and shared by the load-more path and its
     * failure handler.
     */
    private int index = 1;
    private boolean netWorkConnected;
    String saler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        saler = getIntent().getStringExtra("Saler");
        initView();
        showLoading();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(23)
    private void initData() {
        beans = new ArrayList<>();
        shopName.setText(saler);

        // beans is passed to the adapter and later appended to; new items appear once the adapter
        // is notified.
        userLikeAdapter = new ShopRecyclerViewAdapter(this, beans);
        gvShop.setAdapter(userLikeAdapter);
        getData(saler, index);
        initRecyclerview();
    }

    private void initRecyclerview() {
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gvShop.setLayoutManager(manager);
        gvShop.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration decoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        decoration.setSize(4);
        decoration.setColor(0xffeff1f6);
        gvShop.addItemDecoration(decoration);
        // The scroll controller calls onLoadMore; each call shows the loader and requests the next
        // page.
        gvShop.addOnScrollListener(new LoadDataScrollController(manager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                showLoading();
                loadMoreData();
            }

            @Override
            public void isTob(boolean top) {

            }
        });
    }

    private void loadMoreData() {
        // The page number is incremented before the request, so a successful load leaves index on
        // the page just fetched.
        index++;
        httpGetShopDetail(saler, index, true);
    }

    private void getData(String keyWorld, int index) {
        httpGetShopDetail(keyWorld, index, false);
    }

    private void httpGetShopDetail(String Saler, int pageIndex, final boolean loadMore) {
        shopMap.put("suppliercode", "" + Saler);
        shopMap.put("picsize", "320");
        // The first load always asks for page 1, whatever pageIndex is passed.
        shopMap.put("pageindex", loadMore ? pageIndex + "" : "1");
        shopMap.put("pagesize", "10");
        shopMap.put("orderbyfield", "");
        shopMap.put("orderbytype", "");
        HttpClient.get("https://203.0.113.10:8082/ShopCenter.svc/GetShopComList", shopMap, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The loader is hidden on any successful response, even when the message reports
                // an error.
                hiddenLoading();
                String str = responseString.replace("\\", "");
                str = str.substring(1, str.length() - 1);
                Response response = JSON.parseObject(str, Response.class);
                // Success is recognised by the message text 成功 rather than by a status code; the
                // data field holds a JSON array of products that is appended after the existing
                // ones.
                if ("成功".equals(response.getMsg())) {
                    List<GoodsCategoryBean> chooseBean = JSON.parseArray(response.getData(), GoodsCategoryBean.class);

                    beans.addAll(chooseBean);
                    userLikeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                hiddenLoading();
                // A failed load-more undoes the increment from loadMoreData, so the next scroll
                // retries the same page.
                if (loadMore) {
                    index--;
                }
                ToastUtil.showToast("网络错误");
            }
        });
    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shopName = (TextView) findViewById(R.id.tv_shop_title);
        gvShop = (RecyclerView) findViewById(R.id.gv_shop);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so that its font handling applies to
        // the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
