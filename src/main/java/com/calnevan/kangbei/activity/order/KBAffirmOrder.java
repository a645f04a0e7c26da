/*
 * Confirms a shop order before payment. Items arrive either as a cart list or as one item built
 * from a "shopCarBean" extra, and the screen shows them with the receiver address, postage and a
 * payable total. Postage, discount and address requests fill shared fields such as yunfei,
 * priceuyunfei, Sum and the receiver fields when their responses arrive, so the screen text shows
 * whichever response came last. On confirm, storeType and mallType pick a chain of balance or
 * eligibility requests that ends in one of three order-creation requests. A successful order opens
 * a pay screen with the order number, price and postage. initView must run before initData.
 */
package com.calnevan.kangbei.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.oto.OTOOrderPayActivity;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.AddressBean;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.CreateOrderReqBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.ShopCarListResponseBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 确认商品订单统一处理界面
 */

public class KBAffirmOrder extends HBaseActivity implements View.OnClickListener {
    /**
     * Receiver fields sent with every order request. GetAddress fills them from the server list
     * and onResume fills them from preferences, so whichever runs last decides what is sent.
     */
    private String ProvinceName;
    private String CityName;
    private String CityProperName;
    private String Address;
    private String mobile;
    private String name;
    private TextView tv_total_count;
    private TextView tv_total_price;
    /**
     * Payable-amount text. initData, the postage handler and the discount handler all write it, so
     * its final text depends on the order in which responses arrive.
     */
    private TextView tv_pay_Allprice;
    /**
     * Created empty in initView. On the cart path it is replaced by the "shop2affirm" list; on the
     * single-item path setStoreData appends one entry. Order requests read element 0 for ComID,
     * option and price, so the list must not be empty when an order is placed.
     */
    private List<ShopCarListResponseBean> carListResponseBeen;
    private AffirmAdapter adapter;
    private ListView orderlist;
    private TextView tv_affirm;
    private TextView tv_affirm_address;
    private ImageView iv_address_img;
    private GetBaseInfoBean getBaseInfoBean;
    /**
     * Balance from getUserInfo or getBalance, cast to int, so the fraction is dropped: 99.9
     * becomes 99.
     */
    private int point;
    /**
     * Value of the "StoreType" extra. "兑换", "抢购", "libao" and "ZG" select branches here and in the
     * adapter; any other value, including null, takes the default cart path.
     */
    private String storeType = "";
    private MemberCodeBean memberCodeBean;
    /**
     * Sum of item quantities. It is shown as the count and sent as "Sum" only in
     * CreatePointOrder2.
     */
    private Integer totalCount = 0;
    /**
     * Sum of each item's price string as given. The adapter divides price by quantity to show a
     * unit price, so each price is treated as a line total and is not multiplied again here.
     */
    private double allPrice;
    /**
     * allPrice rounded to a whole number, shown as a point total for "兑换" and sent as AffirmPrice
     * in that case.
     */
    private int allPoint;
    private String mLeaveWord = "";
    private AddressBean address;
    private List<AddressBean.DataBean> list;
    private RelativeLayout rl_address_detail;
    private RelativeLayout rl_consignee_msg;
    private TextView tv_address_null;
    /**
     * Postage as text. It stays "0" until the GetPostage response with status "1" replaces it.
     */
    private String yunfei = "0";
    private TextView tv_express_price;
    //添加备注

