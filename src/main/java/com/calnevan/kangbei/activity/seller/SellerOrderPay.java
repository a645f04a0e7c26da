/*
 * Shows a store order's name, price and number taken from the launching intent and lets the user
 * pay it from an account balance or through WeChat. Balance payment starts a 60-second countdown,
 * requests an SMS code and opens a dialog that posts the typed code with the order to EP_PAY; a
 * success reply opens SOrderPaySuccess. WeChat payment runs on a worker thread with its own
 * Looper, posts the order to wxPay and builds a PayReq from the returned fields for the WeChat
 * app. Member code and token come from SharedPreferences, and the TimeCount timer together with
 * the key flag controls the resend button. Every server reply has its backslashes removed and its
 * outer characters cut off before JSON parsing.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.OrderPay;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 用户选择支付方式
 */
public class SellerOrderPay extends Activity implements View.OnClickListener {
    private static Boolean recharge;
    public static OrderPay instance = null;
    /**
     * Stays 0 until the countdown first finishes, then becomes 1; the resend button restarts the
     * timer only when it is 1.
     */
    private int key = 0;
    static Context content;
    String MemberCode;
    String Token;
    /**
     * Balance text stored under "money"; it is compared through Double.valueOf with OrderPrice, so
     * both strings must parse as numbers or a NumberFormatException is thrown.
     */
    String ep;
    private Button btn_again;
    private Drawable againBg;
    private EditText et_Moblie;
    /**
     * One shared timer drives the resend button; it is created in onCreate and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private String SellerName;
    private TextView tvSellerName;
    private String OrderPrice;
    private TextView tvOrderPrice;
    private String OrderNo;
    private TextView tvOrderNo;
    protected LoadingDialog loadingDialog;
    static Intent intent1;
    private TextView tv_ep_balance;
    private Double mAmount;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.seller_orderpay);
        // Runs 60000 ms with a tick every 1000 ms, so the button counts down in whole seconds.
        time = new TimeCount(60000, 1000);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // initData must run before initView, because the views display the fields it fills.
        initData();
        initView();

    }

    private void initData() {
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
        ep = SharedPreferencesUtil.getString(this, "money");
        OrderNo = getIntent().getStringExtra("OrderNo");// 店铺 订单号
        SellerName = getIntent().getStringExtra("SellerName"); // 店铺 名称
        OrderPrice = getIntent().getStringExtra("OrderPrice"); // 店铺 订单 价格
    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.rl_sellerEp).setOnClickListener(this);
        findViewById(R.id.rl_sellerWX).setOnClickListener(this);
        findViewById(R.id.rl_sellerZFB).setOnClickListener(this);
        tvSellerName = (TextView) findViewById(R.id.tv_seller_name);
        tvOrderPrice = (TextView) findViewById(R.id.tv_seller_orderPrice);
        tvOrderNo = (TextView) findViewById(R.id.tv_seller_orderNo);
        tvSellerName.setText(SellerName);
        // The intent value is shown with ".00元" appended, so "25" appears as "25.00元".
        tvOrderPrice.setText(OrderPrice + ".00元");
        tvOrderNo.setText(OrderNo);

        tv_ep_balance = (TextView) findViewById(R.id.tv_ep_balance);
        // The stored balance string is shown with a closing parenthesis appended.
        tv_ep_balance.setText(ep + ")"); //余额
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            case R.id.rl_sellerEp:
                // Example: ep "30.5" and OrderPrice "25" pass the check. The timer is started
                // before EP_pay assigns btn_again; this works because the first onTick is
                // delivered through the main looper only after this click handler returns.
                if (Double.valueOf(ep) >= Double.valueOf(OrderPrice)) {
                    time.start();
                    getMoblieCode();
                    EP_pay();
                } else {
                    ToastUtil.showToast("余额不足，请选择其他方式支付或者充值");
                }

                break;
            case R.id.rl_sellerWX://微信
                if (isWXAppInstalledAndSupported()) {
                    // Compares the API level reported by the installed WeChat app against a fixed
                    // threshold; lower levels get the upgrade toast instead.
                    boolean isw = api.getWXAppSupportAPI() >= 0x22000001;
                    if (isw) {
                        initProgressDialog();
                        // The payment request runs off the main thread, and UseWxPay gives that
                        // thread its own Looper.
                        new Thread(new UseWxPay()).start();
                    } else {
                        ToastUtil.showToast("您安装的微信版本不支持微信支付，请安装新版本");
                    }

                } else {
                    ToastUtil.showToast("您未安装微信、请安装微信后选择微信支付!");
                }


                break;
            case R.id.rl_sellerZFB:
                ToastUtil.showToast("接口升级中。。。。。。");
                break;
        }

    }

    /**
     * yuepay
     */
    private void EP_pay() {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_eppay);
        et_Moblie = (EditText) lDialog.findViewById(R.id.et_Moblie);
        // The dialog has just been inflated, so this read gets empty text; the real code is read
        // again on confirm.
        Validation = et_Moblie.getText().toString().trim();//验证码

        btn_again = (Button) lDialog.findViewById(R.id.btn_againMobile);
        againBg = btn_again.getBackground();

        lDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(SellerOrderPay.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });

        lDialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                Validation = et_Moblie.getText().toString().trim();
                // Both empty input and the literal text "null" count as a missing code.
                if (Validation.equals("") || Validation.equals("null")) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                map.put("MemberCode", MemberCode);
                map.put("OrderNo", OrderNo);
                map.put("Validation", et_Moblie.getText().toString().trim());
                map.put("Token", Token);

                String json = new Gson().toJson(map);
                HttpClient.postJson(NetWorkConstant.EP_PAY, json,
                        new HttpResponseHandler() {
                            @Override
                            public void handleSuccessMessage(int statusCode,
                                                             Headers headers, String responseString) {
                                super.onSuccess(statusCode, headers, responseString);

                                // Removes all backslashes, then drops the first and last
                                // characters, turning a reply such as "{\"data\":\"支付成功\"}" into
                                // {"data":"支付成功"} for JSONObject.
                                String string2 = responseString.replace("\\", "");
                                if (responseString != null) {
                                    responseString = string2.substring(1, string2.length() - 1);

                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // Only a data value of exactly 支付成功 counts as paid; any other
                                    // value or a parse error shows failure and closes the dialog.
                                    if (jsonObject.optString("data").equals("支付成功")) {
                                        ToastUtil.showToast("支付成功");
                                        Intent intent = new Intent(SellerOrderPay.this, SOrderPaySuccess.class);
                                        intent.putExtra("WwwType", "www");
                                        startActivity(intent);
                                        lDialog.dismiss();
                                    } else {
                                        ToastUtil.showToast("支付失败");
                                        lDialog.dismiss();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("支付失败");
                                    lDialog.dismiss();
                                }
                            }
                        });
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SellerOrderPay.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                // Once the first countdown has finished, resending also restarts the timer; while
                // the timer runs, onTick keeps this button unclickable.
                if (key == 1) {
                    time.start();
                    getMoblieCode();
                } else {
                    getMoblieCode();
                }
            }
        });
        lDialog.show();
    }

    public class UseWxPay implements Runnable {

        @Override
        public void run() {
            // Reloads the preference and intent fields so the request uses the current token and
            // member code.
            initData();
            // Prepares a Looper on this worker thread so Handlers can be created here; Looper.loop
            // at the end blocks the thread to dispatch messages posted to it.
            Looper.prepare();
            Map<String, String> map = new HashMap<String, String>();

            map.put("OrderNo", OrderNo);
            map.put("MemberCode", MemberCode);
            map.put("Token", Token);
            String json = new Gson().toJson(map);

            HttpClient.postJson(NetWorkConstant.wxPay, json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    // Closes the loading dialog opened by initProgressDialog before the reply is
                    // parsed.
                    dismissProgressDialog();
                    String string2 = responseString.replace("\\", "");
                    if (responseString != null) {
                        responseString = string2.substring(1, string2.length() - 1);

                    }
                    try {

                        JSONObject jsonObject1 = new JSONObject(responseString);
                        // getJSONObject throws JSONException if data is missing or not an object,
                        // which lands in the catch and shows failure.
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");

                        String noncestr = jsonObject.optString("noncestr");
                        String timestamp = jsonObject.optString("timestamp");

                        String prepayid = jsonObject.optString("prepayid");

                        String sign = jsonObject.optString("sign");
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(SellerOrderPay.this, null);  //activity的上下文
// 将该app注册到微信
                        msgApi.registerApp(Constants.APP_ID);
                        // Nonce, timestamp, prepay id and sign come from the server reply; appId,
                        // partnerId and packageValue are fixed strings.
                        PayReq request = new PayReq();  // 填写自己的账号信息
                        request.appId = "YOUR_WECHAT_APP_ID";//开放平上的账号
                        request.partnerId = "YOUR_WECHAT_PARTNER_ID"; //微信开放平台审核通过的商户号
                        request.prepayId = prepayid;  //预支付订单
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;

                        // Shows the support check result and a launch notice as toasts before
                        // sending the request.
                        boolean isw1 = msgApi.getWXAppSupportAPI() >= 0x22000001;
                        ToastUtil.showToast("是否支持支付" + String.valueOf(isw1));

                        ToastUtil.showToast("正在调起支付");
                        msgApi.sendReq(request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付失败");
                    }
                }

            });
            Looper.loop();
        }
    }

    /**
     * Registers the app ID, then reports true only if WeChat is both installed and reports API
     * support.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(Constants.APP_ID);
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    //------------------------------获取手机验证码---------------------------------
    String Validation = null;

    /**
     * Requests an SMS code for the stored member; credentials are reread from preferences, and the
     * reply is only unescaped, with nothing done with its content.
     */
    private void getMoblieCode() {

        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);

        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.EP_MOBILE, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String string2 = responseString.replace("\\", "");
                if (responseString != null) {
                    responseString = string2.substring(1, string2.length() - 1);

                }

            }
        });
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * Passes the total duration and tick interval straight to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the resend text, clickability and the background saved in EP_pay, and sets
            // key so the next resend restarts the countdown.
            btn_again.setText("重发");
            btn_again.setClickable(true);
            btn_again.setBackgroundDrawable(againBg);
            key = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_again.setClickable(false);
            // Integer division drops the remainder, so 42300 ms left shows as "42秒".
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from changing the button after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can
        // apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * On the first call this creates a dialog labelled 正在调起微信支付.... Whenever the activity is not
     * finishing and the held dialog is not showing, that dialog is replaced by a new one labelled
     * 加载中..., which is then shown. Outside-touch cancelling is then set on whichever dialog is now
     * held.
     */
    public void initProgressDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("正在调起微信支付...");
        }
        if (!this.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中...");
            loadingDialog.show();
        }

        loadingDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * 关闭等待框
     */
    public void dismissProgressDialog() {
        // The null check allows this to be called before any dialog has been created.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
