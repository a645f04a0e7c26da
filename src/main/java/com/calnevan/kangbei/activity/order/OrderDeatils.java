/*
 * Shows one shop order's details and lets the user act on it, in one of two modes picked in
 * onCreate. When opened from the payment page, or without a serialized order bean, it fetches the
 * order by number from the server and fills the views in setDetail. In the payment flow it then
 * asks for a discount and the final order amount to show the total. Otherwise the passed order
 * bean fills the list and status buttons at once, while the consignee and detail requests run
 * alongside. Each server reply is unwrapped the same way, and the status buttons lead to payment,
 * cancellation or receipt confirmation.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.OneListView;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.ProductCommentActivity;
import com.calnevan.kangbei.activity.pokemon.PokemonShopCarActivity;
import com.calnevan.kangbei.adapter.OrderDatilsAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AllOrderBean;
import com.calnevan.kangbei.model.ConsigneeBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.OrderDEbean;
import com.calnevan.kangbei.model.OrderDatilBean;
import com.calnevan.kangbei.model.OrderDatilsBean;
import com.calnevan.kangbei.model.OrderDetailResponse;
import com.calnevan.kangbei.model.OrderDetailResponseBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.DBUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 订单详情
 *
 */
public class OrderDeatils extends Activity implements View.OnClickListener {
    /**
     * Discount amount text from the last successful GetDisCountMoney reply. It stays empty until
     * then, and the buy-again click adds AffirmPrice only when it is non-empty.
     */
    String data = "";
    private TextView tv_orderState;
    private TextView zhifu_time;
    private TextView xiadan_time;
    private OrderDEbean.DataBean dataByAfterPay;
    private TextView tv_chengyun;
    private TextView tv_wuliudanhao;
    private TextView tv_peisong_day;
    private TextView tv_yunfei;
    /**
     * Last order detail parsed in GetOrderDetailByAfterPay, and null until that reply arrives. It
     * is assigned before setDetail computes price, so price can rise above zero only after this is
     * set.
     */
    private OrderDetailResponse response;

    /**
     * Order passed as the serializable OrderBean extra. Only the second onCreate path sets it,
     * while getData, getConsignee, OrderConfirm, cancleOrder and the comment jump all read it.
     */
    private AllOrderBean.DataBean dataBean;
    /**
     * Sum of each line's buy price, computed in setDetail. It decides whether the buy-again click
     * passes the postage and the combined price.
     */
    private double price=0;
    private String Name;
    private String Mobile;
    private String Address;
    private String MemberCode;
    private String Token;
    private DBUtils dbUtils;

    private Dialog dialog;
    OneListView mListView;
    TextView tv_address, tv_Mobile, tv_orderNo, tv_name, tv_pay;
    Button btn_again, btn_logistices;
    String id;
    List<OrderDatilsBean> mBeanList;
    Intent intent;
    private double sumPrice;
    private String setPrice;

