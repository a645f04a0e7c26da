/*
 * Shows the user's consultation orders as a list that loads ten at a time from the order service.
 * initUI wires views and listeners, then initData attaches the adapter, requests page 1 and sets
 * the item click handler. Each successful page is parsed into DoctorItemBean rows and appended to
 * list, which backs the adapter and is never cleared by this class. Scrolling to the last row
 * while idle requests the next page, and onActivityResult requests the current page again.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.ImageTextAdapter;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DoctorItemBean;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextConsultActivity extends CommonActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private ListView mListView;
    private LinearLayout btn_main_back;
    private ImageTextAdapter mImageTextAdapter;
    private TextView tv_title, tv_null;
    /**
     * Page number of the latest request, starting at 1; only the scroll handler raises it.
     */
    private int pageindex = 1;
    /**
     * Collects rows from every page fetched, and ListView positions index straight into it on item
     * click.
     */
    private List<DoctorItemBean> list = new ArrayList<DoctorItemBean>();
    private String MemberCode;
    private String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_activity);
        initUI();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // These extras are stored in fields, but getDate reads its credentials from
        // SharedPreferences.
        Token = intent.getStringExtra("Token");
        MemberCode = intent.getStringExtra("MemberCode");
        mImageTextAdapter = new ImageTextAdapter(this);
        mListView.setAdapter(mImageTextAdapter);
        getDate(pageindex);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorItemBean doctorItemBean = list.get(position);
                // Only orders whose state is "Conduct" or "Success" respond to a tap; other orders
                // do nothing.
                if (doctorItemBean.getState().equals("Conduct") || doctorItemBean.getState().equals("Success")) {
                    DoctorRespBean doctorRespBean = new DoctorRespBean();
                    // getMemberCode holds the Name value here. getDate calls setMemberCode first
                    // with D001_Buyer and then with Name, so the second value replaces the first.
                    doctorRespBean.Name = doctorItemBean.getMemberCode();
                    doctorRespBean.MemberCode = doctorItemBean.getMemberCodeS();
                    doctorRespBean.DoctorItemBean = doctorItemBean;
                    GlobalFunction.printTextByTag(doctorRespBean.Name + ":" + doctorRespBean.MemberCode);
                    Logcat.i("====" + doctorRespBean.Name + ":" + doctorRespBean.MemberCode);
                    // The tapped order is published through the static
                    // DoctorRespBean.doctorRespBean before connectRongYun is called with the
                    // counterpart's member code, the same pair of steps httpPay takes after a
                    // consultation payment.
                    DoctorRespBean.doctorRespBean = doctorRespBean;
                    connectRongYun(doctorItemBean.getMemberCodeS());

                }
            }
        });
    }

    /**
     * 获取数据；
     *
     * @param pageNo
     */
    private void getDate(int pageNo) {
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/GetCounselOrder";
        Map<String, String> signMap = new HashMap<>();
        String pageNo2 = pageNo + "";
        signMap.put("MemberCode", MemberCode);
        signMap.put("Token", token);
        signMap.put("OrderClassCode", "03");
        signMap.put("OrderStatus", "");
        signMap.put("PageSize", "10");
        // PageSize stays at 10 while PageNo varies, so each call asks for one block of ten.
        signMap.put("PageNo", pageNo2);
        final String json = new Gson().toJson(signMap);
        // Copy for logging without the token
        signMap.remove("Token");
        final String logJson = new Gson().toJson(signMap);
        Logcat.i("提交的参数：" + logJson);
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String replace = responseString.replace("\\", "");
                // The body is unwrapped as in the payment screen: backslashes are removed, then
                // the outer quote characters are dropped. The log below prints replace, which
                // still carries those quotes.
                String cleanedStr = replace.substring(1, replace.length() - 1);
                Logcat.i("提交的参数：" + logJson + "接口地址：" + url + "返回码：" + statusCode + "返回参数：" + replace);
                GlobalFunction.printTextByTag(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(cleanedStr);
                    if (jsonObject.optString("msg").equals("成功")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Each element of data becomes one row appended to list. An empty array on
                        // a later page adds nothing and leaves earlier rows in place.
                        for (int i = 0; i < array.length(); i++) {
                            DoctorItemBean doctorItemBean = new DoctorItemBean();
                            JSONObject obj = array.getJSONObject(i);
                            String Sum = obj.optString("Sum");
                            String D001_Buyer = obj.optString("D001_Buyer");
                            String OrderDate = obj.optString("OrderDate");
                            String Name = obj.optString("Name");
                            String MemberCodeS = obj.optString("MemberCode");
                            String Imagurl = obj.optString("Imagurl");
                            String OrderStatusCode = obj.optString("OrderStatusCode");
                            String OrderNo = obj.optString("OrderNo");
                            doctorItemBean.setMemberCode(D001_Buyer);
                            doctorItemBean.setTime(OrderDate);
                            doctorItemBean.setMemberCodeS(MemberCodeS);
                            doctorItemBean.setImageuri(Imagurl);
                            doctorItemBean.setState(OrderStatusCode);
                            doctorItemBean.setMemberCode(Name);
                            doctorItemBean.setMoney(Sum);
                            doctorItemBean.setOrderNo(OrderNo);
                            list.add(doctorItemBean);
                        }
                        // The empty notice appears only when no page has produced any row; once it
                        // is shown, nothing here makes the list visible again.
                        if (list.isEmpty()) {
                            tv_null.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        mImageTextAdapter.setBean(list);
                        mImageTextAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据解析出错");
                    if (list.isEmpty()) {
                        tv_null.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException arg1) {
                super.onFailure(request, arg1);
                // Failure shows a toast and falls back to the empty notice only when nothing has
                // been loaded yet.
                ToastUtil.showToast("网络出错，请检查网络设置");
                if (list.isEmpty()) {
                    tv_null.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Must run before initData, which sets the adapter and item listener on the mListView found
     * here.
     */
    private void initUI() {
        mListView = (ListView) findViewById(R.id.lv_imagtext);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.iv_titlie);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mListView.setOnScrollListener(this);
        btn_main_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result fetches the current page again, and its rows are appended to those
        // already loaded.
        getDate(pageindex);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // This fires only when scrolling stops with the last row visible. With 10 rows
                // loaded, a last visible position of 9 equals getCount() - 1, so pageindex goes
                // from 1 to 2 and page 2 is requested.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    pageindex++;
                    getDate(pageindex);
                }
                break;
        }

    }

}
