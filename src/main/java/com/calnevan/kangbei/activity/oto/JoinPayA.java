/*
 * Shows the price of the chosen shop level and the user's wallet balance, then places a join order
 * paid from that balance once a pay password is entered. onCreate binds the views, copies the
 * starting intent's extras into fields, starts an asynchronous balance request and wires the click
 * handlers. Tapping next opens a password dialog. Its input is MD5-hashed and posted as JSON with
 * the stored member code and token. The server's msg text decides which toast is shown, and a
 * success opens OTOShopCenter and closes this screen.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SercurityDialog;
import com.calnevan.kangbei.activity.mine.wallet.CurrencyCz;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.Md5Util;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinPayA extends Activity {

    /**
     * Created anew on every tap of tv_next. Its completion listener is what calls JoinOrder.
     */
    private SercurityDialog dialog;

    @InjectView(R.id.tv_next)
    TextView tv_next;

    @InjectView(R.id.tv_balance)
    TextView tv_balance;

    @InjectView(R.id.tv_total)
    TextView tv_total;

    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;

    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;

    private String addressID;//收货住址
    private String Name;//姓名
    private String idCard;// 身份证
    private String JoinMember;//推荐会员
    private String shopType;//商城类型
    /**
     * The three location codes come from the extras and are read by JoinOrder straight from these
     * fields, not through its parameters.
     */
    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_paya);
        // Must run before initData, which writes to tv_total, and before initView, which sets
        // listeners on the bound views.
        ButterKnife.inject(this);
        initData();
        // Only starts the request. tv_balance is filled later, when the response arrives.
        getBalance();
        initView();
    }

    private void initData() {
        // The starting intent must carry extras, and ShopLevelCode must be non-null, because
        // equals is called on it below.
        Bundle bundle = getIntent().getExtras();
        Name = bundle.getString("Name");
        idCard = bundle.getString("PaperNo");
        JoinMember = bundle.getString("JoinMember");
        shopType = bundle.getString("ShopLevelCode");

        ProvinceCode = bundle.getString("ProvinceCode");
        CityCode = bundle.getString("CityCode");
        CountyCode = bundle.getString("CountyCode");


        Logcat.i("---------------------   Name :" + Name + "ID : " + idCard + "JoinMember : " + JoinMember + " shopType " + shopType + "addressID + :" + ProvinceCode + "----------"+CityCode+"--------"+CountyCode
        );
        // Maps the level code to a fixed price. For example, "03" shows ￥30000.00, and "01" and
        // "02" both show ￥20000.00. Any other code leaves tv_total at its layout text.
        if (shopType.equals("01")) {
            tv_total.setText("￥20000.00");

        } else if (shopType.equals("02")) {
            tv_total.setText("￥20000.00");

        } else if (shopType.equals("03")) {
            tv_total.setText("￥30000.00");

        } else if (shopType.equals("04")) {
            tv_total.setText("￥35000.00");

        } else if (shopType.equals("05")) {
            tv_total.setText("￥50000.00");

        } else if (shopType.equals("06")) {
            tv_total.setText("￥100000.00");

        }
    }

    private void initView() {

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPayA.this.finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SercurityDialog(JoinPayA.this, "");

                dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                    @Override
                    public void inputComplete(String pwd) {
                        // Only the MD5 hash of the entered password is passed on, and it becomes
                        // PayPassword in the request.
                        JoinOrder(Name, idCard, JoinMember, addressID, shopType, Md5Util.MD5(pwd));
                    }
                });
                // Keeps the password dialog from closing when the user touches outside it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the top-up screen. The balance shown here is fetched only in onCreate, so
                // it is not requested again on return.
                startActivity(new Intent(JoinPayA.this, CurrencyCz.class));
            }
        });


    }

    private void JoinOrder(String NAME, String IDCARD, String MerberCode, String addressID, String ShopType, String PWD) {
        Logcat.i("NAME: " + NAME + " IDCARD: " + IDCARD + " MerberCode : " + MerberCode + " addressID: " + addressID + " ShopType :" + ShopType);

        // The paying member and token come from SharedPreferences, while JoinMember comes from the
        // extras through MerberCode.
        String PayMember = SharedPreferencesUtil.getString(JoinPayA.this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(JoinPayA.this, "token");
        Map<String, String> m = new HashMap<String, String>();
        m.put("PayMember", PayMember);
        m.put("Token", Token);
        m.put("JoinMember", MerberCode);

        m.put("ShopLevelCode", ShopType);
        m.put("Name", NAME);
        m.put("PaperNo", IDCARD);
        m.put("PayPassword", PWD);

        m.put("ProvinceCode", ProvinceCode);
        m.put("CityCode", CityCode);
        m.put("CountyCode", CountyCode);

        // Oper is always "Sys" and ParentNode is always an empty string for this request.
        m.put("Oper", "Sys");
        m.put("ParentNode", "");
        Gson gson = new Gson();
        String json = gson.toJson(m);
        String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/InsertJoinOrder";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The body arrives as a quoted JSON string with escaped quotes. For example,
                // "{\"msg\":\"x\"}" becomes "{"msg":"x"}" after removing backslashes, and then
                // {"msg":"x"} after dropping the first and last characters. A body shorter than
                // two characters makes substring throw.
                String msg = responseString.replace("\\", "");
                String substring = msg.substring(1, msg.length() - 1);

                Logcat.i("提交的参数：" + "接口地址：" + url + "返回码：" + statusCode + "返回参数：" + substring);


                try {
                    // A body that is not a JSON object, or one without a msg key, throws
                    // JSONException and ends in the failure toast.
                    JSONObject json = new JSONObject(substring);

                    //成功
                    if (json.getString("msg").equals("成功")) {
                        ToastUtil.showToast("加盟成功");
                        try {
                            // Blocks the callback's thread for one second before switching
                            // screens.
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        startActivity(new Intent(JoinPayA.this, OTOShopCenter.class));
                        // Removes this payment screen so that Back from the shop center does not
                        // return to it.
                        finish();

                    } else if (json.getString("msg").equals("订单创建脚本调用失败：支付密码错误")) {
                        ToastUtil.showToast("支付密码错误");
                    } else if (json.getString("msg").equals("订单创建脚本调用失败：特约店进货款余额不足")) {
                        ToastUtil.showToast("进货款不足");
                    } else if (json.getString("msg").equals("订单创建脚本调用失败：加盟级别必须比与原来级别高")) {
                        ToastUtil.showToast("您已经加盟选择其他级别店铺");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("加盟失败");
                }


            }
        });

    }

    private void getBalance() {

        // The preference key is spelled "PruseCode" and must match the key used where the value is
        // saved.
        String PurseCode = SharedPreferencesUtil.getString(JoinPayA.this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(JoinPayA.this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(JoinPayA.this, "token");
        String url = "https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance";
        BalanceBean bean = new BalanceBean();
        bean.setToken(Token);
        bean.setMemberCode(MemberCode);
        bean.setPurseCode(PurseCode);
        // The currency code is fixed at "05" for this balance lookup.
        bean.setCurrencyCode("05");

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String msg = responseString.replace("\\", "");
                String substring = msg.substring(1, msg.length() - 1);
                System.out.println("获取我的钱包余额" + substring);


                try {
                    // Any exception, including a missing data object, is caught, and tv_balance
                    // then keeps its layout text.
                    final GetPurseBalanceBean getPurseBalanceBean1 = JSON.parseObject(substring, GetPurseBalanceBean.class);
                    // Prefixing "" turns the balance into a String for setText, whatever numeric
                    // type getBalance returns.
                    tv_balance.setText("" + getPurseBalanceBean1.getData().getBalance());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                // Only delegates to the parent handler, so the user sees no message here when the
                // balance request fails.
                super.onFailure(request, throwable);
            }
        });


    }


}