    /**
     * Static handler that turns message codes into toasts: 0 is success, -1 failure, -2 cancelled,
     * and 800 asks to retry. Any other code is ignored. Returning false lets the Handler's own
     * handleMessage still run.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 800:
                    ToastUtil.showToast("请重新操作、谢谢");
                    break;
                case 0:
                    ToastUtil.showToast("支付成功");
                    break;
                case -1:
                    ToastUtil.showToast("支付失败");
                    break;
                case -2:
                    ToastUtil.showToast("取消支付");
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdatils);
        // The launching intent is kept in a field because setDetail and the callbacks read extras
        // such as OrderNo and storeType from it.
        intent = getIntent();
        dbUtils = new DBUtils(this);
        initView();
        initData();
        // Post-payment mode is taken when coming from the payment page or when no order bean was
        // passed. Everything shown then comes from the server lookup by the OrderNo extra.
        if ("orderPay".equals(getIntent().getStringExtra("fromPage")) || !intent.hasExtra("OrderBean")) {
            MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
            Token = SharedPreferencesUtil.getString(this, "token");
            // An empty order date is sent here, while the bean path sends the bean's own date.
            GetOrderDetailByAfterPay(intent.getStringExtra("OrderNo"),MemberCode,Token,"");
            btn_again.setText("再次购买");
            btn_logistices.setVisibility(View.GONE);
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Example: line prices 120 and 200 give price 320, so postage "10" and
                    // discount data "310" give Yunfei "10" and AffirmPrice "320.0". Below 300, the
                    // payment page gets Yunfei "0" and no AffirmPrice.
                    if (price >= 300) {
                        intent.putExtra("Yunfei", response.getOrderPostage());
                        if (!data.isEmpty()) {
                            intent.putExtra("AffirmPrice", "" + (Double.parseDouble(response.getOrderPostage()) + Double.parseDouble(data)));
                        }
                    } else {
                        intent.putExtra("Yunfei", "0");
                    }
                    // OrderDeatils.this.intent is the activity's launching intent. The new intent
                    // built in this listener shadows the field name.
                    intent.putExtra("orderNo", OrderDeatils.this.intent.getStringExtra("OrderNo"));
                    intent.putExtra("StoreType", getIntent().getStringExtra("storeType"));
                    intent.setClass(OrderDeatils.this, KBOrderPayActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // In bean mode, contact details are read from saved preferences, but only
            // getConsignee's reply writes to the name, address and phone views.
            MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
            Token = SharedPreferencesUtil.getString(this, "token");
            Name = SharedPreferencesUtil.getString(this, "addressName");
            Mobile = SharedPreferencesUtil.getString(this, "addressPhone");
            Address = SharedPreferencesUtil.getString(this, "address3");
            dataBean = (AllOrderBean.DataBean) intent.getSerializableExtra("OrderBean");
            // getData fills the list and buttons from the bean at once. The two requests then
            // overwrite views when their replies arrive, in whatever order they come.
            getData();
            getConsignee();
            GetOrderDetailByAfterPay(dataBean.getD001_OrderNo(), MemberCode, Token,dataBean.getD001_OrderDate());
        }
    }

    /**
     * Asks the order center for the amount due on this order. When the reply's msg is 成功, its data
     * is shown as the total, replacing what GetDisCountMoney showed.
     */
    private void httpGetOrderPrice(String orderNo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OrderNo", orderNo);
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        String param = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/GetOrderMoney", param, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String response) {
                // Unwraps the reply by removing every backslash and then dropping the first and
                // last characters, which leaves the inner JSON object. A reply shorter than two
                // characters makes substring throw.
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Log.i("queen", "top----3------" + response.toString());
                JSONObject result = null;
                try {
                    result = new JSONObject(response);
                    if (result.optString("msg").equals("成功")) {
                        // This local data shadows the field of the same name, so the discount
                        // value kept for the buy-again click is not changed here.
                        String data = result.optString("data");
                        tv_pay.setText("\u00A5" + data);
                    }
                } catch (Exception e) {
                    if (result != null) {
                        ToastUtil.showToast(result.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
            }
        });
    }

