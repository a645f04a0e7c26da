/*
 * Shows the signed-in member's orders in the WaitPay state as a paged list that grows as the user
 * scrolls. initView binds a shared list to the adapter and requests page 1. The scroll listener
 * advances pagesize and requests the next page, and onResume resets to page 1 and reloads. Each
 * request posts the member code, token, state and page number as JSON. The response handler
 * replaces or appends rows in dataBeen, switches between the list and the empty-state text, and
 * ends the loading indicator. Tapping a row opens the order detail screen with that order and its
 * store type.
 */
package com.calnevan.kangbei.fragment.orderState;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerview.LoadMoreListView;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.adapter.OrderAdapter;
import com.calnevan.kangbei.adapter.OrderStateAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AllOrderBean;
import com.calnevan.kangbei.model.OrderStatu;
import com.calnevan.kangbei.model.myTest;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 待付款订单列表的Fragment;
 */

public class StayPay extends Fragment {


    OrderStateAdapter mOrderAdapter;
    String MemberCode=null;
    String Token=null;
    String OrderStatusCode=null;
    /**
     * Page number of the most recent request, starting at 1. Load-more increments it, onResume
     * resets it, and a failed later page steps it back.
     */
    int pagesize=1;
    List<OrderStatu> BeanList;
    Context context;
    LoadMoreListView mlistView;
    TextView sizeNull;
    OrderAdapter mAdapter;
    /**
     * Backing rows for mAdapter. The click handler indexes it by list position, so it must stay
     * the same list instance the adapter was given.
     */
    List<AllOrderBean.DataBean> dataBeen;
    AllOrderBean allOrderBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.odetails_list_frgment, container, false);
        initView(view);
        return view;
    }
    private void initView(View view){
        mlistView= (LoadMoreListView) view.findViewById(R.id.lv_odetails);
        sizeNull= (TextView) view.findViewById(R.id.tv_null);
        dataBeen=new ArrayList<>();
        mAdapter=new OrderAdapter(getActivity(),dataBeen);
        mlistView.setAdapter(mAdapter);
        // Loads page 1 as soon as the view exists. onResume then requests page 1 again, and the
        // page-1 clear in the response handler makes that reload replace the rows instead of
        // appending a second copy.
        getData(pagesize);
        getOnClick();
    }
    //点击事件
    public void getOnClick(){
        //item的点击事件;
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到订单详情页
                AllOrderBean.DataBean bean=dataBeen.get(position);
                Intent intent=new Intent(getActivity(), OrderDeatils.class);
                intent.putExtra("OrderBean",bean);
                intent.putExtra("OrderNo",bean.getD001_OrderNo());
                String classcode=bean.getD001_OrderClassCode();
                // Maps the order class code to a two-letter storeType extra. A code not listed
                // here, such as 03, adds no storeType extra at all.
                if (classcode.equals("00")) {
                    intent.putExtra("storeType","WS");
                }else if (classcode.equals("01")) {
                    intent.putExtra("storeType","JF");
                }else if (classcode.equals("02")) {
                    intent.putExtra("storeType","LY");
                }else if (classcode.equals("04")) {
                    intent.putExtra("storeType","ZG");
                }else if (classcode.equals("05")) {
                    intent.putExtra("storeType","OT");
                }else if (classcode.equals("06")) {
                    intent.putExtra("storeType","JX");
                }
                intent.putExtra("Sum",bean.getD001_Sum());
                getActivity().startActivity(intent);
            }
        });
        //滑动加载更多;
        mlistView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                //上拉加载更多
                pagesize++;
                getData(pagesize);
            }
        });
    }

    public void getData(final int Pagesize){
        MemberCode= SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        Token=SharedPreferencesUtil.getString(getActivity(),"token");
        myTest mt=new myTest();
        mt.setMemberCode(MemberCode);
        mt.setToken(Token);
        mt.setOrderClassCode("");
        mt.setOrderStateCode("WaitPay");
        // Each page holds up to 10 orders, and the page number is sent as text, e.g. page 3 is
        // sent as the string 3.
        mt.setPageSize("10");
        mt.setPageNo("" + Pagesize);
        Gson gson=new Gson();
        final String json=gson.toJson(mt);
        System.out.println("获取全部订单的提交参数："+json);
        HttpClient.postJson(NetWorkConstant.ORDRE_LIST,json,new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Strips every backslash and then the first and last characters. This turns a
                // response that is a quoted, escaped JSON string into object text that fastjson
                // can parse, e.g. the quoted text "{\"Data\":[]}" becomes {"Data":[]}.
                String resp=response.replace("\\","");
                String responsestr=resp.substring(1,resp.length()-1);
                // Parse errors or a missing Data list are printed and the loading state is ended;
                // the views are otherwise left as they were.
                try {
                    allOrderBean=new AllOrderBean();
                    allOrderBean= JSON.parseObject(responsestr,AllOrderBean.class);

                    // Only an empty first page shows the no-orders message. An empty later page
                    // takes the else branch, appends nothing and just ends the loading state.
                    if (allOrderBean.getData().size()==0&&Pagesize==1){
                        sizeNull.setText("你暂时没有任何订单\n快去下单吧");
                        sizeNull.setVisibility(View.VISIBLE);
                        mlistView.setVisibility(View.INVISIBLE);
                    }else {
                        // A first-page response replaces the existing rows, which is how the
                        // onResume reload refreshes the list instead of adding to it.
                        if (dataBeen.size()!=0&&Pagesize==1){
                            dataBeen.clear();
                        }
                        sizeNull.setVisibility(View.INVISIBLE);
                        mlistView.setVisibility(View.VISIBLE);
                        dataBeen.addAll(allOrderBean.getData());
                        mAdapter.notifyDataSetChanged();
                        mlistView.setLoadCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mlistView.setLoadCompleted();
                }
            }
            @Override
            public void onFailure(Request request, IOException IOexception) {
                super.onFailure(request, IOexception);
                // On network failure with no orders loaded, the empty-state view is shown with
                // whatever text it last held, and the list's visibility is left unchanged.
                if (dataBeen.isEmpty()) {
                    sizeNull.setVisibility(View.VISIBLE);
                }
                // Rolls the counter back so the next scroll retries the failed page, e.g. a failed
                // page 3 leaves pagesize at 2. The equality check skips the rollback when pagesize
                // has moved since the request, such as after onResume reset it to 1.
                if (Pagesize>1&&pagesize==Pagesize) {
                    pagesize--;
                }
                mlistView.setLoadCompleted();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment restarts paging from page 1, so the list is rebuilt from the
        // current unpaid orders.
        pagesize=1;
        getData(pagesize);
    }
}
