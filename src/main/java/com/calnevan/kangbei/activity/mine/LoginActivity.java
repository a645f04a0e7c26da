/*
 * Signs a member in with the typed member code and password, then starts follow-up requests that
 * fill SharedPreferences for the rest of the app. A tap on the login button shows the loading
 * indicator and calls login, which posts the credentials. Only a reply whose Status is "1" stores
 * the returned token and member code, and then starts getUserInfo and getHeathLeve together.
 * getUserInfo reads the token back from preferences, stores wallet and point values, closes the
 * screen and then triggers registerRongYun, which reuses the profile getUserInfo parsed. Any
 * rejected, unreachable or unparseable login clears the stored token and member code to null.
 */
package com.calnevan.kangbei.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.LoginBean;
import com.calnevan.kangbei.model.LoginResponseBean;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.model.RongYunBean;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 用户登录界面
 */
public class LoginActivity extends HBaseActivity implements View.OnClickListener {
    private LinearLayout bt_back;
    private EditText et_name;
    private EditText et_password;
    private Button bt_login;
    private TextView bt_register;
    private TextView tv_title;
    private TextView tv_forget;

    private LoginBean loginbean;
    /**
     * Holds the parsed login reply. getHeathLeve reads the member code from it, so a Status "1"
     * reply must have filled it before that method runs.
     */
    private LoginResponseBean loginResponseBean;
    /**
     * Parsed profile reply. getUserInfo writes it and registerRongYun reads the avatar URL from
     * it, so registerRongYun depends on getUserInfo having parsed a reply first.
     */
    private GetInfoResponseBean getInfoResponseBean;
    private GetBaseInfoBean getBaseInfoBean;

    private Intent intent1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_register = (TextView) findViewById(R.id.bt_register);
        tv_title = (TextView)findViewById(R.id.tv_main_title);
        tv_forget = (TextView)findViewById(R.id.tv_forget);
        et_name = (EditText)findViewById(R.id.et_username);
        et_password = (EditText)findViewById(R.id.et_password);

        tv_title.setText("登录");
        intent1 = getIntent();
        // One watcher instance serves both input fields, so editing either field re-checks both of
        // them and restyles the login button.
        TextChange change = new TextChange();
        TextChange textChange = new TextChange();
        et_name.addTextChangedListener(change);
        et_password.addTextChangedListener(change);
        bt_login.addTextChangedListener(textChange);

