/*
 * Shows the screen after an order is paid: it reads the store type and freight from the launching
 * Intent, fetches one page of hot items into a grid, and routes taps on its buttons. onCreate
 * binds the views first, then reads the extras, then starts the request, whose callback fills the
 * grid. The click handler builds a new Intent on each tap. It either passes the order extras on to
 * the detail screen or picks a store screen from the store type.
 */
package com.calnevan.kangbei.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.freeStore.IntegralStoreActivity;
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

public class AfterPayActivity extends HBaseActivity implements View.OnClickListener{
    /**
     * Query parameters for the hot-item request. The map is a field, so a repeated call overwrites
     * the same four keys.
     */
    private Map<String, String> relatedMap = new HashMap<String, String>();
    private List<IntegralHotBean> goodsBean;
    private GridView mUserLike;
    private TextView tv_main_title;
    private LinearLayout btn_main_back;
    /**
     * Replaced in initData by the Intent extra, which is null when the extra is absent.
     */
    private String storeType="";
    private String YunfeiPrice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_pay);
        initView();
        initData();
        // Runs after initView because the response callback sets an adapter on mUserLike.
        httpGetRelated();
    }

    private void initData() {
        // Both values are only read later, in onClick, and are not checked here.
        storeType=getIntent().getStringExtra("StoreType");
        YunfeiPrice=getIntent().getStringExtra("yunfei");
    }

    private void initView() {
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("订单支付成功");
        btn_main_back= (LinearLayout) findViewById(R.id.btn_main_back);
        btn_main_back.setOnClickListener(this);
        mUserLike = (GridView) findViewById(R.id.gv_userlike);

        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_store).setOnClickListener(this);
    }

    private void httpGetRelated(){
        relatedMap.put("MemberCode","");
        relatedMap.put("orderType","2");
        relatedMap.put("pageIndex","1");
        relatedMap.put("pageSize","10");
        // Requests page 1 with 10 items, with an empty MemberCode.
        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", relatedMap,
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int what,Headers headers, String responseString) {
                        // response is a quoted, escaped JSON string
                        String result = responseString.replace("\\","");
                        // Expects the body to start and end with one quote each. A body shorter
                        // than two characters is ignored, so the grid stays empty.
                        if (result.length() < 2) {
                            return;
                        }
                        // Drops the wrapping quotes. For example, "{"msg":"成功"}" becomes
                        // {"msg":"成功"}.
                        result = result.substring(1,result.length()-1);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            List<IntegralHotBean> integralbeans = new ArrayList<>();
                            // Any other msg keeps the new empty list, so the grid is given an
                            // empty adapter.
                            if(jsonObject.optString("msg").equals("成功")) {
                                integralbeans = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                            }
                            // Kept in a field, but only this callback uses it.
                            goodsBean=integralbeans;
                            final UserLikeAdapter adapter = new UserLikeAdapter(AfterPayActivity.this,
                                    goodsBean,R.layout.item_goods_afterpay);
                            if(adapter!=null&&mUserLike!=null) {
                                mUserLike.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request does nothing, so the grid stays as it was.
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.tv_order_detail:
                intent.setClass(this, OrderDeatils.class);
                intent.putExtra("fromPage", "orderPay");
                intent.putExtra("yunfei",YunfeiPrice);
                // OrderDeatils reads the order list's words: a points order (兑换) is "JF".
                intent.putExtra("storeType","兑换".equals(storeType) ? "JF" : storeType);
                // Vprice and OrderNo come straight from this activity's own launch Intent.
                intent.putExtra("Vprice",getIntent().getStringExtra("Vprice"));
                intent.putExtra("OrderNo",getIntent().getStringExtra("OrderNo"));
                startActivity(intent);
                break;
            case R.id.tv_store:
                // A literal is compared against storeType, so a null storeType matches no case and
                // falls to the main screen.
                if("兑换".equals(storeType)){
                    intent.setClass(this, IntegralStoreActivity.class);
                    intent.putExtra("storeType",storeType);
                    startActivity(intent);
                }else if("抢购".equals(storeType)){
                    intent.setClass(this, FreeStoreActivity.class);
                    intent.putExtra("storeType",storeType);
                    startActivity(intent);
                }else {
                    // Main screen with fragid "F3", used for every store type other than the two
                    // above.
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("fragid", "F3");
                    intent.putExtra("storeType",storeType);
                    startActivity(intent);
                }
                break;
            case R.id.btn_main_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


}
