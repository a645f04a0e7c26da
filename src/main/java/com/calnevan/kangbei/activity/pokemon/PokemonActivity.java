/*
 * Builds a shop home screen with a looping top banner, a six-tab two-column product grid that
 * loads pages as it scrolls, a member header (ticket balance, level name, avatar) and a pop-up for
 * choosing and paying for a supplier level. onCreate reads the stored token and member code,
 * requests the level list, binds views, then loads the banners and the first page of the default
 * tab. A tab click resets the page counter, swaps in that tab's layout manager and scroll
 * controller, and changeTab refills the one list the adapter shows; getData's callback replaces or
 * extends that list only while its class is still selected. Each server reply is unwrapped the
 * same way before parsing: backslashes are stripped and the first and last characters cut off. The
 * pop-up fills its rows from the level list and records the chosen level code, and pay compares
 * the price with the stored balance before opening PokeActivity or a recharge dialog.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.ev.MineBean;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.adapter.ImagePagerAdapter;
import com.calnevan.kangbei.adapter.pokemon.MyRecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AppConstant;
import com.calnevan.kangbei.model.Benner;
import com.calnevan.kangbei.model.FavorableBean;
import com.calnevan.kangbei.model.GetBaseInfoBean;
import com.calnevan.kangbei.model.GetBeanInfo;
import com.calnevan.kangbei.model.GetInfoResponseBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.LevellInfoBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ActivityUtils;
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
 * The activity is its own click listener for the header buttons, the six tab rows and every pop-up
 * row and button; onClick tells them apart by view id.
 */
