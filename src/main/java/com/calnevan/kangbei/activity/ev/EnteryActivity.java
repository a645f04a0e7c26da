/*
 * Shows a full-screen popup of four membership tiers over the activity's button, asks the server
 * for the member's current level, and lets the user pick a tier and then go on to payment. Tapping
 * the button inflates the popup, binds its views through initView and posts the intent's Token and
 * MemberCode as JSON. A reply with status 0 goes to performiclik, which removes the tiers at or
 * below the current level, preselects the next one and records the level in state. onClick reads
 * state to decide which remaining tiles to reset when another tile is tapped, and copies the
 * chosen tile's price into jine.
 */
package com.calnevan.kangbei.activity.ev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.OrderPay;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GetBeanInfo;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EnteryActivity extends Activity implements View.OnClickListener {
    private Button tb;
    private PopupWindow window;
    private ImageView iv1, iv2, iv3, iv4;
    /**
     * For each tile n, ivn, tvn, tvna and tvnb are image views whose visibility the select and
     * visable helpers swap to show the tile as chosen or unchosen; cancle closes the popup.
     */
    private ImageView tv1, tv1a, tv1b, tv2, tv2a, tv2b, tv3, tv3a, tv3b, tv4, tv4a, tv4b, cancle;
    /**
     * tn is each tile's title and pn its price text; jine shows the price of whichever tile is
     * currently chosen.
     */
    private TextView t1, t2, t3, t4, p1, p2, p3, p4, jine, zengsong;
    private Button pay;
    private RelativeLayout jinpan, zhuanshi, huangguan, zhongxin;
    /**
     * Request body holding the token and member code, rebuilt each time the popup is opened.
     */
    private MineBean mMineBean;
    /**
     * Replaced by the parsed reply only when the server reports status 0.
     */
    private GetBeanInfo mGetBeanInfo;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t1);
        tb = (Button) findViewById(R.id.bt);
        // Each tap builds a new popup and sends a new request, and the window field then refers
        // only to the newest popup.
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopuWindows();
            }
        });

    }

    private void showPopuWindows() {
        View view = ((LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.abc, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with a background drawable set, so the popup takes key and touch focus; the
        // translucent dark drawable dims the activity behind the full-screen popup.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The activity's button serves only as the anchor for the window; Gravity.CENTER with zero
        // offsets centres the popup.
        window.showAtLocation((View) findViewById(R.id.bt), Gravity.CENTER, 0, 0);
        Intent intent = getIntent();
        mMineBean = new MineBean();
        mGetBeanInfo = new GetBeanInfo();
        // Missing extras come back null, and Gson leaves null fields out of the JSON by default.
        String token = intent.getStringExtra("Token");
        String memcode = intent.getStringExtra("MemberCode");
        // Must run before the request is sent, because the reply handler calls performiclik, which
        // uses the fields bound here.
        initView(view);
        mMineBean.setToken(token);
        mMineBean.setMemberCode(memcode);
        String json = new Gson().toJson(mMineBean);


        // Only a reply with status 0 changes the tiles; any other status shows the server's
        // message as a toast and leaves state at its previous value.
        HttpClient.postJson(NetWorkConstant.BindMemberLevelMoney, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String s) {
                super.onSuccess(statusCode, s);
                // Drop every backslash, then the first and last character. For example, the body
                // "{\"Status\":\"0\"}" becomes {"Status":"0"}. A body shorter than two
                // characters is ignored.
                if (s.length() < 2) {
                    return;
                }
                String replace = s.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                // Parsed first as a generic Response just to read Status and Msg; on success the
                // same text is parsed again as GetBeanInfo.
                Response response = JSON.parseObject(substring, Response.class);
                if (response.getStatus().equals("0")) {
                    mGetBeanInfo = JSON.parseObject(substring, GetBeanInfo.class);
                    performiclik(mGetBeanInfo.getLevelName());
                    mGetBeanInfo.getLevelName();
                    mGetBeanInfo.getEp();
                }else {
                    ToastUtil.showToast(response.getMsg());
                }

            }
        });

    }

    /**
     * 0 until a recognised level arrives; 1, 2 or 3 mean tiles 1 up to that number were removed,
     * and onClick uses it to skip resetting them.
     */
    private int state = 0;

    /**
     * Each known level removes its own tile and every lower one, then preselects the tile just
     * above. For example, 砖石供货商 removes tiles 1 and 2, selects tile 3 with p3 copied into jine,
     * and sets state to 2.
     */
    private void performiclik(String string) {
        // Switches on the level name from the server; an unknown or missing level falls to default.
        switch (String.valueOf(string)) {
            case "金牌供货商":
                hidden1();
                select1();
                state = 1;
                break;
            case "砖石供货商":
                hidden1();
                hidden2();
                // hidden2 changes tile 2's icon rather than these images, so the tvn and tvna
                // pairs for the removed tiles are set here directly.
                tv1.setVisibility(View.INVISIBLE);
                tv1a.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv2a.setVisibility(View.VISIBLE);
                select2();
                state = 2;
                break;
            case "皇冠供货商":
                hidden1();
                hidden2();
                hidden3();
                select3();
                tv1.setVisibility(View.INVISIBLE);
                tv1a.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv2a.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3a.setVisibility(View.VISIBLE);
                state = 3;
                break;
            // Nothing is removed, tile 1 is preselected and state keeps its value.
            default:
                select();
                break;

        }
    }

    /**
     * Marks tile 1 as chosen: iv1 and tv1b shown, tv1 and tv1a hidden, title in R.color.select, pp
     * background, and p1 copied into jine. select1, select2 and select3 do the same for tiles 2, 3
     * and 4.
     */
    private void select() {
        iv1.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv1a.setVisibility(View.INVISIBLE);
        tv1b.setVisibility(View.VISIBLE);
        t1.setTextColor(getResources().getColor(R.color.select));
        jinpan.setBackgroundResource(R.drawable.pp);
        jine.setText(p1.getText().toString());
    }

    private void select1() {
        iv2.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        tv2a.setVisibility(View.INVISIBLE);
        tv2b.setVisibility(View.VISIBLE);
        t2.setTextColor(getResources().getColor(R.color.select));
        zhuanshi.setBackgroundResource(R.drawable.pp);
        jine.setText(p2.getText().toString());
    }

    private void select2() {
        iv3.setVisibility(View.VISIBLE);
        tv3.setVisibility(View.INVISIBLE);
        tv3a.setVisibility(View.INVISIBLE);
        tv3b.setVisibility(View.VISIBLE);
        t3.setTextColor(getResources().getColor(R.color.select));
        huangguan.setBackgroundResource(R.drawable.pp);
        jine.setText(p3.getText().toString());
    }

    private void select3() {
        iv4.setVisibility(View.VISIBLE);
        tv4.setVisibility(View.INVISIBLE);
        tv4a.setVisibility(View.INVISIBLE);
        tv4b.setVisibility(View.VISIBLE);
        t4.setTextColor(getResources().getColor(R.color.select));
        zhongxin.setBackgroundResource(R.drawable.pp);
        jine.setText(p4.getText().toString());

    }

    /**
     * Greys tile 1 with the kk colour and bt3 background, then sets it GONE so it takes no space
     * and cannot be tapped. hidden2 and hidden3 do the same for tiles 2 and 3 but change the tile
     * icon instead of the tv images.
     */
    private void hidden1() {
        t1.setText("金牌供货商：");
        jinpan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt3));
        p1.setTextColor(getResources().getColor(R.color.kk));
        t1.setTextColor(getResources().getColor(R.color.kk));
        tv1.setVisibility(View.INVISIBLE);
        tv1a.setVisibility(View.VISIBLE);
        jinpan.setVisibility(View.GONE);
    }

    private void hidden2() {
        t2.setText("砖石供货商：");
        zhuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt3));
        p2.setTextColor(getResources().getColor(R.color.kk));
        t2.setTextColor(getResources().getColor(R.color.kk));
        iv2.setImageResource(R.drawable.icon_1_d);
        zhuanshi.setVisibility(View.GONE);
    }

    private void hidden3() {
        t3.setText("皇冠供货商：");
        huangguan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt3));
        p3.setTextColor(getResources().getColor(R.color.kk));
        t3.setTextColor(getResources().getColor(R.color.kk));
        iv3.setImageResource(R.drawable.icon_2_d);
        huangguan.setVisibility(View.GONE);
    }

    /**
     * Views are looked up in the inflated popup rather than the activity. This activity is the
     * click listener for the four tiles, the cancel image and the pay button.
     */
    private void initView(View view) {
        jinpan = (RelativeLayout) view.findViewById(R.id.jinpai);
        jinpan.setOnClickListener(this);
        zhuanshi = (RelativeLayout) view.findViewById(R.id.zhuanshi);
        zhuanshi.setOnClickListener(this);
        huangguan = (RelativeLayout) view.findViewById(R.id.huangguang);
        huangguan.setOnClickListener(this);
        zhongxin = (RelativeLayout) view.findViewById(R.id.zhongxin);
        zhongxin.setOnClickListener(this);
        iv1 = (ImageView) view.findViewById(R.id.t1);
        iv2 = (ImageView) view.findViewById(R.id.t2);
        iv3 = (ImageView) view.findViewById(R.id.t3);
        iv4 = (ImageView) view.findViewById(R.id.t4);
        tv1 = (ImageView) view.findViewById(R.id.iv1);
        tv1a = (ImageView) view.findViewById(R.id.iv1a);
        tv1b = (ImageView) view.findViewById(R.id.iv1b);
        tv2 = (ImageView) view.findViewById(R.id.iv2);
        tv2a = (ImageView) view.findViewById(R.id.iv2a);
        tv2b = (ImageView) view.findViewById(R.id.iv2b);
        tv3 = (ImageView) view.findViewById(R.id.iv3);
        tv3a = (ImageView) view.findViewById(R.id.iv3a);
        tv3b = (ImageView) view.findViewById(R.id.iv3b);
        tv4 = (ImageView) view.findViewById(R.id.iv4);
        tv4a = (ImageView) view.findViewById(R.id.iv4a);
        tv4b = (ImageView) view.findViewById(R.id.iv4b);
        cancle = (ImageView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        t1 = (TextView) view.findViewById(R.id.tv1);
        t2 = (TextView) view.findViewById(R.id.tv2);
        t3 = (TextView) view.findViewById(R.id.tv3);
        t4 = (TextView) view.findViewById(R.id.tv4);
        p1 = (TextView) view.findViewById(R.id.p1);
        p2 = (TextView) view.findViewById(R.id.p2);
        p3 = (TextView) view.findViewById(R.id.p3);
        p4 = (TextView) view.findViewById(R.id.p4);
        jine = (TextView) view.findViewById(R.id.jine);
        pay = (Button) view.findViewById(R.id.pay);
        pay.setOnClickListener(this);
        zengsong = (TextView) view.findViewById(R.id.zengsong);
    }

    @Override
    public void onClick(View view) {
        // A tile tap repeats the select helper's steps for that tile by hand, then resets the
        // other tiles that are still shown with the visable helpers.
        switch (view.getId()) {
            case R.id.cancle:
                window.dismiss();
                break;
            case R.id.jinpai:
                iv1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.INVISIBLE);
                tv1a.setVisibility(View.INVISIBLE);
                tv1b.setVisibility(View.VISIBLE);
                t1.setTextColor(getResources().getColor(R.color.select));
                jinpan.setBackgroundResource(R.drawable.pp);
                // Tiles 2 to 4 are reset without checking state; tile 1 can only be tapped when
                // nothing was removed, since any known level removes it.
                visable2(view);
                visable3(view);
                visable4(view);
                jine.setText(p1.getText().toString());
                break;
            case R.id.zhuanshi:
                iv2.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv2a.setVisibility(View.INVISIBLE);
                tv2b.setVisibility(View.VISIBLE);
                t2.setTextColor(getResources().getColor(R.color.select));
                zhuanshi.setBackgroundResource(R.drawable.pp);
                // With state 1 tile 1 is gone, so only tiles 3 and 4 need resetting; in any other
                // state tiles 1, 3 and 4 are reset.
                if (state == 1) {
                    visable3(view);
                    visable4(view);
                } else {
                    visable1(view);
                    visable3(view);
                    visable4(view);
                }
                jine.setText(p2.getText().toString());
                break;
            case R.id.huangguang:
                iv3.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3a.setVisibility(View.INVISIBLE);
                tv3b.setVisibility(View.VISIBLE);
                t3.setTextColor(getResources().getColor(R.color.select));
                huangguan.setBackgroundResource(R.drawable.pp);
                // Removed tiles are skipped: state 1 resets tiles 2 and 4, and state 2 resets only
                // tile 4. State 3 needs nothing because tile 3 is gone.
                if (state == 1) {
                    visable2(view);
                    visable4(view);
                }
                if (state == 2) {
                    visable4(view);
                }
                // State 0 means nothing was removed, so tiles 1, 2 and 4 are all reset.
                if (state != 1&&state!=2&&state!=3) {
                    visable1(view);
                    visable2(view);
                    visable4(view);
                }
                jine.setText(p3.getText().toString());
                break;
            case R.id.zhongxin:
                iv4.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                tv4a.setVisibility(View.INVISIBLE);
                tv4b.setVisibility(View.VISIBLE);
                t4.setTextColor(getResources().getColor(R.color.select));
                zhongxin.setBackgroundResource(R.drawable.pp);
                if (state == 1) {
                    visable3(view);
                    visable2(view);
                }
                if (state == 2) {
                    visable3(view);
                }

                // With state 3, tile 4 is the only one left and jine already holds p4 from
                // select3, so nothing else changes. Example: with state 2, tapping tile 4 resets
                // tile 3 and sets jine to p4.
                if (state != 3) {
                    if (state != 1&&state!=2&&state!=3) {
                        visable1(view);
                        visable2(view);
                        visable3(view);
                    }
                    jine.setText(p4.getText().toString());
                }
                break;
            case R.id.pay:
                // Starts OrderPay with a plain intent; the chosen tier, its price, the token and
                // the member code are not passed along.
                startActivity(new Intent(this,OrderPay.class));
                break;
        }
    }

    /**
     * Returns tile 4 to its unchosen look: only tv4 visible, title in R.color.tt and the aa
     * background. visable1 to visable3 do the same for tiles 1 to 3, and none of them changes
     * jine.
     */
    private void visable4(View view) {
        iv4.setVisibility(View.INVISIBLE);
        tv4.setVisibility(View.VISIBLE);
        tv4a.setVisibility(View.INVISIBLE);
        tv4b.setVisibility(View.INVISIBLE);
        t4.setTextColor(getResources().getColor(R.color.tt));
        zhongxin.setBackgroundResource(R.drawable.aa);
    }

    private void visable3(View view) {
        iv3.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.VISIBLE);
        tv3a.setVisibility(View.INVISIBLE);
        tv3b.setVisibility(View.INVISIBLE);
        t3.setTextColor(getResources().getColor(R.color.tt));
        huangguan.setBackgroundResource(R.drawable.aa);
    }

    private void visable2(View view) {
        iv2.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.VISIBLE);
        tv2a.setVisibility(View.INVISIBLE);
        tv2b.setVisibility(View.INVISIBLE);
        t2.setTextColor(getResources().getColor(R.color.tt));

        zhuanshi.setBackgroundResource(R.drawable.aa);
    }

    private void visable1(View view) {
        iv1.setVisibility(View.INVISIBLE);
        tv1.setVisibility(View.VISIBLE);
        tv1a.setVisibility(View.INVISIBLE);
        tv1b.setVisibility(View.INVISIBLE);
        t1.setTextColor(getResources().getColor(R.color.tt));
        jinpan.setBackgroundResource(R.drawable.aa);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
