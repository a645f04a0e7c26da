/*
 * Builds a registration link that carries the saved member code as its Rec parameter, renders it
 * as a 400 by 400 QR bitmap, and shows the same code as text. The shangjia extra changes only the
 * title.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 员工推荐：显示带本人推荐码的注册二维码（与 ErweimaActivity 的注册链接相同），
 * 扫码注册的会员以本人为推荐人。extra shangjia="shangjia" 时为推荐商家。
 */
public class RecommendActicity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Calling equals on the literal needs no null check; when the extra is absent, the member
        // title is used.
        boolean shangjia = "shangjia".equals(getIntent().getStringExtra("shangjia"));
        ((TextView) findViewById(R.id.tv_main_title)).setText(shangjia ? "推荐商家" : "推荐会员");
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same stored code fills both the QR link and the visible label, so the two match.
        // When this QR is scanned, RegisterActivity.recommenderOf reads the code back from after
        // Rec=.
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        ((ImageView) findViewById(R.id.iv_recommend_qr)).setImageBitmap(CodeUtils.createImage(
                NetWorkConstant.server("https://203.0.113.10:8083/Reg/Register.aspx?Rec=") + memberCode, 400, 400, null));
        ((TextView) findViewById(R.id.tv_recommend_code)).setText("推荐码：" + memberCode);
    }

    /**
     * Wrapping the base context lets the Calligraphy library apply its custom fonts to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
