/*
 * Shows the account-and-security screen: onCreate binds the title bar, the password row and two
 * text views, then starts getUserInfo so the views fill in once the server replies. The back row
 * calls onBackPressed and the password row opens PasswordActivity. getUserInfo posts the stored
 * member code and token to the base-info endpoint and writes the returned member code and phone
 * into tv_login and tv_phone.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

/**
 * 账户与安全
 */

public class DefendActivity extends Activity{
    private LinearLayout btn_main_back;
    private TextView tv_main_title;
    private RelativeLayout rl_password;
    private TextView tv_login;
    private TextView tv_phone;
    /**
     * Request body built by getUserInfo; a new one is created on every call.
     */
    private GetBaseInfoBean getBaseInfoBean;
    /**
     * Parsed reply of the latest successful request, replaced on each reply.
     */
    private GetInfoResponseBean getInfoResponseBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defend);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_main_title.setText("账户与安全");
        // Called before the listeners are attached; the request is asynchronous, so both text
        // views stay empty until onSuccess runs.
        getUserInfo();
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DefendActivity.this,PasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads Token and MemberCode from preferences, with null when a key is missing, and posts them
     * as JSON. Any exception while parsing the reply or filling the views is only printed.
     */
    private void getUserInfo(){
        //会员Token
        String  Token = SharedPreferencesUtil.getString(this, "token",null);
        //会员代码
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode",null);
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(MemberCode);
        getBaseInfoBean.setToken(Token);
        //创建Json对象
        Gson gson = new Gson();
        String json = gson.toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The reply is unwrapped before parsing: a body of "{\"a\":1}" with its outer
                // quotes becomes "{"a":1}" after the replace and {"a":1} after the substring. Both
                // steps run outside the try and need at least two characters.
                String replace = content.replace("\\","");
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("e----------" + substring);
                try{
                    getInfoResponseBean = new GetInfoResponseBean();
                    getInfoResponseBean = JSON.parseObject(substring,GetInfoResponseBean.class);
                    // getData() must be non-null; if the reply has no data, the exception is
                    // caught below and the views keep their previous text.
                    tv_login.setText(getInfoResponseBean.getData().getMemberCode());
                    tv_phone.setText(getInfoResponseBean.getData().getPhone());

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Adds nothing beyond the base handler, so a network failure leaves both text
                // views as they were.
                super.onFailure(request, e);

            }
        });
    }
}
