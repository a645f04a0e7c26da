/*
 * Shows the result of an identity review, chosen by the AutState intent extra. A blank value or
 * "1" shows the pending text, and "1" also shows its image. "3" shows the failure image and
 * replaces the reset text with an HTML message offering to fill in the form again. The reset text
 * opens AutInfoActivity for any non-blank state other than "1". The back area returns to
 * MainActivity. The Calligraphy wrapper applies its fonts to the views.
 */
package com.calnevan.kangbei.activity.aut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.utils.StringUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AutState extends Activity {
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;
    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.tv_state)
    TextView tvState;
    @InjectView(R.id.tv_Reset)
    TextView tvReset;
    @InjectView(R.id.iv_AutState)
    ImageView ivAutState;

    /**
     * Status code from the intent. It can be null when the extra is absent, which the blank checks
     * handle.
     */
    String AutState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aut_state);
        ButterKnife.inject(this);
        initData();
        initView();
        initOnClickListener();
    }

    private void initData() {
        AutState = getIntent().getStringExtra("AutState");
    }

    private void initOnClickListener() {
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-entry is blocked while the state is blank or "1", so a state of "3" or any
                // other value opens AutInfoActivity.
                if (!StringUtils.isBlank(AutState) && !AutState.equals("1")) {
                    startActivity(new Intent(AutState.this, AutInfoActivity.class));
                }
            }
        });
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回首页
                startActivity(new Intent(AutState.this, MainActivity.class));
                // This screen is finished after MainActivity starts, so going back from the home
                // screen does not return here.
                finish();
            }
        });
    }

    private void initView() {
        mainTitle.setText("身份审核");
        String str = tvReset.getText().toString();
        int i = str.indexOf("您可以");

        // A state other than blank, "1" or "3" leaves the status text and image from the layout
        // unchanged.
        if(StringUtils.isBlank(AutState)){
            tvState.setText("待审核");
        }else if(AutState.equals("1")){
            tvState.setText("待审核");
            ivAutState.setImageDrawable(getResources().getDrawable(R.drawable.stay_audit));
        }else if(AutState.equals("3")){
            tvState.setText("审核失败");
            ivAutState.setImageDrawable(getResources().getDrawable(R.drawable.not_though));
            String str2 = "未通过原因：您上传的证件不符合，请重新上传您的执业医师证（待执业地点详情页面）。<br>" +
                    "提交的信息有误？您可以选择<font color='#ff6f00'>重新填写>></font>";
            // Html.fromHtml applies the line break and the coloured span to the link-like text in
            // the failure message.
            tvReset.setText(Html.fromHtml(str2));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy substitute fonts when the layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
