/*
 * Shows a two-tab screen: one page lists the member's service orders and the other lists the
 * counselors the member follows, each page a ListView inside a ViewPager tied to a TabLayout.
 * onCreate builds the pages through showView before starting the two list requests, because their
 * response handlers set adapters on listview and listview2, which showView assigns. Each request
 * posts the stored MemberCode and token as JSON, removes backslashes and the first and last
 * characters of the reply, and parses rows only when msg equals the success text. Tapping an order
 * posts a third request for the doctor's info, then either opens the payment screen for WaitPay
 * orders or hands the returned member code to connectRongYun.
 */
package com.calnevan.kangbei.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.Doctor.DoctorPaymentActivity;
import com.calnevan.kangbei.adapter.CollectDocterAdapter;
import com.calnevan.kangbei.adapter.ServiceAdapter;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.CollectDocterBean;
import com.calnevan.kangbei.model.ServiceBean;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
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

public class ServiceActivity extends CommonActivity implements View.OnClickListener {
    private TextView tv_main_title, tv_title;
    private LinearLayout btn_main_back;
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * mViewList and mTitleList are parallel: index 0 is the services page and its title, index 1
     * the counselor page, and MyPagerAdapter reads both by the same position.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private View myService, counselor;

    private ListView listview, listview2;
    private LayoutInflater mInflater;
    private ServiceAdapter serviceAdapter;
    /**
     * Order rows appended by GetMyService; the item click listener indexes this list by ListView
     * position, which matches because the ServiceAdapter is built from this same list.
     */
    private List<ServiceBean> been = new ArrayList<>();
    /**
     * Followed-doctor rows appended by GetMyCollection and shown through CollectDocterAdapter.
     */
    private List<CollectDocterBean> been2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tv_main_title.setText("我的服务");
        mInflater = LayoutInflater.from(this);
        btn_main_back.setOnClickListener(this);
        // showView must run before GetMyService and GetMyCollection, since their success handlers
        // call setAdapter on listview and listview2, which are only assigned inside showView.
        showView();
        GetMyService();
        GetMyCollection();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showView() {
        // Both pages are inflated once with no parent and kept for the screen's lifetime; the
        // pager attaches them only when instantiateItem adds them to its container.
        myService = mInflater.inflate(R.layout.yq_recycle_view, null);
        counselor = mInflater.inflate(R.layout.yq_recycle_view1, null);


        mViewList.add(myService);
        mViewList.add(counselor);

        mTitleList.add("我的服务");
        mTitleList.add("我关注的咨询师");


        //设置TabLayout的模式
        tabs.setTabMode(TabLayout.MODE_FIXED);


        //为TabLayout添加tab
        tabs.addTab(tabs.newTab().setText(mTitleList.get(0)));
        tabs.addTab(tabs.newTab().setText(mTitleList.get(1)));

        //填充ViewPager的数据适配器
        MyPagerAdapter adapter = new MyPagerAdapter(mViewList);
        viewpager.setAdapter(adapter);

        // With the support TabLayout, setupWithViewPager refills the tabs from the adapter's page
        // titles, so the labels shown come from mTitleList through getPageTitle.
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);

        // The two layouts use different list IDs: listview in the services page and listview1 in
        // the counselor page.
        listview = (ListView) myService.findViewById(R.id.listview);
        listview2 = (ListView) counselor.findViewById(R.id.listview1);


