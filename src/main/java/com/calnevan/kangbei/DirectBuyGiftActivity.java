/*
 * Shows the gift-purchase screen and, once data is initialised, posts a paged commodity query as
 * JSON to a member-center service. httpGetGift fills the shared CommodityMap, serialises it with
 * Gson and posts it. The success callback unwraps the quoted, escaped reply and, when msg reports
 * success, replaces data with the parsed IntegralHotBean list. Clicks from the bound views arrive
 * at onClick, where the back button leaves the screen.
 */
package com.calnevan.kangbei;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.base.BaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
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

public class DirectBuyGiftActivity extends BaseActivity {
    /**
     * Reused across requests: each call overwrites the same keys, so no value from an earlier
     * request lingers under those names.
     */
    private Map<String, String> CommodityMap = new HashMap<>();
    /**
     * Replaced as a whole, not appended to, on each successful reply.
     */
    private List<IntegralHotBean> data = new ArrayList<>();

    @InjectView(R.id.btn_main_back)
    LinearLayout btnMainBack;
    @InjectView(R.id.tv_main_title)
    TextView tvMainTitle;
    @InjectView(R.id.gift_3500)
    ImageView gift3500;
    @InjectView(R.id.gift_7500)
    ImageView gift7500;
    @InjectView(R.id.gift_15000)
    ImageView gift15000;
    @InjectView(R.id.gift_2w)
    ImageView gift2w;
    @InjectView(R.id.gift_20w)
    ImageView gift20w;

    @Override
    protected int getLayout() {
        return R.layout.activity_buy_gift;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        httpGetGift(1, false);
    }

    /**
     * RowNo is sent only when isMore is true; otherwise the first row is requested. For example,
     * httpGetGift(3, true) sends RowNo "3", while httpGetGift(3, false) sends "1". PageSize stays
     * at 10 either way.
     */
    private void httpGetGift(final int RowNo, final boolean isMore) {
        CommodityMap.put("RowNo", isMore ? (RowNo + "") : "1");
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbyfield", null);
        CommodityMap.put("orderbytype", "desc");
        CommodityMap.put("mallType", "LB");
        String params = new Gson().toJson(CommodityMap);// 用Gson将map集合装换成Json格式的字符串
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData", params, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String jsonData = "";
                // The reply is a JSON string wrapped in a JSON string. Removing every backslash
                // and then the first and last characters turns "{\"msg\":\"x\"}" into {"msg":"x"}.
                // Backslashes inside the values are removed as well.
                responseString = responseString.replace("\\", "");
                if (responseString != null) {
                    jsonData = responseString.substring(1, responseString.length() - 1);
                }
                Log.i("queen", "httpGetRelated----------" + jsonData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                    String msg = jsonObject.optString("msg");
                    // Only a msg equal to the success text updates data. Any other msg, or a reply
                    // that is not valid JSON after unwrapping, leaves the previous list in place.
                    if (msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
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
     * All six bound views land here, but only the back button has a case, which calls
     * onBackPressed.
     */
    @OnClick({R.id.btn_main_back, R.id.gift_3500, R.id.gift_7500, R.id.gift_15000, R.id.gift_2w, R.id.gift_20w})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
        }
    }


}
