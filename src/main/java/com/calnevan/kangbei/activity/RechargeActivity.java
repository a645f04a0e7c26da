/*
 * Lets the member enter an amount and pick one of two payment rows, then either requests a WeChat
 * prepay order and launches WeChat Pay, or hands the amount to the Currency01Cz screen. Row taps
 * set mark and the two checkboxes, while afterTextChanged keeps rechargeFee equal to the field
 * text. For WeChat the path is onClick, then httpGetRechargeOrder posting the order, then
 * verifyRechargeMsg checking the amount and member, then NewUseWxRecharge sending the PayReq.
 * MemberCode and Token are read from shared preferences in onCreate and sent with the order.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.wallet.Currency01Cz;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.WxPayAction;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *充值页面
 */

public class RechargeActivity extends Activity implements TextWatcher, View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    private static final String TAG = "WXPay";
    private TextView title;
    private EditText money;
    private LinearLayout bt_back;
    private TextView recharge;
    private RelativeLayout rl_layout1;
    private RelativeLayout rl_layout2;
    private CheckBox isSelected1;
    private CheckBox isSelected2;
    /**
     * Copy of the amount field, set by afterTextChanged; it stays null until the field is first
     * edited.
     */
    private String rechargeFee;
    private String MemberCode;
    private String Token;
    private Double moneyIn;
    /**
     * Holds "marks" until a payment row is tapped, then "wx_pay" for row 1 or "xx_pay" for row 2.
     * onClick branches on it when the recharge button is pressed.
     */
    private String mark = "marks";// 判断微信支付和线下支付

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // Created once here and used by onClick to read the installed WeChat version before any
        // order is requested.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID,false);

        initUI();
        initData();
    }

    private void initData(){
        MemberCode=SharedPreferencesUtil.getString(this,"MemberCode");
        Token=SharedPreferencesUtil.getString(this,"token");
    }

    private void initUI() {
        title = (TextView) findViewById(R.id.tv_main_title);
        title.setText("充值");
        money = (EditText) findViewById(R.id.recharge_money);
        rl_layout1 = (RelativeLayout) findViewById(R.id.rl_layout1);
        rl_layout2 = (RelativeLayout) findViewById(R.id.rl_layout2);
        isSelected1 = (CheckBox) findViewById(R.id.recharge_selected1);
        isSelected2 = (CheckBox) findViewById(R.id.recharge_selected2);
        recharge = (TextView) findViewById(R.id.bt_recharge);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);

        // The checkboxes only display the choice. Row clicks are the only way to change it, and
        // each row click checks its own box and unchecks the other.
        isSelected1.setClickable(false);
        isSelected2.setClickable(false);

        money.addTextChangedListener(this);
        rl_layout2.setOnClickListener(this);
        rl_layout1.setOnClickListener(this);
        recharge.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.rl_layout1:
                mark = "wx_pay";
                isSelected1.setChecked(true);
                isSelected2.setChecked(false);
                break;
            case R.id.rl_layout2:
                isSelected2.setChecked(true);
                isSelected1.setChecked(false);
                mark = "xx_pay";
                break;
            case R.id.bt_recharge:
                // No row has been chosen yet. The amount is not checked in this case.
                if (mark.equals("marks")){
                    ToastUtil.showToast("请填写充值金额及选择充值方式");
                }else  if (mark.equals("wx_pay")){

                    // 570425345 (0x22000001) 为微信支付所需的最低版本
                    boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;

                    if (isPaySupported){
                        httpGetRechargeOrder();
                    }else {
                        ToastUtil.showToast("您安装的微信版本不支持微信支付，请安装新版本");

                    }

                }else{
                    // Offline path: the untrimmed text is passed on as the Price extra, and this
                    // screen stays open behind the new one.
                    if (StringUtils.isBlank(money.getText().toString())){
                        ToastUtil.showToast("请输入充值金额");
                    }else {
                        Intent intent = new Intent(this, Currency01Cz.class);
                        intent.putExtra("Price",money.getText().toString());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 请求统一下单接口
     */
    private void httpGetRechargeOrder(){
        Map<String,String> map = new HashMap<>();
        // The blank check runs after trimming, so input of only spaces stops here before any
        // request is sent.
        if (StringUtils.isBlank(money.getText().toString().trim())){
            ToastUtil.showToast("请输入充值金额");
            return;
        }else {
            // Every order field except Token, MemberCode and Price is a fixed value, and Price is
            // sent as the trimmed text.
            map.put("OrderFormCode","cz");
            map.put("Token",Token);
            map.put("MemberCode",MemberCode);
            map.put("ProductName","微信充值");
            map.put("Price",money.getText().toString().trim());
            map.put("PaymentTypeCode","2");
            map.put("OrderStatus","1");
            map.put("DoctorID","");
        }
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.wxCzPay, json, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String backlogJsonStr) {
                super.onSuccess(statusCode,
                        backlogJsonStr);
                Log.e("httpGetRechargeOrder", "backlogJsonStr::"
                        + backlogJsonStr);
                // The body arrives as a quoted JSON string with escaped quotes. Dropping every
                // backslash and then the first and last character yields the inner object; for
                // example "{\"status\":\"1\"}" with its outer quotes becomes {"status":"1"}.
                String content = backlogJsonStr.replace("\\", "");
                String json = content.substring(1, content.length() - 1);
                Log.e("WXPay1", json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.optString("status");
                        // Only status "1" is expected to carry a data object. Any other status
                        // shows the server's msg. A missing or non-object data throws
                        // JSONException, which shows a failure toast.
                        if (status.equals("1")) {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            // optString yields an empty string for any missing field, so only data
                            // itself has to be present.
                            String noncestr = obj.optString("noncestr");
                            String  timeStamp = obj.optString("timestamp");
                            String prepayid = obj.optString("prepayid");
                            String sign = obj.optString("sign");
                            String mch_id = obj.optString("mch_id");
                            String out_trade_no = obj.optString("out_trade_no");

                            WxPayAction action=new WxPayAction();
                            action.setPayUseing("recharge");
                            action.setWwwType("zg");
                            // The amount and member checks run only after the server has answered,
                            // and they use rechargeFee as it is when the response arrives.
                            verifyRechargeMsg(out_trade_no, noncestr, timeStamp, prepayid,
                                    sign, mch_id);
                        } else {
                            String msg = jsonObject.optString("msg");
                            ToastUtil.showToast(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ToastUtil.showToast("获取支付信息失败，请稍后重试");
                    }
            }
        });
    }

    // 自己的微信支付
    private void NewUseWxRecharge(String out_trade_no, String noncestx, String timeStamp, String prepayid, String sign, String mch_id) {
        IWXAPI msgApi = null;

        Log.e("WXPay2", " noncestr: " + noncestx+"   timeStamp : "+timeStamp+"   prepayid:"+prepayid+"   sign: "+sign);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.KB_APP_ID);
        // appId and partnerId come from constants, while prepayId, nonceStr, timeStamp and sign
        // come from the server. WeChat checks sign against all of these fields, so the constants
        // must match the values the server signed with.
        PayReq request = new PayReq();
        request.appId = Constants.KB_APP_ID;
        request.partnerId = Constants.MCH_ID;
        request.prepayId = prepayid;
        // WeChat's app-pay API expects this fixed package value.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestx;
        request.timeStamp = timeStamp;
        request.sign = sign;
        boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
        ToastUtil.showToast("是否支持支付"+String.valueOf(isPaySupported));
        Log.e("WXPay3", "是否支持支付"+String.valueOf(isPaySupported));
        ToastUtil.showToast("正在调起支付");

        // sendReq hands the request to the WeChat app, and the payment result does not come back
        // through this method.
        msgApi.sendReq(request);
    }

    // 校验充值金额和账号后调起微信支付
    private void verifyRechargeMsg(String out_trade_no, String noncestx, String timeStamp, String prepayid, String sign, String mch_id) {
        // The checks run in order, and the first failure shows its toast without launching
        // payment. For example, "05" and "0.5" fail the leading-zero check, "2000" passes, and
        // "2000.5" fails the limit.
        if (rechargeFee == null) {
            ToastUtil.showToast("请选择充值金额！");
        } else if ("0".equals(rechargeFee.trim().substring(0, 1))) {
            ToastUtil.showToast("充值金额输入有误！");
        } else if (Double.valueOf(rechargeFee.trim()) > 2000) {
            ToastUtil.showToast("充值金额不能超过2000！");
        } else if (MemberCode == null) {
            ToastUtil.showToast("请输入充值账号！");

        } else if (MemberCode == null) {
            ToastUtil.showToast("请输入充值账号！");
        } else {
            NewUseWxRecharge(out_trade_no, noncestx, timeStamp, prepayid, sign, mch_id);
            // The activity closes right after the request is sent, so this screen does not wait
            // for the payment outcome.
            finish();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value is read from the field rather than from s. Each edit replaces the whole stored
        // value, so an emptied field leaves an empty string, not null.
        rechargeFee = money.getText().toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private boolean isWXAppInstalledAndSupported(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

        msgApi.registerApp(Constants.APP_ID);
        boolean isWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return  isWXAppInstalledAndSupported;
    }

}
