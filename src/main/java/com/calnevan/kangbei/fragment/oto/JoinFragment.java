/*
 * Collects a join application on one screen and hands it to a payment activity. After the layout
 * is inflated and views are bound, click and spinner listeners are wired, and the member-code
 * field is watched. One second after typing stops and the field has lost focus, getData posts the
 * code to a member lookup service and fills the name and ID-card fields from the reply. Spinner
 * picks are stored as labels in ShopType and PayType, and the address dialog stores three region
 * tokens that getCodes maps to names through the bundled pca.json asset. The next button validates
 * the inputs, turns the shop label into a two-digit code and starts a payment activity with the
 * values in a Bundle.
 */
package com.calnevan.kangbei.fragment.oto;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CityDialog;
import com.calnevan.kangbei.activity.oto.JoinPayA;
import com.calnevan.kangbei.activity.oto.JoinPayB;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.pca;
import com.calnevan.kangbei.utils.LoadingDialog;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.calnevan.kangbei.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class JoinFragment extends Fragment implements View.OnClickListener {
    Context mContext;
    @InjectView(R.id.rl_join_pay)
    RelativeLayout rl_join_pay;
    @InjectView(R.id.rl_join_address)
    RelativeLayout rl_join_address;
    @InjectView(R.id.rl_join_type)
    RelativeLayout rl_join_type;
    @InjectView(R.id.et_MemberCode)
    EditText et_MemberCode;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_IDCard)
    EditText et_IDCard;
    @InjectView(R.id.cb_box)
    CheckBox mCheckBox;
    @InjectView(R.id.sp_view)
    Spinner sp_view;
    @InjectView(R.id.sp_pay)
    Spinner sp_pay;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.et_two_sb)
    EditText et_two_sb;
    @InjectView(R.id.tv_address)
    TextView tv_address;
    /**
     * Holds the label picked in sp_view. onClick compares it with the known labels and overwrites
     * it with a two-digit code before launching payment, so after a launch it holds the code until
     * the spinner fires again.
     */
    String ShopType;
    /**
     * Holds the label picked in sp_pay; onClick sets it to the online-payment label before it
     * branches.
     */
    String PayType;
    protected LoadingDialog loadingDialog;
    /**
     * Latest member-code text, captured by the watcher, by initData or by onResume; delayRun
     * passes it to getData.
     */
    String input;
    /**
     * Bound to the looper of the thread that constructs the fragment; it schedules delayRun with
     * postDelayed.
     */
    private Handler handler = new Handler();
    /**
     * Kept so initData, which runs from both onCreateView and onResume, can remove the previous
     * watcher before adding a new one, leaving at most one on the field.
     */
    private TextWatcher memberCodeWatcher;
    private boolean isLoaded = false;
    /**
     * Region tokens from the address dialog result, together with ProvinceCode: its second and
     * third space-separated words; getCodes resolves them against pca.json.
     */
    String CityCode;
    String CountyCode;


    String ProvinceCode;
    /**
     * Debounced lookup: while the member-code field has focus, it reposts itself every 1000 ms,
     * and once focus has left it calls getData with the last captured input. Example: typing stops
     * at t=0, the run at t=1s sees focus and reposts, the user taps elsewhere at t=1.5s, so the
     * run at t=2s calls getData.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (et_MemberCode.isFocused()) {
                Logcat.i("isFocused 1" + et_MemberCode.isFocused());
                //输入框仍有焦点时，1000ms后再看，离开输入框后再查询
                handler.postDelayed(this, 1000);
            } else {
                Logcat.i("isFocused 2" + et_MemberCode.isFocused());
                getData(input);
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join, container, false);

        // Views must be bound before initView and initData, because both dereference the injected
        // fields.
        ButterKnife.inject(this, view);
        initView();
        initData();

        return view;
    }

    private void initData() {
        // The selected position indexes the shopType string array, so that array needs an entry
        // for every spinner position.
        sp_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] diff = getResources().getStringArray(R.array.shopType);

                Logcat.i("店铺登记 :" + diff[position]);

                ShopType = diff[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Same pattern as above, with the payType array indexed by the pay spinner's position.
        sp_pay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] diff = getResources().getStringArray(R.array.payType);

                Logcat.i("支付方式 :" + diff[position]);

                PayType = diff[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // initData runs again on each onResume; removing the old watcher stops each resume from
        // adding another one to the field.
        if (memberCodeWatcher != null) {
            et_MemberCode.removeTextChangedListener(memberCodeWatcher);
        }
        memberCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing any pending run restarts the 1000 ms wait on every edit, so only the
                // last edit in a burst schedules a lookup.
                if (delayRun != null) {
                    //每次editttext有变化的时候，
                    //则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }

                input = s.toString();
                //延迟1000ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 1000);
            }
        };
        et_MemberCode.addTextChangedListener(memberCodeWatcher);
        // When the field is not focused, as on first show, a lookup is scheduled for the text it
        // already holds, even if that text is empty.
        if (!et_MemberCode.isFocused()) {
            if (delayRun != null) {
                //移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }

            input = et_MemberCode.getText().toString();

            //延迟1000ms后执行该线程的run方法

            handler.postDelayed(delayRun, 1000);
        }
    }

    /**
     * Routes clicks from the three row containers, the checkbox and the next button to onClick,
     * and sets left, vertically centred gravity on the inputs and spinners in code.
     */
    private void initView() {
        rl_join_pay.setOnClickListener(this);
        rl_join_address.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        rl_join_type.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        et_name.setGravity(Gravity.LEFT  | Gravity.CENTER_VERTICAL);
        et_MemberCode.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        et_IDCard.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        et_two_sb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        sp_pay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        sp_view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds listeners and schedules a lookup each time the fragment resumes.
        initData();


        // Each getCodes call reads and parses pca.json again, so this log line parses the asset up
        // to three times.
        Logcat.i("城市编号 ：: " + getCodes(ProvinceCode) + " CityCode : " + getCodes(CityCode) + "   CountyCode :" + getCodes(CountyCode));

        // initData has already posted delayRun when the field is unfocused. This block removes
        // that post and posts again, so a single run stays pending with a fresh snapshot of the
        // text.
        if (!et_MemberCode.isFocused()) {
            if (delayRun != null) {
                //移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }

            input = et_MemberCode.getText().toString();

            //延迟1000ms后执行该线程的run方法

            handler.postDelayed(delayRun, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending or self-reposting delayRun from calling getData after the fragment is
        // destroyed.
        handler.removeCallbacks(delayRun);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the row opens the pay spinner's dropdown.
            case R.id.rl_join_pay:
                sp_pay.performClick();
                break;
            case R.id.rl_join_address:
                // Hides the keyboard before the dialog opens; any exception, such as one caused by
                // no view having focus, is ignored.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {

                }
                // The screen width in pixels is handed to the city dialog.
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();


                CityDialog.getInstance().setNicknameDialog(getActivity(), new CityDialog.onInputNameEvent() {
                    @Override
                    public void onClick(String provinceCode) {
                        // Shows the raw dialog result in tv_address, which the next button later
                        // compares with its prompt text.
                        tv_address.setText(provinceCode);
                        // The result is treated as three space-separated tokens; for "A B C",
                        // ProvinceCode becomes A, CityCode B and CountyCode C.
                        String[] array = provinceCode.split(" ");

                        ProvinceCode = array[0];
                        CityCode = array[1];
                        CountyCode = array[2];
                    }
                }, width);
                break;
            case R.id.rl_join_type:
                sp_view.performClick();


                break;
            // Next: validates the form in a fixed order and, if it passes, starts a payment
            // activity with the collected values.
            case R.id.tv_next:
                ToastUtil.showToast("Pay");
                String name = et_name.getText().toString();
                String IdCard = et_IDCard.getText().toString();
                String MerberCode = et_MemberCode.getText().toString();
                // addressId holds the displayed address text, and it is only compared with the
                // prompt.
                String addressId = tv_address.getText().toString();
                // The typed parent node is passed only in the JoinPayB branch.
                String parentNode = et_two_sb.getText().toString();

                //如果这个为空的话，默认是  ParentNode
                if ("".equals(parentNode)||parentNode==null){
                    parentNode = "";
                }

                // Member code, ID card and name must each be non-blank, or the same empty-info
                // toast is shown. After that come the shop-type placeholder, the ID-card format,
                // the address placeholder and the agreement checkbox, in that order.
                if (!StringUtils.isBlank(MerberCode)) {
                    if (!StringUtils.isBlank(IdCard)) {
                        if (!StringUtils.isBlank(name)) {
                            // Compares against the spinner's placeholder label, which stays
                            // selected until the user picks a real shop type.
                            if (ShopType.equals("请选择加盟门店类别")) {
                                ToastUtil.showToast("请选择加盟门店级别");
                            } else if (!Utils.matcherIdentityCard(IdCard)) {
                                ToastUtil.showToast("身份证号不正确");
                            } else if (addressId.equals("请选择加盟店地址")) {
                                ToastUtil.showToast("请选择加盟地址");
                            } else {
                                if (mCheckBox.isChecked()) {
                                    // Maps each shop label to its two-digit level code; for
                                    // example, 社区店 becomes 01. A label outside this list is passed
                                    // on unchanged.
                                    if (ShopType.equals("特约店")) {
                                        ShopType = "06";
                                    } else if (ShopType.equals("乳房店")) {
                                        ShopType = "02";
                                    } else if (ShopType.equals("产后店")) {
                                        ShopType = "03";
                                    } else if (ShopType.equals("社区店")) {
                                        ShopType = "01";
                                    } else if (ShopType.equals("生殖保障店A")) {
                                        ShopType = "04";
                                    } else if (ShopType.equals("生殖保障店B")) {
                                        ShopType = "05";
                                    }

                                    // Set to the online label here, so the comparison below takes
                                    // the JoinPayA branch.
                                    PayType = "线上支付";

                                    Intent intent = new Intent();
                                    if (PayType.equals("线上支付")) {
                                        // JoinPayA gets ParentNode as an empty string, while the
                                        // other branch passes the typed value. The region fields
                                        // carry names resolved by getCodes, not the raw tokens.
                                        intent.setClass(getActivity(), JoinPayA.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("JoinMember", MerberCode);
                                        bundle.putString("ShopLevelCode", ShopType);
                                        bundle.putString("ParentNode", "");
                                        bundle.putString("ProvinceCode", getCodes(ProvinceCode));
                                        bundle.putString("CityCode", getCodes(CityCode));
                                        bundle.putString("CountyCode", getCodes(CountyCode));
                                        bundle.putString("PaperNo", IdCard);
                                        bundle.putString("Name", name);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(getActivity(), JoinPayB.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("JoinMember", MerberCode);
                                        bundle.putString("ShopLevelCode", ShopType);
                                        bundle.putString("ParentNode", parentNode);
                                        bundle.putString("ProvinceCode", getCodes(ProvinceCode));
                                        bundle.putString("CityCode", getCodes(CityCode));
                                        bundle.putString("CountyCode", getCodes(CountyCode));
                                        bundle.putString("PaperNo", IdCard);
                                        bundle.putString("Name", name);
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    }

                                } else {
                                    ToastUtil.showToast("请勾选并同意加盟协议");
                                }
                            }
                        } else {
                            ToastUtil.showToast("加盟信息不能为空");
                        }
                    } else {
                        ToastUtil.showToast("加盟信息不能为空");
                    }
                } else {
                    ToastUtil.showToast("加盟信息不能为空");
                }
                break;
        }
    }

    /**
     * Builds a join-order request from the stored member code and token plus the arguments, posts
     * it as JSON, and on the success message starts JoinPayA or JoinPayB with the returned order
     * number. Inside the handler, PayType and ShopType refer to the parameters, which hide the
     * fields of the same names.
     */
    private void JoinNext(String name, String IdCard, String MerberCode,
                          String addressId, String ShopType, String PayType) {

        Logcat.i("NAME: " + name + " IDCARD: " + IdCard + " MerberCode : " + MerberCode + " addressID: " + addressId
                + " ShopType :" + ShopType + " PAYTYPE: " + PayType);

        String PayMember = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String token = SharedPreferencesUtil.getString(getActivity(), "token");

        Map<String, String> params = new HashMap();


        params.put("PayMember", PayMember);
        params.put("Token", token);
        params.put("JoinMember", MerberCode);
        params.put("ShopLevelCode", ShopType);//加盟店级别
        // ParentNode, the three region codes and Oper are fixed values here; only member, shop
        // level, name and ID card come from the arguments.
        params.put("ParentNode", "13000000000");
        params.put("Name", name);
        params.put("PaperNo", IdCard);
        params.put("ProvinceCode", "01");
        params.put("CityCode", "02");
        params.put("CountyCode", "03");
        params.put("Oper", "admin");


        // Gson serialises the string map as a flat JSON object with the same keys.
        Gson gson = new Gson();
        String json = gson.toJson(params);


        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/InsertJoinOrder", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String result) {
                super.onSuccess(statusCode, headers, result);
                // The reply arrives as a quoted string with escaped quotes. Removing every
                // backslash and then the first and last characters yields the object text, e.g.
                // "{\"a\":1}" becomes {"a":1}. Backslashes inside values are removed as well.
                String substring = result.replace("\\", "");
                String substring1 = substring.substring(1, substring.length() - 1);
                Logcat.i("接口地址：" + "https://203.0.113.10:8082/OrderCenterSvr.svc/InsertJoinOrder" +
                        "返回码：" + statusCode + "返回参数：" + substring1);
                dismissProgressDialog();

                JSONObject obj = null;
                try {
                    obj = new JSONObject(substring1);

                    // Only a msg exactly equal to the success text leads anywhere; any other msg
                    // does nothing, and a reply without msg or data ends in the caught
                    // JSONException.
                    if (obj.getString("msg").equals("成功")) {
                        Intent intent = new Intent();
                        if (PayType.equals("线上支付")) {

                            intent.setClass(getActivity(), JoinPayA.class);
                            intent.putExtra("JoinOrderNo", obj.getString("data"));
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), JoinPayB.class);
                            intent.putExtra("JoinOrderNo", obj.getString("data"));
                            startActivity(intent);

                        }
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }


        });
    }


    /**
     * Looks up the typed member code. It shows the loading dialog, then posts the logged-in member
     * and token from SharedPreferences together with the typed code. On reply it hides the dialog
     * and fills the name and ID-card fields.
     */
    public void getData(String MemberCodes) {
        initProgressDialog();
        String MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String token = SharedPreferencesUtil.getString(getActivity(), "token");

        Map<String, String> params = new HashMap();

        params.put("Member", MemberCode);
        params.put("Token", token);
        params.put("MemberCodes", MemberCodes);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        //请求获取接口  查询会员编号
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/Member", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String result) {
                super.onSuccess(statusCode, headers, result);
                // Same unwrapping as in JoinNext: strip backslashes, then drop the outer quote
                // characters.
                String substring = result.replace("\\", "");
                String substring1 = substring.substring(1, substring.length() - 1);
                Logcat.i("接口地址：" + "https://203.0.113.10:8082/MemberCenterSvr.svc/Member" +
                        "返回码：" + statusCode + "返回参数：" + substring1);
                dismissProgressDialog();

                JSONObject obj = null;
                try {
                    obj = new JSONObject(substring1);


                    if (obj.getString("msg").equals("成功")) {
                        String data = obj.getString("data");
                        // data is split at its first '+': the text before it becomes the name and
                        // the text after it the ID card, so AB+123 gives AB and 123.
                        String substring2 = data.substring(0, data.indexOf("+"));

                        String IdCard = data.substring(data.indexOf("+") + 1, data.length());

                        et_name.setText(substring2);
                        et_IDCard.setText(IdCard);

                    } else if (obj.getString("msg").trim().equals("该会员不存在！".trim())) {
                        ToastUtil.showToast("会员不存在");
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Creates the dialog if none exists, then shows a new instance unless the activity is
     * finishing or a dialog is already showing. A created but hidden dialog is replaced, not
     * reshown. Outside touches can cancel it.
     */
    public void initProgressDialog() {
        //加载初始化
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
            loadingDialog.setText("加载中...");
        }

        if (!getActivity().isFinishing()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
                loadingDialog.setText("加载中 ...");
                loadingDialog.show();
            }
        }
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Reads a whole asset file as text, joining lines with no separator, so line breaks are
     * dropped. On an I/O error it logs and returns whatever was read so far, and the reader is
     * closed in every case.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Last parsed region list; each getCodes call replaces it.
     */
    List<pca> been = null;

    /**
     * Returns the display name for a region code, or an empty string for a blank or unknown code.
     * It re-reads pca.json on every call, then searches each province, that province's cities and
     * each city's areas in turn, and returns the name of the first match.
     */
    public String getCodes(String CityCode) {

        if (StringUtils.isBlank(CityCode)) {
            return "";
        } else {
            String jsons = getJson("pca.json", getActivity());
            Logcat.i("getJson ：" + jsons);
            been = JSON.parseArray(jsons, pca.class);

            for (int i = 0; i < been.size(); i++) {
                // Because a province is checked before its own cities and areas, the earliest
                // match in this depth-first order wins when codes repeat across levels.
                if (CityCode.equals(been.get(i).getProvinceCode())) {
                    return been.get(i).getProvinceName();
                }
                for (int j = 0; j < been.get(i).getList().size(); j++) {
                    if (CityCode.equals(been.get(i).getList().get(j).getCityCode())) {
                        return been.get(i).getList().get(j).getCityName();
                    }

                    for (int k = 0; k < been.get(i).getList().get(j).getMList().size(); k++) {
                        if (CityCode.equals(been.get(i).getList().get(j).getMList().get(k).getAreaCode())) {
                            return been.get(i).getList().get(j).getMList().get(k).getAreaName();
                        }
                    }
                }
            }
            return "";
        }
    }
}
