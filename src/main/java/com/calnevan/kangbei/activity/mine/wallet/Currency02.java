/*
 * Balance screen for the currency coded "06". After binding views and setting the title, onCreate
 * requests the balance with the stored purse code, member code and token. The reply fills the
 * balance, income and expenditure text. Recharge opens CurrencyCz with CurrencyCode "06", and
 * Record opens Business with marks "Currency02".
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

public class Currency02 extends Activity implements View.OnClickListener{

    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @InjectView(R.id.rl_Record)
    RelativeLayout rl_Record;
    @InjectView(R.id.tv_balance)
    TextView tv_balance;
    @InjectView(R.id.tv_income)
    TextView tv_income;
    @InjectView(R.id.tv_main_title)
    TextView tv_main_title;
    @InjectView(R.id.tv_expenditure)
    TextView tv_expenditure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency02);
        ButterKnife.inject(this);
        initView();
        // The request is asynchronous, so the three amount views keep their layout text until the
        // reply arrives.
        getBalance();

    }

    private void initView() {
        tv_main_title.setText("店铺分销额度");
        rl_recharge.setOnClickListener(this);
        rl_Record.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_main_back://返回
                finish();
                break;
            case R.id.rl_recharge://充值
                intent = new Intent(this, CurrencyCz.class);
                // The same "06" code used in getBalance is passed on, so the recharge screen works
                // on the same currency.
                intent.putExtra("CurrencyCode", "06");
                startActivity(intent);
                break;
            case R.id.rl_Record://交易记录
                intent = new Intent(this, Business.class);
                // Business receives this class's name as a plain string in "marks".
                intent.putExtra("marks", "Currency02");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取会员钱包余额
     */
    private void getBalance() {

        // Preference keys are read exactly as spelled, "PruseCode" included. A missing entry is
        // sent as whatever SharedPreferencesUtil returns for it.
        String PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setPurseCode(PruseCode);
        balanceBean.setCurrencyCode("06");
        String json = new Gson().toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String string) {
                super.onSuccess(statusCode, string);
                // Strips all backslashes and the surrounding quote characters so fastjson gets a
                // bare object; this substring runs before the try block.
                String responseJson = string.replace("\\", "");
                String mResponseJson = responseJson.substring(1, responseJson.length() - 1);
                System.out.println("获取我的钱包余额" + mResponseJson);
                try {
                    GetPurseBalanceBean getPurseBalanceBean = new GetPurseBalanceBean();
                    // The object built on the line above is replaced by the parsed result.
                    getPurseBalanceBean = JSON.parseObject(mResponseJson, GetPurseBalanceBean.class);
                    // The balance is cast to long before display, so any fractional part is
                    // dropped, for example 12.75 shows as 12.
                    tv_balance.setText((long) getPurseBalanceBean.getData().getBalance()+ "");
                    long shop = (long) getPurseBalanceBean.getData().getBalance();
                    long avr = (long) getPurseBalanceBean.getData().getBalance();
                    long a=0;
                    if (shop>100){
                        a=shop-(avr%100);
                    }

                    tv_income.setText(getPurseBalanceBean.getData().getIncome() + "");
                    tv_expenditure.setText(getPurseBalanceBean.getData().getExpenditure() + "");

                } catch (Exception e) {
                    // A reply without a data object, or one that fails to parse, lands here and
                    // leaves the views unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Failure is passed only to the base handler; nothing on screen changes.
                super.onFailure(request, e);
            }
        });

    }
}
