/*
 * Lets a member pick or type a recharge amount and pay it through the WeChat pay SDK. The chosen
 * amount lives in rechargeFee, set either from a preset button's label or by each edit of the
 * custom field, so whichever happened last wins. The WeChat button validates the amount and member
 * code, posts them with the token to the recharge endpoint, and finishes the activity at once.
 * When the reply reports success, it is turned into a PayReq and sent to the WeChat client. Member
 * code and token are read from preferences in onCreate before the views are bound.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.WxPayAction;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * EP充值
 */
public class EpRechargeActivity extends Activity implements View.OnClickListener {
    private TextView btn_ep_50;
    private TextView btn_ep_100;
    private TextView btn_ep_200;
    private TextView btn_ep_500;
    private TextView btn_ep_1000;
    private EditText et_ep_ohter;
    private Button btn_ep_wx;
    private Button btn_ep_zfb;
    private TextView et_account;
    /**
     * Amount as text; null until a preset is clicked or the custom field changes. Only
     * verifyRechargeMsg and the order request read it.
     */
    private String rechargeFee;
    /**
     * Loaded by initData; verifyRechargeMsg refuses to order while it is null.
     */
    private String MemberCode;
    private String Token;
    private String rechargeMumber;
    private static Boolean recharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_layout);
        // Must run before initUI, which writes MemberCode into et_account.
        initData();
        initUI();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        //会员代码
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        //登录的Token
        Token = SharedPreferencesUtil.getString(this, "token");
    }

    /**
     * 初始化布局
     */
    private void initUI() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        et_account = (TextView) findViewById(R.id.et_account);
        et_account.setText(MemberCode);
        btn_ep_50 = (TextView) findViewById(R.id.btn_ep_50);
        btn_ep_100 = (TextView) findViewById(R.id.btn_ep_100);
        btn_ep_200 = (TextView) findViewById(R.id.btn_ep_200);
        btn_ep_500 = (TextView) findViewById(R.id.btn_ep_500);
        btn_ep_1000 = (TextView) findViewById(R.id.btn_ep_1000);
        et_ep_ohter = (EditText) findViewById(R.id.et_ep_ohter);
        btn_ep_50.setOnClickListener(this);
        btn_ep_100.setOnClickListener(this);
        btn_ep_200.setOnClickListener(this);
        btn_ep_500.setOnClickListener(this);
        btn_ep_1000.setOnClickListener(this);
        et_ep_ohter.setOnClickListener(this);
        et_ep_ohter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit overwrites rechargeFee. Clearing the field leaves an empty string,
                // which verifyRechargeMsg rejects.
                rechargeFee = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_ep_wx = (Button) findViewById(R.id.btn_ep_wx);
        btn_ep_zfb = (Button) findViewById(R.id.btn_ep_zfb);
        btn_ep_wx.setOnClickListener(this);
        btn_ep_zfb.setOnClickListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed. While a view has focus, the
        // keyboard is hidden and the touch counts as handled when hiding succeeds.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 布局中所有控件的响应事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            case R.id.btn_ep_50:
                // Each preset case highlights its own button, resets the other four presets and
                // the custom field, and takes the amount from the button's label. The custom field
                // keeps its text, which becomes the amount again only after it is edited.
                btn_ep_50.setBackgroundResource(R.drawable.ep_button_checked);
                rechargeFee = btn_ep_50.getText().toString();
                btn_ep_100.setBackgroundResource(R.drawable.ep_button);
                btn_ep_200.setBackgroundResource(R.drawable.ep_button);
                btn_ep_500.setBackgroundResource(R.drawable.ep_button);
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button);
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button);
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                break;
            case R.id.btn_ep_100:
                btn_ep_100.setBackgroundResource(R.drawable.ep_button_checked);
                rechargeFee = btn_ep_100.getText().toString();
                btn_ep_50.setBackgroundResource(R.drawable.ep_button);
                btn_ep_200.setBackgroundResource(R.drawable.ep_button);
                btn_ep_500.setBackgroundResource(R.drawable.ep_button);
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button);
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button);
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                break;
            case R.id.btn_ep_200:
                btn_ep_200.setBackgroundResource(R.drawable.ep_button_checked);
                rechargeFee = btn_ep_200.getText().toString();
                btn_ep_100.setBackgroundResource(R.drawable.ep_button);
                btn_ep_50.setBackgroundResource(R.drawable.ep_button);
                btn_ep_500.setBackgroundResource(R.drawable.ep_button);
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button);
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button);
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                break;
            case R.id.btn_ep_500:
                btn_ep_500.setBackgroundResource(R.drawable.ep_button_checked);
                rechargeFee = btn_ep_500.getText().toString();
                btn_ep_100.setBackgroundResource(R.drawable.ep_button);
                btn_ep_200.setBackgroundResource(R.drawable.ep_button);
                btn_ep_50.setBackgroundResource(R.drawable.ep_button);
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button);
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button);
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                break;
            case R.id.btn_ep_1000:
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button_checked);
                rechargeFee = btn_ep_1000.getText().toString();
                btn_ep_100.setBackgroundResource(R.drawable.ep_button);
                btn_ep_200.setBackgroundResource(R.drawable.ep_button);
                btn_ep_500.setBackgroundResource(R.drawable.ep_button);
                btn_ep_50.setBackgroundResource(R.drawable.ep_button);
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button);
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                break;
            case R.id.et_ep_ohter:
                // Only changes highlighting and the cursor; the amount changes only when the
                // field's text is edited.
                et_ep_ohter.setBackgroundResource(R.drawable.ep_button_checked);
                btn_ep_100.setBackgroundResource(R.drawable.ep_button);
                btn_ep_200.setBackgroundResource(R.drawable.ep_button);
                btn_ep_500.setBackgroundResource(R.drawable.ep_button);
                btn_ep_1000.setBackgroundResource(R.drawable.ep_button);
                btn_ep_50.setBackgroundResource(R.drawable.ep_button);
                //光标可见
                et_ep_ohter.setCursorVisible(true);
                break;
            case R.id.btn_ep_wx:
                et_ep_ohter.setCursorVisible(false);
                //调用微信支付
                WxPayAction wxPayAction = new WxPayAction();
                wxPayAction.setPayUseing("recharge");
                wxPayAction.setWwwType("zg");
                // Validation and ordering happen here; when they pass, the activity finishes
                // before the server replies.
                verifyRechargeMsg();

                break;
            case R.id.btn_ep_zfb:
                //光标不可见
                et_ep_ohter.setCursorVisible(false);
                //支付宝支付尚未接入，仅提示
                ToastUtil.showToast(MemberCode + "----支付宝支付----" + rechargeFee);
                break;
        }
    }

    /**
     * 重新读取会员数据
     */
    public class UseWxPay implements Runnable {
        @Override
        public void run() {
            // Re-reads member code and token from preferences into the fields.
            initData();
        }
    }

    /**
     * 判断是否为会员接口
     */
    private void getIsExistMember() {
        //请求的参数集
        HashMap<String, String> requestParam = new HashMap<String, String>();
        // Sends the member code as the memberCode query parameter; both callbacks only delegate to
        // the base handler, so the reply is not used here.
        requestParam.put("memberCode", MemberCode);
        HttpClient.get(NetWorkConstant.GetIsExistMember, requestParam, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /*
    确认充值
    点击充值后
    先验证，再跳转
     */
    private void verifyRechargeMsg() {
        //若金额为空
        if (rechargeFee == null || rechargeFee.isEmpty()) {
            ToastUtil.showToast("请选择充值金额！");
            return;
        }
        //若是输入框输入0--开头（00）
        if ("0".equals(rechargeFee.substring(0, 1))) {
            ToastUtil.showToast("充值金额输入有误！");
            return;
        }
        //若金额超过2000
        int fee;
        try {
            // Integer.valueOf accepts only whole numbers, so "12.5" or "5a" lead to the error
            // toast, as does a value beyond the int range.
            fee = Integer.valueOf(rechargeFee);
        } catch (NumberFormatException e) {
            ToastUtil.showToast("充值金额输入有误！");
            return;
        }
        // 2000 itself is allowed; 2001 and above are refused.
        if (fee > 2000) {
            ToastUtil.showToast("充值金额不能超过2000！");
            return;
        }
        //检验会员账号是否为空
        if (MemberCode == null) {
            ToastUtil.showToast("请输入充值账号！");
            return;
        } else {
            //验证通过，向服务器下单并调用微信支付
            UseWxRecharge();
            //调取微信方法完事就跳出界面
            finish();
        }
    }

    /**
     * 进行微信支付服务器端下单
     */
    private void UseWxRecharge() {
        // Gson serializes the map as a flat JSON object keyed Money, MemberCode and Token; an
        // amount of 100 is sent as "Money":"100".
        Map<String, String> parentMap = new HashMap<String, String>();
        //充值金额
        parentMap.put("Money", rechargeFee);
        //MemberCode
        parentMap.put("MemberCode", MemberCode);
        //token
        parentMap.put("Token", Token);
        //创建Json对象
        Gson gson = new Gson();
        String json = gson.toJson(parentMap);
        HttpClient.postJson(NetWorkConstant.wxRecharge, json, new HttpResponseHandler() {
            //商家向财付通申请的预支付订单
            String prepayId;
            String packageValue = "Sign=WXPay";
            String appId = "YOUR_WX_APP_ID";
            String nonceStr;
            String timeStamp;
            String sign;


            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                String s = content.replace("\\", "");
                // Same unwrapping as the other screens: drop backslashes, then the outer quote
                // characters.
                String substring = s.substring(1, s.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    // Only the exact message "成功" leads to payment. Any other message, including a
                    // missing one that optString reads as empty, is shown as a toast.
                    if (jsonObject.optString("msg").equals("成功")){
                        // getJSONObject throws JSONException when data is absent; that is caught
                        // below and only printed.
                        JSONObject datas = jsonObject.getJSONObject("data");
                        String noncestr = datas.optString("noncestr");
                        nonceStr = noncestr;
                        String timestamp = datas.optString("timestamp");
                        timeStamp = timestamp;
                        String prepayid = datas.optString("prepayid");
                        prepayId = prepayid;
                        String datasSign = datas.optString("sign");
                        sign = datasSign;
                        // A new API object is created and registered for each successful reply,
                        // just before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(EpRechargeActivity.this,null);
                        api.registerApp(Constants.APP_ID);
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = "YOUR_WX_PARTNER_ID";
                        request.prepayId = prepayId;
                        request.packageValue = packageValue;
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.sign = sign;
                        request.openId = "EpRecharge";
                        //微信客户端支持支付的最低 SDK 版本
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        // The support check is only reported in a toast; sendReq runs whether or
                        // not it is true.
                        ToastUtil.showToast("是否支持支付"+String.valueOf(isPaySupported));
                        ToastUtil.showToast("正在调起支付");
                        // Hands the request to the WeChat client; this class does not observe the
                        // payment result.
                        api.sendReq(request);
                    }else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply here as well.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
