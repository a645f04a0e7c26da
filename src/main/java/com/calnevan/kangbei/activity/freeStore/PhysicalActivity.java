/*
 * Shows a paged, single-column list of goods; the "ClassCode" intent extra picks the mode. The
 * code "shiwu" loads exchange gifts with mall type "JF", and the codes "003", "005", "006" and
 * "007" load goods for that category. Each mode posts a JSON parameter map, unwraps the quoted
 * response, parses its "data" array into IntegralHotBean items and adds them to the shared
 * mListData. The `size` counter tracks the page: a scroll-to-bottom callback increments it before
 * a load-more request, and a failed load-more decrements it again.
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
import com.calnevan.kangbei.adapter.ClassGoodsRecyclerViewAdapter;
import com.calnevan.kangbei.adapter.Integral.IntegralRecyclerViewAdapter;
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

public class PhysicalActivity extends HBaseActivity implements View.OnClickListener {

    /**
     * Adapter for the category codes; it is created only in that branch of initRecyclerview.
     */
    private ClassGoodsRecyclerViewAdapter mGoodRecyclerViewAdapter;
    private MyRecyclerView mRecyclerView;
    /**
     * Adapter for the "shiwu" mode, labelled "兑换".
     */
    private IntegralRecyclerViewAdapter mRecyclerViewAdapter;
    private TextView tv_head_title;
    /**
     * Backing list shared by whichever adapter is set: a first-page response clears it and a
     * load-more response appends to it.
     */
    private List<IntegralHotBean> mListData = new ArrayList<>();
    String item = "1715";
    /**
     * Last page requested by load-more. It starts at 1 because the first request always fetches
     * page 1, so the first load-more pre-increments it to 2.
     */
    int size = 1;
    /**
     * Reused by both request kinds; each call overwrites the same six keys, so no value from the
     * other kind remains.
     */
    private Map<String, String> CommodityMap = new HashMap<>();
    /**
     * Holds the most recently parsed page; both response handlers write it.
     */
    private List<IntegralHotBean> data = new ArrayList<>();
    /**
     * Set from the intent in initView and read to choose the adapter, the request and the title.
     */
    private String classId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical);
        // initView must run first because it sets classId, tv_head_title and mRecyclerView, which
        // the next two calls read.
        initView();
        initRecyclerview();//初始化RecycleView的Data、适配器等属性信息
        initData();
    }


    private void initRecyclerview() {
        // One span, so the staggered grid lays items out as a single vertical column.
        MyStaggeredGridLayoutManager mStaggeredGridLayoutManager = new MyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration MyGridItemDecoration = new MyGridItemDecoration(StaggeredGridLayoutManager.VERTICAL);
        MyGridItemDecoration.setSize(4);
        MyGridItemDecoration.setColor(0xffEFF1F6);
        mRecyclerView.addItemDecoration(MyGridItemDecoration);


        // For any class code other than the five handled here, neither branch runs, and the list
        // gets no adapter and no scroll listener.
        if (classId.equals("shiwu")) {
            tv_head_title.setText("兑换礼品");
            getData(1, mStaggeredGridLayoutManager, "JF");

            mRecyclerViewAdapter = new IntegralRecyclerViewAdapter(this, mListData, "兑换");
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerView.addOnScrollListener(new LoadDataScrollController(mStaggeredGridLayoutManager) {
                @Override
                public void onLoadMore(MyStaggeredGridLayoutManager linearLayoutManager) {
                    loadMoreData(linearLayoutManager, "JF");
                }

                @Override
                public void isTob(boolean isTop) {

                }
            });
        } else if (classId.equals("003") || classId.equals("005") || classId.equals("006") || classId.equals("007")) {
            getClassData(1, mStaggeredGridLayoutManager);
            mGoodRecyclerViewAdapter = new ClassGoodsRecyclerViewAdapter(this, mListData, "");
            mRecyclerView.setAdapter(mGoodRecyclerViewAdapter);
            mRecyclerView.addOnScrollListener(new LoadDataScrollController(mStaggeredGridLayoutManager) {
                @Override
                public void onLoadMore(MyStaggeredGridLayoutManager linearLayoutManager) {
                    loadMoreClassData(linearLayoutManager);
                }

                @Override
                public void isTob(boolean isTop) {

                }
            });
        }

    }

    /**
     * Static, so it is shared by every instance; it holds the item count of the last non-empty
     * page.
     */
    public static int listsize = 0;

    private void loadMoreData(MyStaggeredGridLayoutManager linearLayoutManager, String type) {

        // Pre-increments the field, so three load-mores after the first page request pages 2, 3
        // and 4.
        HttpGetCommodity(++size, true, linearLayoutManager, type);

        showLoading();
    }

    //加载跟多类目数据
    private void loadMoreClassData(MyStaggeredGridLayoutManager linearLayoutManager) {
        httpGetClassGoods(++size, true, linearLayoutManager, classId, SharedPreferencesUtil.getString(this, "MemberCode"));
        showLoading();
    }


    /**
     * Passes isLoad false, so RowNo is forced to "1" and the list is cleared on success, whatever
     * rowNo is.
     */
    private void getData(int rowNo, MyStaggeredGridLayoutManager layoutManager, String type) {
        HttpGetCommodity(rowNo, false, layoutManager, type);
    }

    private void getClassData(int rowNo, MyStaggeredGridLayoutManager layoutManager) {
        httpGetClassGoods(rowNo, false, layoutManager, classId, SharedPreferencesUtil.getString(this, "MemberCode"));
    }

    //根据类别请求列表
    private void httpGetClassGoods(int rowNo, final boolean isLoad, final MyStaggeredGridLayoutManager linearLayoutManager, String classId, String memberCode) {
        // A first load sends "1"; after one load-more, size is 2 and "2" is sent.
        CommodityMap.put("RowNo", isLoad ? rowNo + "" : "1");
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderclasscode", classId);
        CommodityMap.put("mallType", "ZG");
        CommodityMap.put("orderbyfield", "");
        CommodityMap.put("orderbytype", "");
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(CommodityMap);
        Log.e("queen", "分类列表---ID--!!!!" + classId + "!!!!-----");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData", json1, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                // The body arrives as a quoted string with escaped quotes. Dropping the
                // backslashes and then the first and last characters turns "{\"msg\":...}" into
                // {"msg":...}.
                String data = responseString.replace("\\", "");
                if (responseString != null) {
                    data = data.substring(1, data.length() - 1);
                }

                Log.e("queen", "分类列表-----!!!!数据!!!!-----" + data.toString());

                try {
                    JSONObject json = new JSONObject(data);
                    // The page is parsed only when msg equals "成功"; any other msg just hides the
                    // loader.
                    if (json.optString("msg").equals("成功")) {
                        data = json.optString("data");
                        // Qualified with the class name because the local `data` string shadows
                        // the field.
                        PhysicalActivity.this.data = JSON.parseArray(data, IntegralHotBean.class);
                        if (!isLoad) {
                            mListData.clear();
                        }
                        hiddenLoading();
                        // An empty page calls setScrollVertically(false) before anything is added,
                        // so the list keeps its earlier items.
                        if (PhysicalActivity.this.data == null || PhysicalActivity.this.data.size() == 0) {
                            mRecyclerView.setScrollVertically(false);
                            return;
                        }
                        listsize = PhysicalActivity.this.data.size();
                        mListData.addAll(PhysicalActivity.this.data);
                        mGoodRecyclerViewAdapter.notifyDataSetChanged();
                        // After a non-empty page is appended, reaching the bottom also turns
                        // vertical scrolling off through the same call.
                        boolean isBottom = linearLayoutManager.isSlideToBottom(mRecyclerView);
                        if (isBottom) {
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

            @Override
            public void onFailure(Request request, IOException e) {
                // Undoes the pre-increment, so the counter again names the last page that loaded
                // and a retry asks for the same page.
                if (isLoad) {
                    PhysicalActivity.this.size--;
                }
                hiddenLoading();
            }
        });


    }

    /**
     * Same flow as httpGetClassGoods, but with its own endpoint, mall type taken from `type`,
     * fixed class code "00201" and descending order. It refreshes mRecyclerViewAdapter.
     */
    private void HttpGetCommodity(int rowNo, final boolean isLoad, final MyStaggeredGridLayoutManager linearLayoutManager, String type) {
        CommodityMap.put("RowNo", isLoad ? rowNo + "" : "1");
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbyfield", null);
        CommodityMap.put("orderbytype", "desc");
        CommodityMap.put("mallType", type);
        CommodityMap.put("orderclasscode", "00201");
        Gson gson = new Gson();
        String json = gson.toJson(CommodityMap);
        Log.e("实物兑换", json);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityMallPhysicaData", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                String stripped = responseString.replace("\\", "");
                if (responseString != null) {
                    // Unlike the category handler, the unwrapped text is written back into
                    // responseString, which is then parsed.
                    responseString = stripped.substring(1, stripped.length() - 1);
                }
                Log.i("实物兑换", "httpGetRelated----------" + responseString.toString());
                JSONObject json = null;
                try {
                    json = new JSONObject(responseString);
                    if (json.optString("msg").equals("成功")) {
                        responseString = json.optString("data");
                        data = JSON.parseArray(responseString, IntegralHotBean.class);
                        if (!isLoad) {
                            mListData.clear();
                        }
                        hiddenLoading();
                        if (data == null || data.size() == 0) {
                            mRecyclerView.setScrollVertically(false);
                            return;
                        }
                        listsize = data.size();
                        mListData.addAll(data);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        boolean isBottom = linearLayoutManager.isSlideToBottom(mRecyclerView);
                        if (isBottom) {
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

            @Override
            public void onFailure(Request request, IOException e) {
                // Same rollback as in the category request.
                if (isLoad) {
                    PhysicalActivity.this.size--;
                }
                hiddenLoading();
            }
        });
    }


    private void initData() {

        // Sets the title for the four category codes only; "shiwu" gets its title in
        // initRecyclerview.
        switch (classId) {

            case "003":
                tv_head_title.setText("营养食品");
                break;
            case "005":
                tv_head_title.setText("美容护肤");
                break;
            case "006":
                tv_head_title.setText("生殖保健");
                break;
            case "007":
                tv_head_title.setText("日常护理");
                break;
        }


    }


    private void initView() {

        // Must be read before initRecyclerview, which branches on it.
        classId = getIntent().getStringExtra("ClassCode");
        findViewById(R.id.rl_head).setBackgroundColor(getResources().getColor(R.color.kb_jfdh_buy));
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        findViewById(R.id.ll_goback).setOnClickListener(this);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            // Only the back control is handled; it behaves like the system back button.
            case R.id.ll_goback:
                onBackPressed();
                break;
        }

    }
}