    private EditText tv_affirm_remark;
    private IntegralHotBean bean;
    private double setPrice;
    /**
     * Payable total with two decimals, postage included below the 300 threshold. It stays "0"
     * until a postage or discount response sets it, and it is sent as Sum by httpCreateOrder and
     * as AffirmPrice to the pay screen.
     */
    private String priceuyunfei = "0";
    private TextView tv_Name;
    private TextView tv_Mobile;
    private TextView tv_Address;
    /**
     * Read once in initData from preferences and used only by GetDisCountMoney; the other requests
     * read preferences again each time.
     */
    private String Token;
    private String MemberCode;
    /**
     * Preference value "Discount", parsed with a default of "1"; a stored value that is not a
     * number makes parseDouble throw during initData.
     */
    private double discount = 1.0;
    private String mallType ="";
    private String data="0";
    /**
     * Mark1 becomes "WSLB" when any item title contains "专享礼包", and Mark2 becomes "WS" when
     * mallType is "WS". When both are set, GetDisCountMoney sends no request.
     */
    private String Mark1="flb";
    private String Mark2 ="0";
    private String libao ="bushi";
    /**
     * Discounted amount from the last successful GetDisCountMoney response; null until the first
     * one arrives.
     */
    String Sum=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_affirm_order);
        // Order matters: initView looks up the views and creates the empty item list that initData
        // fills and reads.
        initView();
        initData();
    }

    private void initData() {
        // The default "1" applies only when the key is absent.
        discount = Double.parseDouble(SharedPreferencesUtil.getString(this, "Discount", "1"));
        Logcat.i("折扣："+discount);
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");

        Intent intent = getIntent();
        Bundle bundle = getIntent().getExtras();
        // Starts the asynchronous address request. onStart and onResume call it again, and the
        // last response to arrive sets the address views.
        GetAddress();
        libao =bundle.getString("Type");
        storeType = intent.getStringExtra("StoreType");
         mallType = intent.getStringExtra("mallType");
        // "兑换" and "抢购"/"libao" build one item from the bundle; all other store types expect a
        // cart list.
        if ("兑换".equals(storeType)) {
            setStoreData(bundle);
            ToastUtil.showToast("立即兑换");
        } else if("抢购".equals(storeType)||"libao".equals(storeType)){
            setStoreData(bundle);
            ToastUtil.showToast("立即购买");
        }else{
            // Replaces the empty list from initView. The postage request and the totals loop below
            // read this list, so the extra must hold at least one item.
            carListResponseBeen = bundle.getParcelableArrayList("shop2affirm");
            if (carListResponseBeen != null) {
                //订单数据处理，listview加载
                adapter = new AffirmAdapter(carListResponseBeen, this);
                orderlist.setAdapter(adapter);
            }
            //获取运费
            httpGetYunfei(carListResponseBeen.get(0).getComID());
        }
        // Captures the remark at start-up; onClick reads it again so text typed later is sent.
        mLeaveWord=tv_affirm_remark.getText().toString();
        Log.e("carListResponseBeen",carListResponseBeen.toString());
        // Every item adds its quantity and price. A title containing "专享礼包" switches Mark1 so that
        // GetDisCountMoney is skipped together with a "WS" mallType.
        for (ShopCarListResponseBean bean : carListResponseBeen) {
            if (bean.getComTitle().contains("专享礼包")){
                Logcat.i("---------------------------专享礼包-------------------------------------"+ mallType);
                Mark1 = "WSLB";
            }else{
                Logcat.i("--------------------------- fei 专享礼包-------------------------------------"+ mallType);
            }
                // The price and quantity strings must parse as numbers, or this loop throws during
                // onCreate.
                double listPrice = Double.parseDouble(bean.getPrice());
                Integer listCount = Integer.valueOf(bean.getQuantity());
                totalCount += listCount;
                Log.e("price",""+allPrice);
                allPrice += listPrice;

        }
        Log.e("allPrice",""+allPrice);
        // isBlank is checked first, so a null mallType skips the equals call.
        if (!StringUtils.isBlank(mallType) && mallType.equals("WS")) {
            Mark2="WS";
        }
        tv_total_count.setText("" + totalCount);
        // Locale.US keeps "." as the decimal separator whatever the device locale, which the later
        // parseDouble calls need. For example, 12.345 formats as "12.35".
        String format = String.format(Locale.US, "%.2f", allPrice);
        DecimalFormat df = new DecimalFormat("0");
        // DecimalFormat("0") rounds half to even by default: 12.5 gives 12 and 13.5 gives 14.
        allPoint = Integer.parseInt(df.format(allPrice));
        //积分的总金额
        if ("兑换".equals(storeType)) {
            tv_total_price.setText(allPoint + "积分");
            tv_pay_Allprice.setText("积分" + allPoint + "    运费:￥"+yunfei);
        } else {
            if ("抢购".equals(storeType)) {
                tv_total_price.setText("￥" + priceuyunfei);
            } else {
                // At start-up priceuyunfei is still "0", because the postage response has not
                // arrived yet.
                tv_total_price.setText("￥" + priceuyunfei);
                Double aDouble = Double.parseDouble(format) * 1;
                if (priceuyunfei == "") {
                    String s;
                    // Cuts the decimal text to at most two digits without rounding further.
                    // "12.35" keeps ".35" (length 3) and yields "12.35"; "12.5" has ".5" (length
                    // 2) and stays "12.5".
                    if (String.valueOf(aDouble).contains(".")) {
                        int i = String.valueOf(aDouble).indexOf(".");
                        String substring = String.valueOf(aDouble).substring(i, String.valueOf(aDouble).length());
                        if (substring.length() > 2) {
                            s = String.valueOf(aDouble).substring(0, String.valueOf(aDouble).indexOf(".") + 3);
                        } else {
                            s = String.valueOf(aDouble);
                        }
                    } else {
                        s = String.valueOf(aDouble);
                    }
                    Logcat.i("--1--" + s);
                    setPrice = Double.valueOf(s);
                    // Each GetDisCountMoney call posts a new request. The value returned now is
                    // Sum from an earlier response, or null on the first call, in which case the
                    // locally cut price is shown.
                    if (StringUtils.isBlank(GetDisCountMoney(format))) {
                        tv_pay_Allprice.setText("￥" +s);
                    } else {
                        tv_pay_Allprice.setText("￥" +GetDisCountMoney(format));
                    }
                    tv_pay_Allprice.setText("￥" +s);
                }else {
                    // Same two-decimal cut as the branch above, applied to the formatted goods
                    // total.
                    Double aDouble1 = Double.parseDouble(format) * 1;
                    String s;
                    if (String.valueOf(aDouble1).contains(".")) {
                        int i = String.valueOf(aDouble1).indexOf(".");
                        String substring = String.valueOf(aDouble1).substring(i, String.valueOf(aDouble1).length());
                        if (substring.length() > 2) {
                            s = String.valueOf(aDouble1).substring(0, String.valueOf(aDouble1).indexOf(".") + 3);
                        } else {
                            s = String.valueOf(aDouble1);
                        }
                    } else {
                        s = String.valueOf(aDouble1);
                    }
                    setPrice = Double.valueOf(s);
                    if (StringUtils.isBlank(GetDisCountMoney(format))) {
                        tv_pay_Allprice.setText("￥" +s);
                    } else {
                        tv_pay_Allprice.setText("￥" +GetDisCountMoney(format));
                    }
                }
            }
        }
        // The adapter was created in setStoreData or in the cart branch; this refreshes the rows
        // after the totals are computed.
        adapter.notifyDataSetChanged();
        // For "ZG", the goods total without postage or discount is shown at this point; the
        // discount handler later overwrites it.
        if ("ZG".equals(storeType)){
            tv_pay_Allprice.setText("￥" +format);
        }
    }

    /**
     * @param bundle 点击“兑换”“抢购”后，初始化的数据
     */
    private void setStoreData(Bundle bundle) {
        ShopCarListResponseBean responseBean = new ShopCarListResponseBean();
        AddShopCarBean shopCarBean = bundle.getParcelable("shopCarBean");
        // Postage is requested before the row is built; the response updates the price views
        // asynchronously.
        httpGetYunfei(shopCarBean.getComID());
        responseBean.setComID(shopCarBean.getComID());
        responseBean.setComPicUrl(shopCarBean.getComPicUrl());
        responseBean.setComTitle(shopCarBean.getComTitle());
        if ("兑换".equals(storeType)) {
            responseBean.setPrice(shopCarBean.getPrice());
        } else {
            responseBean.setPrice(shopCarBean.getPrice());
        }
        responseBean.setOptionIDCombin(shopCarBean.getOptionIDCombin());
        responseBean.setQuantity(shopCarBean.getQuantity());
        // Appends to the list that initView created, so the list holds exactly this one entry.
        carListResponseBeen.add(responseBean);
        //订单数据处理，listview加载
        adapter = new AffirmAdapter(carListResponseBeen, this);
        orderlist.setAdapter(adapter);
        Log.i("queen",carListResponseBeen.toString());
    }

    /**
     * 获取运费价格HTTP连接
     */
    private String httpGetYunfei(String cmID) {
        Map map = new HashMap();
        map.put("Comid", cmID);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // A one-element array lets the anonymous handler write a value. The method returns data[0]
        // as it is at return time, before the handler has run.
        final String[] data = {""};
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetPostage", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                hiddenLoading();
                // The body is handled as a quoted string: every backslash is removed, then the
                // first and last characters, leaving the JSON text that is parsed next. All
                // handlers in this class repeat this step.
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("queen00000", "GetComOptionPriceList----------" + string.toString());
                Response response = com.alibaba.fastjson.JSON.parseObject(string, Response.class);
                if (response.getStatus().equals("1")) {
                    data[0] = response.getData();
                    yunfei = data[0];
                    // Redeemed goods are paid in points, so the payable text shows only the
                    // postage.
                    if ("兑换".equals(storeType)) {
                        tv_total_price.setText("积分" + allPoint + "运费：￥" + yunfei);
                        tv_pay_Allprice.setText("￥" + yunfei);
                        tv_express_price.setText("￥" + yunfei);
                    } else if ("抢购".equals(storeType)) {
                        // Flash sale: the goods total plus postage. For example, allPrice 50 and
                        // yunfei "8" give priceuyunfei "58.00".
                        double priceA = allPrice + Double.parseDouble(yunfei);
                        tv_total_price.setText("￥" + yunfei);
                        priceuyunfei = String.format(Locale.US, "%.2f", priceA);
                        tv_pay_Allprice.setText("￥" + priceuyunfei);
                        tv_express_price.setText("￥" + yunfei);
                    } else {
                        double priceB;
                        // Orders of 300 or more ship free. For example, allPrice 280 with yunfei
                        // "10" gives "290.00", while allPrice 320 stays "320.00".
                        if (allPrice >= 300) {
                            priceB = allPrice;
                        } else {
                            priceB = allPrice + Double.parseDouble(yunfei);
                        }
                        priceuyunfei = String.format(Locale.US, "%.2f", priceB);
                        tv_total_price.setText("￥" + priceuyunfei);
                        // 使用专享礼包 显示 优惠的价格
                        String s;
                        // Cuts priceuyunfei to two decimals as in initData; the result is kept in
                        // setPrice.
                        Double aDouble = Double.parseDouble(priceuyunfei) * 1;
                        if (String.valueOf(aDouble).contains(".")) {
                            int i = String.valueOf(aDouble).indexOf(".");
                            String substring1 = String.valueOf(aDouble).substring(i, String.valueOf(aDouble).length());
                            if (substring1.length() > 2) {
                                s = String.valueOf(aDouble).substring(0, String.valueOf(aDouble).indexOf(".") + 3);
                            } else {
                                s = String.valueOf(aDouble);
                            }
                        } else {
                            s = String.valueOf(aDouble);
                        }
                        Logcat.i("--3--" + s);
                        setPrice = Double.valueOf(s);
                        // Both calls post a discount request. Whatever text is shown now, the
                        // discount handler later replaces tv_pay_Allprice with the discounted
                        // total.
                        if (StringUtils.isBlank(GetDisCountMoney("" + allPrice))) {
                            tv_pay_Allprice.setText("￥" +s);
                        } else {
                            tv_pay_Allprice.setText("￥" +GetDisCountMoney("" + allPrice));
                        }
                        tv_express_price.setText("￥" + yunfei);
                    }
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("获取运费失败");
                }
            }
        });
        return data[0];
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        tv_affirm_address = (TextView) findViewById(R.id.tv_affirm_address);
        iv_address_img = (ImageView) findViewById(R.id.iv_address_img);
        tv_address_null = (TextView) findViewById(R.id.tv_address_null);
        tv_Name = (TextView) findViewById(R.id.tv_name);
        tv_Address = (TextView) findViewById(R.id.tv_affirm_address);
        tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        findViewById(R.id.rl_address_throse).setOnClickListener(this);
        rl_consignee_msg = (RelativeLayout) findViewById(R.id.rl_consignee_msg);
        rl_address_detail = (RelativeLayout) findViewById(R.id.rl_address_detail);
        tv_express_price = (TextView) findViewById(R.id.tv_express_price);
        tv_affirm_remark = (EditText) findViewById(R.id.tv_affirm_remark);
        //总数量
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_pay_Allprice = (TextView) findViewById(R.id.tv_pay_Allprice);
        // Must exist before setStoreData, which appends to it.
        carListResponseBeen = new ArrayList<>();
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        //列表数据
        orderlist = (ListView) findViewById(R.id.lv_affirm);
        tv_affirm.setOnClickListener(this);
    }


    /**
     * HTTP请求获取地址列表
     */
    public void GetAddress() {
        //默认选中的收货地址
        memberCodeBean = new MemberCodeBean();
        memberCodeBean.setMemberCode(SharedPreferencesUtil.getString(this, "MemberCode"));
        memberCodeBean.setToken(SharedPreferencesUtil.getString(this, "token"));
        Gson gson = new Gson();
        final String json = gson.toJson(memberCodeBean);
        //地址请求接口
        HttpClient.postJson(NetWorkConstant.address, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String substring = content.replace("\\", "");
                String response = substring.substring(1, substring.length() - 1);
                Logcat.i("地址:" + NetWorkConstant.address + "返回码:" + statusCode + "返回参数:" + response);
                try {
                    address = com.alibaba.fastjson.JSON.parseObject(response, AddressBean.class);
                    if (address.getStatus().equals("1")) {
                        list = address.getData();
                        // A status other than "1" leaves the views and fields as they were.
                        if (list != null && list.size() != 0) {
                            rl_address_detail.setVisibility(View.VISIBLE);
                            rl_consignee_msg.setVisibility(View.VISIBLE);
                            tv_address_null.setVisibility(View.GONE);
                            // Walks the list until the first default entry, which wins and ends
                            // the loop. Each non-default entry seen before it writes list[0]'s
                            // data. For example, with [A, B default] A is written first and then
                            // replaced by B; with no default entry, list[0] is shown.
                            for (AddressBean.DataBean dataBean : list) {

                                if (dataBean.isIsDefault()) {
                                    tv_Mobile.setText(dataBean.getMobile());
                                    tv_Address.setText(dataBean.getProvince() + dataBean.getCity() + dataBean.getArea() + dataBean.getAddress());
                                    tv_Name.setText(dataBean.getName());
                                    ProvinceName=dataBean.getProvince();
                                    CityName=dataBean.getCity();
                                    CityProperName=dataBean.getArea();
                                    Address=dataBean.getAddress();
                                    mobile=dataBean.getMobile();
                                    name=dataBean.getName();
                                    tv_Name.setText(dataBean.getName());
                                    break;
                                } else {
                                    tv_Mobile.setText(list.get(0).getMobile());
                                    tv_Address.setText(list.get(0).getProvince() + list.get(0).getCity() + list.get(0).getArea() + list.get(0).getAddress());
                                    tv_Name.setText(list.get(0).getName());
                                    ProvinceName=list.get(0).getProvince();
                                    CityName=list.get(0).getCity();
                                    CityProperName=list.get(0).getArea();
                                    Address=list.get(0).getAddress();
                                    mobile=list.get(0).getMobile();
                                    name=list.get(0).getName();
                                }
                            }
                        } else {
                            rl_address_detail.setVisibility(View.GONE);
                            rl_consignee_msg.setVisibility(View.GONE);
                            tv_address_null.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("获取地址失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the address case uses this Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.rl_address_throse:
                // The chosen address is not returned as a result; onResume reads the address
                // preferences when the screen comes back.
                intent.setClass(this, AddressActivty.class);
                intent.putExtra("fromWay", "affirmOrder");
                startActivity(intent);
                break;
            case R.id.tv_affirm: //确认订单及支付等操作
                // Reads the remark again so the latest typed text goes into CreatePointOrder2 and
                // httpCreateOrder.
                mLeaveWord=tv_affirm_remark.getText().toString();
                // Blocks ordering while the address list is known to be empty.
                if (tv_address_null.getVisibility()==View.VISIBLE){
                    ToastUtil.showToast("请选择收货地址");
                }else{
                    if ("兑换".equals(storeType)) {
                        // Redeem path: getBalance checks points and then calls CreatePointOrder2
                        // with class "01".
                        getBalance();
                    } else if ("抢购".equals(storeType)) {
                        showLoading();
                        // The "StoreType" extra equals storeType, so in this branch it holds "抢购".
                        if (getIntent().getStringExtra("StoreType").equals("libao")){
                            showLoading();
                                httpGetMoney2();
                        }else{
                            // Flash-sale path: the IsFreeShopBug check, then httpGetMoney, then
                            // CreatePointOrder2 with class "02".
                            isBuy();
                        }
                    } else {
                        showLoading();
                            // Every other store type reads the purse balance in httpGetMoney2,
                            // which then picks httpCreateOrder or the gift-pack chain.
                            httpGetMoney2();
                    }

                }
                break;
        }
    }

    /**
     * Asks IsFreeShopBug whether this member may buy the item. When msg is "成功" and data is not
     * the once-per-quarter message, it goes on to httpGetMoney; the quarter message is shown and
     * the loading indicator is hidden.
     */
    private void isBuy() {

        String token = SharedPreferencesUtil.getString(KBAffirmOrder.this, "token", null);
        String memberCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode", null);
        Map map = new HashMap();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/IsFreeShopBug", json, new HttpResponseHandler() {

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("网络请求失败");
                hiddenLoading();
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String substring = response.replace("\\", "");
                String json = substring.substring(1, substring.length() - 1);
                System.out.println("IsFreeShopBug"+json);
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // optString returns "" for a missing key, so a missing msg goes to the toast
                    // branch instead of throwing.
                    if (jsonObject.optString("msg").equals("成功")){
                        String data = jsonObject.optString("data");
                        if (data.equals("本季度已购买一次该零元购商品")){
                            ToastUtil.showToast(data);
                            hiddenLoading();
                        }else{
                            httpGetMoney();
                        }
                    }else{
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches base member info, keeps the point count and saves the purse code as "PruseCode",
     * which getBalance reads. If parsing fails it clears the stored token and opens LoginActivity.
     */
    private  void getUserInfo(){
        String token = SharedPreferencesUtil.getString(KBAffirmOrder.this,"token",null);
        String memberCode = SharedPreferencesUtil.getString(KBAffirmOrder.this,"MemberCode",null);
        getBaseInfoBean  = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(memberCode);
        getBaseInfoBean.setToken(token);
        Gson gson = new Gson();
        final String json = gson.toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler(){

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String substring = response.replace("\\", "");
                String json = substring.substring(1, substring.length() - 1);


                System.out.println("e----------" + json);
                try {
                    GetInfoResponseBean bean = com.alibaba.fastjson.JSON.parseObject(json, GetInfoResponseBean.class);
                    point = bean.getData().getPoint();
                    //储存钱包编码
                    SharedPreferencesUtil.putString(KBAffirmOrder.this,"PruseCode",bean.getData().getPruseCode());
                }catch (Exception e){
                    ToastUtil.showToast("请重新登录");
                    // Clears stored session values so the login screen starts fresh.
                    SharedPreferencesUtil.putString(KBAffirmOrder.this,"token",null);
                    SharedPreferencesUtil.putString(KBAffirmOrder.this,"memberCode",null);
                    Intent intent = new Intent();
                    intent.setClass(KBAffirmOrder.this,LoginActivity.class);
                    startActivity(intent);

                }

            }
        });

    }

    /**
     * Reads the purse balance with currency "01"; the purse code sent is the stored member code.
     * When msg is "成功" it creates a flash-sale order through CreatePointOrder2 with class "02" and
     * the current postage.
     */
    private void httpGetMoney() {
        final String pruseCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode");
        String memberCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(KBAffirmOrder.this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(pruseCode);
        balanceBean.setCurrencyCode("01");
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);
        Log.i("queen", "top----------" + balanceBean.toString());
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("queen", "top----------" + string.toString());
                JSONObject jsonObject =null;
                try {
                    jsonObject = new JSONObject(string);
                    if (jsonObject.optString("msg").equals("成功")) {
                        String balance = jsonObject.getJSONObject("data").optString("Balance");
                        double a = Double.parseDouble(balance);
                        // priceuyunfei must parse here; a non-numeric value throws into the catch
                        // before any order is created.
                        double c = Double.parseDouble(priceuyunfei);
                        if (a>=c){
                            CreatePointOrder2(carListResponseBeen, "02",yunfei);
                        }else{
                            CreatePointOrder2(carListResponseBeen, "02",yunfei);
                        }
                    }
                } catch (Exception e) {
                    if (jsonObject != null) {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("网络请求失败");
                hiddenLoading();
            }
        });
    }
    /**
     * Same balance read as httpGetMoney. It then routes by the "StoreType" extra and mallType:
     * ordinary orders go to httpCreateOrder with a class code, and "libao" goes to the gift-pack
     * eligibility check.
     */
    private void httpGetMoney2() {
        final String pruseCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode");
        String memberCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(KBAffirmOrder.this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(pruseCode);
        balanceBean.setCurrencyCode("01");
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);
        Log.i("queen", "top----------" + balanceBean.toString());
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("queen", "top----------" + string.toString());
                JSONObject jsonObject =null;
                try {
                    jsonObject = new JSONObject(string);
                    if (jsonObject.optString("msg").equals("成功")) {
                        String balance = jsonObject.getJSONObject("data").optString("Balance");
                        double a = Double.parseDouble(balance);
                        double c = Double.parseDouble(priceuyunfei);
                        // mallType "WS" maps to "00", "ZG" to "04", "OT" to "05", and any other
                        // value to "04"; "05" later opens OTOOrderPayActivity.
                        if (!getIntent().getStringExtra("StoreType").equals("libao")){
                                if (mallType.equals("WS")) {
                                    httpCreateOrder(carListResponseBeen, yunfei, "00");
                                } else if (mallType.equals("ZG")) {
                                    httpCreateOrder(carListResponseBeen, yunfei, "04");
                                } else if (mallType.equals("OT")) {
                                    httpCreateOrder(carListResponseBeen, yunfei, "05");
                                } else {
                                    httpCreateOrder(carListResponseBeen, yunfei, "04");
                                }

                        }else{
                            // The gift-pack chain runs IsHeathLeveBuy and then
                            // CreateGiftPackOrder.
                            isBuy(carListResponseBeen, yunfei, "04");
                        }

                    }
                } catch (Exception e) {
                    if (jsonObject != null) {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("网络请求失败");
                hiddenLoading();
            }
        });
    }

    /**
     * Reads the point balance with currency "02" and the stored "PruseCode". When the cast balance
     * covers allPrice, it shows loading and creates the points order with class "01"; otherwise it
     * shows "您的积分不足".
     */
    private void getBalance() {
        String pruseCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(KBAffirmOrder.this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
       balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(pruseCode);
        balanceBean.setCurrencyCode("02");
        Gson gson  = new Gson();
        String json = gson.toJson(balanceBean);

        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance",json , new HttpResponseHandler(){

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String substring = response.replace("\\", "");
                String json = substring.substring(1, substring.length() - 1);
               System.out.println("获取我的钱包余额"+json);
                try {
                    GetPurseBalanceBean bean = com.alibaba.fastjson.JSON.parseObject(json, GetPurseBalanceBean.class);
                    // The int cast drops the fraction, which matters at the limit: allPrice 120.5
                    // with balance 120.9 gives point 120, so the order is refused.
                    point = (int) bean.getData().getBalance();
                    //判断是否有足够的积分
                    if (allPrice <= (point )){
                        showLoading();
                        CreatePointOrder2(carListResponseBeen, "01",yunfei);
                    }else{
                        ToastUtil.showToast("您的积分不足");
                    }
                }catch (Exception e){
                    ToastUtil.showToast("请重新登录");
                    SharedPreferencesUtil.putString(KBAffirmOrder.this,"token",null);
                    SharedPreferencesUtil.putString(KBAffirmOrder.this,"MemberCode",null);
                    Intent intent = new Intent();
                    intent.setClass(KBAffirmOrder.this,LoginActivity.class);
                    startActivity(intent);

                }
            }
        });
    }
    /**
     * 创建订单
     */
    private void CreatePointOrder2(List<ShopCarListResponseBean> cBean, String OrderClass,String yunfei) {
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("Token", SharedPreferencesUtil.getString(KBAffirmOrder.this, "token"));
        map.put("OrderClassCode", OrderClass);
        map.put("Saler", "Seller000001");
        map.put("Buyer", SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode"));
        map.put("Points", "" + cBean.get(0).getPrice());
        // The item count goes into "Sum" here, unlike httpCreateOrder, which sends priceuyunfei as
        // Sum.
        map.put("Sum", "" + totalCount);
        map.put("Postage", yunfei);//运费
      /*  以下是收货人信息*/
        map.put("Receiver", name);
        map.put("ProvinceName", ProvinceName);
        map.put("CityName", CityName);
        map.put("CityProperName", CityProperName);
        map.put("Address", Address);
        map.put("Mobile", mobile);
        map.put("ComID", cBean.get(0).getComID());
        map.put("OptionIDCombin", cBean.get(0).getOptionIDCombin());
        map.put("OptionIDCombinRemark", "test");
        map.put("Remark", "android");
        map.put("LeaveWord", mLeaveWord);
        String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreatePointOrder2", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                // Loading is hidden before the status check, so every outcome ends with it hidden.
                hiddenLoading();
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("queen00000", "GetComOptionPriceList----------" + string.toString());
                //转换为Response Bean
                Response response = com.alibaba.fastjson.JSON.parseObject(string, Response.class);
                                /*判断生成订单是否成功，如果成功获取订单号*/
                String orderNo = response.getData();
                if (response.getStatus().equals("1")) {
                    Intent intent = new Intent();
                    Log.e("2AffirmPrice", "" + allPrice);
                    // AffirmPrice defaults to allPrice; for "兑换" it is replaced by the rounded
                    // point total, because putExtra overwrites the same key.
                    intent.putExtra("AffirmPrice", "" + allPrice);
                    intent.putExtra("Yunfei", "" + yunfei);
                    if ("兑换".equals(storeType)) {
                        intent.putExtra("AffirmPrice", "" + allPoint);
                        Log.e("2兑换总价", "" + allPoint);
                    } else if ("抢购".equals(storeType)) {
                        intent.putExtra("AffirmPrice", "" + allPrice);
                        Log.e("抢购总价", "" + allPrice);
                    }
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("StoreType", storeType);
                    intent.setClass(KBAffirmOrder.this, KBOrderPayActivity.class);
                    // This screen stays open, so going back from payment returns here.
                    startActivity(intent);
                    Log.e("2CreateOrder", "CreateOrder---------" + orderNo);
                    //生成订单失败时提示
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("生成订单失败");
                    hiddenLoading();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("网络请求失败");
                hiddenLoading();
            }
        });

    }
    /**
     * Asks IsHeathLeveBuy whether the member may buy the first item. Only status "1" with data
     * "可以购买" goes on to httpCreateOrderLibao; any other answer shows a toast and hides loading.
     * The parameter mallType hides the field of the same name within this method.
     */
    private void isBuy(final List<ShopCarListResponseBean> cBean, final String yunfei,final String mallType) {
        Map map = new HashMap();
        map.put("MemberCode", SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode"));
        map.put("Comid", cBean.get(0).getComID());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/IsHeathLeveBuy", json, new HttpResponseHandler() {

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("网络请求失败！");
                hiddenLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("确认是否可以购买", "GetComOptionPriceList----------" + string);
                //转换为Response Bean
                Response response = com.alibaba.fastjson.JSON.parseObject(string, Response.class);
                String data = response.getData();
                // A response with status "1" but null data would throw on equals.
                if (response.getStatus().equals("1")) {
                   if (data.equals("可以购买")){
                       httpCreateOrderLibao(cBean, yunfei,mallType);
                   }else {
                       ToastUtil.showToast(data);
                       hiddenLoading();
                   }

                } else {
                    ToastUtil.showToast(response.getMsg());
                    hiddenLoading();
                }
            }
        });
    }
    /*根据id生成订单*/
    private void httpCreateOrderLibao(final List<ShopCarListResponseBean> cBean, final String yunfei, String libaoType) {

        Map map = new HashMap();
        map.put("MemberCode", SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode"));
        map.put("ComID", cBean.get(0).getComID());
        map.put("LeaveWord", "");//客户留言
        map.put("Remark", "Android直购礼包");
        map.put("ReceiveName", name);
        map.put("ProvinceName", ProvinceName);
        map.put("CityName", CityName);
        map.put("CityProperName", CityProperName);
        map.put("Address", Address);
        map.put("Mobile", mobile);
        map.put("Phone", mobile);
        map.put("Token", SharedPreferencesUtil.getString(KBAffirmOrder.this, "token"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreateGiftPackOrder", json, new HttpResponseHandler() {

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("网路请求失败");
                hiddenLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("生成直购礼包", "GetComOptionPriceList----------" + string);
                //转换为Response Bean
                Response response = com.alibaba.fastjson.JSON.parseObject(string, Response.class);
                String orderNo = response.getData();
                if (response.getStatus().equals("1")) {
                    Log.e("CreateOrder", "---------" + allPrice);
                    Intent intent = new Intent();
                    double a = 300;
                     // Both branches put priceuyunfei; the GetDisCountMoney call in the condition
                     // still posts a discount request.
                     if (StringUtils.isBlank(GetDisCountMoney("" + allPrice))){
                         intent.putExtra("AffirmPrice", "" + priceuyunfei);
                     }else {
                         intent.putExtra("AffirmPrice", priceuyunfei);
                     }
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("StoreType", storeType);


                    // Mirrors the 300 free-shipping threshold: the pay screen gets "包邮" instead of
                    // a number when allPrice is 300 or more.
                    if (allPrice >= a){
                        intent.putExtra("Yunfei", "包邮");
                    }else{
                        intent.putExtra("Yunfei", "" + yunfei);
                    }
                        intent.putExtra("ComID", cBean.get(0).getComID());
                        intent.setClass(KBAffirmOrder.this, KBOrderPayActivity.class);
                        startActivity(intent);
                        // Closes the confirmation screen, so back from payment does not return
                        // here.
                        finish();

                    Log.e("CreateOrder", "CreateOrder---------" + orderNo);
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("生成订单失败");
                    hiddenLoading();
                }
            }
        });
    }
    /**
     * 创建订单HTTP请求
     */
    private void httpCreateOrder(final List<ShopCarListResponseBean> cBean, final String yunfei, String OrderClass) {
        Gson gson = new Gson();
        CreateOrderReqBean bean = new CreateOrderReqBean();
        bean.setOrderClassCode(OrderClass);
        bean.setSaler("Seller000001");
        bean.setBuyer(SharedPreferencesUtil.getString(KBAffirmOrder.this, "MemberCode"));
        bean.setMobile(mobile);//手机号码
        bean.setReceiver(name);
        bean.setAddress(Address);
        bean.setCityProperName(CityProperName);
        bean.setLeaveWord(mLeaveWord);
        bean.setProvinceName(ProvinceName);
        bean.setCityName(CityName);
        bean.setSum("" + priceuyunfei);
        bean.setPostage(yunfei);//运费
        bean.setPoints("0");//积分目前为0
        bean.setRemark("android");//备注
        // The separate OrderClass field is "00" only when the class code is "00", and empty
        // otherwise.
        if ("00".equals(OrderClass)) {
            bean.setOrderClass("00");
        } else {
            bean.setOrderClass("");
        }
        bean.setToken(SharedPreferencesUtil.getString(KBAffirmOrder.this, "token"));
        String json = gson.toJson(bean);

        Log.i("queenkk", "json----------" + bean.getOrderClassCode());
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreateOrder2", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                // Hidden before parsing, so even a malformed body leaves no loading indicator.
                hiddenLoading();
                String substring = content.replace("\\", "");
                String string = substring.substring(1, substring.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + string.toString());
                //转换为Response Bean
                Response response = com.alibaba.fastjson.JSON.parseObject(string, Response.class);
                                                /*判断生成订单是否成功，如果成功获取订单号*/
                String orderNo = response.getData();
                if (response.getStatus().equals("1")) {
                    Log.e("CreateOrder", "---------" + allPrice);
                    Intent intent = new Intent();
                    if (StringUtils.isBlank(GetDisCountMoney("" + allPrice))){
                        intent.putExtra("AffirmPrice", "" + priceuyunfei);
                    }else {
                        intent.putExtra("AffirmPrice", priceuyunfei);
                    }
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("StoreType", storeType);
                    intent.putExtra("Yunfei", "" + yunfei);

                    // Class "05" pays through OTOOrderPayActivity; every other class uses
                    // KBOrderPayActivity.
                    if ("05".equals(OrderClass)){
                            intent.setClass(KBAffirmOrder.this, OTOOrderPayActivity.class);
                            startActivity(intent);
                    }else{
                        intent.setClass(KBAffirmOrder.this, KBOrderPayActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    Log.e("CreateOrder", "CreateOrder---------" + orderNo);
                    //生成订单失败时提示
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("生成订单失败");
                    hiddenLoading();
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("网络请求失败");
                hiddenLoading();
            }
        });
    }

    /**
     * Rows for the order items. The inner class reads the activity's storeType and intent to
     * choose between a points layout and a priced layout.
     */
    public class AffirmAdapter extends BaseAdapter {
        private List<ShopCarListResponseBean> list;
        private Context mContext;

        public AffirmAdapter(List<ShopCarListResponseBean> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Equivalent to list.size(); the list must not be null.
            return list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_affirm_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.goods_title);
                holder.price = (TextView) convertView.findViewById(R.id.shopcar_price);
                holder.guige = (TextView) convertView.findViewById(R.id.shopcar_color);
                holder.count = (TextView) convertView.findViewById(R.id.shopcar_count);
                holder.image = (ImageView) convertView.findViewById(R.id.shopcar_img);
                holder.shopLl = (RelativeLayout) convertView.findViewById(R.id.new_shopcar_Rl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String color = "";
            String guige = "";
            String optionIDCombin = list.get(position).getOptionIDCombin();
            // OptionIDCombin is either one option or two joined by "|"; the part containing "色" is
            // the colour. For example, "L|蓝色" gives colour "蓝色" and spec "L". When neither part
            // contains "色", both stay empty.
            if (!optionIDCombin.contains("|")) {//不包含|
                if (optionIDCombin.contains("色")) {//单选
                    color = optionIDCombin;
                } else {
                    guige = optionIDCombin;
                }
            } else if (optionIDCombin.contains("|")) {//多选[1]色[1]大
                // split takes a regex, so the bar is escaped. With a "|" and nothing after it,
                // split drops the trailing empty part and split[1] does not exist.
                String[] split = optionIDCombin.split("\\|");
                if (split[0].contains("色")) {
                    color = split[0];
                    guige = split[1];
                } else if (split[1].contains("色")) {
                    color = split[1];
                    guige = split[0];
                }
            }

            holder.title.setText(list.get(position).getComTitle());
            // Redeem and flash-sale rows take the spec text from the "guige" extra and show the
            // raw price under a points label.
            if ("兑换".equals(storeType) || "抢购".equals(storeType)) {
                holder.guige.setText(getIntent().getStringExtra("guige"));
                holder.price.setText("积  分：" + list.get(position).getPrice());
            } else {
                holder.guige.setText("规格：" + color + "  " + guige);
                // Unit price is the line total divided by quantity: price "30" with quantity "3"
                // shows 10.0.
                holder.price.setText("价  格："
                        + ((Double.parseDouble(list.get(position).getPrice())) / Double.parseDouble(list.get(position).getQuantity())));
            }
            holder.count.setText("X" + list.get(position).getQuantity());
            // Glide loads the image asynchronously and falls back to default_image when loading
            // fails.
            Glide.with(mContext).load(list.get(position).getComPicUrl()).error(R.drawable.default_image).into(holder.image);


            return convertView;
        }

        /**
         * Holds the row's views so getView looks them up only once per inflated row.
         */
        public class ViewHolder {
            public  RelativeLayout shopLl;
            public  TextView title;
            public  TextView count;
            public  TextView guige;
            public  TextView price;
            public  TextView color;
            public  ImageView image;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both run each time the screen becomes visible, so every return
        // posts the address request twice.
        GetAddress();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GetAddress();
        // Address values saved in preferences override the server default whenever addressName is
        // present.
        name = SharedPreferencesUtil.getString(KBAffirmOrder.this, "addressName");
        mobile = SharedPreferencesUtil.getString(KBAffirmOrder.this, "addressPhone");
        String address3 = SharedPreferencesUtil.getString(KBAffirmOrder.this, "address3");
        if (name!=null){
            // address3 must hold at least four comma-separated parts, for example "P,C,A,D" giving
            // ProvinceName "P", CityName "C", CityProperName "A" and Address "D"; fewer parts
            // throw. The address text is shown with its commas.
            String[] split = address3.split(",");
            tv_Mobile.setText(mobile);
            tv_Address.setText(address3);
            tv_Name.setText(name);
            ProvinceName=split[0];
            CityName=split[1];
            CityProperName=split[2];
            Address=split[3];
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns Sum as it stands when called; the request started here updates Sum only when its
     * response arrives. On a "成功" response, priceuyunfei and tv_pay_Allprice are reset to the
     * discounted total, with postage added below 300.
     */
    private String GetDisCountMoney(final String sum) {
        Logcat.i("MARKS : " + Mark1 + " /" + Mark2);
        // The non-short-circuit "&" evaluates both tests; the request is skipped only when Mark1
        // is "WSLB" and Mark2 is "WS".
        if ((Mark1.equals("WSLB")) & Mark2.equals("WS")) {
            Logcat.i("-------------aa-------------");
        } else {
            HashMap map = new HashMap();
            map.put("MemberCode", MemberCode);
            map.put("Token", Token);
            // The amount to discount; callers pass the goods total as text.
            map.put("Sum", sum);//本次支付的价格
            map.put("type", mallType);//专享 或 普通标记
            Gson gson = new Gson();
            String json = gson.toJson(map);
            HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetDisCountMoney", json, new HttpResponseHandler() {

                @Override
                protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {

                    hiddenLoading();
                    String substring = responseString.replace("\\", "");
                    String response = substring.substring(1, substring.length() - 1);
                    Logcat.i("地址:https://203.0.113.10:8082/MemberCenterSvr.svc/GetDisCountMoney返回码:" + statusCode + "返回参数:" + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("msg").equals("成功")) {
                            Sum = jsonObject.getString("data");
                            Logcat.i("Sum", Sum);

                            data = jsonObject.getString("data");
                            Double aDouble1 = Double.parseDouble(data);
                            Double aDouble2 = Double.parseDouble(yunfei);
                            double a = 300;
                            if ("ZG".equals(getIntent().getStringExtra("StoreType"))){
                                if (aDouble1>=a){
                                    // For "ZG", the threshold tests the discounted amount, but the
                                    // total uses the sum passed in. For example, sum "350" and
                                    // data "320" give "350.00", while data "280" gives sum plus
                                    // postage.
                                    priceuyunfei = String.format(Locale.US, "%.2f", Double.parseDouble(sum));//本次金额
                                }else{
                                    priceuyunfei = String.format(Locale.US, "%.2f", Double.parseDouble(sum)+aDouble2);//包括运费在内的总金额
                                }
                            }else {
                                // Otherwise the discounted amount is used. For example, data "280"
                                // with yunfei "10" gives "290.00", and data "320" gives "320.00".
                                if (aDouble1>=a){
                                    priceuyunfei = String.format(Locale.US, "%.2f", aDouble1);
                                }else{
                                    priceuyunfei = String.format(Locale.US, "%.2f", aDouble1+aDouble2);
                                }
                            }
                            // Written without the "￥" prefix that the other writers add.
                            tv_pay_Allprice.setText(priceuyunfei);

                        } else {
                            ToastUtil.showToast("计算折扣中");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Request request, IOException e) {
                }
            });
        }
        // Sum here still holds the value from an earlier response, because this request has not
        // completed yet.
        return Sum;
    }
}
