/*
 * Shows a ticket-buying screen: a WebView with a background image, a buy button that opens an
 * order form in a popup, and a link to the FAQ screen. initData fetches the activity info list in
 * the background when the screen opens, and CreateTaketOrder refuses to run until that list holds
 * at least two entries. Submitting the form picks a price tier, posts an order, and on success
 * opens KBOrderPayActivity with the returned order number and the tier's price. Both network
 * replies arrive as a quoted, backslash-escaped JSON string and are unwrapped the same way before
 * parsing. If the info fetch fails, or its status isn't "1", the screen closes.
 */
package com.calnevan.kangbei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.KBOrderPayActivity;
import com.calnevan.kangbei.base.BaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.ActiviityBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTaketActivity extends BaseActivity {
    @InjectView(R.id.ll_goback)
    LinearLayout llGoback;
    @InjectView(R.id.im_img)
    WebView imImg;
    @InjectView(R.id.buy_tv)
    TextView buyTv;
    @InjectView(R.id.iv_ffa)
    ImageView ivFfa;
    @InjectView(R.id.click_ffa)
    TextView clickFfa;
    @InjectView(R.id.faq_rl)
    RelativeLayout faqRl;
    @InjectView(R.id.web_rl)
    RelativeLayout webRl;
    /**
     * Holds the most recently created popup; the form's outside area dismisses whichever popup
     * this field points to when tapped.
     */
    private PopupWindow window;
    private GoogleApiClient client;
    private boolean isFaq = false;
    /**
     * Starts empty and is replaced by getTaketMessage; index 0 supplies the price for the 200
     * tier, index 1 the price for the 600 tier, and index 0 also supplies the store type.
     */
    private List<ActiviityBean> activiityBeen = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_buytaket;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initBg();
    }

    /**
     * Builds a new PopupWindow on each call, so tapping buy twice creates two separate popups.
     */
    private void showPopwindoe(int layout) {
        View inflate = initWindow(layout);
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击弹出框外部时弹出框消失
        window.setFocusable(true);
        // A popup needs a non-null background before an outside touch can dismiss it, so this
        // drawable is set before setOutsideTouchable.
        ColorDrawable backgroundDrawable = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(backgroundDrawable);
        window.setOutsideTouchable(true);
        // Resizing for the soft keyboard keeps the lower form fields visible while the user types.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //在窗口底部显示popupwindow
        window.showAtLocation(
                (View) findViewById(R.id.buy_tv), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Inflates the order form, preselects the 600 tier, and wires the submit button to
     * CreateTaketOrder.
     */
    private View initWindow(final int layout) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = mInflater.inflate(layout, null);
        final EditText edName = (EditText) inflate.findViewById(R.id.ed_name);
        final EditText edPhone = (EditText) inflate.findViewById(R.id.ed_phone);
        final EditText edPrv = (EditText) inflate.findViewById(R.id.ed_prv);
        final EditText edPrs = (EditText) inflate.findViewById(R.id.ed_prs);
        final EditText edCount = (EditText) inflate.findViewById(R.id.ed_count);
        LinearLayout llcontent = (LinearLayout) inflate.findViewById(R.id.buy_taket_ll);
        TextView tvBuy = (TextView) inflate.findViewById(R.id.dialog_buy);
        RelativeLayout llout = (RelativeLayout) inflate.findViewById(R.id.out_rl);
        final RadioButton buy200 = (RadioButton) inflate.findViewById(R.id.buy_200);
        final RadioButton buy600 = (RadioButton) inflate.findViewById(R.id.buy_600);
        buy200.setChecked(false);
        buy600.setChecked(true);
        // With its own listener, the form area consumes taps, so only out_rl's listener dismisses
        // the popup.
        llcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("content", "content");
            }
        });
        llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields must be non-empty; any blank one shows a toast and sends
                // nothing.
                if (TextUtils.isEmpty(edName.getText().toString()) | TextUtils.isEmpty(edPhone.getText().toString())
                        | TextUtils.isEmpty(edPrv.getText().toString()) | TextUtils.isEmpty(edPrs.getText().toString())
                        | TextUtils.isEmpty(edCount.getText().toString())) {
                    ToastUtil.showToast("信息不能为空");
                } else {


                    // The checked radio button picks the ComID and the price string; if neither is
                    // checked, nothing is sent. The arguments feed CreateTaketOrder in order, so
                    // ed_prs becomes CityName and the count text becomes LeaveWord.
                    if (buy200.isChecked()) {
                        CreateTaketOrder("", "10558", edName.getText().toString(), edPrv.getText().toString(), edPrs.getText().toString(), edPhone.getText().toString(), edCount.getText().toString(),"200");
                    }else if (buy600.isChecked()){
                        CreateTaketOrder("", "10557", edName.getText().toString(), edPrv.getText().toString(), edPrs.getText().toString(), edPhone.getText().toString(), edCount.getText().toString(),"600");
                    }
                }
            }
        });


        return inflate;
    }

    /**
     * Measures a view that may not be laid out yet. A missing LayoutParams is treated as
     * match-parent width and wrap-content height. Width comes from getChildMeasureSpec over an
     * empty parent spec. Height is exact when positive and otherwise UNSPECIFIED, so the view
     * reports its natural height. For example, a layout height of 120 measures to exactly 120.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 获取指定View的宽度
     *
     * @param view
     * @return view的宽度
     */
    public static int getViewWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    /**
     * 获取指定View的高度
     *
     * @param view
     * @return view的高度
     */
    public static int getViewHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    private void initBg() {

        // Shows a bundled asset image in a WebView. Wide viewport plus overview mode scale the
        // image to fit the screen width.
        imImg.loadUrl("file:///android_asset/bmks_bg_img.png");
        imImg.getSettings().setJavaScriptEnabled(true);
        imImg.getSettings().setLightTouchEnabled(false);
        imImg.getSettings().setUseWideViewPort(true);
        imImg.getSettings().setLoadWithOverviewMode(true);
        // Loading each clicked link in the same view and returning true keeps navigation inside
        // this WebView instead of handing it to another app.
        imImg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });

    }

    @Override
    public void initData() {
        getTaketMessage();
    }

    /**
     * Fetches the activity info list that CreateTaketOrder depends on; a failed request or a
     * status other than "1" shows a toast and closes the screen.
     */
    private void getTaketMessage() {
        Map<String, Object> map = new HashMap<>();
        HttpClient.get("https://203.0.113.10:8082/MemberCenterSvr.svc/GetHuoDongMessage?", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String data) {
                // Strips every backslash, then drops the first and last characters. For example,
                // the raw reply "{\"status\":\"1\"}" becomes {"status":"1"}. A reply shorter than
                // two characters would make substring throw.
                String result = data.replace("\\", "");
                String decoded = result.substring(1, result.length() - 1);
                Response response = JSON.parseObject(decoded, Response.class);
                String status = response.getStatus();
                String data1 = response.getData();
                System.out.println("生成活动订单" + decoded);
                if (status.equals("1")) {
                    activiityBeen = JSON.parseArray(data1, ActiviityBean.class);
                } else {
                    ToastUtil.showToast("获取活动信息失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("获取活动信息失败");
                finish();
            }
        });
    }

    /**
     * merId is not put in the request. The list check guards the get(0) and get(1) calls in the
     * success handler.
     */
    private void CreateTaketOrder(String merId, String comId, String receiveName, String provName, String cityName, String phone, String houseAdd,String pricetaket) {
        if (activiityBeen == null || activiityBeen.size() < 2) {
            ToastUtil.showToast("获取活动信息失败");
            return;
        }
        // MemberCode and token come from shared preferences; the code reads them here and doesn't
        // check whether they are present.
        String memberCode = SharedPreferencesUtil.getString(BuyTaketActivity.this, "MemberCode");
        String token = SharedPreferencesUtil.getString(BuyTaketActivity.this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode", memberCode);
        map.put("ComID", comId);
        map.put("LeaveWord", houseAdd);
        map.put("ReceiveName", receiveName);
        map.put("ProvinceName", provName);
        map.put("CityName", cityName);
        map.put("Phone", phone);
        map.put("Token", token);
        map.put("Price", pricetaket);
        // Gson turns the map into the JSON body. For example, a 200 ticket order carries Price
        // "200" and ComID "10558".
        String json = new Gson().toJson(map);

        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreateActivityOrder", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String string) {
                super.onSuccess(statusCode, string);
                String result = string.replace("\\", "");
                String decoded = result.substring(1, result.length() - 1);
                System.out.println("生成活动订单" + decoded);
                try {
                    JSONObject object = new JSONObject(decoded);
                    String msg = object.optString("msg");
                    String data = object.optString("data");
                    // Success is decided by msg equal to 成功, and data then holds the order number;
                    // any other msg shows data as the error text.
                    if (object.optString("msg").equals("成功")) {
                        Logcat.e("门票订单号-------------",data);
                        Intent intent = new Intent(BuyTaketActivity.this, KBOrderPayActivity.class);
                        // The tier string chosen in the form picks which list entry supplies the
                        // price handed to the payment screen.
                        if (pricetaket.equals("200")){
                            intent.putExtra("AffirmPrice", String.valueOf(activiityBeen.get(0).getMartPrice()));
                        }else if (pricetaket.equals("600")){
                            intent.putExtra("AffirmPrice", String.valueOf(activiityBeen.get(1).getMartPrice()));
                        }
                        intent.putExtra("Yunfei", "0");
                        intent.putExtra("orderNo", data);
                        intent.putExtra("StoreType", activiityBeen.get(0).getMallType());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(object.optString("data"));
                    }

                } catch (JSONException e) {
                    // A malformed reply only prints the stack trace, so the user gets no message
                    // and stays on this screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("生成订单失败");
                finish();
            }
        });

    }


    @OnClick({R.id.ll_goback, R.id.buy_tv, R.id.click_ffa})
    public void onClick(View view) {
        // Routes the three clicks wired by the binding class: back leaves the screen, buy opens
        // the order popup, and click_ffa opens FaqActivity.
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                finish();
                break;
            case R.id.buy_tv:
                ToastUtil.showToast("买票");
                showPopwindoe(R.layout.buy_taket_pop);
                break;
            case R.id.click_ffa:
                startActivity(new Intent(this, FaqActivity.class));
                break;
        }
    }

}
