/*
 * Fetches a seller's orders with status "Success" and lists them through a SellerOrderAdapter in
 * "StayEvaluation" mode. onCreateView starts a myThread on a new thread and then binds the views
 * in initView. That thread reads the seller code and token, posts the order-list request, and its
 * handler parses the orders into listSOrder. The parsed result is applied on the UI thread: the
 * adapter is installed when orders exist, and otherwise the empty message is shown. A failed
 * request only sets the message text, posted through the text view.
 */
package com.calnevan.kangbei.fragment.sellerOrderState;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.SellerOrderAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.SellerOrderBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SellerStayEvaluationOrder extends Fragment {

    private ListView mListView;
    private TextView tvOrderNull;
    private SellerOrderAdapter mAdapter;
    /**
     * Reassigned to a new list on every successful response; the adapter built in the handler
     * wraps this list.
     */
    private List<SellerOrderBean> listSOrder;

    private String Token;
    private String MemberCode;

    /**
     * Mode string passed to SellerOrderAdapter for this tab.
     */
    private String MakeActivty = "StayEvaluation";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.odetails_list_frgment, container, false);
        // The worker thread starts before initView runs. The response code touches mListView and
        // tvOrderNull, so it depends on initView having finished by the time a response is
        // handled.
        new Thread(new myThread()).start();
        initView(view);
        return view;
    }


    /**
     * Builds 15 local sample orders, all with status "Piad". For i = 4, the sum is "1004" and the
     * pay price is "14".
     */
    private void initDtat() {

        listSOrder = new ArrayList<>();
        for (int i = 0; i < 15; i++) {

            listSOrder.add(new SellerOrderBean("J45668212547894351689" + i, "Piad", "100" + i, "1" + i, "http://supply.example/Upload/Thumbnail/120-120/f57c757e-5718-4ab1-9c55-1c2aff77964b.jpg", System.currentTimeMillis() / 1000 + "", "店铺名称" + i, ""));
        }

    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_odetails);
        tvOrderNull = (TextView)view.findViewById(R.id.tv_null);
        getOnClick();
    }

    /**
     * Called from initView and again after each adapter is installed; setOnItemClickListener
     * replaces the earlier listener each time.
     */
    public void getOnClick() {
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int newPosition;
                // Converts the adapter position to a visible child index. With last visible
                // position 12, 5 children and a tap on position 10, the result is 5 - 1 - (12 -
                // 10) = 2, the third row shown.
                if (mListView.getLastVisiblePosition() >= mListView.getChildCount()) {
                    newPosition = mListView.getChildCount() - 1 - (mListView
                            .getLastVisiblePosition() - position);
                } else {
                    newPosition = position;
                }

                View itemView = mListView.getChildAt(newPosition);
                // The tap only shows a fixed toast.
                ToastUtil.showToast("不要急嘛");

            }
        });
    }

    /**
     * Builds the request body and sends it; the code runs on the thread started in onCreateView,
     * not on the UI thread.
     */
    public class myThread implements Runnable {
        @Override
        public void run() {

            MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
            Token = SharedPreferencesUtil.getString(getActivity(), "token");
            Map<String, Object> parMas = new HashMap<String, Object>();
            parMas.put("Saler", MemberCode);
            parMas.put("Token", Token);
            parMas.put("BargainTimeBegin", "");
            // Filters the list to orders with status "Success", unlike the all-orders tab, which
            // sends an empty code.
            parMas.put("OrderStatusCode", "Success");
            parMas.put("OrderNo", "");
            // Requests only the first page of up to 30 orders.
            parMas.put("PageIndex", "1");
            parMas.put("PageSize", "30");
            String json = new Gson().toJson(parMas);

            HttpClient.postJson(NetWorkConstant.SalerOrderOrderList, json, new HttpResponseHandler() {
                @Override
                public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    // The body arrives as an escaped, quoted JSON string: unescape it and drop the outer quotes
                    String str = responseString.replace("\\", "");
                    // Keeps the text between the first and last characters. A response shorter
                    // than two characters makes substring throw an exception that the
                    // JSONException catch does not cover.
                    String json = str.substring(1, str.length() - 1);
                    JSONObject mJsonObject;

                    try {
                        mJsonObject = new JSONObject(json);
                        // Replaced before parsing, so a JSONException midway leaves a partial
                        // list, and the UI is not refreshed.
                        listSOrder = new ArrayList<>();
                        JSONArray mArray = mJsonObject.getJSONArray("data");
                        Response res= JSON.parseObject(json, Response.class);
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mJsonObject1 = mArray.getJSONObject(i);
                            SellerOrderBean orderBean = new SellerOrderBean();
                            // optString gives an empty string for absent keys, so missing scalar
                            // fields still produce a bean.
                            orderBean.setOrderNo(mJsonObject1.optString("OrderNo"));
                            orderBean.setOrderStatusCode(mJsonObject1.optString("OrderStatusCode"));
                            orderBean.setSumPrice(mJsonObject1.optString("Sum"));
                            orderBean.setPayPrice(mJsonObject1.optString("Real"));
                            orderBean.setSellerName(mJsonObject1.optString("ShopOwner"));
                            orderBean.setAppraise(mJsonObject1.optString("C003_ServiceScore"));
                            // A missing "orderDet" array throws here and stops parsing of the
                            // whole response.
                            JSONArray mArray2 = mJsonObject1.getJSONArray("orderDet");
                            for (int j = 0; j < mArray2.length(); j++) {

                                JSONObject mJsonObject2 = mArray2.getJSONObject(j);

                                // Later details overwrite earlier ones, so only the last item's
                                // picture is kept; with no details, ComPic is never set.
                                orderBean.setComPic(mJsonObject2.optString("ComPic"));

                            }
                            listSOrder.add(orderBean);

                        }
                        // getActivity returns null after the fragment detaches, and the fetched
                        // orders are discarded.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Shows the list when any orders were parsed; otherwise the empty
                                // message is shown.
                                if ( listSOrder.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    mAdapter = new SellerOrderAdapter(activity, listSOrder, MakeActivty);
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();

                                    getOnClick();


                                } else {
                                    // Already on the UI thread, so this nested runOnUiThread runs
                                    // its block at once.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvOrderNull.setVisibility(View.VISIBLE);
                                            tvOrderNull.setText("你还没有相关订单哦");
                                        }
                                    });
                                }
                            }

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);

                    // This runs on the network thread, so the text is set on the UI thread. The
                    // view's visibility is left as it was.
                    tvOrderNull.post(new Runnable() {
                        @Override
                        public void run() {
                            tvOrderNull.setText("你还没有相关订单哦");
                            tvOrderNull.findViewById(0);
                        }
                    });
                }
            });
        }
    }
}
