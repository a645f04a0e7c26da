/*
 * Shows a paged list of the member's service orders. onCreateView binds the views, sends the page
 * 1 request through getMsgData and then attaches the adapter to the shared beans list. Each
 * successful response appends parsed ServiceBean rows to beans and refreshes the adapter and the
 * empty notice. Reaching the fully shown last row asks for the next page, while isLoading blocks
 * new requests until the pending one answers.
 */
package com.calnevan.kangbei.fragment.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.ServiceAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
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

/**
 * 服务界面
 */
public class ServiceFragment extends Fragment {

    /**
     * Rows of every page loaded so far. Pages are only ever appended, and the list outlives the
     * fragment's view.
     */
    private List<ServiceBean> beans =new ArrayList<>();
    /**
     * Last page requested. It starts at 1 and is pre-incremented before each scroll-triggered
     * load, so the second request asks for page 2.
     */
    private int pageIndex=1;
    /**
     * Set when a request is sent and cleared in its success or failure callback. The scroll
     * listener skips paging while it is true.
     */
    private boolean isLoading;
    @InjectView(R.id.lv_msg)
    ListView mLvMsg;
    @InjectView(R.id.layout_notice_null)
    LinearLayout mLayoutNoticeNull;
    private ServiceAdapter mMsgAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        // Binding has to come before initView, which dereferences mLvMsg and mLayoutNoticeNull.
        ButterKnife.inject(this, view);
        initData();
        initView();
        return view;
    }

    private void initView() {
        ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(), beans);
        // Kept in a field so the response and scroll callbacks can refresh the same adapter.
        mMsgAdapter = serviceAdapter;
        mLvMsg.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();

        mLvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logcat.i(view+"/"+position+"/"+id);
            }
        });
        mLvMsg.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                //当滚动到最上面一条记录
                if(firstVisibleItem==0)
                {
                    // Row 0 counts as the top only when its child view sits flush with the list's
                    // top edge, not when it is merely partly visible.
                    View firstVisibleItemView = mLvMsg.getChildAt(0);
                    if(firstVisibleItemView != null && firstVisibleItemView.getTop()==0)
                    {

                        Logcat.i("##### 滚动到顶部 #####");

                    }
                }
                else if((firstVisibleItem+visibleItemCount)==totalItemCount)//当滚动到最后一行
                {
                    // Paging is only checked when row 0 is not the first visible row. Example:
                    // first visible 25, 5 visible, 30 total puts the last row on screen. Its
                    // bottom must also equal the list height, meaning it is fully shown, before
                    // the next page is requested.
                    View lastVisibleItemView = mLvMsg.getChildAt(mLvMsg.getChildCount()-1);

                    if(!isLoading && lastVisibleItemView != null && lastVisibleItemView.getBottom()==mLvMsg.getHeight())
                    {

                        Logcat.i("##### 滚动到底部 #####");
                        getMsgData(++pageIndex);
                        mMsgAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
        // beans can already hold rows when the view is rebuilt, since the field outlives the view.
        // Otherwise the empty notice shows until a response fills the list.
        if(beans.size()>0){
            mLayoutNoticeNull.setVisibility(View.GONE);
            mLvMsg.setVisibility(View.VISIBLE);
        }else {
            mLayoutNoticeNull.setVisibility(View.VISIBLE);
            mLvMsg.setVisibility(View.GONE);
        }

    }

    private void initData() {
        getMsgData(pageIndex);
    }

    private void getMsgData(int index) {
        Logcat.i("--------------------------------------a");
        isLoading = true;
        String MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String Token = SharedPreferencesUtil.getString(getActivity(), "token");
        final Map<String, String> map = new HashMap<String, String>();
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);
        map.put("PageSize", "30");
        map.put("OrderClassCode", "03");//服务：03
        map.put("PageNo", index + "");
        map.put("OrderStatus", "");

        final String json = new Gson().toJson(map);

        Logcat.e("json：" + json);

        String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/GetIntergerOrder";

        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Cleared before parsing, so a failed parse or a non-success message still lets
                // the next scroll request a page.
                isLoading = false;
                // The body is a JSON string literal wrapping the real JSON. Stripping every
                // backslash and then the first and last characters turns "{\"msg\":1}" into
                // {"msg":1}. Backslashes inside values are removed as well.
                String replace = responseBody.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                Logcat.e("返回码：" + statusCode);
                Logcat.i("提交的参数：" + json + "接口地址： " + "GetIntergerOrder " + "GetIntergerOrder" + "返回码：" + statusCode + "返回参数：" + replace);
                try {
                    JSONObject jason = new JSONObject(substring);
                    // Only a msg of 成功 (success) is treated as data. Any other message leaves the
                    // list untouched and does not call dismissProgress.
                    if (jason.getString("msg").equals("成功")) {
                        GlobalFunction.dismissProgress();
                        JSONArray data = jason.getJSONArray("data");
                        List<ServiceBean> list = new ArrayList<ServiceBean>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            ServiceBean bean = new ServiceBean();
                            bean.setSum(object.optString("D001_Sum"));
                            bean.setOrderNo(object.optString("D001_OrderNo"));
                            bean.setDepartmentName(object.optString(""));
                            bean.setOrderDat(object.optString("D001_OrderDate"));
                            bean.setOrderStatusCode(object.optString("D001_OrderStatusCode"));
                            bean.setRemark(object.optString("D001_Remark"));
                            bean.setDoctorID(object.optString("D001_Saler"));
                            bean.setIsAppraise(object.optString("D001_IsAppraise"));
                            bean.setDoctorName(object.optString("DoctorName"));
                            bean.setDepartmentName(object.optString("Department"));
                            list.add(bean);
                        }
                            beans.addAll(list);
                        // After onDestroyView, ButterKnife.reset has nulled the views. A late
                        // response still stores its rows in beans but skips the UI update.
                        if (mLvMsg == null) {
                            return;
                        }
                        mMsgAdapter.notifyDataSetChanged();
                        mLayoutNoticeNull.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
                        mLvMsg.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    // An exception thrown before addAll leaves beans unchanged for this page.
                    GlobalFunction.dismissProgress();
                    Log.e("ServiceFragment", "GetIntergerOrder response handling failed", e);
                }
            }


            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Resetting the flag lets the next scroll to the bottom send another request.
                isLoading = false;
                Log.e("nbacklog", "1");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
