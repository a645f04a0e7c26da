/*
 * Pays for a member-level upgrade with EP after SMS verification. onCreate reads totalPrice and
 * MemberLevelCode from the intent and the member code and token from preferences. Only when the
 * amount is zero does it start the resend countdown, request a code and show the payment dialog.
 * Confirming posts the member code, level code, entered code and token to a CreatOrder endpoint
 * and opens the shop order list on success. The countdown, the code request and the reply cleaning
 * work as in the pet-shop payment screen.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VipUpOrderPay extends AppCompatActivity {

    String ep;
    private TimeCount time;//验证码倒计时
    Button btn_again;//获取验证码按钮
    private Drawable againBg;
    private Double mAmount;
    String MemberCode;
    String Token;
    String MemberLevelCode;
    EditText et_Moblie;
    String Validation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // supportRequestWindowFeature must come before setContentView, or AppCompat rejects the
        // feature request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_vip_up);
        time = new TimeCount(60000, 1000);

        // getDouble returns 0.0 when "totalPrice" is missing, which also leads into the
        // zero-amount branch below.
        mAmount = getIntent().getExtras().getDouble("totalPrice");
        MemberLevelCode = getIntent().getStringExtra("MemberLevelCode");
        MemberCode = SharedPreferencesUtil.getString(VipUpOrderPay.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(VipUpOrderPay.this, "token");
        ep = SharedPreferencesUtil.getString(VipUpOrderPay.this, "money");

        // The Double is unboxed for the comparison. Example: 0.0 opens the dialog, while 0.01
        // leaves the screen with nothing shown on creation.
        if (0 == mAmount) {
            // The first tick is posted to the main thread, so EP_pay assigns btn_again before
            // onTick uses it.
            time.start();
            getMoblieCode();
            EP_pay();
        }
    }


    private void EP_pay() {

        // Each call builds a fresh dialog and reassigns et_Moblie, btn_again and againBg, which
        // the countdown and the confirm handler then use.
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_eppay);
        et_Moblie = (EditText) dialog.findViewById(R.id.et_Moblie);
        Validation = et_Moblie.getText().toString().trim();
        btn_again = (Button) dialog.findViewById(R.id.btn_againMobile);
        againBg = btn_again.getBackground();
        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Toast.makeText(VipUpOrderPay.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed text is sent as typed, even when it is empty, under the key
                // MobileCode rather than Validation.
                Toast.makeText(VipUpOrderPay.this, "确认支付", Toast.LENGTH_SHORT).show();

                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("MemberCode", MemberCode);
                paramsMap.put("MemberLevelCode", MemberLevelCode);
                paramsMap.put("MobileCode", et_Moblie.getText().toString().trim());
                paramsMap.put("Token", Token);
                Gson gson = new Gson();
                String a = gson.toJson(paramsMap);


                HttpClient.postJson("https://203.0.113.10:8082/MemberCenter.svc/CreatOrder", a, new HttpResponseHandler() {

                    @Override
                    public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Removes all backslashes, then the outer quote characters, before
                        // parsing.
                        String a = responseBody.replace("\\", "");
                        // filter invalid string
                        if (responseBody != null) {
                            responseBody = a.substring(1, a.length() - 1);
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseBody);
                            String state = json.optString("data");
                            // Success opens the shop order list without extras and leaves this
                            // activity open.
                            if (state.equals("支付成功")) {
                                ToastUtil.showToast("支付成功");
                                Intent i = new Intent(VipUpOrderPay.this, ShopOrder.class);
                                startActivity(i);
                                dialog.dismiss();
                            } else {
                                // Any other data text shows a generic failure instead of a server
                                // message.
                                ToastUtil.showToast("支付失败");
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("支付失败");
                            dialog.dismiss();
                        }


                    }
                });
            }
        });
        // Restarts the 60-second countdown and asks for a new code; ticks keep this button
        // unclickable until the countdown finishes.
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(VipUpOrderPay.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                time.start();
                getMoblieCode();

            }
        });
        dialog.show();


    }

    /**
     * Requests a verification code from EP_MOBILE using the member code and token re-read from
     * preferences; the reply is cleaned and not used further.
     */
    private void getMoblieCode() {


        MemberCode = SharedPreferencesUtil.getString(VipUpOrderPay.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(VipUpOrderPay.this, "token");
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

    /***
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Each tick disables the resend button and shows the remaining seconds; finishing
         * re-enables it and restores the background saved in EP_pay.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_again.setText("重发");
            btn_again.setClickable(true);
            btn_again.setBackgroundDrawable(againBg);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_again.setClickable(false);
            // Example: 30999 ms left shows "30秒", because integer division drops the fraction.
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts apply here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
