/*
 * Handles the bank-transfer way of joining. The user picks a photo of the transfer proof, and it
 * is sent with the member and location data to the InsertJoinOrderByLine endpoint without a pay
 * password. onCreate binds the views, makes this activity the click listener for all three
 * controls, reads the extras and shows the level price. Tapping the proof image asks for storage
 * permission and opens the picker. onActivityResult previews the pick, converts it to a string and
 * sets isSelectPhoto. The next button submits only once that flag is true. On success,
 * OTOShopCenter is opened.
 */
package com.calnevan.kangbei.activity.oto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinPayB extends Activity implements View.OnClickListener {

    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.iv_proof)
    ImageView iv_proof;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.tv_total)
    TextView tv_total;

    private String Name;//姓名
    private String idCard;// 身份证
    private String JoinMember;//推荐会员
    private String shopType;//商城类型
    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;
    private String addressID;//收货住址

    /**
     * URI of the most recent picked image, taken from the picker's result Intent.
     */
    private Uri imageUri;
    /**
     * String form of the decoded proof image, produced by BitmapUtil and sent as the File field.
     */
    private String imgData;
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private static final int PHOTO_PICKED = 0x101;
    /**
     * Request code passed along with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Gates submission. It is set true only after a picked image has been decoded and converted
     * without an exception, and false again if a later pick fails.
     */
    private boolean isSelectPhoto =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_payb);
        ButterKnife.inject(this);
        // Both intView and initData use the views bound by inject, so they must run after it.
        intView();
        initData();


    }

    private void intView() {
        iv_proof.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }


    private void initData() {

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
        // Uses the same price table as the card payment screen: "01" and "02" show ￥20000.00, up
        // to "06", which shows ￥100000.00. Unknown codes leave the layout text.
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


    @Override
    public void onClick(View v) {
        // This one handler serves all three controls, so it branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.tv_next:
                if (isSelectPhoto) {
                    JoinOrder(Name, idCard, JoinMember, ProvinceCode, CityCode, CountyCode, shopType);
                }else{
                    ToastUtil.showToast("请选择银行转账凭据");
                }


                break;
            case R.id.btn_main_back:
                finish();
                break;
            case R.id.iv_proof:

                // The permission request is asynchronous, so the picker is opened at once, without
                // waiting for the user's answer.
                JoinPayB.verifyStoragePermissions(this);
                selectPhoto();
                break;
        }
    }

    private void JoinOrder(String NAME, String IDCARD, String MerberCode, String ProvinceCode, String CityCode, String CountyCode, String ShopType) {
        Logcat.i("NAME: " + NAME + " IDCARD: " + IDCARD + " MerberCode : " + MerberCode + " addressID: " + ProvinceCode + "/" + CityCode + "/" + CountyCode + " ShopType :" + ShopType + " PWD: ");

        String PayMember = SharedPreferencesUtil.getString(JoinPayB.this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(JoinPayB.this, "token");


        // The proof is named by a 17-digit timestamp, from the year down to milliseconds, followed
        // by ".PNG".
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeString = simpleDateFormat.format(date);



        Map<String, String> m = new HashMap<String, String>();
        m.put("PayMember", PayMember);
        m.put("Token", Token);
        m.put("JoinMember", MerberCode);
        m.put("ShopLevelCode", ShopType);
        m.put("Name", NAME);
        m.put("PaperNo", IDCARD);

        m.put("ProvinceCode", ProvinceCode);
        m.put("CityCode", CityCode);
        m.put("CountyCode", CountyCode);

        // Appending "" turns a null imgData into the text null. The isSelectPhoto gate normally
        // ensures a converted image is present.
        m.put("File", imgData+"");
        m.put("FileName", timeString+".PNG");

        m.put("ParentNode", "");
        m.put("Oper", "Sys");
        Gson gson = new Gson();
        String json = gson.toJson(m);
        String url = "https://203.0.113.10:8082/OrderCenterSvr.svc/InsertJoinOrderByLine";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Unwraps the quoted, escaped JSON body in the same way as the card payment
                // screen. This needs at least two characters.
                String msg = responseString.replace("\\", "");
                String substring = msg.substring(1, msg.length() - 1);

                Logcat.i("提交的参数：接口地址：" + url + "返回码：" + statusCode + "返回参数：" + substring);


                try {
                    JSONObject json = new JSONObject(substring);

                    // Only an exact "成功" gives feedback. OTOShopCenter is then opened after a
                    // one-second block, and this activity stays on the back stack.
                    if (json.getString("msg").equals("成功")) {
                        ToastUtil.showToast("加盟成功");
                        try {
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        startActivity(new Intent(JoinPayB.this, OTOShopCenter.class));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply cannot be parsed. The toast asks the user to confirm
                    // the order status, because a response did come back from the server.
                    ToastUtil.showToast("提交结果解析失败，请确认订单状态");
                }


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any earlier image and flag stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED:
                    imageUri = data.getData();
                    if (imageUri != null) {
                        // Shows the preview from the URI asynchronously, using no_orderpic both
                        // while loading and on error.
                        Glide.with(this)
                                .load(imageUri)
                                .placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic)
                                .into(iv_proof);
                        Logcat.i("img_Bytes: " + imageUri);
                        Bitmap image = null;
                        try {
                            iv_proof.setDrawingCacheEnabled(true);
                            // A failure to open the stream is caught below. The finally block
                            // closes the stream even when decoding throws.
                            InputStream is = getContentResolver().openInputStream(imageUri);
                            try {
                                image = BitmapFactory.decodeStream(is);// 读出图像
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                            }

                            imgData = BitmapUtil.convertIconToString(image);
                            iv_proof.setDrawingCacheEnabled(false);
                            isSelectPhoto = true;
                            Logcat.i("img_data : " + imgData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSelectPhoto = false;
                            ToastUtil.showToast("图片读取失败，请重新选择");
                        }

                    }

                    break;

            }
        }
    }



    public void selectPhoto() {
        // Asks for an image from the shared external media store, restricted to image MIME types.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(photoPickerIntent, PHOTO_PICKED);
    }

    /**
     * Checks only the write permission. When it is missing, it requests read and write together in
     * one dialog.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
