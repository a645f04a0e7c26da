/*
 * Shows the amount due on one order and lets the member pay it from the EP balance with a
 * verification code, or through WeChat; the Alipay row only shows a notice. onCreate reads
 * totalPrice and OrderNo from the intent, initData records the order in a local table through
 * DBUtils, and initView fills the screen. EP payment always combines getMoblieCode, the TimeCount
 * countdown and the EP_pay dialog, which posts the typed code and opens the order list on success.
 * WeChat payment runs UseWxPay on a new thread, which asks the server for prepay data and hands it
 * to the WeChat SDK. Credentials come from SharedPreferences, and OrderNo is a static field shared
 * by every instance.
 */
package com.calnevan.kangbei.activity.ev;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.PayOrderNoList;
import com.calnevan.kangbei.model.WxPayAction;
import com.calnevan.kangbei.utils.DBUtils;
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

public class EvOrderPayActivity extends Activity implements View.OnClickListener {


    private TextView tv_amount;


    /**
     * Total passed in the intent; it is used for display and for the balance check, while the
     * zero-amount test in initData uses the amount read back from the local table.
     */
    private Double mAmount;
    String MemberCode;
    String Token;
    private DBUtils dbUtils;
    /**
     * Amount of the current order as read back from the local table; it stays null if no stored
     * row has this OrderNo.
     */
    private String getPrice;

    /**
     * One 60-second countdown, ticking each second, shared by the first code request and every
     * resend; onDestroy cancels it.
     */
    private TimeCount time;
    Button btn_again;
    private Drawable againBg;
    String Validation = null;
    EditText et_Moblie;
    EditText et_test;
    static Context content;

    /**
     * Static, so each onCreate overwrites it and the last opened payment page decides which order
     * every instance and every caller of getOrderNo sees.
     */
    static String OrderNo;

    public static String getOrderNo() {
        return OrderNo;
    }

