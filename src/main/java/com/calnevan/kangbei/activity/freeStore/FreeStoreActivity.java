/*
 * Shows a grid of free-purchase goods with links to a rules screen and a "more" screen. onCreate
 * finds the views, registers the "more" click and posts one request for the first ten items of
 * mall type "LY". The response is unwrapped from its quoted string and parsed into hotBean, and a
 * new IntegralHotAdapter is placed on the grid. Clicks on back, rule and "more" are all sent to
 * onClick, which routes them by view id.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.IntegralHotAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FreeStoreActivity extends Activity implements View.OnClickListener {
    private GridView gv_free_store;
    private TextView tv_0yg_more;
    private RelativeLayout rl_0yg_more;
    /**
     * Request body map, serialized to JSON with Gson for the single request made here.
     */
    private Map<String, String> CommodityMap = new HashMap<String, String>();
    private List<IntegralHotBean> hotBean;
    private BannerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_store);
        initView();
        inntData();

    }

    /**
     * Runs after initView, since it uses rl_0yg_more and needs it to be non-null.
     */
    private void inntData() {
        rl_0yg_more.setOnClickListener(this);
        HttpGetCommodity();


    }

    private void initView() {
        gv_free_store = (GridView) findViewById(R.id.gv_free_store);
        rl_0yg_more = (RelativeLayout) findViewById(R.id.rl_0yg_more);
        tv_0yg_more = (TextView) findViewById(R.id.tv_0yg_more);
        // The back and rule listeners are set here, while the "more" listener is set in inntData.
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.tv_use_rule).setOnClickListener(this);
    }
    /**
     * Always asks for page 1 with ten rows; no later pages are requested from this screen.
     */
    private void HttpGetCommodity() {
        CommodityMap.put("RowNo", "1");
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbyfield", null);
        CommodityMap.put("orderbytype", "desc");
        CommodityMap.put("mallType", "LY");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData", new Gson().toJson(CommodityMap), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, okhttp3.Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Same unwrapping as the paged list: backslashes are stripped, then the outer
                // quote characters are cut off.
                String replace = responseString.replace("\\", "");
                if (responseString != null) {
                    responseString = replace.substring(1, replace.length() - 1);
                }
                Log.i("queen", "httpGetRelated----------" + responseString.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.optString("msg");
                    // Starting from an empty list means a non-success msg, or a null parse result,
                    // still gives the grid an adapter with zero items.
                    hotBean = new ArrayList();
                    if (msg.equals("成功")) {
                        hotBean = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                        if (hotBean == null) {
                            hotBean = new ArrayList();
                        }
                    }
                    Log.i("files", "goodsBean" + hotBean.toString());

                    // A local adapter, separate from the field of the same name, built from
                    // whatever hotBean holds at this point.
                    IntegralHotAdapter adapter = new IntegralHotAdapter(FreeStoreActivity.this, hotBean, R.layout.item_free_store,  "抢购");
                    // The grid is only given the adapter when it was found in the layout.
                    if(adapter!=null&& gv_free_store !=null){
                        gv_free_store.setAdapter(adapter);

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

    @Override
    public void onClick(View view) {
        // One Intent is created per click and used for the rule and "more" screens.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            // Opens the usage-rule screen.
            case R.id.tv_use_rule:
                intent.setClass(this,FreeStoreRuleActivity.class);
                startActivity(intent);
                break;
            // Opens the full list of free goods.
            case R.id.rl_0yg_more:
                intent.setClass(this, MoreFreeGoodsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so that views inflated here get its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
