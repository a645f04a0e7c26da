/*
 * Lets a user set a new password after entering a verification code, for the phone number the
 * previous screen passed in as the "phone" extra. The submit handler checks the three inputs in
 * order and picks a device identifier. It then builds a ForgetBean holding the MD5 hash of the
 * password, serialises it with Gson and posts it to the forget endpoint. The reply is unwrapped
 * from a quoted, escaped string and parsed with fastjson. A status of "1" closes the screen, while
 * any other status or a network failure only shows a toast.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.ForgetBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.Md5Util;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgetTwoActivity extends Activity {

    /**
     * Set once in onCreate from the intent and null if the extra is absent; Gson's default
     * settings leave a null field out of the JSON sent later.
     */
    private String phone;
    private LinearLayout bt_back;
    private Button bt_tjpassword;
    private TextView tv_main_title;
    private EditText newpassword;
    private EditText yanzheng;
    /**
     * Device identifier, chosen again on each valid submit and read only inside that same click.
     */
    private String appinfo;
    private EditText twopassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgettwo);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        yanzheng = (EditText) findViewById(R.id.et_passwordyanzheng);
        newpassword = (EditText) findViewById(R.id.et_newpassword);
        twopassword = (EditText) findViewById(R.id.et_twonewpassword);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        bt_tjpassword = (Button) findViewById(R.id.bt_tjpassword);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("忘记密码");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_tjpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_yanzheng = yanzheng.getText().toString();
                String str_new = newpassword.getText().toString();
                String str_two = twopassword.getText().toString();
                // The checks run as empty fields, then mismatch, then length, so only the first
                // failing rule is reported; for example "abc" typed twice passes the first two
                // checks and stops at the six-character minimum.
                boolean empty = str_yanzheng.isEmpty();
                boolean empty1 = str_new.isEmpty();
                boolean empty2 = str_two.isEmpty();
                if (empty || empty1 || empty2) {
                    ToastUtil.showToast("亲，信息没填完哦");
                } else {
                    if (!str_new.equals(str_two)) {
                        ToastUtil.showToast("两次输入的密码不一致哟");
                    } else {
                        if (str_new.length() < 6) {
                            ToastUtil.showToast("亲，密码至少要6位");
                        } else {
                            // checkPermission asks whether this package holds READ_PHONE_STATE.
                            // When it does, the id comes from CommonUtil.getPhoneID(); otherwise
                            // the ANDROID_ID secure setting is read instead.
                            Context context = getApplicationContext();
                            PackageManager packageManager = context.getPackageManager();
                            int permission = packageManager.checkPermission(
                                    "android.permission.READ_PHONE_STATE", context.getPackageName());
                            if (permission == PackageManager.PERMISSION_GRANTED) {
                                appinfo = CommonUtil.getPhoneID();
                            } else {
                                appinfo = Settings.Secure.getString(AppContext.application.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                            }
                            ForgetBean forgetBean = new ForgetBean();
                            forgetBean.setMobile(phone);
                            forgetBean.setAppInfo(appinfo);
                            forgetBean.setMobileCode(str_yanzheng);
                            // Only the MD5 hash goes into the request. str_two equals str_new at
                            // this point, so hashing either field gives the same value.
                            String md5_str_two = Md5Util.MD5(str_two);
                            forgetBean.setPassword(md5_str_two);
                            Gson gson = new Gson();
                            String json = gson.toJson(forgetBean);
                            HttpClient.postJson(NetWorkConstant.forget, json, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    super.onSuccess(statusCode, content);
                                    // The body arrives as a JSON string literal wrapping the real
                                    // object. Stripping every backslash and then the first and
                                    // last characters turns "{\"a\":1}" (outer quotes included)
                                    // into {"a":1}, so the body must be at least two characters
                                    // long.
                                    String replace = content.replace("\\", "");
                                    String responseJson = replace.substring(1, replace.length() - 1);
                                    Response response = new Response();
                                    response = JSON.parseObject(responseJson, Response.class);
                                    // Status "1" counts as success: data carries the text shown
                                    // before the screen closes, while msg is shown for any other
                                    // status.
                                    if ("1".equals(response.getStatus())) {
                                        ToastUtil.showToast(response.getData());
                                        finish();
                                    } else {
                                        ToastUtil.showToast(response.getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Request request, IOException ioexception) {
                                    super.onFailure(request, ioexception);
                                    // Only transport-level failures reach here, and the screen
                                    // stays open so the user can submit again.
                                    ToastUtil.showToast("请检查网络，更改密码失败");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views
        // inflated by setContentView; attachBaseContext runs before onCreate, so the wrap is
        // already in place.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
