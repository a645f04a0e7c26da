/*
 * Shows a paged, single-column list of exchangeable commodities with a custom header and back
 * button. initRecyclerview sets up the layout manager and adapter and requests the first page; a
 * scroll controller then calls loadMoreData to fetch later pages. Each page is posted as JSON
 * through HttpClient, and the success handler unwraps the quoted response, parses the data array
 * and either replaces or appends to mListData. The page counter size is shared by all requests: it
 * goes up before each load-more and back down when one fails.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.adapter.Integral.IntegralRecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EleTicketActivity extends HBaseActivity implements View.OnClickListener{
    /**
     * Static, so it is shared by every instance; it holds the item count of the last non-empty
     * page received.
     */
    public static int listsize=0;
    private MyRecyclerView mRecyclerView;
    private IntegralRecyclerViewAdapter mRecyclerViewAdapter;
    private List<IntegralHotBean> mListData = new ArrayList<>();
    /**
     * Page number of the last requested page, starting at 1.
     */
    int size=1;
    /**
     * One map reused for every request, so each call overwrites the same keys rather than building
     * a new body.
     */
    private Map<String, String> CommodityMap = new HashMap<String, String>();
    private List<IntegralHotBean> data = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_ticket);

        // Must run first, because initRecyclerview uses the mRecyclerView that initView assigns.
        initView();

        initRecyclerview();
        initData();
    }
    private void initRecyclerview() {
        // One span in vertical orientation lays the grid out as a single column.
        MyStaggeredGridLayoutManager mLayoutManager = new MyStaggeredGridLayoutManager(1, MyStaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration decoration = new MyGridItemDecoration(MyGridItemDecoration.VERTICAL);
        decoration.setSize(4);
        decoration.setColor(0xffeff1f6);
        mRecyclerView.addItemDecoration(decoration);

        // The first-page request is made with isLoad false, so its success path clears mListData
        // before adding.
        getData(size, mLayoutManager);

        // The adapter is given mListData, which the success handler fills before calling
        // notifyDataSetChanged.
        mRecyclerViewAdapter = new IntegralRecyclerViewAdapter(this, mListData, "兑换");
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(mLayoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager layoutManager) {
                loadMoreData(layoutManager);
            }

            @Override
            public void isTob(boolean top) {

            }
        });
    }
    private void loadMoreData(MyStaggeredGridLayoutManager layoutManager) {
        // Pre-increment asks for the next page: after the first page, size is 1, so the first
        // scroll requests page 2.
        HttpGetCommodity(++size,true,layoutManager);
        showLoading();
    }
    private void getData(int size,MyStaggeredGridLayoutManager layoutManager) {
        HttpGetCommodity(size,false,layoutManager);
    }

    private void HttpGetCommodity(int size, final boolean isLoad, final MyStaggeredGridLayoutManager layoutManager) {
        // Only load-more requests send the counter; the first-page path always sends RowNo "1",
        // whatever size is passed.
        if(isLoad){
            CommodityMap.put("RowNo", size+"");
        }else {
            CommodityMap.put("RowNo", 1+"");//第一页
        }
        CommodityMap.put("PageSize", "10");
        CommodityMap.put("orderbyfield",null);
        CommodityMap.put("orderbytype", "desc");
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityCorpuscule", new Gson().toJson(CommodityMap), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, okhttp3.Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The body arrives as a quoted, escaped JSON string; e.g. "{\"msg\":\"x\"}" loses
                // its backslashes and then its first and last characters, leaving {"msg":"x"}.
                // Backslashes inside values are removed as well.
                String replace = responseString.replace("\\", "");
                if (responseString != null) {
                    responseString = replace.substring(1, replace.length() - 1);
                }
                Log.i("queen", "httpGetRelated----------" + responseString.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.optString("msg");
                    // Only a success message is acted on; any other msg leaves the list as it is.
                    if (msg.equals("成功")) {
                        data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                        // A first-page response replaces the list, and a load-more response
                        // appends to it.
                        if (!isLoad) {
                            mListData.clear();
                        }
                        hiddenLoading();
                        // An empty or missing page means there is nothing more to fetch, so
                        // vertical scrolling is switched off.
                        if (data == null||data.size()==0) {
                            mRecyclerView.setScrollVertically(false);
                        } else {
                            listsize=data.size();
                            mListData.addAll(data);//添加数据
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            // If the list already reaches the bottom after appending, scrolling is
                            // switched off as well.
                            if (layoutManager.isSlideToBottom(mRecyclerView)) {
                                mRecyclerView.setScrollVertically(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hiddenLoading();
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                // Undoes the pre-increment so the next scroll asks for the same page again; e.g. a
                // failed request for page 3 sets size back to 2.
                if (isLoad) {
                    EleTicketActivity.this.size--;
                }
                hiddenLoading();
            }
        });
    }

    private void initData() {


    }

    private void initView() {
        // Colours the shared header bar and sets its title for this screen.
        findViewById(R.id.rl_head).setBackgroundColor(getResources().getColor(R.color.kb_jfdh_buy));
        ((TextView)findViewById(R.id.tv_head_title)).setText("电子券");
        findViewById(R.id.ll_goback).setOnClickListener(this);

        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so that views inflated by this activity get its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.ll_goback:
                onBackPressed();
                break;
            default:break;
        }
    }


}
