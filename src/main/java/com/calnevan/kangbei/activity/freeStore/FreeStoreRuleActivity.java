/*
 * Shows a title and a block of rule text in the activity_rule layout, with a back button. The
 * no-argument constructor, used when the activity is launched, supplies the free-store title and
 * rules. Subclasses pass their own text through the protected constructor.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 零元购使用规则页，从零元购打开；积分规则页（IntegralRuleActivity）用同一页面显示自己的标题和规则
 */
public class FreeStoreRuleActivity extends Activity {

    private final String mTitle, mRule;

    /**
     * Android creates activities through a public no-argument constructor, so each subclass needs
     * its own one that calls the protected constructor.
     */
    public FreeStoreRuleActivity() {
        this("使用规则", "1. 零元购商品需登录后下单。\n"
                + "2. 每位会员每季度限购一次零元购商品。\n"
                + "3. 如有疑问，请联系客服。");
    }

    protected FreeStoreRuleActivity(String title, String rule) {
        mTitle = title;
        mRule = rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ((TextView) findViewById(R.id.tv_main_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_rule_content)).setText(mRule);
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
