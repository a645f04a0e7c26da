/*
 * Shows three package images and fills one bean per image from the server. On creation it sends
 * three product-detail requests, one per fixed ComID, and each reply is mapped into an
 * IntegralHotBean stored in the field that matches that ID. Tapping an image opens WSGoodsDetail
 * with that field's bean under "ScGood" and StoreType "WS". The requests run asynchronously, so
 * the replies can arrive in any order. A tap before its reply arrives passes the initial empty
 * bean.
 */
package com.calnevan.kangbei.activity.microMall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.WSGoodsDetail;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.GoodDetailBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MicroProxyPackageActivity extends Activity {
    LinearLayout btn_main_back;
    ImageView iv_libaoone;
    ImageView iv_libaotwo;
    ImageView iv_libaothree;

    /**
     * Each image has one bean here: an empty bean from initView, replaced after a successful parse
     * and set to null after a failed one.
     */
    IntegralHotBean integralHotBeanOne;
    IntegralHotBean IntegralHotBeanTwo;
    IntegralHotBean IntegralHotBeanThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_proxy_package);
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        iv_libaoone = (ImageView) findViewById(R.id.iv_libaoone);
        iv_libaotwo = (ImageView) findViewById(R.id.iv_libaotwo);
        iv_libaothree = (ImageView) findViewById(R.id.iv_libaothree);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);

        integralHotBeanOne = new IntegralHotBean();
        IntegralHotBeanTwo = new IntegralHotBean();
        IntegralHotBeanThree = new IntegralHotBean();

       // Each call posts its own request, and the ID passed in decides which of the three fields
       // receives the result.
       getGoodDetail("520");
        getGoodDetail("519");
        getGoodDetail("518");

    }

    private void initData() {
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_libaoone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MicroProxyPackageActivity.this, WSGoodsDetail.class);
                Bundle bundle = new Bundle();
                // This is null only after a failed parse for ID "520", so a tap then does nothing.
                // A bean still waiting for its reply is non-null and is passed along empty.
                if (integralHotBeanOne == null) return;
                bundle.putParcelable("ScGood", integralHotBeanOne);
                bundle.putString("StoreType","WS");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        iv_libaotwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MicroProxyPackageActivity.this, WSGoodsDetail.class);
                Bundle bundle = new Bundle();
                if (IntegralHotBeanTwo == null) return;
                bundle.putParcelable("ScGood", IntegralHotBeanTwo);
                bundle.putString("StoreType","WS");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        iv_libaothree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MicroProxyPackageActivity.this, WSGoodsDetail.class);
                Bundle bundle = new Bundle();
                if (IntegralHotBeanThree == null) return;
                bundle.putParcelable("ScGood", IntegralHotBeanThree);
                bundle.putString("StoreType","WS");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Builds a JSON body from MemberCode and Token in shared preferences plus the given ComID and
     * posts it. The callback then writes the parsed bean, or null, into the field chosen by Comid.
     */
    private void getGoodDetail(final String Comid) {
        String path = null;
        Map params = new HashMap();
        params.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        params.put("ComID", Comid);

        params.put("Token", SharedPreferencesUtil.getString(this, "token"));
        Gson gson = new Gson();
        String json = gson.toJson(params);
        path = "https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductDetail";

        HttpClient.postJson(path, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // the body comes back as an escaped, quoted JSON string
                response = response.replace("\\", "");
                if (response != null) {
                    // Drops the wrapping quotes after the backslashes are removed, e.g.
                    // "{\"a\":1}" becomes "{"a":1}" and then {"a":1}.
                    response = response.substring(1, response.length() - 1);
                }
                Log.i("queen", "getGoodDetail----------" + response.toString());

                try {
                    // Any exception from here on, including a reply with no data object, goes to
                    // the catch block below.
                    GoodDetailBean goodDetailBean = JSON.parseObject(response, GoodDetailBean.class);
                    IntegralHotBean SCGood = new IntegralHotBean();
                    SCGood.setComID(goodDetailBean.getData().getComID());
                    SCGood.setComCode(goodDetailBean.getData().getComCode());
                    SCGood.setComTitle(goodDetailBean.getData().getComTitle());
                    SCGood.setComName(goodDetailBean.getData().getComName());
                    SCGood.setClassCode(goodDetailBean.getData().getClassCode());
                    SCGood.setDescript(goodDetailBean.getData().getDescript());
                    SCGood.setMartPrice(goodDetailBean.getData().getMartPrice());
                    SCGood.setDefaultPrice(goodDetailBean.getData().getDefaultPrice());
                    SCGood.setPoint(goodDetailBean.getData().getPoints());
                    // The change ID is turned into a String by appending an empty string.
                    SCGood.setChangeID(goodDetailBean.getData().getChangeID() + "");
                    SCGood.setSoldTotal(goodDetailBean.getData().getSold());

                    SCGood.setImagUrl(goodDetailBean.getData().getDescript());
                    SCGood.setImgList((ArrayList) goodDetailBean.getData().getImgList());
                    // Only "520" and "519" are matched by name, and every other ID, here "518",
                    // lands in the third field.
                    if(Comid.equals("520")){
                        integralHotBeanOne=SCGood;
                    }else if(Comid.equals("519")){
                        IntegralHotBeanTwo=SCGood;
                    }else{
                        IntegralHotBeanThree=SCGood;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nulls the matching field so its tap handler returns instead of opening an
                    // empty detail screen.
                    if(Comid.equals("520")){
                        integralHotBeanOne=null;
                    }else if(Comid.equals("519")){
                        IntegralHotBeanTwo=null;
                    }else{
                        IntegralHotBeanThree=null;
                    }
                }
            }

            // A transport failure leaves the field unchanged, so it keeps whatever bean it held
            // before.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });

    }
}