    private void setDetail(OrderDetailResponse response) {
        // Reset before summing so that a repeated reply does not add onto the previous total. Each
        // line's buy price is added once, with no quantity factor: prices 120 and 200 give 320.
        price=0;
        for (OrderDetailResponseBean responseBean : response.getOrderDetailList()) {
            price=price+(responseBean.getD002_BuyPrice());
        }
        // Postage is shown as the raw server string after the yuan sign.
        tv_yunfei.setText("\u00A5" + response.getOrderPostage());
        // The order number comes from the OrderNo extra. If that extra is absent, the number
        // getData wrote is replaced by empty text.
        tv_orderNo.setText(intent.getStringExtra("OrderNo"));
        // Only the first delivery record is shown. A null or empty list shows placeholder text,
        // and a null field in the record shows as empty.
        if (response.getOrderDeliveryList() == null || response.getOrderDeliveryList().isEmpty()) {
            tv_chengyun.setText("承运单位：暂无信息");
            tv_wuliudanhao.setText("物流单号：暂无信息");
            tv_peisong_day.setText("配送日期：工作日、双休与假日均可送货");
        } else {
            tv_chengyun.setText("承运单位：:" + (response.getOrderDeliveryList().get(0).getD007_CompanyName() == null ? "" : response.getOrderDeliveryList().get(0).getD007_CompanyName()));
            tv_wuliudanhao.setText("物流单号：" + (response.getOrderDeliveryList().get(0).getD007_TransportNo() == null ? "" : response.getOrderDeliveryList().get(0).getD007_TransportNo()));
            tv_peisong_day.setText("配送日期：" + (response.getOrderDeliveryList().get(0).getD007_Optime() == null ? "" : response.getOrderDeliveryList().get(0).getD007_Optime()));
        }
        // Reads the first detail line, so an empty detail list throws here.
        xiadan_time.setText("下单时间 :" + response.getOrderDetailList().get(0).getD002_OrderDate());
        zhifu_time.setText("支付时间 :" + (response.getBargainTime()));
        tv_address.setText(response.getOrderAdress());
        tv_Mobile.setText(response.getPhone());
        tv_name.setText(response.getName());
        tv_orderState.setText(response.getOrderStatus());

        // Copies each server line into the bean type the adapter takes. Only the picture, title,
        // quantity, price and points are carried over.
        List<AllOrderBean.DataBean.OrderDetailBean> list = new ArrayList<>(response.getOrderDetailList().size());
        for (int i = 0; i < response.getOrderDetailList().size(); i++) {
            AllOrderBean.DataBean.OrderDetailBean bean = new AllOrderBean.DataBean.OrderDetailBean();
            bean.setD002_ComPicUrl(response.getOrderDetailList().get(i).getD002_ComPicUrl());
            bean.setD002_ComTitle(response.getOrderDetailList().get(i).getD002_ComTitle());
            bean.setD002_Quantity(response.getOrderDetailList().get(i).getD002_Quantity());
            bean.setD002_BuyPrice(response.getOrderDetailList().get(i).getD002_BuyPrice());
            bean.setD002_BuyPoints(response.getOrderDetailList().get(i).getD002_BuyPoints());
            list.add(i, bean);
        }
        // Adapter mode 1 is used for the JF store type and 0 for every other type, the same choice
        // getData makes.
        if ("JF".equals(getIntent().getStringExtra("storeType"))) {
            OrderDatilsAdapter adapter = new OrderDatilsAdapter(this, list, 1);
            mListView.setAdapter(adapter);
        } else {
            OrderDatilsAdapter adapter = new OrderDatilsAdapter(this, list, 0);
            mListView.setAdapter(adapter);
        }

    }

    /**
     * Asks the member center for the discount on the given sum and store type. The request is
     * asynchronous, and the method returns the empty string at once. The result reaches the screen
     * only through the callback, which stores it in data, shows a total, then asks
     * httpGetOrderPrice for the final amount.
     */
    private String GetDisCountMoney(String sum, String mallType) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("MemberCode", MemberCode);
        stringStringHashMap.put("Token", Token);
        stringStringHashMap.put("Sum", sum);
        stringStringHashMap.put("type", mallType);
        Log.e("orderDetail---sum", sum);
        final String json = new Gson().toJson(stringStringHashMap);
        Log.e("orderDetail---sum", sum);
        Log.e("orderDetail---mallType", "" + mallType);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetDisCountMoney", json, new HttpResponseHandler() {

