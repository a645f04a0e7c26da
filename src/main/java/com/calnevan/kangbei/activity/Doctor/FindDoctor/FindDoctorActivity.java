/*
 * Lets the user find counsellors either by typing a search term or by picking a department. Either
 * way it posts a JSON body with the stored member code and token to one of two service endpoints.
 * Both requests show a progress dialog first. Their handlers unwrap the quoted response and check
 * its status field, and on a non-empty doctor list they open DoctorListActivity with the list and
 * an index extra. Every path out of a handler, including network failures and parse errors,
 * dismisses the progress dialog.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

public class FindDoctorActivity extends CommonActivity {
    @InjectView(R.id.searchField)
    EditText searchField;
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_doctor_activity);
        // Injection must come after setContentView so the annotated fields resolve, and before
        // initView, which uses them.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mainTitle.setText("找咨询师");
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a search, and other editor actions are ignored.
                // Returning false leaves the event unconsumed, so the framework's default Done
                // handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        searchDoctor(searchField.getText().toString());
                        break;

                }

                return false;
            }
        });
    }

    @OnClick(R.id.btn_main_back)
    public void back() {
        this.finish();
    }

    /**
     * 按科室查找咨询师，科室编码取自视图的 tag
     */
    public void findDoctor(View v) {
        // The view's tag supplies the department code passed to requesData.
        requesData(v.getTag().toString());
    }

    /**
     * 搜索医生
     */
    public void searchDoctor(String key) {
        final FindDoctorActivity context = FindDoctorActivity.this;
        GlobalFunction.showProgress(context, "正在搜索");
        // The body has the same shape as in requesData, except that the search text goes under
        // strValue instead of DepartmentCode.
        Map<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("MemberCode", SharedPreferencesUtil.getString(context, "MemberCode"));
        bodyParams.put("strValue", key);
        bodyParams.put("Token", SharedPreferencesUtil.getString(context, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/SearchDoctorInfo", GlobalFunction.convertToJson(bodyParams), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                try {
                    // The server returns the JSON object as a quoted, escaped string. Stripping
                    // the backslashes and then the first and last characters unwraps it, so
                    // "{\"status\":\"1\"}" becomes {"status":"1"}. A response shorter than two
                    // characters throws here and lands in the catch below.
                    String tempStr = responseString.replace("\\", "");
                    tempStr = tempStr.substring(1, tempStr.length() - 1);
                    JSONObject jsonObject = new JSONObject(tempStr);
                    GlobalFunction.printTextByTag(tempStr);
                    // Status "1" means the data field holds a JSON array that fastjson turns into
                    // DoctorRespBean objects. Any other status shows the server's msg text
                    // instead.
                    if (jsonObject.getString("status").equals("1")) {
                        Response response = JSON.parseObject(tempStr, Response.class);
                        List<DoctorRespBean> doctorRespBeen = JSON.parseArray(response.getData(), DoctorRespBean.class);
                        if (doctorRespBeen.size() == 0) {
                            GlobalFunction.ToastAlert(context, "未找到咨询师");
                        } else {
                            Intent intent = new Intent();
                            // The parsed list is cast to Serializable to travel as an extra.
                            // "index" is fixed at "1" for keyword searches, whereas requesData
                            // passes the department code.
                            intent.putExtra("docList", (java.io.Serializable) doctorRespBeen);
                            intent.putExtra("index", "1");
                            gotoActivityWithIntent(intent, DoctorListActivity.class, 0);
                        }
                        // The field is cleared on success whether or not anything was found, ready
                        // for the next search.
                        searchField.getText().clear();
                    } else {
                        // On a non-success status the emptied field regains focus and the keyboard
                        // reopens, so the user can retype at once.
                        searchField.getText().clear();
                        searchField.requestFocus();
                        GlobalFunction.showKeyboardForEditText(context, searchField);
                        GlobalFunction.ToastAlert(context, jsonObject.getString("msg"));
                    }
                    GlobalFunction.dismissProgress();
                } catch (Exception ex) {
                    GlobalFunction.dismissProgress();
                    GlobalFunction.ToastAlert(context, ex.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
                // Beyond what the base handler does, a network failure only dismisses the dialog.
                GlobalFunction.dismissProgress();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed once the activity starts finishing, so backing out mid-request
        // does not leave it showing.
        super.onBackPressed();
        GlobalFunction.dismissProgress();
    }

    /**
     * 请求数据
     */
    public void requesData(final String departmentCode) {
        final FindDoctorActivity context = FindDoctorActivity.this;
        GlobalFunction.showProgress(context, "正在加载");
        final Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("MemberCode", SharedPreferencesUtil.getString(context, "MemberCode"));
        jsonParams.put("DepartmentCode", departmentCode);
        jsonParams.put("Token", SharedPreferencesUtil.getString(context, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/BindDoctorInfoByServiceCode", GlobalFunction.convertToJson(jsonParams), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                try {
                    String tempStr = responseString.replace("\\", "");
                    tempStr = tempStr.substring(1, tempStr.length() - 1);
                    // The log line records the submitted department code, the HTTP status and the
                    // unwrapped body for this request.
                    Logcat.i("-12-提交的参数：" + departmentCode + "返回码：" + statusCode + "返回参数：" + tempStr);
                    JSONObject jsonObject = new JSONObject(tempStr);
                    GlobalFunction.printTextByTag(tempStr);
                    if (jsonObject.getString("status").equals("1")) {
                        Response response = JSON.parseObject(tempStr, Response.class);
                        List<DoctorRespBean> doctorRespBeen = JSON.parseArray(response.getData(), DoctorRespBean.class);
                        if (doctorRespBeen.size() == 0) {
                            GlobalFunction.ToastAlert(context, "未找到咨询师");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("docList", (java.io.Serializable) doctorRespBeen);
                            // Unlike a keyword search, this puts the department code itself into
                            // the index extra and leaves the search field untouched.
                            intent.putExtra("index", departmentCode);
                            gotoActivityWithIntent(intent, DoctorListActivity.class, 0);
                        }
                    } else {
                        GlobalFunction.ToastAlert(context, jsonObject.getString("msg"));
                    }
                    GlobalFunction.dismissProgress();
                } catch (Exception ex) {
                    GlobalFunction.dismissProgress();
                    GlobalFunction.ToastAlert(context, ex.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
                GlobalFunction.dismissProgress();
            }
        });
    }
}
