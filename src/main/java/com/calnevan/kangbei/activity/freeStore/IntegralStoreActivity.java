/*
 * Builds the points-mall home screen. onCreate inflates the layout, initView looks up and wires
 * the views, and initData starts three network requests: balance, top-banner images and hot items.
 * initData also fills the lower banner and the hot-activity grid from local drawables. The balance
 * request runs in onCreate and again on every onResume, showing a whole-number balance or sending
 * the user to login when msg is not the success text. The top banner's adapter comes from the
 * first banner response, while the hot grid gets a new adapter on each response. Clicks on the
 * back, my-points, physical and e-ticket views all go through one onClick.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.activity.mine.IntegralmineActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.HotActAdapter;
import com.calnevan.kangbei.adapter.IntegralHotAdapter;
import com.calnevan.kangbei.adapter.RMBannerAdapter;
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

public class IntegralStoreActivity extends Activity implements View.OnClickListener {

    /**
     * Top banner; it receives its adapter only after httpGetTopBanner gets a response.
     */
    private Banner ShopCenterVp;
    private BannerAdapter adapter;
    private RMBannerAdapter RemenAdapter;
    private GridView lv_hot_act;
    private HotActAdapter hotActAdapter;
    private GridView gv_integral_hot;
    /**
     * Latest hot list from HttpGetHot; it is an empty list when msg is not the success text.
     */
    private List<IntegralHotBean> hotBean;
    private TextView tv_integral;
    /**
     * Request body for HttpGetHot, refilled with the same values on each call.
     */
    private Map<String, String> hotMap = new HashMap<>();
    private Banner lv_remen_banner;
    private ScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store);
        initView();
        initData();
    }

    private void initData() {

        // Drawable ids in display order; add(index, value) at the current end behaves like a plain
        // append.
        List<Integer> mListBanner = new ArrayList<>();
        mListBanner.add(0,R.drawable.rmhd_img1);
        mListBanner.add(1,R.drawable.rmhd_img2);
        mListBanner.add(2,R.drawable.rmhd_img3);
        mListBanner.add(3,R.drawable.rmhd_img4);

        List<Integer> mListTop = new ArrayList<>();
        mListTop.add(0,R.drawable.zfsc_banner_img1);
        mListTop.add(1,R.drawable.zfsc_banner_img2);
        mListTop.add(2,R.drawable.zfsc_banner_img3);

        // The three-image list drives the auto-playing lower banner, while the four-image list
        // feeds the hot-activity grid.
        RemenAdapter = new RMBannerAdapter(IntegralStoreActivity.this,mListTop);
        setRNBannerView(RemenAdapter,mListTop);
        getBalance(); //获取积分余额

        httpGetTopBanner(); //获取Top Banner图片

        // The hot-activity grid uses only local drawables and gets its adapter at once, whatever
        // HttpGetHot returns.
        hotActAdapter = new HotActAdapter(IntegralStoreActivity.this,mListBanner,R.layout.item_hot);
        HttpGetHot(); //热门兑换
        lv_hot_act.setAdapter(hotActAdapter);

    }

    private void setBannerView(BannerAdapter adapter,List<AskBannerResponse> mList_Banner){
        // The chain sets dot placement and images, attaches the adapter and only then starts
        // autoplay.
        ShopCenterVp.setDotGravity(Gravity.RIGHT)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }

    private void setRNBannerView(RMBannerAdapter adapter,List<Integer> mList_Banner){
        lv_remen_banner.setDotGravity(Gravity.RIGHT)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }


    private void getBalance() {

        // Values saved under these keys in shared preferences; whatever they hold goes into the
        // request body as-is.
        String pruseCode = SharedPreferencesUtil.getString(IntegralStoreActivity.this,"PruseCode");
        String membercode = SharedPreferencesUtil.getString(IntegralStoreActivity.this,"MemberCode");
        String token = SharedPreferencesUtil.getString(IntegralStoreActivity.this,"token");

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(membercode);
        balanceBean.setPurseCode(pruseCode);
        // Fixed currency code sent with every balance request.
        balanceBean.setCurrencyCode("02");
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", new Gson().toJson(balanceBean), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);

                // Unwraps the body by removing every backslash and then its first and last
                // character before JSON parsing.
                String a = response.replace("\\", "");
                response = a.substring(1, a.length() - 1);
                System.out.println("获取我的钱包余额"+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success msg parses the whole body into GetPurseBalanceBean. Any other msg
                    // shows a re-login toast and starts LoginActivity, leaving this screen on the
                    // back stack.
                    if(jsonObject.optString("msg").equals("成功")){

                        GetPurseBalanceBean balance = JSON.parseObject(response, GetPurseBalanceBean.class);
                        // Casting to long drops any fractional part, so a balance of 120.75 shows
                        // as 120.
                        tv_integral.setText(""+(long)balance.getData().getBalance());
                    }else{
                        //提示重新登录
                        ToastUtil.showToast("请重新登录");
                        //跳转到登录界面
                        Intent intent = new Intent(IntegralStoreActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }


    /**
     * 获取顶部Banner地址
     */
    private void httpGetTopBanner() {

        AskBanner askBanner = new AskBanner("积分商城");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic", new Gson().toJson(askBanner), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String response) {
                String a = response.replace("\\", "");
                if (response != null) {
                    response = a.substring(1, a.length() - 1);
                }
                Response responses = JSON.parseObject(response, Response.class);

                String data = responses.getData();
                if(data==null||data.length()==0){

                }

                List<AskBannerResponse> data1 = new ArrayList<>();
                data1 = JSON.parseArray(data,AskBannerResponse.class);

                // The adapter is created from the first response only; later responses keep that
                // adapter and just notify it, so their new list is not handed to it.
                if (adapter == null) {
                    adapter = new BannerAdapter(IntegralStoreActivity.this,data1);
                    setBannerView(adapter,data1);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }


        });
    }


    /**
     * 热门兑换商品
     */
    private void HttpGetHot() {

        // Asks for the first page of 6 hot items with mall type JF.
        hotMap.put("RowNo", "1");
        hotMap.put("PageSize", "6");
        hotMap.put("orderbyfield", null);
        hotMap.put("orderbytype", "desc");
        hotMap.put("mallType", "JF");

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListHostData", new Gson().toJson(hotMap), new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String response) {
                super.onSuccess(statusCode,headers, response);
                String a = response.replace("\\", "");
                if (response != null) {
                    response = a.substring(1, a.length() - 1);
                }
                Log.i("IntegralStore", "httpGetRelated----------" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Starts as an empty list, so a msg other than the success text leaves hotBean
                    // empty and the grid gets an adapter with no items.
                    List<IntegralHotBean> data = new ArrayList<>();
                    if (jsonObject.optString("msg").equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }
                    hotBean = data;
                    IntegralHotAdapter integralHotAdapter = new IntegralHotAdapter(IntegralStoreActivity.this,hotBean,R.layout.item_hot_noprice,"兑换");
                    if (integralHotAdapter != null) {
                        // The adapter is installed only when the grid view was found in the
                        // layout.
                        if (gv_integral_hot != null) {
                            gv_integral_hot.setAdapter(integralHotAdapter);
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

    private void initView() {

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

        Log.e("----------","" + mScrollView.isSmoothScrollingEnabled());
        mScrollView.scrollTo(0,0);
        mScrollView.smoothScrollTo(0,10);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen comes to the foreground, for example after
        // the login screen opened by getBalance closes. On first launch this makes a second
        // request after the one in onCreate.
        getBalance();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused; each case sets its target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            case R.id.ll_myintegral:
                String token = SharedPreferencesUtil.getString(this, "token");
                // Only a null token routes to login; any stored token opens the my-points screen.
                if (token != null) {
                    intent.setClass(this, IntegralmineActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("请重新登录");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.tv_physical:
                intent.setClass(this, PhysicalActivity.class);
                // PhysicalActivity receives a fixed ClassCode extra; the e-ticket screen below
                // gets no extras.
                intent.putExtra("ClassCode","shiwu");
                startActivity(intent);
                break;

            case R.id.tv_ele_ticket:
                intent.setClass(this, EleTicketActivity.class);
                startActivity(intent);
                break;

        }


    }
}
