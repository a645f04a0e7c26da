/*
 * Shows an order confirmation screen that rebuilds its goods rows from the launching intent's
 * extras, and fetches the carriage fee, the consignee address and, for "zg" and "www" orders, the
 * maximum voucher amount from the server. When the adapter reports that the footer switch was
 * toggled, isSelect opens one of three dialogs, chosen by WwwType, where the user sets the voucher
 * amount; the payable total is recomputed into tv_pay_Allprice. The confirm button posts
 * AddOrder4. When the server returns a 20-character order number, it deducts the used amount from
 * a local preference and opens the payment screen that matches WwwType. Async callbacks and
 * dialogs share fields such as totalPrice, carriage, getCoupons, OrderNeedPay, isVouchers,
 * addToken and IncreaseUsetoke, which the submit step reads later. initData must run before
 * initView, because initView reads Saler, totalPrice and affirmAdapter.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.ev.EvOrderPayActivity;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.activity.pokemon.PokeMonOrderPayActivity;
import com.calnevan.kangbei.activity.pokemon.PokemonShopCarActivity;
import com.calnevan.kangbei.adapter.AffirmAdapter;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AffirmBean;
import com.calnevan.kangbei.model.AffirmOrderBean;
import com.calnevan.kangbei.model.CarriageList;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 确认订单填写支付
 */
