package com.calnevan.kangbei.activity.freeStore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 积分规则页，从我的积分打开
 */
public class IntegralRuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ((TextView) findViewById(R.id.tv_main_title)).setText("积分规则");
        ((TextView) findViewById(R.id.tv_rule_content)).setText("1. 积分可在积分商城兑换实物礼品和电子券，所需积分以商品页面为准。\n"
                + "2. 积分余额和收支明细可在“我的积分”中查看。\n"
                + "3. 如有疑问，请联系客服。");
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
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
