/*
 * Shows the screen that follows a completed gift-pack claim and fills a grid with hot items
 * fetched from the server. onCreate binds the views, reads the store type from the launching
 * Intent and then requests the item list. The response handler unwraps and parses the list, then
 * attaches a new adapter to the grid. The click handler handles the back button and two links:
 * order detail, which forwards the order number from the launching Intent, and the store, which
 * forwards the store type read at startup.
 */
package com.calnevan.kangbei.activity.oto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.adapter.UserLikeAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;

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

public class OtoAfterPayActivity extends HBaseActivity implements View.OnClickListener {

    private LinearLayout btn_main_back;
    private TextView tv_main_title, tv_receivesuccessful;
    private LinearLayout title;
    private GridView mUserLike;
    private List<IntegralHotBean> goodsBean;
    /**
     * Query parameters for the item request, kept as a field; each call writes the same four keys
     * again, so repeated calls send identical values.
     */
    private Map<String, String> relatedMap = new HashMap<>();
    /**
     * Starts empty so it is non-null before initData runs; getStringExtra returns null when the
     * launching Intent has no StoreType extra, and that null is what reaches the store link.
     */
    private String storeType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_pay);
        // initView must run before httpGetRelated, because the response handler needs the grid
        // reference it sets.
        initView();
        initData();
        httpGetRelated();
    }

    private void initData() {
        storeType = getIntent().getStringExtra("StoreType");
    }

    private void initView() {
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("礼包领取成功");

        title = (LinearLayout) findViewById(R.id.title);
        title.setBackgroundResource(R.color.title);

        tv_receivesuccessful = (TextView) findViewById(R.id.tv_receivesuccessful);
        tv_receivesuccessful.setText("恭喜您，开业大吉！");

        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        btn_main_back.setOnClickListener(this);

        mUserLike = (GridView) findViewById(R.id.gv_userlike);

        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_store).setOnClickListener(this);
    }


    private void httpGetRelated() {
        relatedMap.put("MemberCode", "");
        // Page index 1 with page size 10 asks for the first page of at most ten items.
        relatedMap.put("orderType", "2");
        relatedMap.put("pageIndex", "1");
        relatedMap.put("pageSize", "10");

        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", relatedMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                // The body arrives as a quoted string with escaped quotes, for example
                // "{\"msg\":\"成功\"}"; dropping every backslash and then the first and last
                // characters leaves {"msg":"成功"} for JSONObject.
                responseString = responseString.replace("\\", "");
                String mRelatedDate = responseString.substring(1, responseString.length() - 1);
                try {
                    JSONObject object = new JSONObject(mRelatedDate);
                    List<IntegralHotBean> list = new ArrayList<>();
                    // When msg is not 成功 (success), the empty list is kept, so the grid still gets
                    // an adapter, just one with no items.
                    if (object.optString("msg").equals("成功")) {
                        list = JSON.parseArray(object.optString("data"), IntegralHotBean.class);
                    }
                    goodsBean = list;
                    UserLikeAdapter mAdapter = new UserLikeAdapter(OtoAfterPayActivity.this, goodsBean, R.layout.item_goods_afterpay);
                    if (mAdapter != null && mUserLike != null) {
                        mUserLike.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the grid keeps whatever adapter it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front; only the order-detail and store cases fill it in and start
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.tv_order_detail:
                intent.setClass(this, OrderDeatils.class);
                intent.putExtra("fromPage", "orderPay");
                // The order number is passed along unchanged from the Intent that opened this
                // screen, together with the fromPage marker.
                intent.putExtra("OrderNo", getIntent().getStringExtra("OrderNo"));
                startActivity(intent);
                break;
            case R.id.tv_store:
                intent.setClass(this, OTOShopCenter.class);
                intent.putExtra("fragid","F3");
                intent.putExtra("storeType",storeType);
                startActivity(intent);
                break;
        }
    }
}
