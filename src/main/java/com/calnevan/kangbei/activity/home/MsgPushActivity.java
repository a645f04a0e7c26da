/*
 * Shows a list of notices. On create it binds the back button and requests the first page of six
 * notices. On success it strips the wrapper around the response, parses it twice with fastjson
 * into MsgBean objects, and sets a new MsgPushAdapter on lvSysMsg. The map field holds the query
 * parameters, and a failed request leaves the list without an adapter.
 */
package com.calnevan.kangbei.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.MsgPushAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.MsgBean;
import com.calnevan.kangbei.model.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MsgPushActivity extends Activity {

    private LinearLayout ll_goback;
    private Map<String, String> map = new HashMap<>();
    private MsgPushAdapter mAdapter;
    private ListView lvSysMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_push);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 点击关闭
        ll_goback = (LinearLayout) findViewById(R.id.ll_goback);
        // 初始化数据
        initData();
        // Assigned after initData has started the request; the success callback reads lvSysMsg
        // later, so this depends on the response arriving after this line has run.
        lvSysMsg = (ListView) findViewById(R.id.lv_sys_msg);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        ll_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   finish();
            }
        });

        //获取消息列表
        httpGetMsgList();
    }

    /**
     * 获取消息列表
     */
    private void httpGetMsgList() {
        // Query for page 1 with a page size of 6.
        map.put("pageindex", "1");
        map.put("pagesize", "6");
        String url = "https://203.0.113.10:8082/HomePage.svc/GetNoticeList";
        HttpClient.get(url, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                Response cus = null;
                // The body arrives as a quoted JSON string with escaped quotes: `"{\"code\":0}"`
                // first becomes `"{"code":0}"` and then, after dropping its first and last
                // characters, `{"code":0}`. Every backslash is removed, including any inside
                // values.
                String string = responseString.replace("\\", "");
                String substring = string.substring(1, string.length() - 1);
                cus = JSON.parseObject(substring, Response.class);
                // getData holds a JSON array as text, so it is parsed a second time into MsgBean
                // objects.
                List<MsgBean> data = JSON.parseArray(cus.getData(), MsgBean.class);
                // Each successful response replaces the previous adapter with a new one.
                mAdapter = new MsgPushAdapter(getApplicationContext(), data);
                lvSysMsg.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
