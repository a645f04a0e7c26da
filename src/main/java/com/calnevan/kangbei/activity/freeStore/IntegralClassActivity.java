/*
 * Shows one points-mall category screen. An integer extra from the caller picks a title, a banner
 * image and a category code, and both list requests below send that code. initData starts a paged
 * commodity request, which fills a two-column staggered list, and a hot-item request, which fills
 * a grid with at most three entries. Scrolling the outer NestedScrollView to its bottom requests
 * the next page. Each accepted page is appended to the same list the adapter holds, so the adapter
 * is created once and afterwards only notified.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MyGridView;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.adapter.Integral.IntegralHomeRecyclerViewAdapter;
import com.calnevan.kangbei.adapter.NewIntegralHotAdapter;
import com.calnevan.kangbei.base.BaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.utils.Logcat;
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

public class IntegralClassActivity extends BaseActivity {

    @InjectView(R.id.ll_goback)
    LinearLayout llGoback;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.gv_integral_hot)
    MyGridView hotRv;
    @InjectView(R.id.recommend_rv)
    MyRecyclerView recommendRv;
    @InjectView(R.id.banner)
    ImageView banner;
    @InjectView(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Index read from the intent; values 0 to 7 each select a category, and any other value leaves
     * orderclasscode null.
     */
    private int integralClass = 0;

    private String orderclasscode;
    private IntegralHomeRecyclerViewAdapter mRecyclerViewAdapter;
    private Map<String,String> CommodityMap = new HashMap<>();
    private Map<String,String> hotCommodityMap = new HashMap<>();
    private List<IntegralHotBean> mListData = new ArrayList<>();
    private List<IntegralHotBean> mhotListData = new ArrayList<>();
    /**
     * Holds only the latest page parsed by HttpGetCommodity; the accumulated rows live in
     * mListData, the list handed to the adapter.
     */
    private List<IntegralHotBean> data = new ArrayList<>();
    /**
     * Set to the row count of the most recently appended page; static, so it is shared by every
     * instance of this activity.
     */
    public static int listsize = 0;
    /**
     * Page counter for RowNo: the first request sends 1 directly, and each bottom-of-scroll load
     * increments this first, so successive loads send 2, 3 and so on.
     */
    int size = 1;


    @Override
    protected int getLayout() {
        return R.layout.activity_integral_class;
    }

    @Override
    public void initViews( Bundle savedInstanceState) {
        mScrollView.scrollTo(0,0);
        mScrollView.smoothScrollTo(0,10);
        // Defaults to 0 when the extra is missing, which selects the first category.
        integralClass = getIntent().getIntExtra("integralClass",0);
        switch (integralClass){
            case 0:
                titleTv.setText("家居百货");
                banner.setImageResource(R.drawable.jjbh_banner);
                orderclasscode = "0020109";
                break;
            case 1:
                titleTv.setText("时尚配饰");
                banner.setImageResource(R.drawable.sspj_banner);
                orderclasscode = "0020105";
                break;
            case 2:
                titleTv.setText("母婴玩具");
                banner.setImageResource(R.drawable.mywj_banner);
                orderclasscode = "0020103";
                break;
            case 3:
                titleTv.setText("个护美妆");
                banner.setImageResource(R.drawable.banner4_ghmz);
                orderclasscode = "0020107";
                break;
            case 4:
                titleTv.setText("手机数码");
                banner.setImageResource(R.drawable.banner5_sjsm);
                orderclasscode = "0020104";
                break;
            case 5:
                titleTv.setText("家用电器");
                banner.setImageResource(R.drawable.banner6_jydq);
                orderclasscode = "0020102";
                break;
            case 6:
                titleTv.setText("户外运动");
                banner.setImageResource(R.drawable.banner7_hwyd);
                orderclasscode = "0020106";
                break;
            case 7:
                titleTv.setText("潮品兑换");
                banner.setImageResource(R.drawable.banner8_cpdh);
                orderclasscode = "0020108";
                break;

        }


    }

    @Override
    public void initData() {
        // Both requests read orderclasscode when building their bodies, so it must already be set
        // by the switch in initViews.
        initRecyclerview();
        initGrildviewHot();
    }


    private void initGrildviewHot(){
         getHotData();
    }

    private void getData(String mallType){
        HttpGetCommodity(1,mallType);
    }

    private void getHotData(){
        HttpGetHotCommodity();
    }

    private void loadMoreData(String mallType){
        showLoading();
        // Pre-increment: with size at 1, the first load-more sends RowNo 2 and leaves size at 2.
        HttpGetCommodity(++size,mallType);
    }

    private void initRecyclerview() {
        // Two columns laid out vertically; the decoration below adds a divider of size 5 in a
        // fixed ARGB color.
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recommendRv.setLayoutManager(layoutManager);
        recommendRv.setItemAnimator(new DefaultItemAnimator());

        MyGridItemDecoration decoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        decoration.setSize(5);
        decoration.setColor(0xffeff1f6);
        recommendRv.addItemDecoration(decoration);

        getData("JF");
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // 判断是否到达底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Logcat.i("------------------BOTTOM SCROLL");
                    loadMoreData("JF");
                }
            }
        });
    }

    private void HttpGetCommodity(int rowNo,String mallType){
        // The shared map is overwritten on each call, so only RowNo changes between pages while
        // the category code and sort fields stay the same.
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbytype", "2");
        CommodityMap.put("RowNo", rowNo+"");
        CommodityMap.put("orderclasscode", orderclasscode);
        CommodityMap.put("orderbyfield", "desc");
        Logcat.w(CommodityMap.toString());
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityClassCom", new Gson().toJson(CommodityMap), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String response) {
                super.onSuccess(statusCode,headers, response);
                // The body is unwrapped by removing every backslash and then its first and last
                // character, leaving the object text that JSONObject parses.
                String a = response.replace("\\", "");
                Logcat.w(a);
                if (response != null) {
                    response = a.substring(1, a.length() - 1);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a msg field equal to the fixed success text is treated as a result; any
                    // other text just hides the loading indicator.
                    if (jsonObject.optString("msg").equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                        hiddenLoading();
                        if (data != null && data.size() != 0) {
                            // A page is appended only while the total is a multiple of 10. After
                            // full pages the total is 10 or 20 and the next page is added, but
                            // once a short page of 7 makes it 17, later pages are not added.
                            if (mListData.size() % 10 == 0) {
                                listsize = data.size();
                                mListData.addAll(data);
                                // The adapter is built once around mListData; later pages add to
                                // that same list, so notifyDataSetChanged is enough to show them.
                                if (mRecyclerViewAdapter == null) {
                                    mRecyclerViewAdapter = new IntegralHomeRecyclerViewAdapter(IntegralClassActivity.this, mListData, "兑换");
                                    recommendRv.setAdapter(mRecyclerViewAdapter);
                                } else {
                                    mRecyclerViewAdapter.notifyDataSetChanged();
                                }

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
                hiddenLoading();
            }
        });
    }

    private void HttpGetHotCommodity(){
        // Always asks for the first page of 10 in this category, with an empty sort type.
        hotCommodityMap.put("PageSize", "10");
        hotCommodityMap.put("orderbytype", "");
        hotCommodityMap.put("RowNo", "1");
        hotCommodityMap.put("orderclasscode", orderclasscode);
        hotCommodityMap.put("orderbyfield", "desc");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetJfCommodityClassComList", new Gson().toJson(hotCommodityMap), new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String response) {
                super.onSuccess(statusCode,headers, response);
                String a = response.replace("\\", "");
                if (response != null) {
                    response = a.substring(1, a.length() - 1);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("msg").equals("成功")) {
                        mhotListData = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                        List<IntegralHotBean> hotListData = new ArrayList<>();

                        // 最多取前三个热门商品
                        if (mhotListData != null) {
                            // Copies at most the first three items: 5 returned items give 3, 2
                            // give 2, and a null list gives none.
                            for (int index = 0; index < 3 && index < mhotListData.size(); index++) {
                                hotListData.add(mhotListData.get(index));
                            }
                        }
                        // A new adapter is set on every success that has items, replacing any
                        // previous one; with zero items the grid keeps whatever adapter it had.
                        if (hotListData != null && hotListData.size() != 0) {
                            NewIntegralHotAdapter newIntegralHotAdapter = new NewIntegralHotAdapter(IntegralClassActivity.this,hotListData, R.layout.item_integral_hot,"兑换");
                            hotRv.setAdapter(newIntegralHotAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Reached through the injector's debouncing listener; only the back view is handled, by
     * delegating to normal back navigation.
     */
    @OnClick({R.id.ll_goback})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_goback:
                onBackPressed();
                break;
        }
    }
}
