/*
 * Builds the home screen as a pull-to-refresh list whose only row holds the whole home page:
 * search bar, category tiles, banners and a related-goods area. The fragment owns the list, a
 * title bar that fades in as the content scrolls, and a go-to-top button. The static adapter
 * inflates the row, wires its clicks and starts two network requests. A pull or the list's refresh
 * listener calls the adapter's refresh, which repeats the requests; once the related-goods request
 * answers or fails, the adapter reports back through OnRefresh so the list can leave its refresh
 * state.
 */
package com.calnevan.kangbei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MyListView;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.goods.CategoryActivity;
import com.calnevan.kangbei.activity.home.MsgPushActivity;
import com.calnevan.kangbei.activity.search.SearchActivity;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.ImagePagerAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.listener.NewYearHomeInterface;
import com.calnevan.kangbei.model.AppConstant;
import com.calnevan.kangbei.model.AskBannerResponse;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.ScGoodsCategoryBean;
import com.calnevan.kangbei.utils.RandomUtil;
import com.calnevan.kangbei.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewYearHomeInterface so the list, given this fragment as its touch-move listener, can
 * report scroll offsets to callBackByTouch.
 */
public class HomeFragment extends Fragment implements NewYearHomeInterface {
    CustomAdapter customAdapter;
    MyListView containerList;
    ImageButton topButton;
    private RelativeLayout testSeach;
    private int scrollY;
    private boolean netWorkConnected;

