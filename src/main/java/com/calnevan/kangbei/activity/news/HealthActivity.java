/*
 * Shows a six-page swipeable news screen in which each page is a ListView inflated from its own
 * layout, and each page is paired with a tab by binding the TabLayout to the ViewPager. The first
 * page's list loads at startup. After that, every page selection posts that page's type code to
 * the article service and gives that page's list a new adapter built from the reply. Tapping a row
 * opens NewsWebInfo and passes the row's title, URL, article code and image URL as extras.
 * MyPagerAdapter shares mViewList and mTitleList, so their order must match the position-to-code
 * mapping in onPageSelected.
 */
package com.calnevan.kangbei.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.AssociationAdapter;
import com.calnevan.kangbei.adapter.HeathAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.HeathBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 健康资讯页
 */
public class HealthActivity extends Activity {
    private TextView title;
    private LinearLayout bt_main_back;
    AssociationAdapter associationAdapter;
    private LayoutInflater mInflater;
    private ViewPager viewpager;  //页卡类
    private TabLayout heath_tabs; //页卡标题控件
    MyPagerAdapter mAdapter;

    /**
     * Page roots in page order. MyPagerAdapter holds this same list, so an index here equals a
     * ViewPager position.
     */
    private List<View> mViewList = new ArrayList<View>(); //将要分页显示的view装入数组中
    /**
     * Tab labels kept in the same order as mViewList. getPageTitle reads them by position, so both
     * lists must hold six entries.
     */
    private List<String> mTitleList = new ArrayList<String>();//页卡标题
    private View recommendView, healthView, beautyView, wellnessView, nutritionView, emotionView;
    private ListView listview,listview1,listview3,listview4,listview5,listView2;
    /**
     * These values are sent as ArticleTypeCode. Page position n maps to the code "n", so position
     * 0 is RECOMMED "0" and position 5 is EMOTION "5".
     */
    private final static String HEATH = "1";  //健康
    private final static String RECOMMED = "0";  //推荐数据
    private final static String PREETY = "2";//美容
    private final static String LIFE= "3";  //生活
    private final static String NURTION = "4";//营养
    private final static String EMOTION = "5";//情感

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heath_activity);
        intiUI();
    }

    /**
     * Must run after setContentView, because every lookup here searches the activity's content
     * view.
     */
    private void intiUI() {
        title = (TextView) findViewById(R.id.tv_main_title);
        bt_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        heath_tabs = (TabLayout) findViewById(R.id.heath_tab);
        viewpager= (ViewPager) findViewById(R.id.viewpager_heath_tab);
        title.setText("健康资讯");
        mInflater = LayoutInflater.from(this);
        bt_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showView();

    }

    /**
     * 展示View
     */
    private void showView() {
        //获取需要滑动的布局layout
        recommendView = mInflater.inflate(R.layout.ass_listview, null);
        healthView = mInflater.inflate(R.layout.ass_listview1, null);
        beautyView = mInflater.inflate(R.layout.ass_listview3, null);
        wellnessView = mInflater.inflate(R.layout.ass_listview4, null);
        nutritionView = mInflater.inflate(R.layout.ass_listview5, null);
        emotionView = mInflater.inflate(R.layout.ass_listview6, null);
        mViewList.add(recommendView);
        mViewList.add(healthView);
        mViewList.add(beautyView);
        mViewList.add(wellnessView);
        mViewList.add(nutritionView);
        mViewList.add(emotionView);
        //添加页卡标题
        mTitleList.add("推荐");
        mTitleList.add("健康");
        mTitleList.add("美妆");
        mTitleList.add("养生");
        mTitleList.add("营养");
        mTitleList.add("情感");
        // Fixed mode gives all six tabs equal width inside the strip instead of making it scroll.
        heath_tabs.setTabMode(TabLayout.MODE_FIXED);
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(0)));
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(1)));
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(2)));
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(3)));
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(4)));
        heath_tabs.addTab(heath_tabs.newTab().setText(mTitleList.get(5)));
        // The adapter reads mViewList for getCount, so the list must be filled before setAdapter
        // is called.
        mAdapter=new MyPagerAdapter(mViewList);
        viewpager.setAdapter(mAdapter);
        //tab
        heath_tabs.setupWithViewPager(viewpager);
        heath_tabs.setTabsFromPagerAdapter(mAdapter);
        // Each list is looked up inside its own inflated page root rather than the activity,
        // because pages are only attached once instantiateItem runs. The field and id suffixes
        // differ, so listview3 is lv_listview4 inside wellnessView.
        listview= (ListView) recommendView.findViewById(R.id.lv_listview); //推荐listview
        listview1= (ListView) healthView.findViewById(R.id.lv_listview1); //健康
        listView2= (ListView) beautyView.findViewById(R.id.lv_listview2); //美容
        listview3= (ListView) wellnessView.findViewById(R.id.lv_listview4); //养生
        listview4= (ListView) nutritionView.findViewById(R.id.lv_listview5);  //营养
        listview5= (ListView) emotionView.findViewById(R.id.lv_listview6); //情感
        // Loads page 0 explicitly, because the page listener is registered afterwards and never
        // fires for the page shown first.
        getdata(RECOMMED, listview);
        // 页卡切换监听
       viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

           }

           @Override
           public void onPageSelected(int position) {
               // Every selection fetches again, so returning to a tab reloads it. For example,
               // swiping to the third tab gives position 2, which sends PREETY "2" and fills
               // listView2. Positions outside 0 to 5 do nothing.
               switch (position) {
                   case 0:
                       associationAdapter = null;
                       getdata(RECOMMED, listview);
                       break;
                   case 1:
                       associationAdapter = null;
                       getdata(HEATH,listview1);
                       break;
                   case 2:
                       associationAdapter = null;
                       getdata(PREETY, listView2);
                       break;
                   case 3:
                       associationAdapter = null;
                       getdata(LIFE, listview3);
                       break;
                   case 4:
                       associationAdapter = null;
                       getdata(NURTION, listview4);
                       break;
                   case 5:
                       associationAdapter = null;
                       getdata(EMOTION, listview5);
                       break;
               }
           }

           @Override
           public void onPageScrollStateChanged(int state) {

           }
       });
    }

    /**
     * 获取资讯列表要显示的数据
     */
    private void getdata(String s,final ListView mListView) {
        // The request body is one JSON object with a single key. For position 3 it becomes
        // {"ArticleTypeCode":"3"}.
        Map<String, String> map = new HashMap<>();
        map.put("ArticleTypeCode",s);
        HttpClient.postJson("https://203.0.113.10:8082/HealthCenterSvr.svc/GetHealthArticleinfo", new Gson().toJson(map), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The reply is a quoted JSON string with escaped quotes. Stripping every backslash
                // and then the first and last characters leaves the object text. For example,
                // "{\"msg\":\"x\"}" becomes {"msg":"x"}.
                String e = response.replace("\\", "");
                String a=e.substring(1,e.length()-1);
                System.out.println("e----------"+a);
                try {

                    final List<HeathBean> list = new ArrayList<HeathBean>();  //健康资讯数据
                    JSONObject jsonObject = new JSONObject(a);
                    // The list is only built when msg matches. Otherwise, or when parsing throws
                    // into the catch below, the ListView keeps whatever adapter it already had.
                    if (jsonObject.optString("msg").equals("成功")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++){
                            HeathBean bean = new HeathBean();
                            JSONObject json = jsonArray.getJSONObject(i);
                            bean.setImagUrl(json.optString("ImageUrl"));
                            bean.setContent(json.optString("Content"));
                            bean.setFllow(json.optString("Follow"));
                            bean.setTitle(json.optString("Title"));
                            // Only this field uses getString, so a row without ArticleCode throws
                            // and abandons the whole list. Other missing fields become empty
                            // strings through optString.
                            bean.setArticleCode(json.getString("ArticleCode"));
                            bean.setUrl(json.optString("Url"));
                            list.add(bean);
                        }
                        HeathAdapter adapter = new HeathAdapter(getApplicationContext(), list);
                        mListView.setAdapter(adapter);
                        mAdapter.notifyDataSetChanged();
                        // The listener captures this call's list, so a tapped position indexes the
                        // same data the new adapter displays. The next fetch replaces both
                        // together.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getApplicationContext(), NewsWebInfo.class);
                                Log.i("rrrrr",list.get(position).getTitle()+"---"+list.get(position).getUrl());
                                intent.putExtra("Title", list.get(position).getTitle());
                                intent.putExtra("URL", list.get(position).getUrl());
                                intent.putExtra("Code", list.get(position).getArticleCode());
                                intent.putExtra("img", list.get(position).getImagUrl());
                                startActivity(intent);

                            }
                        });
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request only reaches the base handler, so the page keeps its previous
                // contents.
                super.onFailure(request, e);
            }
        });
    }
    /**
     * Serves the six pre-inflated views. Nothing is created or recycled here, so each position
     * always yields the same View object.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;
        public MyPagerAdapter(List<View> l) {
            this.mViewList = l;
        }
        @Override
        public int getCount() {
            return mViewList.size();
        }
        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page View itself as the key, so identity comparison is
            // enough.
            return v == o;
        }

        //通过调用instantiateItem将position对应的item显示出来
        //注意：instantiateItem和destroyItem必须成对存在
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent. destroyItem removes it again, so that when the
            // pager drops an off-screen page and later re-creates it, the same view can be added
            // back.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
        //注意：instantiateItem和destroyItem必须成对存在
        //通过调用destroyItem将position对应的item删除显示
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));

        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's title list, so it needs one title for every view in
            // mViewList.
            return mTitleList.get(position);
        }
    }
}
