/*
 * Builds the account ("mine") tab and routes its menu taps to other screens. On each start it
 * looks up the views and checks the stored token. With no token it clicks `main_but1` in the host
 * activity. Otherwise it posts three asynchronous JSON requests: purse balance, unread-message
 * flag and member profile. It then attaches one click listener to every menu item. The profile
 * callback writes values such as `PruseCode`, `Discount` and `isdoctor` to SharedPreferences and
 * sets the `isdoctor`, `url` and `getInfoResponseBean` fields, which `onClick` later reads to
 * decide whether consult and staff entries open a screen.
 */
package com.calnevan.kangbei.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.activity.Doctor.DoctorMessageActivity;
import com.calnevan.kangbei.activity.mine.AccountActivity;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.activity.mine.AssociationActivity;
import com.calnevan.kangbei.activity.mine.CollectActivity;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.IntegralmineActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.ServiceActivity;
import com.calnevan.kangbei.activity.mine.SettingActivity;
import com.calnevan.kangbei.activity.mine.StaffActivity;
import com.calnevan.kangbei.activity.mine.UserOpinionActivity;
import com.calnevan.kangbei.activity.mine.notice.ActivityMsg;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.PurseBalanceBane;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acts as its own click listener for every menu view and as the touch listener of the root view.
 * The touch handler consumes all touches that reach the root.
 */
