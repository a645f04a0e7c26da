/*
 * Screen for an offline bank-transfer top-up. The amount arrives in the "Price" extra and is shown
 * as it is. Tapping the proof image checks storage permission and opens the gallery, and
 * onActivityResult previews the chosen image and encodes it into imgData, setting isSelectPhoto.
 * "Next" sends the request only when a photo has been encoded and a transfer number has been
 * typed. LineDeposit posts the amount, transfer number, stored member code and token, and the
 * encoded image as JSON. On a "成功" reply it opens ConsumerActivity and closes this screen; any
 * other reply or a network error shows a retry toast.
 */
package com.calnevan.kangbei.activity.mine.wallet;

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
import android.widget.EditText;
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
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency01Cz extends Activity implements View.OnClickListener{

    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.iv_proof)
    ImageView iv_proof;
    @InjectView(R.id.tv_next)
    TextView tv_next;
    @InjectView(R.id.tv_total)
    TextView tv_total;
    @InjectView(R.id.et_No)
    EditText etNo;
    /**
     * Request code for the gallery pick; onActivityResult acts only on this code with RESULT_OK.
     */
    private static final int PHOTO_PICKED = 0x101;
    /**
     * Becomes true only after an image has been decoded and encoded. The "Next" handler checks it
     * before anything is submitted.
     */
    private boolean  isSelectPhoto= false;
    private Uri imageUri;
    private String imgData;//返回后台的字符串
    //权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are asked for together, though the check below tests only the write
     * permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Amount string from the launching intent, shown in tv_total and sent unchanged as Pay07_Sum.
     */
    private String Price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_01);
        ButterKnife.inject(this);
        // Read after ButterKnife.inject, because tv_total is only bound once inject has run.
        Price = getIntent().getStringExtra("Price");
        tv_total.setText(Price);
        initView();
    }

    private void initView() {
        iv_proof.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_proof://上传图片
                // The permission check only raises the system prompt; the picker is launched
                // straight after it in the same call.
                verifyStoragePermissions(Currency01Cz.this);
                selectPhoto();
                break;
            case R.id.tv_next://下一步
                // Checks run in order: photo first, then transfer number, and each failure returns
                // with its own toast.
                if(!isSelectPhoto){
                    ToastUtil.showToast("请选择银行转账凭据");
                    return;
                }
                Logcat.i("线下充值");
                // A number made only of whitespace counts as blank, and the value sent is trimmed.
                if (StringUtils.isBlank(etNo.getText().toString())) {
                    ToastUtil.showToast("请输入转账交易流水号");
                    return;
                }
                LineDeposit(Price,etNo.getText().toString().trim());
                break;
            case R.id.btn_main_back://返回
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 添加线下转账充值
     */
    private void LineDeposit(String Pay07_Sum,String Pay07_PayNo) {
        Logcat.i("-------LineDeposit--------------");

        //图片名称
        Date date = new Date();
        // 17-digit timestamp (4 year, 2 each for month, day, hour, minute, second, then 3 for
        // milliseconds) used with ".jpg" as the upload file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String dateStr = dateFormat.format(date);

        // Member code and token come from shared preferences under the "MemberCode" and "token"
        // keys.
        String Pay07_MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Pay07_Token = SharedPreferencesUtil.getString(this, "token");
        Map<String, Object> params = new HashMap<>();
        params.put("Pay07_MemberCode", Pay07_MemberCode);
        params.put("Pay07_Token", Pay07_Token);
        // The channel code is sent as the fixed string "03".
        params.put("Pay07_RechargeChannelCode", "03");
        params.put("Pay07_PayNo", Pay07_PayNo);
        params.put("Pay07_Sum", Pay07_Sum);
        params.put("fileName", dateStr + ".jpg");
        // Concatenating with "" turns a null imgData into text before Gson serialises the map.
        params.put("file",imgData+"");
        String reslut = new Gson().toJson(params);
        HttpClient.postJson("https://203.0.113.10:8082/PurseCenterSvr.svc/AddOnlineRecharge", reslut, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String string) {
                super.onSuccess(statusCode, string);
                // The body arrives as a quoted, escaped JSON string. Removing every backslash and
                // then the first and last characters turns "{\"msg\":\"成功\"}" (with its outer
                // quotes) into {"msg":"成功"}. A body shorter than two characters makes substring
                // throw here, outside the try block.
                String responseJson = string.replace("\\","");
                String responJson =responseJson.substring(1,responseJson.length()-1);
                Logcat.i("-------LineDeposit--------------"+statusCode);
                Logcat.i("-------LineDeposit--------------"+responJson);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responJson);
                    // Only the "msg" field decides the outcome. A missing "msg" raises
                    // JSONException and is treated the same as a failure reply.
                    String status = jsonObject.getString("msg");
                    if (status.equals("成功")) {
                        ToastUtil.showToast("提交成功请等待审核");
                        // Moves on to ConsumerActivity and finishes this screen so Back does not
                        // return to the submitted form.
                        startActivity(new Intent(Currency01Cz.this,ConsumerActivity.class));
                        finish();

                    } else {
                        ToastUtil.showToast("提交失败，请重试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("提交失败，请重试");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Network failures get the same retry toast as a rejected reply.
                ToastUtil.showToast("提交失败，请重试");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                case PHOTO_PICKED:
                    // The picked image's content Uri. Glide loads it into the preview with
                    // no_orderpic as both placeholder and error image.
                    imageUri = data.getData();

                    if (imageUri != null) {
                        Glide.with(this)
                                .load(imageUri)
                                .placeholder(R.drawable.no_orderpic)
                                .error(R.drawable.no_orderpic)
                                .into(iv_proof);
                        Logcat.i("img_Bytes: " + imageUri);

                        try {
                            iv_proof.setDrawingCacheEnabled(true);
                            // The image is decoded a second time from the content resolver, apart
                            // from Glide's load, so a Bitmap is available to encode.
                            InputStream in = getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                // The stream is closed in finally even if decoding throws.
                                if (in != null) in.close();
                            }
                            // The Bitmap is turned into the string sent as "file" in LineDeposit.
                            imgData = BitmapUtil.convertIconToString(bitmap);//转换为字符串
                            iv_proof.setDrawingCacheEnabled(false);
                            // Set only after encoding succeeds. If a later pick fails, the flag
                            // and imgData from an earlier pick are kept.
                            isSelectPhoto = true;
                            Logcat.i("img_data : " + imgData);
                        } catch (Exception e) {
                            // Any failure here is only logged, but the preview may still show the
                            // image through Glide.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * 选择照片
     */
    public void selectPhoto() {
        // 选择图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Restricts the pick to images in external media storage; the result comes back under
        // PHOTO_PICKED.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICKED);
    }

    /**
     * 权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Prompts only when write access is not granted. The answer goes to
        // onRequestPermissionsResult with code 1, which this class does not override.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
}
