/*
 * Shows a mall home screen with an auto-playing banner of four bundled images, two product grids
 * filled from server lists, and shortcut buttons. onCreate binds the views in initView and then
 * calls initData, which starts the banner and posts two JSON requests, so initView must run first.
 * Each request callback unwraps the quoted, escaped reply, parses the products with fastjson and
 * puts a fresh adapter on its grid. Both callbacks write the shared goodsBean field, so it holds
 * whichever list was handled last. Taps go through onClick, which opens the cart and order screens
 * only when the stored token and member code allow it.
 */
package com.calnevan.kangbei.activity.goods;

import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.freeStore.PhysicalActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.MemberPoliteActivity;
import com.calnevan.kangbei.activity.search.SearchActivity;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.KBNewCommivtyAdapter;
import com.calnevan.kangbei.adapter.RMBannerAdapter;
import com.calnevan.kangbei.adapter.UserLikeAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.AskBannerResponse;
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

public class KBDirectBuyActivity extends Activity implements View.OnClickListener {
    /**
     * Prefix joined with a service method name, as in BASE_URL + "reqBannerPic"; httpGetRelated
     * writes the same prefix out in full.
     */
    private static final String BASE_URL = "https://203.0.113.10:8082/MemberCenterSvr.svc/";
    private MyIndicator mLeftFlowIndicator;
    private Map<String, String> relatedMap = new HashMap<>();
    private RMBannerAdapter RMadapter;
    /**
     * Stays null until the first top-banner reply arrives, and httpGetTopBanner uses that null as
     * its "first load" test.
     */
    private BannerAdapter adapter;
    private LayoutInflater inflater;
    private Button go_back;
    private ScrollView scrollView;
    private Banner ShopCenterVp;
    private LinearLayout llFoodHealth, llShoesBag, llClothing, llHouseholeDaily;
    private GridView mNewCommvity;
    private ViewFlow mTopViewFlow;
    private MyIndicator mTopFlowIndicator;
    private ViewFlow mLeftViewFlow;
    private GridView mUserLike;
    private LinearLayout llDigital, llBaby, llCosmetology, llPersonalCare;
    private ArrayList<String> topBannerUrls;
    private ArrayList<String> topBannerImgs;
    /**
     * Written by both product callbacks, so after both replies it holds the later list, not both.
     */
    private List<IntegralHotBean> goodsBean;
    private LinearLayout giftLl;
    private RelativeLayout ogoRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views once the
        // content view exists.
        setContentView(R.layout.direct_activity);
        // initView must come before initData, which uses ShopCenterVp, scrollView and the grids
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Adding at indices 0 to 3 in increasing order is the same as appending, so the banner
        // shows its four images in this order.
        List<Integer> imgUrl = new ArrayList<Integer>();
        imgUrl.add(0, R.drawable.zgsc_banner1);
        imgUrl.add(1, R.drawable.zgsc_banner2);
        imgUrl.add(2, R.drawable.zgsc_banner3);
        imgUrl.add(3, R.drawable.zgsc_banner4);
        RMadapter = new RMBannerAdapter(this, imgUrl);
        setRNBannerView(RMadapter, imgUrl);
        httpGetNewCommvty();
        httpGetRelated();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Puts the banner dots at the right, while setBannerView centres them for server-loaded
     * banners.
     */
    private void setRNBannerView(RMBannerAdapter adapter, List<Integer> data) {
        ShopCenterVp.setDotGravity(Gravity.RIGHT)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }

    /**
     * 请求商城新品上架
     */
    private void httpGetNewCommvty() {
        // Asks for the first page of six products for the mall type "ZG", with empty sort fields
        // sent as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("RowNo", "1");
        map.put("PageSize", "6");
        map.put("orderbyfield", "");
        map.put("orderbytype", "");
        map.put("mallType", "ZG");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson(BASE_URL + "GetZGCommodityListData", json, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                // Removes every backslash and then drops the first and last characters, so a reply
                // of "{\"msg\":...}" becomes {"msg":...}. A body shorter than two characters makes
                // substring throw.
                responseBody = responseBody.replace("\\", "");
                responseBody = responseBody.substring(1, responseBody.length() - 1);
                Log.i("rowanbeck", "home--------" + responseBody.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String msg = jsonObject.optString("msg");
                    List<IntegralHotBean> data = new ArrayList<>();
                    // Any other msg leaves data as an empty list, so the grid gets an adapter with
                    // no items.
                    if (msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }
                    goodsBean = data;
                    KBNewCommivtyAdapter adapter = new KBNewCommivtyAdapter(getApplicationContext(), goodsBean, R.layout.item_zgnew);
                    // Guards against a grid that could not be found in the layout.
                    if (adapter != null && mNewCommvity != null) {
                        mNewCommvity.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON leaves the grid as it was.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Used by httpGetTopBanner; the data argument is passed for symmetry, but the adapter already
     * holds the list.
     */
    private void setBannerView(BannerAdapter adapter, List<AskBannerResponse> data) {
        ShopCenterVp.setDotGravity(Gravity.CENTER_HORIZONTAL)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }

    private void initView() {
        // These three views share the activity's onClick, which switches on the view id.
        findViewById(R.id.iv_wsc_shopcar).setOnClickListener(this);//购物车
        findViewById(R.id.iv_wsc_indent).setOnClickListener(this);//订单
        findViewById(R.id.gift_ll).setOnClickListener(this);

        go_back = (Button) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sc_scrollView);
        // The last call jumps to the top, so the screen opens scrolled to position 0.
        scrollView.smoothScrollTo(0, 10);
        scrollView.scrollTo(0, 0);
        ShopCenterVp = (Banner) findViewById(R.id.shopcecnter_vp);

        findViewById(R.id.search_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on the clicked view, which is search_et itself, so findViewById returns
                // that same view.
                EditText editext1 = (EditText) view.findViewById(R.id.search_et);
                editext1.setCursorVisible(true);
                Intent intent1 = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent1);
            }
        });

        // The four category views route to onClick, where each one only shows a toast.
        llFoodHealth = (LinearLayout) findViewById(R.id.ll_food_health);
        llFoodHealth.setOnClickListener(this);
        llShoesBag = (LinearLayout) findViewById(R.id.ll_shoes_bag);
        llShoesBag.setOnClickListener(this);
        llClothing = (LinearLayout) findViewById(R.id.ll_clothing);
        llClothing.setOnClickListener(this);
        llHouseholeDaily = (LinearLayout) findViewById(R.id.ll_househole_daily);
        llHouseholeDaily.setOnClickListener(this);
        mNewCommvity = (GridView) findViewById(R.id.new_commivty);
        mTopViewFlow = (ViewFlow) findViewById(R.id.viewflow_top);
        mTopFlowIndicator = (MyIndicator) findViewById(R.id.indicator_top);
        mUserLike = (GridView) findViewById(R.id.gv_userlike);
    }

