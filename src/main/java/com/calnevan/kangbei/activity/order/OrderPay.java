/*
 * Runs the order payment screen, which pays one order either from the member's in-app balance with
 * an SMS-style verification code or through the WeChat app after the server prepares a payment.
 * onCreate reads the order number and total from the launching intent and records that order's
 * amount in a local table. It then loads member code, token and balance from preferences, and
 * builds the views. The balance path goes through the click handler, a 60-second TimeCount,
 * getMoblieCode and the EP_pay dialog, which posts the typed code with the order. The WeChat path
 * shows a progress dialog, asks the server for prepay fields and passes them to the WeChat SDK.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.PayOrderNoList;
import com.calnevan.kangbei.model.WxPayAction;
import com.calnevan.kangbei.utils.DBUtils;
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.Md5Util;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 订单支付
 *
 */
public class OrderPay extends Activity implements View.OnClickListener{
    private static Boolean recharge;
    String MemberCode;
    String Token;
    private IWXAPI api;//微信支付对象
    private TextView tv_amount;//订单的总金额
    private Double mAmount;//商品订单金额
    /**
     * Starts at 0 and is set to 1 only in TimeCount.onFinish; nothing shown resets it, so once any
     * countdown has finished, every later resend restarts the timer.
     */
    private int key=0;//倒计时结束后为1
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static OrderPay instance = null;
    private DBUtils dbUtils;
    EditText et_Moblie;//验证码输入框
    EditText et_test;
    Button btn_again;//重新发送验证码
    /**
     * Captured from the resend button when EP_pay builds its dialog; onFinish puts it back after
     * onTick has replaced it with the disabled image.
     */
    private Drawable againBg;
    private TimeCount time;//计时
    static Context content;
    /**
     * Static, so getOrderNo and setOrderNo and every request share the value from the latest
     * onCreate or setter call.
     */
    static String OrderNo;//订单号
    static Intent intent1;
    private TextView tv_ep_balance;
    String ep;
    String Validation=null;
    /**
     * Amount text from the local row whose OrderNo matches the current order; initData parses it
     * to decide whether to start the balance flow at once.
     */
    private String getPrice;//本地数据库的总金额

    public static String getOrderNo() {
        return OrderNo;
    }

