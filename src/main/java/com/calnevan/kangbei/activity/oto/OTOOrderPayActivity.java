/*
 * Checkout screen that charges an order to the user's wallet balance. It reads the order price,
 * shipping text, order number and store type from the launching intent, then shows the total and
 * the current balance. Pressing next runs a chain of requests: check that a pay password exists,
 * show the password keypad, verify the password, then post the transfer and open AfterPayActivity.
 * The fields balance1, total, totalPrice and orderNo are shared state filled in by earlier steps
 * and read by later ones, so next does nothing until the balance request has succeeded. Every
 * response handler strips all backslashes and the first and last character before parsing, so each
 * body is treated as a quoted, escaped JSON string.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;
import com.calnevan.kangbei.activity.order.AfterPayActivity;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.Response;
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
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also its own click listener for the next and back views, registered in initView.
 */
public class OTOOrderPayActivity extends HBaseActivity implements View.OnClickListener {
    private TextView price;                         //价格
    private TextView balanceTv;                     //余额
    private TextView payTv;                         //下一步
    private String affirmPrice = "";                //前页面传进来的价格
    /**
     * Either the literal free-shipping text "包邮" or a numeric string, because it goes through
     * Double.valueOf or parseDouble in every pricing path.
     */
    private String YunfeiStr;                       //运费
    private String storeType = "";                  //订单类型（兑换、抢购等）
    private String orderNo;                         //订单号


