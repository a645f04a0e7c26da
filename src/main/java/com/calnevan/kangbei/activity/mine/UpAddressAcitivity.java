/*
 * Edits an existing delivery address on the same layout used for adding one. The address id,
 * consignee name, phone and a space-separated region-plus-detail string arrive as intent extras.
 * That string is split to fill the form and the province, city and county fields. A tap on the
 * region opens the city picker, whose callback replaces those three fields. Submitting disables
 * the OK button, validates the fields, rebuilds the full address text and posts it with the id as
 * JSON. The button is turned back on after each validation failure and in both network callbacks.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CityDialog;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.UpAddressBean;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 编辑地址
 */


public class UpAddressAcitivity extends Activity implements View.OnClickListener {

    private View bt_back;
    TextView tv_region;
    EditText et_address, et_tell, et_name;
    TextView tv_titie;
    String name, phone, address, region;
    String token, MemberCode;
    Button btn_ok;
    /**
     * Built fresh on each submit that passes validation, then serialised by Gson.
     */
    private UpAddressBean upAddressBean;
    private TextView tv_title;
    String province, city, county;
    /**
     * Id of the address being edited, read from the id extra and sent unchanged as AddressID.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_address);
        tv_title = (TextView) this.findViewById(R.id.tv_main_title);
        tv_region = (TextView) this.findViewById(R.id.tv_region);
        et_address = (EditText) this.findViewById(R.id.et_address);
        et_tell = (EditText) this.findViewById(R.id.et_tell);
        et_name = (EditText) this.findViewById(R.id.et_name);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);
        bt_back = this.findViewById(R.id.btn_main_back);

        tv_title.setText("修改地址");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        // The address extra must hold at least four space-separated parts: province, city, county,
        // then the detail.
        region = intent.getStringExtra("address");
        province = region.split(" ")[0];
        city = region.split(" ")[1];
        county = region.split(" ")[2];
        address = intent.getStringExtra("area");
        et_tell.setText(phone);
        et_name.setText(name);
        // With limit 4 the detail keeps its own spaces. For "A B C 1 Road 5" the field gets "1
        // Road 5", while the region view below shows "ABC" with no separators.
        et_address.setText(region.split(" ", 4)[3]);
        tv_region.setText(region.split(" ")[0] + region.split(" ")[1] + region.split(" ")[2]);

        // initData sets a back listener that the one set just below replaces, because a View keeps
        // only its last OnClickListener. The back button therefore calls finish().
        initData();
        btn_ok.setOnClickListener(this);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setFocus();
    }

    /**
     * Each of the three fields becomes focusable in touch mode when it gains focus, and clears its
     * own focus when it loses it.
     */
    private void setFocus() {
        et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_address.setFocusable(true);
                    et_address.setFocusableInTouchMode(true);
                } else {
                    et_address.clearFocus();
                }
            }
        });
        et_tell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_tell.setFocusable(true);
                    et_tell.setFocusableInTouchMode(true);
                } else {
                    et_tell.clearFocus();
                }
            }
        });
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_name.setFocusable(true);
                    et_name.setFocusableInTouchMode(true);
                } else {
                    et_name.clearFocus();
                }
            }
        });
    }


    private void initData() {
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_region.setClickable(true);
        tv_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Made unclickable while the picker opens; the pick callback turns it back on.
                tv_region.setClickable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                CityDialog.getInstance().setNicknameDialog(UpAddressAcitivity.this, new CityDialog.onInputNameEvent() {
                    @Override
                    public void onClick(String string) {
                        tv_region.setText(string);
                        tv_region.setClickable(true);
                        // After a new pick, region holds only "A B C" with no detail. upAddress
                        // reads it only for its emptiness check.
                        region = (String) tv_region.getText();

                        province = string.split(" ")[0];
                        city = string.split(" ")[1];
                        county = string.split(" ")[2];
                        Logcat.i();
                    }
                }, screenWidth);
            }
        });
        tv_region.setClickable(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Disabled before the request so that taps while it is pending are ignored;
                // upAddress re-enables it at every point where it ends.
                btn_ok.setClickable(false);
                upAddress();
                break;
        }

    }


    private void upAddress() {

        name = et_name.getText().toString();
        // Phone and address are trimmed, but name is not, so a name of only spaces still counts as
        // filled.
        phone = et_tell.getText().toString().trim();
        address = et_address.getText().toString().trim();
        token = SharedPreferencesUtil.getString(this, "token");
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        // Checks run in order: any empty field is reported before a bad phone number. Each failure
        // shows a toast and re-enables the button before returning.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(region)) {
            Toast.makeText(UpAddressAcitivity.this, "嗨，等一下,请输入完整信息", Toast.LENGTH_SHORT).show();
            btn_ok.setClickable(true);
            return;
        } else if (!CommonUtil.isMobile(phone)) {
            ToastUtil.showToast("嗨，等一下,电话号码不正确哦");
            btn_ok.setClickable(true);
            return;
        } else {
            upAddressBean = new UpAddressBean();
            upAddressBean.setMemberCode(MemberCode);
            upAddressBean.setProvinceCode(province);
            upAddressBean.setCityCode(city);
            upAddressBean.setCountyCode(county);
            // Rebuilds the same four-part, space-separated layout that onCreate splits. Picking "A
            // B C" and typing "1 Road 5" sends "A B C 1 Road 5".
            upAddressBean.setAddress(province + " " + city + " " + county + " " + address);
            upAddressBean.setMobile(phone);
            upAddressBean.setConsignee(name);
            upAddressBean.setToken(token);
            upAddressBean.setAddressID(id);
            Gson gson = new Gson();
            final String json = gson.toJson(upAddressBean);
            final HttpResponseHandler httpResponseHandler = new HttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String arg1) {
                    super.onSuccess(statusCode, arg1);
                    String p = arg1;
                    // Every backslash is removed, then the outer quotes, turning an escaped reply
                    // such as "{\"msg\":\"成功\"}" into {"msg":"成功"}.
                    p = p.replace("\\", "");
                    p = p.substring(1, p.length() - 1); // 去掉返回字符串首尾的引号

                    // Only an exact "成功" msg counts as saved. Any other msg keeps the form open.
                    try {
                        if (new JSONObject(p).getString("msg").equals("成功")) {
                            finish();
                        } else {
                            ToastUtil.showToast("修改地址失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Re-enabled whatever the reply was, including after a JSON parse error.
                    btn_ok.setClickable(true);

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("请求网络失败，请检测网络");

                    btn_ok.setClickable(true);

                }
            };
            HttpClient.postJson(NetWorkConstant.upAddress, json, httpResponseHandler);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font injection applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
