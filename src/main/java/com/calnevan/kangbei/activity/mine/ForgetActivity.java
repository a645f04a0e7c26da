/*
 * Lets a user change the login password with an SMS code sent to their phone number. Tapping the
 * code button starts the TimeUtils timer on that button when a number is entered, and posts the
 * number to the moblie2 endpoint. Tapping the title bar's right text validates the phone, code and
 * new password, then updataPassword posts them to GetChanePSWD and closes the screen on success.
 * The phone number fills the member code in both requests, and the token field carries the fixed
 * string "phone".
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.calnevan.kangbei.model.UppasswordBean;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.CodeUtils;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgetActivity extends Activity implements View.OnClickListener {
    private LinearLayout bt_back;
    private TextView tv_title,tv_main_right;
    private Button bt_code;
    private EditText et_yanzhen,et_unpassword,et_password;
    /**
     * Request body for the SMS code request; it is rebuilt on every getYanzhenma call.
     */
    private MemberCodeBean mobileBean;
    private YanZhengMaResponse yanZhengMaResponse;
    /**
     * Created only when the code button is tapped with a non-empty phone; getYanzhenma sends a
     * request only in that same case, so its callbacks can stop the timer.
     */
    private TimeUtils timeUtils;
    // 验证码图片
    private Bitmap bmp;
    // 验证码图片中的的字符串
    private String code;
    private CodeUtils codeUtils;
    private String mobile;
    private String pwtwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_right = (TextView) findViewById(R.id.tv_main_right);
        bt_code = (Button) findViewById(R.id.yanzhencode);
        et_yanzhen = (EditText) findViewById(R.id.et_fyanzhen);
        et_unpassword = (EditText) findViewById(R.id.et_unpassword);
        et_password = (EditText) findViewById(R.id.et_password);

        tv_title.setText("修改登录密码");
        tv_main_right.setText("修改");

        codeUtils = new CodeUtils();
        code = codeUtils.createCode();
        bmp = codeUtils.createBitmap(code);
        // These reads run right after the layout is inflated; onClick and updataPassword read the
        // fields again, so these values are not the ones sent.
        mobile = et_unpassword.getText().toString().trim();
        code = et_yanzhen.getText().toString().trim();
        pwtwo = et_password.getText().toString().trim();
        setFocus();
        setOnClickListener();
    }

    /**
     * Each of the three fields gets the same listener: gaining focus makes the field focusable,
     * including in touch mode, and losing focus clears it.
     */
    private void setFocus() {
        et_yanzhen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_yanzhen.setFocusable(true);
                    et_yanzhen.setFocusableInTouchMode(true);
                } else {
                    et_yanzhen.clearFocus();
                }
            }
        });
        et_unpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_unpassword.setFocusable(true);
                    et_unpassword.setFocusableInTouchMode(true);
                } else {
                    et_unpassword.clearFocus();
                }
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                } else {
                    et_password.clearFocus();
                }
            }
        });
    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(this);
        bt_code.setOnClickListener(this);
        tv_main_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.yanzhencode:
                // The timer starts only for a non-empty phone, but getYanzhenma is called either
                // way; with an empty phone it shows a prompt and sends nothing.
                if (!et_unpassword.getText().toString().trim().isEmpty()) {
                    timeUtils = new TimeUtils(bt_code, "发送验证码");
                    timeUtils.RunTimer();
                }
                getYanzhenma();
                break;
            case R.id.tv_main_right:
                mobile = et_unpassword.getText().toString().trim();
                code = et_yanzhen.getText().toString().trim();
                pwtwo = et_password.getText().toString().trim();
                // If both phone and code are empty, the tap does nothing. Otherwise the first
                // failing check shows its toast: missing phone, missing code, a number rejected by
                // CommonUtil.isMobile, or a password shorter than six characters (exactly six
                // passes). For example, a phone entered with a blank code shows the code message
                // and sends nothing.
                if (!mobile.isEmpty()||!code.isEmpty()) {
                    if (mobile.isEmpty()) {
                        ToastUtil.showToast("手机号码不能为空");
                    } else if (code.isEmpty()) {
                        ToastUtil.showToast("验证码不能为空");
                    }else if (!CommonUtil.isMobile(mobile)){
                        ToastUtil.showToast("手机号码不合法！");
                    } else if (pwtwo.length()<6){
                        ToastUtil.showToast("密码必须超过6位");
                    }else {
                        updataPassword();
                    }
                }
                break;
        }
    }

    private void getYanzhenma() {
        mobile = et_unpassword.getText().toString().trim();
        mobileBean = new MemberCodeBean();
        if (mobile.isEmpty()){
            ToastUtil.showToast("请输入电话号码");
        }else {
            mobileBean.setMemberCode(mobile);
            // The fixed string "phone" fills the token field here and in updataPassword.
            mobileBean.setToken("phone");
            Gson gson = new Gson();
            String result = gson.toJson(mobileBean);
            System.out.println("result----------" + result);
            HttpClient.postJson(NetWorkConstant.moblie2, result, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    // Unwraps the quoted, escaped body: "{\"Status\":\"1\"}" loses its backslashes
                    // and then its outer quotes, leaving {"Status":"1"}.
                    response = response.replace("\\", "");
                    response = response.substring(1, response.length() - 1);
                    System.out.println("result----------" + response);
                    yanZhengMaResponse = new YanZhengMaResponse();
                    yanZhengMaResponse = JSON.parseObject(response, YanZhengMaResponse.class);
                    // Status "1" means the code was sent; any other status shows a delay notice
                    // and stops the button timer.
                    if (yanZhengMaResponse.getStatus().equals("1")) {
                        ToastUtil.showToast("验证码已发出，请接收信息");
                    } else {
                        ToastUtil.showToast("由于信号影响，验证码会有延迟，请耐心等待");
                        timeUtils.StopTimer();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("请检查网络");
                    timeUtils.StopTimer();

                }
            });
        }
    }

    /**
     * Reads the three fields again and refuses to send if any is empty; the phone number goes into
     * both the member code and the mobile fields.
     */
    private void updataPassword() {
        mobile = et_unpassword.getText().toString().trim();
        code = et_yanzhen.getText().toString().trim();
        pwtwo = et_password.getText().toString().trim();
        if (mobile.isEmpty()||code.isEmpty()||pwtwo.isEmpty()){
            ToastUtil.showToast("信息填写不完整！");
        }else {
            UppasswordBean uppasswordBean = new UppasswordBean();
            uppasswordBean.setMemberCode(mobile);
            uppasswordBean.setToken("phone");
            uppasswordBean.setMobileCode(code);
            uppasswordBean.setMobile(mobile);
            uppasswordBean.setNewPassword(pwtwo);
            Gson gson = new Gson();
            String result = gson.toJson(uppasswordBean);

            HttpClient.postJson(NetWorkConstant.GetChanePSWD, result, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    response = response.replace("\\", "");
                    // Same unwrapping as for the code request: backslashes are removed, then the
                    // outer quotes.
                    response = response.substring(1, response.length() - 1);
                    System.out.println("p----------" + response);
                    YanZhengMaResponse yanZheng = new YanZhengMaResponse();
                    yanZheng = JSON.parseObject(response, YanZhengMaResponse.class);
                    // Success is recognised by the exact message text "成功" rather than a status
                    // field; on success the screen closes, otherwise the server's message is shown
                    // unchanged.
                    if (yanZheng.getMsg().equals("成功")){
                        ToastUtil.showToast("修改密码成功");
                        finish();
                    }else {
                        ToastUtil.showToast(yanZheng.getMsg());
                    }


                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("请检查网络！修改密码失败");
                }

            });
        }

    }

    /**
     * The Calligraphy wrapper applies its configured fonts to this screen's inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
