/*
 * Shows a points mall screen with a rotating top banner, the member's avatar, point total and
 * daily sign-in state, and a two-column grid of goods split over eight category tabs. Each tab
 * click highlights its label and underline by index, resets the page counter, swaps in a scroll
 * controller that loads the next page, and then calls changeTab to pick that tab's list and layout
 * manager. All server replies arrive as text; the code removes backslashes and drops the first and
 * last character before parsing with fastjson. The fields item and size hold the selected class id
 * and the last page asked for; getData reads them to ignore late replies and to step the page back
 * after a failed load.
 */
package com.calnevan.kangbei.activity.ev;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.activity.pokemon.PokemonShopCarActivity;
import com.calnevan.kangbei.adapter.ImagePagerAdapter;
import com.calnevan.kangbei.adapter.ev.EvRecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AppConstant;
import com.calnevan.kangbei.model.Benner;
import com.calnevan.kangbei.model.FavorableBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.IntegralBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Clicks from the order link, the point row, the sign-in button and the eight tab rows all arrive
 * in onClick; the item-click callback is empty.
 */
public class IntegralActivity extends HBaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Set to the number of rows in the latest accepted page reply; a full page holds 10 rows
     * because pagesize is 10.
     */
    public static int listsize = 0;
    boolean isSignIn;
    LinearLayout btn_main_back;
    TextView tv_title;
    float c;
    View line1;
    View line2;
    View line3;
    View line4;
    View line5;
    View line6;
    View line7;
    View line8;
    MyRecyclerView mRecyclerView;
    ImageView topButton;
    LinearLayout ll_all;
    LinearLayout ll_costume_underwear;
    LinearLayout ll_shoes_bag;
    LinearLayout ll_beauty_makeup;
    LinearLayout ll_living;
    LinearLayout ll_numerical;
    LinearLayout ll_mom;
    LinearLayout ll_jewelry;
    LinearLayout ll_qianjifeng;
    private LinearLayout invis;
    private List<Benner> banners;
    private LoadDataScrollController scrollController1;
    private LoadDataScrollController scrollController2;
    private LoadDataScrollController scrollController3;
    private LoadDataScrollController scrollController4;
    private LoadDataScrollController scrollController5;
    private LoadDataScrollController scrollController6;
    private LoadDataScrollController scrollController7;
    private LoadDataScrollController scrollController8;

    private ArrayList<IntegralBean> mlist=new ArrayList<IntegralBean>();
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text6;
    TextView text7;
    TextView text8;

    private ViewFlow mTopViewFlow;

    /**
     * Filled in step with topBannerUrls, so index i of both lists comes from the same banner.
     */
    private ArrayList<String> topBannerImgs;

    private ArrayList<String> topBannerUrls;

    /**
     * 顶部flow指示器
     **/
    private MyIndicator mTopFlowIndicator;
    private EvRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * Reused query map for the banner request; picSize is written each time, so a repeat call
     * overwrites the same key.
     */
    private Map<String, String> topBannerMap = new HashMap<String, String>();
    /**
     * Created only on the first click of each tab and kept after that, so a tab revisited uses the
     * same manager object as before.
     */
    private MyStaggeredGridLayoutManager mLayoutManager1;
    private MyStaggeredGridLayoutManager mLayoutManager2;
    private MyStaggeredGridLayoutManager mLayoutManager3;
    private MyStaggeredGridLayoutManager mLayoutManager4;
    private MyStaggeredGridLayoutManager mLayoutManager5;
    private MyStaggeredGridLayoutManager mLayoutManager6;
    private MyStaggeredGridLayoutManager mLayoutManager7;
    private MyStaggeredGridLayoutManager mLayoutManager8;
    /**
     * Index of the selected tab, 0 to 7, into arrayText and arrayView; tab clicks read it to reset
     * the old label before writing the new index.
     */
    private int dingwei = 0;
    /**
     * The list the adapter displays; initRecyclerview points it at mListData1, and getData and
     * changeTab clear and fill it in place so the adapter sees the change.
     */
    private List<GoodsCategoryBean> mListData = new ArrayList<GoodsCategoryBean>();
    /**
     * One list per category tab, in the same order as the tab rows and the EV_ID_1 to EV_ID_8
     * class ids.
     */
    private List<GoodsCategoryBean> mListData1 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData2 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData3 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData4 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData5 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData6 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData7 = new ArrayList<GoodsCategoryBean>();
    private List<GoodsCategoryBean> mListData8 = new ArrayList<GoodsCategoryBean>();
    /**
     * Labels and underlines are added in tab order, so arrayText.get(dingwei) and
     * arrayView.get(dingwei) always refer to the same tab.
     */
    private ArrayList<TextView> arrayText = new ArrayList<TextView>();
    private ArrayList<View> arrayView = new ArrayList<View>();
    private Button bt_qiandao;
    private TextView tv_qiandao;
    private ImageView iv_icon;
    private TextView tv_qianjifeng;
    private GetBaseInfoBean getBaseInfoBean;
    private GetInfoResponseBean getInfoResponseBean;
    /**
     * Read once in onCreate; initSingle and both sign-in requests send this stored value, while
     * initSingle reads MemberCode from preferences again on each call.
     */
    private String token;
    private String MemberCode;
    private boolean isMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrall);
        token = SharedPreferencesUtil.getString(this, "token");
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        btn_main_back = (LinearLayout) findViewById(R.id.ll_goback);
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order link goes through onClick, which opens ShopOrder with WwwType set to ev.
        findViewById(R.id.tv_buy_msg).setOnClickListener(this);
        // initView must run first: it finds tv_qianjifeng, tv_qiandao and bt_qiandao that the
        // reply callbacks of initSingle and isMemberSignIn write to, and initRecyclerview needs
        // mRecyclerView.
        initView();
        initSingle();
        initRecyclerview();
        httpGetTopBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the point total is requested on first show
        // as well as each time the screen comes back.
        initSingle();
    }

    /**
     * Posts the member code and token as JSON and writes the returned point total into
     * tv_qianjifeng; a reply that fails to parse leaves the old text and only prints the stack
     * trace.
     */
    private void initSingle() {

        getBaseInfoBean = new GetBaseInfoBean();
        Gson gson = new Gson();
        getBaseInfoBean.setMemberCode(SharedPreferencesUtil.getString(IntegralActivity.this, "MemberCode"));
        getBaseInfoBean.setToken(token);
        String s = gson.toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // For a reply such as "{\"Data\":1}" the backslashes go first, giving
                // "{"Data":1}", and dropping the first and last character leaves {"Data":1} for
                // parsing.
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                try {
                    // getPoint() is joined with an empty string, so any numeric or null value is
                    // shown as its text form.
                    getInfoResponseBean = JSON.parseObject(content, GetInfoResponseBean.class);
                    tv_qianjifeng.setText(getInfoResponseBean.getData().getPoint() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    public void initView() {

        // Colors the title bar red before the rest of the views are looked up.
        findViewById(R.id.title_hegit).setBackgroundColor(Color.parseColor("#b61e1c"));
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_costume_underwear = (LinearLayout) findViewById(R.id.ll_costume_underwear);
        ll_shoes_bag = (LinearLayout) findViewById(R.id.ll_shoes_bag);
        ll_beauty_makeup = (LinearLayout) findViewById(R.id.ll_beauty_makeup);
        ll_living = (LinearLayout) findViewById(R.id.ll_living);
        ll_numerical = (LinearLayout) findViewById(R.id.ll_numerical);
        ll_mom = (LinearLayout) findViewById(R.id.ll_mom);
        ll_jewelry = (LinearLayout) findViewById(R.id.ll_jewelry);
        ll_qianjifeng = (LinearLayout) findViewById(R.id.ll_qianjifeng);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);
        arrayView.add(line1);
        arrayView.add(line2);
        arrayView.add(line3);
        arrayView.add(line4);
        arrayView.add(line5);
        arrayView.add(line6);
        arrayView.add(line7);
        arrayView.add(line8);


        //获取标签text
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);

        arrayText.add(text1);
        arrayText.add(text2);
        arrayText.add(text3);
        arrayText.add(text4);
        arrayText.add(text5);
        arrayText.add(text6);
        arrayText.add(text7);
        arrayText.add(text8);


        //获取顶部的BANEER
        mTopViewFlow = (ViewFlow) findViewById(R.id.viewflow_top);

        mTopFlowIndicator = (MyIndicator) findViewById(R.id.indicator_top);
        bt_qiandao = ((Button) findViewById(R.id.bt_qiandao));
        tv_qiandao = ((TextView) findViewById(R.id.tv_qiandao));
        iv_icon = ((ImageView) findViewById(R.id.iv_icon));
        tv_qianjifeng = ((TextView) findViewById(R.id.tv_qianjifeng));
        // The avatar comes from the photo extra when the caller passed one; otherwise the bundled
        // portrait is shown; both are cropped by CircleTransform.
        String photo = getIntent().getStringExtra("photo");
        if (photo == null) {
            Glide.with(IntegralActivity.this).load(R.drawable.h_portrait).transform(new CircleTransform(this)).into(iv_icon);
        } else {
            Glide.with(IntegralActivity.this).load(photo).transform(new CircleTransform(this)).into(iv_icon);
        }
        // Called here, after bt_qiandao and tv_qiandao are found, because its reply handler
        // updates both.
        isMemberSignIn();

        // 设置背景渐进
        topButton = (ImageView) findViewById(R.id.goTop);
        showButton();

        // 打开购物车
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralActivity.this, PokemonShopCarActivity.class);
                intent.putExtra("WwwType", "ev");
                startActivity(intent);
            }
        });
        //签到
        bt_qiandao.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_costume_underwear.setOnClickListener(this);
        ll_shoes_bag.setOnClickListener(this);
        ll_beauty_makeup.setOnClickListener(this);
        ll_living.setOnClickListener(this);
        ll_numerical.setOnClickListener(this);
        ll_mom.setOnClickListener(this);
        ll_jewelry.setOnClickListener(this);
        ll_qianjifeng.setOnClickListener(this);
    }

    /**
     * Asks the server whether the member has signed in today and sets the label and button to
     * match; it is also called again after a successful sign-in post.
     */
    private void isMemberSignIn() {

        FavorableBean favorableBean = new FavorableBean();
        favorableBean.setToken(token);
        favorableBean.setMemberCode(MemberCode);
        Gson gson = new Gson();
        String memberSign = gson.toJson(favorableBean);
        HttpClient.postJson(NetWorkConstant.IsMemberSignIn, memberSign, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                Response signInResponse = JSON.parseObject(content, Response.class);
                String data = signInResponse.getData();
                // Only the exact string "1" counts as signed in; any other data, null included,
                // falls to the not-signed branch.
                if ("1".equals(data)) {
                    tv_qiandao.setText("已签到");
                    // Turning off clicks stops a second sign-in post for the same day from this
                    // screen.
                    bt_qiandao.setClickable(false);
                    bt_qiandao.setText("今日已签到！");
                    bt_qiandao.setTextColor(getResources().getColor(R.color.white));
                    bt_qiandao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_noqiandao));
                } else {
                    tv_qiandao.setText("未签到");
                    bt_qiandao.setClickable(true);
                    bt_qiandao.setText("签到");
                    bt_qiandao.setTextColor(getResources().getColor(R.color.ev_tv_checkbox_bg_red));

                    bt_qiandao.setPressed(false);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                tv_qiandao.setText("未签到");
                bt_qiandao.setClickable(true);
                bt_qiandao.setText("签到");

            }
        });
    }


    /**
     * Plays the fadein animation once on the goTop image, which opens the cart when tapped.
     */
    public void showButton() {
        topButton.startAnimation(AnimationUtils.loadAnimation(
                IntegralActivity.this,
                R.anim.fadein)
        );
    }

    /**
     * Loads the banner list and hands the image paths and link urls to initTopBanner.
     */
    private void httpGetTopBanner() {
        topBannerMap.put("picSize", "480");
        HttpClient.get(NetWorkConstant.GetEvClassAdList, topBannerMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {
                // Same cleanup as the other replies: backslashes removed, then the outer two
                // characters dropped before parsing.
                string = string.replace("\\", "");
                Response response = JSON.parseObject(string.substring(1, string.length() - 1), Response.class);
                String data = response.getData();
                banners = JSON.parseArray(data, Benner.class);
                topBannerImgs = new ArrayList<String>();
                topBannerUrls = new ArrayList<String>();
                // A null or empty banner array leaves both lists empty, and initTopBanner is still
                // called with them.
                if (banners != null && banners.size() > 0) {
                    for (Benner banner : banners) {
                        topBannerUrls.add(banner.getUrl());
                        topBannerImgs.add(banner.getFilePath());
                    }
                }

                //初始化banner
                initTopBanner(topBannerImgs, topBannerUrls);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Log.i("fail", "" + e);
            }
        });
    }

    private void initRecyclerview() {
        // The grid uses two columns in vertical orientation. The first load uses classid EV_ID_1
        // and page 1, matching the starting values of item, size and dingwei for the first tab.
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws 4-unit separators in the color 0xffeff1f6 between grid cells.
        MyGridItemDecoration itemDecoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        itemDecoration.setSize(4);
        itemDecoration.setColor(0xffeff1f6);
        mRecyclerView.addItemDecoration(itemDecoration);
        // From here mListData and mListData1 are the same list object, so rows loaded for the
        // first tab are stored there.
        mListData = mListData1;
        mRecyclerViewAdapter = new EvRecyclerViewAdapter(this, mListData);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        getData(AppConstant.EV_ID_1, 1, layoutManager);
        // 初始的滚动监听不保存，切换标签时不会被移除
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(layoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                loadMoreData(manager);
            }

            @Override
            public void isTob(boolean a) {

            }
        });

    }

    /**
     * Class id of the selected tab; getData compares each reply's class id with it to drop replies
     * for tabs no longer shown.
     */
    String item = AppConstant.EV_ID_1;
    /**
     * Last page number requested for the selected tab; tab clicks reset it to 1 and loadMoreData
     * raises it before each request.
     */
    int size = 1;

    /**
     * Asks for the next page of the selected tab and appends it. With size at 1, ++size makes it 2
     * and pageindex "2" is sent.
     */
    private void loadMoreData(MyStaggeredGridLayoutManager manager) {
        getData(item, ++size, true, manager);
        // The loading view is hidden again in both the success and failure callbacks of getData.
        showLoading();
    }

    /**
     * Shows the banner images in an endless pager that moves every 4500 ms and links the page
     * indicator to it.
     */
    private void initTopBanner(ArrayList<String> imgs, ArrayList<String> urls) {
        mTopViewFlow.setAdapter(new ImagePagerAdapter(AppContext.mcontext, imgs, urls)
                .setInfiniteLoop(true));
        mTopViewFlow.setmSideBuffer(imgs.size()); // 实际图片张数

        mTopFlowIndicator.setVisibility(View.VISIBLE);
        mTopViewFlow.setFlowIndicator(mTopFlowIndicator);
        mTopViewFlow.setTimeSpan(4500);
        // Starts at a position far from zero, a multiple of the image count; with 3 images that is
        // 3000, so the pager can be swiped back as well as forward.
        mTopViewFlow.setSelection(imgs.size() * 1000);
        mTopViewFlow.startAutoFlowTimer();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_buy_msg:

                intent = new Intent(this, ShopOrder.class);
                intent.putExtra("WwwType", "ev");
                startActivity(intent);
                break;
            case R.id.ll_qianjifeng:
                intent = new Intent();
                intent.putExtra("title", "积分详情");
                // Two zeros are appended to the shown text, so a point total of "12" is passed as
                // "1200".
                intent.putExtra("balance", tv_qianjifeng.getText().toString() + "00");
                intent.setClass(getApplicationContext(), ConsumerActivity.class);
                startActivity(intent);

                break;
            case R.id.bt_qiandao:

                // Builds the same token and member code body that isMemberSignIn sends.
                FavorableBean favorableBean = new FavorableBean();
                favorableBean.setToken(token);
                favorableBean.setMemberCode(MemberCode);
                Gson gson = new Gson();
                String memberSign = gson.toJson(favorableBean);
                // A success reads the sign-in state again through isMemberSignIn, which updates
                // the label and the button. A failure shows a network toast.
                HttpClient.postJson(NetWorkConstant.MemberSignIn, memberSign, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        isMemberSignIn();
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        ToastUtil.showToast("请检查网络");
                    }
                });
                break;
            case R.id.ll_all://点击全部
                // The previously selected tab, found through dingwei, gets the tttt color and a
                // hidden underline before the new tab is set to ttt with its underline shown.
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text1.setTextColor(getResources().getColor(R.color.ttt));
                line1.setVisibility(View.VISIBLE);
                dingwei = 0;//重置选中位置
                // Page and class id are reset so later scroll loads start again from page 2 of
                // this tab.
                size = 1;//重置页数
                item = AppConstant.EV_ID_1;//重置标签号
                // Removes every saved tab controller and clears the shown list, so only the
                // controller added below reacts to scrolling among the saved ones.
                removeAllListener();
                // The layout manager is made on the first visit and kept, so the controller and
                // changeTab use the same object.
                if (mLayoutManager1 == null) {
                    mLayoutManager1 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                // A new controller is made on every click; the old one was removed just above, and
                // its scroll end calls loadMoreData with this tab's manager.
                scrollController1 = new LoadDataScrollController(mLayoutManager1) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController1);
                // changeTab takes over from here: it copies the tab's cached rows into mListData
                // and loads page 1 if there are none.
                changeTab(1);
                break;
            // Same steps as the first tab, with index 1, class id EV_ID_2 and the second manager
            // and controller.
            case R.id.ll_costume_underwear://点击服饰内衣

                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text2.setTextColor(getResources().getColor(R.color.ttt));
                line2.setVisibility(View.VISIBLE);
                dingwei = 1;
                //更改标签
                item = AppConstant.EV_ID_2;
                //重置页码
                size = 1;
                if (mLayoutManager2 == null) {
                    mLayoutManager2 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController2 = new LoadDataScrollController(mLayoutManager2) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController2);
                changeTab(2);
                break;
            // Third tab, index 2 and class id EV_ID_3; the steps match the first tab.
            case R.id.ll_shoes_bag:
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text3.setTextColor(getResources().getColor(R.color.ttt));
                line3.setVisibility(View.VISIBLE);
                dingwei = 2;
                item = AppConstant.EV_ID_3;
                size = 1;
                if (mLayoutManager3 == null) {
                    mLayoutManager3 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController3 = new LoadDataScrollController(mLayoutManager3) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController3);

                changeTab(3);
                break;
            // Fourth tab, index 3 and class id EV_ID_4.
            case R.id.ll_beauty_makeup://点击美容彩妆
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text4.setTextColor(getResources().getColor(R.color.ttt));
                line4.setVisibility(View.VISIBLE);
                dingwei = 3;
                item = AppConstant.EV_ID_4;
                size = 1;
                if (mLayoutManager4 == null) {
                    mLayoutManager4 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController4 = new LoadDataScrollController(mLayoutManager4) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController4);

                changeTab(4);
                break;
            // Fifth tab, index 4 and class id EV_ID_5.
            case R.id.ll_living://点击居家生活
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text5.setTextColor(getResources().getColor(R.color.ttt));
                line5.setVisibility(View.VISIBLE);
                dingwei = 4;
                item = AppConstant.EV_ID_5;
                size = 1;
                if (mLayoutManager5 == null) {
                    mLayoutManager5 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController5 = new LoadDataScrollController(mLayoutManager5) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController5);

                changeTab(5);
                break;
            // Sixth tab, index 5 and class id EV_ID_6.
            case R.id.ll_numerical://点击数码电器
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text6.setTextColor(getResources().getColor(R.color.ttt));
                line6.setVisibility(View.VISIBLE);
                dingwei = 5;
                item = AppConstant.EV_ID_6;
                size = 1;
                if (mLayoutManager6 == null) {
                    mLayoutManager6 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController6 = new LoadDataScrollController(mLayoutManager6) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController6);

                changeTab(6);
                break;
            // Seventh tab, index 6 and class id EV_ID_7.
            case R.id.ll_mom://点击母婴孕婴
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text7.setTextColor(getResources().getColor(R.color.ttt));
                line7.setVisibility(View.VISIBLE);
                dingwei = 6;
                item = AppConstant.EV_ID_7;
                size = 1;
                if (mLayoutManager7 == null) {
                    mLayoutManager7 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController7 = new LoadDataScrollController(mLayoutManager7) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController7);

                changeTab(7);
                break;
            // Eighth tab, index 7 and class id EV_ID_8.
            case R.id.ll_jewelry://点击珠宝礼品
                arrayText.get(dingwei).setTextColor(getResources().getColor(R.color.tttt));
                arrayView.get(dingwei).setVisibility(View.INVISIBLE);
                text8.setTextColor(getResources().getColor(R.color.ttt));
                line8.setVisibility(View.VISIBLE);
                dingwei = 7;
                item = AppConstant.EV_ID_8;
                size = 1;
                if (mLayoutManager8 == null) {
                    mLayoutManager8 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
                removeAllListener();
                scrollController8 = new LoadDataScrollController(mLayoutManager8) {
                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                        loadMoreData(manager);
                    }

                    @Override
                    public void isTob(boolean a) {

                    }
                };
                mRecyclerView.addOnScrollListener(scrollController8);

                changeTab(8);
                break;
        }
    }

    /**
     * Passes all eight saved controller fields to removeOnScrollListener, including ones not
     * created yet, then empties the list the adapter shows.
     */
    private void removeAllListener() {
        mRecyclerView.removeOnScrollListener(scrollController1);
        mRecyclerView.removeOnScrollListener(scrollController2);
        mRecyclerView.removeOnScrollListener(scrollController3);
        mRecyclerView.removeOnScrollListener(scrollController4);
        mRecyclerView.removeOnScrollListener(scrollController5);
        mRecyclerView.removeOnScrollListener(scrollController6);
        mRecyclerView.removeOnScrollListener(scrollController7);
        mRecyclerView.removeOnScrollListener(scrollController8);
        mListData.clear();
    }

    /**
     * 切换tab操作
     */
    private void changeTab(int flag) {
        List<GoodsCategoryBean> listData;
        MyStaggeredGridLayoutManager layoutManager;
        switch (flag) {
            case 1://全部
                listData = mListData1;
                item = AppConstant.EV_ID_1;
                size = 1;
                layoutManager = mLayoutManager1;
                break;
            case 2://服装内衣
                listData = mListData2;
                item = AppConstant.EV_ID_2;
                size = 1;
                layoutManager = mLayoutManager2;
                break;
            case 3://鞋包
                listData = mListData3;
                item = AppConstant.EV_ID_3;
                size = 1;
                layoutManager = mLayoutManager3;
                break;
            case 4://美容彩妆
                listData = mListData4;
                item = AppConstant.EV_ID_4;
                size = 1;
                layoutManager = mLayoutManager4;
                break;
            case 5://居家生活用品
                listData = mListData5;
                item = AppConstant.EV_ID_5;
                size = 1;
                layoutManager = mLayoutManager5;
                break;
            case 6:
                listData = mListData6;
                item = AppConstant.EV_ID_6;
                size = 1;
                layoutManager = mLayoutManager6;
                break;
            case 7:
                listData = mListData7;
                item = AppConstant.EV_ID_7;
                size = 1;
                layoutManager = mLayoutManager7;
                break;
            case 8:
                listData = mListData8;
                item = AppConstant.EV_ID_8;
                size = 1;
                layoutManager = mLayoutManager8;
                break;
            // Any number outside 1 to 8 returns before the list or the layout manager is touched.
            default:
                return;
        }
        // The shown list is refilled in place rather than replaced, because the adapter keeps the
        // reference it was built with.
        mListData.clear();
        mListData.addAll(listData);

        // Each tab shows its own layout manager, so switching tabs also swaps the manager attached
        // to the grid.
        mRecyclerView.setLayoutManager(layoutManager);

        // With no cached rows a fresh page 1 request is sent; otherwise the adapter is told the
        // copied rows changed.
        if (listData.isEmpty()) {
            getData(item, size, layoutManager);
        } else {
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void getData(String classId, int current_page, MyStaggeredGridLayoutManager layoutManager) {
        getData(classId, current_page, false, layoutManager);
    }

    /**
     * Asks for 10 hot goods of one class, ordered by field 1 descending, and either replaces or
     * appends the shown rows; the layout manager passed in is used only to check whether the grid
     * is at its bottom.
     */
    public void getData(final String classId, int current_page, final boolean isAdd, final MyStaggeredGridLayoutManager linearLayoutManager) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("title", "");
        params.put("picsize", "240");
        params.put("classid", classId);
        // Only appends send the page number; for example getData(id, 3, false, m) still asks for
        // page 1.
        params.put("pageindex", isAdd ? current_page + "" : "1");
        params.put("pagesize", "10");
        params.put("orderbyfield", "1");
        params.put("orderbytype", "desc");
        params.put("mallType", "ev");
        String url = "https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList";
        HttpClient.get(url, params, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {
                // Rows for a tab that is no longer selected are not shown.
                if (!classId.equals(item)) {
                    hiddenLoading();
                    return;
                }
                // Reply cleanup runs only after the class id check, so stale replies are never
                // parsed.
                string = string.replace("\\", "");
                Response response = JSON.parseObject(string.substring(1, string.length() - 1), Response.class);
                String data = response.getData();

                // A null parse result becomes an empty list, so the add and the listsize count
                // below work on an empty page too.
                List<GoodsCategoryBean> temp = JSON.parseArray(data, GoodsCategoryBean.class);
                if (temp == null) {
                    temp = new ArrayList<GoodsCategoryBean>();
                }
                // A replacing load clears the rows only when its reply arrives, so the old rows
                // stay visible while it waits.
                if (!isAdd) {
                    mListData.clear();
                }
                hiddenLoading();
                // An appended page with fewer than 10 rows leaves listsize below 10.
                listsize = temp.size();
                mListData.addAll(temp);
                mRecyclerViewAdapter.notifyDataSetChanged();
                // When the grid has reached its bottom after the update, vertical scrolling is
                // turned off through MyRecyclerView.
                if (linearLayoutManager.isSlideToBottom(mRecyclerView)) {
                    mRecyclerView.setScrollVertically(false);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The loading view is hidden for every failure, including replies for a tab no
                // longer selected.
                hiddenLoading();
                // A failed append of the selected tab steps size back so that page is asked again.
                if (isAdd && classId.equals(item)) {
                    size--;
                }
            }
        });
    }

    /**
     * Required by AdapterView.OnItemClickListener; clicks on grid items are not handled here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
