/*
 * Lets a seller enter an order amount, optionally apply a coupon amount capped by a stored coupon
 * balance, and post the order to the server. onCreate loads the member code and token from shared
 * preferences, then wires the views. Two text watchers keep the payable, coupon and used-coupon
 * fields in step with the amount, and a checkbox shows or hides the coupon row. The confirm button
 * validates the input and calls addSalerOrder. On a success reply, that opens SellerCollectMoney
 * with the returned order data and closes this screen. Edits to the coupon field post the amount
 * through showCustomMessage, which stores the server's reply in setCoupons.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SellerOrderAffirm extends Activity {

    TextView tvCoupons;
    TextView getCoupons;
    EditText etinput;
    EditText etinputPrice;
    TextView oPayPrice;
    CheckBox cbCoupons;
    TextView sellerName;
    Button btnSOAffirm;

    String Remarks;
    String SalerNmae;
    String OrderMoney;

    String OrderNo;
    String sOrderPrice;

    ImageView lodingIv;
    /**
     * Order amount parsed as a whole number by the checkbox listener and the amount watcher; the
     * amount text must be an integer for these parses.
     */
    int inputPrice;
    /**
     * Coupon balance text; the code keeps only the part before the first ".", so it must contain a
     * dot, e.g. "30.00" gives "30".
     */
    String Coupons;
    RelativeLayout rlLayout;

    /**
     * One map reused for every order post; each call overwrites all four keys before serializing.
     */
    private Map<String, String> addOrderMap = new HashMap<String, String>();
    private String MemberCode=null;
    private String Token=null;

    String UseToken;
    /**
     * Filled from the server reply in showCustomMessage's success callback.
     */
    int setCoupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_orderaffirm);

        initData();
        initView();
    }

    private void initData() {
        // Both values stay null if the preferences hold no entry; they are sent as-is in every
        // request body.
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
    }

    private void initView() {
        initData();
        // The balance comes from the preference key "Token", distinct from the lowercase "token"
        // read in initData.
        Coupons=SharedPreferencesUtil.getString(this,"Token");

        tvCoupons = (TextView) findViewById(R.id.tv_so_RTickets);
        getCoupons = (TextView) findViewById(R.id.tv_Coupons);
        oPayPrice = (TextView) findViewById(R.id.tv_so_payprice);
        sellerName = (TextView) findViewById(R.id.seller_name);
        // The seller name label shows the member code.
        sellerName.setText(MemberCode);
        etinput = (EditText) findViewById(R.id.tv_so_input);
        etinputPrice = (EditText) findViewById(R.id.et_input);
        lodingIv = (ImageView) findViewById(R.id.loding_Iv);
        // The amount field drives etinput_Watcher and the coupon field drives watcher; text set on
        // etinput by the first watcher fires the second.
        etinputPrice.addTextChangedListener(etinput_Watcher);
        etinput.addTextChangedListener(watcher);

        cbCoupons = (CheckBox) findViewById(R.id.cb_seller_switch);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        // The coupon row starts hidden and is shown only while the checkbox is checked.
        rlLayout.setVisibility(View.GONE);

        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a "Makes" extra the screen simply goes back; without it a new SellerOrder
                // screen is started and this one stays on the stack.
                if(getIntent().getStringExtra("Makes")!=null){
                    onBackPressed();
                }else {
                    Intent intent = new Intent(SellerOrderAffirm.this, SellerOrder.class);
                    startActivity(intent);
                }
            }
        });

        btnSOAffirm = (Button) findViewById(R.id.btn_SOAffirm);
        btnSOAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount or the literal text "null" stops the order with a toast.
                if ((!"".equals(etinputPrice.getText().toString())) && (!"null".equals(etinputPrice.getText().toString().trim()))) {
                } else {
                    ToastUtil.showToast("请输入消费金额");
                    return;
                }
                // Copies the coupon field into the used-coupon label before posting.
                getCoupons.setText(etinput.getText().toString());
                if (cbCoupons.isChecked()) {
                    // With coupons on, an empty or "null" coupon display blocks the order; with
                    // coupons off the coupon sent is always "0".
                    if (("".equals(tvCoupons.getText().toString().trim())) || ("null".equals(tvCoupons.getText().toString().trim()))) {
                        ToastUtil.showToast("请输入使用的消费劵");
                        return;
                    }
                    if (etinput.getText().toString() != null) {
                        //生成订单
                        addSalerOrder(SalerNmae,etinputPrice.getText().toString(),etinput.getText().toString());
                    }else{
                        addSalerOrder(SalerNmae,etinputPrice.getText().toString(),"0");

                    }

                } else {
                    addSalerOrder(SalerNmae,etinputPrice.getText().toString(),"0");

                }
            }
        });

        cbCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects checking before an amount exists; setChecked(false) runs the unchecked
                // branch of the listener below, hiding the row and resetting the coupon display to
                // 0.
                if (("".equals(etinputPrice.getText().toString())) || ("null".equals(etinputPrice.getText().toString().trim()))) {
                    ToastUtil.showToast("请输入订单金额");
                    cbCoupons.setChecked(false);
                }

            }
        });
        cbCoupons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheked) {
                if (isCheked) {
                    rlLayout.setVisibility(View.VISIBLE);
                    if ((!"".equals(etinputPrice.getText().toString())) && (!"null".equals(etinputPrice.getText().toString().trim()))) {
                        btnSOAffirm.setClickable(true);
                        // The coupon used becomes the smaller of amount and balance: amount 50
                        // with balance "30.00" gives 30 in both fields, amount 20 gives 20.
                        inputPrice = Integer.valueOf(etinputPrice.getText().toString().trim());
                        String couponsInt=Coupons.substring(0,Coupons.indexOf("."));
                    if (inputPrice > Integer.valueOf(couponsInt)) {
                        etinput.setText(couponsInt);
                        tvCoupons.setText(couponsInt);
                    } else
                        if (inputPrice == Integer.valueOf(couponsInt)) {
                        etinput.setText(etinputPrice.getText().toString());
                        tvCoupons.setText(etinputPrice.getText().toString());
                    }else
                        if(inputPrice<Integer.valueOf(couponsInt)){
                        etinput.setText(etinputPrice.getText().toString());
                        tvCoupons.setText(etinputPrice.getText().toString());
                    }
                    }

                } else {
                    // Unchecking re-enables the button, stops and hides the loading image, shows
                    // the payable label, hides the coupon row and zeroes the coupon display.
                    btnSOAffirm.setClickable(true);
                    lodingIv.clearAnimation();
                    lodingIv.setVisibility(View.GONE);
                    oPayPrice.setVisibility(View.VISIBLE);
                    rlLayout.setVisibility(View.GONE);
                    tvCoupons.setText("0");
                }
            }

        });

    }
    private TextWatcher etinput_Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The payable label mirrors the raw amount; no coupon is subtracted here.
            oPayPrice.setText(etinputPrice.getText().toString());
            if (cbCoupons.isChecked()) {
                // The coupon field is first set to the full amount and then clamped below; each
                // setText re-runs the coupon watcher.
                etinput.setText(etinputPrice.getText().toString());
                if ((!"".equals(etinputPrice.getText().toString())) && (!"null".equals(etinputPrice.getText().toString().trim()))) {
                    // Same clamp as the checkbox listener: amount 50 with balance "30.00" leaves
                    // the coupon at 30.
                    inputPrice = Integer.valueOf(etinputPrice.getText().toString().trim());
                    String couponsInt=Coupons.substring(0,Coupons.indexOf("."));

                    if (inputPrice > Integer.valueOf(couponsInt)) {
                        etinput.setText(couponsInt);
                        tvCoupons.setText(couponsInt);
                    } else
                        if (inputPrice == Integer.valueOf(couponsInt)) {
                        etinput.setText(etinputPrice.getText().toString());
                        tvCoupons.setText(etinputPrice.getText().toString());
                    }else
                        if(inputPrice<Integer.valueOf(couponsInt)){
                        etinput.setText(etinputPrice.getText().toString());
                        tvCoupons.setText(etinputPrice.getText().toString());
                    }
                }
            } else {
                // With coupons off, any amount change keeps the coupon display at 0.
                tvCoupons.setText("0");
            }
        }
    };
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (cbCoupons.isChecked()) {
                // Both coupon labels mirror the coupon field on every edit while coupons are on.
                getCoupons.setText(etinput.getText().toString());
                    tvCoupons.setText(etinput.getText().toString());
                    if ((!"".equals(etinputPrice.getText().toString())) && (!"null".equals(etinputPrice.getText().toString().trim()))) {
                    } else {
                        ToastUtil.showToast("请输入消费金额");
                        return;
                    }
                    if ((!"".equals(etinput.getText().toString())) && (!"null".equals(etinput.getText().toString().trim()))) {
                        // Compared as doubles. A coupon larger than the amount, e.g. 25 against
                        // 20, is reset to 20 with a toast. That setText re-enters this watcher,
                        // which then takes the else branch and posts "20".
                        if (Double.valueOf(etinputPrice.getText().toString().trim()) < Double.valueOf(etinput.getText().toString())) {
                     sOrderPrice    = etinputPrice.getText().toString().trim();
                            ToastUtil.showToast("不需要使用这么多消费劵");
                            etinput.setText(sOrderPrice);
                            tvCoupons.setText(etinput.getText().toString());
                        } else {
                            // The return value is not used here; only the post and the later
                            // setCoupons update matter.
                            showCustomMessage(etinput.getText().toString());
                        }
                    }
            }else {
                tvCoupons.setText("0");
            }
        }
    };

    /**
     * 生成商家订单
     */
    public void addSalerOrder(String saler,String  money,String useToken) {
        // A null seller name is sent as "defaultseller".
        if(saler == null){
            saler = "defaultseller";
        }
        addOrderMap.put("Token", Token);
        addOrderMap.put("Saler", saler);
        addOrderMap.put("Money", money);
        addOrderMap.put("UseToken", useToken);
        // Body is a JSON object with Token, Saler, Money and UseToken, all as strings.
        String addOrderJson = new Gson().toJson(addOrderMap);
        /*********************  添加订单  **************************/
        HttpClient.postJson(NetWorkConstant.ShopTradeBarCode, addOrderJson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode,Headers headers, String responseString) {
                // The reply is JSON wrapped as a quoted, escaped string. Removing every backslash
                // and the first and last characters turns "{\"msg\":\"x\"}" into {"msg":"x"}.
                String tempStr=responseString.replace("\\", "");
                String tempStr1=tempStr.substring(1,tempStr.length()-1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(tempStr1);
                    String data = null;
                    // Success is signalled only by msg equal to "成功"; data then holds the order
                    // string passed on as QRcodeStr along with the entered amount.
                    if (jsonObject.optString("msg").equals("成功")) {
                        OrderNo = jsonObject.optString("data");
                        // A success reply with blank data is treated as a failed order and
                        // re-enables the button.
                        if (OrderNo.trim().length() != 0) {
                            Intent intent = new Intent(SellerOrderAffirm.this, SellerCollectMoney.class);
                            data = jsonObject.optString("data");
                            intent.putExtra("QRcodeStr", data);
                            intent.putExtra("OrderPrice", etinputPrice.getText().toString());
                            startActivity(intent);
                            SellerOrderAffirm.this.finish();
                        } else {
                            ToastUtil.showToast("生成订单失败，请重新下单");
                            btnSOAffirm.setClickable(true);
                        }

                    } else {
                        // Any other msg is shown to the user as a toast.
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not parse as JSON only logs and re-enables the button.
                    btnSOAffirm.setClickable(true);
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures show a toast and re-enable the button so the seller can retry.
                super.onFailure(request, e);
                ToastUtil.showToast("网络连接出错，请检查网络");
                btnSOAffirm.setClickable(true);
            }
        });

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Posts MemberCode, Token and the coupon amount, then returns the current value of setCoupons.
     */
    private int showCustomMessage(final String UseToken) {
        Map<String,String>param = new HashMap<String,String>();
        param.put("MemberCode", MemberCode);
        param.put("Token", Token);
        param.put("UseToken", UseToken);
        String payJson = new Gson().toJson(param);
        HttpClient.postJson(NetWorkConstant.xUseToken, payJson, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String s) {
                super.onSuccess(statusCode, s);
                // Same unwrapping as the order reply: backslashes removed, outer quote characters
                // dropped.
                String tempStr=s.replace("\\", "");
                String tempStr1=tempStr.substring(1,tempStr.length()-1);
                try {
                    JSONObject jsonObject=new JSONObject(tempStr1);
                    if(jsonObject.optString("msg").equals("成功")){
                        // setCoupons changes only on a "成功" reply; optInt yields 0 when data is
                        // missing or not a number.
                        setCoupons=jsonObject.optInt("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return setCoupons;
    }
}
