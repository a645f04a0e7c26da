/*
 * Lists the member's orders with state code Success, ten per page, for the evaluation tab.
 * initView sets up the list, adapter and listeners and requests page 1. Load-more raises pagesize
 * and calls initData, whose callback appends the parsed orders to dataBeen and refreshes the
 * adapter. Both the catch block and onFailure set pagesize to one below the failed page, so the
 * next load-more asks for it again. Tapping a row opens the order details screen with the order,
 * its number, its sum and a store-type code taken from its class code.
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

/*
待评价的列表
 */
public class StayEvaluation extends Fragment {
    AllOrderBean allOrderBean;
    String ComID;
    //订单实体
    List<OrderStatu> BeanList;

    //订单列表
    LoadMoreListView mlistView;
    //订单item适配
    OrderAdapter mAdapter;
    //没订单的时候显示的
    TextView sizeNull;
    Context context;

    OrderStatu orderStatu = null;

    //会员编号
    String MemberCode = null;
    //token
    String Token = null;
    //订单状态
    String OrderStatusCode = null;

    //订单数组
    private List<AllOrderBean.DataBean> dataBeen;
    //分页
    private int pagesize = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.odetails_list_frgment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mlistView= (LoadMoreListView) view.findViewById(R.id.lv_odetails);
        sizeNull= (TextView) view.findViewById(R.id.tv_null);

        // The adapter is built on this list; responses append to it and then call
        // notifyDataSetChanged.
        dataBeen=new ArrayList<>();
        mAdapter=new OrderAdapter(getActivity(),dataBeen);
        mlistView.setAdapter(mAdapter);
        // Page 1 is requested before the listeners are set; results arrive later through the
        // callback.
        initData(pagesize);
        getOnClick();
    }





    //订单点击事件
    public void getOnClick() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到订单详情页
                AllOrderBean.DataBean dataBean=dataBeen.get(position);
                // The tapped position is used directly as an index into dataBeen.
                Intent intent = new Intent(getActivity(), OrderDeatils.class);
                intent.putExtra("OrderBean",dataBean);
                intent.putExtra("OrderNo", dataBean.getD001_OrderNo());

                // A code other than the six tested below adds no storeType extra.
                String d001_OrderClassCode = dataBean.getD001_OrderClassCode();
                //门店类型（00：网商门店  01：加盟门店  02：联营门店  04：直供门店 05：其他 06:加箱门店）
                if (d001_OrderClassCode.equals("00")){
                    //网商门店
                    intent.putExtra("storeType", "WS");
                }else if (d001_OrderClassCode.equals("01")){
                    //加盟
                    intent.putExtra("storeType", "JF");
                }else if (d001_OrderClassCode.equals("02")){
                    //联营
                    intent.putExtra("storeType", "LY");
                }else if (d001_OrderClassCode.equals("04")){
                    //直供
                    intent.putExtra("storeType", "ZG");
                }else if (d001_OrderClassCode.equals("05")){
                    //其他
                    intent.putExtra("storeType", "OT");
                }else if (d001_OrderClassCode.equals("06")){
                    //加箱
                    intent.putExtra("storeType", "JX");
                }

                intent.putExtra("Sum", dataBean.getD001_Sum());

                getActivity().startActivity(intent);

            }
        });
        mlistView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The counter moves before the request so both failure paths can set it back
                // relative to the page asked for.
                pagesize++;
                initData(pagesize);
            }
        });
    }






    private void initData(final int Pagesize) {
        MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        Token = SharedPreferencesUtil.getString(getActivity(), "token");
        myTest test = new myTest();
        test.setMemberCode(MemberCode);
        test.setToken(Token);
        test.setOrderClassCode("");
        // Only orders in the Success state are asked for; the empty class code leaves store type
        // unfiltered.
        test.setOrderStateCode("Success");
        test.setPageSize("10");
        // The page is sent as text, e.g. page 2 gives "2", covering orders 11 to 20 at 10 per
        // page.
        test.setPageNo(Pagesize + "");

        Gson gson = new Gson();
        String testInf = gson.toJson(test);

        HttpClient.postJson(NetWorkConstant.ORDRE_LIST, testInf, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // Below, backslashes and then the outer quote characters are removed, e.g.
                // "{\"a\":1}" becomes {"a":1}. The substring runs outside the try, so a body under
                // two characters throws.
                super.onSuccess(statusCode, response);

                //先去斜杠
                String res = response.replace("\\", "");
                //后去头尾双引号
                String res1 = res.substring(1, res.length() - 1);

                try {
                    //将Json数据抽出来，放到JsonBean中
                    allOrderBean = new AllOrderBean();
                    allOrderBean = JSON.parseObject(res1, AllOrderBean.class);

                    //判断没有订单的时候
                    if (allOrderBean.getData().size() == 0 && Pagesize==1) {
                        //订单为空时判断
                        sizeNull.setText("你暂时没有任何订单\n快去下单吧");
                        sizeNull.setVisibility(View.VISIBLE);
                        // The placeholder is used only for an empty first page; an empty later
                        // page goes to the else branch and appends nothing.
                        mlistView.setVisibility(View.INVISIBLE);
                    } else {
                        sizeNull.setVisibility(View.INVISIBLE);
                        mlistView.setVisibility(View.VISIBLE);
                        // Appends without clearing, so every page adds to the rows already shown.
                        dataBeen.addAll(allOrderBean.getData());
                        mAdapter.notifyDataSetChanged();
                        mlistView.setLoadCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Pagesize > 1) {
                        // pagesize is set from the failed page rather than decremented, e.g. a
                        // failed page 4 gives 3 whatever the counter held.
                        pagesize = Pagesize - 1;
                    }
                    mlistView.setLoadCompleted();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (dataBeen.isEmpty()) {
                    // Only the placeholder's visibility changes, and only while there are no rows;
                    // its text is left as it was.
                    sizeNull.setVisibility(View.VISIBLE);
                }
                if (Pagesize > 1) {
                    // The same rollback as in the catch block: a failed page 3 leaves pagesize at
                    // 2, so the next load-more requests 3 again.
                    pagesize = Pagesize - 1;
                }
                mlistView.setLoadCompleted();
            }
        });

    }
}
