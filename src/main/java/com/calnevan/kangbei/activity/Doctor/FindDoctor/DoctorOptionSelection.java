/*
 * Renders a doctor's three paid services (text and picture, phone, video) with their prices and
 * lets the user choose one. initView inflates the option layout, fills in the prices from the bean
 * and gives each service row a click listener. A click highlights that row, clears the others,
 * shows the matching remark and icon, and reports a pay label and an availability flag through the
 * optional Callback. getPayButValue builds that label from the clicked row's numeric tag.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.DoctorRespBean;

public class DoctorOptionSelection extends LinearLayout {
    LinearLayout superView;
    ImageView optionIcon;
    /**
     * Optional; clicks still update the view when it is null.
     */
    private Callback callback;
    /**
     * Kept from initView so that the click listeners and getPayButValue can read prices and switch
     * flags later.
     */
    private DoctorRespBean respBean;
    private TextView Remark;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void clickedOption(String btnString, boolean isAvailable);
    }

    public DoctorOptionSelection(Context context) {
        super(context);
    }

    public DoctorOptionSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoctorOptionSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates and adds another copy of the layout, so calling it twice stacks two
     * copies inside this view.
     */
    public void initView(DoctorRespBean model) {
        respBean = model;
        superView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.doctor_service_option, null);
        optionIcon = (ImageView) superView.findViewById(R.id.optionIcon);
        addView(superView);
        ((TextView) superView.findViewById(R.id.textPicService)).setText(model.TextPicService + "¥/次");
        ((TextView) superView.findViewById(R.id.phoneServiceCost)).setText(model.PhoneServiceCost + "¥/次");
        ((TextView) superView.findViewById(R.id.videoServiceCost)).setText(model.VideoServiceCost + "¥/次");
        Remark = (TextView) superView.findViewById(R.id.remark);
        // Indexed by the clicked row's tag, so every tag must be a numeric string from 0 to 2.
        final String[] remarks = {"通过文字，图片，语音进行咨询", "与咨询师进行选定时长的电话咨询", "与咨询师进行选定时长的视频咨询"};
        final RelativeLayout textService = (RelativeLayout) superView.findViewById(R.id.textService);
        final RelativeLayout phoneService = (RelativeLayout) superView.findViewById(R.id.phoneService);
        final RelativeLayout videoService = (RelativeLayout) superView.findViewById(R.id.videoService);
        textService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneService.setBackgroundResource(0);
                videoService.setBackgroundResource(0);
                // The tag also serves as the service type passed to getPayButValue.
                Integer type = Integer.valueOf(v.getTag().toString());
                // Clears the backgrounds of all direct children of the inflated layout before the
                // clicked row gets its highlight.
                resetOptionBG();
                Remark.setText(remarks[Integer.valueOf(v.getTag().toString())]);
                v.setBackgroundResource(R.drawable.zixunxuanze);
                optionIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.consulting_small_icon));
                if (callback != null) {
                    // The text service is always reported as available; the phone and video
                    // listeners pass the bean's switch flags instead.
                    callback.clickedOption(getPayButValue(type), true);
                }
            }
        });
        phoneService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textService.setBackgroundResource(0);
                videoService.setBackgroundResource(0);
                Integer type = Integer.valueOf(v.getTag().toString());
                resetOptionBG();
                Remark.setText(remarks[Integer.valueOf(v.getTag().toString())]);
                v.setBackgroundResource(R.drawable.zixunxuanze);
                optionIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.counseling_phone));
                if (callback != null) {
                    callback.clickedOption(getPayButValue(type), respBean.PhoneSwith);
                }
            }
        });
        videoService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer type = Integer.valueOf(v.getTag().toString());
                textService.setBackgroundResource(0);
                phoneService.setBackgroundResource(0);
                Remark.setText(remarks[Integer.valueOf(v.getTag().toString())]);
                v.setBackgroundResource(R.drawable.zixunxuanze);
                optionIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.consulting_video));
                if (callback != null) {
                    callback.clickedOption(getPayButValue(type), respBean.VideoSwitch);
                }
            }
        });
    }

    /**
     * 判断获取支付参数
     */
    public String getPayButValue(int type) {
        // Type 0 yields the text service price label, so a TextPicService of 30 gives a label
        // containing 30. Types 1 and 2 give a fixed not-opened label, and any other type leaves
        // the empty string.
        String onclickValue = "";
        switch (type) {
            case 0:
                onclickValue = "图文咨询(" + respBean.TextPicService + "元／次)";
                break;
            case 1:
                onclickValue = "未开通服务";
                break;
            case 2:
                onclickValue = "未开通服务";
                break;
        }
        return onclickValue;
    }

    private void resetOptionBG() {
        // Goes only one level deep, so backgrounds set on nested views are left as they are.
        for (int i = 0; i < superView.getChildCount(); i++) {
            superView.getChildAt(i).setBackgroundResource(0);
        }
    }
}