    private String mark;
    /**
     * Stays 0 when no shipping extra is passed, since initData only assigns it inside the
     * non-blank branch.
     */
    private double total;              //总计
    private String totalPrice;         //总价
    /**
     * Null until a balance request succeeds; onClick uses that null as its "not loaded yet" gate.
     */
    private String balance1;           //用户的余额
    private IWXAPI api;                // 微信支付
    private double discount = 1;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_paya);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // Must run before initData, which writes into the price view that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Log.e("OrderPay", "" + affirmPrice);
        affirmPrice = getIntent().getStringExtra("AffirmPrice");
        orderNo = getIntent().getStringExtra("orderNo");
        storeType = getIntent().getStringExtra("StoreType");
        YunfeiStr = getIntent().getStringExtra("Yunfei");

        // Example: AffirmPrice "12.5" and Yunfei "8" give total 20.5 and totalPrice "20.50"; "包邮"
        // adds 0. A blank shipping value skips parsing entirely and leaves total at 0.
        if (!StringUtils.isBlank(YunfeiStr)) {
            if (YunfeiStr.equals("包邮")) {
                total = Double.valueOf(affirmPrice) + Double.valueOf(0 + "");
            } else {
                total = Double.valueOf(affirmPrice) + Double.valueOf(YunfeiStr);
            }
        }
        // Locale.getDefault() decides the decimal separator, and this same string is later sent as
        // the payment Sum by httpIsPassword.
        totalPrice = String.format(Locale.getDefault(), "%.2f", total);
        price.setText("￥" + totalPrice);
        Log.e("---------", "affprice" + affirmPrice + "/    " + orderNo);
        Logcat.i("--------------------------------affprice" + affirmPrice + "/    " + orderNo);
        // Runs after the total is shown, so the price is visible before the balance arrives.
        httpGetMoney();
    }


    /*********************************************
     * 获取用户余额
     *********************************************/
    private void httpGetMoney() {

        // Purse code and member code are both read from the "MemberCode" preference key, so the
        // request carries the same value twice.
        String purseCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(purseCode);
        // Same code that httpIsPassword passes as the currency type when paying.
        balanceBean.setCurrencyCode("05");
        String json = new Gson().toJson(balanceBean);
        Log.i("queen", "top----------" + balanceBean.toString());
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                // Drops the first and last character of the body; a body shorter than two
                // characters throws here, outside the try block.
                String replace = responseString.substring(1, responseString.length() - 1);
                Log.i("queen", "top----------" + replace.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(replace);
                    // Only this exact msg stores a balance; any other reply leaves balance1
                    // unchanged, so next stays ignored if it was never loaded.
                    if (jsonObject.optString("msg").equals("成功")) {

                        JSONObject data = jsonObject.getJSONObject("data");

                        // Kept as text and parsed with Double.valueOf in onClick; a non-numeric
                        // value would throw there.
                        balance1 = data.optString("Balance");
                        balanceTv.setText(balance1 + "元");                        //余额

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
            }
        });
    }

    /*********************************************
     * 初始化控件
     *********************************************/
    private void initView() {
        price = (TextView) findViewById(R.id.tv_total);                    //总价钱
        balanceTv = (TextView) findViewById(R.id.tv_balance);              //余额
        payTv = (TextView) findViewById(R.id.tv_next);                     //下一步
        payTv.setOnClickListener(this);
        findViewById(R.id.btn_main_back).setOnClickListener(this);
    }


    /*********************************************
     * 点击物理返回键
     *********************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super; only the back key also opens the
        // leave-confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            //一般重写为返回键为显示dialog对话框，
            dialog();
        return false;
    }

    /*********************************************
     * 自定义dialog
     *********************************************/
    protected void dialog() {
        // Local dialog captured by both button listeners below, which dismiss it.
        Dialog dialog = new Dialog(OTOOrderPayActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so only width and height change to wrap
        // content.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = (TextView) dialog.findViewById(R.id.textView5);
        tv.setText("确定要离开收银台？");
        dialog.findViewById(R.id.tv_dialog_detail).setVisibility(View.VISIBLE);

        // The confirm_action button becomes "leave" and cancel_action becomes "continue paying",
        // despite their variable names.
        Button okButton = (Button) dialog.findViewById(R.id.confirm_action);
        Button yesButton = (Button) dialog.findViewById(R.id.cancel_action);
        yesButton.setText("继续支付");
        yesButton.setTextColor(getResources().getColor(R.color.pay_dialog));
        okButton.setText("确定离开");
        okButton.setTextColor(getResources().getColor(R.color.kb_jfdh_buy));
        okButton.setBackgroundResource(R.drawable.right_dialog_white);

        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationContext();
                ToastUtil.showToast("离开支付页面");
                dialog.dismiss();
                // Closes the checkout after the user confirms leaving.
                finish();

            }
        });
    }

    @Override
    public void onClick(View view) {
        new Intent();
        switch (view.getId()) {

            case R.id.tv_next:                              //下一步

                // Balance not loaded yet, so the tap is ignored without feedback.
                if (StringUtils.isBlank(balance1)) {
                    break;                                  //余额还未取到
                }
                // Example: balance "30.00" against total 20.5 proceeds; balance "10.00" shows the
                // top-up toast.
                if (Double.valueOf(balance1) >= total) {
                    // Re-fetches the balance for display only; the password check below starts
                    // without waiting for it.
                    httpGetMoney();//获取余额
                    httpIsSetPassword();//判断是否有支付密码


                } else {
                    ToastUtil.showToast("您的余额不足,请充值");
                }
                break;

            case R.id.btn_main_back:
                // The on-screen back button goes through onBackPressed rather than the leave
                // dialog that the hardware back key opens.
                this.onBackPressed();
                break;

        }
    }

    /*********************************************
     * 初始化键盘
     *********************************************/
    private void toPayKeyBoard() {
        SercurityDialog sDialog = new SercurityDialog(
                OTOOrderPayActivity.this, "");
        // The keypad hands the entered password to httpIsPassword once input completes.
        sDialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {

            @Override
            public void inputComplete(String password) {
                httpIsPassword(password);                         //判断支付密钥
            }
        });
        sDialog.show();
    }

    /*********************************************
     * 判断用户是否设置支付密码
     *********************************************/
    private void httpIsSetPassword() {

        Map<String, String> map = new HashMap<>();
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("PruseCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.HasPassword, json, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                String replace = responseString.substring(1, responseString.length() - 1);
                Log.i("queen", "top----------" + replace.toString());

                // Any data other than this exact "no pay password set" message, including success,
                // opens the keypad; null data would throw on equals.
                String ste = JSON.parseObject(replace, Response.class).getData();
                if (ste.equals("该用户没设置过支付密码")) {
                    ToastUtil.showToast("请先设置支付密码");
                    Intent intent = new Intent();
                    intent.setClass(OTOOrderPayActivity.this, UpdataPwActivity
                            .class);
                    intent.putExtra("pay", "pay");
                    startActivity(intent);
                } else {
                    toPayKeyBoard();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /*********************************************
     * 支付
     *********************************************/
    private void httpPay(final String orderNo, String currencyType, String Sum) {

        Map<String, String> map = new HashMap<>();
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("OrderNo", orderNo);                            //订单号
        // Purse code again comes from the "MemberCode" preference, as in httpGetMoney.
        map.put("PurseCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("CurrencyType", currencyType);                  //币种
        map.put("Sum", Sum);                                    //付款金额
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.Transfer, json, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                String replace = responseString.substring(1, responseString.length() - 1);
                Log.i("queen", "top----------" + replace.toString());

                Response response = JSON.parseObject(replace, Response.class);
                // Status "1" means paid; the data text is shown either way, as a success or an
                // error message.
                if (response.getStatus().equals("1")) {
                    ToastUtil.showToast(response.getData());
                    Intent intent = new Intent(OTOOrderPayActivity.this, AfterPayActivity.class);
                    intent.putExtra("StoreType", storeType);
                    // Free shipping is passed on as "0", so AfterPayActivity always gets either a
                    // number string or whatever YunfeiStr held.
                    if ("包邮".equals(YunfeiStr)) {
                        intent.putExtra("yunfei", "0");
                    } else {
                        intent.putExtra("yunfei", YunfeiStr);
                    }
                    intent.putExtra("OrderNo", orderNo);
                    startActivity(intent);
                    // Finished so that going back from the result screen doesn't return to the
                    // checkout.
                    finish();
                } else {
                    ToastUtil.showToast(response.getData());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // The charge may or may not have gone through, so the user is told to check the
                // order status.
                ToastUtil.showToast("网络异常，支付结果未知，请稍后查看订单状态");
            }
        });
    }

    /*****************************************
     *校验支付密码
     ******************************************/
    private void httpIsPassword(final String payPassword) {

        Map<String, String> map = new HashMap<>();
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("PayPassword", payPassword);
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.JuagePayPassword, json, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                String substring = responseString.substring(1, responseString.length() - 1);
                Response response = JSON.parseObject(substring, Response.class);
                response.getData();
                // Status "1" means the password matched and payment proceeds with the formatted
                // totalPrice; status "0" shows the server msg, and any other status does nothing.
                if (response.getStatus().equals("1")) {
                    httpPay(orderNo, "05", totalPrice);
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /*********************************************
     * 微信支付
     *********************************************/
    private void Pay_WX() {
        String ptice = "";
        if ("兑换".equals(storeType)) {
            // For "兑换" the shipping amount is also charged to the wallet in currency "01" before
            // the IWXAPI request is built.
            httpPay(orderNo, "01", YunfeiStr);
            ptice = YunfeiStr;
        } else if ("抢购".equals(storeType)) {
            // Plain double concatenation without formatting, e.g. "12.5" and "8" give "20.5".
            ptice = (Double.parseDouble(affirmPrice) + Double.parseDouble(YunfeiStr)) + "";
        } else {
            ptice = affirmPrice;
        }

        ToastUtil.showToast("微信支付");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");

        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", memberCode);                       //用户id
        map.put("Token", token);                                 //token值
        map.put("OrderCode", orderNo);                              //商户订单号
        map.put("Price", ptice);                              //商品价格
        map.put("ProductName", "微信支付");                        //商品名称
        map.put("OrderFormCode", "cz");                    //订单来源
        map.put("PaymentTypeCode", "2");                     //支付方式
        map.put("OrderStatus", "1");                          //订单状态
        map.put("DoctorID", "");                                //医生编码

        final String json = new Gson().toJson(map);
        Logcat.i("--------订单号：" + orderNo);
        HttpClient.postJson(NetWorkConstant.wxPay, json, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String replace1 = responseString.replace("\\", "");
                String replace = replace1.substring(1, replace1.length() - 1);
                Logcat.i("--------接口地址：" + NetWorkConstant.wxPay + " /返回码：" + statusCode
                        + " /返回参数：" + replace);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(replace);
                    // Only a "成功" msg yields the fields needed to build the PayReq; any other msg
                    // is shown as a toast.
                    if (jsonObject.optString("msg").equals("成功")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        String noncestr = data.optString("noncestr");
                        String timestamp = data.optString("timestamp");
                        String prepayid = data.optString("prepayid");
                        String sign = data.optString("sign");

                        // A separate IWXAPI is created with a null app id and then registered with
                        // APP_ID, independent of the field created in onCreate.
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(OTOOrderPayActivity.this, null);
                        wxApi.registerApp(Constants.APP_ID);
                        PayReq request = new PayReq();
                        request.appId = Constants.APP_ID;
                        request.partnerId = Constants.MCH_ID;
                        request.prepayId = prepayid;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        // Hands the signed request to the installed app; this method does not see
                        // the outcome.
                        wxApi.sendReq(request);
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs right after postJson returns, independent of the response handling above.
        dismissProgressDialog();
    }


    /**
     * 判断微信是否可用
     */
    private boolean isWXAppInstalledAndSupported() {
        // Local instance shadows the api field.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp(Constants.APP_ID);
        // True only when the app is installed and reports support for the SDK API.
        boolean bIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
        return bIsWXAppInstalledAndSupported;
    }

    public void initProgressDialog() {
        // A null field gets a dialog with the "calling up payment" text first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("正在调起微信支付...");
        }
        // Whenever the current dialog isn't showing and the activity isn't finishing, a fresh one
        // with the generic loading text replaces it and is shown, so a dialog created just above
        // is replaced before display.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中，请稍等...");
            loadingDialog.show();
        }
        // Applies to whichever instance ended up in the field.
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 关闭Dialog
     */
    public void dismissProgressDialog() {
        // Safe to call before initProgressDialog or after the dialog has already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
