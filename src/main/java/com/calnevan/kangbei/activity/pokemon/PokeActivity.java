/*
 * Runs the SMS-code step of an EP payment. onCreate starts a 60-second countdown, requests a
 * verification code and opens a dialog for entering it. Confirming posts the member level, member
 * code, entered code and token to the order-creation endpoint. The reply's msg field decides the
 * next step: on success the screen finishes, otherwise a top-up dialog appears. The resend button
 * asks for a new code, and it restarts the countdown only once the countdown has finished at least
 * once. onDestroy cancels the countdown.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.ActivityUtils;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * <h1>EP支付验证短信</h1>
 */
public class PokeActivity extends Activity {

    EditText et_Moblie;
    Button btn_again;
    private Drawable againBg;
    /**
     * Shared by onCreate, the resend handler and onDestroy; it must exist before the dialog can
     * trigger a restart.
     */
    private TimeCount time;
    private String MemberLevelCode;
    private String MemberCode;
    private String Token;
    /**
     * Set to 1 by TimeCount.onFinish and never reset, so after the first countdown ends every
     * resend restarts the timer.
     */
    private int key = 0;
    /**
     * Read once while the dialog is being built, so it holds the field's initial text; the pay
     * button reads the field itself.
     */
    String Validation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poke);
        // 60000 ms in steps of 1000 ms; onTick divides the remaining milliseconds by 1000, so
        // 42,500 ms left shows as 42.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();//开始计时
        // getMoblieCode sets MemberCode and Token from shared preferences first, and EP_pay then
        // replaces them with the Intent extras that the pay request uses.
        getMoblieCode();
        EP_pay();
    }

    /**
     * EP支付验证码弹框
     */
    private void EP_pay() {
        Intent intent = getIntent();
        MemberLevelCode = intent.getStringExtra("MemberLevelCode");
        MemberCode = intent.getStringExtra("MemberCode");
        Token = intent.getStringExtra("token");

        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_eppay);
        et_Moblie = (EditText) lDialog.findViewById(R.id.et_Moblie);
        Validation = et_Moblie.getText().toString().trim();

        btn_again = (Button) lDialog.findViewById(R.id.btn_againMobile);
        // The original background is saved so onFinish can restore it after onTick has swapped it
        // for the disabled drawable.
        againBg = btn_again.getBackground();
        lDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(PokeActivity.this, "取消", Toast.LENGTH_SHORT).show();
                PokeActivity.this.finish();
            }
        });
        //EP支付
        lDialog.findViewById(R.id.tv_ok_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty code only shows a prompt, and no request is sent.
                if (et_Moblie.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入验证码");
                } else {
                    Toast.makeText(PokeActivity.this, "确认支付", Toast.LENGTH_SHORT).show();
                    Map<String, String> map = new HashMap<>();
                    map.put("MemberLevelCode", MemberLevelCode);
                    map.put("MemberCode", MemberCode);
                    map.put("MobileCode", et_Moblie.getText().toString().trim());
                    map.put("Token", Token);
                    Gson gson = new Gson();
                    //创建订单
                    final String json = gson.toJson(map);
                    String url = NetWorkConstant.CreatOrder;
                    HttpClient.postJson(url, json, new HttpResponseHandler() {
                        @Override
                        public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                            super.onSuccess(statusCode, headers, responseString);
                            // The reply is a quoted, backslash-escaped JSON string; removing the
                            // backslashes and the first and last characters leaves the object
                            // text.
                            String cleaned = responseString.replace("\\", "");
                            String pay = null;
                            if (responseString != null) {
                                pay = cleaned.substring(1, cleaned.length() - 1);
                            } else {
                                pay = responseString;
                            }

                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject(pay);

                                // Only msg equal to 成功 (success) finishes the screen. Any other
                                // msg closes the code dialog and opens the insufficient-balance
                                // dialog instead.
                                if (jsonObject1.optString("msg").equals("成功")) {
                                    ToastUtil.showToast("支付成功");
                                    lDialog.dismiss();
                                    PokeActivity.this.finish();
                                } else {
                                    ToastUtil.showToast("支付失败");
                                    showEpRechargeDialog();
                                    lDialog.dismiss();
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON shows the failure toast but keeps
                                // the code dialog open, so the user can try again.
                                e.printStackTrace();
                                ToastUtil.showToast("支付失败");
                            }
                        }
                    });
                }

            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(PokeActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
                // While key is still 0 the first countdown is running, so the code is requested
                // again without restarting the timer.
                if (key == 1) {
                    time.start();//开始计时
                    // This call reloads MemberCode and Token from shared preferences, so a payment
                    // made after a resend uses those values instead of the Intent extras.
                    getMoblieCode();
                } else {
                    getMoblieCode();
                }
            }
        });
        lDialog.show();


    }

    /**
     * 余额不足弹框
     */
    public void showEpRechargeDialog() {
        // A plain dialog sized to wrap its content, with a transparent window background so the
        // layout's own shape is what shows.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_kooult = (TextView) dialog.findViewById(R.id.textView5);
        tv_kooult.setText("余额不足！");
        dialog.show();
        Button mCancel = (Button) dialog.findViewById(R.id.cancel_action);
        Button mConfirm = (Button) dialog.findViewById(R.id.confirm_action);

        // Only the confirm button is relabelled; the cancel button keeps the text set in its
        // layout.
        mConfirm.setText("Ep充值");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PokeActivity.this.finish();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This activity finishes after the recharge screen is launched, so going back does
                // not return to the payment step.
                ActivityUtils.startWithoutFinish(PokeActivity.this, EpRechargeActivity.class);
                PokeActivity.this.finish();
            }
        });
    }


    //监听获取手机验证码
    private void getMoblieCode() {
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);

        Gson gson = new Gson();
        final String json = gson.toJson(map);
        String url = NetWorkConstant.EP_MOBILE;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                responseString.substring(1, responseString.length() - 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so nothing touches btn_again after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * An inner, non-static class, so it can set key and update btn_again on the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Lets the resend handler restart the countdown from now on.
            key = 1;
            btn_again.setText("重发");
            btn_again.setClickable(true);
            btn_again.setBackgroundDrawable(againBg);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick while the label shows the whole seconds left, using the
            // disabled background.
            btn_again.setClickable(false);
            btn_again.setText(millisUntilFinished / 1000 + "秒");
            btn_again.setBackgroundResource(R.drawable.text_img_no);
        }
    }


}