            @Override
            public void onFailure(Request request, IOException exception) {
            }

            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String response) {
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Logcat.i("地址:https://203.0.113.10:8082/MemberCenterSvr.svc/GetDisCountMoney" + "返回码:" + arg0
                        + "返回参数:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when msg or data is missing, and that
                    // exception is only logged.
                    if (jsonObject.getString("msg").equals("成功")) {
                        data = jsonObject.getString("data");
                        // Reads the detail that was stored before this request was made. Example:
                        // postage "10" and data "90.5" show ¥100.5.
                        Double aDouble = Double.parseDouble(OrderDeatils.this.response.getOrderPostage());
                        double data1 = Double.parseDouble(data);
                        Double aDouble1 = aDouble + data1;
                        // Gift-bag orders show the sum that was passed in instead. ZG orders then
                        // override either value with the Vprice extra.
                        if ("libao".equals(getIntent().getStringExtra("storeType"))) {//礼包
                            tv_pay.setText("\u00A5" + sum);
                        } else {
                            tv_pay.setText("\u00A5" + aDouble1);
                        }
                        if ("ZG".equals(getIntent().getStringExtra("storeType"))) {
                            tv_pay.setText("\u00A5" + getIntent().getStringExtra("Vprice"));
                        }

                        // Runs only after a successful discount reply. If GetOrderMoney succeeds,
                        // its amount replaces the total shown just above.
                        httpGetOrderPrice(intent.getStringExtra("OrderNo"));
                    } else {
                        // A non-success msg only shows a toast, and the total keeps whatever was
                        // shown before.
                        ToastUtil.showToast("计算折扣中");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    /**
     * Loads the server's view of an order by number. Success is status "1": the inner data string
     * is parsed again as the order detail, kept in response and drawn by setDetail. Any other
     * status leaves the screen unchanged.
     */
    private void GetOrderDetailByAfterPay(String OrderNo, String MemberCode, String Token,String Orderdate) {
        Map<String, String> map = new HashMap<>();
        map.put("OrderNo", OrderNo);
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);
        map.put("OrderDate", Orderdate);
        String param = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.OrderDetailList, param, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String response) {
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Log.i("queenDetail", "GetOrderDetailByAfterPay----------" + response.toString());
                Response response1 = JSON.parseObject(response, Response.class);
                if (response1.getStatus().equals("1")) {
                    OrderDetailResponse response2 = JSON.parseObject(response1.getData(), OrderDetailResponse.class);
                    OrderDeatils.this.response = response2;
                    setDetail(response2);

                    // The payment total is recalculated only in the post-payment flow. JF orders
                    // show ¥ 0.0, and other store types send the summed price for discounting.
                    if ("orderPay".equals(getIntent().getStringExtra("fromPage"))) {
                        if ("JF".equals(getIntent().getStringExtra("storeType"))) {
                            tv_pay.setText("\u00A5 0.0");
                        } else {
                            GetDisCountMoney(String.valueOf(price), getIntent().getStringExtra("storeType"));
                        }


                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
            }
        });
    }

    private void initData() {

    }

    /**
     * Binds all views and the back button. Name, Address and Mobile are still null when onCreate
     * calls this, so the three contact views start empty until a reply fills them.
     */
    private void initView() {
        xiadan_time = (TextView) findViewById(R.id.xiadan_time);
        zhifu_time = (TextView) findViewById(R.id.zhifu_time);
        tv_yunfei = (TextView) findViewById(R.id.yunfei);
        tv_chengyun = (TextView) findViewById(R.id.chengyun);
        tv_wuliudanhao = (TextView) findViewById(R.id.wuliudanhao);
        tv_peisong_day = (TextView) findViewById(R.id.peisong_day);
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        mListView = (OneListView) findViewById(R.id.lv);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNum);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        tv_name = (TextView) findViewById(R.id.tv_affirm_receive);
        tv_orderState = (TextView) findViewById(R.id.tv_orderState);
        btn_again = (Button) findViewById(R.id.btn_again);
        btn_logistices = (Button) findViewById(R.id.btn_logistices);
        tv_name.setText(Name);
        tv_address.setText(Address);
        tv_Mobile.setText(Mobile);
    }

    /**
     * Back-button routing depends on the getMakes extra. "www" opens MainActivity on tab F3, and
     * "jm" and "ev" open PokemonShopCarActivity with that type; each does so only when isDetail is
     * absent, then finishes. With no getMakes the default back runs, and any other value, or a set
     * isDetail, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                String getMakes = getIntent().getStringExtra("getMakes");
                // getExtras returns null when the intent carries no extras at all, which would
                // make the next line throw.
                Bundle bundle1 = getIntent().getExtras();
                String isDetail = bundle1.getString("isDetail");
                if (getMakes != null) {
                    if ("www".equals(getMakes)) {
                        if (isDetail == null) {

                            Intent intent1 = new Intent(this, MainActivity.class);
                            intent1.putExtra("fragid", "F3");
                            startActivity(intent1);
                            finish();
                        }

                    } else if ("jm".equals(getMakes)) {

                        if (isDetail == null) {
                            Intent intent1 = new Intent(this, PokemonShopCarActivity.class);
                            intent1.putExtra("WwwType", "jm");
                            startActivity(intent1);
                            finish();
                        }


                    } else if ("ev".equals(getMakes)) {

                        if (isDetail == null) {
                            Intent intent1 = new Intent(this, PokemonShopCarActivity.class);
                            intent1.putExtra("WwwType", "ev");
                            startActivity(intent1);
                            finish();
                        }

                    }
                } else {
                    onBackPressed();
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same routing as the on-screen back button to the hardware back key. The call
        // then still falls through to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String getMakes = getIntent().getStringExtra("getMakes");
            Bundle bundle1 = getIntent().getExtras();
            String isDetail = bundle1.getString("isDetail");
            if (getMakes != null) {
                if ("www".equals(getMakes)) {
                    if (isDetail == null) {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        intent1.putExtra("fragid", "F3");
                        startActivity(intent1);
                        finish();
                    }

                } else if ("jm".equals(getMakes)) {

                    if (isDetail == null) {
                        Intent intent1 = new Intent(this, PokemonShopCarActivity.class);
                        intent1.putExtra("WwwType", "jm");
                        startActivity(intent1);
                        finish();
                    }


                } else if ("ev".equals(getMakes)) {

                    if (isDetail == null) {
                        Intent intent1 = new Intent(this, PokemonShopCarActivity.class);
                        intent1.putExtra("WwwType", "ev");
                        startActivity(intent1);
                        finish();
                    }

                }
            } else {
                onBackPressed();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the consignee for the bean's order and writes the name, full address and phone into
     * the views. This handler overrides onSuccess rather than handleSuccessMessage, unlike the
     * other requests here.
     */
    private void getConsignee() {
        String token = SharedPreferencesUtil.getString(OrderDeatils.this, "token");
        String member_code = SharedPreferencesUtil.getString(OrderDeatils.this, "MemberCode");
        final OrderDatilBean bean = new OrderDatilBean();
        bean.setOrderNo(dataBean.getD001_OrderNo());
        bean.setMemberCode(member_code);
        bean.setToken(token);
        String param = new Gson().toJson(bean);
        System.out.print("获取收获地址" + dataBean.getD001_OrderNo());
        HttpClient.postJson(NetWorkConstant.GetConsignee, param, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String body = response.replace("\\", "");
                // Uses the same unwrapping as the other replies. A null data object in the parsed
                // bean makes the getters below throw.
                body = body.substring(1, body.length() - 1);
                System.out.print("获取收获地址" + body);
                System.out.print("获取收获地址" + response);
                ConsigneeBean consigneeBean = new ConsigneeBean();
                consigneeBean = JSON.parseObject(body, ConsigneeBean.class);
                tv_name.setText(consigneeBean.getData().getD006_Name());
                // The four address parts are joined in order with no separator.
                tv_address.setText(consigneeBean.getData().getD006_ProvinceName() + consigneeBean.getData().getD006_CityName() + consigneeBean.getData().getD006_CityProperName() + consigneeBean.getData().getD006_Address());
                tv_Mobile.setText(consigneeBean.getData().getD006_Mobile());
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
            }
        });
    }

    /**
     * Asks the user in a dialog to confirm receipt. Confirming posts OrderConfirm for the bean's
     * order and closes the dialog at once, before the reply arrives. Cancelling only closes it and
     * shows a toast.
     */
    private void OrderConfirm() {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_orderconfirm);
        lDialog.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(OrderDeatils.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        lDialog.findViewById(R.id.confirm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getString(OrderDeatils.this, "token");
                String member_code = SharedPreferencesUtil.getString(OrderDeatils.this, "MemberCode");
                Map<String, String> map = new HashMap<String, String>();
                map.put("OrderNo", dataBean.getD001_OrderNo());
                map.put("Token", token);
                map.put("MemberCode", member_code);
                String param = new Gson().toJson(map);
                HttpClient.postJson(NetWorkConstant.OrderConfirm, param, new HttpResponseHandler() {
                    @Override
                    public void handleSuccessMessage(int statusCode, Headers headers, String response) {
                        super.onSuccess(statusCode, headers, response);
                        response = response.replace("\\", "");
                        response = response.substring(1, response.length() - 1);
                        System.out.println("订单确认返回信息：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String data = object.getString("data");
                            // Success is judged by the data text, not msg. Only the exact string
                            // 确认收货成功 returns to the ShopOrder list and closes this screen; any
                            // other text, or a reply that is not JSON, shows a failure toast.
                            if (data.equals("确认收货成功")) {
                                ToastUtil.showToast("确认收货成功");
                                Intent intent = new Intent(OrderDeatils.this, ShopOrder.class);
                                intent.putExtra("WwwType", "WwwType");
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.showToast("确认收货失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("确认收货失败");
                        }

                    }
                });

                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    /**
     * Fills the screen from the passed order bean and sets the two action buttons by order status
     * code. Success and Cancel offer buying again, WaitPay offers paying and cancelling, Send
     * offers confirming receipt, and Paid hides both buttons. Any other code leaves the buttons as
     * laid out.
     */
    public void getData() {

        tv_orderNo.setText(dataBean.getD001_OrderNo());
        // For JF orders, each line's buy price is overwritten with its points. This changes the
        // bean itself, so the adapter shows points in the price slot.
        for (int i = 0; i < dataBean.getOrderDetail().size(); i++) {

            if ("JF".equals(getIntent().getStringExtra("storeType"))) {
                dataBean.getOrderDetail().get(i).setD002_BuyPrice(dataBean.getOrderDetail().get(i).getD002_BuyPoints());
            }

        }

        if ("JF".equals(getIntent().getStringExtra("storeType"))) {
            OrderDatilsAdapter adapter = new OrderDatilsAdapter(this, dataBean.getOrderDetail(), 1);
            mListView.setAdapter(adapter);
        } else {
            OrderDatilsAdapter adapter = new OrderDatilsAdapter(this, dataBean.getOrderDetail(), 0);
            mListView.setAdapter(adapter);
        }
        tv_pay.setText("\u00A5" + String.valueOf(dataBean.getD001_Sum()));   //总计：  tv_pay
        // A null status code makes these equals calls throw.
        if (dataBean.getD001_OrderStatusCode().equals("Success")) {  //已收货
            tv_orderState.setText("已收货");
            btn_again.setText("再次购买");
            btn_logistices.setVisibility(View.GONE);
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");
                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    intent.setClass(OrderDeatils.this, KBOrderPayActivity.class);
                    startActivity(intent);
                }
            });
        } else if (dataBean.getD001_OrderStatusCode().equals("WaitPay")) {  //等待付款
            tv_orderState.setText("等待付款");

            btn_again.setText("去付款");
            sumPrice = dataBean.getD001_Sum();


            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Maps the order class code to the store type the payment page expects. Codes
                    // 00, 01 and 02 get their names, and any other code is passed through
                    // unchanged.
                    String orderCode = dataBean.getD001_OrderClassCode();
                    if (orderCode.equals("00")) {
                        orderCode = "抢购";
                    } else if (orderCode.equals("01")) {
                        orderCode = "兑换";
                    } else if (orderCode.equals("02")) {
                        orderCode = "lingyuan";
                    }
                    intent.putExtra("StoreType", orderCode);
                    intent.putExtra("Yunfei", dataBean.getD001_Postage() + "");
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");
                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    // Only the first line's commodity ID is passed, so clicking on an order with
                    // no lines throws.
                    intent.putExtra("ComID", dataBean.getOrderDetail().get(0).getD002_ComID() + "");
                    intent.setClass(OrderDeatils.this, KBOrderPayActivity.class);
                    startActivity(intent);
                }
            });
            btn_logistices.setVisibility(View.VISIBLE);
            btn_logistices.setText("取消订单");
            btn_logistices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog();   //取消订单
                }
            });
        } else if (dataBean.getD001_OrderStatusCode().equals("Send")) {  //待确认收货
            btn_logistices.setVisibility(View.GONE);
            tv_orderState.setText("等待收货");
            btn_again.setText("确定收货");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderConfirm();
                }
            });
        } else if (dataBean.getD001_OrderStatusCode().equals("Paid")) {  //等待发货
            btn_logistices.setVisibility(View.GONE);
            tv_orderState.setText("等待发货");
            btn_again.setVisibility(View.GONE);
        } else if (dataBean.getD001_OrderStatusCode().equals("Cancel")) {
            tv_orderState.setText("已经取消");
            btn_logistices.setVisibility(View.GONE);
            btn_again.setText("再次购买");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");
                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    intent.putExtra("ComID", dataBean.getOrderDetail().get(0).getD002_ComID() + "");
                    intent.setClass(OrderDeatils.this, KBOrderPayActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the cancel-order confirmation from a shared alert layout and keeps it in a field. Its
     * cancel_action button is relabelled to cancel the order and runs cancleOrder. The
     * confirm_action button is relabelled to think again and only dismisses the dialog.
     */
    private void showConfirmDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes before setting wrap-content sizes, so only the
        // width and height change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("取消订单");
        TextView tv_content = (TextView) dialog.findViewById(R.id.textView5);

        tv_content.setText("确定要取消当前订单？");
        dialog.findViewById(R.id.tv_dialog_detail).setVisibility(View.GONE);
        dialog.show();

        Button bt_confirm = (Button) dialog.findViewById(R.id.cancel_action);
        bt_confirm.setText("取消订单");
        Button bt_cancel = (Button) dialog.findViewById(R.id.confirm_action);
        bt_cancel.setText("再想想");
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                cancleOrder();
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取商品详情
     */
    private void httpGetGoodDetail(String comid, final String TAG, String mallType) {
        // Fetches the commodity by ID, then, depending on TAG, either reopens it for buying again
        // or opens the comment page. Status "0" counts as failure and shows the server msg.
        Map<String, String> param = new HashMap<String, String>();
        param.put("comid", comid);
        param.put("picsize", "800");
        param.put("mallType", mallType);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", param, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String response) {
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Response result = JSON.parseObject(response, Response.class);
                if ("0".equals(result.getStatus())) {
                    ToastUtil.showToast(result.getMsg());
                } else {
                    if ("buyAgain".equals(TAG)) {
                        // Each returned item starts a GoodsDetailActivity with its image, title,
                        // seller, shop, price and ID, and this screen finishes. Several items
                        // start several screens.
                        List<GoodsCategoryBean> infos = JSON.parseArray(result.getData(), GoodsCategoryBean.class);
                        if (infos != null && infos.size() > 0) {
                            for (GoodsCategoryBean info : infos) {
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsImg", info.getImageUrl());
                                bundle.putString("goodsNmae", info.getTitle());
                                bundle.putString("Saler", info.getSupplierCode()); // 卖家
                                bundle.putString("shopId", info.getShopID()); // 卖家ID
                                bundle.putDouble("totalPrice", info.getPrice());
                                bundle.putInt("cominId", info.getID());

                                Intent intent = new Intent(OrderDeatils.this, GoodsDetailActivity.class);
                                intent.putExtra("ID", info.getID() + "");
                                intent.putExtra("mallType", info.getMallTypeCode());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // 跳转评价页面
                        Intent intent = new Intent(OrderDeatils.this, ProductCommentActivity.class);
                        // Reads dataBean, so this branch needs the bean-mode order; in
                        // post-payment mode dataBean is null.
                        intent.putExtra("OrderNo", dataBean.getD001_OrderNo());  //传递订单编号
                        intent.putExtra("ComID", comid);
                        intent.putExtra("mallType", "WwwType");  //传递WwwType
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
            }
        });
    }

    /**
     * Adds the footer only when the list has none and a view is given, so repeated calls leave at
     * most one footer.
     */
    public void addView(ListView listView, View view) {
        if (listView.getFooterViewsCount() == 0 && view != null)
            listView.addFooterView(view);
    }

    /**
     * Posts the cancel request for the bean's order. A msg of exactly 成功 returns to the ShopOrder
     * list and closes this screen, and any other msg is shown as a toast. No failure handler is
     * overridden here.
     */
    private void cancleOrder() {
        String token = SharedPreferencesUtil.getString(OrderDeatils.this, "token");
        String member_code = SharedPreferencesUtil.getString(OrderDeatils.this, "MemberCode");

        Map<String, String> map = new HashMap<String, String>();
        map.put("OrderNo", dataBean.getD001_OrderNo());
        map.put("MemberCode", member_code);
        map.put("Token", token);
        String param = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.OrderCancel, param, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String response) {
                super.onSuccess(statusCode, headers, response);
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                System.out.println("获取订单信息：" + response);
                Response result = JSON.parseObject(response, Response.class);
                if ("成功".equals(result.getMsg())) {
                    ToastUtil.showToast("取消订单成功！");
                    Intent intent = new Intent(OrderDeatils.this, ShopOrder.class);
                    intent.putExtra("WwwType", "WwwType");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
