/*
 * Handles a scanned payment QR code: it splits the scanned text into a code ID and an amount,
 * checks the locally cached EP balance, and either asks for the payment password or offers a
 * recharge. The password dialog calls addSalerOrder, which posts the order and, based on the
 * server's msg text, opens the order details or calls showGotoPayFailDialog. That dialog's retry
 * path opens a fresh password dialog that calls addSalerOrder again, so ORcode_ID and orderPrice,
 * set once in onCreate, are reused on every attempt. The field dialog tracks the latest password
 * dialog so that dismissDialog closes the one on screen.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.order.LineSeller_OrderDeatils;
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

public class ORCodeScan_Success extends Activity {

  LinearLayout ll_layout;
    private String result;
    private Double orderPrice;
    private String ShopNo;
    private String ORcode_ID;
    /**
     * The password-entry dialog; replaced with a new instance on each retry after a wrong
     * password.
     */
    private SercurityDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a generic layout and only swaps its background to the scan-success image.
        setContentView(R.layout.webview_net_error);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        ll_layout.setBackgroundResource(R.drawable.scan_success);
        result = getIntent().getStringExtra("result");
        //解析二维码
        //截取订单金额
        try {
            // Expects text of the form ID=amount/shop; for "abc=12.5/S001", '=' is at 3 and '/' at
            // 8, giving amount 12.5, shop "S001" and ID "abc".
            orderPrice = Double.valueOf(result.substring(result.indexOf("=")+1, result.indexOf("/")));
            //截取商家编号
            ShopNo = result.substring(result.indexOf("/")+1,result.length());
            //截取二维码 ID
            ORcode_ID = result.substring(0, result.indexOf("="));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // Text with no '/', or with '/' before '=', throws from substring, and a non-numeric
            // amount throws from valueOf; either way the screen closes before any dialog or
            // request.
            ToastUtil.showToast("二维码无效");
            finish();
            return;
        }
        //获取本地ep余额
        Double balance = Double.valueOf(SharedPreferencesUtil.getString(this,"money"));
        // The amount shown in the password dialog is the parsed price turned back into a string,
        // so 12.5 appears as "12.5".
        dialog = new SercurityDialog(this, String.valueOf(orderPrice));
        //當前ep余额大于订单金额
        if(balance>=orderPrice){
            // A balance equal to the price is enough, so 12.5 against 12.5 reaches the password
            // dialog; orders from this screen always carry empty remarks.
            dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                @Override
                public void inputComplete(String password) {
                    //下订单
                    addSalerOrder(ORcode_ID,password,"");
                }
            });
            // Outside touches are ignored while the password is being entered.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }else{//显示弹出框  跳转至充值界面
            showGotoPayFailDialog("EP","");
        }
    }

    /**
     * 二维码支付下单
     */
    public void addSalerOrder(String ORcode_ID, String payPassword, String remarks) {
        // Sends the member code and token from shared preferences together with the code ID,
        // password and remarks as one flat JSON object built by Gson.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("MemberCode", SharedPreferencesUtil.getString(this,"MemberCode"));
        maps.put("Token",SharedPreferencesUtil.getString(this,"token"));
        maps.put("ID",ORcode_ID);
        maps.put("PassWord", payPassword);
        maps.put("Remarks", remarks);//订单备注
        Gson gson = new Gson();
        String postgson = gson.toJson(maps);
        HttpClient.postJson(NetWorkConstant.ORcodePay, postgson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                // Same unquoting as elsewhere: backslashes are removed and the wrapping quote
                // characters are cut before parsing.
                String orderinfolist = responseString.replace("\\", "");
                String  json = orderinfolist.substring(1, orderinfolist.length()-1);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String code=jsonObject.optString("msg");
                    // Routing depends on the exact msg text; any other text, including other
                    // failures, only shows a toast and leaves the password dialog open.
                    if(code.equals("成功")){
                        //进入线下订单详情页；
                        Intent intent =new Intent(ORCodeScan_Success.this,LineSeller_OrderDeatils.class);
                        // The order number for the details screen comes from the response's data
                        // field.
                        intent.putExtra("OrderNo",jsonObject.optString("data"));
                        intent.putExtra("getMakes", "ORcode");
                        startActivity(intent);
                        // The password dialog is closed before finish so it does not remain
                        // attached to a closing window.
                        dismissDialog();
                        finish();//退出当前页面
                    }else if(jsonObject.optString("msg").equals("二维码已失效，请重新生成")){
                        ToastUtil.showToast("二维码已失效，请重新生成");
                        //二维码已失效
                        dismissDialog();
                        // The password dialog is closed first so the failure dialog is the only
                        // one on screen.
                        showGotoPayFailDialog("ORcode", "");
                    }else if(jsonObject.optString("msg").equals("支付密码错误")){
                        ToastUtil.showToast("支付密码错误");
                        dismissDialog();
                        showGotoPayFailDialog("error", ORcode_ID);
                    }else{
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged; the user sees no message and the password
                    // dialog stays open.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
                ToastUtil.showToast("网络连接出错，请检查网络");
            }
        });

    }
    /**
     * 显示支付失败弹出框
     */
    private void showGotoPayFailDialog(String types, String modilyContent) {
        // Builds one confirm/cancel dialog from a shared layout and fills its text and button
        // actions by types: "EP" for a low balance, "error" for a wrong password, "ORcode" for an
        // expired code; any other value builds the dialog but never shows it.
        final Dialog payFailDialog;
        payFailDialog = new Dialog(this);
        payFailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payFailDialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(payFailDialog.getWindow().getAttributes());
        // Wrap-content size plus a transparent window background let the layout's own background
        // drawable show instead of the default dialog frame.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        payFailDialog.getWindow().setAttributes(params);
        payFailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialog_title = (TextView) payFailDialog.findViewById(R.id.dialog_title);
        dialog_title.setVisibility(View.VISIBLE);
        if (types.equals("EP")) {
            // 对话框提示文字
            TextView tv_back_warn = (TextView) payFailDialog.findViewById(R.id.textView5);
            tv_back_warn.setText("Ep不足是否去充值？");
            payFailDialog.show();
            LinearLayout ll=(LinearLayout)payFailDialog.findViewById(R.id.ll_layout);
            ll.setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            //取消
            Button cancle=(Button) payFailDialog.findViewById(R.id.cancel_action);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel in every branch also closes this screen, ending the payment attempt.
                    payFailDialog.dismiss();
                    ORCodeScan_Success.this.finish();
                }
            });
            //确认
            Button btn_clear=(Button)payFailDialog.findViewById(R.id.confirm_action);
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里需要跳转到充值界面去充值
                    Intent intent = new Intent(ORCodeScan_Success.this, EpRechargeActivity.class);
                    startActivity(intent);
                    // The recharge screen opens on top; this activity stays underneath with no
                    // dialog showing.
                    payFailDialog.dismiss();
                }
            });
        }else if(types.equals("error")){ // 密码错误
            // 对话框提示文字
            TextView tv_back_warn = (TextView) payFailDialog.findViewById(R.id.textView5);
            tv_back_warn.setText("密码错误、是否重新输入？");
            payFailDialog.show();
            LinearLayout ll=(LinearLayout)payFailDialog.findViewById(R.id.ll_layout);
            ll.setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            //取消
            Button cancle=(Button) payFailDialog.findViewById(R.id.cancel_action);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payFailDialog.dismiss();
                    ORCodeScan_Success.this.finish();
                }
            });
            //确认
            Button btn_clear=(Button)payFailDialog.findViewById(R.id.confirm_action);
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new password dialog replaces the field, so a later dismissDialog closes
                    // this one; the failure dialog stays until a password is entered.
                    dialog = new SercurityDialog(ORCodeScan_Success.this, String.valueOf(orderPrice));
                    dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                        @Override
                        public void inputComplete(String password) {
                            payFailDialog.dismiss();
                            addSalerOrder(ORcode_ID,password,"");
                        }
                    });
                    dialog.show();
                }
            });
        }else if(types.equals("ORcode")){ //二维码已失效，请重新生成
            // 对话框提示文字
            TextView tv_back_warn = (TextView) payFailDialog.findViewById(R.id.textView5);
            tv_back_warn.setText("二维码已失效，请重新生成");
            payFailDialog.show();
            LinearLayout ll=(LinearLayout)payFailDialog.findViewById(R.id.ll_layout);
            ll.setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            //取消
            Button cancle=(Button) payFailDialog.findViewById(R.id.cancel_action);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payFailDialog.dismiss();
                    ORCodeScan_Success.this.finish();
                }
            });
            //确认
            Button btn_clear=(Button)payFailDialog.findViewById(R.id.confirm_action);
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the Payments screen; the failure dialog is not dismissed here and this
                    // activity stays.
                    Intent intent = new Intent(ORCodeScan_Success.this,Payments.class);
                    startActivity(intent);
                }
            });
        }
    }
    //取消dialog
    public void dismissDialog() {
        // Does nothing when no password dialog exists or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the library can apply its configured fonts here
        // too.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
