/*
 * Reads the scanned QR text from the 识别码 extra and splits it on commas. When there are at least
 * six fields and the sixth is YML, it fills the avatar, nickname and level from fields 1 to 3. The
 * recommender code is always taken by RegisterActivity.recommenderOf, so a plain share link still
 * shows a code.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 推荐人：已登录会员扫描他人二维码后，显示二维码中的推荐人头像、昵称、等级和推荐码。
 * 二维码内容见 ErweimaActivity：".../Register.aspx?Rec=会员代码&,头像,昵称,等级,会员代码,YML"。
 */
public class RecommenderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommender);
        ((TextView) findViewById(R.id.tv_main_title)).setText("推荐人");
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The caller must supply this extra, because split is called on it directly.
        String scanned = getIntent().getStringExtra("识别码");
        String[] parts = scanned.split(",");
        // Fields are 0 the link with the code, 1 the avatar URL, 2 the nickname, 3 the level, 4
        // the code and 5 the YML marker. For example,
        // ".../Register.aspx?Rec=M01&,a.png,Nick,Gold,M01,YML" sets the name Nick and the level
        // Gold. Any other content leaves these views as the layout has them.
        if (parts.length >= 6 && "YML".equals(parts[5])) {
            // Glide loads the avatar URL asynchronously and applies CircleTransform before placing
            // it in the icon view.
            Glide.with(this).load(parts[1]).transform(new CircleTransform(this))
                    .into((ImageView) findViewById(R.id.iv_rec_icon));
            ((TextView) findViewById(R.id.tv_rec_name)).setText(parts[2]);
            ((TextView) findViewById(R.id.tv_rec_level)).setText("会员等级：" + parts[3]);
        }
        ((TextView) findViewById(R.id.tv_rec_code)).setText("推荐码：" + RegisterActivity.recommenderOf(scanned));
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