        // The status code picks the mode passed to initOnItemClick: for example, an order whose
        // status is WaitPay sends its D001_Saler value, "1" and its order number, while any other
        // status sends "2" with the same values.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logcat.i("position: " + position + "   getOrderNo : " + been.get(position).getOrderNo());
                Logcat.i("getOrderStatusCode : " + been.get(position).getOrderStatusCode());
                if (been.get(position).getOrderStatusCode().equals("WaitPay")) {
                    initOnItemClick(been.get(position).getDoctorID(), "1", been.get(position).getOrderNo());
                } else {
                    initOnItemClick(been.get(position).getDoctorID(), "2", been.get(position).getOrderNo());
                }
            }
        });
    }

    /**
     * Serves a fixed list of pre-built views; instantiateItem adds the existing view and returns
     * that same view as the page key, which is why isViewFromObject can compare by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;


        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }


        @Override
        public int getCount() {
            return mViewList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in mViewList so it can be added
            // again when its page comes back.
            container.removeView(mViewList.get(position));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's mTitleList, the same list used to fill the tabs in
            // showView.
            return mTitleList.get(position);
        }

    }

    //我的服务
    private void GetMyService() {
        // Every path of the response handler below, success, non-success, parse error and network
        // failure, dismisses this progress dialog.
        GlobalFunction.showProgress(ServiceActivity.this, "加载中...");
        Logcat.i("--------------------------------------a");
        String MemberCode = SharedPreferencesUtil.getString(ServiceActivity.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(ServiceActivity.this, "token");

        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("Token", token);
        // Only page 1 is requested with PageSize 30, OrderClassCode "03" and an empty OrderStatus;
        // no later page is fetched here.
        map.put("PageSize", "30");
        map.put("OrderClassCode", "03");
        map.put("PageNo", "1");
        map.put("OrderStatus", "");
        final Gson gson = new Gson();
        final String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.1:8082/OrderCenterSvr.svc/GetIntergerOrder", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The reply is handled as JSON wrapped in a string: for example a raw body
                // "{\"msg\":\"...\"}" in quotes becomes "{"msg":"..."}" after removing
                // backslashes, then dropping the first and last characters leaves the bare object.
                // Any backslash inside a value is removed as well.
                responseString = responseString.replace("\\", "");
                String body = responseString.substring(1, responseString.length() - 1);
                Logcat.e("返回码：" + statusCode);
                Logcat.i("接口地址： GetIntergerOrder GetIntergerOrder返回码：" + statusCode + "返回参数：" + responseString);
                try {
                    JSONObject object = new JSONObject(body);
                    // getString throws when msg is absent, which lands in the catch block and
                    // shows the load-failed toast.
                    if (object.getString("msg").equals("成功")) {
                        GlobalFunction.dismissProgress();
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            ServiceBean bean = new ServiceBean();
                            // optString returns an empty string for absent keys, so a row with
                            // missing fields is still added instead of aborting the loop.
                            bean.setSum(object1.optString("D001_Sum"));
                            bean.setOrderNo(object1.optString("D001_OrderNo"));
                            bean.setDepartmentName(object1.optString(""));
                            bean.setOrderDat(object1.optString("D001_OrderDate"));
                            bean.setOrderStatusCode(object1.optString("D001_OrderStatusCode"));
                            bean.setRemark(object1.optString("D001_Remark"));
                            // The D001_Saler value is stored as the doctor ID and later sent as
                            // DoctorID by initOnItemClick.
                            bean.setDoctorID(object1.optString("D001_Saler"));
                            bean.setIsAppraise(object1.optString("D001_IsAppraise"));
                            bean.setDoctorName(object1.optString("DoctorName"));
                            bean.setDepartmentName(object1.optString("Department"));
                            // Rows are appended without clearing been first, so each call adds to
                            // whatever the list already holds.
                            been.add(bean);
                        }
                        serviceAdapter = new ServiceAdapter(ServiceActivity.this, been);
                        listview.setAdapter(serviceAdapter);
                        serviceAdapter.notifyDataSetChanged();
                    } else {
                        GlobalFunction.dismissProgress();
                    }

                } catch (Exception e) {
                    GlobalFunction.dismissProgress();
                    Toast.makeText(ServiceActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Log.i("nbacklog", "1");
                GlobalFunction.dismissProgress();
            }

        });
    }

    //我的收藏
    private void GetMyCollection() {
        Logcat.i("--------------------------------------b");
        GlobalFunction.showProgress(ServiceActivity.this, "加载中...");
        String MemberCode = SharedPreferencesUtil.getString(ServiceActivity.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(ServiceActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("Token", token);
        map.put("PageSize", "30");
        map.put("OrderClassCode", "03");
        map.put("PageNo", "1");
        map.put("OrderStatus", "");
        final Gson gson = new Gson();
        final String json = gson.toJson(map);
        // Posts the same body as GetMyService, order fields included, to the followed-doctor
        // endpoint.
        HttpClient.postJson("https://203.0.113.1:8082/DoctorCenter.svc/GetFollowDoctorList", json, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                String body = responseString.substring(1, responseString.length() - 1);
                Logcat.i("接口地址：GetFollowDoctorList" + "返回码：" + statusCode + "返回参数：" + responseString);
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.getString("msg").equals("成功")) {
                        GlobalFunction.dismissProgress();
                        JSONArray array = object.getJSONArray("data");
                        // Each field is read with getString, so an item missing any key throws
                        // mid-loop; items parsed before it stay in been2, but no adapter is set
                        // because the exception skips the lines after the loop.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            CollectDocterBean bean = new CollectDocterBean();
                            bean.setDepartmentName(object1.getString("DepartmentName"));
                            bean.setName(object1.getString("Name"));
                            bean.setDoctorID(object1.getString("DoctorID"));
                            bean.setDoctorLevel(object1.getString("DoctorLevel"));
                            bean.setHeadpic(object1.getString("Headpic"));
                            been2.add(bean);
                        }
                        CollectDocterAdapter collectDocterAdapter = new CollectDocterAdapter(ServiceActivity.this, been2);
                        listview2.setAdapter(collectDocterAdapter);
                        collectDocterAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse error here only dismisses the progress dialog, with no toast.
                    GlobalFunction.dismissProgress();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                GlobalFunction.dismissProgress();
            }

        });
    }


    /**
     * Looks up the doctor's info by DoctorID and acts on each returned element: marks "1" opens
     * DoctorPaymentActivity, any other value calls connectRongYun. No progress dialog is shown,
     * and only MemberCode and DoctorID are sent, without the token.
     */
    public void initOnItemClick(final String doctorId, final String marks, final String OrderNo) {
        String MemberCode = SharedPreferencesUtil.getString(ServiceActivity.this, "MemberCode");
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("DoctorID", doctorId);
        final Gson gson = new Gson();
        final String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.1:8082/DoctorCenter.svc/getGroupDoctorInfo", json, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                // Same unwrapping as the list requests: backslashes removed, then the first and
                // last characters dropped.
                String body = responseString.substring(1, responseString.length() - 1);
                Logcat.i("提交的参数：" + json + "接口地址：" + "返回码：" + statusCode + "返回参数：" + responseString);
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.getString("msg").equals("成功")) {
                        JSONArray array = object.getJSONArray("data");
                        // The action runs once per element of data, so a reply with several
                        // entries starts several payment screens or connectRongYun calls.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object2 = array.getJSONObject(j);
                            if (marks.equals("1")) {
                                Intent intent = new Intent(ServiceActivity.this, DoctorPaymentActivity.class);
                                // The Saler extra comes from the reply's DoctorID, while OrderNo
                                // is the tapped order's number captured from the caller.
                                intent.putExtra("Saler", object2.optString("DoctorID"));
                                intent.putExtra("OrderNo", OrderNo);
                                startActivity(intent);
                            } else {
                                // Passes the MemberCode from the returned doctor record, not the
                                // member code read from shared preferences above.
                                connectRongYun(object2.optString("MemberCode"));
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(ServiceActivity.this, "加载失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only reaches the base handler; the user gets no toast here.
                super.onFailure(request, e);
            }

        });
    }
}
