/*
 * Screen where a member pays a shop-level join fee from a wallet balance. On creation it reads the
 * join details from the Intent extras, shows the fee for the chosen shop level, asks the server
 * for the wallet balance and wires the buttons. Tapping next opens a password dialog, and the
 * entered password is hashed and posted with the stored join details as an order. On success it
 * opens OTOShopCenter and closes itself. Both server replies are unwrapped by stripping
 * backslashes and the outer characters before parsing.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.mine.wallet.CurrencyCz;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.Md5Util;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionPay extends Activity {


    /**
     * These view fields are filled by ButterKnife.inject in setView and are null before that call.
     */
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.tv_balance)
    TextView tv_balance;
    @InjectView(R.id.tv_total)
    TextView tv_total;
    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;
    /**
     * Filled from the Intent extras in initData and read later by the next-button callback when
     * the order is sent.
     */
    private String Name;
    private String idCard;
    private String shopType;
    private String JoinMember;
    /**
     * A new dialog is built on every next tap, replacing the previous reference.
     */
    private SercurityDialog dialog;
    private String addressID;
    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    /**
     * setContentView must run before inject so the views exist, and inject before initData because
     * initData writes tv_total; getBalance fills tv_balance later when its reply arrives.
     */
    private void setView() {
        setContentView(R.layout.activity_distriibution_pay);
        ButterKnife.inject(this);
        initData();
        getBalance();
        initView();
    }

    private void initData() {
        // The launching Intent must carry extras, and ShopLevelCode must be present, because
        // shopType.equals is called on it below.
        Bundle b = getIntent().getExtras();
        Name = b.getString("Name");
        idCard = b.getString("PaperNo");
        JoinMember = b.getString("JoinMember");
        shopType = b.getString("ShopLevelCode");
        ProvinceCode = b.getString("ProvinceCode");
        CityCode = b.getString("CityCode");
        CountyCode = b.getString("CountyCode");
        Logcat.i("---------------------   Name :" + Name + "ID : " + idCard + "JoinMember : " + JoinMember + " shopType "
                + shopType + "addressID + :" + ProvinceCode + "----------" + CityCode + "--------" + CountyCode);

        // Maps the shop-level code to a displayed fee; for example "04" shows ￥35000.00 and "01"
        // and "02" both show ￥20000.00, while any other code leaves tv_total with its layout text.
        // The amount is shown only; the order sends the level code, not the amount.
        if (shopType.equals("01")) {
            tv_total.setText("￥20000.00");
        } else if (shopType.equals("02")) {
            tv_total.setText("￥20000.00");
        } else if (shopType.equals("03")) {
            tv_total.setText("￥30000.00");
        } else if (shopType.equals("04")) {
            tv_total.setText("￥35000.00");
        } else if (shopType.equals("05")) {
            tv_total.setText("￥50000.00");
        } else if (shopType.equals("06")) {
            tv_total.setText("￥100000.00");
        }
    }

    private void initView() {
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistributionPay.this.finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SercurityDialog(DistributionPay.this, "");
                dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                    @Override
                    public void inputComplete(String psw) {
                        // Only the MD5 hash of the typed password is sent, together with the
                        // extras captured in initData.
                        JoinOrder(Name, idCard, JoinMember, ProvinceCode, CityCode, CountyCode, shopType, Md5Util.MD5(psw));
                    }
                });
                // Keeps the password dialog from closing on an outside touch, so it is left by
                // completing input or through the dialog's own controls.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        /**
         * 充值
         */
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge uses currency code "06", the same code getBalance queries, so the
                // top-up goes to the balance shown here.
                startActivity(new Intent(DistributionPay.this, CurrencyCz.class).putExtra("CurrencyCode", "06"));
            }
        });
    }

    /**
     * 加盟支付
     */
    private void JoinOrder(String name, String idCard, String joinMember, String provinceCode, String cityCode, String countyCode, String shopType, String psw) {
        Logcat.i("NAME: " + name + " IDCARD: " + idCard + " MerberCode : " + joinMember + " addressID: " + provinceCode + "/" + cityCode + "/" + countyCode + " ShopType :"
                + shopType);
        // The paying member and token come from shared preferences, while JoinMember comes from
        // the extras, so the payer and the joining member can differ.
        String MemberCode = SharedPreferencesUtil.getString(DistributionPay.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(DistributionPay.this, "token");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PayMember", MemberCode);
        params.put("Token", token);
        params.put("JoinMember", joinMember);
        params.put("ShopLevelCode", shopType);
        params.put("Name", name);
        params.put("PaperNo", idCard);
        params.put("PayPassword", psw);
        params.put("ProvinceCode", provinceCode);
        params.put("CityCode", cityCode);
        params.put("CountyCode", countyCode);
        params.put("Oper", "Sys");
        params.put("ParentNode", "");
        // Gson turns the map into a flat JSON object of string fields.
        String json = new Gson().toJson(params);
        String url = "https://203.0.113.1:8082/OrderCenterSvr.svc/InsertDistributionOrder";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The reply is a JSON string wrapping escaped JSON: removing every backslash and
                // then the first and last character turns "{\"msg\":\"x\"}" with its quotes into
                // {"msg":"x"}. Backslashes inside values are removed too, and a reply shorter than
                // two characters makes substring throw.
                String ss = responseString.replace("\\", "");
                ss = ss.substring(1, ss.length() - 1);
                Logcat.i("接口地址：" + url + "返回码：" + statusCode + "返回参数：" + ss);
                try {
                    JSONObject jsonObject = new JSONObject(ss);
                    // A reply without msg throws JSONException and ends in the catch below.
                    String msg = jsonObject.getString("msg");
                    // Only an exact match with the server's success text counts as a successful
                    // join; any other msg is shown as a toast and the screen stays open.
                    if (msg.equals("成功")) {
                        ToastUtil.showToast("加盟成功");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Finishing after starting the shop center keeps Back from returning to
                        // this payment screen.
                        startActivity(new Intent(DistributionPay.this, OTOShopCenter.class));
                        DistributionPay.this.finish();

                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("支付结果未知，请稍后查询");
                }
            }
        });
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        // Wallet, member and token values come from shared preferences under these keys.
        String purseCode = SharedPreferencesUtil.getString(DistributionPay.this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(DistributionPay.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(DistributionPay.this, "token");
        BalanceBean bean = new BalanceBean();
        bean.setToken(token);
        bean.setMemberCode(memberCode);
        bean.setPurseCode(purseCode);
        // Currency code "06" selects the balance shown here and matches the recharge extra.
        bean.setCurrencyCode("06");
        String params = new Gson().toJson(bean);
        String url = "https://203.0.113.1:8082/PurseCenterSvr.svc/GetPurseBalance";
        HttpClient.postJson(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String ss = responseString;
                ss = ss.replace("\\", "");
                // Same unwrapping as the order reply: remove backslashes, then drop the outer two
                // characters.
                ss = ss.substring(1, ss.length() - 1);
                System.out.println("分销款" + ss);
                try {
                    GetPurseBalanceBean balanceBean = new GetPurseBalanceBean();
                    balanceBean = JSON.parseObject(ss, GetPurseBalanceBean.class);
                    // Any parse failure or missing data object is caught below, leaving tv_balance
                    // with its layout text.
                    tv_balance.setText("" + balanceBean.getData().getBalance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure only reaches the base handler, so no balance is shown and no
            // message appears.
            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
            }
        });
    }
}
