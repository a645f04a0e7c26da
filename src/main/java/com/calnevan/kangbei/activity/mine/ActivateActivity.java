/*
 * Activates a card in two steps: the user enters a 7-character card number and asks for a
 * verification code, then submits the card number with the 6-character code. Both steps build a
 * request bean from the stored MemberCode and token plus the typed values, post it as JSON through
 * HttpClient, and parse the reply into responBean. Requesting a code also starts a background
 * thread that counts down through mHandler, which relabels the get-code button each second and
 * unlocks it again at the end.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.ActivationBean;
import com.calnevan.kangbei.model.CardResquetBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ActivityUtils;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ThreadUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivateActivity extends Activity implements View.OnClickListener {
    private LinearLayout bt_back;
    private TextView tv_title;
    private EditText et_vircode;
    private Button bt_getcode;
    private EditText et_activate;
    private EditText et_recicecode;
    private Button bt_sure;
    private ActivationBean mActivationBean;
    private CardResquetBean mCardBean;
    /**
     * Holds the last parsed reply. The code-request and activation callbacks both overwrite it.
     */
    private Response responBean;
    /**
     * These hold the trimmed text of the input fields. requestAuth and actiation re-read them from
     * the views on every call.
     */
    private String cardNumber = "";
    private String indetifycard = "";
    private String receiveCode = "";
    /**
     * Gates the get-code button. requestAuth clears it before starting the countdown, and only the
     * handler's -1 message sets it back.
     */
    private boolean auth = true;
    /**
     * 验证码定时器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Every message sent to this handler must carry a boxed Integer in obj, because the
            // cast unboxes it; values 60 down to 1 are seconds left and -1 ends the countdown.
            int time = (int) msg.obj;
            if (time != -1) {
                // For example, a tick of 45 shows "45s 后重发".
                bt_getcode.setText(time + "s" + " " + "后重发");
            } else {
                bt_getcode.setText("获取验证码");
                // 验证码点击
                auth = true;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_activate);
        initView();
    }

    /**
     * Must run after setContentView, since every lookup depends on the inflated
     * activity_vip_activate layout.
     */
    private void initView() {
        bt_back = (LinearLayout) this.findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        et_vircode = (EditText) findViewById(R.id.et_vip_code);
        bt_getcode = (Button) findViewById(R.id.bt_yanzheng);
        et_activate = (EditText) findViewById(R.id.et_activate);
        et_recicecode = (EditText) findViewById(R.id.et_authorization_code);
        bt_sure = (Button) findViewById(R.id.bt_activate_wancheng);

        tv_title.setText("普惠卡");
        setOnClickListener();
    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(ActivateActivity.this);
        bt_getcode.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back: // 返回
                this.finish();
                break;
            case R.id.bt_yanzheng:// 获取验证码
                // While the countdown runs, auth is false, so repeated taps only show a toast and
                // send no extra request.
                if (auth) {
                    requestAuth();
                } else {
                    ToastUtil.showToast("请稍后再点击发送");
                }
                break;
            case R.id.bt_activate_wancheng:// 激活完成
                actiation();
                break;
            default:
                break;
        }
    }


    private void requestAuth() {
        // Requesting a code accepts a card number of exactly 7 characters, as actiation does.
        cardNumber = et_vircode.getText().toString().trim();
        if (cardNumber.isEmpty()) {
            ToastUtil.showToast("卡号不能为空");
        } else if (cardNumber.length() != 7) {
            ToastUtil.showToast("卡号长度不对");
        } else {
            // The 60-second countdown starts before the request is sent and runs whatever the
            // reply is. It posts 60 ticks one second apart, then -1.
            // 验证码点击不可操作
            auth = false;
            // The handler was created with the main thread's looper when the activity was built,
            // so these messages from the child thread are handled on the main thread, where the
            // button may be changed.
            ThreadUtils.runOnChildThread(new Runnable() {

                @Override
                public void run() {
                    // With a one-second sleep after each tick, the button shows 60s through 1s
                    // over about a minute before -1 resets it.
                    for (int i = 60; i >= 1; i--) {
                        Message msg = Message.obtain();
                        msg.obj = i;
                        mHandler.sendMessage(msg);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = -1;
                    mHandler.sendMessage(msg);
                }
            });
            mCardBean = new CardResquetBean();
            // MemberCode is read through the application context and token through the activity;
            // both come from SharedPreferencesUtil.
            mCardBean.setMemberCode(SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode"));
            mCardBean.setToken(SharedPreferencesUtil.getString(ActivateActivity.this,"token"));
            mCardBean.setCardNo(cardNumber);
            Gson gson = new Gson();
            String json = gson.toJson(mCardBean);
            HttpClient.postJson(NetWorkConstant.getcardactiation, json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String result) {
                    super.onSuccess(statusCode, result);
                    // The reply is unwrapped before parsing: "{\"status\":\"1\"}" loses its
                    // backslashes to become "{"status":"1"}", and dropping the first and last
                    // characters leaves {"status":"1"}.
                    String s1 = result.replace("\\", "");
                    String s2 = s1.substring(1, s1.length() - 1);
                    responBean = JSON.parseObject(s2, Response.class);
                    // Status "1" means the code was sent. Status "0" with the message 非法访问 closes
                    // this screen. Any other reply shows the server's message.
                    if (responBean.getStatus().equals("1")) {
                        ToastUtil.showToast("验证码已发出，请接收信息");
                    } else if(responBean.getStatus().equals("0")&&responBean.getMsg().equals("非法访问")){
                        ActivateActivity.this.finish();
                    }else {
                        ToastUtil.showToast(responBean.getMsg());
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    // A network failure does not stop the countdown already started, so the button
                    // stays locked until the -1 message.
                    ToastUtil.showToast("网络连接出错,请求验证码失败");
                }
            });
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and sends nothing. The
     * card number must be 7 characters, the verification code exactly 6, and the authorization
     * field non-empty.
     */
    private void actiation() {
        cardNumber = et_vircode.getText().toString().trim();
        indetifycard = et_activate.getText().toString().trim();
        receiveCode = et_recicecode.getText().toString().trim();
        if (cardNumber.isEmpty()) {
            ToastUtil.showToast("卡号不能为空");
        } else if (cardNumber.length() != 7) {
            ToastUtil.showToast("卡号长度不对");
        } else if (indetifycard.isEmpty() || indetifycard.length() != 6) {
            ToastUtil.showToast("验证码错误");
        } else if (receiveCode.isEmpty()) {
            ToastUtil.showToast("授权码不能为空");
        } else {
            mActivationBean = new ActivationBean();
            mActivationBean.setMemberCode(SharedPreferencesUtil.getString(getApplicationContext(),"MemberCode"));
            mActivationBean.setToken(SharedPreferencesUtil.getString(ActivateActivity.this,"token"));
            mActivationBean.setCardNo(cardNumber);
            mActivationBean.setActiveCode(indetifycard);
            Gson gson = new Gson();
            String json = gson.toJson(mActivationBean);
            // The activation request goes to NetWorkConstant.creatcard and carries the card number
            // and verification code.
            HttpClient.postJson(NetWorkConstant.creatcard, json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String result) {
                    super.onSuccess(statusCode, result);
                    String s1 = result.replace("\\", "");
                    String s2 = s1.substring(1, s1.length() - 1);
                    responBean = JSON.parseObject(s2, Response.class);
                    if (responBean.getStatus().equals("1")) {
                        ToastUtil.showToast("激活成功");
                        // Opens VipActivity and finishes this screen.
                        ActivityUtils.start(ActivateActivity.this, VipActivity.class);
                    } else if(responBean.getStatus().equals("0")&&responBean.getMsg().equals("非法访问")){
                        // The same status "0" / 非法访问 reply that closes the screen in requestAuth
                        // opens LoginActivity here instead.
                        ActivityUtils.start(ActivateActivity.this, LoginActivity.class);
                    }else {
                        ToastUtil.showToast(responBean.getMsg());
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("网络连接出错了");
                }
            });

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views of
        // this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
