/*
 * Runs a checkout screen that pays for one of three things, chosen by intent extras: a doctor
 * consultation ("doc"), a gift to a doctor ("xinyi") or a fixed 12-unit wallet transfer ("Saler").
 * On start it shows the price and fetches the wallet balance. Tapping the right title area checks
 * whether a payment password exists, then either sends the user to set one or opens a password
 * dialog. The server verifies the entered password, and a status of "1" triggers the payment
 * request for each mode whose field is non-null. Every response is unwrapped the same way before
 * parsing: backslashes are stripped and the first and last characters dropped.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.ServiceActivity;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.XinYiBean;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 支付  界面
 */

public class DoctorPaymentActivity extends CommonActivity {
    /**
     * Set from the "doc" extra; when non-null, httpPay runs after the password is accepted.
     */
    private DoctorRespBean respBean;
    /**
     * Set from the "xinyi" extra; when non-null, httpGiveMind runs after the password is accepted.
     */
    private XinYiBean xinYiBean;
    @InjectView(R.id.tv_main_title)
    TextView mainTit;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    @InjectView(R.id.ll_right)
    LinearLayout ll_right;
    @InjectView(R.id.tv_main_right)
    TextView rightBut;
    @InjectView(R.id.tv_cart_total)
    TextView totPrice;
    /**
     * Set from the "Saler" extra; when non-null, the wallet transfer in httpPay2 runs after the
     * password is accepted.
     */
    private String qSaler;
    @InjectView(R.id.textView)
    TextView orderForm;
    String orderNo;
    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_order_pay);
        // initView performs the ButterKnife injection, so the view fields stay null until this
        // call returns.
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        ButterKnife.inject(this);
        // The three extras are checked in this order and each one overwrites the price text. If
        // more than one is present, the last one checked sets the amount shown; for example, with
        // both "doc" and "Saler" the screen shows ￥12元.
        if (getIntent().getSerializableExtra("doc") != null) {
            respBean = (DoctorRespBean) getIntent().getSerializableExtra("doc");
            totPrice.setText("￥" + respBean.TextPicService + "元");
        }
        if (getIntent().getSerializableExtra("xinyi") != null) {
            orderForm.setText("送心意");
            xinYiBean = (XinYiBean) getIntent().getSerializableExtra("xinyi");
            totPrice.setText("￥" + xinYiBean.sum + "元");
        }
        if (getIntent().getStringExtra("Saler") != null) {
            qSaler = getIntent().getStringExtra("Saler");
            totPrice.setText("￥12元");
        }
        mainTit.setText("康贝收银台");
        rightBut.setText("付款");
        // The balance request runs asynchronously, so tvBalance keeps its layout text until a "成功"
        // response arrives.
        httpGetMoney();
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpIsSetPassword();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(RechargeActivity.class);
            }
        });
    }

    private void httpGetMoney() {
        // Both the purse code and the member code come from the stored "MemberCode" preference,
        // and currency code "01" is sent with them.
        String purseCode = SharedPreferencesUtil.getString(DoctorPaymentActivity.this, "MemberCode");
        String memberCode = SharedPreferencesUtil.getString(DoctorPaymentActivity.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(DoctorPaymentActivity.this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(purseCode);
        balanceBean.setCurrencyCode("01");

        String url = "https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance";
        String json = new Gson().toJson(balanceBean);
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                // The server returns the JSON as a quoted, escaped string. A body like
                // "{\"msg\":\"成功\"}" becomes "{"msg":"成功"}" after the replace and {"msg":"成功"}
                // after the substring drops the outer quotes. A body shorter than two characters
                // makes substring throw, and this step sits outside the try.
                String replace = responseString.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(cleanedStr);
                    // Only a msg of exactly "成功" updates the balance; any other msg leaves it
                    // unchanged without a message.
                    if (jsonObject.optString("msg").equals("成功")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String balance = dataObject.optString("Balance");
                        tvBalance.setText(balance);
                    }
                } catch (Exception e) {
                    // jsonObject is non-null here only when the text parsed but reading the data
                    // failed, for example a missing "data" object, so the server's msg is shown; a
                    // parse failure shows nothing.
                    if (jsonObject != null) {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }
                }
                GlobalFunction.printTextByTag(cleanedStr);
            }

            @Override
            protected void handleFailureMessage(Request request, IOException exception) {
                super.handleFailureMessage(request, exception);
            }
        });
    }

    @OnClick(R.id.btn_main_back)
    void back() {
        finish();
    }

    /**
     * Opens the password dialog with an empty second argument. When input is complete, the
     * password goes straight to httpIsPassword, so verification starts only from the dialog's
     * listener.
     */
    private void toPayKeyBoard() {
        SercurityDialog sercurityDialog = new SercurityDialog(DoctorPaymentActivity.this, "");
        sercurityDialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
            @Override
            public void inputComplete(String Password) {
                httpIsPassword(Password);
            }
        });
        sercurityDialog.show();
    }

    /**
     * 判断是否设置过支付密码
     */
    private void httpIsSetPassword() {
        // A wait notice is shown because this check is a network round trip before any dialog
        // appears.
        GlobalFunction.ToastAlert(this, "请稍后");
        Map<String, String> signMap = new HashMap<>();
        signMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        signMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        // This request sends the stored member code a second time, under the key "PruseCode".
        signMap.put("PruseCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        String json = new Gson().toJson(signMap);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/IsSetPayPassword", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String arg2) {
                String replace = arg2.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                Log.i("queen", "top----------" + cleanedStr.toString());
                GlobalFunction.printTextByTag(cleanedStr);

                Response toDatabean = JSON.parseObject(cleanedStr, Response.class);
                Object data = toDatabean.getData();
                // The branch rests on an exact match of data against the server's no-password
                // message. Any other data, including other error text, falls through to the
                // password dialog.
                if (data.equals("该用户没设置过支付密码")) {
                    ToastUtil.showToast("请先设置支付密码");
                    Intent intent1 = new Intent();
                    intent1.setClass(DoctorPaymentActivity.this, UpdataPwActivity.class);
                    intent1.putExtra("pay", "pay");
                    startActivity(intent1);
                } else {
                    toPayKeyBoard();
                }
            }

            // A network failure ends the flow here with no feedback to the user.
            @Override
            public void onFailure(Request request, IOException exception) {
            }
        });
    }

    /**
     * 判断支付密码是否正确
     */
    private void httpIsPassword(String Password) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        signMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        signMap.put("PayPassword", Password);
        String json = new Gson().toJson(signMap);
        HttpClient.postJson(NetWorkConstant.JuagePayPassword, json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String arg2) {
                String replace = arg2.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                Response toDatabean = JSON.parseObject(cleanedStr, Response.class);
                toDatabean.getData();
                String status = toDatabean.getStatus();
                // Status "1" means the password was accepted, and each non-null mode field fires
                // its own request; with both respBean and qSaler set, both httpPay and httpPay2
                // run. Status "0" shows the server message, and any other status does nothing.
                if (status.equals("1")) {
                    if(respBean!=null)
                        httpPay();
                    if(xinYiBean!=null)
                        httpGiveMind();
                    if(qSaler!=null)
                        httpPay2();

                } else if (status.equals("0")) {
                    ToastUtil.showToast(toDatabean.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
            }
        });
    }

    /**
     * 支付接口
     */
    private void httpPay() {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        // PriceSum is the consultation price from the "doc" extra, sent as text, while LeaveWord
        // and Remark are fixed at "1".
        signMap.put("DoctorID", respBean.DoctorID);
        signMap.put("LeaveWord", "1");
        signMap.put("PriceSum", respBean.TextPicService + "");
        signMap.put("Remark", "1");
        signMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        String json = new Gson().toJson(signMap);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/OnlineConselOrder", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String arg2) {
                GlobalFunction.printTextByTag(arg2);
                String replace = arg2.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                Log.i("queen", "top----------" + cleanedStr.toString());
                Response readValue = JSON.parseObject(cleanedStr, Response.class);
                if (readValue.getStatus().equals("1")) {
                    // On success, the paid doctor is stored in the static
                    // DoctorRespBean.doctorRespBean before connectRongYun, inherited from
                    // CommonActivity, is called with the doctor's member code. This method does
                    // not finish the activity.
                    DoctorRespBean.doctorRespBean = respBean;
                    connectRongYun(respBean.MemberCode);
                    ToastUtil.showToast("支付成功");
                }else{
                    ToastUtil.showToast(readValue.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException exception) {

            }
        });
    }

    /*赠送心意*/
    private void httpGiveMind() {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        // The recipient is the member code of the doctor carried inside the gift bean from the
        // "xinyi" extra, and Sum is that bean's amount.
        signMap.put("Recipient", xinYiBean.doctorRespBean.MemberCode);
        signMap.put("Sum", xinYiBean.sum);
        signMap.put("Comment", xinYiBean.getComment());
        // CommentType is fixed at "4" and Remark is empty for every gift.
        signMap.put("CommentType", "4");
        signMap.put("Remark", "");
        signMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        String json = new Gson().toJson(signMap);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/GiveMind", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String arg2) {
                GlobalFunction.printTextByTag(arg2);
                String replace = arg2.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                Log.i("queen", "top----------" + cleanedStr.toString());
                Response readValue = JSON.parseObject(cleanedStr, Response.class);
                if (readValue.getStatus().equals("1")) {
                    // Success closes the checkout; failure keeps it open and shows the server msg.
                    finish();
                    ToastUtil.showToast("送心意成功");
                }else{
                    ToastUtil.showToast(readValue.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException exception) {
            }
        });
    }

    /**
     * 钱包转账
     */
    private void httpPay2() {
        Map<String, String>signMap = new HashMap<>();
        signMap.put("MemberCode",SharedPreferencesUtil.getString(this,"MemberCode"));
        signMap.put("CurrencyType", "01");
        // Saler and OrderNo are read from the intent again rather than from qSaler, so those
        // extras must still be present when the password check completes.
        signMap.put("Saler", getIntent().getStringExtra("Saler"));
        // The amount is fixed at 12, matching the ￥12元 that initView displays for this mode.
        signMap.put("Sum", 12+"");
        signMap.put("OrderNo", getIntent().getStringExtra("OrderNo"));
        signMap.put("PurseCode", SharedPreferencesUtil.getString(this,"MemberCode"));
        signMap.put("Token", SharedPreferencesUtil.getString(this,"token"));
        // json is serialized before the removal below, so the request body keeps the token while
        // logJson does not.
        String json = new Gson().toJson(signMap);
        // Copy for logging without the token
        signMap.remove("Token");
        String logJson = new Gson().toJson(signMap);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/Transfer", json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int arg0, Headers arg1, String arg2) {
                GlobalFunction.printTextByTag(arg2);
                String replace = arg2.replace("\\", "");
                String cleanedStr = replace.substring(1, replace.length() - 1);
                // The log line joins the token-free parameters, the endpoint, the HTTP status code
                // and the unwrapped body.
                Logcat.i("提交的参数：" + logJson
                        +"接口地址：https://203.0.113.10:8082/MemberCenterSvr.svc/Transfer返回码：" + arg0 + "返回参数：" + cleanedStr);
                Response readValue = JSON.parseObject(cleanedStr, Response.class);
                if (readValue.getStatus().equals("1")) {
                    ToastUtil.showToast("支付成功");
                    // Success opens ServiceActivity and then finishes this screen, so going back
                    // from there skips the checkout.
                    startActivity(new Intent(DoctorPaymentActivity.this,ServiceActivity.class));
                    finish();
                }else{
                    ToastUtil.showToast(readValue.getMsg());
                }
            }
            @Override
            public void onFailure(Request request, IOException exception) {
            }
        });
    }

}
