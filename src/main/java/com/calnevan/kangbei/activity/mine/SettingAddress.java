/*
 * Collects a new delivery address and posts it to the server. Name, phone and detail come from the
 * form. The region comes from a city picker dialog, whose space-separated result is split into
 * province, city and county. The default flag comes from a tick that toggles on each tap.
 * Submitting disables the OK button, validates the fields, serialises them with Gson and posts
 * them as JSON. The button is turned back on after every validation failure and in both network
 * callbacks, and only a reply whose msg is exactly 成功 closes the screen.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CityDialog;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.NewAddressBean;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingAddress extends Activity implements View.OnClickListener {
    private LinearLayout bt_bake;
    TextView tv_region;
    EditText et_address, et_tell, et_name;
    TextView tv_titie;
    /**
     * region stays null until a city is picked, and newAddress refuses to submit while it is
     * empty.
     */
    String name, phone, address, region;
    String token, MemberCode;
    /**
     * Value sent as isDefault. It starts true, and each tap on tv_defule flips it and swaps the
     * tick drawable, so after one tap register_tick_select is shown and false is sent.
     */
    Boolean staut = true;
    Button btn_ok;
    TextView tv_defule;
    private NewAddressBean newAddressBean;

    /**
     * Filled only by the city dialog callback, from the first three space-separated parts of the
     * picked text.
     */
    String province, city, county;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_address);
        tv_region = (TextView) this.findViewById(R.id.tv_region);
        et_address = (EditText) this.findViewById(R.id.et_address);
        et_tell = (EditText) this.findViewById(R.id.et_tell);
        et_name = (EditText) this.findViewById(R.id.et_name);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);
        tv_titie = (TextView) this.findViewById(R.id.tv_main_title);
        bt_bake = (LinearLayout) this.findViewById(R.id.btn_main_back);
        tv_defule = (TextView) this.findViewById(R.id.tv_defule);
        tv_titie.setText("新增收货地址");
        btn_ok.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_defule.setOnClickListener(this);
        initData();
    }


    private void initData() {
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Disabled before the request so that taps while a request is pending are ignored;
                // newAddress turns it back on at every point where it ends.
                btn_ok.setClickable(false);
                newAddress();
                break;
            case R.id.tv_region:
                setRegoster();
                break;
            case R.id.tv_defule:
                if (staut) {
                    Drawable drawable = getResources().getDrawable((R.drawable.register_tick_select));
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_defule.setCompoundDrawables(drawable, null, null, null);
                    staut = false;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.register_tick);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_defule.setCompoundDrawables(drawable, null, null, null);
                    staut = true;
                }
                break;
        }

    }


    /**
     * 选择地址
     */
    private void setRegoster() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // The current screen width in pixels is handed to CityDialog along with the pick callback.
        CityDialog.getInstance().setNicknameDialog(SettingAddress.this, new CityDialog.onInputNameEvent() {
            @Override
            public void onClick(String string) {
                tv_region.setText(string);
                region = (String) tv_region.getText();

                // The picked text must hold at least three space-separated parts; for "A B C" this
                // gives province A, city B and county C.
                province = string.split(" ")[0];
                city = string.split(" ")[1];
                county = string.split(" ")[2];

                tv_region.setClickable(true);
            }
        }, screenWidth);
    }

    /**
     * Sets the window's layout width to the given fraction of width, truncated to int; for width
     * 1080 and parament 0.8 the window becomes 864 pixels wide.
     */
    private static void setShowWith(int width, Window dialogWindow, double parament) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (parament * width);
        dialogWindow.setAttributes(lp);
    }

    private void newAddress() {

        name = et_name.getText().toString();
        phone = et_tell.getText().toString();
        // Only the address is trimmed, so a name or phone made of spaces is not empty and passes
        // the emptiness check.
        address = et_address.getText().toString().trim();
        token = SharedPreferencesUtil.getString(this, "token");
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");

        // Checks run in order: any empty field, including a region never picked, is reported
        // before a bad phone number. Each failure shows a toast and re-enables the button before
        // returning.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(region)) {
            Toast.makeText(SettingAddress.this, "嗨，等一下,请输入完整信息", Toast.LENGTH_SHORT).show();
            btn_ok.setClickable(true);
            return;
        } else if (!CommonUtil.isMobile(phone)) {
            ToastUtil.showToast("嗨，等一下,电话号码不正确哦");
            btn_ok.setClickable(true);
            return;
        } else {
            newAddressBean = new NewAddressBean();
            newAddressBean.setAddress(address);
            newAddressBean.setName(name);
            newAddressBean.setToken(token);
            newAddressBean.setMobile(phone);
            newAddressBean.setProvinceCode(province);
            newAddressBean.setCityCode(city);
            newAddressBean.setCountyCode(county);
            // Street is always sent empty; the typed detail goes in address instead.
            newAddressBean.setStreet("");
            newAddressBean.setMemberCode(MemberCode);
            newAddressBean.setIsDefault(staut);
            Gson gson = new Gson();
            final String json = gson.toJson(newAddressBean);
            final HttpResponseHandler httpResponseHandler = new HttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String arg1) {
                    super.onSuccess(statusCode, arg1);
                    String p = arg1;
                    // The body arrives as a quoted, escaped JSON string. Raw text
                    // "{\"msg\":\"成功\"}" with its outer quotes loses every backslash here and then
                    // its first and last characters, leaving {"msg":"成功"}. All backslashes are
                    // removed, not only escaping ones.
                    p = p.replace("\\", "");
                    p = p.substring(1, p.length() - 1); // 去掉返回字符串首尾的引号
                    Logcat.i("地址:"+NetWorkConstant.newAddress+"返回码:"+statusCode+"返回参数:"+p);
                    try {
                        JSONObject jsonObjecti = new JSONObject(p);

                        String msg = jsonObjecti.getString("msg");
                        // Only an exact 成功 msg closes the screen; any other msg shows a toast and
                        // leaves the form for another try.
                        if (msg.equals("成功")) {
                            finish();
                        } else {
                            ToastUtil.showToast("添加地址失败，请新添加地址");
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON or lacks msg is only printed; the button
                        // is still re-enabled below.
                        e.printStackTrace();
                    }
                    btn_ok.setClickable(true);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    ToastUtil.showToast("请求网络失败，请检测网络");

                    btn_ok.setClickable(true);
                }
            };
            HttpClient.postJson(NetWorkConstant.newAddress, json, httpResponseHandler);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font injection applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
