/*
 * Shows a paged, single-column list of commodities fetched from a remote service. onCreate finds
 * the views, reads a class code extra, then initRecyclerview sets up the layout manager and
 * divider, requests the first page and attaches an adapter over mListData. A scroll controller
 * calls loadMoreData, which raises the page counter size and requests that page. HttpGetCommodity
 * fills the shared CommodityMap, posts it as JSON, unwraps and parses the reply into
 * IntegralHotBean rows, and either replaces (first load) or extends (load more) mListData before
 * notifying the adapter. An empty page, or reaching the bottom after an append, turns off vertical
 * scrolling on the list.
 */
package com.calnevan.kangbei.activity.oto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.adapter.ClassGoodsRecyclerViewAdapter;
import com.calnevan.kangbei.adapter.oto.OTORecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OTOListActivity extends HBaseActivity implements View.OnClickListener {

    private MyRecyclerView mRecyclerView;
    private List<IntegralHotBean> mListData = new ArrayList<>();


    private TextView tv_head_title;

    String item = "1715";

    /**
     * Static, so every instance shares it; it holds the row count of the most recent non-empty
     * page.
     */
    public static int listsize = 0;

    /**
     * Current page number. It starts at 1, loadMoreData pre-increments it, and a network failure
     * on a load-more decrements it, e.g. a failed request for page 2 puts it back to 1 so the next
     * attempt asks for 2 again.
     */
    int size = 1;
    /**
     * Reused for every request; all six keys are rewritten on each call, so no value from an
     * earlier request carries over.
     */
    private Map<String, String> CommodityMap = new HashMap<>();

    private List<IntegralHotBean> data = new ArrayList<>();
    private OTORecyclerViewAdapter mRecyclerViewAdapter;

    private ClassGoodsRecyclerViewAdapter mGoodRecyclerViewAdapter;

    /**
     * Set from the intent extra, but the request takes its class code from the OTOclass preference
     * instead.
     */
    private String classcode = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oto_physical);
        //实例化控件
        initView();
        //初始化数据
        initData();
        //初始化RecyclerView
        initRecyclerview();
    }

    private void initRecyclerview() {
        // A span count of 1 with vertical orientation lays the items out as a single column.
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);// 线性布局

        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration itemDecoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        itemDecoration.setSize(4);
        // ARGB colour for the 4-unit divider between items.
        itemDecoration.setColor(0xffeff1f6);
        mRecyclerView.addItemDecoration(itemDecoration);//分割线
        //数据
        getData(1, manager, "OT");//加载显示默认数据
        // The adapter wraps mListData, the same list the response callback clears and appends to.
        mRecyclerViewAdapter = new OTORecyclerViewAdapter(this, mListData, "OT");
        mRecyclerView.setAdapter(mRecyclerViewAdapter);//适配器
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(manager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                loadMoreData(manager, "OT");
            }

            @Override
            public void isTob(boolean isTop) {
            }
        });


    }


    /**
     * 加载更多数据
     */
    private void loadMoreData(MyStaggeredGridLayoutManager manager, String mallType) {
        // Pre-increment, so the first load-more asks for page 2; the loading dialog is shown after
        // the request has been issued.
        HttpGetCommodity(++size, true, manager, mallType);
        showLoading();
    }

    /**
     * 加载显示数据
     */
    private void getData(int RowNo, MyStaggeredGridLayoutManager manager, String mallType) {
        HttpGetCommodity(RowNo, false, manager, mallType);
    }

    /**
     * 获取列表商品数据
     */
    private void HttpGetCommodity(int RowNo, final boolean isLoad, MyStaggeredGridLayoutManager linearLayoutManager, String mallType) {
        // A first load always sends RowNo 1, whatever row number was passed.
        CommodityMap.put("RowNo", isLoad ? RowNo + "" : 1 + "");
        CommodityMap.put("PageSize", "10");//每页显示条数
        CommodityMap.put("orderbyfield", null);//排序字段
        CommodityMap.put("orderbytype", "desc");//排序方式
        CommodityMap.put("mallType", mallType);
        CommodityMap.put("orderclasscode", SharedPreferencesUtil.getString(this, "OTOclass"));
        final String json = new Gson().toJson(CommodityMap);
        Log.e("OTO", json);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityMallPhysicaData", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int state, Headers headers, String content) {
                super.onSuccess(state, headers, content);
                // Every backslash is removed from the quoted, escaped JSON string, then the outer
                // quote characters are cut off.
                String replace = content.replace("\\", "");
                if (content != null) {
                    content = replace.substring(1, replace.length() - 1);
                }
                Log.e("OTO", content);
                //转换成json对象
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    // optString yields an empty string for a missing msg, so a reply without it
                    // takes the else branch and only hides the dialog.
                    if (object.optString("msg").equals("成功")) {
                        //把返回的数据转换为类对象
                        data = JSON.parseArray(object.optString("data"),
                                IntegralHotBean.class);
                        // A first load replaces the list, so repeating it does not duplicate rows;
                        // a load-more appends.
                        if (!isLoad) {
                            mListData.clear();
                        }
                        //隐藏dialog对话框
                        hiddenLoading();
                        // An empty or missing data array ends paging by turning off vertical
                        // scrolling.
                        if (data == null || data.size() == 0) {
                            mRecyclerView.setScrollVertically(false);
                        } else {

                            listsize = data.size();
                            mListData.addAll(data);

                            mRecyclerViewAdapter.notifyDataSetChanged();
                            // If the list is already at its bottom after appending, for example
                            // because the page did not fill the screen, scrolling is turned off as
                            // well.
                            if (linearLayoutManager.isSlideToBottom(mRecyclerView)) {
                                mRecyclerView.setScrollVertically(false);
                            }
                        }
                    } else {
                        hiddenLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hiddenLoading();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Only a load-more rolls the page counter back, so the failed page is requested
                // again next time; a first load never changed it.
                if (isLoad) {
                    OTOListActivity.this.size--;
                }
                hiddenLoading();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        classcode = intent.getStringExtra("classcode");

    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
        }
    }
}
