/*
 * Lets a signed-in member view and edit their profile. On creation it posts the stored token and
 * member code to fetch base info, then fills in the nickname, member code, sex and a circular
 * avatar. Tapping a row opens a popup or dialog, and its callback posts the change to the server
 * and updates the matching text view on success. The avatar goes through startActivityForResult in
 * steps: album pick or camera capture, then a system crop activity, then onActivityResult decodes,
 * crops, compresses and uploads the image as a string before showing it. The imageUri field and
 * the "filepath" preference carry the image location between these steps, so each crop result
 * depends on values set by the step before it.
 */
package com.calnevan.kangbei.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.View.CustomPopwindow;
import com.calnevan.kangbei.View.NicknameDialog;
import com.calnevan.kangbei.View.TimeDialogChoos;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BirthDayBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.PhotoBean;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AccountActivity extends Activity implements View.OnClickListener {

    /**
     * Location of the image moving through pick, capture and crop. It is set by takePhoto, by an
     * album pick result and by startPhotoZoom for album crops, and read when the crop returns.
     */
    private Uri imageUri;
    /**
     * Screen width in pixels, set in onCreate and passed to the nickname and date dialogs.
     */
    private int width = 0;
    /**
     * Request codes for the startActivityForResult steps; onActivityResult switches on them, so
     * they must stay distinct. CAMERA_TAKE is also the request code of the crop that follows an
     * album pick.
     */
    private static final int TAKE_PHOTO = 513;
    private static final int PHOTO_PICKED = 257;
    private static final int CAMERA_TAKE = 258;
    private static final int PHOTO_CROP = 514;
    /**
     * Camera permission request code; onRequestPermissionsResult resumes takePhoto when it sees
     * this code with a grant.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static String path = "/sdcard/myHead/";
    /**
     * Snapshot of the external storage state taken once in onCreate; takePhoto checks this
     * snapshot rather than the current state.
     */
    private String state;
    private LinearLayout bt_back;
    private TextView tv_title, tv_aname, tv_sex, tv_data, tv_nickname;
    private RelativeLayout rl_icon, rl_nickname, rl_data, rl_sex;
    private ImageView iv_icon;
    private CustomPopwindow customPopwindow;
    private GetInfoResponseBean getInfoResponseBean;
    private GetBaseInfoBean getBaseInfoBean;
    private BirthDayBean birthDayBean;
    private String token, nickname;
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Used only by updataTime; every other request goes through HttpClient.postJson.
     */
    private OkHttpClient client;
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // 10-second connect and read timeouts, so a slower birthday update ends in the onFailure
        // callback.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10,TimeUnit.SECONDS)
                .build();
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.touxiang);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_data = (RelativeLayout) findViewById(R.id.rl_data);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        tv_aname = (TextView) findViewById(R.id.tv_aname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_title.setText("个人资料");
        state = Environment.getExternalStorageState(); // 获取SDCard状态
        // Starts the profile fetch before the click listeners are attached; the views fill in
        // whenever the response arrives.
        getUserInfo();
        // 获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        // getDefaultDisplay().getWidth() gives the width in pixels, which the dialogs receive so
        // they can size themselves to the screen.
        width = wm.getDefaultDisplay().getWidth();
        setOnClickListener();
    }

    private void setOnClickListener() {
        bt_back.setOnClickListener(this);
        rl_icon.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_data.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Both values default to null when absent and are sent as they are in the request body.
        String token = SharedPreferencesUtil.getString(AccountActivity.this, "token", null);
        String memberCode = SharedPreferencesUtil.getString(AccountActivity.this, "MemberCode", null);
        getBaseInfoBean = new GetBaseInfoBean();
        getBaseInfoBean.setMemberCode(memberCode);
        getBaseInfoBean.setToken(token);
        String json = new Gson().toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String json) {
                super.onSuccess(statusCode, json);
                // The server returns the JSON wrapped as a string literal. For example,
                // "{\"Code\":0}" loses its backslashes and becomes "{"Code":0}", and the substring
                // then drops the outer quotes, leaving {"Code":0}.
                String replace = json.replace("\\", "");
                String json_ok = replace.substring(1, replace.length() - 1);
                Logcat.i("地址:" + NetWorkConstant.getBaseInfo + "返回码:" + statusCode + "返回参数:" + json_ok);
                // The try covers both parsing and the view updates, so any exception here,
                // including a missing Data object or a failed String cast, ends in the failure
                // toast.
                try {
                    getInfoResponseBean = new GetInfoResponseBean();
                    getInfoResponseBean = JSON.parseObject(json_ok, GetInfoResponseBean.class);
                    tv_nickname.setText(getInfoResponseBean.getData().getNickName());
                    tv_aname.setText(getInfoResponseBean.getData().getMemberCode());
                    tv_sex.setText((String) getInfoResponseBean.getData().getGenderCode());
                    // Shows the placeholder drawable until the server image URL loads, then draws
                    // it through CircleTransform as a circle.
                    Glide.with(AccountActivity.this).load(getInfoResponseBean.getData().getImageURl())
                            .placeholder(R.drawable.h_portrait)
                            .transform(new CircleTransform(AccountActivity.this))
                            .into(iv_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("获取用户信息失败");
                }
            }

            // Only defers to the base handler; no message is shown here.
            @Override
            public void onFailure(Request request, IOException exceptions) {
                super.onFailure(request, exceptions);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each popup is built fresh with its own listener and is kept in customPopwindow so that
        // listener can dismiss it; the third argument differs between the avatar and sex popups.
        switch (v.getId()) {
            case R.id.rl_icon:
                customPopwindow = new CustomPopwindow(this, itemsOnClick, "1");
                customPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.rl_sex:
                customPopwindow = new CustomPopwindow(this, sexOnClick, "2");
                customPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_nickname:
                // The dialog callback gets the entered text and its EditText. updatanick and then
                // closeInputMethod run on a new worker thread.
                NicknameDialog.setNicknameDialog(AccountActivity.this, new NicknameDialog.onInputNameEvent() {
                    @Override
                    public void onClick(final String data, final EditText editText) {
                        new Thread(){
                            @Override
                            public void run() {
                                String memberCode = SharedPreferencesUtil.getString(AppContext.mcontext, "MemberCode");
                                String token = SharedPreferencesUtil.getString(AppContext.mcontext, "token");
                                updatanick(memberCode, data, token, NetWorkConstant.nickname);
                                closeInputMethod(AccountActivity.this, editText);
                            }
                        }.start();

                    }
                }, width);
                break;

            case R.id.rl_data:
                // The chosen date string is posted by updataTime through the OkHttp client;
                // "1991-01-01" is the date string handed to the dialog.
                TimeDialogChoos.setTimeDialog(AccountActivity.this, new TimeDialogChoos.onInputNameEvent() {
                    @Override
                    public void onClick(final String data) {
                        new Thread(){
                            @Override
                            public void run() {
                                String memberCode = SharedPreferencesUtil.getString(AppContext.mcontext, "MemberCode");
                                String token = SharedPreferencesUtil.getString(AppContext.mcontext, "token");
                                updataTime(memberCode, data, token,
                                        NetWorkConstant.server("https://203.0.113.10:9888/Services/MemberCenter.svc/UpdateBirthDay"));
                            }
                        }.start();

                    }
                }, width, "1991-01-01");
                break;
        }
    }

    /**
     * Hides the keyboard only when the input method manager reports itself active; any exception
     * is swallowed, so a failure simply leaves the keyboard as it was.
     */
    public void closeInputMethod(Context context, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更改昵称
     */

    private void updatanick(String memberCode, final String nickname, String token, final String url) {
        // Gson serializes the public field names as JSON keys, giving
        // {"MemberCode":…,"NickName":…,"Token":…}.
        BirdyBean birdyBean = new BirdyBean(memberCode, nickname, token);
        String json = new Gson().toJson(birdyBean);
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String json) {
                super.onSuccess(statusCode, json);
                Logcat.i("地址:" + url + "返回码:" + statusCode + "返回参数:" + json);
                // runOnUiThread makes sure the text view is touched on the main thread whichever
                // thread runs this callback. The new nickname is shown on any success callback
                // without inspecting the response.
                AccountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_nickname.setText(nickname);
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException exceptions) {
                super.onFailure(request, exceptions);
            }
        });
    }

    /**
     * Request body whose public field names become the JSON keys, so renaming a field changes what
     * the server receives. It is shared by the nickname and birthday updates.
     */
    class BirdyBean {
        public String MemberCode;
        public String NickName;
        public String Token;

        public BirdyBean(String MemberCode, String NickName, String Token) {
            this.MemberCode = MemberCode;
            this.NickName = NickName;
            this.Token = Token;
        }
    }


    /**
     * 更改出生日期
     */
    private void updataTime(String memberCode, final String time, String token, final String url) {
        // Reuses BirdyBean, so the date travels under the NickName key, e.g.
        // {"MemberCode":"…","NickName":"1991-01-01","Token":"…"}, sent as text/plain in UTF-8.
        BirdyBean birdyBean = new BirdyBean(memberCode, time, token);
        String json = new Gson().toJson(birdyBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), json);
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the call asynchronously and delivers onFailure or onResponse off the
        // calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast("请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. Success is judged by "成功" appearing anywhere in
                // it, not by the HTTP status, and any other reply leaves tv_data unchanged with no
                // message.
                String s = response.body().string();
                if (s.contains("成功")) {
                    AccountActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_data.setText(time);
                        }
                    });
                }
            }
        });

    }



    /**
     * Closes the popup and sets the window alpha back to fully opaque, then maps ll_select01 to 男
     * and ll_select02 to 女; any other id only closes the popup.
     */
    private View.OnClickListener sexOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customPopwindow.dismiss();
            customPopwindow.backgroundAlpha(AccountActivity.this, 1F);
            switch (v.getId()) {
                case R.id.ll_select01:
                    updaSex("男");
                    break;
                case R.id.ll_select02:
                    updaSex("女");
                    break;
            }
        }
    };

    /**
     * 更改性别
     */
    private void updaSex(final String sex) {
        final String memberCode = SharedPreferencesUtil.getString(AppContext.mcontext, "MemberCode");
        String token = SharedPreferencesUtil.getString(AppContext.mcontext, "token");
        // Sends the sex as UpdateValue in a BirthDayBean, serialized with fastjson rather than
        // Gson.
        birthDayBean = new BirthDayBean();
        birthDayBean.setMemberCode(memberCode);
        birthDayBean.setToken(token);
        birthDayBean.setUpdateValue(sex);
        final String json = JSON.toJSONString(birthDayBean);
        HttpClient.postJson(NetWorkConstant.sex, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String json) {
                super.onSuccess(statusCode, json);
                // Unwraps the quoted JSON the same way getUserInfo does; the unwrapped text is
                // used only for logging.
                String replace = json.replace("\\", "");
                String json_ok = replace.substring(1, replace.length() - 1);
                Logcat.i("地址:" + NetWorkConstant.photo + "返回码:" + statusCode + "返回参数:" + json_ok);
                // The label and the "Sex" preference are updated on any success callback, whatever
                // the response body says.
                tv_sex.setText(sex);
                SharedPreferencesUtil.putString(AccountActivity.this, "Sex", sex);
            }

            @Override
            public void onFailure(Request request, IOException exceptions) {
                super.onFailure(request, exceptions);
                ToastUtil.showToast("请检查网络");
            }
        });
    }

    /**
     * The pattern yields 14 digits: four for the year and two each for month, day, hour, minute
     * and second.
     */
    public static String getCharacterAndNumber() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * getBitmapFromUri returns null when decoding fails. BitmapUtil then crops and compresses the
     * bitmap before it is uploaded together with the URI path.
     */
    private void upLoadHeadImagePhoto(Uri mImageCaptureUri) {
        Bitmap bitmap = null;
        if (mImageCaptureUri != null) {
            bitmap = getBitmapFromUri(mImageCaptureUri);
        }
        Bitmap bitmap1 = BitmapUtil.getCropped2Bitmap(bitmap);
        uploadMultiFile(BitmapUtil.compressImage(bitmap1), mImageCaptureUri.getPath());
    }

    /**
     * The picked image's URI comes back in onActivityResult under PHOTO_PICKED, which starts the
     * crop.
     */
    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICKED);

    }

    private void takePhoto() {
        // Four characters from the 62-symbol alphabet give a name such as "aZ3k.png" under
        // DCIM/Camera. Any existing file with that name is deleted and recreated empty before the
        // camera writes to it.
        String fileName = getRandomString(4);
        // define the file-name to save photo taken by Camera activity
        File file = new File(Environment.getExternalStorageDirectory(),"/DCIM/Camera/"+fileName+".png");
        //如果文件存在，则先删除，再创建
        try {
            if(file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(file);
        // The path is also kept in preferences, and onActivityResult rebuilds the URI from it for
        // TAKE_PHOTO and PHOTO_CROP; unlike the imageUri field, a preference survives the activity
        // being recreated while the camera runs.
        SharedPreferencesUtil.putString(getApplicationContext(), "filepath",file.getAbsolutePath());

        // When storage is not mounted, only a toast is shown, and the empty file created above
        // stays in place.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, TAKE_PHOTO);
        } else {
            Toast.makeText((getApplicationContext()), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }
    }

    // 激活相册操作
    final int ALBUM = 1;
    // 激活照相操作
    final int CAM = 2;
    /**
     * requestPermissions returns at once, so capture or picking starts before the user answers the
     * storage prompt.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            customPopwindow.dismiss();
            customPopwindow.backgroundAlpha(AccountActivity.this, 1F);
            switch (v.getId()) {
                case R.id.ll_select01:// 拍照
                    verifyStoragePermissions(AccountActivity.this);
                    takePhoto(AccountActivity.this);
                    break;
                case R.id.ll_select02:// 相册选择图片
                    verifyStoragePermissions(AccountActivity.this);
                    selectPhoto();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The pattern begins with a space, so the name is a space, 17 digits of time down to
     * milliseconds, then ".jpg".
     */
    private void uploadMultiFile(final Bitmap head_icon, String imagePath) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(" yyyyMMddHHmmssSSS");
        String time = format.format(date);
        // The compressed bitmap is encoded to a string and sent in the File field of the JSON
        // body.
        String file = BitmapUtil.convertIconToString(head_icon);
        PhotoBean photoBean = new PhotoBean();
        photoBean.setFileName(time + ".jpg");
        photoBean.setFile(file);
        photoBean.setMemberCode(SharedPreferencesUtil.getString(AppContext.mcontext, "MemberCode"));
        photoBean.setToken(SharedPreferencesUtil.getString(AppContext.mcontext, "token"));
        final String json = new Gson().toJson(photoBean);
        HttpClient.postJson(NetWorkConstant.photo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String json) {
                super.onSuccess(statusCode, json);
                // On success the same bitmap is encoded as PNG (lossless, so the quality value of
                // 100 has no effect) and Glide shows those bytes as a circle. The avatar shown is
                // the local bitmap, not a URL returned by the server.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                head_icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bArray = baos.toByteArray();
                String replace = json.replace("\\", "");
                String json_ok = replace.substring(1, replace.length() - 1);
                Logcat.i("地址:" + NetWorkConstant.photo + "返回码:" + statusCode + "返回参数:" + json_ok);
                Glide.with(AccountActivity.this).load(bArray)
                        .transform(new CircleTransform(AccountActivity.this))
                        .into(iv_icon);
            }

            @Override
            public void onFailure(Request request, IOException exceptions) {
                super.onFailure(request, exceptions);
                ToastUtil.showToast("请检查网络");
            }
        });
    }

    /**
     * 拍照返回接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled, so a cancel at any step ends the flow. The album
        // path is PHOTO_PICKED, then a crop under CAMERA_TAKE, then upload; the camera path is
        // TAKE_PHOTO, then a crop under PHOTO_CROP, then upload.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED:// get album
                    // The picked image's URI comes from the result intent's data.
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        startPhotoZoom(imageUri, CAMERA_TAKE);
                    }
                    break;
                case CAMERA_TAKE:// cropped album photo
                    if (imageUri != null) {
                        upLoadHeadImagePhoto(imageUri);
                    }
                    break;
                case TAKE_PHOTO:// take photo
                    // Rebuilds the capture URI from the stored path and crops it with PHOTO_CROP,
                    // writing the result over the same file.
                    String filepath = SharedPreferencesUtil.getString(getApplicationContext(), "filepath");
                    imageUri = Uri.fromFile(new File(filepath));
                    startPhotoZoom(imageUri, PHOTO_CROP);
                    break;
                case PHOTO_CROP:// crop photo
                    // The PHOTO_CROP crop wrote over the captured file, so the same stored path
                    // now holds the cropped image.
                    String filePath = SharedPreferencesUtil.getString(getApplicationContext(), "filepath");
                    imageUri = Uri.fromFile(new File(filePath));
                    if (imageUri != null) {
                        upLoadHeadImagePhoto(imageUri);
                    }
                    break;
            }
        }
    }

    /*
    / get bitmap
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        // Decodes the full-size image through the content resolver; any exception gives null
        // instead.
        try {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Crop picture
     */
    private void startPhotoZoom(Uri uri, int singal) {
        // uri check
        if (uri == null) {
            Toast.makeText((getApplicationContext()), "选择图片出错！", Toast.LENGTH_SHORT).show();
        }
        // The crop action resolves to whichever installed app handles it, and the extras below are
        // how that app is asked for a square 100×100 result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Set crop for true
        intent.putExtra("crop", "true");
        // aspectX aspectY the ratio of width and height of the output
        intent.putExtra("aspectX", 1);
        // aspectX and aspectY of 1 each force a square crop region.
        intent.putExtra("aspectY", 1);
        // outputX outputY the width and height of the output picture
        intent.putExtra("outputX", 100);
        // outputX and outputY of 100 ask for an output image of 100 by 100 pixels.
        intent.putExtra("outputY", 100);
        // return-data for true, the bitmap data of cropping will be returned, sometime it runs out of memory.
        intent.putExtra("return-data", false);
        // MediaStore.EXTRA_OUTPUT Setup image storage location after cropping
        Uri output = uri;
        // For an album crop the output goes to a new random file and imageUri points to it, so the
        // CAMERA_TAKE result uploads the cropped copy rather than the original album image. For a
        // camera crop, output stays equal to the input.
        if (singal == CAMERA_TAKE) {
            output = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/" + getRandomString(4) + ".png"));
            imageUri = output;
        }
        intent.putExtra("output", output);
        // start Activity
        startActivityForResult(intent, singal);

    }

    // generate random string for capture photo&crop
    public static String getRandomString(int length) {

        // 62 symbols with a uniform index from nextInt(range) over 0 to 61. Four characters give
        // 62⁴ = 14,776,336 possible names.
        StringBuffer buffer = new StringBuffer(
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int range = buffer.length();
        for (int i = 0; i < length; i++) {
            sb.append(buffer.charAt(random.nextInt(range)));
        }
        return sb.toString();
    }

    /**
     * From API 23 (M) the camera permission is checked at runtime. If it is missing, the
     * permission is requested and onRequestPermissionsResult calls takePhoto after a grant; below
     * M, capture starts directly.
     */
    public void takePhoto(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.CAMERA},TAKE_PHOTO_REQUEST_CODE);
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    /**
     * Only the write permission is checked, but both storage permissions are requested together
     * under REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                // A single permission was requested, so grantResults[0] is its result; an empty
                // array means the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
