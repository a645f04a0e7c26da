/*
 * Shows and edits a doctor's own profile. On creation it binds views, sets fixed titles, posts the
 * stored member code and token to a profile endpoint, and fills the name, level, picture and three
 * editable boxes from the reply. The save control posts the three boxes to an update endpoint and
 * closes the screen when the server confirms. Both requests follow the same pattern: a JSON body
 * built from a map, a log copy without the token, and a reply that is unescaped and unwrapped
 * before parsing. The edit labels only move focus to their matching box.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DocteriInfo extends Activity implements View.OnClickListener {
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;

    @InjectView(R.id.tv_main_right)
    TextView tv_main_right;

    @InjectView(R.id.ll_right)
    LinearLayout ll_right;

    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;

    /**
     * et_et1 carries Advantage, et_et2 Diploma and et_et3 Achievements, both when loaded and when
     * saved.
     */
    @InjectView(R.id.et_et1)
    EditText et_et1;

    @InjectView(R.id.et_et2)
    EditText et_et2;

    @InjectView(R.id.et_et3)
    EditText et_et3;
    
    @InjectView(R.id.tv_edit1)
    TextView tv_edit1;

    @InjectView(R.id.tv_edit2)
    TextView tv_edit2;

    @InjectView(R.id.tv_edit3)
    TextView tv_edit3;

    @InjectView(R.id.tv_name)
    TextView tv_name;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.tv_Company)
    TextView tv_Company;

    @InjectView(R.id.iv_logo)
    ImageView iv_logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because the injector looks the ids up in the
        // content view and every lookup is required.
        setContentView(R.layout.activity_doctor_info);
        ButterKnife.inject(this);
        // initView runs before initData, so the fixed title shows until a successful reply
        // replaces it with the doctor's name. Listeners are attached last, once inject has filled
        // the fields they are set on.
        initView();
        initData();
        initOnClickListener();
    }



    private void initOnClickListener() {
        ll_right.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
        tv_edit1.setOnClickListener(this);
        tv_edit2.setOnClickListener(this);
        tv_edit3.setOnClickListener(this);

    }

    private void initView() {
        mainTitle.setText("我的诊所");
        tv_main_right.setText("保存");
        // Top-left gravity makes text in these boxes start at the top-left corner.
        et_et3.setGravity(Gravity.TOP | Gravity.LEFT);
        et_et2.setGravity(Gravity.TOP | Gravity.LEFT);
        et_et1.setGravity(Gravity.TOP | Gravity.LEFT);


    }

    /**
     * Posts MemberCode and Token, both read from shared preferences, and fills the views from the
     * reply's data object only when msg is the success text.
     */
    private void initData() {
         String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
         String token =  SharedPreferencesUtil.getString(this,"token");
         Map<String,Object> map = new HashMap<String,Object>();
         map.put("MemberCode",MemberCode);
         map.put("Token",token);
         Gson gson = new Gson();
         final String json = gson.toJson(map);
         // Token is left out of the logged parameters
         Map<String,Object> logMap = new HashMap<String,Object>(map);
         logMap.remove("Token");
         final String logParams = gson.toJson(logMap);
         final String url = "https://203.0.113.10:8082/DoctorCenter.svc/DoctorData";
         HttpClient.postJson(url, json, new HttpResponseHandler(){
        @Override
        public void handleSuccessMessage(int StateCode, Headers responseHeaders, String response) {
            super.onSuccess(StateCode, responseHeaders, response);
            // The reply arrives as a JSON string literal. Removing every backslash and then the
            // first and last characters turns "{\"msg\":\"x\"}" into {"msg":"x"}. This assumes a
            // body of at least two characters and values without escaped characters, and it runs
            // before the try block below.
            String mm=response.replace("\\","");
            String aa= mm.substring(1,mm.length()-1);
            Logcat.i("提交的参数："+logParams+"接口地址："+url+"返回码："+StateCode+"返回参数："+aa);

                try {
                    JSONObject jsonObject = new JSONObject(aa);
                    // get throws JSONException when msg is missing, and the catch below only
                    // prints it. Any msg other than the success text leaves the views as they
                    // were.
                    String msg=jsonObject.get("msg").toString();
                    if(msg.equals("成功")){
                        JSONObject callBack=jsonObject.getJSONObject("data");
                        tv_name.setText(callBack.getString("Name"));
                        // Replaces the fixed title set in initView with the doctor's name.
                        mainTitle.setText(callBack.getString("Name")+"的诊所");
                        tv_title.setText(callBack.getString("DoctorLevel"));
                        // isNull covers both a missing key and JSON null, showing an empty string
                        // instead of the text "null".
                        tv_Company.setText(callBack.isNull("Achievements") ? "" : callBack.getString("Achievements"));
                        // The avatar address comes from preferences, not from the reply. Glide
                        // shows the placeholder until the image loads and applies CircleTransform
                        // to it.
                        String glideHref = SharedPreferencesUtil.getString(DocteriInfo.this, "iv_head_icon");
                        Glide.with(DocteriInfo.this).load(glideHref).placeholder(R.drawable.h_portrait).
                                transform(new CircleTransform(DocteriInfo.this)).into(iv_logo);
                        // isNull is checked first so the blank check never sees JSON null, and a
                        // null or blank field gets placeholder text. That text is not blank, so it
                        // passes the check in onClick and is sent as is if the user saves without
                        // editing.
                        if(callBack.isNull("Advantage") || StringUtils.isBlank(callBack.get("Advantage").toString())){
                            et_et1.setText("暂无简介");
                        }else{
                            et_et1.setText(callBack.get("Advantage").toString());
                        }

                        if(callBack.isNull("Diploma") || StringUtils.isBlank(callBack.get("Diploma").toString())){
                            et_et2.setText("暂无简介");
                        }else{
                            et_et2.setText(callBack.get("Diploma").toString());
                        }
                        if(callBack.isNull("Achievements") || StringUtils.isBlank(callBack.get("Achievements").toString())){
                            et_et3.setText("暂无说明");
                        }else{
                            et_et3.setText(callBack.get("Achievements").toString());
                        }


                    }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        }
        // A network failure goes only to the base handler; the views keep what initView set.
        @Override
        public void onFailure(Request request, IOException e) {
            super.onFailure(request, e);
        }
    });

    }

    /**
     * Sends MemberCode, Token, the doctor id stored under key doctouId, and the three texts.
     * Parameters are ordered diploma, advantage, achievements, which onClick matches by passing
     * box 2, box 1 and box 3.
     */
    private void UpdateDoctorInfo(String diploma ,String advantage,String achievements) {
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token =  SharedPreferencesUtil.getString(this,"token");
        String DoctorID = SharedPreferencesUtil.getString(this, "doctouId");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("MemberCode",MemberCode);
        map.put("Token",token);
        map.put("DoctorID",DoctorID);
        map.put("Diploma", diploma);
        map.put("Advantage", advantage);
        map.put("Achievements", achievements);
        Gson gson = new Gson();
        final String json = gson.toJson(map);
        // Token is left out of the logged parameters
        Map<String,Object> logMap = new HashMap<String,Object>(map);
        logMap.remove("Token");
        final String logParams = gson.toJson(logMap);
        final String url = "https://203.0.113.10:8082/DoctorCenter.svc/UpdateDoctorInfo";
        HttpClient.postJson(url, json, new HttpResponseHandler(){
            @Override
            public void handleSuccessMessage(int StateCode, Headers responseHeaders, String response) {
                super.onSuccess(StateCode, responseHeaders, response);
                String mm=response.replace("\\","");
                String aa= mm.substring(1,mm.length()-1);
                Logcat.i("提交的参数："+logParams+"接口地址："+url+"返回码："+StateCode+"返回参数："+aa);

                try {
                    JSONObject jsonObject = new JSONObject(aa);
                    String msg=jsonObject.get("msg").toString();
                    // Only a success msg whose data equals the exact confirmation text toasts that
                    // text and closes the screen. Any other reply toasts msg and keeps the edits
                    // on screen.
                    if(msg.equals("成功")){
                      if(jsonObject.getString("data").equals("修改咨询师资料成功!")){
                          ToastUtil.showToast(jsonObject.getString("data"));
                          finish();
                      }else {
                          ToastUtil.showToast(jsonObject.getString("msg"));
                      }
                    }else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that does not parse, or lacks msg or data, ends here with a
                    // save-failed toast.
                    e.printStackTrace();
                    ToastUtil.showToast("保存失败");
                }

            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back: //返回
                finish();
                break;
            case R.id.ll_right: //保存
                // All three boxes must be non-blank; otherwise a toast asks for content and
                // nothing is sent.
                if(!StringUtils.isBlank(et_et1.getText().toString())&&!StringUtils.isBlank(et_et2.getText().toString())&&!StringUtils.isBlank(et_et3.getText().toString())){
                    UpdateDoctorInfo(et_et2.getText().toString(),et_et1.getText().toString(),et_et3.getText().toString());
                }else{
                    ToastUtil.showToast("设置内容不能为空");
                }
                break;
            case R.id.tv_edit1:

                // Both focus flags are set before requestFocus, since requestFocus does nothing on
                // a view that is not focusable. The result of findFocus is not used.
                et_et1.setFocusable(true);
                et_et1.setFocusableInTouchMode(true);
                et_et1.requestFocus();
                et_et1.findFocus();

                break;
            case R.id.tv_edit2:
                et_et2.setFocusable(true);
                et_et2.setFocusableInTouchMode(true);
                et_et2.requestFocus();
                et_et2.findFocus();

                break;
            case R.id.tv_edit3:
                et_et3.setFocusable(true);
                et_et3.setFocusableInTouchMode(true);
                et_et3.requestFocus();
                et_et3.findFocus();

                break;
            default:
                break;
        }
    }


}
