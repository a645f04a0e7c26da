/*
 * Collects a doctor's identity details and area-of-expertise choices, then hands them to
 * AutInfoImgActivity. onCreate sets the layout, lets ButterKnife bind the annotated views, and has
 * initView look up the edit texts and attach listeners. initData then reads the member code and
 * token from shared preferences. Seven check boxes each add or remove one code from "1" to "7" in
 * mStringList. The next view reads the text fields, joins the codes into one string and validates
 * the input. It starts the image step only when every check passes.
 */
package com.calnevan.kangbei.activity.aut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.calnevan.kangbei.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class AutInfoActivity extends Activity{
    /**
     * Name, idCard, Hospital and Advantage are refreshed from the edit texts on each tap of the
     * next view. MemberCode, Token and Phone are set once in initData.
     */
    private  String  MemberCode,Token,Name,Phone,Advantage,Hospital,DepartmentCode,idCard;
    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;
    EditText et_name,et_IDCard,et_Title,et_content;
    @InjectView(R.id.cb_a)
    CheckBox cb_a;
    @InjectView(R.id.cb_b)
    CheckBox cb_b;
    @InjectView(R.id.cb_c)
    CheckBox cb_c;
    @InjectView(R.id.cb_d)
    CheckBox cb_d;
    @InjectView(R.id.cb_e)
    CheckBox cb_e;
    @InjectView(R.id.cb_f)
    CheckBox cb_f;
    @InjectView(R.id.cb_j)
    CheckBox cb_j;
    @InjectView(R.id.tv_next)
    TextView tvNext;
    /**
     * Selected expertise codes, in the order their boxes were checked. Each box's listener adds or
     * removes only its own code.
     */
    List<String> mStringList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. The layout must exist before injection can find views,
        // and initView needs the injected views. initData fills MemberCode, Token and Phone before
        // any click can read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aut_info);
        ButterKnife.inject(this);
        initView();
        initData();
        initOnClickListener();
    }
    private void initOnClickListener() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a field holding only spaces becomes empty and is caught
                // later by the blank check.
                Name = et_name.getText().toString().trim();
                idCard = et_IDCard.getText().toString().trim();
                Hospital = et_Title.getText().toString().trim();
                Advantage = et_content.getText().toString().trim();
                // Example: checking c and then a gives ["3","1"]. Arrays.toString turns that into
                // "[3, 1]", and stripping the brackets leaves "3, 1", so codes are separated by a
                // comma and a space. With nothing checked the result is an empty string.
                String s = Arrays.toString(mStringList.toArray());
                Logcat.i("DepartmentCode： "+s);
                s = s.replace("[","").replace("]","");
                //提交信息
                Map<String, String> map = new HashMap<String, String>();
                map.put("MemberCode",MemberCode);
                map.put("Token",Token);
                map.put("Name",Name);
                map.put("idCard",idCard);
                map.put("Hospital",Hospital);
                map.put("Advantage",Advantage);
                map.put("DoctorLevel","1");
                map.put("Phone",Phone);
                map.put("DepartmentCode",s);
                map.put("Remark","");
                // the token is left out of the log
                Map<String, String> logMap = new HashMap<String, String>(map);
                logMap.remove("Token");
                Logcat.i("json: " + new Gson().toJson(logMap));
                Utils.matcherIdentityCard(idCard);
                Logcat.i("身份证是否合法 ： "+Utils.matcherIdentityCard(idCard));
                // The checks stop at the first failure and run in this order. First, more than
                // three codes selected. Second, an ID number that Utils.matcherIdentityCard
                // rejects. Third, any of the four text fields blank. Only input that passes all
                // three reaches the intent below.
                if (mStringList.size()>3){
                    ToastUtil.showToast("擅长领域最多只能选择3个");
                }else if (Utils.matcherIdentityCard(idCard)==false) {
                    ToastUtil.showToast("身份证号不正确");
                }else {
                    // The non-short-circuit | still evaluates all four isBlank calls. Any single
                    // blank field is enough to show the toast.
                    if ((StringUtils.isBlank(Name)|StringUtils.isBlank(idCard)|StringUtils.isBlank(Hospital)|StringUtils.isBlank(Advantage)))
                    {
                       ToastUtil.showToast("认证信息不能为空");
                    }else{
                        // The form travels to the image step as string extras under these keys.
                        // The joined code string goes under DepartmentCode, and MemberCode and
                        // Token are not among the extras.
                        Intent intent=new Intent(AutInfoActivity.this,AutInfoImgActivity.class);
                        intent.putExtra("Name",Name);
                        intent.putExtra("idCard",idCard);
                        intent.putExtra("Hospital",Hospital);
                        intent.putExtra("Advantage",Advantage);
                        intent.putExtra("DepartmentCode",s);
                        intent.putExtra("Phone",Phone);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Reads stored values through SharedPreferencesUtil. Each value is whatever getString returns
     * for its key, including when nothing was stored.
     */
    private void initData() {
        MemberCode= SharedPreferencesUtil.getString(AutInfoActivity.this,"MemberCode");
        Token= SharedPreferencesUtil.getString(AutInfoActivity.this,"token");
        Phone= SharedPreferencesUtil.getString(AutInfoActivity.this,"MemberCode");
    }
    private void AutNext(Map<String, String> map){
        final String pushDataJson = new Gson().toJson(map);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("Token");
        final String logDataJson = new Gson().toJson(logMap);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/DocVerInfo", pushDataJson, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String replace = responseString.replace("\\", "");
                String substring = replace.substring(1,replace.length() - 1);
                Logcat.i("提交的参数："+logDataJson+"接口地址：https://203.0.113.10:8082/DoctorCenter.svc/DocVerInfo返回码："+statusCode+"返回参数："+substring);
                try {
                    JSONObject json = new JSONObject(substring);
                    if (json.getString("msg").equals("成功")&&json.getString("data").trim().equals("您已认证过，请耐心等待结果！")) {
                        Intent intent=new Intent(AutInfoActivity.this,AutState.class);
                        startActivity(intent);
                        //进入审核中界面
                    }else if (json.getString("msg").equals("成功")&&json.getString("data").trim().length()==13){
                    //生成流水号
                        Intent intent=new Intent(AutInfoActivity.this,AutInfoImgActivity.class);
                        intent.putExtra("QuesCode",json.getString("data"));
                        startActivity(intent);
                    }else{
                        ToastUtil.showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Besides the edit texts, this aligns the single-line fields to the right and the content
     * field to the top left. It makes the back layout behave like the system back action and gives
     * each of the seven check boxes its code listener.
     */
    private void initView() {
        ButterKnife.inject(this);
        mainTitle.setText("身份审核");
        et_name= (EditText) findViewById(R.id.et_name);
        et_IDCard= (EditText) findViewById(R.id.et_IDCard);
        et_Title= (EditText) findViewById(R.id.et_Title);
        et_content= (EditText) findViewById(R.id.et_content);
        et_name.setGravity(Gravity.RIGHT);
        et_IDCard.setGravity(Gravity.RIGHT);
        et_Title.setGravity(Gravity.RIGHT);
        et_content.setGravity(Gravity.TOP|Gravity.LEFT);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // cb_a carries code "1". The boxes below repeat the same toggle with the next code each.
        cb_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking removes the code with List.remove(Object), which deletes its first
                // occurrence and does nothing if it is absent. The listener fires only when the
                // checked state actually changes, so adds and removes for one box alternate and a
                // code is held at most once.
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("1");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    // Checking appends the code at the end of the list, so the joined string
                    // follows the order of clicks rather than box order.
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("1");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        // Same toggle as cb_a, for code "2".
        cb_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("2");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("2");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        // Same toggle, for code "3".
        cb_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("3");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("3");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });

        // Same toggle, for code "4".
        cb_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("4");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("4");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        // Same toggle, for code "5".
        cb_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("5");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("5");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        // Same toggle, for code "6".
        cb_f.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("6");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("6");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        // cb_j carries code "7", the last of the seven.
        cb_j.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Logcat.i(isChecked);
                    mStringList.remove("7");
                    Logcat.i("DepartmentCode： "+DepartmentCode);
                }else{
                    Logcat.i("2"+isChecked);
                    String s = Arrays.toString(mStringList.toArray());
                    if (!(mStringList.contains(s)))
                    mStringList.add("7");
                    Logcat.i("DepartmentCode： "+s);
                }
            }
        });
        if (mStringList.size()>3){
            ToastUtil.showToast("擅长领域最多只能选择3个");
        }
    }


    /**
     * Adds nothing to the base behavior, so returning to this screen keeps the check boxes and the
     * code list as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
}