    /**
     * 请求商城推荐商品
     */
    private void httpGetRelated() {
        Map<String, String> map = new HashMap<>();
        map.put("RowNo", "1");
        map.put("PageSize", "6");
        // Gson skips map entries whose value is null by default, so orderbyfield is left out of
        // this body, while httpGetNewCommvty sends it as an empty string.
        map.put("orderbyfield", null);
        map.put("orderbytype", "desc");
        map.put("mallType", "ZG");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Same paging as the new-products request, but sorted descending and posted to the
        // hot-list service.
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListHostData", json, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                // Same unwrapping as in httpGetNewCommvty: strip backslashes, then the outer
                // quotes.
                responseBody = responseBody.replace("\\", "");
                responseBody = responseBody.substring(1, responseBody.length() - 1);
                Log.i("rowan", "home--------" + responseBody.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String msg = jsonObject.optString("msg");
                    List<IntegralHotBean> data = new ArrayList<>();
                    if (msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }
                    // Overwrites the list stored by httpGetNewCommvty if that reply was handled
                    // first.
                    goodsBean = data;
                    UserLikeAdapter adapter = new UserLikeAdapter(getApplicationContext(), goodsBean, R.layout.item_goods);
                    if (adapter != null && mUserLike != null) {
                        mUserLike.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求顶部的banner图片
     */
    private void httpGetTopBanner() {
        // The request body is the serialized AskBanner object built from this category name.
        AskBanner banner = new AskBanner("商城");
        String json = new Gson().toJson(banner);
        HttpClient.postJson(BASE_URL + "reqBannerPic", json, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                String data = responseBody.replace("\\", "");
                data = data.substring(1, data.length() - 1);
                // The reply is an envelope whose data field is itself a JSON string, so it is
                // parsed a second time, as a list of banners.
                Response response = JSON.parseObject(data, Response.class);
                data = response.getData();

                List<AskBannerResponse> list = new ArrayList<>();
                list = JSON.parseArray(data, AskBannerResponse.class);
                // Only the first reply builds the adapter and starts auto-play. Later replies only
                // call notifyDataSetChanged, and the adapter keeps the list from the first reply.
                if (adapter == null) {
                    adapter = new BannerAdapter(getApplicationContext(), list);
                    setBannerView(adapter, list);
                }
                adapter.notifyDataSetChanged();


            }
        });
    }

    @Override
    public void onClick(View view) {
        // Defaults the target to PhysicalActivity. Only the gift case replaces the target and
        // launches this intent; the other cases build their own intent or show a toast.
        Intent intent = new Intent();
        intent.setClass(this, PhysicalActivity.class);
        switch (view.getId()) {
            case R.id.gift_ll:
                intent.setClass(this, MemberPoliteActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shoes_bag://鞋包
                ToastUtil.showToast("即将开放");
                break;
            case R.id.iv_wsc_shopcar://购物车
                // When no token is stored, tapping the cart does nothing.
                if (SharedPreferencesUtil.getString(KBDirectBuyActivity.this, "token") != null) {
                    // A "ZG" StoreType extra combined with this HeathLeve value blocks the cart
                    // with a toast.
                    if ("ZG".equals(getIntent().getStringExtra("StoreType")) && "非使者".equals(SharedPreferencesUtil.getString(this, "HeathLeve"))) {
                        ToastUtil.showToast("您还不是健康使者！");
                    } else {
                        if (SharedPreferencesUtil.getString(this, "token") != null) {
                            // Opens the cart only when MemberCode is stored and non-empty;
                            // otherwise the else branch sends the user to login.
                            if (SharedPreferencesUtil.getString(this, "MemberCode") != null && !SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                                if (!SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                                    Intent intent2 = new Intent();
                                    Bundle bundle = new Bundle();
                                    AddShopCarBean shopCarBean = new AddShopCarBean();
                                    // Passes a fresh AddShopCarBean with no values set, plus the
                                    // mall type, so the cart screen opens without adding an item.
                                    bundle.putParcelable("shopCarBean", shopCarBean);
                                    bundle.putString("mallType", "ZG");
                                    intent2.setClass(this, NewShopCarActivity.class);
                                    intent2.putExtras(bundle);
                                    startActivity(intent2);
                                }
                            } else {
                                if (SharedPreferencesUtil.getString(this, "MemberCode") == null || SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                                    startActivity(new Intent(this, LoginActivity.class));
                                }
                            }
                        } else {
                            ToastUtil.showToast("用户未登录");
                        }
                    }
                }
                break;
            case R.id.iv_wsc_indent://订单
                // Orders use the same gate as the cart, but without the StoreType check: no token
                // shows a toast, and a token without a member code opens login.
                if (SharedPreferencesUtil.getString(this, "token") != null) {
                    if (SharedPreferencesUtil.getString(this, "MemberCode") != null && !SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                        if (!SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                            Intent intent2 = new Intent();
                            intent2.setClass(this, ShopOrder.class);
                            // Index 0 is passed as the tab or position that ShopOrder opens with.
                            intent2.putExtra("index", 0);
                            startActivity(intent2);
                        }
                    } else {
                        if (SharedPreferencesUtil.getString(this, "MemberCode") == null || SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                    }
                } else {
                    ToastUtil.showToast("用户未登录");
                }
                break;
            case R.id.ll_food_health://食品保健
                // Like shoes and bags above, the food, clothing and household categories only show
                // the "coming soon" toast.
                ToastUtil.showToast("即将开放");
                break;
            case R.id.ll_clothing://服饰
                ToastUtil.showToast("即将开放");
                break;
            case R.id.ll_househole_daily://居家日用
                ToastUtil.showToast("即将开放");
                break;

        }

    }
}
