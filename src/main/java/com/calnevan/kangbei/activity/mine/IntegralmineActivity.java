/*
 * Shows a points screen with the user's nickname and avatar, the current balance and a list of
 * records, plus a link to the rules page. onCreate fires three independent POST requests, each
 * built from the token and member code in SharedPreferences, with two of them also sending the
 * purse code. Each callback fills only its own views, so the replies may arrive in any order.
 * Every reply is unwrapped from an escaped, quoted string before fastjson parses it. Parse or data
 * errors are caught and printed, and network failures do nothing, so the affected views keep
 * whatever the layout gave them.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.activity.freeStore.IntegralRuleActivity;
import com.calnevan.kangbei.adapter.IntegralMineAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.BusinessBean;
import com.calnevan.kangbei.model.BusinessResquetBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

public class IntegralmineActivity extends Activity {
    private TextView tv_main_title;
    private LinearLayout btn_main_back;
    private TextView tv_rule;
    private ListView lv_integral;
    /**
     * Request body and parsed reply of getUserInfo, both reassigned each time it runs.
     */
    private GetBaseInfoBean getBaseInfoBean;
    private GetInfoResponseBean getInfoResponseBean;
    private ImageView iv;
    private TextView tv_username;
    private TextView tv_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        lv_integral = (ListView) findViewById(R.id.lv_integral);
        iv = (ImageView) findViewById(R.id.iv);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_main_title.setText("我的积分");
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed goes through the activity's default back handling, which for a
                // plain Activity finishes it.
                onBackPressed();
            }
        });
        // These calls only start requests and return at once, so the rule link's listener is set
        // before any reply lands.
        getUserInfo();
        getIntegral();
        getBalance();
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IntegralmineActivity.this, IntegralRuleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void setListView(BusinessResquetBean responseBeans) {
        // Builds a fresh adapter over the parsed data list on each call, replacing any earlier
        // one. It is reached only from getIntegral's success callback.
        IntegralMineAdapter integralMineAdapter = new IntegralMineAdapter(this, responseBeans.getData());
        lv_integral.setAdapter(integralMineAdapter);
        integralMineAdapter.notifyDataSetChanged();
    }

    /**
     * 请求余额
     */
    private void getBalance() {
        // Both balance and record requests read the key spelled "PruseCode", which must match the
        // key the value was saved under.
        String PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setPurseCode(PruseCode);
        balanceBean.setCurrencyCode("02");
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);
        // Unlike the other two requests, this one posts to a full URL written inline instead of a
        // NetWorkConstant entry.
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance",
                json, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Same unwrapping as the other callbacks: removing every backslash and
                        // then the outer quote characters turns "{\"a\":1}" into {"a":1}.
                        String replace = content.replace("\\", "");
                        String substring = replace.substring(1, replace.length() - 1);
                        System.out.println("获取我的钱包余额"+substring);
                        GetPurseBalanceBean getPurseBalanceBean = new GetPurseBalanceBean();
                        try {
                            getPurseBalanceBean = JSON.parseObject(substring, GetPurseBalanceBean.class);
                            // The cast to long drops any fraction, so a balance of 12.7 would show
                            // as 12. A missing data object throws inside the try, and the text
                            // keeps its previous value.
                            long integer = (long) getPurseBalanceBean.getData().getBalance();
                            tv_integral.setText(integer + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException ioexception) {
                        // Network failures are not reported to the user, and the balance text
                        // keeps its layout value.
                        super.onFailure(request, ioexception);
                    }
                });


    }

    /**
     * 获取我的积分的请求
     */
    private void getIntegral() {
        String purseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        BusinessBean businessBean = new BusinessBean();
        businessBean.setPurseCode(purseCode);
        businessBean.setToken(token);
        businessBean.setMemberCode(memberCode);
        // Asks for page 1 with 999 records per page, so one request fetches at most 999 records
        // and nothing beyond that is listed.
        businessBean.setPageSize("999");
        businessBean.setPageNo("1");
        businessBean.setCurrencyCode("02");
        Gson gson = new Gson();
        String json = gson.toJson(businessBean);
        HttpClient.postJson(NetWorkConstant.GetBusiness, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String replace = content.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("b----------" + substring);
                System.out.println("b----------" + statusCode);
                BusinessResquetBean businessResquetBean = new BusinessResquetBean();
                try {
                    // A parse failure or missing data skips setListView, so the list stays without
                    // an adapter.
                    businessResquetBean = JSON.parseObject(substring, BusinessResquetBean.class);
                    setListView(businessResquetBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException ioexception) {
                super.onFailure(request, ioexception);
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Reads with an explicit null default; a missing token or member code stays null, and
        // Gson's default settings then omit that field from the JSON.
        String token = SharedPreferencesUtil.getString(this, "token", null);
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode", null);
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(MemberCode);
        getBaseInfoBean.setToken(token);
        Gson gson = new Gson();
        String json = gson.toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String replace = content.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("u----------" + substring);
                getInfoResponseBean = new GetInfoResponseBean();
                try {
                    getInfoResponseBean = JSON.parseObject(substring, GetInfoResponseBean.class);
                    // Nickname and avatar URL both come from the data object. Glide loads the
                    // image asynchronously, passes it through CircleTransform and sets the result
                    // on iv.
                    tv_username.setText(getInfoResponseBean.getData().getNickName());
                    Glide.with(IntegralmineActivity.this).load(getInfoResponseBean.getData().getImageURl())
                            .transform(new CircleTransform(IntegralmineActivity.this))
                            .into(iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException ioexception) {
                // Failure is only handed to the base handler, so the name and avatar keep their
                // layout defaults.
                super.onFailure(request, ioexception);
            }
        });
    }
}
