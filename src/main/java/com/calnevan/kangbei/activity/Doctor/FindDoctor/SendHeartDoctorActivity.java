/*
 * Shows the chosen counsellor's portrait and name and lets the user pick a gift amount and write a
 * note before moving to payment. The counsellor arrives as the serializable "doc" extra.
 * selectXinyiPrice keeps the picked amount in defaultPrice and restyles the option grid.
 * submitPayment packs the counsellor, amount and note into a XinYiBean for DoctorPaymentActivity.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.Doctor.DoctorPaymentActivity;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.XinYiBean;

public class SendHeartDoctorActivity extends CommonActivity {

    @InjectView(R.id.tv_main_title)
    TextView main_Tit;
    @InjectView(R.id.docImage)
    ImageView docImage;
    @InjectView(R.id.docName)
    TextView docName;
    @InjectView(R.id.comment)
    TextView comment;

    DoctorRespBean respBean;
    /**
     * This amount is sent if the user never taps an option.
     */
    String defaultPrice = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_heart_doctor);
        initView();
    }

    @OnClick(R.id.btn_main_back)
    void back() {
        this.finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection happens here rather than in onCreate, and it must come before the field uses
        // below.
        ButterKnife.inject(this);
        main_Tit.setText("送心意");
        respBean = (DoctorRespBean) this.getIntent().getSerializableExtra("doc");
        // If the portrait fails to load, Glide shows the h_portrait drawable instead.
        Glide.with(this).load(respBean.Headpic).error(R.drawable.h_portrait).into(docImage);
        docName.setText(respBean.Name);

    }

    /**
     * 设置心意的价格
     */
    public void selectXinyiPrice(View v) {
        // Every option is reset first so that only the tapped one ends up highlighted. The tapped
        // view's tag becomes the amount, and its first two text children turn white.
        resetXinyiPriceOption();
        defaultPrice = v.getTag().toString();
        LinearLayout container = (LinearLayout) v;
        container.setBackgroundResource(R.drawable.yellow_rounded_bg);
        ((TextView) container.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView) container.getChildAt(1)).setTextColor(Color.parseColor("#ffffff"));
    }

    private void resetXinyiPriceOption() {
        LinearLayout parentContainer = (LinearLayout) findViewById(R.id.XinyiPriceOption);
        // XinyiPriceOption is expected to be a row of RelativeLayouts whose children are all
        // LinearLayout options with at least two TextViews. Any other child type fails the casts.
        for (int i = 0; i < parentContainer.getChildCount(); i++) {

            RelativeLayout childContainer = (RelativeLayout) parentContainer.getChildAt(i);
            for (int j = 0; j < childContainer.getChildCount(); j++) {

                LinearLayout container = (LinearLayout) childContainer.getChildAt(j);
                container.setBackgroundResource(R.drawable.white_rounded_gborder);
                ((TextView) container.getChildAt(0)).setTextColor(Color.parseColor("#ff6f00"));
                ((TextView) container.getChildAt(1)).setTextColor(Color.parseColor("#cfcfcf"));
            }

        }
    }

    public void submitPayment(View v) {

        XinYiBean xinyi = new XinYiBean();
        xinyi.doctorRespBean = this.respBean;
        xinyi.sum = defaultPrice;
        // The note is read only at submit time, so an empty field sends an empty string.
        xinyi.Comment = comment.getText().toString();
        Intent intent = new Intent(this, DoctorPaymentActivity.class);
        intent.putExtra("xinyi", xinyi);
        startActivity(intent);

    }

}
