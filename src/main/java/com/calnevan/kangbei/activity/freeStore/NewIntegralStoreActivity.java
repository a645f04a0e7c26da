/*
 * Drives a points store screen with several parts: a server-fed top banner, a banner of local
 * images, a grid of hot items, a grid of local activity images, a balance figure and a two-column
 * staggered commodity list that pages in more rows on scroll. initViews looks the views up.
 * initData configures the list and starts the balance, banner, hot-item and first-page requests.
 * After that, the scroll controller calls loadMoreData, which advances the shared page counter
 * size, and a network failure rolls it back. Each response has its backslashes removed and its
 * first and last characters cut before JSON parsing, and it is used only when msg equals the
 * literal checked. Every click lands in one onClick, which launches other screens through a single
 * reused Intent.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.activity.mine.IntegralmineActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.HotActAdapter;
import com.calnevan.kangbei.adapter.Integral.IntegralHomeRecyclerViewAdapter;
import com.calnevan.kangbei.adapter.IntegralHotAdapter;
import com.calnevan.kangbei.adapter.RMBannerAdapter;
import com.calnevan.kangbei.base.BaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AskBannerResponse;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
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
 * Implementing View.OnClickListener lets the views wired by hand in initViews share the same
 * onClick as the ButterKnife-bound views.
 */
public class NewIntegralStoreActivity extends BaseActivity implements View.OnClickListener{

    /**
     * rl1 to rl8 are filled by the injector, and in onClick they map in order to the integralClass
     * extras 0 to 7.
     */
    @InjectView(R.id.rl_1)
    RelativeLayout rl1;
    @InjectView(R.id.rl_2)
    RelativeLayout rl2;
    @InjectView(R.id.rl_3)
    RelativeLayout rl3;
    @InjectView(R.id.rl_4)
    RelativeLayout rl4;
    @InjectView(R.id.rl_5)
    RelativeLayout rl5;
    @InjectView(R.id.rl_6)
    RelativeLayout rl6;
    @InjectView(R.id.rl_7)
    RelativeLayout rl7;
    @InjectView(R.id.rl_8)
    RelativeLayout rl8;

    /**
     * Created on the first banner response; while it is null, the top banner has not been
     * configured.
     */
    private BannerAdapter adapter;
    /**
     * Looked up from R.id.recycler_view in initViews. The paging code uses this field, not the
     * injected recyclerView, which is bound to the same id.
     */
    private MyRecyclerView mRecyclerView;
    private IntegralHomeRecyclerViewAdapter mRecyclerViewAdapter;

    private Banner ShopCenterVp;
    private TextView tv_integral;
    private HotActAdapter hotActAdapter;
    private GridView gv_integral_hot,lv_hot_act;

    private Banner lv_remen_banner;
    private RMBannerAdapter RemenAdapter;
    private ScrollView mScrollView;
    @InjectView(R.id.recycler_view)
    MyRecyclerView recyclerView;
    @InjectView(R.id.title_jifen_jl)
    TextView jifenJl;

