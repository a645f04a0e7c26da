/*
 * Runs a signup form. The user enters a member code, name and ID number, picks a store type from a
 * spinner and a province, city and county from CityDialog, ticks an agreement box, and taps next
 * to open DistributionPay with the collected values. On resume, a Handler posts delayRun, which,
 * if the member-code field is not focused, sends that code with the stored member code and token
 * and fills the name and ID fields from the reply. The region codes chosen in the dialog are kept
 * in fields and turned into names by getCodes, which searches the pca.json asset read through
 * getJson.
 */
package com.calnevan.kangbei.fragment.oto;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.calnevan.kangbei.activity.oto.DistributionPay;
import com.calnevan.kangbei.activity.oto.JoinPayA;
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
 * Acts as the click listener for the address row, the type row, the checkbox and the next button;
 * onClick has no case for the checkbox, so tapping it only toggles its own state.
 */
public class DistributorFragment extends Fragment implements View.OnClickListener{
    Context mContext;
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
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.et_two_sb)
    EditText et_two_sb;
    @InjectView(R.id.tv_address)
    TextView tv_address;

    protected LoadingDialog loadingDialog;
    String input;
    /**
     * ShopType holds the label selected in the spinner until a tap on next that passes every check
     * replaces it with its two-digit code.
     */
    String PayType,ShopType;
    /**
     * Hold the three space-separated codes from the last CityDialog choice; they are null until a
     * choice is made, and getCodes turns null into an empty string.
     */
    String ProvinceCode; // 省
    String CityCode ; // 市
    String CountyCode; // 县
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join2,container,false);
        // Must come before initView, since the view fields stay null until the injector assigns
        // them.
        ButterKnife.inject(this,view);
        initView();
        return view;
    }
    private void initData() {
        sp_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posation, long l) {
                // The selected position indexes R.array.shopType, so the spinner's entries must be
                // in the same order as that array; for example, position 2 stores the array's
                // third label in ShopType.
                String [] type = getResources().getStringArray(R.array.shopType);
                Logcat.i("店铺登记 :"+type[posation]);
                ShopType = type[posation];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    private void initView() {
        rl_join_address.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        rl_join_type.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        et_name.setGravity(Gravity.CENTER | Gravity.LEFT);
        et_MemberCode.setGravity(Gravity.CENTER | Gravity.LEFT);
        et_IDCard.setGravity(Gravity.CENTER | Gravity.LEFT);
        sp_view.setGravity(Gravity.CENTER | Gravity.LEFT);
        et_two_sb.setGravity(Gravity.CENTER | Gravity.LEFT);
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        initData();
        // 遍历出编号 显示城市
        Logcat.i("城市编号 ：: "+getCodes(ProvinceCode) +" CityCode : "+getCodes(CityCode) +"   CountyCode :"+getCodes(CountyCode));
        // Captures the member code as it stands now, so the later lookup sends this value even if
        // the text changes before delayRun fires.
        if (!et_MemberCode.isFocused()) {
            if (delayRun !=null){
                // 移除上次发出的延迟任务
                handler.removeCallbacks(delayRun);
            }
            input = et_MemberCode.getText().toString();
            handler.postDelayed(delayRun, 1000);//延迟1秒执行
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayRun so it cannot read the fields or start a request after the
        // fragment is destroyed.
        handler.removeCallbacks(delayRun);
    }

    /**
     * Holds the list last parsed by getCodes; each call replaces it.
     */
    List<pca> been = null;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_next:
                ToastUtil.showToast("Pay");
                String et_NAME = et_name.getText().toString();
                String et_IDCARD = et_IDCard.getText().toString();
                String et_MERBERCODE = et_MemberCode.getText().toString();
                String addressId = tv_address.getText().toString();
                String ParentNode = et_two_sb.getText().toString();
                if ("".equals(ParentNode)|| ParentNode ==null){
                    ParentNode="";
                }
                // The checks run in a fixed order and stop at the first failure with a toast: a
                // blank member code, ID or name, then the spinner still on its prompt label, then
                // Utils.matcherIdentityCard rejecting the ID, then the address still showing its
                // prompt text, then the agreement box left unticked.
                if (StringUtils.isBlank(et_MERBERCODE) || StringUtils.isBlank(et_IDCARD) || StringUtils.isBlank(et_NAME)){
                    ToastUtil.showToast("加盟信息不能为空");
                }else {
                    if (ShopType.equals("请选择加盟门店类别")){
                        ToastUtil.showToast("请选择加盟门店级别");
                    }else {
                        if (!Utils.matcherIdentityCard(et_IDCARD)){
                            ToastUtil.showToast("身份证号不正确");
                        }else {
                            if (addressId.equals("请选择加盟店地址")){
                                ToastUtil.showToast("请选择加盟地址");
                            }  else {
                                if (mCheckBox.isChecked()) {
                                    ToastUtil.showToast("程序员加班中。。。");
                                    if (mCheckBox.isChecked()){
                                        // Maps the selected label to its code, for example 社区店 to
                                        // 01 and 特约店 to 06, and sends any other label unchanged.
                                        // Because ShopType now holds the code, a second tap after
                                        // returning matches no label and resends the code.
                                        if (ShopType.equals("特约店")){
                                            ShopType="06";
                                        }else if(ShopType.equals("乳房店")){
                                            ShopType="02";
                                        }else if (ShopType.equals("产后店")){
                                            ShopType="03";
                                        }else if (ShopType.equals("社区店")){
                                            ShopType="01";
                                        }else if (ShopType.equals("生殖保障店A")){
                                            ShopType="04";
                                        }else if (ShopType.equals("生殖保障店B")){
                                            ShopType="05";
                                        }
                                    }
                                    Intent mIntent = new Intent(getActivity(), DistributionPay.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("JoinMember", et_MERBERCODE);
                                    mBundle.putString("ShopLevelCode", ShopType);
                                    mBundle.putString("ParentNode",ParentNode);
                                    // These three entries carry the region names that getCodes
                                    // resolves from the stored codes, not the codes themselves,
                                    // and they are empty when no region was chosen.
                                    mBundle.putString("ProvinceCode",getCodes(ProvinceCode));
                                    mBundle.putString("CityCode",getCodes(CityCode));
                                    mBundle.putString("CountyCode",getCodes(CountyCode));

                                    mBundle.putString("PaperNo", et_IDCARD);
                                    mBundle.putString("Name", et_NAME);
                                    mIntent.putExtras(mBundle);
                                    startActivity(mIntent);
                                }else {
                                    ToastUtil.showToast("请勾选并同意加盟协议");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.rl_join_type:
                // Makes the whole row open the spinner's dropdown.
                sp_view.performClick();
                break;
            case R.id.rl_join_address:
                // Hides the soft keyboard before the dialog opens; any exception, such as when no
                // view has focus, is ignored so the dialog still shows.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e){
                }
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                CityDialog.getInstance().setNicknameDialog(getActivity(), new CityDialog.onInputNameEvent(){
                    @Override
                    public void onClick(String s) {
                        // Shows the callback string as it is, then splits it on single spaces into
                        // the province, city and county codes; for example, a b c sets
                        // ProvinceCode to a, CityCode to b and CountyCode to c.
                        tv_address.setText(s);
                        String [] strings = s.split(" ");
                        ProvinceCode = strings[0];
                        CityCode = strings[1];
                        CountyCode = strings[2];
                    }
                },width);
                Logcat.i("城市   : "+ProvinceCode +" CityCode : "+CityCode +"   CountyCode :"+CountyCode);
                Logcat.i("城市编号 ：: "+getCodes(ProvinceCode) +" CityCode : "+getCodes(CityCode) +"   CountyCode :"+getCodes(CountyCode));

                break;
        }
    }
    // 下一步
    private void JoinNext(String NAME, String IDCARD, String MERBERCODE, String addressId, String SHOPTYPE) {
        Logcat.i("NAME: "+NAME +" IDCARD: "+IDCARD +" MerberCode : "+MERBERCODE+" addressID: "+addressId+" ShopType :"+SHOPTYPE+" PAYTYPE: ");

        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), JoinPayA.class);
        startActivity(mIntent);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; delayRun is posted and
     * removed through this handler.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Skips the request while the user is still in the member-code field.
            if (et_MemberCode.isFocused()){
                Logcat.i("isFocused 1"+et_MemberCode.isFocused());
            }else {
                Logcat.i("isFocused 2"+et_MemberCode.isFocused());
                getData(input);
            }
        }
    };
    /**
     * Shows the loading dialog, then posts a JSON body built with Gson: Member and Token are read
     * from shared preferences, and MemberCodes is set to codes.
     */
    public void getData(String codes) {
        initProgressDialog();
        String MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String Token = SharedPreferencesUtil.getString(getActivity(), "token");
        Map<String, String> params = new HashMap<>();
        params.put("Member", MemberCode);
        params.put("Token", Token);
        params.put("MemberCodes", codes);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        String url = "https://203.0.113.10:8082/MemberCenterSvr.svc/Member";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Unwraps the reply before parsing by removing every backslash and dropping the
                // first and last characters. A body sent as a quoted string with backslash-escaped
                // inner quotes therefore becomes the bare JSON object text.
                String replace = responseString.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                Logcat.i("接口地址：" + url + "返回码：" + statusCode + "返回参数：" + substring);
                dismissProgressDialog();
                try {
                    JSONObject retultJSON = new JSONObject(substring);
                    // When msg is 成功, data is split at its first plus sign into name and ID
                    // number; for example, A+123 puts A in the name field and 123 in the ID field.
                    // The member-missing message only shows a toast, and a JSONException is
                    // printed and otherwise ignored.
                    if (retultJSON.getString("msg").equals("成功")) {
                        String data = retultJSON.getString("data");
                        String name = data.substring(0, data.indexOf("+"));
                        String idCard = data.substring(data.indexOf("+") + 1, data.length());
                        et_name.setText(name);
                        et_IDCard.setText(idCard);
                    }else if (retultJSON.getString("msg").trim().equals("该会员不存在！".trim())) {
                        ToastUtil.showToast("会员不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Creates the dialog on first use. If the activity is not finishing and no dialog is showing,
     * a new one is built and shown. Whichever dialog is current is then made cancelable by a touch
     * outside it.
     */
    public void initProgressDialog() {
        // Progress
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
            loadingDialog.setText("加载中...");
        }
        if (!getActivity().isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
                loadingDialog.setText("加载中 ...");
                loadingDialog.show();
            }
        }
        loadingDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Dismisses only a dialog that exists and is showing, so a second call does nothing.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();

            }
        }

    }

    /**
     * Reads an asset file line by line and joins the lines with no separator, which suits JSON. On
     * IOException it prints the stack trace and returns whatever was read so far, possibly an
     * empty string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            try {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                // Closing in finally releases the asset stream even when a read fails.
                bf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Resolves a code to its place name by searching pca.json depth first: each province's code,
     * then its cities, then each city's counties, returning the first name whose code equals Code.
     * Blank input or no match returns an empty string. The asset is read and parsed again on every
     * call.
     */
    public String getCodes(String Code){
        if (StringUtils.isBlank(Code)){
            return "";
        }
        String json = getJson("pca.json", getActivity());
        Logcat.i("getJson ："+json);
        been = JSON.parseArray(json, pca.class);
        for (int i = 0; i < been.size(); i++) {
            // 判断 编号 是否为省ID
            if (Code.equals(been.get(i).getProvinceCode())){
                return  been.get(i).getProvinceName();
            }
            for (int j = 0; j < been.get(i).getList().size(); j++) {
                // 判断 编号 是否为市ID
                if (Code.equals(  been.get(i).getList().get(j).getCityCode())){
                    return   been.get(i).getList().get(j).getCityName();
                }
                for (int k = 0; k < been.get(i).getList().get(j).getMList().size(); k++) {
                    // 判断 编号 是否为县ID
                    if ( Code.equals(  been.get(i).getList().get(j).getMList().get(k).getAreaCode())){
                        return  been.get(i).getList().get(j).getMList().get(k).getAreaName();
                    }
                }
            }
        }
        return "";
    }
}
