/*
 * Loads member gift packs and shows them in a grid. initData posts a JSON body asking for page 1
 * with page size 99. The success callback unwraps the quoted response, parses it into a
 * MemberPoliteBean with fastjson and sends the result to the Handler in a Message. handleMessage
 * then passes it to setGridView, which puts an adapter on the bean's data list into the grid. Only
 * the back button has a click action.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.MemberPoliteAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.MemberPoliteBean;
import com.calnevan.kangbei.utils.Logcat;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MemberPoliteActivity extends Activity implements View.OnClickListener {
    private LinearLayout title;
    private LinearLayout btn_main_back;
    private TextView tv_main_title;
    private GridView gv_hylb;
    private List<IntegralHotBean> goodDetailBeenList;
    private MemberPoliteBean memberPoliteBean;
    /**
     * This Handler is created without a Looper, so it binds to the thread that constructs the
     * activity. Sending the parsed bean through it runs setGridView on that thread, whichever
     * thread the HTTP callback used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj can be null when parseObject returns null; setGridView checks for that.
            MemberPoliteBean o = (MemberPoliteBean) msg.obj;
            setGridView(o);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_polite_activity);
        initView();
        initData();
    }

    private void initView() {
        title = (LinearLayout) findViewById(R.id.title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        gv_hylb = (GridView) findViewById(R.id.gv_hylb);
        tv_main_title.setText("会员礼包");
        title.setBackgroundResource(R.color.title1);
        btn_main_back.setOnClickListener(this);
        goodDetailBeenList = new ArrayList<>();
    }

    private void setGridView(MemberPoliteBean memberPoliteBean) {
        // A null bean or a null data list is logged and returns early, so the grid keeps its
        // previous adapter.
        if (memberPoliteBean == null || memberPoliteBean.getData() == null) {
            Logcat.i("直购礼包数据为空");
            return;
        }
        Logcat.i("直购礼包个数" + memberPoliteBean.getData().size());
        System.out.print("礼包个数" + goodDetailBeenList.size());
        // The adapter is built on the bean's own data list with the application context and the
        // item_goods row layout; goodDetailBeenList takes no part in it.
        MemberPoliteAdapter adapter = new MemberPoliteAdapter(getApplicationContext(), memberPoliteBean.getData(), R.layout.item_goods);
        gv_hylb.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // Page size 99 with index 1 asks for up to 99 packs in a single request.
        map.put("PageSize", "99");
        map.put("PageIndex", "1");
        Gson gson = new Gson();
        final String json = gson.toJson(map);
        String url = "https://203.0.113.10:8082/ShangChengCenterSvr.svc/GetGiftPack";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // Same unwrapping as the other endpoints: remove backslashes, then strip the
                // surrounding quote characters.
                responseString = responseString.replace("\\", "");
                String reponse = responseString.substring(1, responseString.length() - 1);
                Logcat.i("直购礼包参数：" + json + "接口地址：https://203.0.113.10:8082/OrderCenterSvr.svc/InsertDistributionOrder" + "返回码：" + statusCode + "返回参数：" + reponse);

                try {
                    memberPoliteBean = new MemberPoliteBean();
                    // If parsing throws, the catch below logs it and no Message is sent, so the
                    // grid is left unchanged.
                    memberPoliteBean = JSON.parseObject(reponse, MemberPoliteBean.class);
                    // Message.obtain takes a Message from the system pool instead of allocating a
                    // new one.
                    Message message = Message.obtain();
                    message.obj = memberPoliteBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Logcat.i("直购礼包解析失败：" + e);
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                // Failures go only to the base handler; nothing on this screen changes.
                super.onFailure(request, throwable);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
        }

    }


}
