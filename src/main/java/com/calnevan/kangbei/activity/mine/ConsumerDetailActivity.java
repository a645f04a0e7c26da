/*
 * Shows a paged list of records fetched from the server. Each request posts MemberCode, Token,
 * PageSize 15 and the current page index, appends the returned records to list and advances index.
 * When scrolling stops with the last row visible, the next page is requested. isPost keeps at most
 * one request pending, and the adapter shows list directly, so it is notified after each reply.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.ConsumerDetailAdapter;
import com.calnevan.kangbei.http.Contans;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.ConsumerDetailBean;
import com.calnevan.kangbei.model.ConsumerDetailRequest;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConsumerDetailActivity extends Activity {
    private ListView mConsumerDetail;
    private LinearLayout mGoback;
    private ConsumerDetailAdapter mConsumerDetailAdapter;
    /**
     * One-based page number for the next request. getJson(true) resets it to 1, and it grows by
     * one after each reply that reaches onSuccess.
     */
    private int index = 1;
    private int PagerSize = 15;
    private List<ConsumerDetailBean> list;
    private boolean isToEnd = false;
    /**
     * True while a request is pending. initData ignores calls until onSuccess or onFailure clears
     * it.
     */
    private boolean isPost = false;
    private ConsumerDetailRequest beans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumerdetail);
        initUI();
        // initUI has already started the first request, so while that request is pending isPost is
        // true and initData's guard makes this call do nothing.
        initData(isPost);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its custom fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initData(boolean flog) {
        if (!isPost) {
            isPost = true;
            String Json = getJson(flog);
            HttpClient.postJson(NetWorkConstant.tokendetail, Json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int code,String result) {
                    isPost = false;
                    String reverry=result.replace("\\","");
                    // Every backslash is removed, then the first and last character, so a reply
                    // sent as a quoted, escaped JSON string becomes plain JSON text.
                    String json=reverry.substring(1,reverry.length()-1);
                    Response resopnses = JSON.parseObject(json, Response.class);
                    // Status "0" shows an error toast and appends nothing. Any other status parses
                    // data as an array of records and appends them after the existing ones.
                    if (resopnses.getStatus().equals("0")) {
                        ToastUtil.showToast(Contans.intentnetfalse);
                    } else {
                        List<ConsumerDetailBean> entityList= JSON.parseArray(resopnses.getData(), ConsumerDetailBean.class);
                        list.addAll(entityList);
                    }
                    mConsumerDetailAdapter.notifyDataSetChanged();
                    // Advances after every reply here, so once page 1 has arrived the next call
                    // sends PageIndex 2.
                    index++;
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    isPost = false;
                }
            });
        }
    }

    private String getJson(boolean flog) {
        String json = null;
        if (flog) {
            // flog true restarts paging from page 1; list itself is not cleared here.
            index = 1;
        }
        // PageSize and PageIndex go out as text, for example "15" and "2", and a new request
        // object replaces beans each time.
        if (index == 1) {
            beans = new ConsumerDetailRequest();
            String membercode = SharedPreferencesUtil.getString(this.getApplicationContext(), "MemberCode");
            String token=SharedPreferencesUtil.getString(this.getApplicationContext(),"token");
            beans.setMemberCode(membercode);
            beans.setPageSize(String.valueOf(PagerSize));
            beans.setPageIndex(String.valueOf(index));
            beans.setToken(token);
            json = new Gson().toJson(beans);
        } else {
            beans = new ConsumerDetailRequest();
            String membercode = SharedPreferencesUtil.getString(this.getApplicationContext(), "MemberCode");
            beans.setMemberCode(membercode);
            beans.setPageSize(String.valueOf(PagerSize));
            beans.setPageIndex(String.valueOf(index));
            beans.setToken(SharedPreferencesUtil.getString(this,"token"));
            json = new Gson().toJson(beans);
        }
        return json;
    }


    public void initUI() {
        mGoback = (LinearLayout) findViewById(R.id.btn_go_back);
        mConsumerDetail = (ListView) findViewById(R.id.lv_consumer);
        mConsumerDetail.setFooterDividersEnabled(true);
        list = new ArrayList<>();
        initData(true);
        mConsumerDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    case SCROLL_STATE_IDLE:// 空闲状态
                        // Loads the next page only when scrolling stops with the final row
                        // visible; while a request is pending, isPost drops the call.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                            initData(false);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

                int lastItem = absListView.getLastVisiblePosition(); // 最后一项
                // i3 is the total item count, so isToEnd is true exactly when the last item is on
                // screen.
                if (lastItem == i3 - 1) {
                    isToEnd = true;
                } else {
                    isToEnd = false;
                }
            }

        });
        mConsumerDetailAdapter = new ConsumerDetailAdapter(ConsumerDetailActivity.this, list);
        mConsumerDetail.setAdapter(mConsumerDetailAdapter);
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