    public static void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcart_orderpay);
        dbUtils=new DBUtils(OrderPay.this);
        // 60000 ms in 1000 ms steps: the first tick arrives with about 59999 ms left and shows
        // "59秒".
        time = new TimeCount(60000,1000);//计时时间
        //微信支付
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID,false);
        instance = this;
        //获取订单的总金额
        Intent intent=getIntent();
        // The launching intent must carry extras; Bundle.getDouble returns 0.0 when "totalPrice"
        // is absent.
        mAmount = intent.getExtras().getDouble("totalPrice");
        OrderNo = intent.getStringExtra("OrderNo");//获取订单号
        // initData must run before initView because initView shows ep, which initData loads from
        // preferences.
        initData();
        initView();
    }

    /**
     * 判断手机是否安装微信且支持微信支付
     * @return 布尔值
     */
    private boolean isWXAppInstalledAndSupported() {
        // Uses its own API object, created with a null app id and then registered, and returns
        // true only when WeChat is installed and reports API support.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        boolean bIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return bIsWXAppInstalledAndSupported;
    }
    /**
     * Ensures the current order has a row in the local table, reads back that row's amount, and
     * opens the balance payment dialog straight away when the amount is exactly zero.
     */
    private void initData(){
        MemberCode = SharedPreferencesUtil.getString(OrderPay.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(OrderPay.this, "token");
        ep = SharedPreferencesUtil.getString(OrderPay.this, "money");
        //第一步:查询数据库
        Cursor cursor = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});// 返回一个 Cursor
        // 初始化数组集合
        List<PayOrderNoList> list = new ArrayList<>();
        // 遍历 Cursor。拿到其中的值
        while (cursor.moveToNext()) {
            // 查询此字段的坐标
            String orderNo = cursor.getString(cursor.getColumnIndex("OrderNo"));
            String mAmount = cursor.getString(cursor.getColumnIndex("mAmount"));
            // 把数据库查询出来的数据放进集合里
            PayOrderNoList userBean = new PayOrderNoList(orderNo,mAmount);
            list.add(userBean);
        }
        cursor.close();
        //判断当前数据库有没有OrderNo
        Boolean con=Arrays.toString(list.toArray()).contains(OrderNo);
        if(!con){//存入当前订单
            ContentValues values = new ContentValues();
            values.put("OrderNo", OrderNo);
            // Stores the Double total from the intent, which later comes back from the cursor as
            // text.
            values.put("mAmount", mAmount);
            dbUtils.insert(values);
        }
        /******************************  解析数据并存入集合   *******************************/
        // 第一步:查询数据库
        Cursor cursor2 = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});// 返回一个 Cursor
        // 遍历 Cursor。拿到其中的值
        // 初始化数组集合
        List<PayOrderNoList> list2 = new ArrayList<>();
        int i=0;
        while (cursor2.moveToNext()) {
            // 查询此字段的坐标
            String orderNo = cursor2.getString(cursor2.getColumnIndex("OrderNo"));
            String mAmount = cursor2.getString(cursor2.getColumnIndex("mAmount"));
            i++;
            // 把数据库查询出来的数据放进集合里
            PayOrderNoList userBean = new PayOrderNoList(orderNo,mAmount);
            list2.add(userBean);
        }
        cursor2.close();
        //查找当前订单的金额
        for(int a=0;a<list2.size();a++){
            PayOrderNoList userBean=list2.get(a);
            if(userBean.getOrderNo().equals(OrderNo)){
                getPrice=userBean.getmAmount();
            }
        }
        double d1 = 0.00;
        double d2 = Double.valueOf(getPrice);
        // Exact comparison with 0.0: a stored "0.0" parses to 0.0, which starts the countdown,
        // requests a code and opens the dialog; "12.5" leaves the choice of method to the user.
        if(d1==d2){
            time.start();//倒计时
            getMoblieCode();//发送验证码
            EP_pay();//弹出医库币的输入框
        }
    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.rl_pay_ep).setOnClickListener(this);
        findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
        tv_amount = (TextView) findViewById(R.id.tv_cart_total);//要支付的商品金额
        tv_ep_balance = (TextView) findViewById(R.id.tv_ep_balance);//EP币的可以使用的总数
        tv_ep_balance.setText(ep+")");
        // Two decimals in the device locale, e.g. 12.5 becomes "12.50"; some locales print a comma
        // as the separator.
        String strDouble = String.format(Locale.getDefault(), "%.2f", mAmount);
        tv_amount.setText("￥ "+strDouble);
        MemberCode = SharedPreferencesUtil.getString(OrderPay.this, "MemberCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_goback://返回按钮
                // A non-null isDetail extra means returning to the previous screen; without it the
                // order detail screen is opened for the same order.
                String isDetail= getIntent().getExtras().getString("isDetail");
                if(isDetail!=null){
                    onBackPressed();
                    finish();
                }else{
                    intent = new Intent(OrderPay.this,OrderDeatils.class);
                    // Takes the order number from the launching intent's extras rather than the
                    // static field.
                    String ordernos = getIntent().getExtras().getString("OrderNo");
                    intent.putExtra("WwwType","zg");
                    intent.putExtra("OrderNo",ordernos);
                    intent.putExtra("mAmount",mAmount);
                    if(isDetail!=null){
                        intent.putExtra("isDetail",isDetail);
                    }
                    intent.putExtra("getMakes","www");

                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rl_pay_wx://微信支付
                WxPayAction msg_payaction = new WxPayAction();
                msg_payaction.setPayUseing("shopping");
                msg_payaction.setWwwType("zg");
                boolean isGet = isWXAppInstalledAndSupported();
                if(isGet){
                    // A second check: the installed WeChat's API level must reach the SDK's
                    // pay-supported level.
                    boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                    if (isPaySupported) {
                        initProgressDialog();//进度对话框显示
                        // Overrides the setCanceledOnTouchOutside(true) that initProgressDialog
                        // applies last, so an outside touch cannot close the dialog during the
                        // WeChat request.
                        loadingDialog.setCanceledOnTouchOutside(false);
                        UseWxPaya();
                    } else {
                        ToastUtil.showToast("您安装的微信版本不支持微信支付，请安装新版本");
                    }
                }else{
                    ToastUtil.showToast("您未安装微信、请安装微信后选择微信支付!");
                }

                break;
            case R.id.rl_pay_ep:
                //当前账户拥有的EP币和支付的总金额
                Double EpBanlance=Double.valueOf(ep);
                if(EpBanlance>=mAmount){
                    // TimeCount callbacks use btn_again, which EP_pay assigns in this same call
                    // before the first tick message is delivered.
                    time.start();//倒计时
                    getMoblieCode();//发送验证码
                    EP_pay();//弹出医库币的输入框

                }else{
                    ToastUtil.showToast("余额不足，请选择其他方式支付或者充值");

                }
                break;
            case R.id.rl_pay_zfb:
                Toast.makeText(this, "接口对接中、请等待",  Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /** 医库币支付
     */
    private void EP_pay(){
        // A new dialog is built on every call, and et_Moblie, btn_again and againBg are reassigned
        // to its views, so the timer and the pay click act on the latest dialog.
        final Dialog lDialog = new Dialog(OrderPay.this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_eppay);
        lDialog.setCanceledOnTouchOutside(false);

        et_Moblie = (EditText) lDialog.findViewById(R.id.et_Moblie);//验证码输入框
        // Usually empty at creation time; the pay click reads the field again before sending.
        Validation = et_Moblie.getText().toString().trim();//验证码
        btn_again = (Button) lDialog.findViewById(R.id.btn_againMobile);//重发按钮
        againBg = btn_again.getBackground();
        View backIcon = lDialog.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {//关闭对话框
            @Override
            public void onClick(View arg0) {
                lDialog.dismiss();
                Toast.makeText(OrderPay.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        /**支付按钮监听*/
        View passwordBtn = lDialog.findViewById(R.id.tv_ok_pay);
        passwordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //取编辑内容
                Map<String, String> map = new HashMap<String, String>();
                Validation = et_Moblie.getText().toString().trim();
                // Rejects both an empty entry and the literal text "null".
                if(Validation.equals("")||Validation.equals("null")){
                    ToastUtil.showToast("请输入验证码");
                }else{
                    map.put("MemberCode", MemberCode);
                    map.put("OrderNo", OrderNo);
                    map.put("Validation", Validation);
                    map.put("Token", Token);
                    // The request body is a flat JSON object with MemberCode, OrderNo, Validation
                    // and Token.
                    String json = new Gson().toJson(map);//把map封装成json串在发送
                    HttpClient.postJson(NetWorkConstant.EP_PAY, json, new HttpResponseHandler() {
                        @Override
                        public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                            super.onSuccess(statusCode, headers, responseString);
                            // The body arrives as a quoted JSON string: removing every backslash
                            // and then the first and last characters turns "{\"data\":\"x\"}"
                            // wrapped in quotes into {"data":"x"}.
                            String Newjson = responseString.replace("\\", "");
                            String result = null;
                            if(responseString!=null){
                                result = Newjson.substring(1, Newjson.length()-1);
                            }else{
                                result=responseString;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Success only when "data" equals this exact text; otherwise the
                                // server's "msg" is shown and the dialog closes.
                                if (jsonObject.optString("data").equals("支付成功")) {
                                    ToastUtil.showToast("支付成功");
                                    Intent intent = new Intent(OrderPay.this,ShopOrder.class);
                                    intent.putExtra("WwwType","www");
                                    startActivity(intent);
                                    finish();
                                    lDialog.dismiss();
                                }else {
                                    ToastUtil.showToast(jsonObject.optString("msg"));
                                    lDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("支付失败，请重试");
                                lDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {//重发验证码
            @Override
            public void onClick(View arg0) {
                Toast.makeText(OrderPay.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                // onTick makes the button unclickable, so during a running countdown this handler
                // is not reached by taps; after a finished countdown it restarts the timer and
                // requests a new code.
                if(key==1){//倒计时已结束，重新计时
                    time.start();
                    getMoblieCode();
                }else{
                    getMoblieCode();
                }
            }
        });
        lDialog.show();
    }

    /**
     * 微信统一下单
     */
    public void UseWxPaya() {
        // Reloads only MemberCode and Token, so the code flow is not started again.
        MemberCode = SharedPreferencesUtil.getString(OrderPay.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(OrderPay.this, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("OrderNo", OrderNo);
        map.put("MemberCode", MemberCode);
        map.put("Token",Token);
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.wxPay, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String Newjson = responseString.replace("\\", "");
                // Same unwrapping as the balance response: backslashes removed, then the
                // surrounding quotes dropped.
                String result = Newjson.substring(1, Newjson.length()-1);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("msg").equals("成功")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        String noncestr =  obj.optString("noncestr");//随机数
                        String timestamp = obj.optString("timestamp");//时间戳
                        String perpayId = obj.optString("prepayid");//预支付交易
                        String sign = obj.optString("sign");//签名

                        //注册Api到微信
                        IWXAPI api = WXAPIFactory.createWXAPI(OrderPay.this, null);
                        api.registerApp(Constants.APP_ID);
                        //调用API的服务
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                        req.prepayId = perpayId;
                        // WeChat app pay expects the fixed package text "Sign=WXPay"; the nonce,
                        // timestamp, prepay id and sign must all be the server's values because
                        // the sign covers them.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        api.sendReq(req);
                    } else {
                        dismissProgressDialog();//关闭进度对话框
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("支付失败，请重试");
                }
            }
        });
        // Runs as soon as postJson returns, independent of the response callback, which only
        // closes the dialog itself on the failure branch.
        dismissProgressDialog();//关闭进度对话框
    }

    /**
     * 验证码
     */
    private void getMoblieCode(){
        // Requests a verification code for the stored member and token; the code the user then
        // enters is sent by the dialog's pay button together with the order.
        MemberCode = SharedPreferencesUtil.getString(OrderPay.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(OrderPay.this, "token");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("MemberCode", MemberCode);
        map2.put("Token", Token);
        String json = new Gson().toJson(map2);//把map封装成json串在发送
        HttpClient.postJson(NetWorkConstant.EP_MOBILE, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String Newjson = responseString.replace("\\", "");
                String result = Newjson.substring(1, Newjson.length()-1);
            }
        });
    }

    private long genTimeStamp() {
        // Seconds since the Unix epoch, e.g. 1,700,000,000,123 ms gives 1,700,000,000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成随机字符串
     */

    private String genNonceStr() {
        // Digests the decimal text of a random int in the range 0 to 9999, so at most 10000
        // distinct values can result.
        Random random = new Random();
        return Md5Util.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    /**
     * Drives the resend button during the 60-second wait: each tick disables it and shows the
     * seconds left, and the finish restores its text, clickability and background and sets key to
     * 1.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_again.setText("重发");
            btn_again.setClickable(true);
            btn_again.setBackgroundDrawable(againBg);
            key = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_again.setClickable(false);
            // Integer division truncates, e.g. 45999 ms left shows "45秒".
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }
    /******************************微信支付框进度对话框*******************************/

    /** 进度对话框 */
    protected LoadingDialog loadingDialog;

    /** 显示进度对话框 */
    public void initProgressDialog() {
        // On the first call the dialog created here is replaced by the one below when it is not
        // showing, so the text actually shown is "加载中，请稍等..."; nothing is shown while the activity
        // is finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(OrderPay.this, R.style.loading_dialog);
            loadingDialog.setText("正在调起微信支付...");
        }
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(OrderPay.this, R.style.loading_dialog);
                loadingDialog.setText("加载中，请稍等...");
                loadingDialog.show();
            }
        }
        // Applies to whichever dialog the field now holds, even when it was not shown.
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /** 关闭进度对话框 */
    public void dismissProgressDialog() {
        // Safe to call repeatedly or before any dialog exists, since it only dismisses a dialog
        // that is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /** 使用Calligraphy包装上下文 */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font settings to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Alternative WeChat request meant to run on its own thread: it reloads the data through
     * initData, prepares a Looper so callbacks can be delivered on that thread, and then blocks in
     * Looper.loop.
     */
    public class UseWxPay implements Runnable {
        @Override
        public void run() {
            initData();
            // Looper.prepare throws if the thread already has a Looper, so this must run on a
            // fresh thread, not the main thread.
            Looper.prepare();
            Map<String, String> map = new HashMap<String, String>();
            map.put("OrderNo", OrderNo);
            map.put("MemberCode", MemberCode);
            map.put("Token",Token);
            String json = new Gson().toJson(map);
            HttpClient.postJson(NetWorkConstant.wxPay, json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    String Newjson = responseString.replace("\\", "");
                    String result = Newjson.substring(1, Newjson.length()-1);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("msg").equals("成功")) {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            String noncestr =  obj.optString("noncestr");//随机数
                            String timestamp = obj.optString("timestamp");//时间戳
                            String perpayId = obj.optString("prepayid");//预支付交易
                            String sign = obj.optString("sign");//签名

                            //注册Api到微信
                            IWXAPI api = WXAPIFactory.createWXAPI(OrderPay.this, null);
                            api.registerApp(Constants.APP_ID);
                            //调用API的服务
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                            req.prepayId = perpayId;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = noncestr;
                            req.timeStamp = timestamp;
                            req.sign = sign;
                            api.sendReq(req);
                        } else {
                            dismissProgressDialog();//关闭进度对话框
                            ToastUtil.showToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            Looper.loop();
        }
    }
}
