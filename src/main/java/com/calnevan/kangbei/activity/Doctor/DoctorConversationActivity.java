/*
 * Runs a message screen for the record held in the DoctorRespBean singleton. The title shows its
 * Name, or MemberCode when Name is empty, and a close button is shown when the singleton holds an
 * item. Pressing that button posts the item's order number with a new status to an order-status
 * endpoint and finishes the screen on a success reply. The singleton is only read here, so it must
 * be filled before this screen starts.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 留言界面
 */
public class DoctorConversationActivity extends FragmentActivity {
    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;

    @InjectView(R.id.tv_main_title)
    TextView mainTit;

    @InjectView(R.id.tv_main_right)
    ImageButton closeOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_conversation_activity);
        initView();
    }

    private void initView() {
        // inject runs after setContentView in onCreate, so the ids can be found; the fields stay
        // null until this line.
        ButterKnife.inject(this);
        String name=DoctorRespBean.getInstance().Name;
        // Example: a Name of null or "" falls back to MemberCode as the title.
        if(name==null|| name.length()==0){
            name= DoctorRespBean.getInstance().MemberCode;
        }

        // The button is only ever made visible here, so without an item it keeps the layout's
        // visibility. httpCloseOrder, which reads the item, is reachable only through this button.
        if(DoctorRespBean.getInstance().DoctorItemBean!=null) {
            closeOrder.setVisibility(View.VISIBLE);
        }
        mainTit.setText(name);
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCloseOrder();
            }
        });
    }

    private void httpCloseOrder(){
        // Compares the item's state case-insensitively: "Success" or "SUCCESS" gives Close, and
        // any other state gives WaitPay.
        String orderStatus=DoctorRespBean.getInstance().DoctorItemBean.getState().toLowerCase().equals("success") ? "Close":"WaitPay";
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        final String json;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("OrderNo", DoctorRespBean.getInstance().DoctorItemBean.getOrderNo());
        map.put("OrderStatus", orderStatus);
        map.put("MemberCode", MemberCode);
        map.put("Token", token);
        // A wait notice appears before the request is built and sent.
        GlobalFunction.ToastAlert(this,"请稍后");
        Gson gson = new Gson();
        json = gson.toJson(map);
        // Token is left out of the logged parameters
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("Token");
        final String logParams = gson.toJson(logMap);
        Logcat.i("提交的参数：" + logParams);
        final String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/ModifyOrderStatus";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int StateCode, Headers responseHeaders, String response) {
                super.onSuccess(StateCode, responseHeaders, response);
                String mm = response.replace("\\", "");
                // Unwraps the reply as DocteriInfo does: backslashes removed, then the first and
                // last characters dropped. The log line prints mm, which still has the outer
                // characters.
                String aa = mm.substring(1, mm.length() - 1);
                Logcat.i("提交的参数：" + logParams + "接口地址：" + url + "返回码：" + StateCode + "返回参数：" + mm);

                GlobalFunction.printTextByTag(response);

                try {
                    JSONObject jsonObject = new JSONObject(aa);
                    // optString returns an empty string for a missing msg, so such a reply takes
                    // the else branch and toasts empty text instead of throwing.
                    String msg=jsonObject.optString("msg");
                    if(msg.equals("成功")){
                        // finish comes before the toast, and the toast still uses this activity as
                        // its context.
                        finish();
                        GlobalFunction.ToastAlert(DoctorConversationActivity.this,"关闭成功");
                    }else {
                        ToastUtil.showToast(jsonObject.optString("msg"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalFunction.ToastAlert(DoctorConversationActivity.this,"关闭失败");
                }

            }

        });

    }

}