    private Map<String, String> hotMap = new HashMap<>();
    /**
     * One Intent is shared by every navigation, so extras accumulate. For example, after rl_3 puts
     * integralClass 2, later launches through this Intent still carry that extra until it is
     * overwritten.
     */
    private Intent intent = new Intent();
    /**
     * Holds the last hot-item list that was handed to IntegralHotAdapter.
     */
    private List<IntegralHotBean> hotBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_integral_store;
    }

    /**
     * initData dereferences mRecyclerView, lv_hot_act and lv_remen_banner, so these lookups must
     * be done before it runs.
     */
    @Override
    public  void initViews(Bundle savedInstanceState) {
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.ll_goback).setOnClickListener(this);
        ShopCenterVp = (Banner) findViewById(R.id.integral_store_vp);
        findViewById(R.id.ll_myintegral).setOnClickListener(this);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        findViewById(R.id.tv_physical).setOnClickListener(this);
        findViewById(R.id.tv_ele_ticket).setOnClickListener(this);
        gv_integral_hot = (GridView) findViewById(R.id.gv_integral_hot);
        lv_hot_act = (GridView) findViewById(R.id.lv_hot_act);
        lv_remen_banner = (Banner) findViewById(R.id.integral_remen_vp);
        mScrollView = (ScrollView) findViewById(R.id.sc_view);
        Log.e("----------",""+mScrollView.isSmoothScrollingEnabled());
        // Jumps the scroll view to the top, then animates it 10 pixels down.
        mScrollView.scrollTo(0,0);
        mScrollView.smoothScrollTo(0,10);

    }

    /**
     * Pre-increments size, so with size starting at 1 the first load-more requests RowNo 2. The
     * loading indicator shown here is hidden by every response path of HttpGetCommodity.
     */
    private void loadMoreData(final MyStaggeredGridLayoutManager linearLayoutManager, String mallType) {
        HttpGetCommodity(++size, true, linearLayoutManager,  mallType);
        showLoading();

    }
    /**
     * Reused request body; each call rewrites all five keys, so no value from an earlier page is
     * left behind.
     */
    private Map<String, String> CommodityMap = new HashMap<String, String>();
    /**
     * Static and public: after each non-empty page it holds that page's row count, shared across
     * all instances.
     */
    public static int listsize = 0;
    private List<IntegralHotBean> mListData = new ArrayList<>();
    /**
     * With isLoad false, RowNo is forced to "1" whatever nowPage is, and mListData is cleared on
     * success. With isLoad true, nowPage is sent and the rows are appended. The body always sends
     * mallType JF.
     */
    private void HttpGetCommodity(int nowPage, final boolean isLoad, final MyStaggeredGridLayoutManager linearLayoutManager, String mallType) {

        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbytype", "");
        CommodityMap.put("RowNo", isLoad ? (nowPage + "") : "1");
        CommodityMap.put("mallType",  "JF");
        CommodityMap.put("orderbyfield", "asc");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListHostData", new Gson().toJson(CommodityMap), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Removing the backslashes and then the first and last characters leaves the JSON
                // object text that JSONObject parses.
                String result = responseString.replace("\\", "");
                if(responseString!=null) {
                    result = result.substring(1, result.length() - 1);
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("msg");
                if (msg.equals("成功")){
                    // Replaces the shared data field with the page just parsed.
                    data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    // The clear happens only after a successful parse, so a fresh load whose msg
                    // check fails keeps the old rows on screen.
                    if (!isLoad) {
                        mListData.clear();
                    }
                   hiddenLoading();
                    // An empty page turns off vertical scrolling of the list and returns before
                    // any adapter update. The loading indicator has already been hidden just
                    // above.
                    if (data == null || data.size() == 0) {
                        mRecyclerView.setScrollVertically(false);
                        return;
                    }
                    listsize = data.size();
                    mListData.addAll(data);
                    // The adapter is created once, on the first non-empty page, over the mListData
                    // list object. Later pages add to that same list and only notify.
                    if (mRecyclerViewAdapter == null) {
                        mRecyclerViewAdapter = new IntegralHomeRecyclerViewAdapter(NewIntegralStoreActivity.this, mListData,"兑换");
                        mRecyclerView.setAdapter(mRecyclerViewAdapter);
                    } else {
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    // 列表滚动到底部时，不能上下滚动
                    if (linearLayoutManager.isSlideToBottom(mRecyclerView)) {
                        mRecyclerView.setScrollVertically(false);
                    }
                } else {
                    hiddenLoading();
                }
                } catch (JSONException e) {
                    hiddenLoading();
                    e.printStackTrace();
                }

            }

            // Rolls back a load-more page so the next attempt asks for the same page again. For
            // example, size goes 2 to 3, the request fails, size returns to 2, and the next
            // load-more asks for 3 again. An initial load leaves size untouched.
            @Override
            public void onFailure(Request request, IOException e) {
                hiddenLoading();
                if (isLoad) {
                    size--;
                }
            }
        });
    }

    private List<IntegralHotBean> data = new ArrayList<>();

    /**
     * Page counter for load-more; it starts at 1 to match the initial getData(1, ...) request.
     */
    int size = 1;

    /**
     * Sets up a two-column vertical staggered grid with a divider of size 4 in a fixed colour. It
     * then fills the local-image banner, starts the balance, top banner and hot-item requests,
     * requests page 1, and finally attaches the load-more scroll listener.
     */
    @Override
    public void initData() {
//设置RecyclerView的布局管理器
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
//设置RecyclerView的分割线
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration mGridItemDecoration = new MyGridItemDecoration(StaggeredGridLayoutManager.VERTICAL);
        mGridItemDecoration.setSize(4);
        mGridItemDecoration.setColor(0xffeff1f6);
        mRecyclerView.addItemDecoration(mGridItemDecoration);//分隔线占位，显示分隔线颜色背景
        // Four local drawables feed the hot activity grid with no network call.
        List<Integer> hotData = new ArrayList<>();
        hotData.add(0, R.drawable.rmhd_img1);
        hotData.add(1, R.drawable.rmhd_img2);
        hotData.add(2, R.drawable.rmhd_img3);
        hotData.add(3, R.drawable.rmhd_img4);

        // Three local drawables feed the second banner.
        List<Integer> remenData = new ArrayList<>();
        remenData.add(0, R.drawable.zfsc_banner_img1);
        remenData.add(1, R.drawable.zfsc_banner_img2);
        remenData.add(2, R.drawable.zfsc_banner_img3);
        RemenAdapter = new RMBannerAdapter(this, remenData );
        setRNBannerView(RemenAdapter, remenData );
        getBalance();
        httpGetTopBanner();
        hotActAdapter = new HotActAdapter(this, hotData, R.layout.item_hot);

        HttpGetHot();

        lv_hot_act.setAdapter(hotActAdapter);

        // Initial fresh load: RowNo 1, and any existing rows are replaced.
        getData(1, layoutManager, "JF");
        // onLoadMore forwards to loadMoreData with the layout manager the controller passes in;
        // isTob does nothing here.
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(layoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                loadMoreData(staggeredGridLayoutManager, "JF");
            }

            @Override
            public void isTob(boolean isTop) {

            }
        });
    }

    /**
     * Always a fresh load, so the page argument is passed through but RowNo is still sent as "1".
     */
    private  void getData(int page, MyStaggeredGridLayoutManager linearLayoutManager, String mallType) {
        HttpGetCommodity(page, false, linearLayoutManager,  mallType);
    }
    /**
     * 设置banner
     */
    private void setBannerView(BannerAdapter adapter, List<AskBannerResponse> list) {
        // Dots are right-aligned using the unselected and selected drawables, then autoplay
        // starts; the adapter supplies the slides.
        ShopCenterVp.setDotGravity(Gravity.RIGHT).setDot(R.drawable.no_selected_dot, R.drawable.selected_dot).setAdapter(adapter).startAutoPlay();
    }
    /**
     * Same dot and autoplay setup as the top banner, applied to the local-image banner.
     */
    private void setRNBannerView(RMBannerAdapter Remenadapter, List<Integer> list) {
        lv_remen_banner.setDotGravity(Gravity.RIGHT).setDot(R.drawable.no_selected_dot, R.drawable.selected_dot).setAdapter(Remenadapter).startAutoPlay();
    }

    //获取余额
    private void getBalance() {
        // The purse code, member code and token come from shared preferences and are sent
        // unchanged, with the currency code fixed at "02".
        String pruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String membercode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        BalanceBean bl = new BalanceBean();
        bl.setToken(token);
        bl.setMemberCode(membercode);
        bl.setPurseCode(pruseCode);
        bl.setCurrencyCode("02");

        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance",
                new Gson().toJson(bl), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String result = responseString.replace("\\", "");
                result = result.substring(1, result.length() - 1);
                System.out.println("获取我的钱包余额" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("msg");
                    if (msg.equals("成功")) {
                        GetPurseBalanceBean balance = JSON.parseObject(result, GetPurseBalanceBean.class);
                        // The balance is cast to long for display, so a fractional value loses its
                        // fraction. For example, 1234.9 shows as 1234.
                        tv_integral.setText("" + (long) balance.getData().getBalance());
                    } else {
                        // Any msg other than the literal checked shows a toast and starts
                        // LoginActivity. Because onResume also calls this method, that redirect
                        // can repeat on each resume.
                        ToastUtil.showToast("请重新登录");
                        Intent intent = new Intent(NewIntegralStoreActivity.this, LoginActivity.class);
                        startActivity(intent);

                    }
                } catch (
                        JSONException e
                        )

                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(
                    Request
                            request, IOException e)

            {
                super.onFailure(request, e);
            }
        });

    }

    /**
     * 网络请求获取banner数据
     */
    private void httpGetTopBanner() {
        // The request body names the banner set for this store page.
        AskBanner askBanner = new AskBanner("积分商城");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic",
                new Gson().toJson(askBanner), new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, okhttp3.Headers headers, String responseString) {
                        String result = responseString.replace("\\", "");
                        result = result.substring(1, result.length() - 1);
                        String s = JSON.parseObject(result, Response.class).getData();
                        if (s == null || s.length() == 0) {

                        }
                        List<AskBannerResponse> askBannerDatas = new ArrayList<>();
                        askBannerDatas = JSON.parseArray(s, AskBannerResponse.class);
                        // The top banner is configured only once, when adapter is still null;
                        // after that, responses only call notifyDataSetChanged on the existing
                        // adapter.
                        if (adapter == null) {
                            adapter = new BannerAdapter(NewIntegralStoreActivity.this, askBannerDatas);
                            setBannerView(adapter, askBannerDatas);
                        }
                        adapter.notifyDataSetChanged();
                    }


                    // Failures are ignored, so the top banner simply stays unset.
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                });
    }
    /**
     * Uses the same endpoint as the commodity list, asking for the first 6 JF items in descending
     * order.
     */
    private void HttpGetHot() {
        hotMap.put("RowNo", "1");
        hotMap.put("PageSize", "6");
        hotMap.put("orderbyfield", "");
        hotMap.put("orderbytype", "desc");
        hotMap.put("mallType", "JF");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListHostData",
                new Gson().toJson(hotMap), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String result = responseString.replace("\\", "");
                if(responseString!=null) {
                    result = result.substring(1, result.length() - 1);
                }
                Log.i("newHot", "httpGetRelated----------"+result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<IntegralHotBean> data = new ArrayList<>();
                    String msg = jsonObject.optString("msg");
                    // When msg does not match, data stays an empty list, so the grid still
                    // receives an adapter, just with no items.
                    if(msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }
                    hotBean = data;
                    final IntegralHotAdapter integralHotAdapter = new IntegralHotAdapter(NewIntegralStoreActivity.this, hotBean,R.layout.item_hot_noprice,"兑换");
                    // The adapter is attached only if gv_integral_hot was found in initViews.
                    if (integralHotAdapter!=null && gv_integral_hot!=null) {
                        gv_integral_hot.setAdapter(integralHotAdapter);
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
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance every time the screen resumes, so the figure updates after
        // returning from other screens.
        getBalance();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy makes its configured fonts apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick({R.id.rl_1,  R.id.rl_2,  R.id.rl_3,  R.id.rl_4,  R.id.rl_5,  R.id.rl_6,  R.id.rl_7,  R.id.rl_8, R.id.title_jifen_jl})
    @Override
    public void onClick(View v) {
        // The ids in @OnClick arrive through the injector's listeners. ll_goback, ll_myintegral,
        // tv_physical and tv_ele_ticket arrive through the setOnClickListener(this) calls in
        // initViews.
        switch (v.getId()) {
            case R.id.ll_goback: // 返回
                onBackPressed();
                break;
            case R.id.tv_ele_ticket: //电子券专区
                intent.setClass(this, EleTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_myintegral: // 我的积分
                // Opens the points screen only when a token string is stored (non-null); otherwise
                // it shows a toast and opens login.
                if (SharedPreferencesUtil.getString(this, "token") != null) {
                    intent.setClass(this, IntegralmineActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("请重新登录");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_jifen_jl: //  积分记录
                intent.setClass(this, IntegralmineActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_physical:  //实物商品
                intent.setClass(this, PhysicalActivity.class);
                // Sends the ClassCode extra with the value "shiwu" to PhysicalActivity.
                intent.putExtra("ClassCode", "shiwu");
                startActivity(intent);
                break;
            // rl_1 to rl_8 all open IntegralClassActivity, with integralClass set to their
            // position minus one (0 to 7).
            case R.id.rl_1:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 0);
                startActivity(intent);
                break;
            case R.id.rl_2:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 1);
                startActivity(intent);
                break;
            case R.id.rl_3:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 2);
                startActivity(intent);
                break;
            case R.id.rl_4:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 3);
                startActivity(intent);
                break;
            case R.id.rl_5:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 4);
                startActivity(intent);
                break;
            case R.id.rl_6:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 5);
                startActivity(intent);
                break;
            case R.id.rl_7:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 6);
                startActivity(intent);
                break;
            case R.id.rl_8:
                intent.setClass(this, IntegralClassActivity.class);
                intent.putExtra("integralClass", 7);
                startActivity(intent);
                break;
        }
    }


}
