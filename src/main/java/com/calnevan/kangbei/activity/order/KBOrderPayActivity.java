/*
 * Runs the checkout screen for one order. It shows the amount due, the shipping fee, the wallet
 * balance and the points balance. The user picks wallet, WeChat or Alipay payment, and ZG orders
 * can also apply a voucher; the screen then drives the matching payment flow. Intent extras from
 * the caller (order number, price, store type, shipping fee, product id) decide the labels and
 * which server calls run. Every server call is an asynchronous JSON POST through HttpClient.
 * Multi-step flows chain by starting the next request from inside the previous response handler,
 * with fields such as mark, isUseVouchers, Vprice and orderMoney carrying state between clicks and
 * responses.
 */
package com.calnevan.kangbei.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.WxPayAction;
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 康呗商品支付
 */

public class KBOrderPayActivity extends HBaseActivity implements View.OnClickListener {

    private TextView payTv;//确定支付
    private CheckBox box;//选中状态
    private CheckBox pay_alipay;//支付宝
    private CheckBox pay_wx;//微信
    private CheckBox pay_vouchers;//电子代金券
    private TextView price;//价格
    private LinearLayout btn_main_back;//返回
    private TextView tv_main_title;//标题
    private RelativeLayout rl_pay;//康呗钱包支付选择布局
    private RelativeLayout rl_pay_wx;//微信支付选择布局
    private RelativeLayout rlPayAlipay;
    private RelativeLayout rlPayvors;//电子代金券
    private LinearLayout ll_use_wallet;//康呗钱包
    private TextView JifenTv;//积分数量显示
    private IWXAPI api;//微信api
    /**
     * Order number taken from the "orderNo" extra; it is sent with nearly every request on this
     * screen, so it must be set before any of them runs.
     */
    private String orderNo;//商品订单编号
    private TextView MoneyNowTv;
    private double MoneyNow, Jifen;//定义目前余额，支付所需积分
    /**
     * Holds "pay", "pay_wx" or "pay_alipay" once a payment row is clicked and stays null until
     * then, which Buy reports as no method chosen; it is also forwarded to SignVouchers to pick
     * the payment after signing.
     */
    private String mark;//选中的支付方式
    /**
     * Raw price string from the "AffirmPrice" extra, parsed with Double.parseDouble in several
     * flows, so those paths need it to hold a number.
     */
    private String affirmPrice = "";//需要支付的金额
    private TextView yunfei;//运费
    /**
     * Either a numeric fee string or the literal "包邮"; several price calculations test for "包邮"
     * first and add 0 in that case.
     */
    private String YunfeiStr;//订单运费
    /**
     * Compared against "兑换", "抢购", "ZG", "JX" and "libao" to choose labels, endpoints and amounts;
     * any other value falls into the default purchase branches.
     */
    private String storeType = "";//判断是兑换还是购买
    private TextView tv_recharge;//充值
    private String comid = "";//商品id
    /**
     * Flipped only by the voucher row in onClick; Buy and httpIsPassword read it, together with
     * storeType "ZG", to decide whether SignVouchers must run before paying.
     */
    private Boolean isUseVouchers = false;//是否使用经济人电子人代金券
    /**
     * Discounted price returned by UseVouchers. For ZG orders it replaces the computed price in
     * the WeChat, Alipay and signed-wallet payments, so it stays empty until that response
     * arrives.
     */
    private String Vprice = "";//电子代金券抵消后的价格

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_kb_order_pay);
        // The WeChat API created here is used later only by Buy to compare the installed WeChat
        // API level with the pay-support level.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // Views must be bound before initData runs, because initData immediately writes to price
        // and rlPayvors.
        initView();
        initData();
    }

    private void initData() {
        // Every extra read here may be null if the caller omits it; "兑换" and the other string
        // checks are written as literal.equals(value) so a null storeType just falls to the
        // default branch.
        affirmPrice = getIntent().getStringExtra("AffirmPrice");
        Log.e("affirmPrice", "" + affirmPrice);//实际支付的钱
        orderNo = getIntent().getStringExtra("orderNo");
        storeType = getIntent().getStringExtra("StoreType");//判断在哪个界面跳转过来的，购买，兑换，抢购
        // Only ZG orders show the voucher row, so the voucher toggle in onClick can only be
        // reached for them.
        if ("ZG".equals(storeType)) {
            Log.e("storeType", storeType);
            rlPayvors.setVisibility(View.VISIBLE);//电子代金券
        } else {
            rlPayvors.setVisibility(View.GONE);//电子代金券
        }
        YunfeiStr = getIntent().getStringExtra("Yunfei");
        comid = getIntent().getStringExtra("ComID");//商品id
        System.out.print("礼包商品id" + comid);
        // Points redemptions show the amount with a points suffix; flash-sale and every other type
        // show it as yuan, e.g. "100" becomes "￥100元".
        if ("兑换".equals(storeType)) {
            price.setText(affirmPrice + "积分");
        } else if ("抢购".equals(storeType)) {
            price.setText("￥" + affirmPrice + "元");
        } else {
            price.setText("￥" + affirmPrice + "元");
        }

        Log.e("---------", "affprice" + affirmPrice + "/    " + orderNo);
        Logcat.i("--------------------------------" + "affprice" + affirmPrice + "/    " + orderNo);
        // The three requests below run in parallel and each fills only its own label, except that
        // httpGetOrderPrice and UseVouchers both write the price label, so whichever response
        // arrives last decides what it shows.
        httpGetMoney();//可用余额
        httpGetJifen();//用于兑换现金劵的九分
        httpGetOrderPrice();
        // Asks the server for the price without the voucher (type "2") so the label matches the
        // unchecked voucher box.
        if ("ZG".equals(storeType)) {
            UseVouchers("2");//电子代金券
        }
    }

    /**
     * 获取到订单实际支付价格
     */
    private void httpGetOrderPrice() {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("OrderNo", orderNo);
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/GetOrderMoney";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                // The server returns the JSON object as a quoted, escaped string; removing every
                // backslash and then the first and last characters turns "\"{\\\"msg\\\":...}\""
                // into {"msg":...}, so the body must be at least two characters long.
                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("httpGetOrderPrice", "----------" + data1.toString());
                JSONObject response = null;

                try {
                    response = new JSONObject(data1);
                    String msg = response.optString("msg");
                    // The response is only applied when msg is the literal "成功"; any other msg
                    // leaves the labels and orderMoney unchanged.
                    if (msg.equals("成功")) {
                        // Stores the server's amount for the order; httpPay later sends it as Sum
                        // for non-ZG wallet payments in currency "01", so those payments depend on
                        // this response having arrived.
                        orderMoney = response.optString("data");
                        // For JX orders the label keeps the caller's price, but orderMoney is
                        // still stored and still drives the shipping decision below.
                        if ("JX".equals(storeType)) {
                            price.setText(affirmPrice); //使用实际传入的金额，不根据返回的MOney去判断
                        } else {
                            price.setText(orderMoney);
                        }
                        // Orders of 300 or more show free shipping, otherwise the caller's fee:
                        // "299.5" shows "￥" plus YunfeiStr, while "300" shows "包邮"; a non-numeric
                        // amount throws and lands in the catch.
                        if (Double.parseDouble(orderMoney) >= 300) {
                            yunfei.setText("包邮");
                        } else {
                            yunfei.setText("￥" + YunfeiStr);
                        }
                    }
                } catch (Exception e) {
                    // A failure inside the try, such as a missing field or an unparsable amount,
                    // shows the server's msg only when the JSON itself parsed; otherwise it is
                    // swallowed silently.
                    if (response != null) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    // 兑换的积分数量
    private void httpGetJifen() {
        // The purse code sent is the member code itself, the same pairing used by every balance
        // and transfer request in this class.
        String PurseCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(KBOrderPayActivity.this, "token");
        BalanceBean bean = new BalanceBean();
        bean.setToken(Token);
        bean.setMemberCode(MemberCode);
        bean.setPurseCode(PurseCode);
        // Currency code "02" selects the balance shown as points, while httpGetMoney asks for "01"
        // from the same endpoint.
        bean.setCurrencyCode("02");
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        String url = "https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("queen", "top----1------" + data1.toString());
                JSONObject response = null;

                try {
                    response = new JSONObject(data1);
                    String msg = response.optString("msg");
                    JSONObject data = null;
                    if (msg.equals("成功")) {
                        data = response.getJSONObject("data");
                        String Balance = data.optString("Balance");//积分
                        JifenTv.setText(Balance);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    // 请求当前钱包余额
    private void httpGetMoney() {
        String PurseCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(KBOrderPayActivity.this, "token");
        BalanceBean bean = new BalanceBean();
        bean.setToken(Token);
        bean.setMemberCode(MemberCode);
        bean.setPurseCode(PurseCode);
        // Only displays the balance; it does not store it, so httpGetMoney2 fetches it again at
        // pay time.
        bean.setCurrencyCode("01");//取拥金 可用余额
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        Log.i("queen", "top------2----" + bean.toString());
        String url = "https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                final String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("queen", "top----3------" + data1.toString());
                JSONObject response = null;

                try {
                    response = new JSONObject(data1);
                    String msg = response.optString("msg");
                    JSONObject data = null;
                    if (msg.equals("成功")) {
                        data = response.getJSONObject("data");

                        String Balance = data.optString("Balance");//钱包余额
                        MoneyNowTv.setText(Balance);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }


    private void initView() {
        yunfei = findViewById(R.id.yunfei);//运费
        MoneyNowTv = findViewById(R.id.tv_balance);// 点卷余额
        payTv = findViewById(R.id.tv_main_right);//支付
        payTv.setText("付款");
        payTv.setOnClickListener(this);
        box = findViewById(R.id.recharge_selected);//默认选择
        pay_alipay = findViewById(R.id.cb_pay_alipay);//支付宝
        pay_vouchers = findViewById(R.id.cb_pay_vouchers);//电子代金券
        // The checkboxes ignore taps, so their state changes only through onClick on the
        // surrounding rows, which keeps the three payment boxes mutually exclusive.
        box.setClickable(false);//禁用checkbox的点击事件
        box.setChecked(false);
        pay_vouchers.setClickable(false);//禁用checkbox的点击事件
        pay_vouchers.setChecked(false);
        pay_alipay.setClickable(false);//禁用checkbox的点击事件
        pay_alipay.setChecked(false);
        pay_wx = findViewById(R.id.cb_pay_wx);//微信
        pay_wx.setClickable(false);//禁用checkbox的点击事件
        pay_wx.setChecked(false);
        price = findViewById(R.id.tv_cart_total);//需要支付的总金额
        tv_main_title = findViewById(R.id.tv_main_title);
        tv_main_title.setText("康呗收银台");
        btn_main_back = findViewById(R.id.btn_main_back);//返回
        ll_use_wallet = findViewById(R.id.ll_use_wallet);//康呗钱包
        JifenTv = findViewById(R.id.tv_jifen);//积分数量
        rl_pay = findViewById(R.id.rl_pay);
        rl_pay_wx = findViewById(R.id.rl_pay_wx);
        rlPayAlipay = findViewById(R.id.rl_pay_alipay);
        rlPayvors = findViewById(R.id.rl_pay_vouchers);
        tv_recharge = findViewById(R.id.tv_recharge);
        btn_main_back.setOnClickListener(this);
        ll_use_wallet.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        rl_pay_wx.setOnClickListener(this);
        rlPayAlipay.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        rlPayvors.setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the leave-confirmation dialog, and the activity is finished from the
        // dialog's confirm button; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog();
        }

        return false;
    }

    protected void dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.clear_history_alert);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvMessage = dialog.findViewById(R.id.textView5);
        tvMessage.setText("确定要离开收银台？");
        View detail = dialog.findViewById(R.id.tv_dialog_detail);
        detail.setVisibility(View.VISIBLE);
        dialog.show();

        // The layout's cancel_action button is relabelled as "continue paying" and only closes the
        // dialog, while confirm_action becomes the leave button.
        final Button Continue = dialog.findViewById(R.id.cancel_action);
        Continue.setText("继续支付");
        Continue.setTextColor(getResources().getColor(R.color.pay_dialog));

        final Button Cancel = dialog.findViewById(R.id.confirm_action);
        Cancel.setText("确定离开");
        Cancel.setTextColor(getResources().getColor(R.color.kb_jfdh_buy));
        Cancel.setBackgroundResource(R.drawable.right_dialog_white);
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ToastUtil.showToast("离开支付页面");
                dialog.dismiss();
                // Dismissing before finish keeps the dialog from outliving its activity window.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_main_back://返回
                onBackPressed();
                break;

            // Gift orders ("libao") must pass the server eligibility check in isBuy first, and
            // isBuy calls Buy itself on success.
            case R.id.tv_main_right://付款
                Logcat.i("支付方式: " + mark);
                if ("libao".equals(storeType)) {
                    isBuy();
                } else {
                    Buy();//不是礼包商品
                }
                break;

            case R.id.tv_recharge://充值
                intent.setClass(KBOrderPayActivity.this, RechargeActivity.class);
                startActivity(intent);
                break;

            // The three payment rows work like radio buttons: each one sets mark and checks its
            // own box while clearing the other two; the voucher box is independent of them.
            case R.id.rl_pay_wx://微信
                mark = "pay_wx";
                pay_wx.setChecked(true);
                box.setChecked(false);
                pay_alipay.setChecked(false);
                break;

            case R.id.rl_pay://康呗钱包支付
                mark = "pay";
                box.setChecked(true);
                pay_wx.setChecked(false);
                pay_alipay.setChecked(false);
                break;

            case R.id.rl_pay_alipay://支付宝
                mark = "pay_alipay";
                pay_alipay.setChecked(true);
                pay_wx.setChecked(false);
                box.setChecked(false);
                break;

            // Each tap flips the box and re-prices the order on the server: type "1" applies the
            // voucher and "2" removes it, and both responses overwrite Vprice and the price label.
            case R.id.rl_pay_vouchers://电子代金券

                if (pay_vouchers.isChecked()) {
                    pay_vouchers.setChecked(false);
                    isUseVouchers = false;
                    UseVouchers("2");//不使用电子代金券
                } else {
                    pay_vouchers.setChecked(true);
                    isUseVouchers = true;
                    UseVouchers("1");//使用电子代金券
                }
                break;
            default:
                break;
        }
    }

    private void toPayKeyBoard() {
        final SercurityDialog dialog = new SercurityDialog(this, "");
        // The password entered in the secure keypad is verified by httpIsPassword, which then
        // starts the actual payment for the current storeType.
        dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                httpIsPassword(code);//判断密码是否正确
            }
        });
        dialog.show();
    }

    /**
     * 查询是否设置支付密码
     */
    private void httpIsSetPassword(final String Psw) {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("PruseCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        HttpClient.postJson(NetWorkConstant.HasPassword, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("queen", "top------4----" + data1.toString());
                // FastJSON maps the unwrapped body onto Response, and the branch below compares
                // its data field with a fixed server message, so a null data value would throw
                // here.
                Response res = JSON.parseObject(data1, Response.class);
                String data = res.getData();
                //该用户没设置过支付密码
                if (data.equals("该用户没设置过支付密码")) {
                    // Users without a payment password are sent to UpdataPwActivity with the "pay"
                    // extra and no payment starts; the user must tap pay again afterwards.
                    ToastUtil.showToast("请先设置支付密码");
                    Intent intent = new Intent();
                    intent.setClass(KBOrderPayActivity.this, UpdataPwActivity.class);
                    intent.putExtra("pay", "pay");
                    startActivity(intent);
                } else {
                    // Points redemptions go straight to the keypad, while every other type first
                    // reloads the wallet balance through httpGetMoney2, which then opens the
                    // keypad.
                    if ("兑换".equals(storeType)) {
                        toPayKeyBoard();
                    } else {
                        httpGetMoney2();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }

    //签署电子代金券
    private void SignVouchers(final String orderNO, final String orderType, final String orderPrice, final String payMark) {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("OrderNo", orderNO);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        String url = "https://203.0.113.10:8082/MemberCenterSvr.svc/SetOrderNoRemark";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("queen", "top------5----" + data1.toString());
                Response response = JSON.parseObject(data1, Response.class);
                String status = response.getStatus();
                // Status "1" means the voucher was signed, and the payment then continues by
                // payMark; any other status shows the server's msg and stops.
                if (status.equals("1")) {
                    if (payMark.equals("pay_wx")) {
                        Pay_WX();
                    } else if (payMark.equals("pay_alipay")) {
                        Pay_AliPay();
                    } else if (payMark.equals("pay")) {
                        // Wallet payment after signing passes Vprice as the amount, and because
                        // storeType is ZG here httpPay sends that discounted price as Sum.
                        httpPay(orderNO, orderType, Vprice);
                    }
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }

    //请求付款接口
    private void httpPay(final String orderNO, final String orderType, final String orderPrice) {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("OrderNo", orderNO);
        obj.put("PurseCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("CurrencyType", orderType);
        // Sum is chosen by case: ZG orders send the orderPrice argument, points ("02") also send
        // the argument, and every other "01" payment sends orderMoney. For example, a flash sale
        // passing "110.0" still sends the server amount stored by httpGetOrderPrice, or "" if it
        // never arrived.
        if ("ZG".equals(getIntent().getStringExtra("StoreType"))) {
            obj.put("Sum", orderPrice);
        } else {

            if ("02".equals(orderType)) {
                obj.put("Sum", orderPrice);
            } else {
                obj.put("Sum", orderMoney);
            }
        }


        Gson gson = new Gson();
        String json = gson.toJson(obj);
        Log.i("queen", "top------5--json--" + json);
        String url = NetWorkConstant.Transfer;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Log.i("queen", "top------5--responseBody--" + data1.toString());
                Response response = JSON.parseObject(data1, Response.class);
                String status = response.getStatus();
                // On status "1" the result screen receives the voucher price, store type, order
                // number and shipping fee, and this activity finishes so back navigation cannot
                // return to a paid checkout.
                if (status.equals("1")) {
                    Intent intent = new Intent(KBOrderPayActivity.this, AfterPayActivity.class);
                    intent.putExtra("Vprice", Vprice);
                    intent.putExtra("StoreType", storeType);
                    // A free-shipping marker is sent as fee "0", so AfterPayActivity always
                    // receives a numeric-looking string or the raw fee.
                    if ("包邮".equals(YunfeiStr)) {
                        intent.putExtra("yunfei", "0");
                    } else {
                        intent.putExtra("yunfei", YunfeiStr);
                    }
                    intent.putExtra("OrderNo", orderNO);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The transfer may already have happened when the network fails, so the message
                // tells the user to check the order status rather than retry blindly.
                super.onFailure(request, e);
                ToastUtil.showToast("网络异常，支付结果未知，请稍后查看订单状态");
            }
        });


    }


    //校验支付密码
    private void httpIsPassword(final String Psw) {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("PayPassword", Psw);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        HttpClient.postJson(NetWorkConstant.JuagePayPassword, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Response response = JSON.parseObject(data1, Response.class);
                String rst = response.getData();
                String status = response.getStatus();
                // Status "1" means the password matched, and the next call depends on storeType:
                // points pay in currency "02", flash sales add the shipping fee, ZG with a voucher
                // signs first, and everything else pays affirmPrice in "01".
                if (status.equals("1")) {
                    if ("兑换".equals(storeType)) {
                        httpPay(orderNo, "02", affirmPrice);
                    } else if ("抢购".equals(storeType)) {//抢购
                        //运费处理
                        if ("包邮".equals(YunfeiStr)) {
                            // Adding two doubles before appending "" gives a decimal string:
                            // affirmPrice "100" with fee "10" becomes "110.0", and with "包邮" it
                            // becomes "100.0".
                            httpPay(orderNo, "01", Double.parseDouble(affirmPrice) + Double.parseDouble("0") + "");
                        } else {
                            httpPay(orderNo, "01", Double.parseDouble(affirmPrice) + Double.parseDouble(YunfeiStr) + "");
                        }
                    } else if ("ZG".equals(storeType) && isUseVouchers) {//使用经济人代金券
                        // Passes mark, which here is "pay", so SignVouchers ends in httpPay with
                        // Vprice.
                        SignVouchers(orderNo, "01", affirmPrice, mark);
                    } else {
                        httpPay(orderNo, "01", affirmPrice);
                    }
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }

    //请求当前钱包余额
    private void httpGetMoney2() {
        String PurseCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(KBOrderPayActivity.this, "token");
        BalanceBean bean = new BalanceBean();
        bean.setToken(Token);
        bean.setMemberCode(MemberCode);
        bean.setPurseCode(PurseCode);
        bean.setCurrencyCode("01");//取拥金 可用余额
        Gson gson = new Gson();
        final String json = gson.toJson(bean);
        Log.i("queen", "top----6------" + bean.toString());
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                String data1 = responseBody.substring(1, responseBody.length() - 1);
                Logcat.i("地址:https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance参数:" + json + "返回码:" + statusCode + "返回参数:" + data1);
                JSONObject response = null;

                try {
                    response = new JSONObject(data1);
                    String msg = response.optString("msg");
                    JSONObject data = null;
                    if (msg.equals("成功")) {
                        data = response.getJSONObject("data");
                        String Balance = data.optString("Balance");//钱包余额
                        // The balance must parse as a number, otherwise the catch shows msg and
                        // the keypad never opens.
                        double balance = Double.parseDouble(Balance);//钱包余额

                        double price = 0;//全部商品的价格
                        if ("包邮".equals(YunfeiStr)) {
                            price = Double.parseDouble(affirmPrice) + Double.parseDouble("0");
                        } else {
                            price = Double.parseDouble(affirmPrice) + Double.parseDouble(YunfeiStr);
                        }
                        // The keypad opens once the balance request reports success; the balance
                        // and total computed above are not compared before it opens.
                        toPayKeyBoard();
                        Logcat.i("-------------aaaa-----a");
                    }
                } catch (Exception e) {
                    if (response != null) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

        });
    }

    //请求是否使用电子代金券
    private void UseVouchers(final String type) {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("Token", SharedPreferencesUtil.getString(this, "token"));
        obj.put("OrderNo", orderNo);
        // type "1" asks for the voucher-adjusted price and "2" for the price without it; both
        // replies are handled the same way.
        obj.put("type", type);
        Gson gson = new Gson();
        final String json = gson.toJson(obj);
        String url = "https://203.0.113.10:8082/MemberCenterSvr.svc/ZgChangePrice";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String messg) {
                super.onSuccess(statusCode, messg);
                messg = messg.replace("\\", "");
                String data1 = messg.substring(1, messg.length() - 1);
                Logcat.i("--------提交的参数：" + json + "/接口地址：https://203.0.113.10:8082/MemberCenterSvr.svc/ZgChangePrice /返回码：" + statusCode + " /返回参数：" + data1);
                try {
                    JSONObject jsonObject = new JSONObject(data1);
                    String msg = jsonObject.optString("msg");
                    if (msg.equals("成功")) {
                        Logcat.e("------price---------", jsonObject.optString("data"));
                        // Vprice keeps the last successful reply, so toggling the voucher twice
                        // quickly leaves whichever response arrives last.
                        Vprice = jsonObject.optString("data");
                        price.setText("￥" + Vprice + "元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //调起微信支付
    private void Pay_WX() {

        String price = "";//全部商品的价格
        // Picks the WeChat amount by storeType: points redemptions first post a currency "01"
        // wallet transfer through httpPay and then charge only the shipping fee; flash sales
        // charge price plus fee, or just the price when the fee string is empty ("100" and "10"
        // give "110.0"); other types charge affirmPrice.
        if ("兑换".equals(storeType)) {
            httpPay(orderNo, "01", YunfeiStr);
            price = YunfeiStr;
        } else if ("抢购".equals(storeType)) {//抢购
            //运费处理
            price = YunfeiStr.isEmpty() ? affirmPrice : Double.parseDouble(affirmPrice) + Double.parseDouble(YunfeiStr) + "";

        } else {
            price = affirmPrice;
        }
        ToastUtil.showToast("微信支付");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");

        Map<String, String> obj = new HashMap<String, String>();
        obj.put("MemberCode", memberCode);
        obj.put("Token", token);
        obj.put("OrderCode", orderNo);
        // ZG orders always send Vprice, whether or not the voucher is checked, which is why
        // initData requests the unvouchered price up front.
        if ("ZG".equals(getIntent().getStringExtra("StoreType"))) {
            obj.put("Price", Vprice);
        } else {
            obj.put("Price", price);
        }
        obj.put("ProductName", "微信支付");
        obj.put("OrderFormCode", "cz");
        obj.put("PaymentTypeCode", "2");
        obj.put("OrderStatus", "1");
        obj.put("DoctorID", "");
        Gson gson = new Gson();
        final String json = gson.toJson(obj);
        Logcat.i("--------提交的参数：" + json);
        HttpClient.postJson(NetWorkConstant.wxPay, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String messg) {
                super.onSuccess(statusCode, messg);
                messg = messg.replace("\\", "");
                String data1 = messg.substring(1, messg.length() - 1);
                Logcat.i("--------提交的参数：" + json + "/接口地址：" + NetWorkConstant.wxPay + " /返回码：" + statusCode + " /返回参数：" + data1);
                try {
                    JSONObject jsonObject = new JSONObject(data1);
                    String msg = jsonObject.optString("msg");
                    if (msg.equals("成功")) {
                        // The server returns the prepay id, nonce, timestamp and signature; the
                        // app id and merchant id come from Constants, and every field must match
                        // what the server signed.
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String noncestr = dataObj.optString("noncestr");//参与签名相关随机数用
                        String timestamp = dataObj.optString("timestamp");
                        String prepayid = dataObj.optString("prepayid");
                        String sign2 = dataObj.optString("sign");

                        // A separate API instance is registered with the app id before sending,
                        // independent of the field api created in onCreate.
                        final IWXAPI wxApi = WXAPIFactory.createWXAPI(KBOrderPayActivity.this, null);
                        wxApi.registerApp(Constants.APP_ID);
                        final PayReq request = new PayReq();
                        request.appId = Constants.APP_ID;
                        request.partnerId = Constants.MCH_ID;
                        request.prepayId = prepayid;
                        // "Sign=WXPay" is the fixed package value the WeChat pay request expects.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign2;
                        // sendReq only hands the request to the WeChat app; this method does not
                        // receive the payment result.
                        wxApi.sendReq(request);
                    } else {
                        // The loading dialog is closed here only when the server rejects the
                        // request.
                        dismissProgressDialog();
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This runs as soon as the request is queued, without waiting for the response handler.
        dismissProgressDialog();

    }

    //购买商品，兑换商品，抢购商品
    private void Buy() {
        // StringUtils.isBlank covers the null mark left when no payment row has been clicked.
        if (StringUtils.isBlank(mark)) {
            ToastUtil.showToast("请选择支付方式");
        } else if (mark.equals("pay_wx")) {

            // This first check needs the app to be installed and to report API support; the next
            // check compares the installed API level with the level required for payment.
            if (!isWXAppInstalledAndSupported()) {
                ToastUtil.showToast("您未安装微信、请安装微信后选择微信支付!");
                return;
            }
            boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.openapi.Build.PAY_SUPPORTED_SDK_INT;
            if (isPaySupported) { //判断是不是最新的微信版本
                initProgressDialog();
                // initProgressDialog ends by making the dialog cancelable on outside touch, so
                // this call must come after it to keep the dialog open while WeChat starts.
                loadingDialog.setCanceledOnTouchOutside(false);//点击外部不允许关闭
                WxPayAction action = new WxPayAction();
                action.setPayUseing("Pay");
                action.setWwwType(storeType);
                WxPayAction.setOrderNo(orderNo);
                // ZG orders with the voucher checked sign the voucher first, and SignVouchers then
                // calls Pay_WX itself.
                if ("ZG".equals(storeType) && isUseVouchers) {
                    SignVouchers(orderNo, "01", affirmPrice, mark);
                } else {
                    Pay_WX();
                }
            } else {
                ToastUtil.showToast("您安装的微信版本不支持微信支付，请安装新版本");
            }
        } else if (mark.equals("pay")) {//康呗钱包支付
            // Wallet payments refresh the points or wallet label in parallel with the password
            // check; the payment path itself continues only through httpIsSetPassword.
            if ("兑换".equals(storeType)) {//兑换
                httpGetJifen();
                httpIsSetPassword("");
            } else if ("抢购".equals(storeType)) {//抢购
                httpGetMoney();
                httpIsSetPassword("");
            } else {
                httpIsSetPassword("");
            }
        } else if (mark.equals("pay_alipay")) {
            ToastUtil.showToast("支付宝支付");
            // As with WeChat, the voucher must be signed first, and SignVouchers then continues
            // with Pay_AliPay.
            if ("ZG".equals(storeType) && isUseVouchers) {
                SignVouchers(orderNo, "01", affirmPrice, mark);
            } else {
                Pay_AliPay();
            }
        }
    }

    //礼包商品，验证是否可以购买
    private void isBuy() {
        Map<String, String> obj = new HashMap<String, String>();
        obj.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        obj.put("Comid", comid);
        Gson gson = new Gson();
        final String json = gson.toJson(obj);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/IsHeathLeveBuy", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String messg) {
                super.onSuccess(statusCode, messg);
                messg = messg.replace("\\", "");
                String data = messg.substring(1, messg.length() - 1);
                Log.i("确认是否可以购买", "GetComOptionPriceList----------" + data);


                Response response = JSON.parseObject(data, Response.class);
                String msg = response.getData();
                String status = response.getStatus();
                // Purchase continues only when status is "1" and data is exactly "可以购买"; otherwise
                // the server's data or msg is shown and Buy is not called.
                if (status.equals("1")) {
                    if (msg.equals("可以购买")) {
                        Buy();
                    } else {
                        hiddenLoading();
                        ToastUtil.showToast(msg);
                    }
                } else {
                    hiddenLoading();
                    ToastUtil.showToast(response.getMsg());
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }

    //支付宝支付
    private void Pay_AliPay() {
        String price = "";
        // Same amount rules as Pay_WX, except that the flash-sale branch always adds the fee, so
        // YunfeiStr must parse as a number there.
        if ("兑换".equals(storeType)) {
            httpPay(orderNo, "01", YunfeiStr);
            price = YunfeiStr;
        } else if ("抢购".equals(storeType)) {//抢购
            price = Double.parseDouble(affirmPrice) + Double.parseDouble(YunfeiStr) + "";

        } else {
            price = affirmPrice;
        }
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");

        Map<String, String> obj = new HashMap<String, String>();
        obj.put("MemberCode", memberCode);
        obj.put("Token", token);
        obj.put("OrderNo", orderNo);
        // As with WeChat, ZG orders send the voucher price from UseVouchers instead of the
        // computed price.
        if ("ZG".equals(getIntent().getStringExtra("StoreType"))) {
            obj.put("Price", Vprice);
        } else {
            obj.put("Price", price);
        }
        obj.put("Subject", "支付宝支付");
        Gson gson = new Gson();
        final String json = gson.toJson(obj);
        Logcat.i("--------提交的参数：" + json);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/AlipayPay", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                responseBody = responseBody.replace("\\", "");
                final String data1 = responseBody.substring(1, responseBody.length() - 1);
                Logcat.i("MemberCenterSvr.svc/AlipayPay参数:" + json + "返回码:" + statusCode + "返回参数:" + data1);
                JSONObject response = null;

                try {
                    response = new JSONObject(data1);
                    // data holds the signed order string passed unchanged to the Alipay SDK; a
                    // missing field throws JSONException and nothing is launched.
                    String payinfo = response.getString("data");


                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(KBOrderPayActivity.this);
                            // payV2 blocks until the Alipay flow returns its result map, so it
                            // runs on the new thread created below rather than on the thread
                            // running this handler.
                            Map<String, String> result = alipay.payV2(payinfo, true);
                            Logcat.i("ghost", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The result goes back through mHandler so the toast and activity
                            // start run on the main thread.
                            mHandler.sendMessage(msg);

                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });

    }


    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay pay result map and SDK_AUTH_FLAG
     * an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private double discount = 1;//折扣
    /**
     * Set only by a successful httpGetOrderPrice response and used as the transfer Sum for non-ZG
     * currency "01" wallet payments.
     */
    private String orderMoney = "";//经过折扣后的商品价格
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity, which is the main thread, and it receives the Alipay results posted from the
     * background payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    aliPayResult payResult = new aliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Logcat.i("resultStatus:------------------------------------------------- "+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the result screen gets the voucher price, store type and
                        // order number but no shipping fee, and this activity is not finished
                        // here.
                        ToastUtil.showToast("支付成功");
                        Intent i = new Intent(KBOrderPayActivity.this, AfterPayActivity.class);
                        i.putExtra("Vprice", Vprice);
                        i.putExtra("StoreType", getIntent().getStringExtra("StoreType"));
                        i.putExtra("OrderNo", orderNo);
                        startActivity(i);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayAuthResult authResult = new AliPayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast("授权成功" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 判断微信是否安装并支持API
     */
    private boolean isWXAppInstalledAndSupported() {
        // Uses a fresh API instance registered with the app id, so the check does not depend on
        // the field api.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }


    protected LoadingDialog loadingDialog;

    /**
     * Builds the dialog once with the WeChat text; when it is not showing and the activity is
     * alive, a new dialog with a generic loading text replaces it and is shown, and the last step
     * makes it cancelable by outside touch.
     */
    public void initProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("正在调起微信支付...");
        }

        // isFinishing guards against showing a dialog on an activity that is closing, which the
        // window manager would reject.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中，请稍等...");
            loadingDialog.show();
        }
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden, which is why Pay_WX
     * can call it on every path.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
