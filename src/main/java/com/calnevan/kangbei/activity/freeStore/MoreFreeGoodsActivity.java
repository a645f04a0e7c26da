/*
 * Shows a paged, single-column list of goods that are fetched from a remote service and that grows
 * as the user scrolls down. onCreate binds the views and sets up the list, which requests page 1
 * in replace mode. The scroll controller then calls loadMoreData, which requests the next page in
 * append mode. HttpGetCommodity posts the paging parameters as JSON and parses the reply. On
 * success it fills mListData, the list the adapter renders. It disables vertical scrolling once a
 * page comes back empty or the list already reaches its bottom.
 */
package com.calnevan.kangbei.activity.freeStore;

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
import com.calnevan.kangbei.adapter.Integral.IntegralRecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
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

/**
 * 更多免费的物品
 */
public class MoreFreeGoodsActivity extends HBaseActivity implements View.OnClickListener {
    private MyRecyclerView mRecyclerView;

    /**
     * The adapter is built on this same list instance, so clearing or appending here and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private List<IntegralHotBean> mListData = new ArrayList<>();
    private IntegralRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Static, so shared by every instance of this class. It holds the size of the most recent
     * non-empty page, not the total shown.
     */
    public static int listsize = 0;
    /**
     * Number of the last page requested by loading more. It starts at 1 because page 1 comes from
     * the initial getData(1) call, so the first load-more asks for page 2.
     */
    int size = 1;
    private Map<String, String> hotMap = new HashMap<>();
    private Map<String, String> CommodityMap = new HashMap<>();
    /**
     * Replaced by each successful parse, so it only ever holds the latest page.
     */
    private List<IntegralHotBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical);
        initView();
        initRecyclerview();
        initData();
    }

    private void initRecyclerview() {
        //设置RecyclerView的类型
        MyStaggeredGridLayoutManager gridLayoutManager = new MyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration myGridItemDecoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        myGridItemDecoration.setSize(4);
        myGridItemDecoration.setColor(0xFFEFF1F6);
        //添加自封装的分割线
        mRecyclerView.addItemDecoration(myGridItemDecoration);

        //获取数据
        getData(1, gridLayoutManager);


        // The label passed here is the one the adapter receives for every item in this list.
        mRecyclerViewAdapter = new IntegralRecyclerViewAdapter(this, mListData,"抢购");
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        //上拉加载
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(gridLayoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager myStaggeredGridLayoutManager) {

                loadMoreData(myStaggeredGridLayoutManager);
            }

            @Override
            public void isTob(boolean isTop) {

            }
        });


    }

    private void loadMoreData(MyStaggeredGridLayoutManager gridLayoutManager) {
        // The pre-increment advances the counter before the request, e.g. 1 becomes 2. The failure
        // callback decrements it again, so a retry asks for the same page.
        HttpGetCommodity(++size, true, gridLayoutManager);
        showLoading();

    }

    private void getData(int i, MyStaggeredGridLayoutManager linearLayoutManager) {
        HttpGetCommodity(i, false, linearLayoutManager);
    }

    //抢购数据
    private void HttpGetCommodity(final int i, final boolean b, final MyStaggeredGridLayoutManager linearLayoutManager) {

        // In append mode the page number goes out as the row value. In replace mode it is always
        // "1", so a refresh restarts from the first page.
        CommodityMap.put("RowNo", (b ? i + "" : "1"));
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbyfield", null);
        CommodityMap.put("orderbytype", "desc");
        CommodityMap.put("mallType", "LY");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData", new Gson().toJson(CommodityMap), new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                hiddenLoading();
                if (b) size--;
            }


            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The reply is a quoted, escaped JSON string. For example "{\"msg\":...}" loses
                // its backslashes here and its outer quotes below, leaving {"msg":...}.
                String s = responseString == null ? "" : responseString.replace("\\", "");
                String substring = "";
                // Replies shorter than two characters leave the text empty, so the JSONObject
                // constructor throws and the catch block hides the loading indicator.
                if (s.length() >= 2) {
                    substring = s.substring(1, s.length() - 1);
                }
                Log.i("queen", "httpGetRelated----------" + substring.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(substring);
                    String msg = jsonObject.optString("msg");
                    // Any other message leaves the list untouched apart from hiding the loading
                    // indicator.
                    if (msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                        // Only a replace-mode request clears the old rows. Append mode keeps them
                        // and adds the new page after them.
                        if (!b) mListData.clear();
                        hiddenLoading();
                        if (data != null && data.size() != 0) {
                            listsize = data.size();
                            mListData.addAll(data);
                            mRecyclerViewAdapter.notifyDataSetChanged();

                            //滑动到底部停止上拉刷新
                            if (linearLayoutManager.isSlideToBottom(mRecyclerView)){
                                mRecyclerView.setScrollVertically(false);
                            }
                        } else {
                            // An empty or missing page is treated as the end of the data.
                            mRecyclerView.setScrollVertically(false);
                        }
                    } else {
                        hiddenLoading();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hiddenLoading();
                }
            }
        });
    }

    private void initData() {
    }

    private void initView() {
        // Paints the header bar and sets its title for this screen.
        findViewById(R.id.rl_head).setBackgroundColor(getResources().getColor(R.color.kb_0yg_bg));
        TextView textView = (TextView) findViewById(R.id.tv_head_title);
        textView.setText("0元购");
        findViewById(R.id.ll_goback).setOnClickListener(this);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so Calligraphy can apply its
        // custom fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Only the back control is registered with this listener.
            case R.id.ll_goback:
                onBackPressed();
                break;
        }
    }
}
