/*
 * Lets the user change either the login password or the payment password, using a verification
 * code requested from the server; the presence of the "pay" intent extra picks which one. onCreate
 * reads the token and MemberCode from shared preferences into fields that every request reuses. It
 * sets the title from the extra and wires three clicks: back, the save area that routes to
 * updataPassword or UpPayPassword, and the code button that starts the TimeUtils countdown and
 * calls sendMsm. Each request turns a bean into JSON with Gson and posts it through HttpClient.
 * Each reply has its backslashes and outer characters stripped before fastjson parses it.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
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
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

public class UpdataPwActivity extends Activity {

    private TextView tv_tetle;
    private LinearLayout bt_back;
    private TextView tv_main_right;
    private Button bt_ryanzheng;
    private EditText et_code;
    private EditText et_newpassword;
    private EditText et_twopassword;
    private LinearLayout ll_right;
    /**
     * Holds the stored MemberCode value; it is shown in tv_phone and sent as both the member code
     * and the mobile number in every request.
     */
    String phone;
    /**
     * Session token read once in onCreate, defaulting to an empty string when nothing is stored.
     */
    String token;
    private TimeUtils timeUtils;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatapassword);
        tv_tetle = (TextView) findViewById(R.id.tv_main_title);
        tv_main_right = (TextView) findViewById(R.id.tv_main_right);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        bt_ryanzheng = (Button) findViewById(R.id.bt_ryanzheng);
        et_code = (EditText) findViewById(R.id.et_code);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_twopassword = (EditText) findViewById(R.id.et_twopassword);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_main_right.setText("保存");

        token = SharedPreferencesUtil.getString(this, "token", "");
        // Only presence matters: any non-null value, even an empty string, selects
        // payment-password mode for both the title and the save action. It is final so the click
        // listener can capture it.
        final String pay = getIntent().getStringExtra("pay");
        phone = SharedPreferencesUtil.getString(this, "MemberCode", "");

        tv_phone.setText(phone);
        if (pay==null){
            tv_tetle.setText("修改登录密码");
        }else {
            tv_tetle.setText("修改支付密码");
        }

        // The countdown is bound to the code button and its label; the button's click calls
        // RunTimer, and sendMsm calls StopTimer.
        timeUtils = new TimeUtils(bt_ryanzheng, "获取验证码");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pay==null) {
                    //修改登录密码
                    updataPassword();
                }else {
                    //修改支付密码
                    UpPayPassword();
                }
            }
        });
        bt_ryanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer starts before the request is sent, so the button reacts at once;
                // sendMsm calls StopTimer only on a network failure, not when the server answers
                // with a non-1 status.
                timeUtils.RunTimer();
                sendMsm();
            }
        });

    }

    /**
     * Checks run in a fixed order: the two passwords match, all three fields are filled, and the
     * password is exactly 6 characters. The first check that fails shows its toast and returns.
     * For example, "12345" typed twice passes the first two checks and is stopped by the length
     * rule. The code goes out as Code and the password as PayPassword, together with the stored
     * PruseCode.
     */
    private void UpPayPassword() {

        String code=et_code.getText().toString().trim();
        String newpassword=et_newpassword.getText().toString().trim();
        String twopassword=et_twopassword.getText().toString().trim();

        // Mismatch is tested first, so two empty password fields count as equal here and are
        // caught by the completeness check that follows.
        if (!newpassword.equals(twopassword)){
            ToastUtil.showToast("两次输入的密码不一致！");
            return;
        }

        if (code.isEmpty()||newpassword.isEmpty()||twopassword.isEmpty()){
            ToastUtil.showToast("信息填写不完整！");
            return;
        }

        if (newpassword.length()!=6){
            ToastUtil.showToast("请设置6位支付密码");
            return;
        }

        UppasswordBean bean=new UppasswordBean();
        bean.setMemberCode(phone);
        bean.setToken(token);
        bean.setCode(code);
        bean.setMobile(phone);
        bean.setPayPassword(twopassword);
        bean.setPruseCode(SharedPreferencesUtil.getString(this,"PruseCode"));
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        HttpClient.postJson(NetWorkConstant.GetChanePayPSWD, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String json) {
                // The reply arrives as a quoted, escaped JSON string. Removing every backslash and
                // then the first and last characters turns a body like "{\"status\":\"1\"}" into
                // {"status":"1"}, which fastjson can parse.
                super.onSuccess(code, json);
                //把所有的\都去掉
                String strresponse = json.replace("\\", "");
                //去掉首尾各一个字符
                String body = strresponse.substring(1, strresponse.length()-1);
                System.out.println("p----------" + body);
                YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                yanZhengMaResponse = JSON.parseObject(body, YanZhengMaResponse.class);
                // Status "1" means the change succeeded and the screen closes; any other status
                // shows the server's msg and keeps the form open.
                if( yanZhengMaResponse.getStatus().equals("1")){
                    ToastUtil.showToast("修改密码成功");
                    finish();
                }else {
                    ToastUtil.showToast(yanZhengMaResponse.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure only shows a toast, and the activity stays open so the user
                // can retry.
                ToastUtil.showToast("修改密码失败，请检查网络");
            }
        });

    }

    /**
     * Applies the same match and completeness checks as UpPayPassword but no length rule. It sends
     * the code as MobileCode and the password as NewPassword to GetChanePSWD.
     */
    private void updataPassword() {

        String code=et_code.getText().toString().trim();
        String newpassword=et_newpassword.getText().toString().trim();
        String twopassword=et_twopassword.getText().toString().trim();

        if (!newpassword.equals(twopassword)){
            ToastUtil.showToast("两次输入的密码不一致！");
            return;
        }

        if (code.isEmpty()||newpassword.isEmpty()||twopassword.isEmpty()){
            ToastUtil.showToast("信息填写不完整！");
            return;
        }

        UppasswordBean bean=new UppasswordBean();
        bean.setMemberCode(phone);
        bean.setToken(token);
        bean.setMobileCode(code);
        bean.setMobile(phone);
        bean.setNewPassword(twopassword);
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        HttpClient.postJson(NetWorkConstant.GetChanePSWD, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String json) {
                super.onSuccess(code, json);
                //把所有的\都去掉
                String strresponse = json.replace("\\", "");
                //去掉首尾各一个字符
                String body = strresponse.substring(1, strresponse.length()-1);
                System.out.println("p----------" + body);
                YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                yanZhengMaResponse = JSON.parseObject(body, YanZhengMaResponse.class);
                if( yanZhengMaResponse.getStatus().equals("1")){
                    ToastUtil.showToast("修改密码成功");
                    finish();
                }else {
                    ToastUtil.showToast(yanZhengMaResponse.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ToastUtil.showToast("修改密码失败，请检查网络");
            }
        });
    }


    /**
     * 获取校验码
     */
    private void sendMsm() {
        // Posts only the member code and token; the server is expected to send the code to the
        // number tied to that member.
        MemberCodeBean bean=new MemberCodeBean();
        bean.setMemberCode(phone);
        bean.setToken(token);
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        HttpClient.postJson(NetWorkConstant.GetSendMsm, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String json) {
                super.onSuccess(code, json);
                //把所有的\都去掉
                String strresponse = json.replace("\\", "");
                //去掉首尾各一个字符
                String body = strresponse.substring(1, strresponse.length()-1);
                System.out.println("p----------" + body);
                YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                yanZhengMaResponse = JSON.parseObject(body, YanZhengMaResponse.class);
                // Status "1" confirms the code was sent; otherwise the server's msg is shown and
                // the countdown keeps running.
                if( yanZhengMaResponse.getStatus().equals("1")){
                    ToastUtil.showToast("验证码已发送");
                }else {
                    ToastUtil.showToast(yanZhengMaResponse.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Calls StopTimer on the same TimeUtils that the click started with RunTimer, so
                // the button can be pressed again after a failed request.
                timeUtils.StopTimer();
            }
        });
    }
}
