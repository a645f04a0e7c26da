/*
 * Lets a member write a review for one product of an order and submit it with fixed ratings.
 * onCreate reads the order number and product ID from the intent, then loads the product's image
 * so the member can see what is being reviewed. A text watcher keeps a live character count and
 * pushes back input past 1000 characters. The confirm button posts the trimmed text together with
 * the member code saved at login.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.CommentBean;
import com.calnevan.kangbei.model.ProductRequestBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProductCommentActivity extends Activity {
    private ImageView product_iv;
    /**
     * Keeps the latest text from onTextChanged so that afterTextChanged can show its length as the
     * counter; 37 characters show as "37/1000".
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = comment_et.getSelectionStart();
            editEnd = comment_et.getSelectionEnd();
            string_tv.setText(temp.length() + "/" + "1000");
            // Past the limit, the character just before the cursor is deleted and the edited text
            // is written back. Typing a 1001st character at the end therefore deletes it again,
            // leaving 1000.
            if (temp.length() > 1000) {
                ToastUtil.showToast("评价不能超过1000个字符哦");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                comment_et.setText(s);
                comment_et.setSelection(tempSelection);
            }
        }
    };
    private EditText comment_et;
    Map map = new HashMap();
    private ProductRequestBean mProductRequestBean;
    private String OrderNo;
    private int ComID;
    private TextView string_tv;
    private TextView sure_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        Intent intent = getIntent();
        OrderNo = intent.getStringExtra("OrderNo");

        // Bundle.getInt returns 0 when ComID is absent or was put as a String, so 0 makes the code
        // read it as a string extra instead. A String "42" gives 0 here and is then parsed to 42.
        // The intent must carry extras, and a ComID missing in both forms makes the parse throw.
        Bundle bundle =intent.getExtras();
        int intc = bundle.getInt("ComID");
        if (intc==0) {
            String comID = intent.getStringExtra("ComID");
            ComID =  Integer.valueOf(comID);
        }else{
            ComID = bundle.getInt("ComID");
        }

        initUI();
        initData();
    }

    private void initData() {
        httpGetSingleProduct(ComID);//获取单个商品

    }

    /**
     * 获取单个商品的请求
     *
     * @param comId
     */
    private void httpGetSingleProduct(int comId) {
        // The comid query value comes from the ComID field set in onCreate, not from the comId
        // parameter. picsize is fixed at 800, and mallType is passed on unchanged from the intent,
        // possibly as null.
        final Map map1 = new HashMap();
        map1.put("comid", ""+ComID);
        map1.put("picsize","800");

        map1.put("mallType",getIntent().getStringExtra("mallType"));
        HttpClient.get(NetWorkConstant.getsingleproduct, map1, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.handleSuccessMessage(statusCode, headers, responseBody);
                // The same unwrapping as the other requests: all backslashes are removed and the
                // surrounding quote characters are dropped before parsing.
                String substring = responseBody.replace("\\", "");
                String s = substring.substring(1, substring.length() - 1);
                Response response= JSON.parseObject(s, Response.class);
                if ("0".equals(response.getStatus())){//status 为0 则商品下架
                    ToastUtil.showToast("该商品已下架");
                    finish();
                }else{
                    // Each returned entry loads into the same product image view. Glide replaces a
                    // pending load on a view with the newer one, so the last entry's image is the
                    // one that ends up shown.
                    List<CommentBean> commentBeans = JSON.parseArray(response.getData(), CommentBean.class);
                    if (commentBeans != null && commentBeans.size() > 0) {
                        for (CommentBean bean : commentBeans) {
                            Glide.with(ProductCommentActivity.this.getApplicationContext())
                                    .load(bean.getImageUrl())
                                    .into(product_iv);

                        }
                    }
                }
            }
        });
    }

    private void initUI() {
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        product_iv = (ImageView) findViewById(R.id.iv_product);
        comment_et = (EditText) findViewById(R.id.product_et);
        string_tv = (TextView) findViewById(R.id.stringsum);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        comment_et.addTextChangedListener(mTextWatcher);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = comment_et.getText().toString().trim();
                if (trim.isEmpty()){
                    ToastUtil.showToast("评价不能为空");
                }else {
                    ProductRequestBean requestBean = new ProductRequestBean();
                    requestBean.setComId("" + ComID);
                    requestBean.setComment(trim);//评价
                    // The ratings are fixed: Description is "6", Logistics, Score and Service are
                    // "5", and Remarks is a single space. Only the comment text and the IDs vary.
                    requestBean.setDescription("6");
                    requestBean.setLogistics("5");
                    // The operator is the member code saved by the login screen.
                    requestBean.setOper(SharedPreferencesUtil.getString(ProductCommentActivity.this,"MemberCode"));
                    requestBean.setOrderCode(OrderNo);//订单号
                    requestBean.setRemarks(" ");
                    requestBean.setScore("5");
                    requestBean.setService("5");
                    String json = new Gson().toJson(requestBean);
                    HttpClient.postJson(NetWorkConstant.createserviceScore, json, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String responseBody) {
                            super.onSuccess(statusCode, responseBody);
                            String substring = responseBody.replace("\\", "");
                            String s = substring.substring(1, substring.length() - 1);
                            Response response = JSON.parseObject(s, Response.class);
                            // Status "1" closes the screen at once, and "0" shows the server
                            // message and closes after a half-second pause. Any other status
                            // leaves the screen open with no message.
                            if (response.getStatus().equals("1")) {
                                ToastUtil.showToast("评价成功");
                                finish();
                            } else if (response.getStatus().equals("0")) {
                                ToastUtil.showToast(response.getMsg());
                                try {
                                    Thread.sleep(500);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }



            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