public class MineFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set only by a successful profile response. It stays false until then, so tapping consult
     * shows the "not a consultant" toast until the profile has loaded.
     */
    boolean isdoctor = false;
    /**
     * Avatar URL taken from the profile response and handed to `DoctorMessageActivity` as the
     * "url" extra.
     */
    String url;
    public final static int REQUEST_CODE = 111;
    private LinearLayout ll_score,ll_collect,ll_consult,ll_shopService,ll_staff;
    private View root;
    private TextView rl_shopOrder;
    private LinearLayout rl_addressAdministration, rl_collect, rl_customerService,ll_money,ll_ev,ll_service;
    private TextView tv_account;
    private ImageView  shezhi, msg;
    private ImageView iv_code;
    private TextView tv_main_username;
    private ImageView iv_head_icon;

    private TextView tv_frag_main_balance;
    private LinearLayout ll_balance, ll_useropinion;
    private TextView tv_receivable,  tv_received,  tv_waitingdelivery,  tv_successfu;

    /**
     * Host activity captured in `onActivityCreated`, before any request is sent. Glide uses it
     * inside the profile callback.
     */
    private Activity context;

    /**
     * Last profile whose raw status was "1". It stays null before that, and the staff entry checks
     * for null before reading it.
     */
    private GetInfoResponseBean getInfoResponseBean;

    /**
     * Maps a shop level code to the class code stored as `OTOclass`. A level missing from the map
     * stores null.
     */
    private Map<String, String> classcodes;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for `attachToRoot` leaves attaching to the fragment manager. The view is
        // kept in `root` because `initView` looks every child up through it.
        root = inflater.inflate(R.layout.fragment_mine, container, false);//关联布局文件
        // `onTouch` returns true, so touches landing on empty parts of this layout are consumed
        // rather than reaching views behind the fragment.
        root.setOnTouchListener(this);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context must be set before `initData`, because its callbacks pass it to Glide.
        context = getActivity();
        // `onStart` also runs `initView` and `initData`. On first display both hooks run, so each
        // request goes out twice. Each later return to the fragment refreshes balance, message
        // flag and profile again.
        initView();
        initData();

    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
        initData();
    }

    /**
     * Only binds fields to views from `root`. It must run before `initData`, since
     * `setOnClickListener` and the response callbacks write to these fields.
     */
    private void initView() {
        ll_balance = root.findViewById(R.id.ll_main_balance);
        rl_addressAdministration = root.findViewById(R.id.address_administration);
        rl_shopOrder = root.findViewById(R.id.shop_order);
        rl_collect = root.findViewById(R.id.collect);
        rl_customerService = root.findViewById(R.id.customer_service);
        ll_money=root.findViewById(R.id.ll_money);
        ll_ev=root.findViewById(R.id.ll_ev);
        ll_service = root.findViewById(R.id.ll_service);
        tv_account = root.findViewById(R.id.tv_account);
        iv_code = root.findViewById(R.id.iv_code);
        tv_main_username = root.findViewById(R.id.tv_main_username);
        iv_head_icon = root.findViewById(R.id.iv_head_icon);
        tv_frag_main_balance = root.findViewById(R.id.tv_frag_main_balance);


        ll_useropinion = root.findViewById(R.id.useropinion);
        tv_receivable = root.findViewById(R.id.receivable);
        //待收货
        tv_received = root.findViewById(R.id.received);
        tv_waitingdelivery = root.findViewById(R.id.waitingdelivery);
        //交易成功
        tv_successfu = root.findViewById(R.id.successfu);

        //积分，健康关注，健康咨询，店铺服务，员工入口
        ll_score = root.findViewById(R.id.ll_score);
        ll_collect = root.findViewById(R.id.ll_collect);
        ll_consult = root.findViewById(R.id.ll_consult);
        ll_shopService = root.findViewById(R.id.ll_shopService);
        ll_staff = root.findViewById(R.id.ll_staff);

        shezhi = root.findViewById(R.id.shezhi);
        msg = root.findViewById(R.id.msg);
        // The name stays hidden until a successful profile response fills it and makes it visible.
        tv_main_username.setVisibility(View.GONE);
    }

    /**
     * Posts `MemberCode` and `Token` as JSON. When prefs lack them the values are null. The
     * response only switches the message icon.
     */
    private void getNewMessage() {
        String token = SharedPreferencesUtil.getString(getActivity(), "token", null);
        String memberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode", null);
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetMessage", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The body arrives as a quoted, escaped JSON string. Removing every backslash and
                // the first and last character turns `"{\"Status\":\"1\"}"` into `{"Status":"1"}`
                // before parsing.
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Logcat.i("获取新消息返回码:" + statusCode + "返回参数:" + response);
                try {
                    YanZhengMaResponse maResponse = JSON.parseObject(response, YanZhengMaResponse.class);
                    // Only status "1" changes the icon. A data value of "false" shows the plain
                    // news icon, and any other value shows the highlighted one. A parse failure or
                    // null field is swallowed, leaving the icon as it was.
                    if (maResponse.getStatus().equals("1")) {
                        if (maResponse.getData().equals("false")) {
                            msg.setImageResource(R.drawable.my_news);
                        } else {
                            msg.setImageResource(R.drawable.home_search_msg_s);
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                Logcat.i("获取新消息失败" + request);

            }
        });
    }

    private void initData() {
        // The map is refilled before the requests start, because the profile callback reads it to
        // derive `OTOclass`.
        classcodes = new HashMap<>();
        classcodes.put("01", "00901");
        classcodes.put("02", "00902");
        classcodes.put("03", "00903");
        classcodes.put("04", "00904");
        classcodes.put("05", "00905");
        classcodes.put("06", "00906");
        // A missing token reads as "" here, the same as an empty one. Either way the host's
        // `main_but1` is clicked and no listeners are attached, so the menu items stay inert.
        if ("".equals(SharedPreferencesUtil.getString(getActivity(), "token", ""))) {
            getActivity().findViewById(R.id.main_but1).performClick();
        } else {
            // The three calls are asynchronous and their responses may arrive in any order. Click
            // listeners are attached immediately, not after the profile loads.
            getBalance();
            getNewMessage();
            getUserInfo();
            setOnClickListener();
        }

    }

    /**
     * Reads `PruseCode` saved by an earlier profile response. On the very first load the purse
     * code may still be absent when this request is built.
     */
    private void getBalance() {
        String purseCode = SharedPreferencesUtil.getString(getActivity(), "PruseCode");
        String memberCode=SharedPreferencesUtil.getString(getActivity(),"MemberCode");
        String token=SharedPreferencesUtil.getString(getActivity(),"token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(purseCode);
        // The balance is always requested for currency code "02".
        balanceBean.setCurrencyCode("02");
        String json = new Gson().toJson(balanceBean);
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);

                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Logcat.i("地址:https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance返回码:" + statusCode + "返回参数:" + response);
                try {
                    PurseBalanceBane bean = new PurseBalanceBane();
                    bean = JSON.parseObject(response, PurseBalanceBane.class);

                   // The cast drops any fraction, so a balance of 12.9 is shown as "12". If the
                   // data is missing or parsing fails, the exception is printed and the previous
                   // text stays.
                   int  balance =(int) bean.getData().getBalance();
                    tv_frag_main_balance.setText(balance + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }



    private GetBaseInfoBean getBaseInfoBean;

    /**
     * Fetches the member profile, updates the header (name, avatar) and caches profile values in
     * SharedPreferences for other screens. An invalid session is answered by clearing all prefs
     * and opening login.
     */
    private void getUserInfo() {
        // Declared final but only read before the callback is built. The callback reads prefs
        // through `getActivity()` instead.
        final String token = SharedPreferencesUtil.getString(getActivity(), "token", null);
        String mCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode", null);
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(mCode);
        getBaseInfoBean.setToken(token);
        String json = new Gson().toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);

                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                // The fragment may be detached by the time the response arrives. Returning here
                // avoids touching prefs or views with a null activity.
                if (getActivity() == null) {
                    return;
                }
                System.out.println("e----------" + response);
                Log.e("member--------------", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String value = object.optString("status");
                    // Validated at two levels. First the raw "status" is read with `org.json`,
                    // then the fastjson bean must show status "1" and msg "成功". Failing either
                    // check logs the user out.
                    if (value.equals("1")) {
                        getInfoResponseBean = new GetInfoResponseBean();
                        getInfoResponseBean = JSON.parseObject(response, GetInfoResponseBean.class);
                        if (getInfoResponseBean.getStatus().equals("1") && getInfoResponseBean.getMsg().equals("成功")) {
                            tv_main_username.setVisibility(View.VISIBLE);
                            url = getInfoResponseBean.getData().getImageURl();
                            isdoctor = getInfoResponseBean.getData().isIsDoctor();
                            // Discount is stored as its string form, e.g. 0.95 becomes "0.95".
                            double discount = getInfoResponseBean.getData().getDiscount();
                            String shopLevelCode = getInfoResponseBean.getData().getShopLevelCode();
                            SharedPreferencesUtil.putString(getActivity(), "Discount", discount + "");
                            // Shop level "03" stores `OTOclass` "00903". The level itself is saved
                            // separately as `ShopLevel`.
                            SharedPreferencesUtil.putString(getActivity(), "OTOclass", classcodes.get(shopLevelCode));
                            SharedPreferencesUtil.putString(getActivity(), "ShopLevel", shopLevelCode + "");
                            // Only an exactly empty nickname falls back to the member code.
                            if ("".equals(getInfoResponseBean.getData().getNickName())) {
                                tv_main_username.setText(getInfoResponseBean.getData().getMemberCode());
                            } else {
                                tv_main_username.setText(getInfoResponseBean.getData().getNickName());
                            }

                            // Loads the avatar cropped into a circle, showing the default portrait
                            // until it arrives or if the URL fails.
                            Glide.with(context).load(getInfoResponseBean.getData().getImageURl()).placeholder(R.drawable.h_portrait).transform(new CircleTransform(context)).into(iv_head_icon);
                            System.out.println("e----------" + getInfoResponseBean.getData().getPruseCode());
                            SharedPreferencesUtil.putString(getActivity(), "PruseCode", getInfoResponseBean.getData().getPruseCode());
                            SharedPreferencesUtil.putString(getActivity(), "Phone", getInfoResponseBean.getData().getPhone());
                            SharedPreferencesUtil.putString(getActivity(), "iv_head_icon", getInfoResponseBean.getData().getImageURl());
                            // Stored as the strings "true" or "false" rather than a boolean. The
                            // doctor id is written only when present, so a stale `doctouId` from
                            // earlier stays if the new one is null.
                            if (getInfoResponseBean.getData().isIsDoctor()) {
                                SharedPreferencesUtil.putString(getActivity(), "isdoctor", "true");
                                if (getInfoResponseBean.getData().getDoctorID() != null) {
                                    SharedPreferencesUtil.putString(getActivity(), "doctouId", getInfoResponseBean.getData().getDoctorID().toString());
                                }
                            } else {
                                SharedPreferencesUtil.putString(getActivity(), "isdoctor", "false");
                            }
                        } else {
                            ToastUtil.showToast("请重新登录");
                            //清除所有数据
                            SharedPreferencesUtil.clearAll(getActivity());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().findViewById(R.id.main_but1).performClick();
                        }

                    } else {
                        ToastUtil.showToast("请重新登录");
                        //清除所有数据
                        SharedPreferencesUtil.clearAll(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().findViewById(R.id.main_but1).performClick();
                    }
                } catch (Exception e) {

                    ToastUtil.showToast("请重新登录");
                    SharedPreferencesUtil.clearAll(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().findViewById(R.id.main_but1).performClick();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }

    /**
     * Reached only when a token is stored. Every entry shares this fragment as its listener, and
     * `onClick` tells them apart by view id.
     */
    private void setOnClickListener() {
        ll_balance.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_ev.setOnClickListener(this);
        rl_customerService.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_shopOrder.setOnClickListener(this);
        rl_addressAdministration.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        msg.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        ll_useropinion.setOnClickListener(this);
        tv_receivable.setOnClickListener(this);
        tv_received.setOnClickListener(this);
        tv_waitingdelivery.setOnClickListener(this);
        tv_successfu.setOnClickListener(this);
        ll_service.setOnClickListener(this);

        ll_score.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_consult.setOnClickListener(this);
        ll_shopService.setOnClickListener(this);
        ll_staff.setOnClickListener(this);
    }

    /**
     * Several cases reuse the shared intent created at the top, while others build their own. Each
     * tap starts at most one activity or shows one toast.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_collect:
                intent.setClass(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;
            case R.id.shezhi:
                Intent intent6 = new Intent();
                intent6.setClass(getActivity(), SettingActivity.class);
                startActivity(intent6);
                break;
            case R.id.msg:
                Intent msgintent = new Intent();
                msgintent.setClass(getActivity(), ActivityMsg.class);
                startActivity(msgintent);
                break;
            case R.id.tv_account:
                Intent accountintent = new Intent();
                accountintent.setClass(getActivity(), AccountActivity.class);
                startActivity(accountintent);
                break;
            // `ShopOrder` receives a tab index. The general order entry sends 0, and the four
            // status shortcuts send 1 to 4 in the order of these cases.
            case R.id.receivable:
                intent.setClass(getActivity(), ShopOrder.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.received://待收货
                intent.setClass(getActivity(), ShopOrder.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.waitingdelivery:
                intent.setClass(getActivity(), ShopOrder.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.successfu://交易成功
                intent.setClass(getActivity(), ShopOrder.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.shop_order:
                Intent orderintent = new Intent();
                orderintent.setClass(getActivity(), ShopOrder.class);
                orderintent.putExtra("index", 0);
                startActivity(orderintent);
                break;
            // The balance area opens the integral screen with the title extra "消费券".
            case R.id.ll_main_balance:
                Intent balanceintent3 = new Intent();
                balanceintent3.putExtra("title", "消费券");
                balanceintent3.setClass(getActivity(), IntegralmineActivity.class);
                startActivity(balanceintent3);
                break;
            // These entries (`ll_ev`, `ll_score`, `ll_shopService`) only show a "not yet open"
            // toast.
            case R.id.ll_ev:
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_money:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ConsumerActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_score:
                ToastUtil.showToast("暂未开放");
                break;
            // Re-checks login with `isBlank`, so a whitespace-only member code or token also shows
            // "please log in first".
            case R.id.collect:
                String memberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode", "");
                String token = SharedPreferencesUtil.getString(getActivity(), "token", "");
                if (StringUtils.isBlank(memberCode) || StringUtils.isBlank(token)) {
                    ToastUtil.showToast("请先登录");
                } else {
                    intent.setClass(getActivity(), AssociationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.customer_service:
                Intent intent8 = new Intent();
                intent8.setClass(getActivity(), CustomerServiceActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_consult:
                // Depends on the `isdoctor` field filled by this fragment's latest profile
                // response, not on the stored "isdoctor" pref. It passes member code, token and
                // avatar URL to the doctor screen.
                if (isdoctor) {
                    Intent intentdoc = new Intent(getActivity(), DoctorMessageActivity.class);
                    intentdoc.putExtra("membercode", SharedPreferencesUtil.getString(getActivity(), "MemberCode"));
                    intentdoc.putExtra("tokens", SharedPreferencesUtil.getString(getActivity(), "token"));
                    intentdoc.putExtra("url", url);
                    startActivity(intentdoc);
                } else {
                    ToastUtil.showToast("你还不是咨询师");
                }
                break;
            case R.id.ll_service:
                intent.setClass(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.address_administration:
                Intent intent7 = new Intent();
                intent7.setClass(getActivity(), AddressActivty.class);
                // Passes an empty `WwwType` extra to the address screen.
                intent7.putExtra("WwwType", "");
                startActivity(intent7);
                break;
            case R.id.useropinion:
                intent.setClass(getActivity(), UserOpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shopService:
                ToastUtil.showToast("暂未开放");
                break;
            case R.id.ll_staff:
                // Before any profile has loaded, the tap is ignored without feedback.
                if (getInfoResponseBean == null || getInfoResponseBean.getData() == null) {
                    break;
                }
                String levCode = getInfoResponseBean.getData().getEmployeeLevelCode();
                // An employee level of "00" gets a toast. Any other level opens the staff screen
                // with the avatar URL as the "icon" extra.
                if (levCode.equals("00")) {
                    //不是员工
                    ToastUtil.showToast("您不是员工");
                } else {
                    intent.setClass(getActivity(), StaffActivity.class);//您是员工
                    intent.putExtra("icon", getInfoResponseBean.getData().getImageURl());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