        setOnClickListener();
    }

    private void setOnClickListener(){
        bt_login.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.bt_login:
                // The loading indicator is shown before the request, and every path out of login
                // hides it again, including the empty-input path.
                showLoading();
                login();
                break;
            case R.id.bt_register:
                intent.setClass(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget:
                intent.setClass(LoginActivity.this, ForgetActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void login(){
        final String username = et_name.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The typed value is stored as MemberCode before any check. A successful login overwrites
        // it with the server's member code, and a rejected or failed login resets it to null,
        // while empty input leaves the typed value in place.
        SharedPreferencesUtil.putString(LoginActivity.this,"MemberCode",username);

        loginbean = new LoginBean();
        loginResponseBean = new LoginResponseBean();
        if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)) {

            /**
             * username==MemberCode、password=LoginPassword、UserMember=""、IP=账号
             */
            loginbean.setMemberCode(username);
            loginbean.setUserMember("");
            loginbean.setLoginPassword(password);
            loginbean.setIP(username);
            final String json = new Gson().toJson(loginbean);

            HttpClient.postJson(NetWorkConstant.login, json, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    hiddenLoading();
                    // The reply arrives as a quoted JSON string with escaped quotes. Removing
                    // every backslash and then the first and last characters turns
                    // "{\"Status\":\"1\"}" into {"Status":"1"}. This step sits outside the try, so
                    // it assumes a body of at least two characters.
                    String substring = response.replace("\\", "");
                    String s = substring.substring(1, substring.length() - 1);
                    // 请求参数含密码，不写入日志
                    Logcat.i("地址4:"+NetWorkConstant.login+
                            "返回码:"+statusCode+"返回参数:"+s);
                    try {
                        loginResponseBean = JSON.parseObject(s, LoginResponseBean.class);
                        // A missing Status makes this equals call throw, which lands in the catch
                        // below and is handled like a rejected login.
                        if (loginResponseBean.getStatus().equals("1")){
                            String token = loginResponseBean.getData().getToken();
                            String memberCode = loginResponseBean.getData().getMemberCode();
                            SharedPreferencesUtil.putString(LoginActivity.this,"token",token);
                            SharedPreferencesUtil.putString(LoginActivity.this,"MemberCode",memberCode);
                            // getUserInfo reads the token and member code back from preferences,
                            // so the two puts above must run before it. getHeathLeve reads
                            // loginResponseBean directly instead. Both requests are sent without
                            // waiting on each other.
                            getUserInfo();//得到用户信息
                            getHeathLeve();
                        }else {
                            // A reply with any other Status clears the stored credentials but
                            // shows no message; the loading indicator was already hidden above.
                            SharedPreferencesUtil.putString(LoginActivity.this,"token",null);
                            SharedPreferencesUtil.putString(LoginActivity.this,"MemberCode",null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        SharedPreferencesUtil.putString(LoginActivity.this,"token",null);
                        SharedPreferencesUtil.putString(LoginActivity.this,"MemberCode",null);
                        // If the cleaned reply is still a JSON object, the server's msg field is
                        // shown; otherwise a generic login-failure text is used.
                        ToastUtil.showToast(JSON.isValidObject(s) ? JSON.parseObject(s,YanZhengMaResponse.class).getMsg() : "登录失败");
                        hiddenLoading();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("登录失败，请检查网络");
                    SharedPreferencesUtil.putString(LoginActivity.this,"token",null);
                    SharedPreferencesUtil.putString(LoginActivity.this,"MemberCode",null);
                    hiddenLoading();
                }
            });
        }else {
            hiddenLoading();
            ToastUtil.showToast("用户名或密码不能为空哦");
        }
    }

    /**
     * Fetches the member's health level for the member code from the login reply and stores it
     * under "HeathLeve" when Status is "1". Parse errors and network failures are ignored, which
     * leaves any earlier value in place.
     */
    private void getHeathLeve(){

        MemberCodeBean memberCodeBean = new MemberCodeBean();

        memberCodeBean.setMemberCode(loginResponseBean.getData().getMemberCode());

        final String json = new Gson().toJson(memberCodeBean);

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetHeathLeve", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);

                String substring = response.replace("\\", "");
                String s = substring.substring(1, substring.length() - 1);
                Logcat.i("地址3:https://203.0.113.10:8082/MemberCenterSvr.svc/GetHeathLeve"+" 参数:" + json+
                        " 返回码:"+statusCode+" 返回参数:"+s);
                YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                try {

                    yanZhengMaResponse =JSON.parseObject(s,YanZhengMaResponse.class);
                    if (yanZhengMaResponse.getStatus().equals("1")){
                        SharedPreferencesUtil.putString(LoginActivity.this,"HeathLeve",yanZhengMaResponse.getData());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }

    /**
     * Requests the member's base profile with the token and member code saved by the login
     * callback, then caches purse and point values for other screens.
     */
    private void getUserInfo() {
        String token = SharedPreferencesUtil.getString(LoginActivity.this, "token", null);
        String memberCode = SharedPreferencesUtil.getString(LoginActivity.this, "MemberCode", null);
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(memberCode);
        getBaseInfoBean.setToken(token);

        final String json = new Gson().toJson(getBaseInfoBean);

        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String substring = response.replace("\\", "");
                String s = substring.substring(1, substring.length() - 1);
                Logcat.i("地址1:"+NetWorkConstant.getBaseInfo+" 参数:" + json+
                        " 返回码:"+statusCode+" 返回参数:"+s);
                try {
                    getInfoResponseBean = new GetInfoResponseBean();

                    getInfoResponseBean = JSON.parseObject(s, GetInfoResponseBean.class);
                    Log.i("dsadas", getInfoResponseBean.getMsg());

                    // Success here is judged by the literal message text rather than a status
                    // code. A reply with a different msg skips the caching and finish, but it
                    // still reaches registerRongYun below.
                    if (getInfoResponseBean.getMsg().equals("成功")) {
                        SharedPreferencesUtil.putString(LoginActivity.this, "PruseCode", getInfoResponseBean.getData().getPruseCode());
                        SharedPreferencesUtil.putString(LoginActivity.this, "money", getInfoResponseBean.getData().getPurseBalance() + "");
                        SharedPreferencesUtil.putString(LoginActivity.this, "goodsTicket", getInfoResponseBean.getData().getGoodsTicket() + "");
                        // The capitalised "Token" key is separate from the lowercase "token" login
                        // key. It holds the point value as a double string, so a point of 120 is
                        // stored as "120.0".
                        SharedPreferencesUtil.putString(LoginActivity.this, "Token", (double) getInfoResponseBean.getData().getPoint() + "");
                        SharedPreferencesUtil.putString(LoginActivity.this, "integral", getInfoResponseBean.getData().getPoint() + "");

                        Log.i("dsadas", "11111");
                        // finish only closes the screen; the rest of this callback still runs,
                        // including registerRongYun.
                        finish();

                    }
                    registerRongYun();//注册融云本地存储融云token
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(JSON.isValidObject(s) ? JSON.parseObject(s, YanZhengMaResponse.class).getMsg() : "登录失败");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restyles the login button after each edit. When both fields are non-empty it gets the
     * highlighted selector background with opaque white text (ARGB 0xFFFFFFFF); otherwise it gets
     * the plain style and the loggin colour. Only the styling changes: clicks are accepted either
     * way, and login itself rejects empty fields.
     */
    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!et_password.getText().toString().isEmpty() &&
                    !et_name.getText().toString().isEmpty()) {
                if (et_name.length() > 0 && et_password.length() > 0) {
                    bt_login.setBackgroundResource(R.drawable.button_color_selector);
                    bt_login.setTextColor(0xFFFFFFFF);
                }
            }else{
                bt_login.setBackgroundResource(R.drawable.buttonstyle);
                bt_login.setTextColor(bt_login.getResources().getColor(R.color.loggin));
            }
        }
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated by this activity get the
     * library's configured font.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private String appinfo = null;

    /**
     * Registers the member for RongYun through the backend and stores the returned token under
     * "RongYunToken". The typed username is sent as both member code and nickname, along with the
     * avatar URL from the parsed profile. Failures leave any earlier token unchanged.
     */
    private void registerRongYun(){

        String username = et_name.getText().toString().trim();
        RongYun rongYun = new RongYun();

        rongYun.setMemberCode(username);
        rongYun.setNickName(username);
        rongYun.setImageURl(getInfoResponseBean.getData().getImageURl());

        final String json = new Gson().toJson(rongYun);
        HttpClient.postJson(NetWorkConstant.registerRongYun, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String substring = response.replace("\\", "");
                String s = substring.substring(1, substring.length() - 1);
                Logcat.i("地址2:"+NetWorkConstant.registerRongYun+" 参数:" + json+
                        " 返回码:"+statusCode+" 返回参数:"+s);
                 RongYunBean rongYunBean = new RongYunBean();

                try {

                    rongYunBean = JSON.parseObject(s,RongYunBean.class);
                    SharedPreferencesUtil.putString(LoginActivity.this,"RongYunToken",rongYunBean.getData().getToken());

                }catch (Exception e){

                    e.printStackTrace();

                    YanZhengMaResponse responseBean = new YanZhengMaResponse();
                    responseBean = JSON.parseObject(s,YanZhengMaResponse.class);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }

    /**
     * Request body for registerRongYun. Gson serialises these fields under their own names, so the
     * capitalised spellings are the JSON keys the endpoint receives.
     */
    class RongYun{
        String MemberCode;
        String NickName;
        String ImageURl;

        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String memberCode) {
            MemberCode = memberCode;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getImageURl() {
            return ImageURl;
        }

        public void setImageURl(String imageURl) {
            ImageURl = imageURl;
        }
    }
}
