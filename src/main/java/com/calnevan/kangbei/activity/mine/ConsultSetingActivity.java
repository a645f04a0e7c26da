/*
 * Lets a doctor load and change the fee for one consultation service, and turn a vibration
 * preference on or off. On start it injects the views, posts the stored doctor id to a service and
 * shows the returned fee in awA. The fee lives in amounts, which awA's change listener also
 * updates, and the OK button posts amounts back to an update service. The vibration checkbox
 * mirrors a stored key, and two other service checkboxes are kept unchecked.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.AmountView;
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

public class ConsultSetingActivity extends Activity {
    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;
    @InjectView(R.id.cb_a)
    CheckBox cb_a;
    @InjectView(R.id.cb_b)
    CheckBox cb_b;
    @InjectView(R.id.cb_c)
    CheckBox cb_c;
    @InjectView(R.id.cb_lang)
    CheckBox cbLang;
    @InjectView(R.id.cb_shock)
    CheckBox cbShock;
    @InjectView(R.id.btn_ok)
    Button btnOk;
    @InjectView(R.id.aw_a)
    AmountView awA;
    @InjectView(R.id.aw_b)
    AmountView awB;
    @InjectView(R.id.aw_c)
    AmountView awC;
    /**
     * Fee currently chosen, as a whole number. It is filled from the server reply in initData and
     * from awA's change listener, and setPrice reads it when OK is pressed.
     */
    private int amounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultseting);
        // initView must run first because it injects the views that initData and the listeners
        // use. Listeners are attached last, so setting the checkbox state in initView does not
        // fire the vibration listener.
        initView();
        initData();
        initOnClickListener();

    }

    private void initData() {
        awA.setGoods_storage(200);
        Map<String, String> map = new HashMap<String, String>();
        String doctoyId = SharedPreferencesUtil.getString(this, "doctouId");
        map.put("DoctorID",doctoyId);
        final String json = (new Gson()).toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/TextPicService", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers h, String t) {
                super.onSuccess(statusCode, h, t);
                // the body arrives as a quoted string with escaped quotes
                String reverry = t.replace("\\", "");
                // Removing every backslash and then the first and last character turns a reply
                // like "{\"a\":1}" (quotes included) into {"a":1}. A reply shorter than two
                // characters makes substring throw.
                String body = reverry.substring(1, reverry.length() - 1);
                Logcat.i("提交的参数：接口地址：TextPicServiceTextPicService返回码：" + statusCode + "返回参数：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    String msg = object.getString("msg");
                    // The fee is read only on an exact match with the server's success text; any
                    // other msg is shown as a toast.
                    if (msg.equals("成功")) {
                        String data = object.getJSONObject("data").getString("TextPicService");
                        // Everything from the first dot is dropped, so "120.50" becomes "120" and
                        // then the int 120. What remains must be plain integer text for
                        // Integer.valueOf.
                        if (data.contains(".")) {
                            data = data.substring(0, data.indexOf("."));
                        }
                        amounts = Integer.valueOf(data);
                        Logcat.i("amounts : " + amounts + "Price ： " + data);
                        // amounts was set on the line above, so pressing OK without touching awA
                        // resends the fee that was loaded.
                        awA.setAmount(amounts);
                    } else {
                        ToastUtil.showToast(object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private void initView() {
        ButterKnife.inject(this);
        mainTitle.setText("设置");
        String flag = SharedPreferencesUtil.getString(this, "Vibrator");
        // Any non-blank stored value counts as enabled. The listener below writes "Vibrator" when
        // the box is checked and removes the key when it is unchecked.
        if (StringUtils.isBlank(flag)) {
            cbShock.setChecked(false);
        } else {
            cbShock.setChecked(true);
        }
    }

    private void initOnClickListener() {
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This option is not selectable yet: a click shows a notice, unchecks the box at once and
        // makes awB unclickable.
        cb_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("近期即将开放");
                cb_b.setChecked(false);
                awB.setClickable(false);

                awB.setGoods_storage(1);
            }
        });
        // Same handling as cb_b, applied to cb_c and awC.
        cb_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("近期即将开放");
                cb_c.setChecked(false);
                awC.setClickable(false);
                awC.setGoods_storage(1);
            }
        });
        cb_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee is sent only when cb_a is checked; otherwise a toast asks the user to
                // set a price.
                if (cb_a.isChecked()) {
                    setPrice();
                } else {
                    ToastUtil.showToast("请设置咨询价格");
                }
            }
        });
        cbShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box vibrates once as feedback and saves the key. Unchecking removes
                // it, so initView finds it blank next time.
                if (cbShock.isChecked()) {
                    setVibrator();
                    SharedPreferencesUtil.putString(ConsultSetingActivity.this, "Vibrator", "Vibrator");
                } else {
                    SharedPreferencesUtil.clearString(ConsultSetingActivity.this, "Vibrator");
                }
            }
        });

        awA.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                Logcat.i("awA ----------:" + amount);
                // Keeps amounts in step with the last value awA reports, which is what setPrice
                // sends.
                amounts = amount;
            }
        });
    }


    /**
     * Posts MemberCode, Token, DoctorID and amounts as decimal text (120 becomes "120"). The reply
     * is unwrapped as in initData. The activity closes only when msg is the success text and data
     * equals the expected confirmation; otherwise msg is shown.
     */
    private void setPrice() {
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        String doctoyId = SharedPreferencesUtil.getString(this, "doctouId");
        Map<String, String> map = new HashMap<String, String>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        map.put("TextPicService", amounts + "");
        map.put("DoctorID",doctoyId);
        final String json = (new Gson()).toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/UpdateTextPicService", json, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers h, String t) {
                super.onSuccess(statusCode, h, t);
                String reverry = t.replace("\\", "");
                String body = reverry.substring(1, reverry.length() - 1);
                Logcat.i("提交的参数：" + json +"接口地址：https://203.0.113.10:8082/DoctorCenter.svc/UpdateTextPicService返回码：" + statusCode + "返回参数：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    String msg = object.getString("msg");
                    if (msg.equals("成功") && object.getString("data").equals("修改图文服务费成功!")) {
                        ToastUtil.showToast("修改图文服务费成功");
                        finish();
                    }else {
                        // anything other than the expected confirmation is reported
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    public void setVibrator() {
        Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // With pattern {1, 1000} the device waits 1 ms, then vibrates for 1000 ms. Repeat index -1
        // plays the pattern once.
        myVibrator.vibrate(new long[]{1, 1000}, -1);
    }

    public void setMediaPlayer() {
        MediaPlayer alert = null;
        if (alert == null) {
            alert = new MediaPlayer();
        }
        try {
            alert.setDataSource("http://audio.example/aa.mp3");
            alert.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
