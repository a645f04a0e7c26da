/*
 * Shows the offline-store mall home screen: a local image banner, a store-type label and two
 * six-item product grids filled from the same remote product query, plus entry points to the cart,
 * orders, product list and store-application screens. `onCreate` binds views first, then
 * `initData` fills the label and banner and starts both product requests. Their callbacks parse
 * the reply and attach a new adapter to their grid, and both write the shared `goodsBean` field.
 * Cart and order entries check the stored token and member code before opening their screens, and
 * the "join" entry is open only to a stored shop level of "06".
 */
package com.calnevan.kangbei.activity.oto;

import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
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
import com.calnevan.kangbei.utils.Logcat;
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

public class OTOShopCenter extends Activity implements View.OnClickListener{

    private Button go_back;//返回按钮
    private ScrollView scrollView;
    private ViewFlow mTopViewFlow;
    private MyIndicator mTopFlowIndicator;
    private LayoutInflater inflater;
    private ViewFlow mLeftViewFlow;
    private MyIndicator mLeftFlowIndicator;
    private ArrayList<String> topBannerUrls;
    private ArrayList<String> topBannerImgs;
    private Banner ShopCenterVp;
    private RMBannerAdapter RMadapter;
    private BannerAdapter adapter;
    private LinearLayout llFoodHealth;
    private LinearLayout llShoesBag;
    private LinearLayout llClothing;
    private LinearLayout llHouseholeDaily;
    private LinearLayout llDigital;
    private LinearLayout llPersonalCare;
    private LinearLayout llCosmetology;
    private LinearLayout llBaby;
    private RelativeLayout zuixinsp;
    private GridView mNewCommvity;
    private RelativeLayout ogoRl;
    private Map<String, String> codeMap;
    private GridView mUserLike;
    private List<IntegralHotBean> goodsBean;
    private Map<String, String> relatedMap = new HashMap<String, String>();
    private String ShopLevel;
    private TextView otoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` must run before `initData`, because `initData` writes to `otoType`,
        // `ShopCenterVp` and `scrollView`, which stay null until `findViewById` has assigned them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oto_home);
        initView();
        initData();
    }

    private void initData() {
        // Maps the stored "OTOclass" code to the label shown in `otoType`. A stored code that is
        // not one of these six keys, or is missing, makes `get` return null.
        codeMap = new HashMap<>();
        codeMap.put("00901", "社区店");
        codeMap.put("00902", "乳房店");
        codeMap.put("00903", "产后店");
        codeMap.put("00904", "生殖保健店A");
        codeMap.put("00905", "生殖保健店B");
        codeMap.put("00906", "特约店");
        otoType.setText(codeMap.get(SharedPreferencesUtil.getString(OTOShopCenter.this, "OTOclass")));
        // The banner gets four local drawables, all the same image, so it runs without any network
        // data.
        List<Integer> list = new ArrayList<>();
        list.add(0,R.drawable.oto_banner1);
        list.add(1,R.drawable.oto_banner1);
        list.add(2,R.drawable.oto_banner1);
        list.add(3,R.drawable.oto_banner1);
        RMadapter = new RMBannerAdapter(this,list);
        setRNBannerView(RMadapter,list);
        // Both requests are asynchronous and use the same endpoint, so either reply may come back
        // first. Each fills only its own grid.
        httpGetNewCommvty();
        httpGetRelated();
        // Runs after the content is bound so the screen opens scrolled to the top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void setRNBannerView(RMBannerAdapter RMadapter, List<Integer> imagePath) {
        // Right-aligned dots, then the adapter is set and auto-play starts. The `imagePath` list
        // only reaches the banner through the adapter built from it.
        ShopCenterVp.setDotGravity(Gravity.RIGHT)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(RMadapter)
                .startAutoPlay();
    }
    /**
     * Asks for the newest products for the stored store class and shows them in `mNewCommvity`
     * with the `item_zgnew` layout.
     */
    private void httpGetNewCommvty(){
        Map<String, String> map = new HashMap<>();
        map.put("RowNo", "1");
        map.put("PageSize", "6");
        // The sort field and sort type are sent empty here, while `httpGetRelated` sends "desc".
        // Apart from this and the target grid, the two request bodies are the same.
        map.put("orderbyfield", "");
        map.put("orderbytype", "");
        map.put("mallType", "OT");
        // Filters products by the store-class code saved in preferences, the same key that
        // `initData` uses for the label.
        map.put("orderclasscode", SharedPreferencesUtil.getString(OTOShopCenter.this,"OTOclass"));
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityMallPhysicaData", new Gson().toJson(map), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statuCode, Headers headers, String responseBody) {
                // The reply comes as a quoted, escaped JSON string. All backslashes are removed,
                // then the first and last characters are dropped. For example, `"{\"msg\":\"x\"}"`
                // becomes `{"msg":"x"}`.
                String str = responseBody.replace("\\", "");
                String newStr = str.substring(1, str.length() - 1);
                Log.i("OTOShopHome","home--------" + newStr.toString());

                try {
                    JSONObject jsonObject = new JSONObject(newStr);
                    //成功时解析商品列表，否则显示空列表
                    List<IntegralHotBean> tempList = new ArrayList<IntegralHotBean>();
                    // Only a `msg` of "成功" leads to parsing `data`. Any other reply keeps
                    // `tempList` empty, so the grid is replaced with an empty adapter.
                    if (jsonObject.optString("msg").equals("成功")){

                        tempList = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }

                    // `goodsBean` is also written by `httpGetRelated`, so it holds whichever list
                    // arrived last. Each adapter gets the list current at its own creation.
                    goodsBean = tempList;
                    KBNewCommivtyAdapter adapter = new KBNewCommivtyAdapter(getApplicationContext(), goodsBean,R.layout.item_zgnew);
                    if (adapter != null && mNewCommvity != null) {
                        mNewCommvity.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // A network failure is ignored, so the grid keeps whatever adapter it had before, or
            // none.
            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }
    /**
     * Same banner setup as `setRNBannerView`, but with centred dots and the server-driven
     * `BannerAdapter`.
     */
    private void setBannerView(BannerAdapter adapter, List<AskBannerResponse> imagePath) {
        ShopCenterVp.setDotGravity(Gravity.CENTER_HORIZONTAL)
                .setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }
    private void initView() {
        otoType = (TextView) findViewById(R.id.oto_type);
        // Both icons are handled by this activity's `onClick`, which checks login state before
        // opening the cart or the orders.
        findViewById(R.id.iv_wsc_shopcar).setOnClickListener(this);
        findViewById(R.id.iv_wsc_indent).setOnClickListener(this);
        go_back = (Button) findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        scrollView = (ScrollView) this.findViewById(R.id.sc_scrollView);
        // Scrolls slightly and then back to 0 so the scroll view starts at its top.
        scrollView.smoothScrollTo(0, 10);
        scrollView.scrollTo(0, 0);
        ShopCenterVp = (Banner) findViewById(R.id.shopcecnter_vp);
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
        zuixinsp = (RelativeLayout) findViewById(R.id.zuixinsp);
        zuixinsp.setOnClickListener(this);
    }
    /**
     * Same query as `httpGetNewCommvty` but with sort type "desc". The result goes into
     * `mUserLike` with the `item_goods` layout.
     */
    private void httpGetRelated() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("RowNo", "1");
        map.put("PageSize", "6");
        map.put("orderbyfield", "");
        map.put("orderbytype", "desc");
        map.put("mallType", "OT");
        map.put("orderclasscode",SharedPreferencesUtil.getString(OTOShopCenter.this,"OTOclass"));

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityMallPhysicaData", new Gson().toJson(map), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statuCode, Headers headers, String responseBody) {

                String str = responseBody.replace("\\", "");
                String newStr = str.substring(1, str.length() - 1);
                Log.i("OTOShop", "OTO--------" + newStr.toString());

                try {
                    JSONObject jsonObject = new JSONObject(newStr);
                    //成功时解析商品列表，否则显示空列表
                    List<IntegralHotBean> tempList = new ArrayList<IntegralHotBean>();
                    if (jsonObject.optString("msg").equals("成功")){
                        tempList = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                    }
                    goodsBean = tempList;
                    // A new adapter is built on every reply rather than reusing one, so each
                    // response fully replaces the grid contents.
                    UserLikeAdapter adapter = new UserLikeAdapter(getApplicationContext(), goodsBean,R.layout.item_goods);

                    if (adapter != null && mUserLike != null) {
                        mUserLike.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }
    /**
     * Requests banner entries for the "商城" position and unwraps the reply the same way as the
     * product calls.
     */
    private void httpGetTopBanner() {
        AskBanner askBanner = new AskBanner("商城");
        Gson gson = new Gson();
        String json = gson.toJson(askBanner);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statuCode, Headers headers, String responseBody) {
                String str = responseBody.replace("\\", "");
                String newStr = str.substring(1, str.length() - 1);
                Response response = JSON.parseObject(newStr, Response.class);
                String data = response.getData();
                List<AskBannerResponse> banner = new ArrayList<>();
                banner = JSON.parseArray(data, AskBannerResponse.class);

                // The banner adapter is created and attached only on the first reply. After that,
                // `notifyDataSetChanged` runs on the existing adapter, and the newly parsed
                // `banner` list is not passed to it.
                if (adapter == null) {
                    adapter = new BannerAdapter(getApplicationContext(), banner);
                    setBannerView(adapter, banner);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The intent starts out aimed at `OTOListActivity`, and each case either reuses it or
        // resets the target class before starting it.
        Intent intent = new Intent();
        intent.setClass(this,OTOListActivity.class);
        switch (v.getId()) {
            case R.id.ll_shoes_bag:
                intent.setClass(this,OTOListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_wsc_shopcar:
                // A null token means no login, so only a toast appears. With a token, the member
                // code decides between the cart and the login screen.
                if(null==SharedPreferencesUtil.getString(this, "token")){
                    ToastUtil.showToast("用户未登录");
                }else {
                    if (SharedPreferencesUtil.getString(this,"MemberCode")!=null){
                        if (!SharedPreferencesUtil.getString(this,"MemberCode").isEmpty()){
                            Intent it = new Intent();
                            Bundle bundle1 = new Bundle();
                            // The cart screen receives an empty `AddShopCarBean` and `mallType`
                            // "OT", the same mall type used by the product queries.
                            bundle1.putParcelable("shopCarBean", new AddShopCarBean());
                            bundle1.putString("mallType", "OT");
                            it.setClass(this, NewShopCarActivity.class);
                            it.putExtras(bundle1);
                            startActivity(it);
                        }

                    }else if (null==SharedPreferencesUtil.getString(this,"MemberCode")||SharedPreferencesUtil.getString(this,"MemberCode").isEmpty()){
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            case R.id.iv_wsc_indent:
                // Uses the same token and member-code checks as the cart entry, but opens the
                // order list at tab index 0.
                if(null==SharedPreferencesUtil.getString(this, "token")){
                    ToastUtil.showToast("用户未登录");
                }else {
                    if (SharedPreferencesUtil.getString(this,"MemberCode")!=null){
                        if (!SharedPreferencesUtil.getString(this,"MemberCode").isEmpty()){
                            Intent intent2 = new Intent();
                            intent2.setClass(this, ShopOrder.class);
                            intent2.putExtra("index",0);
                            startActivity(intent2);
                        }

                    }else if (null==SharedPreferencesUtil.getString(this,"MemberCode")||SharedPreferencesUtil.getString(this,"MemberCode").isEmpty()){
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            case R.id.ll_food_health://一元开包
                 intent.setClass(this,OpeningPackageActivity.class);
                 startActivity(intent);
                break;
            case R.id.ll_clothing://特约申请
                intent.setClass(this,JoinPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_househole_daily://特约拓门
                Logcat.i("ShopLevel" + SharedPreferencesUtil.getString(this, "ShopLevel"));
                // Only a stored shop level of exactly "06" opens `JoinActivity`. Null or any other
                // level shows a toast instead.
                if ("06".equals(SharedPreferencesUtil.getString(this, "ShopLevel"))) {
                    intent.setClass(this,JoinActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("您还不是特约店铺级别");
                }
                break;
            case R.id.zuixinsp://最新商品
                intent.setClass(this,OTOListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