public class AffirmOrder extends Activity implements View.OnClickListener, AffirmAdapter.CheckInterface {
    /**
     * Holds the name and phone row; GetConsignee hides it when the server returns no addresses.
     */
    private LinearLayout ll_name;
    /**
     * bundle holds the extras passed in, taken from the "bundle" extra or else the top-level
     * extras. setData collects "AllPrice" and "addToken" after a voucher amount is confirmed in
     * OrderConfirm.
     */
    private Bundle bundle, setData;
    /**
     * WwwType is re-read from the extras in several places and is rewritten from "zg" to "www"
     * just before an order is posted. IncreaseUsetoke is set by WwwwOrderConfirm and sent with
     * "www" orders.
     */
    private String WwwType, IncreaseUsetoke;
    /**
     * Count and goodsID describe the single-item case. OrderNeedPay is the integer returned by
     * GetUseToken, and OrderNeedPay2 is getCoupons plus that value; both stay 0 until
     * OrderNeedPay's request succeeds.
     */
    private int Count, goodsID, OrderNeedPay, OrderNeedPay2;
    /**
     * couponsNum is the integer part of the current balance, set in isSelect and OrderConfirm.
     * getCoupons is the cap returned by GetOrderToplimit.
     */
    int couponsNum, getCoupons;
    /**
     * A null Mark selects the single-goods path in initData. A non-null IsShelves makes a
     * successful submit show a toast instead of opening a payment screen.
     */
    private String Mark, RebateToken, IsShelves;
    /**
     * isVouchers is the voucher amount as a string; it is sent as UseToken and subtracted from the
     * local balance after the order is created. Submit sets it to "0" when no dialog has set it.
     */
    private String isVouchers, OrderNo;
    private TextView tv_Name, tv_Address, tv_Mobile, Sum, tv_source_name, my_switch;
    private String name, phone, address, comid, goodsImg, goodsNmae;
    private ListView mListView;
    private int getCouponsNum;
    /**
     * The carriage fee parsed in GetCarriage; every dialog that recomputes the payable total adds
     * it.
     */
    private double carriage;
    /**
     * Set to "www" or "jm" by the radio button in JmOrderConfirm. For "jm" orders with the switch
     * checked, it picks the addToken and payTypeCode values sent.
     */
    String isMake;
    /**
     * The total from the extras, formatted to two decimals with a dot, such as "99.80". Later code
     * parses it back or cuts it at the dot.
     */
    private String totalPrice;
    private int totalCount;
    /**
     * totalPriceBundle is the raw double from the extras. Bundle.getDouble yields 0.0 when the key
     * is absent.
     */
    private Double goodsPeric, totalPriceBundle;
    /**
     * Reused across submits, so each put replaces the value left by the previous attempt.
     */
    private Map<String, String> addOrderMap = new HashMap<String, String>();
    private TextView tv_Allprice, tv_courier, tv_goodsNum, tv_raff, tv_affirm_address, tv_address_null, tv_pay_Allprice;
    private ImageView iv_address, Iv_pic, iv_address_img;
    private View view_footer;
    private AffirmAdapter affirmAdapter;
    /**
     * The goods id and count pairs that GetCarriage serializes with Gson and posts.
     */
    private ArrayList<CarriageList> list = null;
    private ArrayList<AffirmBean> affirmBeen = null;
    /**
     * Rows shown by affirmAdapter. initData fills it only while it is empty, so its repeated calls
     * do not add duplicate rows.
     */
    private List<AffirmOrderBean> goodInfos = new ArrayList<>();
    /**
     * addid is the address id from GetConsignee and is sent with the order. addToken is the value
     * that the voucher dialogs derive.
     */
    private String addid, addToken, MemberCode = null, Token = null, Saler = null, comNumber, selectUseToken = "0";
    private CheckBox iv_footer_img;
    private EditText et_EP;
    /**
     * The balance read from whichever preference matches the order type; entered amounts are
     * compared against it.
     */
    Double DoubleCoupons = null;
    /**
     * Acquired in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-dim wake lock keeps the screen on, dimmed, for as long as this activity exists;
        // onDestroy releases it.
        wakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
        wakeLock.acquire();// 保持屏幕唤醒
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.pay_affirm2);
        // Runs before initView because initView reads Saler, totalPrice and affirmAdapter, which
        // this call fills.
        initData();
        String wwwType = getIntent().getExtras().getString("WwwType");
        // Only "zg" and "www" orders start the GetOrderToplimit then OrderNeedPay chain here.
        // WwwwOrderConfirm later shows and subtracts OrderNeedPay2, which that chain produces.
        if ("zg".equals(wwwType)||"www".equals(wwwType)){
            GetOrderToplimit();
        }
        initView();
        setData = new Bundle();
        if(!"".equals(setData.getString("AllPrice"))&&!"null".equals(setData.getString("AllPrice"))&&!"".equals(setData.getString("addToken"))&&!"null".equals(setData.getString("addToken"))){
            tv_pay_Allprice.setText(setData.getString("AllPrice"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only a lock still held, so an already released lock is not released twice.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    private void refresh(){
        this.onCreate(null);
    }
    /**
     * 设置传过来的数据
     */
    private void initSetData() {
        initData();
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = intent.getExtras();
        }
        WwwType = bundle.getString("WwwType");
        if (WwwType.equals("www")&&!"zg".equals(WwwType)) {
            for (int j = 0;j < mListView.getChildCount(); j++) {
                LinearLayout ll_footer2 = (LinearLayout) mListView.getChildAt(j).findViewById(R.id.ll);
                ll_footer2.setVisibility(View.GONE);
                affirmAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置需要传过来的数据
     */
    private void initData() {
        MemberCode = SharedPreferencesUtil.getString(AffirmOrder.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(AffirmOrder.this, "token");
        Intent intent = getIntent();
        // A caller can nest the values under a "bundle" extra, as the address screen is given at
        // the iv_affirm_address click; otherwise the top-level extras are used.
        bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = intent.getExtras();
        } else {
            name = SharedPreferencesUtil.getString(AppContext.mcontext, "addressName");
            phone = SharedPreferencesUtil.getString(AppContext.mcontext, "addressPhone");
            address = intent.getStringExtra("address3");
        }
        // These reads run whichever branch ran above, so name, phone and address end up coming
        // from preferences.
        name = SharedPreferencesUtil.getString(AppContext.mcontext, "addressName");
        phone = SharedPreferencesUtil.getString(AppContext.mcontext, "addressPhone");
        address = SharedPreferencesUtil.getString(AppContext.mcontext, "address3");
        Saler = bundle.getString("Saler");//订单提交来源
        Count = bundle.getInt("Count");//数量
        goodsID = bundle.getInt("cominId");//商品ID
        goodsImg = bundle.getString("goodsImg");//图片地址
        goodsNmae = bundle.getString("goodsNmae");//商品信息
        totalPriceBundle = bundle.getDouble("totalPrice");//总价格
        WwwType = bundle.getString("WwwType");
        // Two decimals with a dot separator, so 12.5 becomes "12.50". Later steps parse this
        // string back with Double.valueOf.
        totalPrice = String.format(Locale.US, "%.2f", totalPriceBundle);
        goodsPeric = bundle.getDouble("goodsPeric");//单价
        totalCount = bundle.getInt("totalCount");//数量
        Mark = bundle.getString("mark");
        IsShelves = bundle.getString("IsShelves");//是否下架
        RebateToken = bundle.getString("RebateToken");
        // Without Mark, one CarriageList entry is built from goodsID and Count. With Mark, the
        // list passed under "Carriagelist" is used as it stands.
        if (Mark == null) {
            list = new ArrayList<CarriageList>();
            list.add(new CarriageList(goodsID + "", Count + ""));
        } else {
            list = new ArrayList<CarriageList>();
            list = bundle.getParcelableArrayList("Carriagelist");
        }
        affirmBeen = bundle.getParcelableArrayList("goodsList");//多商品列表数据
        // A new adapter is made on every call, over the same goodInfos list and the current
        // WwwType.
        affirmAdapter = new AffirmAdapter(AffirmOrder.this, goodInfos, WwwType);
        // Registers this activity so that a toggled footer switch in the adapter reaches isSelect.
        affirmAdapter.setCheckInterface(AffirmOrder.this);
        if (Mark == null) {
            // On the first call, made from onCreate before initView sets mListView, the list is
            // empty and is filled. On later calls the list is non-empty, and the fresh adapter is
            // attached instead.
            if (goodInfos.size() < 1) {
                AffirmOrderBean no = new AffirmOrderBean();
                no.setGoodsImg(goodsImg);
                no.setCount(Count);
                no.setGoodsNmae(goodsNmae);
                no.setGoodsPeric(totalPrice + "");//传总价
                no.setGoodsID(goodsID);
                no.setRebateToken(RebateToken);
                goodInfos.add(no);
            } else {
                mListView.setAdapter(affirmAdapter);
            }
        } else {
            if (goodInfos.size() < 1) {
                // For multi-goods orders, each AffirmBean from "goodsList" becomes one row with
                // its own image, count, id, name, price and RebateToken.
                for (AffirmBean affirmBean : affirmBeen) {
                    AffirmOrderBean no = new AffirmOrderBean();
                    no.setGoodsImg(affirmBean.getGoodsImg());
                    no.setCount(affirmBean.getCount());
                    no.setGoodsID(affirmBean.getGoodsID());
                    no.setGoodsNmae(affirmBean.getGoodsNmae());
                    no.setGoodsPeric(affirmBean.getGoodsPeric() + "");
                    no.setRebateToken(affirmBean.getRebateToken());
                    goodInfos.add(no);
                }
            } else {
                mListView.setAdapter(affirmAdapter);
            }
        }
    }

    /**
     * 设置脚布局
     */
    public void addView(ListView lv, View view) {
        // Adds the footer only when the list has none, so repeated calls leave at most one footer
        // in place.
        if ((lv.getFooterViewsCount() == 0) && view != null)
            lv.addFooterView(view);// 添加底部栏
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        findViewById(R.id.iv_affirm_address).setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.linearLayout3);
        tv_affirm_address = (TextView) findViewById(R.id.tv_affirm_address);
        iv_address_img = (ImageView) findViewById(R.id.iv_address_img);
        tv_address_null = (TextView) findViewById(R.id.tv_address_null);
        tv_pay_Allprice = (TextView) findViewById(R.id.tv_pay_Allprice);
        tv_source_name = (TextView) findViewById(R.id.tv_source_name);
        // Saler was filled by initData, which must run first.
        tv_source_name.setText(Saler);
        tv_raff = (TextView) findViewById(R.id.tv_affirm);
        tv_raff.setOnClickListener(this);
        tv_Name = (TextView) findViewById(R.id.tv_name);
        tv_Address = (TextView) findViewById(R.id.tv_affirm_address);
        tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        // Fills the consignee fields from preferences first; GetConsignee later overwrites them
        // with server data.
        if (name != null) {
            tv_Name.setText(name);
            tv_Address.setText(address);
            tv_Mobile.setText(phone);
        }
        mListView = (ListView) findViewById(R.id.lv_affirm);
        // Inflated with a null parent; this method only uses the footer's TextViews and CheckBox.
        view_footer = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.affiem_order_footer, null, false);
        tv_Allprice = (TextView) view_footer.findViewById(R.id.tv_footer_Allprice);
        tv_Allprice.setText(totalPrice);
        tv_courier = (TextView) view_footer.findViewById(R.id.tv_footer_courier);
        tv_goodsNum = (TextView) view_footer.findViewById(R.id.tv_footer_itemsNum);
        iv_footer_img = (CheckBox) view_footer.findViewById(R.id.my_footer_switch);

        // Parses the "Token" preference as a double. Double.valueOf throws NumberFormatException
        // if the stored string is not numeric.
        final double couponsNum = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));
        iv_footer_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch with a balance of zero or less only shows a toast; the
                // voucher dialogs themselves are opened through isSelect.
                if (isChecked) {
                    if (couponsNum <= 0) {
                        ToastUtil.showToast("亲，没有优惠劵可以使用哦");
                    }
                } else {
                    iv_footer_img.setChecked(false);
                }

            }
        });
        // Posts the carriage request; its callback fills tv_courier and the totals shown on
        // screen.
        GetCarriage();
        affirmAdapter.notifyDataSetChanged();
    }

    /**
     * The hardware back key follows the same routing as the btn_main_back case in onClick, and the
     * two must be kept in step. A "Makes" extra means a plain onBackPressed; otherwise the next
     * screen depends on WwwType and on isDetail.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String isDetail = getIntent().getStringExtra("isDetail");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bundle != null) {
                String d = bundle.getString("Makes");
                if (d != null) {
                    onBackPressed();
                } else {
                    WwwType = bundle.getString("WwwType");
                    // "ev" and "jm" return to GoodsDetailActivity when isDetail is "yes", else to
                    // PokemonShopCarActivity, passing WwwType along. Every other type goes to the
                    // detail screen or to MainActivity with fragid "F3".
                    if ("ev".equals(WwwType)) {
                        Intent intent;
                        if ("yes".equals(isDetail)) {
                            intent = new Intent(this, GoodsDetailActivity.class);
                        }else {
                            intent = new Intent(this, PokemonShopCarActivity.class);
                        }
                        intent.putExtra("WwwType", WwwType);
                        startActivity(intent);
                        finish();
                    } else if ("jm".equals(WwwType)) {
                        Intent intent;
                        if ("yes".equals(isDetail)) {
                            intent = new Intent(this, GoodsDetailActivity.class);
                        }else {
                            intent = new Intent(this, PokemonShopCarActivity.class);
                        }
                        intent.putExtra("WwwType", WwwType);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent;
                        if ("yes".equals(isDetail)) {
                            intent = new Intent(this, GoodsDetailActivity.class);
                        }else {
                            intent = new Intent(this, MainActivity.class);
                        }
                        intent.putExtra("fragid", "F3");
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
        // After the routing above the key event still reaches the framework handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        String isDetail = getIntent().getStringExtra("isDetail");
        switch (v.getId()) {
            case R.id.btn_main_back:
                // The same routing as onKeyDown: a "Makes" extra means onBackPressed, otherwise
                // the screen is picked by WwwType and isDetail.
                if (bundle != null) {
                    String d = bundle.getString("Makes");
                    if (d != null) {
                        onBackPressed();
                    } else {
                        WwwType = bundle.getString("WwwType");
                        if ("ev".equals(WwwType)) {
                            Intent intent;
                            if ("yes".equals(isDetail)) {
                                intent = new Intent(this, GoodsDetailActivity.class);
                            }else {
                                intent = new Intent(this, PokemonShopCarActivity.class);
                            }
                            intent.putExtra("WwwType", WwwType);
                            startActivity(intent);
                            finish();
                        } else if ("jm".equals(WwwType)) {
                            Intent intent;
                            if ("yes".equals(isDetail)) {
                                intent = new Intent(this, GoodsDetailActivity.class);
                            }else {
                                intent = new Intent(this, PokemonShopCarActivity.class);
                            }
                            intent.putExtra("WwwType", WwwType);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent;
                            if ("yes".equals(isDetail)) {
                                intent = new Intent(this, GoodsDetailActivity.class);
                            }else {
                                intent = new Intent(this, MainActivity.class);
                            }
                            intent.putExtra("fragid", "F3");
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_affirm_address:
                // Passes the current extras bundle and the marker "Affirm" to the address screen.
                // onResume then reloads the address when this screen returns.
                Intent intent = new Intent(AffirmOrder.this, AddressActivty.class);
                intent.putExtra("bundle", bundle);
                intent.putExtra("activity", "Affirm");
                intent.putExtra("WwwType", getIntent().getExtras().getString("WwwType"));
                startActivity(intent);
                break;
            case R.id.tv_affirm:
                tv_address_null.getVisibility();
                try {
                    // While a dialog has set tv_pay_Allprice to "计算中...", this parse fails and
                    // submission is refused with a toast until the recomputed price arrives. For
                    // example, "￥109.80" becomes 109.80 and passes.
                    Double.valueOf(tv_pay_Allprice.getText().toString().replaceAll("￥", ""));
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("价格计算中，请稍候");
                    break;
                }
                // Disabled so a second tap cannot post a duplicate order. Every failure path
                // below, and the network failure handler, makes it clickable again.
                tv_raff.setClickable(false);
                if (isVouchers == null) {
                    isVouchers = "0";
                }
                getIntent().getExtras().getString("WwwType");
                // The server is sent "www" in place of "zg"; the payment routing below reads the
                // original type again from the intent.
                if ("zg".equals(WwwType)) {
                    WwwType = "www";
                }
                if ("zg".equals(WwwType)) {
                    WwwType = "www";
                }
                addOrderMap.put("OrderClassCode", WwwType);
                addOrderMap.put("MemberCode", MemberCode);
                addOrderMap.put("Token", Token);
                addOrderMap.put("Saler", Saler);
                addOrderMap.put("Remarks", "");
                addOrderMap.put("UseToken", isVouchers + "");
                CheckBox checkBox = null;
                // After the loop checkBox holds the switch from the last child row currently laid
                // out in the list.
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    checkBox = (CheckBox) mListView.getChildAt(i).findViewById(R.id.my_footer_switch);
                }
                // For "jm" orders with the switch on, isMake "jm" sends addToken "1" and
                // payTypeCode "goodsticket", while isMake "www" sends "0" and "token". With the
                // switch off, the values are "token" and "0".
                if (WwwType.equals("jm")) {
                    if (checkBox.isChecked()) {
                        addOrderMap.put("Remarks", "加盟产品订单");
                        if ("jm".equals(isMake)) {
                            addOrderMap.put("addToken", "1");
                        }else {
                            addOrderMap.put("addToken", "0");
                        }
                        if ("jm".equals(isMake)) {
                            addOrderMap.put("payTypeCode", "goodsticket");
                        } else {
                            addOrderMap.put("payTypeCode", "token");
                        }
                    } else {
                        addOrderMap.put("payTypeCode", "token");
                        addOrderMap.put("addToken", "0");
                        addOrderMap.put("Remarks", "加盟产品订单");
                    }
                    addOrderMap.put("IncreaseUsetoke", "0");
                } else if (WwwType.equals("www")||WwwType.equals("zg")) {
                    // payTypeCode is put twice, so the later "goodsticket" is the value sent.
                    // addToken and IncreaseUsetoke come from the voucher dialogs.
                    addOrderMap.put("payTypeCode", "token");
                    addOrderMap.put("addToken", addToken);
                    addOrderMap.put("payTypeCode", "goodsticket");
                    addOrderMap.put("IncreaseUsetoke", IncreaseUsetoke);
                } else if (WwwType.equals("ev")) {
                    addOrderMap.put("payTypeCode", "ev");
                    addOrderMap.put("addToken", addToken);
                    addOrderMap.put("payTypeCode", "ev");
                    addOrderMap.put("IncreaseUsetoke", "0");
                }
                addOrderMap.put("addid", addid);//用户选择的收货地址id
                String orderjson2 = new Gson().toJson(addOrderMap);
                HttpClient.postJson(NetWorkConstant.AddOrder4, orderjson2, new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                        // The body arrives as a quoted, escaped JSON string. Removing backslashes
                        // and then the first and last characters turns "{\"msg\":\"x\"}" into
                        // {"msg":"x"}.
                        content = content.replace("\\", "");
                        content = content.substring(1, content.length() - 1);
                        System.out.println("生成订单:" + content);
                        System.out.println("生成订单_返回码:" + statusCode);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // This exact message means the chosen address was rejected; the button
                            // is re-enabled so the user can pick another address.
                            if ("获取选择的收货地址失败".equals(jsonObject.optString("msg"))) {
                                tv_raff.setClickable(true);
                                ToastUtil.showToast(jsonObject.optString("msg") + "，请检查收货地址！");
                            } else if (jsonObject.optString("data").length() == 20) {
                                OrderNo = jsonObject.optString("data");
                                if (OrderNo.trim() != null && OrderNo.length() != 0) {
                                    Bundle bundle = new Bundle();
                                    // The payment screen receives the total as shown on screen,
                                    // with the ￥ sign removed.
                                    bundle.putDouble("totalPrice", Double.valueOf(tv_pay_Allprice.getText().toString().replaceAll("￥", "")));
                                    bundle.putString("OrderNo", OrderNo);
                                    if (IsShelves != null) {
                                        ToastUtil.showToast(IsShelves + "已下架");
                                    } else if ("zg".equals(getIntent().getExtras().getString("WwwType"))||"www".equals(getIntent().getExtras().getString("WwwType"))) {
                                        String goodsTicket = SharedPreferencesUtil.getString(AffirmOrder.this, "Token");
                                        String sub = String.valueOf(Double.valueOf(goodsTicket) - Double.valueOf(isVouchers));
                                        SharedPreferencesUtil.putString(AffirmOrder.this, "Token", sub);
                                        Intent intent = new Intent(AffirmOrder.this, OrderPay.class);
                                        intent.putExtra("WwwType", getIntent().getStringExtra("WwwType"));
                                        String isDetail = getIntent().getStringExtra("isDetail");
                                        if (isDetail!=null){
                                            intent.putExtra("isDetail",isDetail);
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else if ("jm".equals(getIntent().getExtras().getString("WwwType"))) {
                                        // For "jm", the deduction is from the "goodsTicket"
                                        // preference, which defaults to "0" when unset.
                                        String goodsTicket = SharedPreferencesUtil.getString(AffirmOrder.this, "goodsTicket", "0");
                                        String sub = String.valueOf(Double.valueOf(goodsTicket) - Double.valueOf(isVouchers));
                                        SharedPreferencesUtil.putString(AffirmOrder.this, "goodsTicket", sub);
                                        Intent intent = new Intent(AffirmOrder.this, PokeMonOrderPayActivity.class);
                                        intent.putExtra("WwwType", getIntent().getStringExtra("WwwType"));
                                        String isDetail = getIntent().getStringExtra("isDetail");
                                        if (isDetail!=null){
                                            intent.putExtra("isDetail",isDetail);
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else if ("ev".equals(getIntent().getExtras().getString("WwwType"))) {
                                        // For "ev", the deduction is from the "integral"
                                        // preference before EvOrderPayActivity opens.
                                        String integra = SharedPreferencesUtil.getString(AffirmOrder.this, "integral");
                                        String sub = String.valueOf(Double.valueOf(integra) - Double.valueOf(isVouchers));
                                        SharedPreferencesUtil.putString(AffirmOrder.this, "integral", sub);
                                        Intent intent = new Intent(AffirmOrder.this, EvOrderPayActivity.class);
                                        intent.putExtra("WwwType", getIntent().getStringExtra("WwwType"));
                                        String isDetail = getIntent().getStringExtra("isDetail");
                                        if (isDetail!=null){
                                            intent.putExtra("isDetail",isDetail);
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    ToastUtil.showToast("生成订单失败，请重新下单");
                                    tv_raff.setClickable(true);
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.optString("msg"));
                                tv_raff.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_raff.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        ToastUtil.showToast("网络连接出错，请检查网络");
                        tv_raff.setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 获取快递费用
     */
    public void GetCarriage() {
        initData();
        String carriageJson = new Gson().toJson(list);//以标准格式提交信息
        HttpClient.postJson(NetWorkConstant.GetCarriage, carriageJson, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String content) {
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject obj = jsonObject.getJSONObject("data");
                    // carriage keeps the whole fee, so "8.50" gives 8.5, which carriageStr shows
                    // as "8.50". Every total below adds it.
                    carriage = obj.optDouble("carriage");
                    String carriageStr = String.format(Locale.getDefault(), "%.2f", Double.valueOf(obj.optString("carriage")));
                    tv_courier.setText(carriageStr);
                    // The total goods price plus the fee. For example, "99.80" with a carriage of
                    // 10 gives 109.80.
                    double allPrice = Double.valueOf(totalPrice);
                    double addAllTotalPrice = (allPrice + carriage);

                    // Writes the count, carriage and total into the footer fields of every child
                    // row currently laid out, which updates the visible rows directly.
                    for (int i = 0; i < mListView.getChildCount(); i++) {
                        int index;
                        if (mListView.getLastVisiblePosition() >= mListView.getChildCount()) {
                            index = mListView.getChildCount() - 1 - (mListView.getLastVisiblePosition() - i);
                        }
                        View view2 = mListView.getChildAt(i);
                        //修改可视范围内的TextView内容
                        TextView tv_carriage = (TextView) view2.findViewById(R.id.tv_footer_courier);
                        TextView tv_itemsNum = (TextView) view2.findViewById(R.id.tv_footer_itemsNum);
                        TextView tv_Allprice = (TextView) view2.findViewById(R.id.tv_footer_Allprice);
                        tv_itemsNum.setText("共" + totalCount);
                        tv_carriage.setText(carriageStr);
                        tv_Allprice.setText("" + String.format(Locale.getDefault(), "%.2f", addAllTotalPrice));
                        //更新数据到适配器
                        affirmAdapter.notifyDataSetChanged();
                    }
                    // Outside the loop, tv_Allprice again refers to the field bound to the
                    // inflated footer in initView.
                    tv_Allprice.setText(getString(R.string.￥) + String.format(Locale.getDefault(), "%.2f", addAllTotalPrice));
                    // Locale.US keeps a dot as the decimal separator, because the submit step
                    // strips ￥ and parses this text with Double.valueOf.
                    tv_pay_Allprice.setText(getString(R.string.￥) + String.format(Locale.US, "%.2f", addAllTotalPrice));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付订单确定
     */
    private void OrderConfirm() {
        setData = new Bundle();
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_coupon);
        lDialog.setCanceledOnTouchOutside(false);
        et_EP = (EditText) lDialog.findViewById(R.id.et_EP);
        TextView tvTitle = (TextView) lDialog.findViewById(R.id.tvDTilte);
        TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
        // Chooses the balance preference by type: "Token" for "zg" and "www", "goodsTicket" for
        // "jm", and "integral" for "ev".
        if ("zg".equals(getIntent().getExtras().getString("WwwType"))||"www".equals(getIntent().getExtras().getString("WwwType"))) {
            DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(this, "Token"));
            dialog_title.setText("您的消费券余额为：" + SharedPreferencesUtil.getString(AffirmOrder.this, "Token") + "\n"+ "该订单最多能使用："+getCoupons);
            tvTitle.setText(R.string.dialog_coupon);
        } else if ("jm".equals(getIntent().getExtras().getString("WwwType"))) {
            DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(this, "goodsTicket"));
            dialog_title.setText("您可以使用的购物券为：" + SharedPreferencesUtil.getString(AffirmOrder.this, "goodsTicket"));
            tvTitle.setText(R.string.dialog_coupon1);
        } else if ("ev".equals(getIntent().getExtras().getString("WwwType"))) {
            DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(this, "integral"));
            tvTitle.setText(R.string.dialog_coupon2);
            dialog_title.setText("您可以使用的购物积分为：" + SharedPreferencesUtil.getString(AffirmOrder.this, "integral"));
        }
        // Keeps the integer part of the balance by cutting at the dot of its string form. For
        // example, 123.45 gives "123.45" and then 123.
        couponsNum = Integer.valueOf(String.valueOf(DoubleCoupons).substring(0, String.valueOf(DoubleCoupons).indexOf(".")));
        // Closing the dialog also unchecks every visible footer switch, so the switch matches an
        // unused voucher.
        lDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                //复选框默认不选中
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    CheckBox shopCar_cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.my_footer_switch);
                    shopCar_cb.setChecked(false);
                    affirmAdapter.notifyDataSetChanged();
                }
            }
        });
        // OK first checks the visible footer switches, then validates the typed amount.
        lDialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    CheckBox shopCar_cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.my_footer_switch);
                    shopCar_cb.setChecked(true);
                    affirmAdapter.notifyDataSetChanged();
                }
                int enteredNum = 0;
                String InputNum = et_EP.getText().toString().trim();
                // An empty entry shows a toast and replaces this dialog with a new one.
                if (!"".equals(InputNum)) {
                     enteredNum = Integer.valueOf(InputNum);
                } else {
                    ToastUtil.showToast("请输入大于零数额");
                    // Each retry opens a new dialog through OrderConfirm. The current one is
                    // dismissed here.
                    OrderConfirm();
                    lDialog.dismiss();
                    return;
                }
                int couponsNum1;
                // The cap is the server limit getCoupons for "zg" and "www", and the integer
                // balance for other types.
                if (WwwType.equals("zg") || WwwType.equals("www")) {
                    couponsNum1 = getCoupons;
                }else {
                    couponsNum1 =couponsNum;
                }
                // The limit for the last check is the cap plus the goods total. For example, 20
                // and "99.80" give 119.8, which is cut to 119 below.
                Double tatol = Double.valueOf(getCoupons+Double.parseDouble(totalPrice));
                // An entry fails if it is zero, above the balance, above the cap, or above that
                // limit. Each failure reopens the dialog, and the first three also write a
                // suggested amount into the field first.
                if (enteredNum == 0) {
                    ToastUtil.showToast("请输入大于零的数额");
                    et_EP.setText("" + couponsNum1);
                    isVouchers = et_EP.getText().toString().trim();
                    OrderConfirm();
                } else if (enteredNum==0){
                    ToastUtil.showToast("请输入大于零的数额");
                    et_EP.setText("" + couponsNum1);
                    isVouchers = et_EP.getText().toString().trim();
                    OrderConfirm();
                }else if (enteredNum > DoubleCoupons) {
                    ToastUtil.showToast("你不能输入更多消费券");
                    et_EP.setText("" + DoubleCoupons);
                    isVouchers = et_EP.getText().toString().trim();
                    OrderConfirm();
                } else if (enteredNum > couponsNum1) {
                    ToastUtil.showToast("你不能输入更多消费券");
                    et_EP.setText("" + getCoupons);
                    isVouchers = et_EP.getText().toString().trim();
                    OrderConfirm();
                } else if (enteredNum >Integer.valueOf(String.valueOf(tatol).substring(0,String.valueOf(tatol).indexOf(".")))) {
                    OrderConfirm();
                } else {
                    // An accepted entry larger than the goods total is cut to that total's integer
                    // part. For example, 150 with a total of 99.8 becomes "99".
                    isVouchers = et_EP.getText().toString().trim();
                    if (Double.valueOf(isVouchers)>totalPriceBundle){
                        isVouchers = String.valueOf(totalPriceBundle).substring(0,String.valueOf(totalPriceBundle).indexOf("."));
                    }
                    // This placeholder blocks submission until the price below is written back.
                    tv_pay_Allprice.setText("计算中...");
                        String WwwType = getIntent().getExtras().getString("WwwType");
                        double couponsNum = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));
                        // For "zg" and "www" the server prices the extra amount. The payable total
                        // is totalPriceBundle minus the entry, plus carriage, plus the returned
                        // data. For example, 99.8 - 20 + 10 + 3 gives ￥92.80.
                        if (WwwType.equals("www")||WwwType.equals("zg")){
                            Map<String, String> orderNeed = new HashMap<>();
                            orderNeed.put("MemberCode", MemberCode);
                            orderNeed.put("Token", Token);
                            orderNeed.put("OrderClassCode", "www");
                            orderNeed.put("Saler", Saler);
                            orderNeed.put("UseToken", isVouchers);
                            String orderNeedJson = new Gson().toJson(orderNeed);
                            HttpClient.postJson(NetWorkConstant.GetUseToken, orderNeedJson, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    content = content.replace("\\", "");
                                    content = content.substring(1, content.length() - 1);
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        if (jsonObject.optString("msg").equals("成功")) {
                                            jsonObject.optString("data");
                                            Double needPay = jsonObject.optDouble("data");
                                            Double payPrice = (totalPriceBundle-Double.valueOf(et_EP.getText().toString()))+ carriage + needPay;
                                            tv_pay_Allprice.setText(getString(R.string.￥) + String.format(Locale.US, "%.2f", payPrice));
                                            //扣除charToken之后重新设置价格到前台
                                            setData.putString("AllPrice", tv_pay_Allprice.getText().toString());
                                            if (String.valueOf(totalPriceBundle).substring(0,String.valueOf(totalPriceBundle).indexOf(".")).equals(et_EP.getText().toString())||Integer.valueOf(String.valueOf(totalPriceBundle).substring(0,String.valueOf(totalPriceBundle).indexOf(".")))>=(Integer.valueOf(et_EP.getText().toString().trim()))){
                                            }
                                            //去掉开关当前状态消费券数量不能有小数
                                            if (jsonObject.getString("data").contains(".")){
                                                System.out.println("data 1 :"+jsonObject.getString("data"));
                                                if (String.valueOf(jsonObject.optDouble("data")).substring(String.valueOf(jsonObject.optDouble("data")).indexOf("."),String.valueOf(jsonObject.optDouble("data")).length()).length()<=2){
                                                    setData.putString("addToken", String.valueOf(jsonObject.optDouble("data")));
                                                    addToken = String.valueOf(jsonObject.optDouble("data"));
                                                }else {
                                                    String charToken = jsonObject.optString("data").substring(0,(jsonObject.optString("data").indexOf("."))+3);//消费卷
                                                    addToken = charToken;
                                                    setData.putString("addToken",charToken);
                                                }
                                            }else {
                                                setData.putString("addToken", jsonObject.getString("data"));
                                                addToken = jsonObject.getString("data");
                                            }
                                        } else {
                                            // If GetUseToken does not answer 成功, the cap and
                                            // OrderNeedPay are requested again.
                                            GetOrderToplimit();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else {
                            // Other types are priced locally as the total minus the entry plus
                            // carriage. For example, 99.8 - 20 + 10 gives ￥89.80.
                            Double tokenCoupons = 0.00;
                            Double totalPrice = totalPriceBundle;
                            Double setData = totalPrice - Double.valueOf(isVouchers) + tokenCoupons + carriage;
                            tv_pay_Allprice.setText(getString(R.string.￥) + String.format(Locale.US, "%.2f", setData));
                        }
                    }
                lDialog.dismiss();
            }
        });
        // The prefill compares a suggested amount with the balance: getCoupons for "zg" and "www",
        // the goods total for other types. The smaller of the two is written to the field as a
        // whole number.
        double money;
        if (WwwType.equals("zg") || WwwType.equals("www")) {
            money = getCoupons;
        } else {
            money = Double.valueOf(totalPrice);
        }
        if (money > DoubleCoupons){
            et_EP.setText(String.valueOf(DoubleCoupons).substring(0,String.valueOf(DoubleCoupons).indexOf(".")));
        }else if (money == DoubleCoupons){
            et_EP.setText(String.valueOf(DoubleCoupons).substring(0,String.valueOf(DoubleCoupons).indexOf(".")));
        }else if (money < DoubleCoupons){
            if (WwwType.equals("zg") || WwwType.equals("www")){
                et_EP.setText(String.valueOf(money).substring(0,String.valueOf(money).indexOf(".")));
            }else {
                // Other types prefill money plus getCoupons, cut at the dot position of money's
                // own string. For example, 50.0 and 20 give "70.0", which is cut at index 2 to
                // "70".
                et_EP.setText(String.valueOf(money+getCoupons).substring(0,String.valueOf(money).indexOf(".")));
            }
        }
        lDialog.show();
    }

    /**
     * 加盟商订单选择使用消费劵或购物券
     *
     * @param jmToken  加盟商购物券
     * @param WwwToken 消费劵
     */
    private void JmOrderConfirm(final int jmToken, final int WwwToken) {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_jm_coupon);
        lDialog.setCanceledOnTouchOutside(false);
        final TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
        final EditText et_JmInputNum = (EditText) lDialog.findViewById(R.id.et_jm);
        final RadioButton mRB1 = (RadioButton) lDialog.findViewById(R.id.rb_a);
        // A negative argument hides its radio button; isSelect passes the integer balances as
        // these arguments.
        if (jmToken < 0) {
            lDialog.findViewById(R.id.rb_a).setVisibility(View.GONE);
        } else {
            lDialog.findViewById(R.id.rb_b).setVisibility(View.VISIBLE);
        }
        if (WwwToken < 0) {
            lDialog.findViewById(R.id.rb_b).setVisibility(View.GONE);
        } else {
            lDialog.findViewById(R.id.rb_b).setVisibility(View.VISIBLE);
        }
        lDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    CheckBox shopCar_cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.my_footer_switch);
                    shopCar_cb.setChecked(false);
                    affirmAdapter.notifyDataSetChanged();
                }
                lDialog.dismiss();
            }
        });
        // Until a radio button changes, the dialog starts from the "Token" balance.
        DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(this, "Token"));
        dialog_title.setText("您的消费劵可用数量为：" + DoubleCoupons);
        // Prefills the integer part of the goods total. For example, "99.80" gives "99".
        et_JmInputNum.setText("" + totalPrice.substring(0, totalPrice.indexOf(".")));
        mRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the selection also replaces the entry with the integer part of the
                // newly selected balance.
                if (isChecked) {
                    isMake = "www";
                    DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));
                    dialog_title.setText("您的消费劵可用数量为：" + DoubleCoupons);
                    if (DoubleCoupons.toString().contains(".")) {
                        et_JmInputNum.setText("" + DoubleCoupons.toString().substring(0, DoubleCoupons.toString().indexOf(".")));
                    } else {
                        et_JmInputNum.setText("" + DoubleCoupons);
                    }
                } else {
                    isMake = "jm";
                    DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "goodsTicket"));
                    dialog_title.setText("您的购物券可用数量为：" + DoubleCoupons);
                    if (DoubleCoupons.toString().contains(".")) {
                        et_JmInputNum.setText("" + DoubleCoupons.toString().substring(0, DoubleCoupons.toString().indexOf(".")));
                    } else {
                        et_JmInputNum.setText("" + DoubleCoupons);
                    }
                }
            }

        });
        lDialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int enteredNum = 0;
                String InputNum = et_JmInputNum.getText().toString().trim();
                if (!"".equals(InputNum) && !InputNum.equals(null)) {
                    // The entry must be a whole number, since Integer.valueOf rejects text such as
                    // "12.5" with a NumberFormatException.
                    enteredNum = Integer.valueOf(InputNum);
                } else {
                    ToastUtil.showToast("请输入大于零数额");
                    JmOrderConfirm(jmToken, WwwToken);
                    lDialog.dismiss();
                    return;
                }
                // An entry above the selected balance or above the goods total reopens the dialog;
                // the second check compares against the unrounded totalPriceBundle.
                if (enteredNum > DoubleCoupons) {//输入数值大于可用数量
                    ToastUtil.showToast("您不能输入更多的数额");
                    JmOrderConfirm(jmToken, WwwToken);
                    lDialog.dismiss();
                } else if (enteredNum > totalPriceBundle) {//输入值不能大于总价
                    ToastUtil.showToast("不需要输入更多的数额");
                    JmOrderConfirm(jmToken, WwwToken);
                    lDialog.dismiss();
                } else {
                    System.out.println("ok");
                    isVouchers = String.valueOf(enteredNum);
                    // Example: total 99.80 plus carriage 10, minus 20 entered gives ￥89.80.
                    Double tokenCoupons = totalPriceBundle + carriage;
                    double setData = tokenCoupons - enteredNum;
                    tv_pay_Allprice.setText("￥" + String.format(Locale.US, "%.2f", setData));
                    // isMake is set again from the final radio state, so the submit step sees the
                    // option that was actually confirmed.
                    if (mRB1.isChecked()) {
                        isMake = "www";
                    } else {
                        isMake = "jm";
                    }
                    System.out.println("is MAKE:" + isMake);
                    lDialog.dismiss();
                }
            }

        });
        lDialog.show();
    }

    /**
     * 直购订单使用消费劵确认
     */
    private void WwwwOrderConfirm() {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_www_coupon);
        lDialog.setCanceledOnTouchOutside(false);
        TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
        final TextView tvNum = (TextView) lDialog.findViewById(R.id.tvNum);
        DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(this, "Token"));
        dialog_title.setText("您的消费劵可用数量为：" + DoubleCoupons);
        // Shows the cap plus the extra amount, as computed in OrderNeedPay.
        tvNum.setText("" + OrderNeedPay2);
        lDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel unchecks every visible footer switch so the switch matches the cleared
                // vouchers.
                for (int i = 0; i < mListView.getChildCount(); i++) {//复选框默认不选中
                    CheckBox shopCar_cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.my_footer_switch);
                    shopCar_cb.setChecked(false);
                    affirmAdapter.notifyDataSetChanged();
                }
                // Cancel clears every voucher value sent with the order and shows the total
                // with carriage.
                tv_pay_Allprice.setText("￥" + String.format(Locale.US, "%.2f", totalPriceBundle + carriage));
                isVouchers = "0";
                addToken = "0";
                IncreaseUsetoke = "0";
                lDialog.dismiss();
            }
        });
        lDialog.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: total 99.80 plus carriage 10, minus OrderNeedPay2 of 35
                // gives ￥74.80.
                Double tokenCoupons = totalPriceBundle + carriage;
                double setData = tokenCoupons - OrderNeedPay2;
                tv_pay_Allprice.setText("￥" + String.format(Locale.US, "%.2f", setData));
                // isVouchers receives the cap and addToken receives the extra amount; both are
                // sent as UseToken and addToken at submit.
                isVouchers = String.valueOf(getCoupons);
                addToken = String.valueOf(OrderNeedPay);
                Double tokenNum = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));
                // IncreaseUsetoke is sent only when the balance covers the whole amount. For
                // example, a cap of 30 and an extra of 5 give 35, so a balance of 32 sends "0" and
                // a balance of 40 sends "5".
                if (OrderNeedPay2 > tokenNum) {
                    IncreaseUsetoke = "0";
                } else {
                    IncreaseUsetoke = String.valueOf(OrderNeedPay);
                }
                lDialog.dismiss();
            }

        });
        lDialog.show();
    }

    /**
     * 获取订单最多能使用的消费劵
     */
    private void GetOrderToplimit() {
        Map<String, String> getCouponsMap = new HashMap<String, String>();
        getCouponsMap.put("MemberCode", MemberCode);
        getCouponsMap.put("Token", Token);
        getCouponsMap.put("Saler", Saler);
        // The double is sent through string concatenation, so 99.8 is sent as "99.8".
        getCouponsMap.put("Money", totalPriceBundle + "");
        String getCoupons2 = new Gson().toJson(getCouponsMap);
        HttpClient.postJson(NetWorkConstant.GetMemberOrderCanUseTokenNum, getCoupons2, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                System.out.println("获取订单最多能使用的参数返回数据：" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any msg other than 成功 is shown as a toast.
                    if (jsonObject.optString("msg").equals("成功")) {
                        getCoupons = jsonObject.optInt("data");//最多能使用消费券
                        DoubleCoupons = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));//可用的消费券
                        OrderNeedPay(getCoupons + "");
                    } else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each resume reloads the address, rebuilds the views (which also refetches carriage), and
     * re-reads the extras. This is how a change made on the address screen appears on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //收货地址信息
        GetConsignee();
        initView();
        //设置传过来的数据
        initData();
    }

    /**
     * Rebuilds the input with initData, then fetches the consignee list. Every entry overwrites
     * addid and the name, address and phone views, so the last entry in the array is the one used
     * for the order.
     */
    public void GetConsignee() {
        initData();
        Map<String, String> AddressMap = new HashMap<String, String>();
        AddressMap.put("MemberCode", MemberCode);
        AddressMap.put("Token", Token);
        String Addressjson = new Gson().toJson(AddressMap);//以标准格式提交信息
        HttpClient.postJson(NetWorkConstant.GetConsignee, Addressjson, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            addid = data.optString("AddressID");
                            String Mobile = data.getString("Mobile");
                            // Masks the middle of the number. For example, "13812345678" shows as
                            // "1381****678"; a number shorter than 8 characters makes substring
                            // throw.
                            tv_Mobile.setText(Mobile.substring(0, 4) + "****" + Mobile.substring(8, Mobile.length()));
                            tv_Address.setText(getString(R.string.main_address) + data.optString("Address"));
                            tv_Name.setText(data.optString("Consignee"));
                        }
                    } else {
                        // With no address on file, the address views are hidden and
                        // tv_address_null is shown instead.
                        tv_affirm_address.setVisibility(View.GONE);
                        ll_name.setVisibility(View.GONE);
                        iv_address_img.setVisibility(View.GONE);
                        tv_address_null.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Asks the server how much extra is needed when the given amount is used. On 成功 it stores the
     * integer answer in OrderNeedPay and adds getCoupons, as read when the response arrives, to
     * form OrderNeedPay2. For example, 30 and 5 give 35.
     */
    private void OrderNeedPay(String coupons) {
        Map<String, String> orderNeed = new HashMap<>();
        orderNeed.put("MemberCode", MemberCode);
        orderNeed.put("Token", Token);
        orderNeed.put("OrderClassCode", "www");
        orderNeed.put("Saler", Saler);
        orderNeed.put("UseToken", coupons);
        String orderNeedJson = new Gson().toJson(orderNeed);
        HttpClient.postJson(NetWorkConstant.GetUseToken, orderNeedJson, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                System.out.println("获取需要多支付的返回数据：" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any msg other than 成功 is shown as a toast.
                    if (jsonObject.optString("msg").equals("成功")) {
                        OrderNeedPay = jsonObject.optInt("data");
                        OrderNeedPay2 = getCoupons + OrderNeedPay;
                    } else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 设置复选框选中项
     */
    @Override
    public void isSelect(int groupPosition) { //是否选中消费券优惠券，购物券
        Double couponsd = null;
        if ("zg".equals(getIntent().getExtras().getString("WwwType"))||"www".equals(getIntent().getExtras().getString("WwwType"))) {
            couponsd = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));//获取消费券优惠券
        } else if ("jm".equals(getIntent().getExtras().getString("WwwType"))) {
            couponsd = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "goodsTicket", "0"));//获取加盟商购物券
        } else if ("ev".equals(getIntent().getExtras().getString("WwwType"))) {
            couponsd = Double.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "integral"));//获取积分宝积分
        }
        // Truncates at the dot of the string form. For example, 45.5 gives 45.
        couponsNum = Integer.valueOf(String.valueOf(couponsd).substring(0, String.valueOf(couponsd).indexOf(".")));
        int couponsNum1;
        // The "Token" preference is accepted with or without a decimal part, such as "30.5" or
        // "30", and is turned into the integer 30 for JmOrderConfirm.
        if (SharedPreferencesUtil.getString(AffirmOrder.this, "Token").contains(".")) {
            couponsNum1 = Integer.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token").substring(0, SharedPreferencesUtil.getString(AffirmOrder.this, "Token").indexOf(".")));
        } else {
            couponsNum1 = Integer.valueOf(SharedPreferencesUtil.getString(AffirmOrder.this, "Token"));
        }

        if (couponsNum <= 0) {
            if ("zg".equals(getIntent().getExtras().getString("WwwType"))||"www".equals(getIntent().getExtras().getString("WwwType"))) {
                ToastUtil.showToast("亲，没有消费劵可以使用哦");
            } else if ("jm".equals(getIntent().getExtras().getString("WwwType"))) {

            } else if ("ev".equals(getIntent().getExtras().getString("WwwType"))) {
                ToastUtil.showToast("亲，没有积分可以使用哦");
            }
            for (int j = 0; j < mListView.getChildCount(); j++) {//复选框默认不选中
                CheckBox shopCar_cb = (CheckBox) mListView.getChildAt(j).findViewById(R.id.my_footer_switch);
                shopCar_cb.setChecked(false);
                affirmAdapter.notifyDataSetChanged();
            }
        } else {
            /*加盟商弹窗*/
            if ("jm".equals(getIntent().getExtras().getString("WwwType"))) {
                if (couponsNum >= 0 || couponsNum1 >= 0) {
                    JmOrderConfirm(couponsNum, couponsNum1);
                } else {
                    ToastUtil.showToast("没有卷可以使用！");
                }
            /*消费者弹窗*/
            } else if ("zg".equals(getIntent().getExtras().getString("WwwType"))||"www".equals(getIntent().getExtras().getString("WwwType"))) {
                WwwwOrderConfirm();
            }else {
                OrderConfirm();
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
