/*
 * Collects a certificate photo and sends it as a verification request, together with identity
 * details passed in the intent. Tapping the image view runs a storage-permission check, which
 * leads to the gallery picker. onActivityResult loads the chosen image into the view, encodes it
 * into img_data and sets isSelectPhoto. The submit button goes ahead only when the agreement box
 * is ticked and a photo has been picked. It then posts the stored member code, token, intent
 * extras and the encoded image as JSON through SubmitNext. A recognised success reply opens
 * AutState; any other reply shows the server's msg as a toast.
 */
package com.calnevan.kangbei.activity.aut;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CustomPopwindow;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callback so that onRequestPermissionsResult receives the answer to the
 * storage request made in verifyStoragePermissions.
 */
public class AutInfoImgActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * These fields are filled by ButterKnife.inject in onCreate. They are null before that call
     * and after the injector's reset.
     */
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;
    @InjectView(R.id.btn_main_back)
    LinearLayout mLayout;
    @InjectView(R.id.iv_img)
    ImageView iv_img;
    @InjectView(R.id.iv_1)
    ImageView iv_1;
    @InjectView(R.id.iv_2)
    ImageView iv_2;
    @InjectView(R.id.tv_Submit)
    TextView tv_Submit;
    @InjectView(R.id.tv_back)
    TextView tv_back;
    @InjectView(R.id.cb_box)
    CheckBox cb_box;

    /**
     * intData fills MemberCode and Token from shared preferences and the identity fields from
     * intent extras.
     */
    private String MemberCode;
    private String Token;
    private String QuesCode;
    private String Name;
    private String idCard;
    private String Hospital;
    private String Advantage;
    private String DepartmentCode;
    private String Phone;
    private String state;
    /**
     * Request code that lets onActivityResult match the gallery result to the request made in
     * selectPhoto.
     */
    private static final int PHOTO_PICKED = 0x101;
    /**
     * Uri of the last picked image, set in onActivityResult.
     */
    private Uri imageUri;
    /**
     * Becomes true only after a picked image has been decoded and encoded. Submit refuses to send
     * until then.
     */
    private boolean isSelectPhoto = false;

    /**
     * The picked image encoded to a string by BitmapUtil.convertIconToString, sent as the file
     * entry.
     */
    private String img_data;

    private CustomPopwindow customPopwindow;

    /**
     * The permission request asks for read and write storage together, and
     * onRequestPermissionsResult recognises its answer by this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1001;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * The order of steps matters. The layout must be set before inject can find the views, and the
     * views must be bound before initView and the listeners touch them. intData runs before any
     * click can read its fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aut_img);
        ButterKnife.inject(this);
        initView();
        intData();
        initOnClickListener();
    }

    private void initOnClickListener() {
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initlDialog(1);
            }
        });
        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initlDialog(2);
            }
        });
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the storage check. If the permission has to be
                // requested, selection continues in onRequestPermissionsResult.
                verifyStoragePermissions(AutInfoImgActivity.this);
            }
        });

        tv_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is checked first, so a missing photo is reported only once the
                // box is ticked.
                if (cb_box.isChecked()) {
                    if(isSelectPhoto){
                /*
                 提交信息
                */
                        iv_img.setDrawingCacheEnabled(true);

                        // The file name is a 17-digit timestamp (year, month, day, hour, minute,
                        // second, millisecond) followed by .jpg, so submissions within the same
                        // millisecond share a name.
                        Date date = new Date();
                        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        String imgInfo = format.format(date);

                        Map<String,String> map = new HashMap<>();
                        map.put("MemberCode",MemberCode);
                        map.put("Token",Token);
                        map.put("Name",Name);
                        map.put("idCard",idCard);
                        map.put("Hospital",Hospital);
                        map.put("Advantage",Advantage);
                        map.put("DoctorLevel","4");
                        map.put("Phone",Phone);
                        map.put("DepartmentCode",DepartmentCode);
                        map.put("fileName",imgInfo + ".jpg");
                        // Prepending "" makes the value a String. img_data was assigned before
                        // isSelectPhoto could become true.
                        map.put("file",""+img_data);
                        map.put("Remark","");

                        SubmitNext(map);
                    }else{
                        ToastUtil.showToast("需要上传证书");
                    }
                } else {
                    ToastUtil.showToast("需要勾选认证协议");
                }
            }
        });
    }

    /**
     * Reads the member code and token from shared preferences under the keys MemberCode and token,
     * and the identity fields from intent extras. Any extra the caller did not supply stays null
     * and goes into the submit map as null.
     */
    private void intData() {
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Token = SharedPreferencesUtil.getString(this, "token");
        Name = getIntent().getStringExtra("Name");
        idCard = getIntent().getStringExtra("idCard");
        Hospital = getIntent().getStringExtra("Hospital");
        Advantage = getIntent().getStringExtra("Advantage");
        DepartmentCode = getIntent().getStringExtra("DepartmentCode");
        Phone =  getIntent().getStringExtra("Phone");
    }

    private void initView() {
        mainTitle.setText("身份审核");

    }

    /*
    个人-执业档案-提交
     */
    private void SubmitNext2() {
        //获得位图
        iv_img.setDrawingCacheEnabled(true);
        // Copies the image view's drawing cache into a new bitmap, which is then encoded as
        // img_data for the upload.
        Bitmap bm_img = Bitmap.createBitmap(iv_img.getDrawingCache());
        BitmapFactory.decodeFile(imageUri.getEncodedPath());

        img_data = BitmapUtil.convertIconToString(bm_img);
        Logcat.i("img_data 2: " + img_data);

        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String imgInfo = format.format(date);

        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", MemberCode);
        map.put("Token", Token);
        map.put("QuesCode", QuesCode);
        map.put("fileName", imgInfo + ".jpg");
        map.put("file", "" + img_data);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logcat.i("提交的参数：" + MemberCode + "返回码：" + QuesCode + "返回参数：" + img_data);
        // Posts the map as a JSON string. The handler receives the raw response text.
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/UploadPic", json, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);//处理转移字符
                // The reply comes as a quoted, escaped JSON string. Removing every backslash and
                // then the first and last characters turns "{\"msg\":\"x\"}" into {"msg":"x"}.
                String json = responseString.replace("\\", "");
                String Json2 = json.substring(1, json.length() - 1);
                Logcat.i("提交的参数：接口地址：https://203.0.113.10:8082/DoctorCenter.svc/UploadPic" + "返回码：" + statusCode +
                        "返回参数：" + Json2);

                try {
                    JSONObject jsonObject = new JSONObject(Json2);
                    String msg = jsonObject.getString("msg");

                    // AutState opens only when both msg and the trimmed data match the expected
                    // texts; any other reply shows msg. A JSONException, for example from a
                    // missing data key, is only printed.
                    if (msg.equals("成功") && jsonObject.getString("data").trim().equals("数据已提交！")) {
                        Intent intent = new Intent(AutInfoImgActivity.this, AutState.class);
                        startActivity(intent);
                    } else {
                        String data = jsonObject.getString("msg");
                        ToastUtil.showToast(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a title-less dialog that closes on an outside tap. It displays img01 when check is 1
     * and img02 for any other value.
     */
    private void initlDialog(int check) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_add_show);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_img);
        if (check == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.img01);
            iv.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.img02);
            iv.setImageDrawable(drawable);
        }
        dialog.show();
    }

    /*
    选择照片
     */
    public void selectPhoto() {
        // Opens the gallery picker limited to images. The result comes back to onActivityResult
        // with PHOTO_PICKED.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICKED);
    }


    /*
     访问外部存储卡的权限是否开启
     */
    public void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked. If it is not granted, both storage permissions are
        // requested; otherwise the picker opens at once.
        int writePermissionInt = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermissionInt != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            selectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result decides, which is READ_EXTERNAL_STORAGE because it is listed
            // first. An empty result array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            } else {
                ToastUtil.showToast("请开启相应权限");
                // If the system will no longer show a rationale for the read permission, a dialog
                // explains the need for it, and both of its buttons close the activity. The return
                // then skips the super call.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setMessage("相册需要赋予访问存储的权限，不开启将无法正常工作！")
                            .setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                    return;
                }
            }
        }
        // Reached for other request codes, after a grant, and after a denial where a rationale may
        // still be shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
    对图片的操作
    (1)显示选择的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick leaves the previous
        // image, img_data and isSelectPhoto unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED:
                    //显示选择的图片
                    imageUri = data.getData();
                    if (imageUri != null) {
                        // Glide loads the image into the view asynchronously and shows no_orderpic
                        // while loading or on error. The upload data is decoded separately below.
                        Glide.with(AutInfoImgActivity.this).load(imageUri)
                                .placeholder(R.drawable.no_orderpic)
                                .error(R.drawable.no_orderpic)
                                .into(iv_img);
                        Logcat.i("img_Bytes: " + imageUri);
                        try {
                            iv_img.setDrawingCacheEnabled(true);
                            // The picked image is read again through the content resolver and
                            // decoded in full. The stream is closed in finally even if decoding
                            // throws.
                            InputStream in = getContentResolver().openInputStream(imageUri);
                            Bitmap bmp;
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                            img_data = BitmapUtil.convertIconToString(bmp);
                            iv_img.setDrawingCacheEnabled(false);
                            // Set only after encoding succeeds. An exception skips this and asks
                            // the user to pick again, leaving the flag as it was.
                            isSelectPhoto = true;
                            Logcat.i("img_data : " +  img_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("图片读取失败，请重新选择");
                        }
                    }
                    break;
            }
        }
    }


    /*
    将字符存入sdcard
     */
    public static void puts(String msg, String dir) {
        // Appends msg and a newline to a file named after dir under /sdcard, encoded in GB2312.
        // For dir "log" the path is /sdcard/log.txt. Any exception is only logged under tag m.
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        try {
            String path = "/sdcard/" + dir + ".txt";
            fos = new FileOutputStream(path, true);
            osw = new OutputStreamWriter(fos, "gb2312");
            osw.write(msg);
            osw.write("\n");
            osw.flush();

            osw.close();
            fos.close();
        } catch (Exception e) {
            Log.e("m", "file write error");
        }
    }

    /*
      个人-执业档案-提交
       */
    private void SubmitNext(Map<String, String> map) {
        // Serialises the submit map to JSON and posts it to the DocVerInfo endpoint. The handler
        // decides where the user goes next.
        Gson gson = new Gson();
        final String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/DocVerInfo", json, new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);//处理转移字符
                // Unwraps the reply the same way as the upload handler: backslashes are removed,
                // then the outer quote characters are dropped.
                String json = responseString.replace("\\", "");
                String Json2 = json.substring(1, json.length() - 1);
                Logcat.i("提交的参数：接口地址：https://203.0.113.10:8082/DoctorCenter.svc/DocVerInfo" + "返回码：" + statusCode +
                        "返回参数：" + Json2);

                try {
                    final JSONObject jsonObject = new JSONObject(Json2);
                    String msg = jsonObject.getString("msg");

                    /*
                    提交信息后跳转到审核中页面"您已认证过，请耐心等待结果！"
                     */
                    if (msg.equals("成功") && jsonObject.getString("data").trim().equals("您已认证过，请耐心等待结果！")) {
                        Intent intent = new Intent(AutInfoImgActivity.this, AutState.class);
                        startActivity(intent);
                    } else if (jsonObject.getString("data").trim().equals("数据已提交,请耐心等待审核结果！")) {
                        Intent intent = new Intent(AutInfoImgActivity.this, AutState.class);
                        startActivity(intent);
                    } else if (msg.trim().equals("成功")) {
                        Intent intent = new Intent(AutInfoImgActivity.this, AutState.class);
                        startActivity(intent);
                    } else {
                        String data2 = jsonObject.getString("msg");
                        ToastUtil.showToast(data2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing msg or data key ends here with a retry toast,
                    // and the user stays on this screen.
                    ToastUtil.showToast("提交失败，请稍后重试");
                }

            }
        });
    }
}
