/*
 * Shows a simple titled screen whose heading is chosen from the intent's "title" extra, with a
 * back button that returns to the previous screen.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MerchantOlder extends Activity {

    private TextView title;
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

        title = (TextView)findViewById(R.id.tv_main_title);
        back = (LinearLayout)findViewById(R.id.btn_main_back);


        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("title");
        // Only the two exact titles are echoed. Any other value, including a missing extra, falls
        // back to the default heading, and calling equals on the literal keeps a null extra from
        // throwing.
        if ("意见反馈".equals(stringExtra)){

            title.setText("意见反馈");
        }else if ("清除缓存".equals(stringExtra)){

            title.setText("清除缓存");

        }else {
            title.setText("商家订单");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