    private LinearLayout llFoodHealth;
    private LinearLayout llShoesBag;
    private LinearLayout llClothing;
    private LinearLayout llHouseholeDaily;
    private ImageView ivMsgPush;
    private List<GoodsCategoryBean> goodsBean;
    private LinearLayout llCosmetology;
    private LinearLayout llDigital;
    private LinearLayout llPersonalCare;
    private LinearLayout llBaby;
    private ViewFlow mTopViewFlow;
    private MyIndicator mTopFlowIndicator;
    private ArrayList<String> topBannerImgs;
    private ArrayList<String> topBannerUrls;
    private Map<String,String> topBannerMap = new HashMap<>();
    private Map<String,String> leftAdMap = new HashMap<>();
    private Map<String,String> rightAdMap = new HashMap<>();
    private Map<String,String> relatedMap = new HashMap<>();
    private ViewFlow mLeftViewFlow;
    private MyIndicator mLeftFlowIndicator;
    private ArrayList<String> leftBannerImgs;
    private ArrayList<String> leftBannerUrls;
    private ArrayList<String> rightBannerImgs;
    private ArrayList<String> rightBannerUrls;
    private ImageView mRightAd1;
    private ImageView mRightAd2;
    private GridView mUserLike;
    private int mUserLikeCategory;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the container only supplies layout parameters, and the
        // fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_home_stup1, container, false);
        // Both flags go on the host activity's window, so they affect the whole activity, and
        // nothing in this class clears them when the fragment goes away.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView has to run here, before onViewCreated and onResume, because both of those call
        // initList, which uses containerList and customAdapter set up in initView.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //检查网络状态，若没有，则显示网络设置
    private void checkNetWork() {
        // The result is kept in netWorkConnected; the settings dialog is shown only when the check
        // reports no connection.
        netWorkConnected = Utils.isNetWorkConnected(getActivity());
        if (netWorkConnected == false) {
            Utils.showSettingNoticeDialog(getActivity(), "GPS");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // initList runs from initView, onViewCreated and onResume, so on first display the
        // listeners and adapter are set three times; each call replaces the previous listeners
        // rather than adding to them.
        initList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initList();
    }
    public void initView(View view) {
        testSeach = (RelativeLayout) view.findViewById(R.id.titleFather1_red);
        // The title bar starts fully transparent over the top of the page; the scroll handlers
        // below raise its background alpha up to 255 as content moves under it.
        testSeach.getBackground().setAlpha(0);
        // The search button and the search field both just open SearchActivity; no text is typed
        // into this screen.
        view.findViewById(R.id.txt_search_btn_red).setOnClickListener(new View.OnClickListener() {//搜索框
            @Override
            public void onClick(View view) {
                ((TextView) view.findViewById(R.id.txt_search_btn_red)).setCursorVisible(true);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.search_et_red).setOnClickListener(new View.OnClickListener() {//搜索输入框
            @Override
            public void onClick(View view) {
                ((EditText) view.findViewById(R.id.search_et_red)).setCursorVisible(true);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.img_msg_home_red).setOnClickListener(new View.OnClickListener() {// 消息推送
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MsgPushActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The adapter is created before containerList is looked up, which works because the
        // OnRefresh callback only dereferences containerList when a network reply arrives, long
        // after this method has finished.
        customAdapter = new CustomAdapter(getActivity());
        customAdapter.setOnRefresh(new CustomAdapter.OnRefresh() {
            @Override
            public void complete() {
                // Ends the list's refresh state and shows the title bar again, undoing the GONE
                // set by the go-to-top handler.
                containerList.onRefreshComplete();
                testSeach.setVisibility(View.VISIBLE);
            }
        });
        containerList = (MyListView) view.findViewById(R.id.container_list);
        topButton = (ImageButton) view.findViewById(R.id.goTop);
        // Go-to-top scrolls to the first position, hides the title bar, puts the list into its
        // refresh state and hides the button; the bar comes back through callBackByTouch or
        // OnRefresh.complete.
        topButton.setOnClickListener(new View.OnClickListener() {//返回顶部
            @Override
            public void onClick(View v) {
                containerList.smoothScrollToPosition(0);
                testSeach.setVisibility(View.GONE);
                containerList.startRefresh();
                hideButton();
            }
        });
        // From here on, touch moves on the list reach callBackByTouch with the current scroll
        // offset.
        containerList.setTouchMoveListener(this);
        initList();
    }

    private void initList() {
        // A pull on the list calls the adapter's refresh, which sets its refresh flag and reloads
        // both requests.
        containerList.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                customAdapter.refresh();
            }
        });

        containerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The top of the first visible child tells whether content has moved up under the
                // title bar: a top of -40 makes the bar opaque (alpha 255), a top of 0 makes it
                // transparent again.
                int y = containerList.getChildAt(0).getTop();
                 if (y < 0) {
                      testSeach.getBackground().setAlpha(255);
                 } else {
                    testSeach.getBackground().setAlpha(0);
                 }

                // When a drag begins, pulling to refresh is allowed only if the first child sits
                // exactly at the top; otherwise the drag is an ordinary scroll.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (containerList.getChildAt(0).getTop() == 0) {
                        containerList.isRefreshable = true;
                    } else
                        containerList.isRefreshable = false;

                }
                // Visibility of the go-top button is decided only once scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (containerList.getLastVisiblePosition() == containerList
                            .getAdapter().getCount() - 1 && containerList.getChildAt(containerList.getChildCount() - 1).getBottom() <= containerList.getHeight()) {//最后一个item已显示出来
                        showButton();
                    }
                    // Being back at the top overrides the check above: refresh is re-enabled and
                    // the button is hidden.
                    if (containerList.getChildAt(0).getTop() == 0) {  // 已回到顶部
                        containerList.isRefreshable = true;
                        hideButton();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Setting the adapter again makes the list request its row anew from getView.
        containerList.setAdapter(customAdapter);

    }

    /**
     * Acts only when the button is GONE, so repeated idle events do not restart the fade-in
     * animation.
     */
    public void showButton() {
        if (topButton.getVisibility() == View.GONE) {
            topButton.setVisibility(View.VISIBLE);
            topButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fadein));
        }
    }

