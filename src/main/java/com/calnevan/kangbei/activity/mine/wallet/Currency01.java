/*
 * Screen for the currency "05" purse: shows its balance, income and expenditure, and links to
 * recharge and to its transaction records. onCreate sets the layout, injects the annotated view
 * fields with ButterKnife, then wires the clicks and requests the balance. getBalance posts a JSON
 * request built from SharedPreferences values and writes the parsed figures into the text views.
 * The recharge and record rows pass "05" and "Currency01" on, so the next screens work with the
 * same currency.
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

public class Currency01 extends Activity implements View.OnClickListener{

    /**
     * The fields are package-private so the injector class in this package can assign them
     * directly.
     */
    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.rl_Record)
    RelativeLayout rl_Record;
    @InjectView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @InjectView(R.id.tv_balance)
    TextView tv_balance;
    @InjectView(R.id.tv_income)
    TextView tv_income;
    @InjectView(R.id.tv_expenditure)
    TextView tv_expenditure;
    @InjectView(R.id.tv_main_title)
    TextView tv_main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency01);
        // Must follow setContentView, because the injector looks the views up in the layout just
        // set. initView depends on these fields being filled first.
        ButterKnife.inject(this);
        initView();
        getBalance();

    }
    private void initView() {
        tv_main_title.setText("店铺进货款");
        rl_recharge.setOnClickListener(this);
        rl_Record.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back:
                finish();
                break;
            case R.id.rl_recharge:
                // CurrencyCz receives the currency code in the "CurrencyCode" extra.
                startActivity(new Intent(Currency01.this,CurrencyCz.class).putExtra("CurrencyCode", "05"));
                break;
            case R.id.rl_Record:
                Intent intent =new Intent(Currency01.this,Business.class);
                // Business maps "Currency01" to currency code "05", the same code this screen uses
                // for its balance.
                intent.putExtra("marks", "Currency01");
                startActivity(intent);
                break;
        }
    }

    private void getBalance() {

        String PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this,"token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setPurseCode(PruseCode);
        balanceBean.setCurrencyCode("05");
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String response) {
                super.onSuccess(code, response);
                String format = response.replace("\\","");
                // Unwrapped as in Business: backslashes removed and the outer pair of characters
                // dropped, before the try.
                String substring = format.substring(1, format.length() - 1);
                System.out.println("获取我的钱包余额" + substring);
                try{
                    GetPurseBalanceBean getPurseBalanceBean = new GetPurseBalanceBean();
                    getPurseBalanceBean = JSON.parseObject(substring, GetPurseBalanceBean.class);
                    // The balance is shown as a whole number after the long cast; income and
                    // expenditure are appended as they are.
                    tv_balance.setText((long) getPurseBalanceBean.getData().getBalance() + "");
                    if((long) getPurseBalanceBean.getData().getBalance() > 100){
                        long ok_balance = (long) getPurseBalanceBean.getData().getBalance() - (long) getPurseBalanceBean.getData().getBalance() % 100;
                    }
                    tv_income.setText(getPurseBalanceBean.getData().getIncome() + "");
                    tv_expenditure.setText(getPurseBalanceBean.getData().getExpenditure() + "");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
            }
        });
    }
}
