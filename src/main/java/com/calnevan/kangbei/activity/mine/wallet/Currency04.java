/*
 * Shows the balance, income and expenditure of the wallet currency with code "09", and opens its
 * recharge and transaction-record screens. onCreate sets the layout, injects the views, wires the
 * click listeners and then requests the balance. The request goes through HttpClient, and its
 * callback writes straight into the injected text views. The same code "09" is sent in the balance
 * request and passed to CurrencyCz as the "CurrencyCode" extra, so both must stay in step.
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

/**
*微商抵用劵
*/
public class Currency04 extends Activity implements View.OnClickListener {

    @InjectView(R.id.tv_main_title)
    TextView tv_main_title;
    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    //充值
    @InjectView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    //交易记录
    @InjectView(R.id.rl_Record)
    RelativeLayout rl_Record;
    //流水金额
    @InjectView(R.id.tv_expenditure)
    TextView tv_expenditure;
    //累计金额
    @InjectView(R.id.tv_income)
    TextView tv_income;
    //可用金额
    @InjectView(R.id.tv_balance)
    TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency04);
        // Injection must come before initView, which calls methods on the injected fields and
        // would hit null otherwise.
        ButterKnife.inject(this);
        initView();
        getBalance();
    }


    private void initView() {
        tv_main_title.setText("微商抵用劵");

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
            //充值
            case R.id.rl_recharge:
                // CurrencyCz sends this extra as the CurrencyCode of its transfer request.
                startActivity(new Intent(Currency04.this, CurrencyCz.class).putExtra("CurrencyCode", "09"));
                break;
            //交易记录
            case R.id.rl_Record:
                Intent intent=new Intent(Currency04.this, Business.class);
                intent.putExtra("marks","Currency04");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 获取我的券包余额
     */
    private void getBalance() {
        // The request body holds the stored PruseCode, MemberCode and token plus the fixed
        // currency code "09", serialized to JSON with Gson.
        String PruseCode=SharedPreferencesUtil.getString(this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token=SharedPreferencesUtil.getString(this,"token");
        BalanceBean balanceBean=new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(PruseCode);
        balanceBean.setCurrencyCode("09");
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.1:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The reply is handled as a JSON document wrapped in a quoted string. All
                // backslashes are removed and the first and last characters are cut off, so
                // "{\"a\":1}" becomes {"a":1}.
                String Message = response.replace("\\", "");
                String substring = Message.substring(1, Message.length() - 1);
                System.out.println("获取我的钱包余额"+substring);

                try {
                    GetPurseBalanceBean parse = new GetPurseBalanceBean();
                    parse = JSON.parseObject(substring,GetPurseBalanceBean.class);
                    // The balance is cast to long, which drops any fraction, so 250.75 shows as
                    // 250. A parse failure or a missing data object throws here and is caught
                    // below, leaving all three text views as they were.
                    tv_balance.setText(""+(long) parse.getData().getBalance());
                    if ((long) parse.getData().getBalance()>100) {
                        long l1 = (long) parse.getData().getBalance();
                        long l2= (long) parse.getData().getBalance() % 100;
                        long l = l1 - l2;

                    }
                    // Income and expenditure are shown in their default string form, without the
                    // cast to long that is applied to the balance.
                    tv_income.setText(""+parse.getData().getIncome());
                    tv_expenditure.setText(""+parse.getData().getExpenditure());

                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure goes only to the base handler, and the text views keep
                // whatever they showed before.
                super.onFailure(request, e);

            }
        });
    }
}