    /**
     * Acts only when the button is VISIBLE, so hiding an already hidden button plays no fade-out.
     */
    public void hideButton() {
        if (topButton.getVisibility() == View.VISIBLE) {
            topButton.setVisibility(View.GONE);
            topButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fadeout));
        }
    }
    /**
     * Holds the last alpha computed in callBackByTouch.
     */
    private int progress;
    /**
     * Maps the scroll offset linearly onto the title bar's background alpha over the bar's own
     * height: at 0 or below it is 0, at or past the height it is 255. Example: height 120 and
     * scrollY 60 give 60/120*255 = 127.5, truncated to 127; float division is used because integer
     * division would give 0 for any offset below the height.
     */
    @Override
    public void callBackByTouch(int scrollY) {
        // Also makes the bar visible, since go-to-top may have set it to GONE.
        testSeach.setVisibility(View.VISIBLE);
        if(scrollY<=0){
            testSeach.getBackground().setAlpha(0);
        }else if(scrollY<testSeach.getHeight()){
            progress = (int) (new Float(scrollY)/new Float(testSeach.getHeight())*255);
            testSeach.getBackground().setAlpha(progress);
        }else{
            testSeach.getBackground().setAlpha(255);
        }
    }

    /**
     * Static, so it holds no reference to the fragment and reaches it only through the OnRefresh
     * callback; it serves exactly one row, keeps that row's views in its fields, and drives the
     * two requests that fill it.
     */
    private static class CustomAdapter extends BaseAdapter implements View.OnClickListener{
        private LayoutInflater inflater;
        private final int adBanner = 0;
        private final int menu_option = 1;
        private final int menu_option_1 = 2;
        private final int menu_option_2 = 3;
        private LinearLayout llFoodHealth;
        private LinearLayout llShoesBag;
        private LinearLayout llClothing;
        private LinearLayout llHouseholeDaily;
        private ImageView ivMsgPush;
        private List<IntegralHotBean> goodsBean;
        private LinearLayout llCosmetology;
        private LinearLayout llDigital;
        private LinearLayout llPersonalCare;
        private LinearLayout llBaby;
        private ViewFlow mTopViewFlow;
        private MyIndicator mTopFlowIndicator;
        private ArrayList<String> topBannerImgs;
        private ArrayList<String> topBannerUrls;
        private MyIndicator mLeftFlowIndicator;
        private ViewFlow mLeftViewFlow;
        private GridView mUserLike;
        private int mUserLikeCategory;
        private ArrayList<String> leftBannerImgs;
        private ArrayList<String> leftBannerUrls;
        private ArrayList<String> rightBannerImgs;
        private ArrayList<String> rightBannerUrls;
        private ImageView mRightAd1;
        private ImageView mRightAd2;
        /**
         * False until the first refresh; nothing in this class sets it back, so from then on every
         * related-goods reply, failure or parse error also calls OnRefresh.complete.
         */
        Boolean refreshStat = false;
        Context context;
        private Map<String,String> topBannerMap = new HashMap<>();
        private Map<String,String> leftAdMap = new HashMap<>();
        private Map<String,String> rightAdMap = new HashMap<>();
        private Map<String,String> relatedMap = new HashMap<>();

        public CustomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * May be null; every call site checks before calling complete.
         */
        private OnRefresh onRefresh;

        public interface OnRefresh {
            void complete();
        }

        public void setOnRefresh(OnRefresh onRefresh) {
            this.onRefresh = onRefresh;
        }


        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Left at BaseAdapter's defaults, so there is a single view type and the one row is always
         * built from the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A single row holds the entire home page layout, so the list scrolls it as one item.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The row is built and its data loaded only when no recycled view is passed in; a
            // recycled row is returned unchanged, without a new request.
            if(view==null) {
                view = inflater.inflate(R.layout.fragment_home, null);
                initView(view);
                initData();
            }

            return view;

        }

        /**刷新*/
        public void refresh(){
            // The flag is set before initData so that the related-goods callbacks know a refresh
            // is running and call OnRefresh.complete when they finish.
            refreshStat = true;
            initData();
        }

        /**
         * Caches the row's views in fields; it must run before initData, because the banner reply
         * writes into mTopViewFlow and mTopFlowIndicator found here.
         */
        private void initView(View view) {

            view.findViewById(R.id.txt_search_btn).setOnClickListener(new View.OnClickListener() {//搜索框
                @Override
                public void onClick(View view) {
                    ((TextView) view.findViewById(R.id.txt_search_btn)).setCursorVisible(true);
                    Intent intent = new Intent(context, SearchActivity.class);
                    context.startActivity(intent);
                }
            });
            view.findViewById(R.id.search_et).setOnClickListener(new View.OnClickListener() {//搜索输入框
                @Override
                public void onClick(View view) {
                    ((EditText) view.findViewById(R.id.search_et)).setCursorVisible(true);
                    Intent intent = new Intent(context, SearchActivity.class);
                    context.startActivity(intent);
                }
            });
            view.findViewById(R.id.img_msg_home).setOnClickListener(new View.OnClickListener() {// 消息推送
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MsgPushActivity.class);
                    context.startActivity(intent);
                }
            });
            // Each category tile uses this adapter as its click listener; onClick tells them apart
            // by view id.
            llFoodHealth = (LinearLayout) view.findViewById(R.id.ll_food_health);
            llFoodHealth.setOnClickListener(this);
            llShoesBag = (LinearLayout) view.findViewById(R.id.ll_shoes_bag);
            llShoesBag.setOnClickListener(this);
            llClothing = (LinearLayout) view.findViewById(R.id.ll_clothing);
            llClothing.setOnClickListener(this);
            llHouseholeDaily = (LinearLayout) view.findViewById(R.id.ll_househole_daily);
            llHouseholeDaily.setOnClickListener(this);
            llCosmetology = (LinearLayout) view.findViewById(R.id.ll_cosmetology);
            llCosmetology.setOnClickListener(this);
            llDigital = (LinearLayout) view.findViewById(R.id.ll_digital);
            llDigital.setOnClickListener(this);
            llPersonalCare = (LinearLayout) view.findViewById(R.id.ll_personal_care);
            llPersonalCare.setOnClickListener(this);
            llBaby = (LinearLayout) view.findViewById(R.id.ll_baby);
            llBaby.setOnClickListener(this);

            mTopViewFlow = (ViewFlow) view.findViewById(R.id.viewflow_top);
            mTopFlowIndicator = (MyIndicator) view.findViewById(R.id.indicator_top);
            mLeftViewFlow = (ViewFlow) view.findViewById(R.id.viewflow_left);
            mLeftFlowIndicator = (MyIndicator) view.findViewById(R.id.indicator_left);
            mRightAd1 = (ImageView)view.findViewById(R.id.iv_home_rightad1);
            mRightAd2 = (ImageView)view.findViewById(R.id.iv_home_rightad2);
            mUserLike = (GridView)view.findViewById(R.id.gv_userlike);
        }

        private void initData() {
            // Both requests are started without waiting on each other; only the related-goods
            // request reports refresh completion, and the banner request ignores failures.
            httpGetTopBanner();
            // The category id comes from a fresh random pick on every load, so a refresh can ask
            // with a different category.
            httpGetRelated(getUserLikeCategory());
        }

        private void httpGetRelated(int scId) {
            // The same map is reused on every call, so each key is simply overwritten: an empty
            // MemberCode, orderType 2, and the first page of 10 items.
            relatedMap.put("MemberCode", "");
            relatedMap.put("orderType",2+"");
            relatedMap.put("pageIndex","1");
            relatedMap.put("pageSize","10");

            // Either callback of the handler ends a running refresh, so the list does not stay
            // stuck in its refreshing state when the network fails.
            HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", relatedMap, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (refreshStat && onRefresh != null) {
                        onRefresh.complete();
                    }
                }

                @Override
                protected void handleSuccessMessage(int code, Headers headers, String responseBody) {
                    // The body arrives as a quoted JSON string with escaped quotes; removing every
                    // backslash and then the first and last characters leaves the inner object.
                    // Example: "{\"msg\":\"x\"}" becomes "{"msg":"x"}" after the replace and
                    // {"msg":"x"} after the substring. Backslashes inside field values are removed
                    // too.
                    String replace = responseBody.replace("\\", "");
                    String substring = replace.substring(1, replace.length() - 1);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(substring);
                        String message = json.optString("msg");
                        List<ScGoodsCategoryBean> bannerBeans = new ArrayList<ScGoodsCategoryBean>();
                        // The data array is parsed only when msg matches the expected success
                        // text; otherwise the list stays empty.
                        if (message.equals("成功")) {
                            String data = json.optString("data");
                            bannerBeans = JSON.parseArray(data, ScGoodsCategoryBean.class);
                        }
                        // Completion is reported whatever msg contains, so a refresh ends even on
                        // an error reply.
                        if(refreshStat){
                            if (onRefresh != null) {
                                onRefresh.complete();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON after unwrapping still ends a running
                        // refresh.
                        e.printStackTrace();
                        if (refreshStat && onRefresh != null) {
                            onRefresh.complete();
                        }
                    }
                }
            });
        }

        private void httpGetTopBanner() {
            // The request body is the AskBanner object serialized to JSON with Gson and posted.
            AskBanner bannerReq =new AskBanner("积分商城");
            Gson gson = new Gson();
            HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic", gson.toJson(bannerReq), new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                protected void handleSuccessMessage(int i, Headers headers, String s) {
                    // Unwraps the body the same way as the related-goods reply, then reads the
                    // inner data field as text and parses it into banner entries.
                    String s1 = s.replace("\\", "");
                    String s2 = s1.substring(1, s1.length() - 1);
                    String data = JSON.parseObject(s2, Response.class).getData();
                    List<AskBannerResponse> bannerBeans = new ArrayList<AskBannerResponse>();
                    bannerBeans = JSON.parseArray(data, AskBannerResponse.class);
                    // If parsing yields no list, the banner keeps whatever it showed before.
                    if (bannerBeans == null) {
                        return;
                    }
                    // Fresh lists are made on each reply so the banner adapter never shares lists
                    // with an earlier load; only each entry's image URL is collected.
                    topBannerImgs = new ArrayList<>();
                    topBannerUrls = new ArrayList<>();
                    for (int i1 = 0; i1 < bannerBeans.size(); i1++) {
                        String imageUrl = bannerBeans.get(i1).getImageUrl();
                        topBannerImgs.add(imageUrl);
                    }
                    initTopBanner(topBannerImgs,topBannerUrls);
                }


            });
        }


        @Override
        public void onClick(View view) {
            Intent intent2 = new Intent(context, CategoryActivity.class);
            switch (view.getId()) {
                case R.id.img_msg_home:// 消息推送

                    Intent intent2_1 = new Intent(context, MsgPushActivity.class);
                    context.startActivity(intent2_1);

                    break;
                case R.id.search_et:// 搜索输入框
                    Intent intent2_3 = new Intent(context, SearchActivity.class);
                    context.startActivity(intent2_3);
                    break;
                case R.id.ll_shoes_bag:// 鞋包
                    intent2.putExtra("classid", AppConstant.CLASS_ID_2);
                    intent2.putExtra("categoryPosition", 1);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_food_health:
                    intent2.putExtra("classid", AppConstant.CLASS_ID_1);
                    intent2.putExtra("categoryPosition", 0);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_clothing:// 服装
                    intent2.putExtra("classid", AppConstant.CLASS_ID_3);
                    intent2.putExtra("categoryPosition", 2);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_househole_daily://日用百货
                    intent2.putExtra("classid", AppConstant.CLASS_ID_4);
                    intent2.putExtra("categoryPosition", 3);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_newyear_fragment:
                    // Opens MainActivity with fragid set to "F2" instead of opening a category.
                    Intent intent2_5 = new Intent(context, MainActivity.class);
                    intent2_5.putExtra("fragid", "F2");
                    context.startActivity(intent2_5);
                    break;

                case R.id.ll_cosmetology:
                    intent2.putExtra("classid", AppConstant.CLASS_ID_5);
                    intent2.putExtra("categoryPosition", 4);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_digital:
                    intent2.putExtra("classid", AppConstant.CLASS_ID_6);
                    intent2.putExtra("categoryPosition", 5);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_personal_care:
                    intent2.putExtra("classid", AppConstant.CLASS_ID_7);
                    intent2.putExtra("categoryPosition", 6);
                    context.startActivity(intent2);
                    break;
                case R.id.ll_baby:
                    intent2.putExtra("classid", AppConstant.CLASS_ID_8);
                    intent2.putExtra("categoryPosition", 7);
                    context.startActivity(intent2);
                    break;
            }
        }




        /**
         * Sets the banner adapter to loop endlessly, a side buffer equal to the image count, a
         * 4500 ms auto-advance and a start position of count×1000; with 3 images the banner starts
         * at 3000, a multiple of 3.
         */
        private void initTopBanner(ArrayList<String> mBannerImgs,ArrayList<String> mBannerUrls) {
            mTopViewFlow.setAdapter(new ImagePagerAdapter(context,mBannerImgs,mBannerUrls).setInfiniteLoop(true));
            mTopViewFlow.setmSideBuffer(mBannerImgs.size());
            mTopFlowIndicator.setVisibility(View.VISIBLE);
            mTopViewFlow.setFlowIndicator(mTopFlowIndicator);
            mTopViewFlow.setTimeSpan(4500);
            mTopViewFlow.setSelection(mBannerImgs.size()*1000);
            mTopViewFlow.startAutoFlowTimer();
        }

        /**左侧广告位*/
        private void initLeftAd(ArrayList<String> leftBannerImgs,ArrayList<String> mLeftBannerUrls) {
            mLeftViewFlow.setAdapter(new ImagePagerAdapter(context,leftBannerImgs,mLeftBannerUrls).setInfiniteLoop(true));
            mLeftViewFlow.setmSideBuffer(leftBannerImgs.size());
            mLeftFlowIndicator.setVisibility(View.VISIBLE);
            mLeftViewFlow.setFlowIndicator(mLeftFlowIndicator);
            mLeftViewFlow.setTimeSpan(4500);
            mLeftViewFlow.setSelection(leftBannerImgs.size()*1000);
            mLeftViewFlow.startAutoFlowTimer();
        }


        /**用户喜欢*/
        public int getUserLikeCategory(){
            // Passes a value from getRandomInt(8) through RandomCategoryGoods, stores the result
            // in mUserLikeCategory and returns it.
            mUserLikeCategory = RandomUtil.RandomCategoryGoods(RandomUtil.getRandomInt(8));
            return mUserLikeCategory;
        }
    }
}
