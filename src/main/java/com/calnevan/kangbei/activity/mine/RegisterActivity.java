/*
 * Collects a phone number, SMS code, password and recommender, and posts them as JSON; the
 * recommender is prefilled through recommenderOf when the screen opens after a scan. The code
 * button checks the number, starts a TimeUtils countdown on itself and posts the number to the SMS
 * endpoint. A status other than 1, or a network failure, stops the countdown so the user can ask
 * again. Registration checks the fields locally, posts a RegisterBean, and finishes on status 1 or
 * shows the server's message otherwise. Both responses come back as a quoted, backslash-escaped
 * JSON string that is unwrapped before parsing.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.TimeUtils;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.model.RegisterBean;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 用户注册：手机号、短信验证码、登录密码，推荐人来自扫码的“识别码”。
 * 注册成功后用手机号和密码在LoginActivity登录。
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    /**
     * These view references are set once in onCreate and used by the click handler and the request
     * methods.
     */
    private LinearLayout bt_back;
    private TextView tv_title;
    private EditText et_phone, et_code, et_password, et_recommender;
    private Button bt_code, bt_register;
    /**
     * A new instance is made for each code request. The response callbacks read this field when
     * they run, so they stop the countdown that is current at that moment.
     */
    private TimeUtils timeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        et_phone = (EditText) findViewById(R.id.et_reg_phone);
        et_code = (EditText) findViewById(R.id.et_reg_code);
        et_password = (EditText) findViewById(R.id.et_reg_password);
        et_recommender = (EditText) findViewById(R.id.et_reg_recommender);
        bt_code = (Button) findViewById(R.id.bt_reg_code);
        bt_register = (Button) findViewById(R.id.bt_reg_register);

        tv_title.setText("注册");
        // Set only when the screen opens after a scan. Otherwise the recommender field keeps what
        // the layout or the user puts there and is sent trimmed, possibly empty.
        String scanned = getIntent().getStringExtra("识别码");
        if (scanned != null) {
            et_recommender.setText(recommenderOf(scanned));
        }
        bt_back.setOnClickListener(this);
        bt_code.setOnClickListener(this);
        bt_register.setOnClickListener(this);
    }

    /**
     * 二维码内容为 ".../Register.aspx?Rec=会员代码&,头像,昵称,等级,会员代码,YML" 或分享链接
     * ".../Register.aspx?Rec=会员代码"，取 Rec= 后的会员代码；其他内容原样作为推荐人。
     */
    static String recommenderOf(String scanned) {
        // Without Rec= the whole trimmed text becomes the recommender, such as a typed code; only
        // the first Rec= in the text is used.
        int i = scanned.indexOf("Rec=");
        if (i < 0) {
            return scanned.trim();
        }
        // Skips the four characters of Rec= itself.
        String code = scanned.substring(i + 4);
        // Cuts at the first & and then at the first comma, so both QR forms give the bare code.
        // For example, "M01&,a.png,Nick,Gold,M01,YML" becomes "M01", and "M01" alone stays "M01".
        for (char c : new char[]{'&', ','}) {
            if (code.indexOf(c) >= 0) {
                code = code.substring(0, code.indexOf(c));
            }
        }
        return code.trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.bt_reg_code:
                String mobile = et_phone.getText().toString().trim();
                // The number is checked before the countdown starts, so an invalid number leaves
                // the button usable.
                if (!CommonUtil.isMobile(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                } else {
                    // Stopping this countdown restores the button's label to 获取验证码.
                    timeUtils = new TimeUtils(bt_code, "获取验证码");
                    // The countdown starts before the request, so the button is disabled at once
                    // and cannot be tapped again while the request is pending.
                    timeUtils.RunTimer();
                    getYanzhenma(mobile);
                }
                break;
            case R.id.bt_reg_register:
                register();
                break;
        }
    }

    private void getYanzhenma(String mobile) {
        // The phone number travels in the memberCode field, and the token field carries the
        // literal "phone".
        MemberCodeBean mobileBean = new MemberCodeBean();
        mobileBean.setMemberCode(mobile);
        mobileBean.setToken("phone");
        HttpClient.postJson(NetWorkConstant.mobile, new Gson().toJson(mobileBean), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The body is a JSON string literal wrapping the object. Removing every backslash
                // undoes the escaped quotes, and dropping the first and last characters strips the
                // outer quotes. For example, "{\"a\":\"1\"}" becomes {"a":"1"}.
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                YanZhengMaResponse yanZhengMaResponse = JSON.parseObject(response, YanZhengMaResponse.class);
                // Status "1" means the code was sent. Any other status shows the server's message
                // and stops the countdown so a new code can be requested.
                if (yanZhengMaResponse.getStatus().equals("1")) {
                    ToastUtil.showToast("验证码已发出，请接收信息");
                } else {
                    ToastUtil.showToast(yanZhengMaResponse.getMsg());
                    timeUtils.StopTimer();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure also stops the countdown, so the button can be used again.
                ToastUtil.showToast("请检查网络");
                timeUtils.StopTimer();
            }
        });
    }

    private void register() {
        String mobile = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The checks run in this order and only the first failure is reported. The length test is
        // applied after trimming, so 0 to 5 characters are rejected and 6 pass.
        if (mobile.isEmpty()) {
            ToastUtil.showToast("手机号码不能为空");
        } else if (!CommonUtil.isMobile(mobile)) {
            ToastUtil.showToast("手机号码不合法！");
        } else if (code.isEmpty()) {
            ToastUtil.showToast("验证码不能为空");
        } else if (password.length() < 6) {
            ToastUtil.showToast("密码必须超过6位");
        } else {
            RegisterBean registerBean = new RegisterBean();
            // The phone number is sent both as the member code and as the mobile number.
            registerBean.setMemberCode(mobile);
            registerBean.setMobile(mobile);
            registerBean.setMobileCode(code);
            registerBean.setPassword(password);
            registerBean.setRecommender(et_recommender.getText().toString().trim());
            // 请求参数含密码，不写入日志
            HttpClient.postJson(NetWorkConstant.register, new Gson().toJson(registerBean), new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    response = response.replace("\\", "");
                    // This unwraps the quoted JSON string the same way as the SMS response.
                    response = response.substring(1, response.length() - 1);
                    YanZhengMaResponse yanZheng = JSON.parseObject(response, YanZhengMaResponse.class);
                    if (yanZheng.getStatus().equals("1")) {
                        ToastUtil.showToast("注册成功，请登录");
                        // Closing the screen returns to the one that opened it, and the toast asks
                        // the user to log in.
                        finish();
                    } else {
                        ToastUtil.showToast(yanZheng.getMsg());
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    // The activity stays open with the entered fields kept, so the user can submit
                    // again.
                    ToastUtil.showToast("注册失败，请检查网络");
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
