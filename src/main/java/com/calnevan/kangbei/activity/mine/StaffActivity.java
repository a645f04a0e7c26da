/*
 * Shows the profile and earnings summary of the member whose code is stored in preferences. The
 * avatar URL arrives as the icon extra and Glide loads it through a circular transform. The stored
 * member code and token are posted as JSON to fetch the figures, which fill the text views from
 * the first returned row. Two rows open RecommendActicity, and the merchant row adds a shangjia
 * extra. A network failure is only printed, so the views keep their layout text.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.model.StaffBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

/**
 * 员工信息
 */

public class StaffActivity extends Activity {


    private ImageView iv_icon;
    private TextView tv_main_title;
    private TextView tv_name;
    private TextView tv_lelev;
    private TextView tv_sum;
    private TextView tvmonthsum;
    private TextView tv_buysum;
    private TextView tv_shopsum;
    private LinearLayout ll_huiyuan;
    private LinearLayout ll_shangjia;
    private TextView tv_member;
    private TextView tv_shop;
    private LinearLayout btn_main_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        tv_main_title = (TextView) this.findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) this.findViewById(R.id.btn_main_back);
        ll_shangjia = (LinearLayout) this.findViewById(R.id.ll_shangjia);
        ll_huiyuan = (LinearLayout) this.findViewById(R.id.ll_huiyuan);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_lelev = (TextView) this.findViewById(R.id.tv_lelev);
        tv_sum = (TextView) this.findViewById(R.id.tv_sum);
        tvmonthsum = (TextView) this.findViewById(R.id.tvmonthsum);
        tv_buysum = (TextView) this.findViewById(R.id.tv_buysum);
        tv_shopsum = (TextView) this.findViewById(R.id.tv_shopsum);
        tv_member = (TextView) this.findViewById(R.id.tv_member);
        tv_shop = (TextView) this.findViewById(R.id.tv_shop);
        iv_icon = (ImageView) this.findViewById(R.id.iv_icon);
        tv_main_title.setText("员工信息");
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent i = getIntent();
        String imgurl = i.getStringExtra("icon");
        // Glide loads the URL from the icon extra, applies CircleTransform and sets the result on
        // iv_icon.
        Glide.with(this).load(imgurl).transform(new CircleTransform(this)).into(iv_icon);
        geteEployeeMeesage();
        ll_huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(StaffActivity.this, RecommendActicity.class);
                StaffActivity.this.startActivity(i);
            }
        });
        ll_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // This extra is the only difference from the member row's intent, and
                // RecommendActicity receives it in its intent.
                i.putExtra("shangjia", "shangjia");
                i.setClass(StaffActivity.this, RecommendActicity.class);
                StaffActivity.this.startActivity(i);
            }
        });
    }

    private void geteEployeeMeesage() {

        // Both values default to an empty string when nothing is stored, and are sent either way.
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode", "");
        String token = SharedPreferencesUtil.getString(this, "token", "");
        MemberCodeBean memberCodeBean = new MemberCodeBean();
        memberCodeBean.setMemberCode(memberCode);
        memberCodeBean.setToken(token);
        Gson gson = new Gson();
        // The request body is built with Gson, while the reply below is parsed with fastjson.
        final String json = gson.toJson(memberCodeBean);
        final HttpResponseHandler httpResponseHandler = new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String arg1) {
                super.onSuccess(statusCode, arg1);
                String p = arg1;
                // Every backslash is dropped before the outer quotes go, so an escaped reply such
                // as "{\"msg\":\"成功\"}" ends up as {"msg":"成功"}.
                p = p.replace("\\", "");
                p = p.substring(1, p.length() - 1); // 去掉返回字符串首尾的引号

                System.out.println("p----------" + p);
                String msg = "";
                String status = "";
                System.out.println("p----------" + statusCode);
                // Any exception in this block, such as a null msg or status or an empty rows list,
                // is only printed. The views keep their layout text.
                try {
                    StaffBean staffBean = new StaffBean();
                    // fastjson maps the cleaned text onto StaffBean; the parsed bean replaces the
                    // empty one made just above.
                    staffBean = JSON.parseObject(p, StaffBean.class);
                    msg = staffBean.getMsg();
                    status = staffBean.getStatus();
                    // The figures are shown only when msg is 成功 and status is the string 1. In any
                    // other case nothing on screen changes.
                    if (msg.equals("成功") && status.equals("1")) {
                        // Every value comes from the first row of the data rows; further rows are
                        // ignored.
                        tv_name.setText(staffBean.getData().getRows().get(0).getMemberName());
                        tv_lelev.setText(staffBean.getData().getRows().get(0).getLevelName());
                        // Money sums get a ¥ prefix, so a sum of 12.5 reads ¥12.5. The two counts
                        // further down get a 人 suffix instead.
                        tv_sum.setText("¥"+staffBean.getData().getRows().get(0).getGetSum());
                        tvmonthsum.setText("¥"+staffBean.getData().getRows().get(0).getThisMonthGetSum());
                        tv_buysum.setText("¥"+staffBean.getData().getRows().get(0).getChildBuySum());
                        tv_shopsum.setText("¥"+staffBean.getData().getRows().get(0).getChildShopFluxSum());
                        tv_member.setText(staffBean.getData().getRows().get(0).getChildMemberCount() + "人");
                        tv_shop.setText(staffBean.getData().getRows().get(0).getChildShopCount() + "人");
                    }

                } catch (Exception e) {
                    // 出错时打印异常
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A failed request is only printed to standard output; no toast is shown.
                System.out.println("p----------" + request);
            }
        };
        HttpClient.postJson(NetWorkConstant.GeteEployeeMeesage, json, httpResponseHandler);


    }
}
