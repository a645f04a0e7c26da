/*
 * Shows the signed-in member's invitation QR code and lets them share a registration link to a
 * WeChat chat, the WeChat timeline, QQ or Qzone. onCreate binds the views, then getUserInfo posts
 * the stored token and MemberCode. Its success callback fills in the name, loads a round avatar
 * and encodes a comma-joined payload into the QR bitmap shown in iv_content. The share icon opens
 * a bottom dialog whose four buttons call shareToWx, shareToQQ and shareToQzone. Each of these
 * builds its link from the same registration address plus the MemberCode kept in
 * SharedPreferences, not from the fetched profile.
 */
package com.calnevan.kangbei.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.common.Constants;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ErweimaActivity extends Activity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * WeChat API handle, created once in onCreate with Constants.APP_ID and reused by every
     * shareToWx call.
     */
    private IWXAPI api;
    private LinearLayout bt_back;
    private TextView tv_title ,tv_tuijianma;
    private ImageView iv_share;
    private ImageView iv_icon;
    private GetBaseInfoBean getBaseInfoBean;
    /**
     * Parsed profile from getUserInfo; it stays null until the network callback succeeds.
     */
    private GetInfoResponseBean getInfoResponseBean;
    private ImageView iv_content;
    /**
     * Text encoded into the QR image; it is built only in the success callback, so it stays null
     * if the request fails or parsing throws.
     */
    private String tjm;
    /**
     * The generated QR bitmap; like tjm, it is null until the profile has been fetched and
     * encoded.
     */
    public Bitmap mBitmap = null;
    /**
     * Request code passed to requestPermissions so the permission answer can be matched to this
     * request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Tencent mTencent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        // The false argument turns off signature checking for the WeChat API handle.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        tv_tuijianma = (TextView) findViewById(R.id.tv_tuijianma);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_content = (ImageView) findViewById(R.id.iv_content);


        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        tv_title.setText("我的二维码");
        // getUserInfo returns before the server answers, so the name, avatar and QR code appear
        // later; the click listeners below are set immediately and sharing does not wait for the
        // profile.
        getUserInfo();
        setOnClickListener();

    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(this);
        iv_content.setOnLongClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                shareDialog();
                break;
        }
    }

    /**
     * A new dialog is built on every tap of the share icon, full width, pinned to the bottom, with
     * a transparent window background. Only the cancel text or a tap outside closes it, because
     * the four share buttons do not dismiss it themselves.
     */
    private void shareDialog() {
        final Dialog dialog = new Dialog(this, R.style.quick_option_dialog);
        dialog.setContentView(R.layout.dialog_share);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // copyFrom keeps the window's existing attributes, so setAttributes below changes only the
        // width and height.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.popWindow_anim_style);
        dialog.show();
        final LinearLayout iv_wx = (LinearLayout) dialog.findViewById(R.id.iv_wx);
        final LinearLayout iv_wx2 = (LinearLayout) dialog.findViewById(R.id.iv_wx2);
        final LinearLayout iv_qq1 = (LinearLayout) dialog.findViewById(R.id.iv_qq1);
        final LinearLayout iv_qq2 = (LinearLayout) dialog.findViewById(R.id.iv_qq2);
        TextView tv_cance_share = (TextView) dialog.findViewById(R.id.tv_cance_share);
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWx("WxA");
            }
        });
        iv_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWx("WxB");
            }
        });
        iv_qq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ();
            }
        });
        iv_qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone();
            }
        });
        tv_cance_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The tag selects the WeChat scene: "WxA" sends to a chat session, "WxB" to the timeline, and
     * any other value leaves req.scene unset. The page link is the registration address followed
     * by the stored MemberCode, and the thumbnail is the app icon resource converted to bytes by
     * BitmapUtil.
     */
    private void shareToWx(String WxA) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = NetWorkConstant.server("https://203.0.113.10:8083/Reg/Register.aspx?Rec=")+ SharedPreferencesUtil.getString(ErweimaActivity.this,"MemberCode");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "康呗 邀请好友 赢好礼";
        msg.description = "康呗邀请好友注册,享受邀请优厚待遇";

        Bitmap bitmap = BitmapFactory.decodeResource(ErweimaActivity.this.getResources(), R.drawable.app_icon_2x);

        byte[] thumb = BitmapUtil.Bitmap2Bytes(bitmap);

        msg.thumbData = thumb;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id, which WeChat
        // echoes back in its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        if (WxA.equals("WxA")){
            req.scene =SendMessageToWX.Req.WXSceneSession;
        }else if (WxA.equals("WxB")){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Shares the same registration link through the QQ SDK, with a fixed remote icon as the image;
     * the null listener means the share result is not reported back to this activity.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "康呗邀请好友注册 享好礼");
        params.putString("targetUrl", NetWorkConstant.server("https://203.0.113.10:8083/Reg/Register.aspx?Rec=")+SharedPreferencesUtil.getString(ErweimaActivity.this,"MemberCode"));
        params.putString("imageUrl", "http://shp.qpic.cn/ma_icon/0/icon_52489130_1500706765/96");
        params.putString("summary", "康呗邀请好友注册,享受邀请优厚待遇");
        params.putString("appName", "康呗邀请好友注册");
        params.putInt("cflag", 123);
        mTencent.shareToQQ(this, params, null);


    }

    /**
     * Qzone takes its images as a string list under "imageUrl", so the single icon is wrapped in
     * an ArrayList; like shareToQQ, no result listener is passed.
     */
    private void shareToQzone() {
        final ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add("http://shp.qpic.cn/ma_icon/0/icon_52489130_1500706765/96");

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "康呗邀请好友注册 享好礼");
        params.putString("summary", "康呗邀请好友注册,享受邀请优厚待遇");
        params.putString("targetUrl", NetWorkConstant.server("https://203.0.113.10:8083/Reg/Register.aspx?Rec=")+ SharedPreferencesUtil.getString(ErweimaActivity.this,"MemberCode"));
        params.putStringArrayList("imageUrl", imagePaths);
        mTencent.shareToQzone(this, params, null);
    }

    /**
     * Sends the stored token and MemberCode as JSON to getBaseInfo; all view updates happen inside
     * the callback.
     */
    private void getUserInfo() {
        String token = SharedPreferencesUtil.getString(this, "token");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(memberCode);
        getBaseInfoBean.setToken(token);
        Gson gson = new Gson();
        String result = gson.toJson(getBaseInfoBean);

        HttpClient.postJson(NetWorkConstant.getBaseInfo, result, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The body arrives as a quoted, escaped JSON string. For example, "{\"A\":\"1\"}"
                // becomes "{"A":"1"}" once backslashes are removed, and then {"A":"1"} after the
                // first and last characters are cut off.
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                System.out.println("e----------" + response);
                try {
                    getInfoResponseBean = new GetInfoResponseBean();
                    getInfoResponseBean = JSON.parseObject(response, GetInfoResponseBean.class);

                    String nickName;
                    // An empty nickname falls back to the member code, so the label and the QR
                    // payload always carry some name.
                    if (getInfoResponseBean.getData().getNickName().isEmpty()) {
                        nickName = getInfoResponseBean.getData().getMemberCode();
                    } else {
                        nickName = getInfoResponseBean.getData().getNickName();
                    }
                    tv_tuijianma.setText(nickName);

                    Glide.with(ErweimaActivity.this)
                            .load(getInfoResponseBean.getData().getImageURl())
                            .transform(new CircleTransform(ErweimaActivity.this))//处理图片为圆形
                            .into(iv_icon);

                    // Payload is the registration link with the member code, then "&," and
                    // comma-separated fields: image URL, name, level name, member code again, and
                    // the fixed tag YML. For example, code M1, image img, name Ann and level Gold
                    // give "...M1&,img,Ann,Gold,M1,YML".
                    tjm = NetWorkConstant.server("https://203.0.113.10:8083/Reg/Register.aspx?Rec=") + getInfoResponseBean.getData().getMemberCode() + "&," +
                            getInfoResponseBean.getData().getImageURl() + "," + nickName+","+getInfoResponseBean.getData().getMemberLeveName()+","+getInfoResponseBean.getData().getMemberCode()+","+"YML";

                    // Encodes the payload as a 143 by 143 pixel QR bitmap, with null passed for
                    // the logo bitmap.
                    mBitmap = CodeUtils.createImage(tjm, 143, 143, null);

                    iv_content.setImageBitmap(mBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures go only to the base handler; no message is shown and the QR image
            // stays empty.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * Returning true marks the long press on the QR image as handled, so no further long-click
     * handling follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.iv_content) {
        }
        return true;
    }

    /**
     * Only the write permission is checked; if it is missing, both read and write are requested
     * together under REQUEST_EXTERNAL_STORAGE, and the user's answer arrives asynchronously.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED ) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }

    /**
     * Wrapping the base context with Calligraphy applies its configured fonts to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
