/*
 * Runs the scan-to-pay screen and the payment request that follows a scan. A zxing CaptureFragment
 * is placed in the activity's container, and analyzeCallback receives its result: on a successful
 * decode, the raw text goes to ORCodeScan_Success and this screen closes; on a failed decode, a
 * toast appears and scanning continues. addSalerOrder posts the member code, token, code ID,
 * payment password and remarks as JSON. It then routes on the reply's msg field: success opens the
 * order details, while an expired code or a wrong password opens showGotoPayFailDialog. In that
 * dialog, the wrong-password branch asks for the password again and calls addSalerOrder with the
 * same ID, so failures can loop until the user cancels.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.activity.search.SellerDetailActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 *扫一扫支付
 */
public class Payments extends FragmentActivity  {
    SercurityDialog dialog;
    CheckBox isChexBox;
    FrameLayout flSecond;
    /**
     * Shown as the amount in the password retry dialog, converted with String.valueOf.
     */
    private Double orderPrice;
    private String ORcode_ID;
    /**
     * Forwarded to OrderDeatils as the "ShopNo" extra after a successful payment.
     */
    private  String ShopNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_pay);
        //设置扫描二维码Ifragment
        CaptureFragment captureFragment = new CaptureFragment();
        // Makes the scanner inflate activity_payments_scan as its layout instead of the library's
        // default one.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.activity_payments_scan);
        // Set before the transaction commits, so the fragment already holds the callback when it
        // starts decoding.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace swaps out any fragment already in fl_my_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initView();
    }
    /**
     * An instance field initializer, so it is assigned during construction, before onCreate passes
     * it to the fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            //扫描成功，把二维码的值交给下一页处理
            Intent intent = new Intent(Payments.this, ORCodeScan_Success.class);
            // The decoded text is passed on unparsed; ORCodeScan_Success interprets it.
            intent.putExtra("result", result);
            startActivity(intent);
            // Closing the scanner means back from the next screen does not return to the camera.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // The activity stays open, so the user can aim the camera again.
            ToastUtil.showToast("扫描失败、请重新扫码或者生成二维码");
        }
    };
    private void initView() {
        flSecond = (FrameLayout) findViewById(R.id.activity_second);
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read at click time from the launching intent. For example, "ORcode"
                // opens SellerDetailActivity and then finishes; any other non-null value, or null,
                // only finishes.
                String Makes = getIntent().getStringExtra("getMakes");
                if (Makes!=null) {
                    Intent intent = null;
                    if (Makes.equals("ORcode")) {
                        intent = new Intent(Payments.this, SellerDetailActivity.class);//服务商户
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    finish();
                }else{
                    finish();
                }
            }
        });
        isChexBox = (CheckBox) findViewById(R.id.second_button1);
        //开启闪光灯
        isChexBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state and the light follows it.
                if(isChexBox.isChecked()){
                    CodeUtils.isLightEnable(true);
                }else{
                    CodeUtils.isLightEnable(false);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its fonts to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Sends one payment attempt for the scanned code ID with the given password; the reply is
     * handled asynchronously in the handler below.
     */
    public void addSalerOrder(final String ID, final String PassWord, final String Remarks) {
        Map<String, Object> mapJson = new HashMap<String, Object>();
        // Credentials come from shared preferences under "MemberCode" and lowercase "token".
        mapJson.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        mapJson.put("Token", SharedPreferencesUtil.getString(this, "token"));
        mapJson.put("ID", ID);
        mapJson.put("PassWord", PassWord);//支付密码
        mapJson.put("Remarks", Remarks);
        Gson gson = new Gson();
        String strEntity = gson.toJson(mapJson);
        HttpClient.postJson(NetWorkConstant.ORcodePay, strEntity, new HttpResponseHandler(){
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        // The reply arrives as JSON wrapped in a string literal. For example,
                        // "{\"msg\":\"成功\",\"data\":\"A1\"}" loses its backslashes and then its
                        // first and last characters, leaving {"msg":"成功","data":"A1"} for
                        // JSONObject.
                        String replace = responseString.replace("\\", "");
                        String substring = replace.substring(1, replace.length() - 1);
                        try {
                            JSONObject object = new JSONObject(substring);
                            // Routing uses exact matches on msg. optString returns "" when msg is
                            // absent, which falls to the last branch.
                            if (object.optString("msg").equals("成功")) {
                                Intent intent = new Intent(Payments.this, OrderDeatils.class);
                                // The data field carries the new order number.
                                intent.putExtra("OrderNo", object.optString("data"));
                                intent.putExtra("WwwType", "");
                                intent.putExtra("ShopNo",ShopNo);
                                startActivity(intent);
                                finish();
                            }else if (object.optString("msg").equals("二维码已失效，请重新生成")){
                                ToastUtil.showToast("二维码已失效，请重新生成");
                                // The "ORcode" variant needs no ID, because nothing is
                                // resubmitted.
                                showGotoPayFailDialog("ORcode", "");
                            }else if (object.optString("msg").equals("支付密码错误")) {
                                ToastUtil.showToast("支付密码错误");
                                // The ID is passed on so a retried password is sent for the same
                                // code.
                                showGotoPayFailDialog("error", ID);
                            }else{
                                // Any other server message is shown to the user as-is.
                                ToastUtil.showToast(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that does not parse is only logged, so the user gets no
                            // message.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        // Covers transport failures only; server-side errors arrive through
                        // handleSuccessMessage.
                        ToastUtil.showToast("网络连接出错，请检查网络");
                    }
                }
        );
    }
    private void reStartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    //支付失败显示对话框
    private  void showGotoPayFailDialog(String succeefail ,final String ID){
        final Dialog pwdDialog = new Dialog(this);
        pwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pwdDialog.setContentView(R.layout.clear_history_alert);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes, so only width and height change.
        lp.copyFrom(pwdDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pwdDialog.getWindow().setAttributes(lp);
        // The transparent window lets the rounded background set on ll_layout show at its edges.
        pwdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) pwdDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
        if (succeefail.equals("EP")) {
            ((TextView) pwdDialog.findViewById(R.id.textView5)).setText("Ep不足是否去充值？");
            pwdDialog.show();
            //修改dialog 背景
            ((LinearLayout) pwdDialog.findViewById(R.id.ll_layout)).setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            ((Button) pwdDialog.findViewById(R.id.cancel_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the whole activity, not just the dialog.
                    Payments.this.finish();
                }
            });
            ((Button) pwdDialog.findViewById(R.id.confirm_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Payments.this, EpRechargeActivity.class);//充值
                    startActivity(intent);
                    // The recharge screen opens on top, and this activity stays in the back stack.
                    pwdDialog.dismiss();
                }
            });
        } else if (succeefail.equals("error")) {
            ((TextView) pwdDialog.findViewById(R.id.textView5)).setText("密码错误、是否重新输入？");
            pwdDialog.show();
            //修改dialog 背景
            ((LinearLayout) pwdDialog.findViewById(R.id.ll_layout)).setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            ((Button) pwdDialog.findViewById(R.id.cancel_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Giving up on a wrong password leaves the payment screen.
                    finish();
                }
            });
            ((Button) pwdDialog.findViewById(R.id.confirm_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新输入支付密码
                    SercurityDialog dialog = new SercurityDialog(Payments.this, String.valueOf(orderPrice));
                    dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                        @Override
                        public void inputComplete(String key) {
                            // Resubmits with empty remarks. Another wrong password leads back to
                            // this dialog.
                            addSalerOrder(ID, key, "");
                        }
                    });
                    dialog.show();
                }
            });
        } else if (succeefail.equals("ORcode")) {
            ((TextView) pwdDialog.findViewById(R.id.textView5)).setText("二维码已失效，请重新生成");
            pwdDialog.show();
            //修改dialog 背景
            ((LinearLayout) pwdDialog.findViewById(R.id.ll_layout)).setBackgroundResource(R.drawable.bg_loading_dialog_bold);
            ((Button) pwdDialog.findViewById(R.id.cancel_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel on an expired code closes the activity.
                    finish();
                }
            });
            ((Button) pwdDialog.findViewById(R.id.confirm_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
