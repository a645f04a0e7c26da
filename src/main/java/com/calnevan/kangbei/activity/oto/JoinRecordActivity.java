/*
 * Shows a member's join records as a list that grows as the user scrolls. onCreate injects the
 * views, wires the back button and the scroll listener, then initData posts a request for page 1
 * built from the member code and token in shared preferences. Each response is unwrapped, parsed
 * into JoinRecordBean rows and appended to the shared listBean; initData also creates the adapter.
 * When the list reaches its bottom, initDatas requests page count, guarded by the loading and
 * noMore flags. initDatas calls notifyDataSetChanged on the adapter that initData creates, so the
 * first page must have loaded before any later page arrives.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.JoinRecordAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.JoinRecordBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加盟记录
 */
public class JoinRecordActivity extends Activity {


    /**
     * The injected fields are package-private because the generated injector assigns them directly
     * from the same package.
     */
    @InjectView(R.id.lv_join_record)
    ListView mListView;

    JoinRecordAdapter adapater;

    @InjectView(R.id.rl_layout)
    RelativeLayout rl_layout;

    /**
     * Holds the rows of every page loaded so far; it is handed to the adapter, and later pages
     * append to it before notifying the adapter.
     */
    List<JoinRecordBean> listBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_record);
        // Injection must run before initView, which registers a listener on mListView.
        ButterKnife.inject(this);

        initView();
        initData();



    }


    private void initData() {
        String mid = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        // The request body carries Member, Token, pageIndex and pageSize; this first call always
        // asks for page 1 with 30 rows.
        Map map = new HashMap();
        map.put("Member", mid);
        map.put("Token", token);
        map.put("pageIndex", "1");
        map.put("pageSize", "30");

        final String json = new Gson().toJson(map);
        // 日志中不输出Token
        Map logMap = new HashMap(map);
        logMap.put("Token", "***");
        final String logJson = new Gson().toJson(logMap);
        Log.e("提交的参数： ", "" + logJson);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/JoinOrderList", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The body arrives as a quoted, escaped JSON string. Every backslash is removed,
                // then the first and last characters are cut off, e.g. "{\"msg\":…}" becomes
                // {"msg":…}.
                String replace = content.replace("\\", "");
                String tmp = replace.substring(1, replace.length() - 1);
                Logcat.i("提交的参数：" + logJson + "接口地址：https://203.0.113.10:8082/OrderCenterSvr.svc/JoinOrderList返回码：" + statusCode + "返回参数：" + tmp);
                try {
                    //成功获取数据
                    JSONObject jsonObject = new JSONObject(tmp);
                    String msg = jsonObject.getString("msg");
                    // When msg is anything other than the success text, neither view's visibility
                    // is changed and no rows are added.
                    if (msg.equals("成功")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // An empty data array shows the empty-state layout and hides the list;
                        // otherwise the list is shown.
                        if (array.length() == 0) {
                            rl_layout.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            rl_layout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                String member = obj.getString("Member");

                                String shopName = obj.getString("ShopName");

                                String payType = obj.getString("PayType");

                                String sum = obj.getString("sum");
                                String time = obj.getString("Time");
                                String status = obj.getString("AuditStatus");

                                JoinRecordBean bean = new JoinRecordBean(member, shopName, payType, sum, time,status);
                                listBean.add(bean);
                            }
                            Logcat.i("--1-----------" + listBean.size());
                            // A new adapter is built over listBean here, and later pages reuse it
                            // through notifyDataSetChanged.
                            adapater = new JoinRecordAdapter(JoinRecordActivity.this, listBean);
                            mListView.setAdapter(adapater);
                            adapater.notifyDataSetChanged();

                        }

                    }


                } catch (JSONException e) {
                    // If any field is missing or the body is not valid JSON, the empty-state
                    // layout is shown in place of the list and a parse-failure toast appears.
                    e.printStackTrace();
                    rl_layout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    Toast.makeText(JoinRecordActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    private void initView() {
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the bottom-reached case triggers loading; reaching the top just logs.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                    // 判断滚动到顶部或底部
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = mListView.getChildAt(0);
                        if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                            Logcat.i("##### 滚动到顶部 #####");

                        }
                    } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = mListView.getChildAt(mListView.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListView.getHeight()) {
                            Logcat.i("##### 滚动到底部 #####");
                            // loading blocks a second request while one is in flight, and noMore
                            // stops requests once the server has returned an empty page.
                            if (!loading && !noMore) {
                                loading = true;
                                initDatas(count);
                            }
                        }
                    }

            }
        });
    }

    /**
     * Same request and unwrapping as initData, but for the given page index, and it appends rows
     * to the existing list without changing which view is visible.
     */
    private void initDatas(int pageIndex) {
        String mid = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        Map map = new HashMap();
        map.put("Member", mid);
        map.put("Token", token);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "30");

        final String json = new Gson().toJson(map);
        // 日志中不输出Token
        Map logMap = new HashMap(map);
        logMap.put("Token", "***");
        final String logJson = new Gson().toJson(logMap);
        Log.e("提交的参数： ", "" + logJson);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/JoinOrderList", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String replace = content.replace("\\", "");
                String tmp = replace.substring(1, replace.length() - 1);
                Logcat.i("提交的参数：" + logJson + "接口地址：https://203.0.113.10:8082/OrderCenterSvr.svc/JoinOrderList返回码：" + statusCode + "返回参数：" + tmp);
                try {
                    //成功获取数据
                    JSONObject jsonObject = new JSONObject(tmp);
                    String msg = jsonObject.getString("msg");
                    if (msg.equals("成功")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // An empty page marks the end; the loop below then adds nothing.
                        if (array.length() == 0) {
                            noMore = true;
                        }
                        // Rows are first collected in a separate list, so a parse error partway
                        // through a page adds none of that page's rows to listBean.
                        List<JoinRecordBean> pageBeans = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                String member = obj.getString("Member");

                                String shopName = obj.getString("ShopName");

                                String payType = obj.getString("PayType");

                                String sum = obj.getString("sum");
                                String time = obj.getString("Time");
                                String status = obj.getString("AuditStatus");

                                JoinRecordBean bean = new JoinRecordBean(member, shopName, payType, sum, time,status);
                                pageBeans.add(bean);
                            }
                            listBean.addAll(pageBeans);
                            // The page number advances only after a page has parsed; after a parse
                            // error it stays the same, so the next bottom scroll asks for the same
                            // page again.
                            count++;
                            Logcat.i("----------2---" + listBean.size());
                            adapater.notifyDataSetChanged();


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(JoinRecordActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // Clearing the flag in finally re-enables loading whatever the outcome of the
                    // parse.
                    loading = false;
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure also clears the flag and leaves count unchanged, so scrolling
                // to the bottom again retries the same page.
                loading = false;
                Toast.makeText(JoinRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Next page to request. It starts at 2 because initData has already loaded page 1.
     */
    private int count = 2;
    private boolean loading = false;
    private boolean noMore = false;
}