public class PokemonActivity extends HBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Query parameters for the banner request; only the picture size is ever put in it.
     */
    private Map<String, String> topBannerMap = new HashMap<>();
    private MyRecyclerView mRecyclerView;
    /**
     * Layout manager for the first All grid built in setRecyclerView; tab clicks use the six
     * numbered managers instead.
     */
    MyStaggeredGridLayoutManager mLayoutManager;
    /**
     * One layout manager per tab, created the first time that tab is chosen and reused afterwards.
     */
    private MyStaggeredGridLayoutManager mLayoutManager1,mLayoutManager2,mLayoutManager3,mLayoutManager4,mLayoutManager5,mLayoutManager6;
    ImageView topButton,pokemon_user_icon;
    /**
     * Banner rows from the last banner reply, replaced as a whole on each reply.
     */
    private List<Benner> banners = new ArrayList<>();
    private View viewAll,viewTea,viewFood,viewAppliance,viewHot,viewNew;
    private TextView tvAll,tvTea,tvFood,tvAppliance,tvHot,tvNew;
    /**
     * Image paths and link targets built in the same order as banners, so index i in both lists
     * refers to one banner.
     */
    private ArrayList<String> topBannerImgs;
    private ArrayList<String> topBannerUrls;
    private MyIndicator mTopFlowIndicator;
    private ViewFlow mTopViewFlow;
    /**
     * Query map shared by every product request; each getData call overwrites all of its keys
     * before sending.
     */
    private Map<String, String> relatedMap = new HashMap<>();
    /**
     * The list the adapter displays. initData points it at mListData1, so from then on both names
     * refer to the same list object.
     */
    private List<GoodsCategoryBean> data1 = new ArrayList<>();
    private MyRecyclerViewAdapter adapter;
    /**
     * Per-tab product lists, read by changeTab for tab numbers 1 to 6.
     */
    private List<GoodsCategoryBean> mListData1 = new ArrayList<>();
    private List<GoodsCategoryBean> mListData2 = new ArrayList<>();
    private List<GoodsCategoryBean> mListData3 = new ArrayList<>();
    private List<GoodsCategoryBean> mListData4 = new ArrayList<>();
    private List<GoodsCategoryBean> mListData5 = new ArrayList<>();
    private List<GoodsCategoryBean> mListData6 = new ArrayList<>();
    private GridView mPokemonCategory;
    /**
     * Scroll controllers for the six tabs; removeAllListener detaches all of them before a tab
     * click attaches a new one.
     */
    private LoadDataScrollController scrollController1;
    private LoadDataScrollController scrollController2;
    private LoadDataScrollController scrollController3;
    private LoadDataScrollController scrollController4;
    private LoadDataScrollController scrollController5;
    private LoadDataScrollController scrollController6;
    private int state = 0;
    /**
     * Class id of the selected tab. getData's callback drops any reply whose class id differs from
     * this, so a late reply for an earlier tab does not land in the grid.
     */
    String item = AppConstant.POKEMON_CLASS_ID_ALL;
    /**
     * Page number last requested for the selected tab: reset to 1 on each tab change, raised by
     * loadMoreData, and lowered again when a load-more request fails.
     */
    int size = 1;
    private String[] strs;
    /**
     * Read from shared preferences in onCreate; sent with the level request and passed on to
     * PokeActivity.
     */
    String token,MemberCode;
    /**
     * Supplier level rows from the level request or from the cached copy; null when the cached
     * copy parses to null, which makes the pop-up show its no-member view.
     */
    List<LevellInfoBean.DataBean> list = new ArrayList<>();
    Double totalPrice;
    private TextView jine;
    /**
     * Code of the level last chosen in the pop-up, passed to PokeActivity when paying.
     */
    private String MemberLevelCode;
    /**
     * Level code and gift-ticket text for each of the five named levels. They are filled as
     * showPopuWindows walks the level list and read when the matching row is clicked.
     */
    private String jinpairezhu;
    private String jinpaizeng;
    private String tongpairuzhu;
    private String tongpaizeng;
    private String zhuangshiruzhu;
    private String zhuanshizeng;
    private String huangguangruzhu;
    private String huangguangzeng;
    private String zhongxinruzhu;
    private String zhongxinzeng;
    /**
     * Level pop-up; a new one is built on each level-up press and dismissed by cancel or pay.
     */
    private PopupWindow window;
    private RelativeLayout jinpan;
    private RelativeLayout zhuanshi;
    private RelativeLayout huangguan;
    private RelativeLayout zhongxin;
    private RelativeLayout tongpai;
    private GetInfoResponseBean getInfoResponseBean = new GetInfoResponseBean();
    private LinearLayout ll_pokemon_tv_fee,invis;
    private MineBean mMineBean;
    private GetBaseInfoBean getBaseInfoBean;
    private TextView pokemon_tv_fee, pokemon_tv_vip_member;
    private ImageView iv1,iv2,iv3,iv4,tv1,tv1b,tv2,tv2b,tv3,tv3b,tv4,tv4b,cancle,noselect,selecttongpai,tongpaiselect;
    private TextView t1,t2,t3,t4,p1,p2,p3,p4,tongpainame,tongpaijiage,zengsong;
    private Button pay,tb;
    private ListView lv;
    private GetBeanInfo mGetBeanInfo;

    /**
     * Token and member code are read first because the level request here sends them. initView
     * must run before initData, because initData sets the adapter on the recycler view that
     * initView finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_home);
        token = SharedPreferencesUtil.getString(this, "token");
        MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        getBindMemberLevelInfo(token, MemberCode);
        initView();
        initData();
    }

    /**
     * Starts the banner request, then attaches the adapter over data1 (made the same list as the
     * All tab's cache). It resets paging to page 1 of the All class before setRecyclerView builds
     * the grid and fetches that page.
     */
    private void initData() {
        httpGetTopBanner();
        data1 = mListData1;
        adapter = new MyRecyclerViewAdapter(PokemonActivity.this, data1);
        mRecyclerView.setAdapter(adapter);
        size = 1;
        item = AppConstant.POKEMON_CLASS_ID_ALL;
        setRecyclerView();
    }

    public void showButton() {
        // Plays the fade-in animation on the floating cart button once, when the views are bound.
        topButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
    }

    /**
     * Binds the header, the floating cart button, the back, orders and level-up buttons, the
     * banner views, and the six tab rows with their underline views; most clicks go to onClick.
     */
    private void initView() {
        pokemon_tv_fee = (TextView) findViewById(R.id.pokemon_tv_fee);
        pokemon_tv_vip_member = (TextView) findViewById(R.id.pokemon_tv_vip_member);
        pokemon_user_icon = (ImageView) findViewById(R.id.pokemon_user_icon);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        ll_pokemon_tv_fee = (LinearLayout) findViewById(R.id.ll_pokemon_tv_fee);
        ll_pokemon_tv_fee.setOnClickListener(this);
        //初始化悬浮按钮
        topButton = (ImageView) this.findViewById(R.id.goTop);
        // The base-info request goes out only after the three header views its callback writes
        // into have been found. onResume sends it again, so on first start it is sent twice.
        getSingleData();
        showButton();
        // The floating button opens the cart with WwwType "jm", the same mall type the product
        // requests send.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PokemonActivity.this, PokemonShopCarActivity.class);
                intent.putExtra("WwwType", "jm");
                startActivity(intent);
            }
        });
        //返回上一级
        findViewById(R.id.ll_goback).setOnClickListener(this);
        //全部订单
        findViewById(R.id.tv_buy_msg).setOnClickListener(this);
        //入驻升级
        findViewById(R.id.pokemon_btn_vip_up).setOnClickListener(this);
        //头部banner
        mTopViewFlow = (ViewFlow) findViewById(R.id.pokemon_viewflow_top);
        mTopFlowIndicator = (MyIndicator) findViewById(R.id.pokemon_indicator_top);
        //6个TextView
        tvAll = (TextView) findViewById(R.id.pokemon_tv_all);
        tvTea = (TextView) findViewById(R.id.pokemon_tv_tea);
        tvFood = (TextView) findViewById(R.id.pokemon_tv_food);
        tvAppliance = (TextView) findViewById(R.id.pokemon_tv_appliance);
        tvHot = (TextView) findViewById(R.id.pokemon_tv_hot);
        tvNew = (TextView) findViewById(R.id.pokemon_tv_new);
        //6个根据textview状态变化的view
        viewAll = findViewById(R.id.introduce_all);
        viewTea = findViewById(R.id.introduce_tea);
        viewFood = findViewById(R.id.introduce_food);
        viewAppliance = findViewById(R.id.introduce_appliance);
        viewHot = findViewById(R.id.introduce_hot);
        viewNew = findViewById(R.id.introduce_new);
        //6个布局
        findViewById(R.id.pokemon_ll_all).setOnClickListener(this);
        findViewById(R.id.pokemon_ll_tea).setOnClickListener(this);
        findViewById(R.id.pokemon_ll_food).setOnClickListener(this);
        findViewById(R.id.pokemon_ll_appliance).setOnClickListener(this);
        findViewById(R.id.pokemon_ll_hot).setOnClickListener(this);
        findViewById(R.id.pokemon_ll_new).setOnClickListener(this);
    }

    /**
     * Posts the token and member code as JSON to fetch the member level list. A reply with status
     * "1" is cached under LevellInfo and its data used. Any other status falls back to the last
     * cached reply and shows a toast.
     */
    private void getBindMemberLevelInfo(String token, String memberCode) {
        FavorableBean favorableBean = new FavorableBean();
        favorableBean.setToken(token);
        favorableBean.setMemberCode(memberCode);
        Gson gson = new Gson();
        String data = gson.toJson(favorableBean);
        HttpClient.postJson(NetWorkConstant.BindMemberLevelMoney, data, new HttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                // Unwraps a reply sent as a quoted, escaped string. For example "{\"Msg\":\"ok\"}"
                // loses its backslashes, and cutting the first and last characters leaves
                // {"Msg":"ok"}. Any backslash inside values is removed too.
                String s1 = s.replace("\\", "");
                String substring = s1.substring(1, s1.length() - 1);
                String msg = JSON.parseObject(substring, Response.class).getMsg();
                // The same message getSingleData treats as an expired login.
                if ("非法访问".equals(msg)) {
                    Intent intent = new Intent();
                    intent.setClass(PokemonActivity.this, LoginActivity.class);

                } else {
                    //储存LevellInfoBean
                    LevellInfoBean levellInfoBean = new LevellInfoBean();
                    Gson gson = new Gson();
                    LevellInfoBean levellInfoBean1 = gson.fromJson(substring, levellInfoBean.getClass());
                    // Only a status of "1" rewrites the cache, so a failed reply never overwrites
                    // the last good level list.
                    if ("1".equals(levellInfoBean1.getStatus())) {
                        SharedPreferencesUtil.putString(PokemonActivity.this, "LevellInfo", substring);
                        PokemonActivity.this.list = levellInfoBean1.getData();
                    }else {
                        Gson gson1 = new Gson();
                        // Parses the cached JSON with the same bean class. If that gives null,
                        // list becomes null and the pop-up later shows its no-member view.
                        LevellInfoBean levellInfoBean2 = gson1.fromJson(SharedPreferencesUtil.getString(PokemonActivity.this, "LevellInfo"), levellInfoBean1.getClass());
                        PokemonActivity.this.list = levellInfoBean2 != null ? levellInfoBean2.getData() : null;
                        ToastUtil.showToast("当前会员登录时间已过期，入驻级别可能不准！");
                    }

                }

            }
        });
    }

    /**
     * Sets up a two-column vertical staggered grid with an item animator, divider decoration and a
     * scroll listener that pages in more items, then requests page 1 of the All class.
     */
    private void setRecyclerView() {
        mLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration decoration = new MyGridItemDecoration(StaggeredGridLayoutManager.VERTICAL);
        // Divider size 4, with an opaque light grey colour (alpha byte ff).
        decoration.setSize(4);
        decoration.setColor(0xffeff1f6);
        mRecyclerView.addItemDecoration(decoration);
        // This controller is built on mLayoutManager and calls loadMoreData when it reports that
        // more is needed; its top callback does nothing.
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(mLayoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                loadMoreData(staggeredGridLayoutManager);
            }

            @Override
            public void isTob(boolean atTheTop) {
            }
        });
        getData(AppConstant.POKEMON_CLASS_ID_ALL, 1, mLayoutManager);
    }

    /**
     * Shortcut for a first-page request. isLoadMore is false, so the page index sent is "1"
     * whatever size is passed.
     */
    private void getData(String item, int size, MyStaggeredGridLayoutManager mLayoutManager) {
        getData(item, size, false, mLayoutManager);
    }

    /**
     * Moves to the next page before requesting it: size 1 becomes 2 and page 2 is asked for. If
     * the request fails, getData steps size back so the same page is asked for again next time.
     */
    private void loadMoreData(MyStaggeredGridLayoutManager mLayoutManager) {
        size += 1;
        getData(item, size, true, mLayoutManager);
    }

    /**
     * Sends a GET for one page of ten items of the given class, sorted by field "1" descending,
     * for mall type "jm". On success it replaces data1 (first page) or appends to it (load more)
     * and refreshes the adapter.
     */
    public void getData(final String relatedId, int pageIndex, final boolean isLoadMore, final MyStaggeredGridLayoutManager mLayoutManager) {
        relatedMap.put("title", "");
        relatedMap.put("picsize", "240");
        relatedMap.put("classid", relatedId);
        // Only load-more requests send the real page index; every other request asks for page 1.
        if (isLoadMore) {
            relatedMap.put("pageindex", String.valueOf(pageIndex));
        } else {
            relatedMap.put("pageindex", "1");
        }

        relatedMap.put("pagesize", "10");
        relatedMap.put("orderbyfield", "1");
        relatedMap.put("orderbytype", "desc");
        relatedMap.put("mallType", "jm");

        String url = "https://203.0.113.1:8082/ShangChengCenterSvr.svc/getIsHotItemList";


        HttpClient.get(url, relatedMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String rawJsonResponse) {
                // Rows for a tab that is no longer selected are not shown.
                if (!relatedId.equals(item)) {
                    return;
                }
                // Same unwrapping as the other replies: strip backslashes, then cut the outer two
                // characters.
                String s = rawJsonResponse.replace("\\", "");
                String substring = s.substring(1, s.length() - 1);

                // The reply's data field holds the item array as a JSON string, which is parsed
                // into beans on the next line.
                String msg = JSON.parseObject(substring, Response.class).getData();
                List<GoodsCategoryBean> categoryBeans = new ArrayList<>();
                categoryBeans = JSON.parseArray(msg, GoodsCategoryBean.class);
                // A first-page reply replaces the shown items, and a load-more reply is added
                // after them. A null parse result adds nothing, but the adapter is still
                // refreshed.
                if (!isLoadMore) {
                    PokemonActivity.this.data1.clear();
                }
                if (categoryBeans != null) {
                    PokemonActivity.this.data1.addAll(categoryBeans);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Undoes the increment made by loadMoreData, so the failed page is requested again
                // on the next scroll to the end.
                if (isLoadMore) {
                    size -= 1;
                }
                ToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Requests the banner list at picture size 480, splits each banner into its image path and
     * link, and passes both lists to initTopBanner. A null or empty list still reaches
     * initTopBanner, with empty lists. Failures are ignored, so the banner stays unset.
     */
    private void httpGetTopBanner() {
        topBannerMap.put("picSize", "480");
        String url = "https://203.0.113.1:8082/HomePage.svc/GetZgClassAdList";
        HttpClient.get(url, topBannerMap, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String rawJsonResponse) {
                String result = rawJsonResponse.replace("\\", "");
                String substring = result.substring(1, result.length() - 1);
                String data = JSON.parseObject(substring, Response.class).getData();
                banners = JSON.parseArray(data, Benner.class);
                topBannerImgs = new ArrayList<>();
                topBannerUrls = new ArrayList<>();
                if (banners != null && banners.size() > 0) {
                    for (Benner banner : banners) {
                        String url = banner.getUrl();
                        topBannerUrls.add(url);
                        String filePath = banner.getFilePath();
                        topBannerImgs.add(filePath);
                    }
                }
                initTopBanner(topBannerImgs, topBannerUrls);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Binds the image and link lists to a looping ImagePagerAdapter, sets the side buffer to the
     * image count, attaches and shows the indicator, and starts automatic paging with a time span
     * of 4500.
     */
    private void initTopBanner(ArrayList<String> bannerImgs, ArrayList<String> bannerUrls) {
        ImagePagerAdapter mPostListFragmentPagerAdapter = new ImagePagerAdapter(this, bannerImgs, bannerUrls).setInfiniteLoop(true);
        mTopViewFlow.setAdapter(mPostListFragmentPagerAdapter);
        mTopViewFlow.setmSideBuffer(bannerImgs.size());
        mTopFlowIndicator.setVisibility(View.VISIBLE);
        mTopViewFlow.setFlowIndicator(mTopFlowIndicator);
        mTopViewFlow.setTimeSpan(4500);
        // Starts at the image count times 1000 (three images give 3000). That is a multiple of the
        // count far from position 0, so the looping flow can be scrolled in both directions.
        mTopViewFlow.setSelection(bannerImgs.size() * 1000);
        mTopViewFlow.startAutoFlowTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Re-requests the header info every time the screen resumes, so the ticket count, level name
     * and avatar are reloaded on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSingleData();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds and shows the full-screen level pop-up, binds its views through initView(View), then
     * walks the level list. Each entry whose name matches one of five fixed names fills its row
     * with name, price, level code and gift text. Entries with other names are ignored, and a null
     * list shows the no-member view instead.
     */
    private void showPopuWindows() {
        // 一个自定义的布局，作为显示的内容
        View contentView1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.abc, null);
        jinpan = (RelativeLayout) contentView1.findViewById(R.id.jinpai);
        zhuanshi = (RelativeLayout) contentView1.findViewById(R.id.zhuanshi);
        huangguan = (RelativeLayout) contentView1.findViewById(R.id.huangguang);
        zhongxin = (RelativeLayout) contentView1.findViewById(R.id.zhongxin);

        window = new PopupWindow(contentView1,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        // 0xb0000000 is black with alpha 0xb0 (176 of 255), a translucent dimming layer behind the
        // content.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Shown in the window of the level-up button, centred with no offset.
        window.showAtLocation((View) PokemonActivity.this.findViewById(R.id.pokemon_btn_vip_up), Gravity.CENTER, 0, 0);
        // Must run before the loop, which writes into t1 to t4, p1 to p4 and the tongpai views
        // that only this method looks up.
        initView(contentView1);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LevellInfoBean.DataBean dataBean = list.get(i);
                String name = dataBean.getMemberLevelName();
                if ("金牌供货商".equals(name)) {
                    jinpan.setVisibility(View.VISIBLE);
                    t1.setText(dataBean.getMemberLevelName());
                    jinpairezhu = dataBean.getMemberLevelCode();
                    // Price text is the sum followed by the currency character; a sum of 1000
                    // shows as "1000元". Pay later parses this text back into a number.
                    p1.setText(dataBean.getSum() + "元");
                    jinpaizeng = dataBean.getJoinSendGoodsTicket();
                } else if ("钻石供货商".equals(name)) {
                    zhuanshi.setVisibility(View.VISIBLE);
                    t2.setText(dataBean.getMemberLevelName());
                    p2.setText(dataBean.getSum() + "元");
                    zhuangshiruzhu = dataBean.getMemberLevelCode();
                    zhuanshizeng = dataBean.getJoinSendGoodsTicket();

                } else if ("皇冠供货商".equals(name)) {
                    huangguan.setVisibility(View.VISIBLE);
                    t3.setText(dataBean.getMemberLevelName());
                    p3.setText(dataBean.getSum() + "元");
                    huangguangruzhu = dataBean.getMemberLevelCode();
                    huangguangzeng = dataBean.getJoinSendGoodsTicket();

                } else if ("中心供货商".equals(name)) {
                    zhongxin.setVisibility(View.VISIBLE);
                    t4.setText(dataBean.getMemberLevelName());
                    zhongxinruzhu = dataBean.getMemberLevelCode();
                    p4.setText(dataBean.getSum() + "元");
                    zhongxinzeng = dataBean.getJoinSendGoodsTicket();

                } else if ("铜牌供货商".equals(name)) {
                    tongpai.setVisibility(View.VISIBLE);
                    tongpainame.setText(dataBean.getMemberLevelName());
                    tongpairuzhu = dataBean.getMemberLevelCode();
                    tongpaijiage.setText(dataBean.getSum() + "元");
                    tongpaizeng = dataBean.getJoinSendGoodsTicket();


                }
            }
        } else {
            contentView1.findViewById(R.id.nomember_info).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Finds every view in the pop-up content, including the tongpai row, and sets this activity as
     * click listener on the five rows, the cancel image and the pay button.
     */
    private void initView(View contentView1) {
        jinpan = (RelativeLayout) contentView1.findViewById(R.id.jinpai);
        jinpan.setOnClickListener(this);
        zhuanshi = (RelativeLayout) contentView1.findViewById(R.id.zhuanshi);
        zhuanshi.setOnClickListener(this);
        huangguan = (RelativeLayout) contentView1.findViewById(R.id.huangguang);
        huangguan.setOnClickListener(this);
        zhongxin = (RelativeLayout) contentView1.findViewById(R.id.zhongxin);
        zhongxin.setOnClickListener(this);
        tongpai = (RelativeLayout) contentView1.findViewById(R.id.tongpai);
        tongpai.setOnClickListener(this);
        tongpainame = (TextView) contentView1.findViewById(R.id.tongpainame);
        tongpaijiage = (TextView) contentView1.findViewById(R.id.tongpaijiage);
        noselect = (ImageView) contentView1.findViewById(R.id.noselect);
        selecttongpai = (ImageView) contentView1.findViewById(R.id.selecetongpai);


        iv1 = (ImageView) contentView1.findViewById(R.id.t1);
        iv2 = (ImageView) contentView1.findViewById(R.id.t2);
        iv3 = (ImageView) contentView1.findViewById(R.id.t3);
        iv4 = (ImageView) contentView1.findViewById(R.id.t4);
        tongpaiselect = (ImageView) contentView1.findViewById(R.id.tongpaiselect);
        tv1 = (ImageView) contentView1.findViewById(R.id.iv1);
        tv1b = (ImageView) contentView1.findViewById(R.id.iv1b);
        tv2 = (ImageView) contentView1.findViewById(R.id.iv2);
        tv2b = (ImageView) contentView1.findViewById(R.id.iv2b);
        tv3 = (ImageView) contentView1.findViewById(R.id.iv3);
        tv3b = (ImageView) contentView1.findViewById(R.id.iv3b);
        tv4 = (ImageView) contentView1.findViewById(R.id.iv4);
        tv4b = (ImageView) contentView1.findViewById(R.id.iv4b);
        cancle = (ImageView) contentView1.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        t1 = (TextView) contentView1.findViewById(R.id.tv1);
        t2 = (TextView) contentView1.findViewById(R.id.tv2);
        t3 = (TextView) contentView1.findViewById(R.id.tv3);
        t4 = (TextView) contentView1.findViewById(R.id.tv4);
        p1 = (TextView) contentView1.findViewById(R.id.p1);
        p2 = (TextView) contentView1.findViewById(R.id.p2);
        p3 = (TextView) contentView1.findViewById(R.id.p3);
        p4 = (TextView) contentView1.findViewById(R.id.p4);
        jine = (TextView) contentView1.findViewById(R.id.jine);
        pay = (Button) contentView1.findViewById(R.id.pay);
        pay.setOnClickListener(this);
        zengsong = (TextView) contentView1.findViewById(R.id.zengsong);




    }

    /**
     * Returns the tongpai row to its unselected look: hides its two selected-state images, shows
     * the unselected image, and restores the default text colour and background. Each visable
     * method does the same for its numbered row, and a row click calls the four for the other rows
     * so only one row looks selected.
     */
    private void visable5(View view) {
        tongpaiselect.setVisibility(View.INVISIBLE);
        noselect.setVisibility(View.VISIBLE);
        selecttongpai.setVisibility(View.INVISIBLE);
        tongpainame.setTextColor(getResources().getColor(R.color.tt));
        tongpai.setBackgroundResource(R.drawable.aa);
    }
    /**
     * Resets the zhongxin row (iv4, tv4, tv4b, t4) to the unselected look.
     */
    private void visable4(View view) {
        iv4.setVisibility(View.INVISIBLE);
        tv4.setVisibility(View.VISIBLE);
        tv4b.setVisibility(View.INVISIBLE);
        t4.setTextColor(getResources().getColor(R.color.tt));
        zhongxin.setBackgroundResource(R.drawable.aa);

    }

    /**
     * Resets the huangguan row (iv3, tv3, tv3b, t3) to the unselected look.
     */
    private void visable3(View view) {
        iv3.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.VISIBLE);
        tv3b.setVisibility(View.INVISIBLE);
        t3.setTextColor(getResources().getColor(R.color.tt));
        huangguan.setBackgroundResource(R.drawable.aa);

    }

    /**
     * Resets the zhuanshi row (iv2, tv2, tv2b, t2) to the unselected look.
     */
    private void visable2(View view) {
        iv2.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.VISIBLE);
        tv2b.setVisibility(View.INVISIBLE);
        t2.setTextColor(getResources().getColor(R.color.tt));
        zhuanshi.setBackgroundResource(R.drawable.aa);

    }

    /**
     * Resets the jinpai row (iv1, tv1, tv1b, t1) to the unselected look.
     */
    private void visable1(View view) {
        iv1.setVisibility(View.INVISIBLE);
        tv1.setVisibility(View.VISIBLE);
        tv1b.setVisibility(View.INVISIBLE);
        t1.setTextColor(getResources().getColor(R.color.tt));
        jinpan.setBackgroundResource(R.drawable.aa);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Dispatches each click by view id: six tab rows, back, orders, ticket details, level-up, the
     * five pop-up level rows, cancel and pay.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // Every tab case runs the same steps: highlight its label and underline, reset paging
            // to page 1 of its class, create its layout manager once, swap the scroll controller,
            // then call changeTab. item must be set before changeTab, because the fetch it may
            // start and the reply filter in getData both read it.
            case R.id.pokemon_ll_all:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_black));

                viewAll.setVisibility(View.VISIBLE);
                viewTea.setVisibility(View.INVISIBLE);
                viewFood.setVisibility(View.INVISIBLE);
                viewAppliance.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                viewNew.setVisibility(View.INVISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_ALL;

                if (mLayoutManager1 == null) {
                    mLayoutManager1 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                // Detaches all six stored controllers, then attaches a new one built on this tab's
                // manager, so among the six fields only the current tab's controller stays
                // attached.
                removeAllListener();
                scrollController1 = new LoadDataScrollController(mLayoutManager1) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController1);
                changeTab(1);
                break;

            // Same steps as the All case, for POKEMON_CLASS_ID_TEA, mLayoutManager2 and tab 2.
            case R.id.pokemon_ll_tea:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_black));


                viewAll.setVisibility(View.INVISIBLE);
                viewTea.setVisibility(View.VISIBLE);
                viewFood.setVisibility(View.INVISIBLE);
                viewAppliance.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                viewNew.setVisibility(View.INVISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_TEA;

                if (mLayoutManager2 == null) {
                    mLayoutManager2 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                removeAllListener();
                scrollController2 = new LoadDataScrollController(mLayoutManager2) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController2);
                changeTab(2);
                break;

            // Same steps as the All case, for POKEMON_CLASS_ID_FOOD, mLayoutManager3 and tab 3.
            case R.id.pokemon_ll_food:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_black));


                viewAll.setVisibility(View.INVISIBLE);
                viewTea.setVisibility(View.INVISIBLE);
                viewFood.setVisibility(View.VISIBLE);
                viewAppliance.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                viewNew.setVisibility(View.INVISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_FOOD;

                if (mLayoutManager3 == null) {
                    mLayoutManager3 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                removeAllListener();
                scrollController3 = new LoadDataScrollController(mLayoutManager3) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController3);
                changeTab(3);
                break;

            // Same steps as the All case, for POKEMON_CLASS_ID_APPLIANCE, mLayoutManager4 and tab
            // 4.
            case R.id.pokemon_ll_appliance:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_black));


                viewAll.setVisibility(View.INVISIBLE);
                viewTea.setVisibility(View.INVISIBLE);
                viewFood.setVisibility(View.INVISIBLE);
                viewAppliance.setVisibility(View.VISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                viewNew.setVisibility(View.INVISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_APPLIANCE;

                if (mLayoutManager4 == null) {
                    mLayoutManager4 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                removeAllListener();
                scrollController4 = new LoadDataScrollController(mLayoutManager4) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController4);
                changeTab(4);
                break;


            // Same steps as the All case, for POKEMON_CLASS_ID_HOT, mLayoutManager5 and tab 5.
            case R.id.pokemon_ll_hot:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_black));


                viewAll.setVisibility(View.INVISIBLE);
                viewTea.setVisibility(View.INVISIBLE);
                viewFood.setVisibility(View.INVISIBLE);
                viewAppliance.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.VISIBLE);
                viewNew.setVisibility(View.INVISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_HOT;

                if (mLayoutManager5 == null) {
                    mLayoutManager5 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                removeAllListener();
                scrollController5 = new LoadDataScrollController(mLayoutManager5) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController5);
                changeTab(5);
                break;

            // Same steps as the All case, for POKEMON_CLASS_ID_NEW, mLayoutManager6 and tab 6.
            case R.id.pokemon_ll_new:
                tvAll.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvTea.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvFood.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvAppliance.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvHot.setTextColor(getResources().getColor(R.color.pokemon_bg_black));
                tvNew.setTextColor(getResources().getColor(R.color.pokemon_bg_orange));


                viewAll.setVisibility(View.INVISIBLE);
                viewTea.setVisibility(View.INVISIBLE);
                viewFood.setVisibility(View.INVISIBLE);
                viewAppliance.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                viewNew.setVisibility(View.VISIBLE);

                size = 1;
                item = AppConstant.POKEMON_CLASS_ID_NEW;

                if (mLayoutManager6 == null) {
                    mLayoutManager6 = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                }

                removeAllListener();
                scrollController6 = new LoadDataScrollController(mLayoutManager6) {

                    @Override
                    public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                        loadMoreData(staggeredGridLayoutManager);
                    }

                    @Override
                    public void isTob(boolean atTheTop) {
                    }
                };
                mRecyclerView.addOnScrollListener(scrollController6);
                changeTab(6);
                break;
            case R.id.ll_goback:
                onBackPressed();
                break;
            // Opens the order list with WwwType "jm", matching the mall type used by the product
            // requests.
            case R.id.tv_buy_msg:
                Intent intent = new Intent(PokemonActivity.this, ShopOrder.class);
                intent.putExtra("WwwType", "jm");
                startActivity(intent);
                break;
            case R.id.ll_pokemon_tv_fee:
                Intent buy_intent = new Intent();
                buy_intent.putExtra("title", "购物券详情");
                // Appends "00" to the shown ticket count, so a header showing "12" passes "1200"
                // as the balance.
                buy_intent.putExtra("balance", pokemon_tv_fee.getText().toString() + "00");
                buy_intent.setClass(PokemonActivity.this, ConsumerActivity.class);
                startActivity(buy_intent);
                break;
            case R.id.pokemon_btn_vip_up:
                // Builds a new pop-up and new row views on every press, so the row fields always
                // point at the latest pop-up.
                showPopuWindows();


                break;
            // Marks this row selected and resets the other four rows. It copies the row's price
            // text into the amount field, shows its gift text and records its level code for pay.
            // The other four row cases do the same for their own row.
            case R.id.jinpai:
                iv1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.INVISIBLE);
                tv1b.setVisibility(View.VISIBLE);
                t1.setTextColor(getResources().getColor(R.color.select));
                jinpan.setBackgroundResource(R.drawable.pp);
                visable2(v);
                visable3(v);
                visable4(v);
                visable5(v);
                jine.setText(p1.getText().toString());
                zengsong.setText(jinpaizeng);
                MemberLevelCode = jinpairezhu;
                break;
            case R.id.zhuanshi:
                iv2.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv2b.setVisibility(View.VISIBLE);
                t2.setTextColor(getResources().getColor(R.color.select));
                zhuanshi.setBackgroundResource(R.drawable.pp);
                visable1(v);
                visable3(v);
                visable4(v);
                visable5(v);

                jine.setText(p2.getText().toString());
                totalPrice =35000D;
                zengsong.setText(zhuanshizeng);
                MemberLevelCode = zhuangshiruzhu;


                break;
            case R.id.huangguang:
                iv3.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3b.setVisibility(View.VISIBLE);
                t3.setTextColor(getResources().getColor(R.color.select));
                huangguan.setBackgroundResource(R.drawable.pp);
                visable1(v);
                visable2(v);
                visable4(v);
                visable5(v);
                jine.setText(p3.getText().toString());
                zengsong.setText(huangguangzeng);
                MemberLevelCode = huangguangruzhu;

                break;
            case R.id.zhongxin:
                iv4.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                tv4b.setVisibility(View.VISIBLE);
                t4.setTextColor(getResources().getColor(R.color.select));
                zhongxin.setBackgroundResource(R.drawable.pp);
                visable1(v);
                visable2(v);
                visable3(v);
                visable5(v);
                jine.setText(p4.getText().toString());
                zengsong.setText(zhongxinzeng);
                MemberLevelCode = zhongxinruzhu;

                break;

            case R.id.tongpai:
                noselect.setVisibility(View.INVISIBLE);
                selecttongpai.setVisibility(View.VISIBLE);
                tongpaiselect.setVisibility(View.VISIBLE);
                tongpainame.setTextColor(getResources().getColor(R.color.select));
                tongpai.setBackgroundResource(R.drawable.pp);
                jine.setText(tongpaijiage.getText().toString());
                zengsong.setText(tongpaizeng);
                visable1(v);
                visable2(v);
                visable3(v);
                visable4(v);
                MemberLevelCode = tongpairuzhu;


                break;
            // Closes the pop-up without changing the chosen level code.
            case R.id.cancle:
                window.dismiss();

                break;
            case R.id.pay:
                ToastUtil.showToast("入驻升级支付");
                // An amount text of "0.00" is treated as no level chosen, and only a toast is
                // shown.
                if (jine.getText().toString().equals("0.00")) {
                    ToastUtil.showToast("请选择入驻级别");
                } else {
                    // Compares the balance stored under "money" with the price, which is parsed
                    // from the amount text after its last two characters are dropped.
                    Double balance = Double.valueOf(SharedPreferencesUtil.getString(PokemonActivity.this, "money"));
                    String dou = jine.getText().toString();
                    Double price = Double.valueOf(dou.substring(0, dou.length() - 2));

                    // With enough balance, PokeActivity opens with the chosen level code, member
                    // code and token; otherwise the recharge dialog is shown. The pop-up is
                    // dismissed in both cases.
                    if (balance >= price) {
                        Intent intent2 = new Intent(PokemonActivity.this, PokeActivity.class);
                        intent2.putExtra("MemberLevelCode", MemberLevelCode);
                        intent2.putExtra("MemberCode", MemberCode);
                        intent2.putExtra("token", token);
                        startActivity(intent2);

                    } else {
                        showEpRechargeDialog();
                    }

                    window.dismiss();
                }

                break;


        }
    }

    /**
     * Detaches the six per-tab controllers from the grid before a tab click attaches its new one.
     */
    private void removeAllListener() {
        mRecyclerView.removeOnScrollListener(scrollController1);
        mRecyclerView.removeOnScrollListener(scrollController2);
        mRecyclerView.removeOnScrollListener(scrollController3);
        mRecyclerView.removeOnScrollListener(scrollController4);
        mRecyclerView.removeOnScrollListener(scrollController5);
        mRecyclerView.removeOnScrollListener(scrollController6);
    }

    /**
     * Maps tab numbers 1 to 6 to their cached list and layout manager; any other number returns at
     * once. It copies the cached items into data1 and installs the manager. If the cache is empty
     * it fetches page 1; otherwise it only redraws.
     */
    private void changeTab(int tab) {
        List<GoodsCategoryBean> goodsCategoryBeans;
        MyStaggeredGridLayoutManager layoutManager;

        switch (tab) {
            case 1:
                goodsCategoryBeans = mListData1;
                layoutManager = mLayoutManager1;
                break;
            case 2:
                goodsCategoryBeans = mListData2;
                layoutManager = mLayoutManager2;
                break;
            case 3:
                goodsCategoryBeans = mListData3;
                layoutManager = mLayoutManager3;
                break;
            case 4:
                goodsCategoryBeans = mListData4;
                layoutManager = mLayoutManager4;
                break;
            case 5:
                goodsCategoryBeans = mListData5;
                layoutManager = mLayoutManager5;
                break;
            case 6:
                goodsCategoryBeans = mListData6;
                layoutManager = mLayoutManager6;
                break;
            default:
                return;
        }

        // data1 is the list the adapter holds, so its contents are replaced in place rather than
        // swapping the reference.
        data1.clear();
        data1.addAll(goodsCategoryBeans);
        mRecyclerView.setLayoutManager(layoutManager);
        if (goodsCategoryBeans.isEmpty()) {
            // The caller has already set size to 1, and this overload sends page 1 for the current
            // item.
            getData(item, size, layoutManager);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the member code and token to fetch header info. The member code is read from
     * preferences here rather than from the MemberCode field. On the expired-login message it
     * shows a toast, opens LoginActivity and finishes this screen. Otherwise it fills the ticket
     * count, level name and a circle-cropped avatar loaded with Glide.
     */
    public void getSingleData() {
        getBaseInfoBean = new GetBaseInfoBean();
        Gson gson = new Gson();
        String json = "";
        getBaseInfoBean.setMemberCode(SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode"));
        getBaseInfoBean.setToken(token);
        json = gson.toJson(getBaseInfoBean);
        HttpClient.postJson(NetWorkConstant.getBaseInfo, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                String result = s.replace("\\", "");
                // Same unwrapping as the other replies before Gson parses the response bean.
                String substring = result.substring(1, result.length() - 1);
                Gson gson = new Gson();
                getInfoResponseBean = gson.fromJson(substring, GetInfoResponseBean.class);
                if ("非法访问".equals(getInfoResponseBean.getMsg())) {
                    ToastUtil.showToast("登录失效，请重新登录！");
                    Intent intent = new Intent();
                    intent.setClass(PokemonActivity.this, LoginActivity.class);
                    startActivity(intent);
                    PokemonActivity.this.finish();
                } else {
                    // Concatenating with "" turns the ticket value into text for setText.
                    pokemon_tv_fee.setText(getInfoResponseBean.getData().getGoodsTicket() + "");
                    pokemon_tv_vip_member.setText(getInfoResponseBean.getData().getMemberLeveName());
                    Glide.with(PokemonActivity.this)
                            .load(getInfoResponseBean.getData().getImageURl())
                            .transform(new CircleTransform(PokemonActivity.this))//处理图片为圆形
                            .into(pokemon_user_icon);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    //展示alert
    public void showEpRechargeDialog() {
        //创建dialog对象
        final Dialog dialog = new Dialog(PokemonActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only width and height change and the
        // other settings are kept.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // Transparent window background, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.textView5);
        title.setText("余额不足！");
        dialog.show();

        //1.获取两个按钮
        Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
        Button confirm_action = (Button) dialog.findViewById(R.id.confirm_action);
        confirm_action.setText("Ep充值");
        //2.设置监听事件
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        confirm_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog, opens EpRechargeActivity and finishes this screen;
                // cancel only closes the dialog.
                dialog.dismiss();
                //跳转到Ep充值页面
                ActivityUtils.startWithoutFinish(PokemonActivity.this, EpRechargeActivity.class);
                PokemonActivity.this.finish();
            }
        });
    }

    /**
     * Wraps the base context with Calligraphy so its font settings apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
