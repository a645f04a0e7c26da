/*
 * Shows a three-tab pager of consumer-community member lists, one ListView per page. Each page's
 * view is inflated once and kept by MyPagerAdapter. Selecting a page posts the stored MemberCode,
 * Token and a layer number to GetTopBotMember and binds the parsed result to that page's list
 * through a new AssociationAdapter. The first page is fetched directly at startup.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.AssociationAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AssociationBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AssociationActivity extends Activity {


    private TextView tv_main_title;
    private LinearLayout btn_main_back;
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Three prebuilt page views; positions 0, 1 and 2 map to layers "1", "2" and "3" in the page
     * listener.
     */
    private List<View> mViewList = new ArrayList<View>();
    //存放title
    private List<String> mTitleList = new ArrayList<String>();
    private LayoutInflater mInflater;
    MyPagerAdapter mAdapter;
    private View tabViewA, tabViewB, tabViewC;
    private ListView listview;
    private ListView listview1;
    AssociationAdapter associationAdapter;
    AssociationBean associationBean;
    private ListView listView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acctivity_association);

        tv_main_title = (TextView) this.findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_main_title.setText("消费社群");
        mInflater = LayoutInflater.from(this);

        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showView();

    }

    private void showView() {
        // Inflated without a parent because the pager adapter adds each view to its container
        // later.
        tabViewA = mInflater.inflate(R.layout.ass_listview, null);
        tabViewB = mInflater.inflate(R.layout.ass_listview1, null);
        tabViewC = mInflater.inflate(R.layout.ass_listview3, null);
        mViewList.add(tabViewA);
        mViewList.add(tabViewB);
        mViewList.add(tabViewC);
        mTitleList.add("A类消费社群");
        mTitleList.add("B类消费社群");
        mTitleList.add("C类消费社群");
        tabs.setTabMode(TabLayout.MODE_FIXED);  //所有的Item均分TabLayout的宽
        //给TabLayout添加Item
        tabs.addTab(tabs.newTab().setText(mTitleList.get(0)));
        tabs.addTab(tabs.newTab().setText(mTitleList.get(1)));
        tabs.addTab(tabs.newTab().setText(mTitleList.get(2)));
        //viewpager的适配器
        mAdapter = new MyPagerAdapter(mViewList);
        viewpager.setAdapter(mAdapter);
        //tab的加载必须在viewpager适配器设置后
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(mAdapter);
        listview = (ListView) tabViewA.findViewById(R.id.lv_listview);
        listview1 = (ListView) tabViewB.findViewById(R.id.lv_listview1);
        listView2 = (ListView) tabViewC.findViewById(R.id.lv_listview2);
        // The first page is loaded here because adding a page listener does not report the page
        // already showing.
        getdata("1", listview);


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection refetches, even of a page loaded before, and replaces that
                // list's adapter with a new one.
                switch (position) {
                    case 0:
                        associationAdapter = null;
                        getdata("1", listview);
                        break;
                    case 1:
                        associationAdapter = null;
                        getdata("2", listview1);
                        break;
                    case 2:
                        associationAdapter = null;
                        getdata("3", listView2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 创建view的pager适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the same view objects for the pager's lifetime, so a page removed and added back
         * keeps its ListView and that list's adapter.
         */
        private List<View> mViewList;

        public MyPagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view itself as the page
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    /**
     * Layer picks which member tier the server returns; listView is the page list that receives
     * the result.
     */
    private void getdata(final String Layer, final ListView listView) {

        String membercode = SharedPreferencesUtil.getString(this, "MemberCode", "");
        String token = SharedPreferencesUtil.getString(this, "token", "");
        String url = "https://203.0.113.10:8082" + "/MemberCenterSvr.svc/GetTopBotMember";
        Map<String,String> map = new HashMap<>();
        map.put("MemberCode", membercode);
        map.put("Token", token);
        map.put("Layer", Layer);
        HttpClient.postJson(url, new Gson().toJson(map), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String json) {
                super.onSuccess(statusCode, json);

                // The body arrives as a quoted JSON string with escaped quotes: "{\"Data\":[]}"
                // loses its backslashes to become "{"Data":[]}", then substring drops the outer
                // quotes, giving {"Data":[]}. Backslashes inside values are removed too.
                String replace = json.replace("\\", "");
                // A body shorter than two characters makes substring throw.
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("e----------" + Layer + substring);
                System.out.println("e----------" + Layer + statusCode);
                associationBean = new AssociationBean();
                associationBean = JSON.parseObject(substring, AssociationBean.class);
                // A new adapter is built around the parsed getData() list and set on the list for
                // this layer.
                associationAdapter = new AssociationAdapter(AssociationActivity.this, associationBean.getData());
                listView.setAdapter(associationAdapter);
                // Page count stays three, so this only refreshes the pager.
                mAdapter.notifyDataSetChanged();
                associationAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

            }
        });
    }
}
