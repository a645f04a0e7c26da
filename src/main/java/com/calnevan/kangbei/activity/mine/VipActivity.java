/*
 * Shows the user's discount card. onCreate posts the stored member code and token to the
 * selectCard endpoint, and the reply decides which of two hidden panels becomes visible. Status
 * "1" reveals the card panel, filled from the returned card list. Status "0" with the message 非法访问
 * sends the user to LoginActivity. Any other status, or a network failure, reveals the no-card
 * panel, whose button opens ActivateActivity. Views inside these panels are looked up in the
 * callbacks rather than in initUI.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.CardBean;
import com.calnevan.kangbei.model.FavorableBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ActivityUtils;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VipActivity extends Activity {

    private TextView tv_title;
    private Button bt_activate;
    private LinearLayout bt_back, lv_no, lv_yes;
    private TextView card_number;
    private TextView end_time;
    private TextView tv_datatime;
    /**
     * Request body for the card lookup; it carries only the member code and token.
     */
    private FavorableBean mFavorBean;

    /**
     * activity初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        tv_title.setText("普惠卡");
        initUI();
        initData();
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mFavorBean = new FavorableBean();
        mFavorBean.setMemberCode(SharedPreferencesUtil.getString(VipActivity.this, "MemberCode"));
        mFavorBean.setToken(SharedPreferencesUtil.getString(VipActivity.this, "token"));
        Gson gson = new Gson();
        String s = gson.toJson(mFavorBean);
        HttpClient.postJson(NetWorkConstant.selectCard, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String json) {
                // The reply is unwrapped the same way as elsewhere: every backslash is dropped,
                // then the first and last characters, which turns a quoted escaped string into
                // plain JSON.
                super.onSuccess(code, json);
                //把所有的\都去掉
                String strresponse = json.replace("\\", "");
                //去掉首尾各一个字符
                String body = strresponse.substring(1, strresponse.length()-1);
                Response response=JSON.parseObject(body,Response.class);
                // data holds the card list as JSON text inside a string field, so it is parsed a
                // second time below.
                String data=response.getData();
                if (response.getStatus().equals("1")){
                    List<CardBean> cardBeans = JSON.parseArray(data, CardBean.class);//集合对象
                    lv_yes=(LinearLayout) findViewById(R.id.lv_yes);
                    lv_yes.setVisibility(View.VISIBLE);
                    card_number=(TextView)findViewById(R.id.vip_biaohao);
                    end_time=(TextView)findViewById(R.id.tv_data);
                    tv_datatime=(TextView)findViewById(R.id.card_endtime);
                    // Every card is written into the same two TextViews, so with several cards
                    // only the last one stays on screen; with two cards, the second card's number
                    // and date are shown.
                    if (cardBeans!=null&&cardBeans.size()>0) {
                        for (CardBean bean: cardBeans) {
                            card_number.setText(bean.getCardNo());
                            bean.getEndDate().substring(0, 10);
                            // Shows only the first ten characters of the end date string.
                            end_time.setText(bean.getEndDate().substring(0, 10));
                        }
                    }
                }
                else  if (response.getStatus().equals("0")&&response.getMsg().equals("非法访问")){
                    ActivityUtils.start(VipActivity.this, LoginActivity.class);
                }
                else {
                    lv_no=(LinearLayout) findViewById(R.id.ly_nocode);
                    lv_no.setVisibility(View.VISIBLE);
                    bt_activate=(Button) findViewById(R.id.bt_activate);
                    bt_activate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startWithoutFinish(VipActivity.this, ActivateActivity.class);
                        }
                    });
                }

            }
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // A network failure shows the same no-card panel and activation button as an
                // unsuccessful lookup.
                lv_no=(LinearLayout) findViewById(R.id.ly_nocode);
                lv_no.setVisibility(View.VISIBLE);
                bt_activate=(Button) findViewById(R.id.bt_activate);
                bt_activate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            ActivityUtils.startWithoutFinish(VipActivity.this, ActivateActivity.class);
                    }
                });
            }
        });
    }

    /**
     * 字体修改
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