    public static void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    //微信支付
    private IWXAPI api;
    private TextView tv_ep_balance;
    /**
     * Balance text read from the "money" preference; it is parsed as a number only when the EP row
     * is tapped.
     */
    String ep;
    static Intent intent1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ev_oder_pay);

        dbUtils = new DBUtils(this);
        //发送验证码的60秒倒计时
        time = new TimeCount(60000, 1000);
        //获得微信的实例
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);

        Intent intent = getIntent();
        // Bundle.getDouble gives 0.0 when totalPrice is absent.
        mAmount = intent.getExtras().getDouble("totalPrice");
        OrderNo = intent.getStringExtra("OrderNo");

        initData();
        initView();
    }


    private void initData() {
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
        ep = SharedPreferencesUtil.getString(this, "money");

        // First pass collects every stored order to decide whether this order must be inserted.
        Cursor queryCursor = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});
        List<PayOrderNoList> payNumList = new ArrayList<>();
        while (queryCursor.moveToNext()) {
            String OrderNo = queryCursor.getString(queryCursor.getColumnIndex("OrderNo"));
            String mAmount = queryCursor.getString(queryCursor.getColumnIndex("mAmount"));
            payNumList.add(new PayOrderNoList(OrderNo, mAmount));
        }
        queryCursor.close();
        // The test looks for OrderNo as a substring of the joined text of the whole list, so its
        // result depends on what PayOrderNoList.toString prints.
        Boolean isOrderNo = Arrays.toString( payNumList.toArray()).contains(OrderNo);
        if (!isOrderNo) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("OrderNo", OrderNo);
            contentValues.put("mAmount", mAmount);
            dbUtils.insert(contentValues);
        }

        // Second pass rereads the table after the possible insert; for an order already stored,
        // the amount saved on the first visit wins over the one in the current intent.
        Cursor queryCursor1 = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});
        List<PayOrderNoList> payNumList1 = new ArrayList<>();
        int num = 0;
        while (queryCursor1.moveToNext()) {
            String OrderNo = queryCursor1.getString(queryCursor1.getColumnIndex("OrderNo"));
            String mAmount = queryCursor1.getString(queryCursor1.getColumnIndex("mAmount"));
            num++;
            payNumList1.add(new PayOrderNoList(OrderNo, mAmount));
        }
        queryCursor1.close();
        // If several rows carry the same OrderNo, the last one read sets getPrice.
        for (int i = 0; i < payNumList1.size(); i++) {
            PayOrderNoList numlist = payNumList1.get(i);
            if (payNumList1.get(i).getOrderNo().equals(OrderNo)) {
                getPrice = numlist.getmAmount();
            }
        }
        // The whole stored amount counts, so "0.99" is not free.
        double lastNum = Double.valueOf(getPrice).doubleValue();
        // Only an amount of 0 skips the choice of method and opens the EP code dialog at once.
        if (lastNum == 0) {
            // Starting the timer before EP_pay is fine because TimeCount only touches btn_again,
            // which EP_pay assigns in the same call sequence.
            time.start();
            getMoblieCode();
            EP_pay();
        }
    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.rl_pay_ep).setOnClickListener(this);
        findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
        tv_amount = (TextView) findViewById(R.id.tv_cart_total);
        tv_ep_balance = (TextView) findViewById(R.id.tv_ep_balance);
        tv_ep_balance.setText(ep + ")");
        // Two decimals in the device locale, so 12.5 becomes "12.50".
        String locatePrice = String.format(Locale.getDefault(), "%.2f", mAmount);
        tv_amount.setText("￥ " + locatePrice);
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goback:
                // A non-null isDetail extra means the caller wants a plain back step; without it
                // the order detail page is opened for this order and this page closes.
                Bundle extras = getIntent().getExtras();
                String isDetail = extras.getString("isDetail");
                if (isDetail != null) {
                    onBackPressed();
                    finish();
                } else {
                    Intent intentToDetail = new Intent(this, OrderDeatils.class);
                    String OrderNoDetail = getIntent().getExtras().getString("OrderNo");
                    String WwwType = getIntent().getStringExtra("WwwType");
                    intentToDetail.putExtra("WwwType", WwwType);
                    intentToDetail.putExtra("OrderNo", OrderNoDetail);
                    intentToDetail.putExtra("getMakes", "ev");
                    startActivity(intentToDetail);
                    finish();
                }

                break;
            case R.id.rl_pay_wx:
                WxPayAction wxPayAction = new WxPayAction();
                wxPayAction.setPayUseing("shopping");
                wxPayAction.setWwwType(getIntent().getStringExtra("WwwType"));
                // The page finishes at once, so the result of the WeChat request is handled after
                // this screen has closed.
                new Thread(new UseWxPay()).start();
                finish();
                break;
            case R.id.rl_pay_zfb:
                Toast.makeText(this, "接口对接中、请等待", Toast.LENGTH_SHORT).show();
                break;

            case R.id.rl_pay_ep:
                // Double.valueOf throws if the stored balance is not a number; with a balance of
                // 50.00 and an amount of 49.90 the code is requested and the dialog opens, with
                // 40.00 only the shortage toast shows.
                Double pepMoney = Double.valueOf(ep);
                if (pepMoney >= mAmount) {
                    time.start();
                    getMoblieCode();
                    EP_pay();
                } else {
                    ToastUtil.showToast("余额不足，请选择其他方式支付或者充值");
                }
                break;
            default:
                break;
        }

    }

    /**
     * EP支付
     */
    private void EP_pay() {
        // Builds a fresh dialog on each call; it closes only through its back icon or after a
        // payment reply.
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_eppay);
        lDialog.setCanceledOnTouchOutside(false);
        et_Moblie = (EditText) lDialog.findViewById(R.id.et_Moblie);
        // Read at build time, when the field is still empty; the confirm handler reads it again.
        Validation = et_Moblie.getText().toString().trim();
        btn_again = (Button) lDialog.findViewById(R.id.btn_againMobile);
        againBg = btn_again.getBackground();
        lDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(EvOrderPayActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        lDialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry or the literal text "null" sends nothing and only shows a prompt.
                Validation = et_Moblie.getText().toString().trim();
                if (Validation.equals("") || Validation.equals("null")) {
                    ToastUtil.showToast("请输入验证码");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("MemberCode", MemberCode);
                    map.put("OrderNo", OrderNo);
                    map.put("Validation", et_Moblie.getText().toString().trim());
                    map.put("Token", Token);
                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    HttpClient.postJson(NetWorkConstant.EP_PAY, json, new HttpResponseHandler() {
                        @Override
                        public void handleSuccessMessage(int i, Headers headers, String response) {
                            super.onSuccess(i, headers, response);
                            // The reply is a JSON document wrapped as a quoted string with escaped
                            // quotes; removing every backslash and the first and last character
                            // turns "\"{\\\"data\\\":1}\"" into {"data":1}.
                            String replace = response.replace("\\", "");
                            if (response != null) {
                                response = replace.substring(1, replace.length() - 1);
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String data = jsonObject.optString("data");
                                String msg = jsonObject.optString("msg");
                                // Only a data field exactly equal to the success text shown in the
                                // toast counts as paid; any other reply shows the server's msg and
                                // closes the dialog.
                                if (data.equals("支付成功")) {
                                    ToastUtil.showToast("支付成功");
                                    Intent intent = new Intent(EvOrderPayActivity.this, ShopOrder.class);
                                    intent.putExtra("WwwType", "ev");
                                    startActivity(intent);
                                    finish();
                                    lDialog.dismiss();
                                } else {
                                    ToastUtil.showToast(msg);
                                    lDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON after unwrapping is reported as a
                                // failed payment.
                                e.printStackTrace();
                                ToastUtil.showToast("支付失败");
                                lDialog.dismiss();
                            }
                        }
                    });
                }

            }
        });

        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EvOrderPayActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                // Restarting the countdown disables the button again for another 60 seconds while
                // a new code is requested.
                time.start();
                getMoblieCode();
            }
        });

        lDialog.show();
    }

    /**
     * Drives btn_again from the EP dialog: disabled with the seconds left while running,
     * re-enabled with the resend label and its saved background when done.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_again.setText("重发");
            btn_again.setClickable(true);
            btn_again.setBackgroundDrawable(againBg);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_again.setClickable(false);
            // Integer division drops the fraction, so 59400 ms left shows "59秒".
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }

    //获取EP账户验证码
    private void getMoblieCode() {
        // Credentials are reread from preferences before each request rather than taken from the
        // fields.
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");

        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson(NetWorkConstant.EP_MOBILE, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int i, Headers headers, String response) {
                super.onSuccess(i, headers, response);
                // The reply is unwrapped the same way as the payment reply, but the handler reads
                // nothing from it.
                String replace = response.replace("\\", "");
                response = replace.substring(1, replace.length() - 1);
            }
        });

    }

    /**
     * 微信支付
     */
    public class UseWxPay implements Runnable {
        @Override
        public void run() {
            // MemberCode and Token are read again here so the request uses the current login.
            MemberCode = SharedPreferencesUtil.getString(EvOrderPayActivity.this, "MemberCode");
            Token = SharedPreferencesUtil.getString(EvOrderPayActivity.this, "token");
            // The request carries only OrderNo and credentials; the server supplies the prepay id,
            // nonce, timestamp and signature.
            Map<String, Object> WxPayMap = new HashMap<>();
            WxPayMap.put("OrderNo", OrderNo);
            WxPayMap.put("MemberCode", MemberCode);
            WxPayMap.put("Token", Token);
            Gson gson = new Gson();
            String jsonWxPay = gson.toJson(WxPayMap);
            HttpClient.postJson(NetWorkConstant.wxPay, jsonWxPay, new HttpResponseHandler() {
                @Override
                public void onSuccess(int i, String response) {
                    super.onSuccess(i, response);
                    // Same unwrapping of a quoted, escaped JSON string as in EP_pay.
                    String replace = response.replace("\\", "");
                    response = replace.substring(1, replace.length() - 1);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // getJSONObject throws when data is missing or not an object, which lands
                        // in the catch and shows the failure toast.
                        JSONObject data = jsonObj.getJSONObject("data");
                        String noncestr = data.optString("noncestr");
                        String timestamp = data.optString("timestamp");
                        String prepayid = data.optString("prepayid");
                        String sign = data.optString("sign");
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(EvOrderPayActivity.this, null);
                        msgApi.registerApp(Constants.APP_ID);

                        // The request combines the fixed appId, partnerId and package value with
                        // the four server values; the signature from the server must match these
                        // fields for WeChat to accept it.
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WX_APP_ID";
                        request.partnerId = "YOUR_WX_PARTNER_ID";
                        request.prepayId = prepayid;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        // 570425345: lowest WeChat API level that supports payment
                        boolean checkArgs = msgApi.getWXAppSupportAPI() >= 570425345;
                        // The support result is only displayed; sendReq below runs whatever it is.
                        ToastUtil.showToast("是否支持支付" + String.valueOf(checkArgs));


                        //最后跳起微信支付
                        ToastUtil.showToast("正在调起支付");
                        msgApi.sendReq(request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付失败");
                    }
                }
            });
        }
    }

    /**
     * Seconds since the Unix epoch, as whole seconds.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * MD5 digest of a random integer from 0 to 9999 written in decimal, so there are at most 10000
     * distinct results.
     */
    private String genNonceStr() {
        Random random = new Random();
        return Md5Util.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the dialog button after the activity is
        // gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
