/*
 * Category screen with a left tab bar (MainBottomBar), a right ListView and a top banner ad. The
 * intent extra "categoryPosition" picks the selected tab and its class ID from CLASS_ID_1 to
 * CLASS_ID_9, and a category list request is sent for that ID. The ad request fetches every class
 * ad and keeps those whose remarks equal the selected class ID; the first match is shown, and
 * tapping it opens WebViewActivity. A tab-change callback repeats the ad request for the new tab.
 * Bottom buttons return to MainActivity with a fragid from "F1" to "F4", and the search and
 * message controls open their own screens.
 */
package com.calnevan.kangbei.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MainBottomBar;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.home.MsgPushActivity;
import com.calnevan.kangbei.activity.home.WebViewActivity;
import com.calnevan.kangbei.activity.search.SearchActivity;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AppConstant;
import com.calnevan.kangbei.model.Benner;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.UpdateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryActivity extends HBaseActivity {

    /**
     * Also receives the right list through setType in initView.
     */
    private MainBottomBar mLeftCategoryBar;
    private List<String> mLeftListDate;//左侧菜单数据源
    private ListView left_category_Lv;//左侧菜单
    private ListView right_category_Lv;//右侧菜单
    /**
     * The three request maps are fields and are overwritten on each call.
     */
    private Map<String, String> relatedMap = new HashMap<>();
    private Map<String, String> classAdMap = new HashMap<>();
    private Map<String, String> catagoryIdMap = new HashMap<>();
    /**
     * Class ID of the tab whose ad was last requested. The ad callback compares each banner's
     * remarks with it when the response arrives, so it follows the most recent tab selection.
     */
    private String classRemarks;
    private ImageView mClassAd;
    /**
     * Filled only by httpGetRelated.
     */
    private List<GoodsCategoryBean> goodsBean;
    /**
     * Tab index 0 to 8, mapping to CLASS_ID_1 to CLASS_ID_9.
     */
    private int categoryPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView; Android throws if it is
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category);

        //模拟左侧菜单数据源
        mLeftListDate = new ArrayList<>();


        // initView comes first because initData uses mLeftCategoryBar, and the ad code uses
        // mClassAd.
        initView();
        initData();

    }

    private void initData() {
        showLoading();
        //初始化左侧分类数据
        //获取分类ID信息
        Intent i = getIntent();
        // With no extra, the index defaults to 0, so the first class ID is requested.
        categoryPosition = i.getIntExtra("categoryPosition", 0);
        mLeftCategoryBar.setSelected(categoryPosition);
        // An index outside 0 to 8 sends no category request.
        switch (categoryPosition) {

            case 0:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_1);
                break;
            case 1:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_2);
                break;
            case 2:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_3);
                break;
            case 3:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_4);
                break;
            case 4:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_5);
                break;
            case 5:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_6);
                break;
            case 6:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_7);
                break;
            case 7:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_8);
                break;
            case 8:
                httpGetCatagoryDetail(AppConstant.CLASS_ID_9);
                break;
        }
        //初始化左侧分类广告
        httpGetClassAd(mLeftCategoryBar.prevIndex);

        //点击左侧bar条换广告图
        MainBottomBar.CallBack callBack = new MainBottomBar.CallBack() {

            @Override
            public void call(int prevIndex, int currentIndex) {
                showLoading();
                httpGetClassAd(currentIndex);
            }
        };
        mLeftCategoryBar.setCallBack(callBack);
        // Ends setup; each request's own callbacks also call hiddenLoading.
        hiddenLoading();
    }

    /**
     * 分类列表
     *
     * @param str 分类ID
     */
    private void httpGetCatagoryDetail(String str) {

        showLoading();
        catagoryIdMap.put("classid", str);
        catagoryIdMap.put("pageindex", "1");
        catagoryIdMap.put("pagesize", "10");
        catagoryIdMap.put("orderbyfield", "1");
        catagoryIdMap.put("orderbytype", "asc");
        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", catagoryIdMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {

                String data = responseString.replace("\\", "");
                // Drops the quote characters that wrap the body after the backslashes are removed.
                data = data.substring(1, data.length() - 1);
                hiddenLoading();

            }

            @Override
            public void onFailure(Request request, IOException e) {
                hiddenLoading();
            }
        });
    }

    /**
     * 获取Benner广告图信息
     */
    private void httpGetClassAd(int position) {
        showLoading();
        final List<String> bannerList = new ArrayList<String>();
        bannerList.add(AppConstant.CLASS_ID_1);
        bannerList.add(AppConstant.CLASS_ID_2);
        bannerList.add(AppConstant.CLASS_ID_3);
        bannerList.add(AppConstant.CLASS_ID_4);
        bannerList.add(AppConstant.CLASS_ID_5);
        bannerList.add(AppConstant.CLASS_ID_6);
        bannerList.add(AppConstant.CLASS_ID_7);
        bannerList.add(AppConstant.CLASS_ID_8);
        bannerList.add(AppConstant.CLASS_ID_9);

        switch (position) {
            case 0:
                classRemarks = bannerList.get(0);
                break;
            case 1:
                classRemarks = bannerList.get(1);
                break;
            case 2:
                classRemarks = bannerList.get(2);
                break;
            case 3:
                classRemarks = bannerList.get(3);
                break;
            case 4:
                classRemarks = bannerList.get(4);
                break;
            case 5:
                classRemarks = bannerList.get(5);
                break;
            case 6:
                classRemarks = bannerList.get(6);
                break;
            case 7:
                classRemarks = bannerList.get(7);
                break;
            case 8:
                classRemarks = bannerList.get(8);
                break;
        }

        // Only a picture size is sent, so ads for all classes come back and are filtered on the
        // client.
        classAdMap.put("picSize", "508");
        HttpClient.get("https://203.0.113.10:8082/HomePage.svc/GetClassAdList", classAdMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                //拿到data数据并进行判空判断

                String response = responseString.replace("\\", "");
                response = response.substring(1, response.length() - 1);
                Response data = JSON.parseObject(response, Response.class);
                String str1 = data.getData();
                List<Benner> benners = JSON.parseArray(str1, Benner.class);
                final ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();

                // urls and paths are filled in the same iteration, so index 0 of each refers to
                // the same banner.
                if (benners != null && benners.size() > 0) {
                    for (Benner benner : benners) {
                        if (classRemarks.equals(benner.getRemarks())) {
                            urls.add(benner.getUrl());
                            paths.add(benner.getFilePath());
                        }
                    }
                }

                // Also called with empty lists; the previous image then stays, but a new click
                // listener is still installed.
                addClassAdDatas(paths, urls);
                hiddenLoading();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                hiddenLoading();
            }
        });
    }

    /**
     * @param listClassAdImgDatas 广告图数据源
     */
    private void addClassAdDatas(final ArrayList<String> listClassAdImgDatas, final ArrayList<String> classAdUrls) {
        showLoading();
        if (!listClassAdImgDatas.isEmpty()) {
            Glide.with(getApplicationContext()).load(listClassAdImgDatas.get(0)).into(mClassAd);
        }
        mClassAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                if (classAdUrls != null && classAdUrls.size() > 0) {
                    intent.putExtra("partyUrl", classAdUrls.get(0));
                } else {
                    intent.putExtra("partyUrl", "http://www.baidu.com");
                }
                intent.putExtra("partyName", "联盟商城");
                startActivity(intent);
            }
        });
        hiddenLoading();
    }

    /**
     * 查询关联分类的商品
     *
     * @param classId 分类ID
     */
    private void httpGetRelated(String classId) {
        relatedMap.put("title", "");
        relatedMap.put("picsize", "160");
        relatedMap.put("classid", classId + "");
        relatedMap.put("pageindex", "1");
        relatedMap.put("pagesize", "10");
        relatedMap.put("orderbyfield", "1");
        relatedMap.put("orderbytype", "asc");
        relatedMap.put("mallType", "");
        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getIsHotItemList", relatedMap, new HttpResponseHandler() {

            @Override
            public void onSuccess(String responseString) {
                responseString = responseString.replace("\\", "");
                responseString = responseString.substring(1, responseString.length() - 1);
                String data = JSON.parseObject(responseString, Response.class).getData();
                goodsBean = JSON.parseArray(data, GoodsCategoryBean.class);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });

    }

    private void initView() {
        // The four bottom buttons differ only in the fragid extra ("F1" to "F4") passed to
        // MainActivity.
        findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                intent.putExtra("fragid", "F1");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                intent.putExtra("fragid", "F2");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_shopCar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                intent.putExtra("fragid", "F3");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                intent.putExtra("fragid", "F4");
                startActivity(intent);
            }
        });
        findViewById(R.id.titleFather1).setBackgroundColor(Color.parseColor("#b61e1c"));
        // The search button and the search field both open SearchActivity.
        findViewById(R.id.txt_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.search_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.img_msg_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, MsgPushActivity.class);
                startActivity(intent);
            }
        });


        mClassAd = (ImageView) findViewById(R.id.iv_category_top_ad);
        //自动更新
        new UpdateManager(this);
        mLeftCategoryBar = (MainBottomBar) findViewById(R.id.left_tab_bar);
        right_category_Lv = (ListView) findViewById(R.id.lv_right_category);
        // Type 1 together with the right ListView links the tab bar to the right list.
        mLeftCategoryBar.setType(1, right_category_Lv);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

}
