/*
 * Shows a list of doctors for one department and lets the user switch department or search by
 * keyword. initView binds the views, fills the adapter from the list passed in the intent, opens
 * the detail screen on an item click and calls searchDoctor on the keyboard's done action.
 * showSortOptionList opens a drop-down of department names, and picking one calls requesData with
 * that department's code. Both network methods post JSON built from the stored member code and
 * token. On a status of one they replace the adapter's list, so the adapter is the state that all
 * three paths update.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.DoctorListAdapter;
import com.calnevan.kangbei.adapter.SortOptionAdapter;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

@SuppressWarnings({"ALL", "unused"})
public class DoctorListActivity extends CommonActivity {
    @InjectView(R.id.container_list)
    ListView containerList;
    @InjectView(R.id.searchField)
    EditText searchField;
    @InjectView(R.id.temp)
    RelativeLayout temp_layout;
    @InjectView(R.id.option_1st)
    TextView option1st;
    @InjectView(R.id.option_1st2)
    TextView option1st2;
    @InjectView(R.id.option_1st3)
    TextView option1st3;
    // Created in initView and later refilled by both network callbacks; item clicks read from its
    // current list.
    DoctorListAdapter adapter;
    // Built on the first call to showSortOptionList and reused after that, so that first call
    // fixes its content view and height.
    PopupWindow popupWindow;
    // Department names; the entry at position i stands for department code i + 1, both in initView
    // and in the drop-down.
    String[] optionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list_activity);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Must run after setContentView so that the injected fields find their views, and before
        // any field below is used.
        ButterKnife.inject(this);
        optionList = getResources().getStringArray(R.array.docType);
        // docList must be present, because it goes straight to the adapter and its toString is
        // logged a few lines down.
        List<DoctorRespBean> docList = (List<DoctorRespBean>) getIntent().getSerializableExtra("docList");
        String index = getIntent().getStringExtra("index");
        // index is a one-based numeric string, so "2" shows optionList[1]; a value outside 1 to
        // the array length throws here.
        option1st.setText(optionList[Integer.valueOf(index) - 1]);
        option1st2.setText(optionList[Integer.valueOf(index) - 1]);
        option1st3.setText(optionList[Integer.valueOf(index) - 1]);
        adapter = new DoctorListAdapter(this, docList);
        Log.e("doctor", docList.toString());
        containerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        containerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the adapter's list as it is now, so after a search or a department change
                // the position matches the refreshed rows.
                intent.putExtra("obj", adapter.getDoctorBeanArrayList().get(position));
                gotoActivityWithIntent(intent, DoctorDetailActivity.class, 0);
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action starts a search; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        searchDoctor(searchField.getText().toString());
                        break;
                }
                return false;
            }
        });
    }

    public void showSortOptionList(View v) {
        @SuppressWarnings("ConstantConditions") View view = getLayoutInflater()
                .inflate(R.layout.sort_option_list, null);
        // This local ListView and adapter shadow the fields of the same name and belong only to
        // the newly inflated drop-down.
        ListView containerList = (ListView) view.findViewById(R.id.container_list);
        SortOptionAdapter adapter = new SortOptionAdapter(this, optionList);
        containerList.setAdapter(adapter);
        containerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option1st.setText(optionList[position]);
                option1st2.setText(option1st.getText().toString());
                option1st3.setText(option1st.getText().toString());
                // Position 0 sends code "1", matching the one-based index used in initView.
                requesData(position + 1 + "");
                popupWindow.dismiss();
            }
        });
        // The first call creates and shows the popup; each later call toggles it between showing
        // and dismissed.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The height is copied from the placeholder layout at this moment, so a layout that
            // has not been measured yet gives a height of zero.
            popupWindow.setHeight(temp_layout.getHeight());
            popupWindow.showAsDropDown(v, 0, 2);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(v, 0, 2);
            }
        }
    }

    /*请求网络数据*/
    public void requesData(String type) {
        GlobalFunction.showProgress(this, "正在加载");
        // Declared final because the success handler copies it for logging.
        final Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        hashMap.put("DepartmentCode", type);
        hashMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/BindDoctorInfoByServiceCode",
                GlobalFunction.convertToJson(hashMap),
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String body) {
                        super.handleSuccessMessage(statusCode, headers, body);
                        try {
                            // The body arrives as a quoted JSON string with escaped quotes.
                            // Removing every backslash and then the first and last character
                            // leaves the bare object, so a body of "{\"status\":\"1\"}" (with its
                            // outer quotes) becomes {"status":"1"}.
                            String result = body.replace("\\", "");
                            result = result.substring(1, result.length() - 1);
                            // the token is kept out of the log
                            Map<String, Object> logParams = new HashMap<>(hashMap);
                            logParams.remove("Token");
                            Logcat.i("--提交的参数：" + GlobalFunction.convertToJson(logParams) + "返回码：" + statusCode + "返回参数：" +
                                    result);
                            JSONObject jsonObject = new JSONObject(result);
                            GlobalFunction.printTextByTag(result);
                            // Only a status of "1" counts as success; any other status shows the
                            // server's msg text and leaves the current list in place.
                            if (jsonObject.getString("status").equals("1")) {
                                Response obj = JSON.parseObject(result, Response.class);
                                // The data field holds a JSON array of doctors, parsed into beans
                                // that replace the adapter's whole list.
                                List<DoctorRespBean> doctorBeanList = JSON.parseArray(obj.getData(),
                                        DoctorRespBean.class);
                                adapter.setDoctorBeanArrayList(doctorBeanList);
                                adapter.notifyDataSetChanged();
                                searchField.getText().clear();
                            } else {
                                GlobalFunction.ToastAlert(DoctorListActivity.this, jsonObject.getString("msg"));
                            }
                            // The progress shown at the start is dismissed on every path: here, in
                            // the catch below, and in the failure handler.
                            GlobalFunction.dismissProgress();
                        } catch (Exception e) {
                            // A parse error, a missing key or a malformed body ends up here and is
                            // shown to the user as the exception's message.
                            GlobalFunction.dismissProgress();
                            GlobalFunction.ToastAlert(DoctorListActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    protected void handleFailureMessage(Request request, IOException e) {
                        super.handleFailureMessage(request, e);
                        // A network failure only dismisses the progress; the list keeps its
                        // previous contents.
                        GlobalFunction.dismissProgress();
                    }
                });
    }

    /*搜索医生*/
    public void searchDoctor(String key) {
        // Uses the same request and response handling as requesData, but posts the keyword as
        // strValue to the search endpoint.
        GlobalFunction.showProgress(this, "正在搜索");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        hashMap.put("strValue", key);
        hashMap.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/SearchDoctorInfo",
                GlobalFunction.convertToJson(hashMap),
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String body) {
                        super.handleSuccessMessage(statusCode, headers, body);
                        try {
                            String result = body.replace("\\", "");
                            result = result.substring(1, result.length() - 1);
                            JSONObject jsonObject = new JSONObject(result);
                            GlobalFunction.printTextByTag(result);
                            if (jsonObject.getString("status").equals("1")) {
                                Response obj = JSON.parseObject(result, Response.class);
                                List<DoctorRespBean> doctorBeanList = JSON.parseArray(obj.getData(),
                                        DoctorRespBean.class);
                                adapter.setDoctorBeanArrayList(doctorBeanList);
                                searchField.getText().clear();
                            } else {
                                // On a non-success status the field is emptied and refocused with
                                // the keyboard raised, ready for another keyword.
                                searchField.getText().clear();
                                searchField.requestFocus();
                                GlobalFunction.showKeyboardForEditText(DoctorListActivity.this, searchField);
                                GlobalFunction.ToastAlert(DoctorListActivity.this, jsonObject.getString("msg"));
                            }
                            GlobalFunction.dismissProgress();
                        } catch (Exception e) {
                            GlobalFunction.dismissProgress();
                            GlobalFunction.ToastAlert(DoctorListActivity.this, e.getMessage());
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
