/*
 * Collects a region, detailed address, name and phone number, and submits them as a gift order
 * whose product ID comes from the stored shop level. The region comes from a city dialog whose
 * space-separated result fills `province`, `city` and `county`. `ljkt` checks the three text
 * fields and the phone number before posting. A "成功" reply opens `OtoAfterPayActivity` with the
 * returned order number, and any other reply shows a toast with the server message.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CityDialog;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.CommonUtil;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OpeningPackageActivity extends Activity {


    TextView tv_region;//地区
    EditText et_address;//详细地址
    EditText et_oto_name;//姓名
    EditText et_oto_iphone;//电话
    LinearLayout btn_main_back;
    ImageView iv_receive_immediately;
    /**
     * Set only by the region dialog callback. They stay null until a region has been picked and
     * are sent as-is in the order request.
     */
    String province;
    String city;
    String county;
    String shopLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_package);
        initView();
        initData();
    }

    private void initView() {
        tv_region = (TextView) findViewById(R.id.tv_region);
        et_address = (EditText) findViewById(R.id.et_oto_address);
        et_oto_name = (EditText) findViewById(R.id.et_oto_name);
        et_oto_iphone = (EditText) findViewById(R.id.et_oto_iphone);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        iv_receive_immediately = (ImageView) findViewById(R.id.iv_receive_immediately);
    }

    private void initData() {
        btn_main_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The region field stays clickable until tapped. It is turned off while the dialog is open
        // and turned back on once a region is chosen, which stops a second dialog from opening.
        tv_region.setClickable(true);
        tv_region.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                tv_region.setClickable(false);
                // Hides the soft keyboard so it does not cover the region dialog.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The screen width is passed to the dialog to size it.
                int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
                CityDialog.getInstance().setNicknameDialog(OpeningPackageActivity.this, new CityDialog.onInputNameEvent() {
                    @Override
                    public void onClick(String inputText) {
                        // The dialog result is split on single spaces. For example, "A B C" gives
                        // province "A", city "B" and county "C".
                        String[] splitRegion = inputText.split(" ");
                        tv_region.setText(inputText);
                        province = splitRegion[0];
                        city = splitRegion[1];
                        county = splitRegion[2];
                        tv_region.setClickable(true);
                    }
                }, deviceWidth);
            }});
        iv_receive_immediately.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ljkt();
                //一元立即开通
            }
        });

    }

    /**
     * Trims the three text fields, checks that none is empty and that the phone number passes
     * `CommonUtil.isMobile`, then posts the gift order. Each failed check shows its own toast, and
     * no request is sent.
     */
    private void ljkt() {
        String telPhone = et_oto_iphone.getText().toString().trim();
        String Name = et_oto_name.getText().toString().trim();
        String detailAdr = et_address.getText().toString().trim();
        if(!telPhone.isEmpty() && !Name.isEmpty()  && !detailAdr.isEmpty() ) {
            boolean mobile = CommonUtil.isMobile(telPhone);

            if(!mobile){
                ToastUtil.showToast("请输入正确的电话号码");


            } else{
                // Shop levels "01" to "06" map to product IDs "0080201" to "0080206" in order. For
                // example, level "03" gives "0080203". Any other level leaves `shopId` null.
                shopLevel = SharedPreferencesUtil.getString(OpeningPackageActivity.this,"ShopLevel");
                String shopId = null;
                if ("01".equals(shopLevel)) {
                    shopId = "0080201";
                } else if ("02".equals(shopLevel)) {
                    shopId = "0080202";
                } else if ("03".equals(shopLevel)) {
                    shopId = "0080203";
                } else if ("04".equals(shopLevel)) {
                    shopId = "0080204";
                } else if ("05".equals(shopLevel)) {
                    shopId = "0080205";
                } else if ("06".equals(shopLevel)) {
                    shopId = "0080206";
                }

                // The request carries the stored member code and token together with the entered
                // receiver details and the selected region.
                Map<String,String> maps = new HashMap<String,String>();
                maps.put("MemberCode", SharedPreferencesUtil.getString(OpeningPackageActivity.this, "MemberCode"));//当前会员编号
                maps.put("ComID", shopId);//根据店铺等级约定
                maps.put("ReceiveName", Name);//收货人
                maps.put("ProvinceName",province);//省份
                maps.put("CityName", city);//城市
                maps.put("CityProperName",  county);//区
                maps.put("Address",detailAdr);
                maps.put("Phone", telPhone);
                maps.put("Token", SharedPreferencesUtil.getString(OpeningPackageActivity.this, "token"));
                maps.put("LeaveWord","hahaha");
                maps.put("Remark","hhhh");
                maps.put("Mobile", "");
                String jsonStr  = new Gson().toJson(maps);
                HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreateGiftOrder",jsonStr , new HttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        super.onSuccess(statusCode, responseString);

                        // Unwraps the quoted, escaped reply the same way as the mall screens:
                        // backslashes are removed, then the outer characters are dropped.
                        String str = responseString.replace("\\", "");
                        String finalStr = str.substring(1,str.length() -1);
                       System.out.println("-----------------" + finalStr);
                        YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                        yanZhengMaResponse = JSON.parseObject(finalStr, YanZhengMaResponse.class);
                        // On "成功", `data` is treated as the order number and passed on with a
                        // freight value of "0.00" and an empty store type.
                        if(yanZhengMaResponse.getMsg().equals("成功")) {
                            Intent intent = new Intent();
                            intent.setClass(OpeningPackageActivity.this,OtoAfterPayActivity.class);
                            intent.putExtra("OrderNo", yanZhengMaResponse.getData());
                            intent.putExtra("yunfei","0.00");
                            intent.putExtra("StoreType","");
                            startActivity(intent);
                        } else{
                            // Shows only the text after the first full-width colon. For example,
                            // "X：Y" shows "Y", and a message with no colon is shown whole.
                            String[] msgParts = yanZhengMaResponse.getMsg().split("：");
                            ToastUtil.showToast(msgParts.length > 1 ? msgParts[1] : yanZhengMaResponse.getMsg());
                        }
                    }

                    // Unlike the mall screen's requests, a network failure here tells the user
                    // with a toast.
                    @Override
                    public void onFailure(Request request, IOException exception) {
                        super.onFailure(request, exception);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }
                });

            }


        } else{
            ToastUtil.showToast("请把信息填写完整");
        }
    }


}
