/*
 * Shows one order's shipping status. It reads the order number and product id from the launching
 * intent and shows a passed-in bitmap at once. It then fires three independent requests: one loads
 * the product image with Glide, one posts member code, token and order number to get the carrier
 * name, tracking number and status text, and one fills a small recommendation grid for a random
 * category. Each response handler strips every backslash and the first and last character from the
 * body before parsing. The handlers write to the views bound in initView, so those views must be
 * bound before any callback runs.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.UserLikeAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.LogistcsBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.RandomUtil;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LogisticsActivity extends Activity {

    /**
     * Recommendation items parsed from the hot-item response; replaced on every response and
     * handed straight to the grid adapter.
     */
    private List<IntegralHotBean> goodsBean;
    ImageView LogisticsImg;
    TextView LogisticsName;
    TextView LogisticsNO;
    TextView LogisticsState;
    Bitmap bitmap;
    /**
     * Member code and token are read from shared preferences in initData, while OrderNo comes from
     * the intent extra "OrderNo" in onCreate.
     */
    String MemberCode = null;
    String Token = null;
    String OrderNo = null;
    private GridView mUserLike;
    /**
     * Category id last drawn by getUserLikeCategory and sent as classid.
     */
    private int mUserLikeCategory;
    /**
     * Query parameters for the recommendation request; kept as a field, so a repeat call
     * overwrites the same seven keys rather than adding new ones.
     */
    private Map<String, String> relatedMap = new HashMap<>();
    /**
     * Product id from the "ComID" extra; if absent it stays null and is sent as the text "null",
     * because "" + null yields "null".
     */
    private String comID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_layout);
        Intent intent = getIntent();
        // Both extras must be read before initPhone runs, because it builds its query from comID.
        OrderNo = intent.getStringExtra("OrderNo");
        comID = intent.getStringExtra("ComID");
        initPhone();//加载商品图片
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LogisticsName = (TextView) findViewById(R.id.tv_name);
        LogisticsNO = (TextView) findViewById(R.id.tv_NO);
        LogisticsState = (TextView) findViewById(R.id.tv_state);
        LogisticsImg = (ImageView) findViewById(R.id.iv_img);
        mUserLike = (GridView) findViewById(R.id.gv_userlike_logistics);

        Intent intent = getIntent();
        if (intent != null) {
            // The "bitmap" extra is shown at once and is later replaced when initPhone's Glide
            // load targets the same view; a missing extra gives setImageBitmap(null), which leaves
            // the view blank.
            bitmap = intent.getParcelableExtra("bitmap");
            LogisticsImg.setImageBitmap(bitmap);
        }
        initData();//用于订单信息
    }

    //请求商品信息并加载商品图片
    public void initPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("comid", "" + comID);
        params.put("picsize", "800");
        String wwwType = getIntent().getStringExtra("WwwType");
        params.put("mallType", "" + getIntent().getStringExtra("WwwType"));
        HttpClient.get(NetWorkConstant.getsingleproduct, params, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String result) {
                super.handleSuccessMessage(statusCode, headers, result);
                // Removes every backslash and then drops the first and last character, so a quoted
                // body such as "{\"data\":[...]}" becomes {"data":[...]}; the body needs at least
                // two characters or substring throws.
                String a1 = result.replace("\\", "");
                String a2 = a1.substring(1, a1.length() - 1);
                try {
                    Gson gson = new Gson();
                    LogistcsBean responseBean = gson.fromJson(a2, LogistcsBean.class);
                    // A null or empty data list shows the server message as a toast instead. With
                    // several entries, each Glide load targets the same ImageView, so the last
                    // entry's image is the one kept.
                    if (responseBean.getData() != null && responseBean.getData().size() > 0) {
                        List<LogistcsBean.DataBean> data = responseBean.getData();
                        for (LogistcsBean.DataBean bean : data) {
                            Glide.with(getApplicationContext()).load(bean.getImageUrl()).into(LogisticsImg);
                        }
                    } else {
                        ToastUtil.showToast(responseBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // Fetches a small hot-item list for a randomly picked category for the "猜你喜欢" grid.
        httpGetRelated(getUserLikeCategory());
        MemberCode = SharedPreferencesUtil.getString(LogisticsActivity.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(LogisticsActivity.this, "token");
        // myTest declares its own MemberCode, token and OrderNo fields, which shadow the
        // activity's fields inside it, so Gson writes a JSON object with exactly these three keys.
        myTest a = new myTest();
        a.setMemberCode(MemberCode);
        a.setToken(Token);
        a.setOrderNo(OrderNo);
        String json = new Gson().toJson(a);

        HttpClient.postJson(NetWorkConstant.ORDRE_CONSIGNEE, json, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);

                String a1 = result.replace("\\", "");
                // Same unwrapping as in initPhone.
                String a2 = a1.substring(1, a1.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(a2);
                    // getJSONArray throws when "data" is missing or not an array; that
                    // JSONException is caught below and leaves the three text views untouched.
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data == null || data.length() == 0) {

                        // An empty list means nothing has shipped yet: the state reads 待发货, and
                        // the number and company read 无.
                        LogisticsState.setText("待发货");
                        LogisticsNO.setText("无");
                        LogisticsName.setText("无");

                    } else {
                        // Each entry overwrites the same three views, so with several shipments
                        // only the last one stays visible.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            String LogisticsNOStr = jsonObject1.optString("TransportNo");
                            String LogisticsStateStr = jsonObject1.optString("Remarks");
                            String LogisticsNameStr = jsonObject1.optString("CompanyName");
                            LogisticsState.setText(LogisticsStateStr);
                            LogisticsNO.setText(LogisticsNOStr);
                            LogisticsName.setText(LogisticsNameStr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void httpGetRelated(int mUserLikeCategory) {
        relatedMap.put("title", "");
        relatedMap.put("picsize", "" + 240);
        relatedMap.put("classid", mUserLikeCategory + "");
        // Asks for page 1 with two items per page, sorted ascending.
        relatedMap.put("pageindex", 1 + "");
        relatedMap.put("pagesize", 2 + "");
        relatedMap.put("orderbyfield", 1 + "");
        relatedMap.put("orderbytype", "asc");
        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", relatedMap, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String result) {
                String a1 = result.replace("\\", "");
                String a2 = a1.substring(1, a1.length() - 1);
                // fastjson parses the envelope; its data field is itself a JSON string, which is
                // parsed a second time into the item list.
                Response bean = JSON.parseObject(a2, Response.class);
                String data = bean.getData();
                goodsBean = JSON.parseArray(data, IntegralHotBean.class);
                // A new adapter is set on each response, using the item_goods layout for each
                // cell.
                mUserLike.setAdapter(new UserLikeAdapter(LogisticsActivity.this, goodsBean, R.layout.item_goods));
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    //用于传送用户信息
    class myTest {
        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String memberCode) {
            MemberCode = memberCode;
        }

        String MemberCode;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        /**
         * Gson reads these fields by reflection, so renaming them changes the JSON keys posted to
         * ORDRE_CONSIGNEE.
         */
        String token;
        String OrderNo;
    }

    public int getUserLikeCategory() {
        // The bound 8 goes to RandomUtil.getRandomInt, and RandomCategoryGoods maps the result to
        // a category id; that id is stored in mUserLikeCategory before being returned.
        int randomInt = RandomUtil.getRandomInt(8);
        int i = RandomUtil.RandomCategoryGoods(randomInt);
        mUserLikeCategory = i;
        return mUserLikeCategory;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font injection apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
