/*
 * Wallet home screen: shows the member's balance, withdrawable amount, income and expenditure for
 * currency "01", and opens the recharge, withdraw, transaction-record and five per-currency
 * screens. onCreate binds the views, sets row visibility from the stored shop level and requests
 * the balance. onResume repeats the last two steps, so the figures and the visibility refresh
 * whenever the screen comes back to the front. getBalance posts a JSON request built from
 * SharedPreferences values and writes the parsed figures into the text views. All clicks go
 * through one onClick that switches on the view id.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.WithdrawActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConsumerActivity extends Activity implements View.OnClickListener {

    private LinearLayout bt_back;
    private TextView tv_title;
    private TextView tv_balance;
    /**
     * Entry rows for Currency01 to Currency05; initData can hide rows 01 and 02.
     */
    private RelativeLayout rl_wallet01,rl_wallet02,rl_wallet03,rl_wallet04,rl_wallet05;
    private RelativeLayout rl_business;
    private RelativeLayout rl_withdraw;
    private RelativeLayout rl_recharge;
    private TextView tv_ok_balance;
    /**
     * Separators that are hidden and shown together with rows 01 and 02.
     */
    private View v1, v2;
    private TextView tv_income;
    private TextView tv_expenditure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer);
        // initView has to run first, because initData and getBalance use the views it looks up.
        initView();
        initData();
        getBalance();
    }
    public void initView() {
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        rl_business = (RelativeLayout) findViewById(R.id.rl_business);
        rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
        rl_withdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);
        rl_wallet01 = (RelativeLayout) findViewById(R.id.rl_wallet01);
        rl_wallet02 = (RelativeLayout) findViewById(R.id.rl_wallet02);
        rl_wallet03 = (RelativeLayout) findViewById(R.id.rl_wallet03);
        rl_wallet04 = (RelativeLayout) findViewById(R.id.rl_wallet04);
        rl_wallet05 = (RelativeLayout) findViewById(R.id.rl_wallet05);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_ok_balance = (TextView) findViewById(R.id.tv_ok_balance);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_expenditure = (TextView) findViewById(R.id.tv_expenditure);
        v1 = findViewById(R.id.view1);
        v2 = findViewById(R.id.view2);

        tv_title.setText("我的钱包");
        // Registers this activity as the click listener, so the row fields above must already be
        // set.
        setOnClickListener();
    }

    public void initData(){

        // Only the exact value "00" hides rows 01 and 02 and their dividers; a missing value or
        // any other string shows them.
        String shopLevel =  SharedPreferencesUtil.getString(this, "ShopLevel");
        if("00".equals(shopLevel)){
            rl_wallet01.setVisibility(View.GONE);
            rl_wallet02.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }else{
            rl_wallet01.setVisibility(View.VISIBLE);
            rl_wallet02.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        }
    }

    private void setOnClickListener() {

        bt_back.setOnClickListener(this);
        rl_business.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_withdraw.setOnClickListener(this);
        rl_wallet01.setOnClickListener(this);
        rl_wallet02.setOnClickListener(this);
        rl_wallet03.setOnClickListener(this);
        rl_wallet04.setOnClickListener(this);
        rl_wallet05.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so the level check and the balance request
        // run here as well. On later returns this is the call that refreshes them.
        initData();
        getBalance();
    }

    //字体
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the purse code, member code and token from SharedPreferences on every call, so a
     * changed login takes effect on the next resume.
     */
    private void getBalance() {

        String PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this,"token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setPurseCode(PruseCode);
        // Currency "01" matches the default Business uses when this screen opens it without a
        // marks extra.
        balanceBean.setCurrencyCode("01");
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String response) {
                super.onSuccess(code, response);
                // Same unwrapping as in Business: backslashes removed, then the outer pair of
                // characters dropped. A body shorter than two characters throws before the try.
                String format = response.replace("\\","");
                String substring = format.substring(1, format.length() - 1);
                System.out.println("获取我的钱包余额" + substring);
                try{
                    GetPurseBalanceBean getPurseBalanceBean = new GetPurseBalanceBean();
                    getPurseBalanceBean = JSON.parseObject(substring, GetPurseBalanceBean.class);
                    // If the balance has a fraction, the long cast truncates it before display.
                    tv_balance.setText((long) getPurseBalanceBean.getData().getBalance() + "");
                    // The withdrawable amount is the balance rounded down to a whole hundred. For
                    // example, 1234 gives 1234 - 34 = 1200, exactly 100 gives 100, and anything
                    // under 100 shows 0.
                    if((long) getPurseBalanceBean.getData().getBalance() >= 100){
                        long ok_balance = (long) getPurseBalanceBean.getData().getBalance() - (long) getPurseBalanceBean.getData().getBalance() % 100;
                        tv_ok_balance.setText(ok_balance + "");
                    }else{
                        tv_ok_balance.setText("0");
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

    @Override
    public void onClick(View v) {

        // One intent is reused by every branch; only its target class differs.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.rl_business:
                // No marks extra is set, so Business lists the records for currency "01".
                intent.setClass(this, Business.class);
                startActivity(intent);
                break;
            case R.id.rl_recharge:
                intent.setClass(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_withdraw:
                intent.setClass(this, WithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet01:
                intent.setClass(this, Currency01.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet02:
                intent.setClass(this, Currency02.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet03:
                intent.setClass(this, Currency03.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet04:
                intent.setClass(this, Currency04.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet05:
                intent.setClass(this, Currency05.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the member's bank cards and opens WithdrawActivity only when the data array holds
     * more than one entry. Invalid JSON or a body without a data array is printed and nothing
     * opens.
     */
    private void getBankCard() {
        String PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this,"token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setPurseCode(PruseCode);
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);
        HttpClient.postJson(NetWorkConstant.GetBankCard, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String response) {
                super.onSuccess(code, response);
                String format = response.replace("\\","");
                String substring = format.substring(1, format.length() - 1);
                Logcat.i("接口地址：" + NetWorkConstant.GetBankCard + "返回码：" + code + "返回参数：" + substring);
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    JSONArray data = jsonObject.getJSONArray("data");
                    if(data.length() >1){
                        Intent intent = new Intent(ConsumerActivity.this, WithdrawActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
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
