/*
 * Feedback screen: the user types text and picks gallery images into a four-column grid. Picked
 * images come back through onActivityResult as file paths held in photos, and the adapter shows
 * and deletes from that same list. On submit, each path is decoded, compressed and turned into a
 * string. The strings are posted as JSON with the member code, token and text, and the activity
 * closes only when the server's status is "1".
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.UserOpinionAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.BitmapUtil;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 意见反馈：反馈内容和从相册选取的图片一起提交。
 */
public class UserOpinionActivity extends Activity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult, so a
     * result from another request is ignored.
     */
    private static final int PHOTO_PICKED = 257;
    private EditText et_opinion;
    private UserOpinionAdapter adapter;
    /**
     * The only list of picked image paths. It is handed to the adapter, and every add or remove
     * calls setList again so the grid is redrawn.
     */
    private final List<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_opinion);
        ((TextView) findViewById(R.id.tv_main_title)).setText("意见反馈");
        et_opinion = (EditText) findViewById(R.id.et_opinion);
        RecyclerView rv_photo = (RecyclerView) findViewById(R.id.rv_opinion_photo);
        // Four thumbnails per row.
        rv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new UserOpinionAdapter(this);
        adapter.setList(photos);
        adapter.setOnCollectClicListener(new UserOpinionAdapter.OnCollectClicListener() {
            @Override
            public void OnDeleteClick(View view, int postion) {
                // Removes by the adapter position, which matches the list index because the
                // adapter is given this same list in order.
                photos.remove(postion);
                adapter.setList(photos);
            }
        });
        rv_photo.setAdapter(adapter);
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        findViewById(R.id.tv_opinion_add).setOnClickListener(this);
        findViewById(R.id.bt_opinion_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.tv_opinion_add:
                // Asks for storage access through AccountActivity's helper, then starts the picker
                // in the same click without waiting for an answer.
                AccountActivity.verifyStoragePermissions(this);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setDataAndType is used because setType alone would clear the data URI set in the
                // constructor.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_PICKED);
                break;
            case R.id.bt_opinion_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing URI adds nothing.
        if (requestCode == PHOTO_PICKED && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Queries only the DATA column to turn the content URI into a file path, since submit
            // decodes images with BitmapFactory.decodeFile.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor adds nothing. The cursor is closed whether or not a row was
                // read.
                if (cursor.moveToFirst()) {
                    photos.add(cursor.getString(0));
                    adapter.setList(photos);
                }
                cursor.close();
            }
        }
    }

    /**
     * Blank or whitespace-only text stops here with a toast and no request. Images are encoded in
     * the order they were picked, on the calling thread, before the request is sent.
     */
    private void submit() {
        String content = et_opinion.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showToast("请输入反馈内容");
            return;
        }
        List<String> images = new ArrayList<>();
        for (String path : photos) {
            // Each path goes through BitmapUtil.compressImage and then convertIconToString. One
            // string per photo ends up in the Images list.
            images.add(BitmapUtil.convertIconToString(BitmapUtil.compressImage(BitmapFactory.decodeFile(path))));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        map.put("Token", SharedPreferencesUtil.getString(this, "token"));
        map.put("Content", content);
        // Gson writes the images list as a JSON array of strings under Images.
        map.put("Images", images);
        HttpClient.postJson(NetWorkConstant.CreateMessageBoard, new Gson().toJson(map), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The body is a JSON object quoted as a string. For example, "{\"a\":\"1\"}" loses
                // its backslashes to become "{"a":"1"}", and the next line drops the outer quotes
                // to leave {"a":"1"}. Backslashes inside the content are removed too.
                response = response.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                YanZhengMaResponse yanZheng = JSON.parseObject(response, YanZhengMaResponse.class);
                // Only status "1" counts as success and closes the screen. Any other status shows
                // the server's message and keeps the entered text and photos.
                if (yanZheng.getStatus().equals("1")) {
                    ToastUtil.showToast("提交成功，感谢您的反馈");
                    finish();
                } else {
                    ToastUtil.showToast(yanZheng.getMsg());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure leaves the screen open, so the user can submit again.
                ToastUtil.showToast("提交失败，请检查网络");
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy context wrapper, so fonts apply to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
