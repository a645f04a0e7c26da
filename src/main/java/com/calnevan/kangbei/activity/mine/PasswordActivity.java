/*
 * Presents a password settings menu with two rows that both open UpdataPwActivity. The
 * pay-password row adds a "pay" extra and the login-password row sends none, so the extra's
 * presence is what separates the two cases for the target screen.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

public class PasswordActivity extends Activity {

    private LinearLayout bt_back;
    private TextView tv_title;
    private RelativeLayout rl_paypassword;
    private RelativeLayout rl_loginpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        bt_back = (LinearLayout)findViewById(R.id.btn_main_back);
        rl_paypassword = (RelativeLayout)findViewById(R.id.rl_paypassword);
        rl_loginpassword = (RelativeLayout)findViewById(R.id.rl_loginpassword);

        tv_title.setText("设置密码");

        setOnClickListener();
    }

    private  void setOnClickListener(){

        // The header back button behaves like the system back key.
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rl_paypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PasswordActivity.this,UpdataPwActivity.class);
                // Key and value are both "pay", and this is the only data passed to the password
                // screen from this menu.
                intent.putExtra("pay","pay");
                PasswordActivity.this.startActivity(intent);
            }
        });

        rl_loginpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Without the pay extra, the same screen is opened for the login password.
                intent.setClass(PasswordActivity.this,UpdataPwActivity.class);
                PasswordActivity.this.startActivity(intent);
            }
        });
    }
}
