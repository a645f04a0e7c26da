/*
 * Takes an order number and amount from the launching intent, shows the amount with the EP and
 * shopping-coupon balances, and lets the member pay by EP or start a WeChat app payment. initData
 * saves the order and its amount in a local database the first time the order is seen, then reads
 * the stored amount back; a stored amount of zero opens the EP dialog at once. EP payment starts a
 * 60-second resend countdown, asks the server to send a verification code, and shows a dialog
 * whose confirm button posts the entered code and opens the shop order list on success. WeChat
 * payment posts the order on a new thread and builds a PayReq from the server's reply.
 */
package com.calnevan.kangbei.activity.pokemon;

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

/**
 * 宠物店订单支付界面
 */
public class PokeMonOrderPayActivity extends Activity implements View.OnClickListener {
    private TextView tv_coupon_balance;//购物券余额
    private String goodsTicket;
    private TextView tv_ep_balance;//EP余额
    String ep;
    private TextView tv_amount;
    private TimeCount time;//验证码倒计时
    private IWXAPI api;
    static Intent intent1;
    static Context content;
    Button btn_again;//获取验证码按钮
    private Drawable againBg;
    /**
     * Amount from the intent extra "totalPrice"; it is formatted for display and compared with the
     * EP balance.
     */
    private Double mAmount;
    /**
     * Amount string read back from the database for OrderNo in initData; it stays null if no row
     * matches.
     */
    private String getPrice;
    private DBUtils dbUtils;// 数据库操作对象
    String MemberCode;
    String Token;
    EditText et_Moblie;
    String Validation = null;
    /**
     * Static, so it holds the order number last set by any instance's onCreate or by setOrderNo,
     * and the EP and WeChat requests send this shared value.
     */
    static String OrderNo;

    /**
     * Returns null until onCreate or setOrderNo has stored a value.
     */
    public static String getOrderNo() {
        return OrderNo;
    }

