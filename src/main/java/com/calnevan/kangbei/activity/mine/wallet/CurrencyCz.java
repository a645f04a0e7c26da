/*
 * Recharges the wallet currency whose code arrives in the "CurrencyCode" extra, and shows the
 * balance of currency "01" beside it. onCreate injects views, wires clicks and fetches that
 * balance. The entered amount either goes to WalletToCurrency, or is handed on as "Price" to
 * Currency01Cz. WalletToCurrency shows a loading dialog, posts a transfer and closes the screen on
 * success. The loadingDialog field is shared between initProgressDialog and the transfer
 * callbacks, which call dismissProgressDialog on each reported outcome.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyCz extends Activity implements View.OnClickListener {

    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;
    @InjectView(R.id.tv_balance)
    TextView tv_balance;
    @InjectView(R.id.tv_input)
    EditText tv_input;
    @InjectView(R.id.rl_Line)
    RelativeLayout rl_Line;

    /**
     * Created by initProgressDialog; stays null until the first transfer attempt.
     */
    protected LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currenct_cz);
        ButterKnife.inject(this);
        initView();
        getBalance();
    }

    private void initView() {
        btn_main_back.setOnClickListener(this);
        rl_Line.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back:
                // onBackPressed by default finishes the activity, and finish is then called as
                // well.
                onBackPressed();
                finish();
                break;
            //现金转账充值
            case R.id.tv_recharge:
                // When StringUtils.isBlank reports the input, only a toast appears; otherwise the
                // text is passed on exactly as typed.
                if (StringUtils.isBlank(tv_input.getText().toString())){
                    ToastUtil.showToast("请输入充值金额");
                }else {
                    // The dialog is shown before the request so that each callback outcome below
                    // can dismiss it.
                    initProgressDialog();
                    WalletToCurrency(tv_input.getText().toString());
                }
                break;
            case R.id.rl_Line:
                if (StringUtils.isBlank(tv_input.getText().toString())){
                    ToastUtil.showToast("请输入充值金额");
                }else {
                    // This path sends no request here; it passes the raw input text to
                    // Currency01Cz as the Price extra.
                    Intent intent=new Intent(CurrencyCz.this, Currency01Cz.class);
                    intent.putExtra("Price",tv_input.getText().toString());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 钱包金额转转账到货币账户
     */
    private void WalletToCurrency(String Sum) {

        // The body is a string map serialized by Gson. It holds the stored member code and token,
        // the entered Sum, Oper fixed to "Sys", and the CurrencyCode extra this screen was started
        // with.
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");


        Map<String, String> params = new HashMap<String, String>();
        params.put("MemberCode", MemberCode );
        params.put("Token", token);
        params.put("Sum", Sum);
        params.put("Oper", "Sys");
        params.put("CurrencyCode", getIntent().getStringExtra("CurrencyCode"));
        Gson gson = new Gson();
        final String json = gson.toJson(params);

        HttpClient.postJson("https://203.0.113.1:8082/MemberCenterSvr.svc/PruseThransJoinSum", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Same unwrapping as the balance reply: backslashes are removed and the outer
                // quote characters are cut before org.json parses the text.
                String Message = response.replace("\\", "");
                String substring = Message.substring(1, Message.length() - 1);
                Logcat.i("接口地址获取信息:"+substring+"返回码：" + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    // Success needs both msg equal to "成功" and data equal to "转账成功"; any other
                    // pair shows the failure toast and keeps the screen open. getString throws
                    // when msg is absent, which lands in the catch below. optString yields an
                    // empty string for a missing data, which counts as failure.
                    if (jsonObject.getString("msg").equals("成功") && jsonObject.optString("data").equals("转账成功")){
                        dismissProgressDialog();
                        ToastUtil.showToast("转账成功");
                        // The screen closes only on success, so after a failure the typed amount
                        // is still there for another attempt.
                        CurrencyCz.this.finish();
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast("转账失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.showToast("转账失败");
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Network failure also dismisses the dialog, so it does not stay on screen after a
                // failed request.
                dismissProgressDialog();
                ToastUtil.showToast("转账失败");
            }
        });
    }

    /**
     * 获取我的券包余额
     */
    private void getBalance() {
        String PruseCode=SharedPreferencesUtil.getString(this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token=SharedPreferencesUtil.getString(this,"token");
        BalanceBean balanceBean=new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(PruseCode);
        // Unlike the transfer, this query uses the fixed code "01" rather than the CurrencyCode
        // extra. Only the balance is shown, truncated to a whole number by the cast to long.
        balanceBean.setCurrencyCode("01");
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.1:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                String Message = response.replace("\\", "");
                String substring = Message.substring(1, Message.length() - 1);
                System.out.println("获取我的钱包余额"+substring);

                try {
                    GetPurseBalanceBean parse = new GetPurseBalanceBean();
                    parse = JSON.parseObject(substring,GetPurseBalanceBean.class);
                    tv_balance.setText(""+(long) parse.getData().getBalance());
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed balance request leaves tv_balance unchanged.
                super.onFailure(request, e);

            }
        });
    }

    public void initProgressDialog() {
        // The null check guarantees a dialog object for setCanceledOnTouchOutside below. When the
        // activity is not finishing and the current dialog is not showing, a new dialog replaces
        // the field and is shown. If one is already showing, it stays and no second dialog
        // appears.
        if (loadingDialog==null){
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中...");
        }
        if (!isFinishing()&&!loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
            loadingDialog.setText("加载中 ...");
            loadingDialog.show();
        }
        // Applies to whichever dialog the field holds at this point.
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog exists yet or it is already hidden, so repeated calls from
        // the callbacks have no further effect.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
