/*
 * Promotion page whose buy button adds one fixed product to the member's new shopping cart and, on
 * success, opens NewShopCarActivity. onClick fills an AddShopCarBean with the stored MemberCode
 * and hard-coded product fields, and httpAddShopCar posts it as JSON. The response handler unwraps
 * the escaped body, branches on its status, and does the navigation itself.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 专题页面，可将专题商品加入购物车
 */
public class ZhuantiActivity extends Activity implements View.OnClickListener{

    private LinearLayout btn_main_back;
    private ImageView buyNow;
    private ImageView closeIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti_yemian);
        initView();

    }

    private void initView(){
        buyNow= (ImageView) findViewById(R.id.buy_now);
        btn_main_back= (LinearLayout) findViewById(R.id.btn_main_back);
        buyNow.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }

    private String httpAddShopCar(AddShopCarBean shopCar){
        String json = new Gson().toJson(shopCar);
        // A one-element array lets the anonymous handler write a value, since it cannot assign a
        // local variable. The method returns whatever the slot holds when postJson returns, and
        // the slot starts as an empty string.
        String[] monOrderCode = new String[1];
        monOrderCode[0] = "";
        HttpClient.postJson("https://203.0.113.1:8082/MemberCenterSvr.svc/addToNewShopCart", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                // The body is unwrapped before fastjson parses it: every backslash is removed,
                // then the surrounding quote characters are cut off.
                String jsonStr = responseBody.replace("\\", "");
                String backlogJsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                Log.i("addShopCar", "GetComOptionPriceList----------"
                        + backlogJsonStr.toString());

                Response response = JSON.parseObject(backlogJsonStr, Response.class);
                // Only status "1" navigates, and "0" shows a failure toast. Any other status does
                // nothing, and a null status throws here.
                if(response.getStatus().equals("1")){
                    try {
                        JSONObject jsonObject = new JSONObject(backlogJsonStr);
                        String msg=jsonObject.optString("msg");
                        if(msg.equals("成功")){
                            // When msg is 成功, data must be a JSON object. Otherwise getJSONObject
                            // throws, and the empty catch skips the navigation and the toast
                            // without any message.
                            jsonObject.getJSONObject("data");
                        }
                        monOrderCode[0] = response.getData();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The cart screen receives a new empty bean, not shopCar, along with
                        // mallType "WS".
                        bundle.putParcelable("shopCarBean",new AddShopCarBean());
                        bundle.putString("mallType","WS");
                        intent.setClass(ZhuantiActivity.this,NewShopCarActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ToastUtil.showToast("添加成功");
                    } catch (JSONException e) {
                    }
                }else if(response.getStatus().equals("0")){
                    ToastUtil.showToast("添加失败");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
        return monOrderCode[0];

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_now:

                // Every product field except MemberCode is fixed. The quantity is one and the
                // price is the literal string 198.00.
                AddShopCarBean bean=new AddShopCarBean();
                String membercode=SharedPreferencesUtil.getString(this,"MemberCode");
                bean.setMemberCode(membercode);
                bean.setOptionIDCombin("0.6克*30袋");
                bean.setComID("170");
                bean.setComPicUrl(com.calnevan.kangbei.http.NetWorkConstant.server("https://203.0.113.1:8083/Upload/592c3c27-0b24-4517-9615-733340ae235c.jpg"));
                bean.setComTitle("御美丽尚枣茶营养速溶茶");
                bean.setQuantity("1");
                bean.setPrice("198.00");
                // The returned string is ignored here.
                httpAddShopCar(bean);
                break;
            case R.id.btn_main_back:
                finish();
                break;
        }
    }

}