    public static void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbUtils = new DBUtils(this);
        setContentView(R.layout.activity_pokemon_oder_pay);
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down about sixty
        // whole seconds.
        time = new TimeCount(60000, 1000);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);

        Intent intentt = getIntent();
        // getDouble returns 0.0 when "totalPrice" is absent, and an amount of 0.0 leads into the
        // immediate EP-payment branch of initData.
        mAmount = intentt.getExtras().getDouble("totalPrice");
        OrderNo = intentt.getStringExtra("OrderNo");
        // initData must run before initView because it loads the ep and goodsTicket strings that
        // initView writes into the balance labels.
        initData();
        initView();

    }

    private void initData() {
        MemberCode = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "token");
        ep = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "money");
        goodsTicket = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "goodsTicket");
        // Reads every saved order row so the current order can be looked up before it is inserted.
        Cursor cursor = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});
        List<PayOrderNoList> OrderNos = new ArrayList<PayOrderNoList>();
        while (cursor.moveToNext()) {
            String orderno = cursor.getString(cursor.getColumnIndex("OrderNo"));
            String amount = cursor.getString(cursor.getColumnIndex("mAmount"));
            OrderNos.add(new PayOrderNoList(orderno, amount));
        }
        cursor.close();


        // The lookup is a substring search over Arrays.toString of all rows, so whether it matches
        // depends on how PayOrderNoList renders itself as text.
        Boolean aa = Arrays.toString(OrderNos.toArray()).contains(OrderNo);
        // The row is inserted only when the order is not found, so the amount saved on the first
        // visit is the one used later, even if a later intent carries a different totalPrice.
        if (aa == false) {
            // 添加数据库
            ContentValues values = new ContentValues();
            values.put("OrderNo", OrderNo);
            values.put("mAmount", mAmount);
            dbUtils.insert(values);
        }

        // Queried again so the row that may have just been inserted is included.
        Cursor cursor1 = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});

        List<PayOrderNoList> OrderNos1 = new ArrayList<PayOrderNoList>();
        int count = 0;
        while (cursor1.moveToNext()) {
            count++;
            String orderno = cursor1.getString(cursor1.getColumnIndex("OrderNo"));
            String amount = cursor1.getString(cursor1.getColumnIndex("mAmount"));
            OrderNos1.add(new PayOrderNoList(orderno, amount));
        }
        cursor1.close();


        // Every row is scanned; if several rows share OrderNo, the last one read sets getPrice.
        for (int i = 0; i < OrderNos1.size(); i++) {
            PayOrderNoList list = OrderNos1.get(i);
            if (OrderNos1.get(i).getOrderNo().equals(OrderNo)) {
                getPrice = list.getmAmount();

            }
        }

        // Example: a stored "0.0" parses to 0.0 and takes the branch below, while "12.5" skips it
        // and leaves payment to the buttons.
        double price = Double.valueOf(getPrice).doubleValue();
        if (price == 0) {
            // start only posts the first tick to the main thread, so EP_pay below runs and assigns
            // btn_again before onTick touches it.
            time.start();
            getMoblieCode();
            EP_pay();

        }
    }

    private void initView() {
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.rl_pay_coupon).setOnClickListener(this);
        findViewById(R.id.rl_pay_ep).setOnClickListener(this);
        findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
        tv_amount = (TextView) findViewById(R.id.tv_cart_total);
        tv_ep_balance = (TextView) findViewById(R.id.tv_ep_balance);
        // Balances are shown exactly as stored in preferences, followed by a closing parenthesis.
        tv_ep_balance.setText(ep + ")");
        tv_coupon_balance = (TextView) findViewById(R.id.tv_coupon_balance);
        tv_coupon_balance.setText(goodsTicket + ")");
        // Example: 12.5 becomes "￥ 12.50"; because the default locale is used, some locales show
        // "12,50".
        String totals = String.format(Locale.getDefault(), "%.2f", mAmount);

        tv_amount.setText("￥ " + totals);
        MemberCode = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "MemberCode");
    }


    /***
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the resend button of the current EP dialog: each tick disables it and shows the
         * remaining whole seconds, and finishing re-enables it. Every start call is either
         * followed by EP_pay or made from that button, so btn_again exists by the time a tick
         * arrives.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_again.setText("重发");
            btn_again.setClickable(true);
            // Restores the background saved in EP_pay, which the ticks replaced.
            btn_again.setBackgroundDrawable(againBg);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_again.setClickable(false);
            // Example: 45300 ms left shows "45秒".
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goback:
               // An "isDetail" extra means the screen was opened from a detail page, so it simply
               // goes back. Without it, an order-details screen is opened with the intent's order
               // number and WwwType and the "getMakes" value "jm".
               String Detail =  getIntent().getExtras().getString("isDetail");
                if (Detail!=null){
                    onBackPressed();
                    finish();
                }else {
                    Intent CsOrder = new Intent(PokeMonOrderPayActivity.this, OrderDeatils.class);
                    String NO = getIntent().getExtras().getString("OrderNo");
                    CsOrder.putExtra("WwwType", getIntent().getStringExtra("WwwType"));
                    CsOrder.putExtra("OrderNo", NO);
                    CsOrder.putExtra("getMakes", "jm");
                    startActivity(CsOrder);
                    finish();
                }

                break;
            case R.id.rl_pay_wx:

                final WxPayAction action = new WxPayAction();
                action.setPayUseing("shopping");
                action.setWwwType(getIntent().getStringExtra("WwwType"));
                // The server request runs on a new thread, and this activity finishes without
                // waiting for the reply.
                new Thread(new UseWxPay()).start();
                finish();
                break;
            case R.id.rl_pay_zfb:


                Toast.makeText(this, "接口对接中、请等待", Toast.LENGTH_SHORT).show();


                break;
            case R.id.rl_pay_ep:
                // The stored EP balance is parsed on each tap. Example: ep "50.00" with an amount
                // of 49.9 or 50.0 opens the dialog, because equality counts as enough; an amount
                // of 60 shows the insufficient-balance toast.
                Double myEP = Double.valueOf(ep);
                if (myEP >= mAmount) {
                    time.start();
                    getMoblieCode();
                    EP_pay();
                } else {
                    ToastUtil.showToast("余额不足，请选择其他方式支付或者充值");
                }

                break;

            case R.id.rl_pay_coupon:

                // Coupon payment only shows a toast here.
                ToastUtil.showToast("购物券支付");

                break;
        }
    }

    private void EP_pay() {
        // A new dialog is built on each call, and et_Moblie, btn_again and againBg are reassigned,
        // so the countdown and the confirm handler act on the newest dialog.
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_eppay);
        // Touches outside do not close it; it closes only through the back icon or after a server
        // reply.
        dialog.setCanceledOnTouchOutside(false);
        et_Moblie = (EditText) dialog.findViewById(R.id.et_Moblie);
        Validation = et_Moblie.getText().toString().trim();
        btn_again = (Button) dialog.findViewById(R.id.btn_againMobile);
        // Kept so onFinish can put back the original background after the ticks change it.
        againBg = btn_again.getBackground();
        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Toast.makeText(PokeMonOrderPayActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The code is re-read at confirm time. An empty value or the literal text "null"
                // only shows a prompt, and the dialog stays open.
                Validation = et_Moblie.getText().toString().trim();
                if (Validation.equals("") || Validation.equals("null")) {
                    ToastUtil.showToast("请输入验证码");
                } else {

                    // The body is a JSON object of four strings: member code, the shared OrderNo,
                    // the entered code and the token.
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("MemberCode", MemberCode);
                    paramsMap.put("OrderNo", OrderNo);
                    paramsMap.put("Validation", et_Moblie.getText().toString().trim());
                    paramsMap.put("Token", Token);
                    Gson gson = new Gson();
                    String a = gson.toJson(paramsMap);
                    HttpClient.postJson(NetWorkConstant.EP_PAY, a, new HttpResponseHandler() {
                        @Override
                        public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            // Every backslash is removed, then the first and last characters are
                            // dropped. Example: "{\"data\":\"支付成功\"}" wrapped in quotes becomes
                            // {"data":"支付成功"}, which JSONObject can parse.
                            String a = responseBody.replace("\\", "");
                            // filter invalid string
                            if (responseBody != null) {
                                responseBody = a.substring(1, a.length() - 1);
                            }
                            JSONObject json = null;
                            try {
                                json = new JSONObject(responseBody);
                                String state = json.optString("data");
                                // Only the exact data text "支付成功" counts as success; any other
                                // reply shows the server's msg, which optString turns into an
                                // empty string when it is absent.
                                if (state.equals("支付成功")) {
                                    ToastUtil.showToast("支付成功");
                                    // On success the shop order list opens with WwwType "jm", and
                                    // both this screen and the dialog are closed.
                                    Intent i = new Intent(PokeMonOrderPayActivity.this, ShopOrder.class);
                                    i.putExtra("WwwType", "jm");
                                    startActivity(i);
                                    finish();
                                    dialog.dismiss();
                                } else {
                                    ToastUtil.showToast(json.optString("msg"));
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON after cleaning shows a generic
                                // failure and closes the dialog.
                                e.printStackTrace();
                                ToastUtil.showToast("支付失败");
                                dialog.dismiss();
                            }


                        }
                    });
                }


            }
        });
        // Sending a new code restarts the countdown; while it runs, onTick keeps this button
        // unclickable.
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PokeMonOrderPayActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                time.start();
                getMoblieCode();

            }
        });
        dialog.show();


    }

    /**
     * Asks the EP_MOBILE endpoint to send a verification code, posting the member code and token
     * freshly read from preferences. The reply is only cleaned the same way as the payment reply,
     * and nothing on screen depends on it.
     */
    private void getMoblieCode() {


        MemberCode = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "token");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("MemberCode", MemberCode);
        paramsMap.put("Token", Token);
        Gson gson = new Gson();
        String jsonString = gson.toJson(paramsMap);

        HttpClient.postJson(NetWorkConstant.EP_MOBILE, jsonString, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String a = responseBody.replace("\\", "");
                // filter invalid string
                if (responseBody != null) {
                    responseBody = a.substring(1, a.length() - 1);
                }

            }
        });
    }

    /**
     * 生成时间戳
     */
    private long genTimeStamp() {
        // Whole seconds since the epoch. Example: 1700000123456 ms gives 1700000123.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成随机串
     */
    private String genNonceStr() {
        Random random = new Random();
        // MD5 digest of the decimal text of a random number from 0 to 9999.
        return Md5Util.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }


    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish callback reaches the dialog button after the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs on its own thread and posts the order number, member code and token to the wxPay
     * endpoint. From the reply's data object it takes noncestr, timestamp, prepayid and sign, and
     * hands them to the WeChat app as a PayReq.
     */
    public class UseWxPay implements Runnable {
        @Override
        public void run() {
            MemberCode = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "MemberCode");
            Token = SharedPreferencesUtil.getString(PokeMonOrderPayActivity.this, "token");
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("OrderNo", OrderNo);
            paramsMap.put("MemberCode", MemberCode);
            paramsMap.put("Token", Token);


            Gson gson = new Gson();
            String a = gson.toJson(paramsMap);

            HttpClient.postJson(NetWorkConstant.wxPay, a, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseBody) {
                    super.onSuccess(statusCode, responseBody);
                    // Strips backslashes and the outer quote characters, as the EP reply handlers
                    // do.
                    String a = responseBody.replace("\\", "");
                    if (responseBody != null) {

                        responseBody = a.substring(1, a.length() - 1);
                    }
                    JSONObject json = null;
                    try {
                        json = new JSONObject(responseBody);
                        // getJSONObject throws when "data" is missing or is not an object, which
                        // leads to the retry toast in the catch block.
                        JSONObject data = json.getJSONObject("data");
                        String noncestr = data.optString("noncestr");
                        String timestamp = data.optString("timestamp");
                        String prepayid = data.optString("prepayid");
                        String sign = data.optString("sign");


                        IWXAPI msgApi = WXAPIFactory.createWXAPI(PokeMonOrderPayActivity.this, null);
                        // 将该app注册到微信
                        msgApi.registerApp(Constants.APP_ID);
                        PayReq request = new PayReq();
                        //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        request.appId = "YOUR_WX_APP_ID";

                        request.partnerId = "YOUR_WX_PARTNER_ID";
                        request.prepayId = prepayid;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = noncestr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        int wxSdkVersion = msgApi.getWXAppSupportAPI();
                        // The support check only feeds a toast; the request below is sent whether
                        // it is true or false.
                        boolean bIsPaySupported = (wxSdkVersion >= 0x22000001);
                        String tips = String.valueOf(bIsPaySupported);
                        ToastUtil.showToast("是否支持支付" + tips);
                        ToastUtil.showToast("正在调起支付");
                        msgApi.sendReq(request);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("支付失败，请稍后重试");
                    }

                }
            });

        }


    }


}
