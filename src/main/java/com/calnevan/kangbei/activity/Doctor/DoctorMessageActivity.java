/*
 * Shows a doctor's consultation screen with a list of counsel orders, the doctor's avatar and a
 * popup that offers a waiting patient question for acceptance. On creation it builds the views,
 * loads the avatar and the first page of orders, then registers a value listener on `ref`. Each
 * change there asks the server whether the doctor has an order in progress, and only when none
 * exists does it fetch a missed question. A found question is shown in the dialog held in
 * `dialog`, and tapping its layout posts an acceptance whose success stores the member code in
 * `DoctorRespBean.doctorRespBean` and calls `connectRongYun`. Each success handler unwraps the
 * reply the same way: it strips backslashes and the outer quotes, then parses the JSON.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.activity.mine.ConsultSetingActivity;
import com.calnevan.kangbei.adapter.DoctorAdapter;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DoctorItemBean;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header layouts and icons and as the item listener for the
 * order list; setOnClick wires both.
 */
public class DoctorMessageActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout mLayout, mLayout1, mLayout2, mLayout3;
    private ImageView iv_Img, iv_Orders, iv_setting, iv_exit;
    private ListView mListView;

    private DoctorAdapter mAdapter;
    /**
     * Rebuilt on each successful GetData reply; it backs the adapter only when that reply held at
     * least one order.
     */
    private List<DoctorItemBean> list;

    /**
     * Read from the launching intent in initData and only forwarded by onItemClick; every server
     * request reads its member code and token from SharedPreferences instead.
     */
    private String Token, MemberCode;
    private String url;
    /**
     * The single order popup: isService dismisses a showing one before replacing it, and onDestroy
     * dismisses it so no window stays attached to a finished activity.
     */
    private Dialog dialog;

    private String GenderCode;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private ValueEventListener listener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctormessage);

        // initUI must run first because initData loads the avatar into iv_Img.
        initUI();
        initData();

        // Called before `ref` is read below.
        initWildDog();
        GlobalFunction.printTextByTag(ref + "");
        ref.addValueEventListener(listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                GlobalFunction.printTextByTag("asdasd");
                // Each change under ref re-runs the in-progress order check, which may end in the
                // question popup.
                checkExistsForm();
            }

            @Override
            public void onCancelled(SyncError syncError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, later changes would still call checkExistsForm and could try to show a
        // dialog for a destroyed activity.
        ref.removeEventListener(listener);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Queries in-progress ("Conduct") counsel orders of class "03"; only an empty result leads on
     * to GetMemberMessage, so a doctor with an order under way is not offered a new question.
     */
    private void checkExistsForm() {
        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        map.put("OrderClassCode", "03");
        map.put("OrderStatus", "Conduct");
        // Only emptiness is tested, so a page of two is enough to tell none from some.
        map.put("PageSize", "2");
        map.put("PageNo", "1");
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/GetCounselOrder", GlobalFunction.convertToJson(map), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.handleSuccessMessage(statusCode, headers, responseBody);
                try {
                    // The body arrives as a quoted string with escaped quotes, e.g.
                    // "{\"status\":\"1\"}" with outer quotes; removing backslashes and then the
                    // first and last character leaves {"status":"1"}.
                    String json = responseBody.replace("\\", "");
                    json = json.substring(1, json.length() - 1);
                    JSONObject obj = new JSONObject(json);
                    // Status "1" means the query worked; data is then re-read as a JSON array
                    // string, and any other status shows the server's msg.
                    if (obj.getString("status").equals("1")) {
                        Response response = JSON.parseObject(json, Response.class);
                        String data = response.getData();
                        JSONArray jsonArray = new JSONArray(data);
                        if(jsonArray.length() == 0){
                            GetMemberMessage();
                        }
                    } else
                        GlobalFunction.ToastAlert(DoctorMessageActivity.this, obj.getString("msg"));
                } catch (Exception e) {
                    // Parse failures, such as a body shorter than two characters or a data field
                    // that is not an array, end here as a toast.
                    GlobalFunction.ToastAlert(DoctorMessageActivity.this, e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
            }
        });
    }

    private void initData() {
        //拿到你的token,membercode
        Intent intent = getIntent();
        Token = intent.getStringExtra("tokens");
        MemberCode = intent.getStringExtra("membercode");
        // The avatar URL comes from preferences; the placeholder is shown while the image loads,
        // and the circle transform crops it round.
        url = SharedPreferencesUtil.getString(this, "iv_head_icon");
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.h_portrait)
                .transform(new CircleTransform(this))
                .into(iv_Img);
        // Loads the order list once the header is set up.
        GetData();
    }

    private void initUI() {
        iv_Img = (ImageView) findViewById(R.id.iv_titlie);
        iv_Orders = (ImageView) findViewById(R.id.iv_Orders);
        mListView = (ListView) findViewById(R.id.lv_doctor);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);

        mLayout1 = (LinearLayout) findViewById(R.id.layout_header);
        mLayout2 = (LinearLayout) findViewById(R.id.layout_header2);
        mLayout3 = (LinearLayout) findViewById(R.id.layout_header3);

        mLayout = (LinearLayout) findViewById(R.id.ll_right);//返回键

        setOnClick();
    }

    private void setOnClick() {
        mListView.setOnItemClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout1.setOnClickListener(this);
        mLayout.setOnClickListener(this);
        iv_Img.setOnClickListener(this);
        iv_Orders.setOnClickListener(this);
    }

    /**
     * Fetches the first page of up to ten counsel orders of class "03", with an empty OrderStatus,
     * and shows them in the list.
     */
    private void GetData() {
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        Map map = new HashMap();
        map.put("MemberCode", MemberCode);
        map.put("Token", token);
        map.put("OrderClassCode", "03");
        map.put("OrderStatus", "");
        map.put("PageSize", "10");
        map.put("PageNo", "1");

        String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/GetCounselOrder", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String raw = responseBody.replace("\\", "");
                String json = raw.substring(1, raw.length() - 1);
                Logcat.i("接口地址：https://203.0.113.10:8082/OrderCenterSvr.svc/GetCounselOrder" + "返回码："
                        + statusCode);
                try {
                    JSONObject object = new JSONObject(json);
                    // Success is judged by the msg text "成功" here, not by status as in
                    // checkExistsForm and acceptOrders.
                    if (object.optString("msg").equals("成功")) {
                        // A new list is made on every success, but the adapter is replaced only
                        // for a non-empty array, so an empty reply leaves the previously shown
                        // rows in place.
                        list = new ArrayList<>();
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                            DoctorItemBean Bean = new DoctorItemBean();
                            JSONObject json_data = array.getJSONObject(i);
                            String money = json_data.optString("Sum");
                            String imgurl = json_data.optString("Imagurl");
                            String date = json_data.optString("OrderDate");
                            String code = json_data.optString("MemberCode");
                            String name = json_data.optString("Name");
                            Bean.setTime(date);
                            // The row's display name goes into the MemberCode property and the
                            // member code into MemberCodeS.
                            Bean.setMemberCode(name);
                            Bean.setMemberCodeS(code);
                            Bean.setImageuri(imgurl);
                            Bean.setMoney(money);
                            list.add(Bean);
                            }
                            mAdapter = new DoctorAdapter(list, getApplicationContext());
                            mListView.setAdapter(mAdapter);
                        }

                    } else {
                        ToastUtil.showToast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalFunction.ToastAlert(DoctorMessageActivity.this, e.getMessage());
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
        // Dispatches on view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.ll_right://返回
                finish();
                break;
            // Opens the consultation screen without the Token and MemberCode extras that
            // onItemClick passes.
            case R.id.layout_header://图文问诊
                Intent in = new Intent(this, ImageTextConsultActivity.class);
                startActivity(in);
                break;
            case R.id.iv_titlie://头像
                Intent intent = new Intent(this, DocteriInfo.class);
                startActivity(intent);
                break;
            // This header and layout_header3 only show a "coming soon" toast.
            case R.id.layout_header2:
                ToastUtil.showToast("即将开放");
                break;
            case R.id.layout_header3:
                ToastUtil.showToast("即将开放");
                break;
            case R.id.iv_setting:
                Intent intent_setting = new Intent(this, ConsultSetingActivity.class);
                intent_setting.putExtra("", "");
                startActivity(intent_setting);
                break;
            case R.id.iv_exit:
                finish();
                break;
            // The refresh icon asks for a missed question directly, without the in-progress check
            // and without reloading the order list.
            case R.id.iv_Orders://刷新
                ToastUtil.showToast("请稍后");
                GetMemberMessage();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is not used, so every row opens the same screen with the intent's
        // Token and MemberCode.
        Intent intent = new Intent(this, ImageTextConsultActivity.class);
        intent.putExtra("Token", Token);
        intent.putExtra("MemberCode", MemberCode);
        startActivity(intent);
    }

    //获取用户数据
    private void GetMemberMessage() {
        // Asks the server for a question waiting for a doctor; the request body carries only
        // MemberCode.
        String MemberCodes = SharedPreferencesUtil.getString(this, "MemberCode");
        String tokens = SharedPreferencesUtil.getString(this, "token");
        Map map = new HashMap();
        map.put("MemberCode", MemberCodes);

        String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/getMissedQuestion", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String raw = responseBody.replace("\\", "");
                String json = raw.substring(1, raw.length() - 1);
                Logcat.i("接口地址：https://203.0.113.10:8082/DoctorCenter.svc/getMissedQuestion" + "返回码："
                        + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Each data field is read with getString, so a missing key throws and the
                    // reply is only logged in the catch block, with no popup.
                    if (jsonObject.getString("msg").equals("成功")) {//有新的用户
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        final String MemberCode = jsonObject1.getString("MemberCode");
                        final String QuesId = jsonObject1.getString("QuesId");
                        final String Question = jsonObject1.getString("Question");
                        String DoctorID = jsonObject1.getString("DoctorID");
                        final String Gender = jsonObject1.getString("Gender");
                        final String Age = jsonObject1.getString("Age");
                        Logcat.i("-----------------------/" + QuesId);
                        // isService creates and shows a Dialog, so the call is posted to the UI
                        // thread.
                        DoctorMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isService(Age, Gender, MemberCode, QuesId, Question);
                            }
                        });
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    GlobalFunction.printTextByTag(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * 判断有没有服务
     */
    private void isService(String Age, String Gender, final String MemberCode, final String QuesId, String Question) {
        // Vibrates when the "Vibrator" preference is non-blank, then builds the popup; gender "1"
        // becomes 男, "2" becomes 女, and any other value leaves the label empty.
        Logcat.i("--------------isService---------/" + QuesId);
        //判断启动没
        if (!StringUtils.isBlank(SharedPreferencesUtil.getString(this, "Vibrator"))) {
            setVibrator();
        }
        String sex = "";
        if (Gender.equals("1")) {
            sex = "男";
        } else if (Gender.equals("2")) {
            sex = "女";
        }

        // Only one popup is ever open; a newer question replaces an unanswered older one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_window);
        //控制dialog的大小
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width and height change, both to wrap
        // content.
        mParams.copyFrom(dialog.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside closes the popup without accepting, and no request is sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //接单弹窗相关设置
        TextView tv_order_price = (TextView) dialog.findViewById(R.id.tv_order_price);
        TextView tv_tell = (TextView) dialog.findViewById(R.id.tv_tell);
        TextView tv_sex = (TextView) dialog.findViewById(R.id.tv_sex);
        TextView tv_Age = (TextView) dialog.findViewById(R.id.tv_Age);
        TextView tv_problem = (TextView) dialog.findViewById(R.id.tv_problem);

        tv_sex.setText(sex);
        tv_Age.setText(Age);
        // MemberCode must have at least 11 characters or substring throws; for "12345678901" this
        // shows "123 **** 8901".
        tv_tell.setText(MemberCode.substring(0, 3) + " **** " + MemberCode.substring(7, 11));
        tv_problem.setText(Question);
        // The fixed text matches the OrderPrice "12" that acceptOrders sends.
        tv_order_price.setText("12元的订单");

        // The final local pins this popup instance, so the click dismisses the popup it belongs to
        // even if `dialog` is later replaced.
        final Dialog orderDialog = dialog;
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logcat.i("-------------------------                acceptOrders(MemberCode, QuesId);\n" +
                        "------");
                acceptOrders(MemberCode, QuesId);
                orderDialog.dismiss();
            }
        });
        GlobalFunction.printTextByTag("service");
    }

    //接单
    private void acceptOrders(final String MemberCode, String QuesId) {
        // Posts the acceptance with a fixed price "12", form code "kstw" and payment type "01";
        // the doctor id is read from the "doctouId" preference.
        HashMap map = new HashMap();
        map.put("MemberCode", MemberCode);
        map.put("QuesId", QuesId);
        map.put("DoctorID", SharedPreferencesUtil.getString(this, "doctouId"));
        map.put("OrderPrice", "12");
        map.put("OrderFormCode", "kstw");
        map.put("PaymentTypeCode", "01");

        Logcat.i("=========" + QuesId);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/DoctorOrders", GlobalFunction.convertToJson(map), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = responseBody.replace("\\", "");
                json = json.substring(1, json.length() - 1);
                Logcat.i("返回码：" + statusCode);
                try {
                    JSONObject object = new JSONObject(json);
                    // On status "1" the accepted member is recorded before the connection call, so
                    // code reading doctorRespBean sees this order.
                    if (object.getString("status").equals("1")) {
                        DoctorRespBean bean = new DoctorRespBean() ;
                        bean.MemberCode = MemberCode;
                        // A static slot shared across the app, overwritten by each accepted order.
                        DoctorRespBean.doctorRespBean = bean;
                        connectRongYun(MemberCode);
                        ToastUtil.showToast("接单成功");
                    } else {
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    GlobalFunction.printTextByTag(e.getMessage());
                    e.printStackTrace();
                    // The request may have reached the server even though the reply could not be
                    // parsed, so the toast asks the user to refresh instead of reporting failure.
                    ToastUtil.showToast("接单状态未知，请刷新确认");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }
    /**
     * 手机震动
     */
    public void setVibrator() {//new long[]{时间间隔，震动时间，...},重复开始的下标
        // The pattern alternates wait and vibrate times in milliseconds; the last argument is the
        // index to repeat from.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 1 ms, vibrates for 1000 ms, and -1 means the pattern plays once without repeating.
        vibrator.vibrate(new long[]{1, 1000}, -1);
    }
}
