/*
 * Shows a shop's photos in a two-column staggered grid and, after a tap, in a full-size gallery,
 * loading them ten per page from the shop-picture endpoint. onCreate reads the shop code from the
 * intent and wires the views, and initRecylerView sends the first request and adds a scroll
 * listener that asks for further pages. Each response goes into mList, which backs the grid, and
 * rebuilds photolist, the storage paths that back the gallery, so both lists share the same
 * indices. The page counter size is shared by loadMoreData and the failure callback.
 */
package com.calnevan.kangbei.activity.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyGallery;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.adapter.BusinessPhotoAdapter;
import com.calnevan.kangbei.adapter.GalleryAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.SellerPhotoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 商家相册界面
 */
public class SellerPhotoActivity extends Activity implements View.OnClickListener{
    private LinearLayout ll_goback;
    private RecyclerView mRecylerView;
    private BusinessPhotoAdapter businessPhotoAdapter;
    /**
     * Holds SellerPhotoBean.DataBean items; the same list instance is handed to the grid adapter
     * and grows across pages.
     */
    private List mList=new ArrayList();
    private String shopcode;
    /**
     * Only scroll loads use this counter; the first request always sends page 1 whatever its
     * value.
     */
    private int size=1;//默认加载页面 首次加载页码
    private MyGallery myGallery;
    private GalleryAdapter galleryAdapter;
    /**
     * Storage paths in mList order, rebuilt from scratch after every response so gallery position
     * n shows grid item n.
     */
    private List photolist=new ArrayList();
    private RelativeLayout rl_mygallery;//相册图库布局
    private Map<String, String> photoMap;
    /**
     * Overwritten with the display size each time initView runs; being static, they keep the
     * values from the most recent instance.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_photo);
        shopcode=getIntent().getStringExtra("shopcode");
        initView();
        ininData();

    }

    private void initView() {
        ll_goback = (LinearLayout) findViewById(R.id.ll_goback);
        mRecylerView = (RecyclerView) findViewById(R.id.sphoto_recycler_view);
        myGallery = (MyGallery) findViewById(R.id.id_content);
        rl_mygallery = (RelativeLayout) findViewById(R.id.rl_mygallery);
        //设置画廊左右没有渐变边框
        myGallery.setVerticalFadingEdgeEnabled(false);
        myGallery.setHorizontalFadingEdgeEnabled(false);
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight= this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        //初始化recylerview
        initRecylerView();
    }

    private void ininData() {
        ll_goback.setOnClickListener(this);
    }

    private void initRecylerView() {
        // Two spans laid out vertically; the same manager is passed to LoadDataScrollController
        // and comes back in onLoadMore.
        MyStaggeredGridLayoutManager myStaggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(myStaggeredGridLayoutManager);
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        businessPhotoAdapter=new BusinessPhotoAdapter(this);
        // The adapter gets mList before any data arrives, so the grid starts empty and fills when
        // the first response lands.
        businessPhotoAdapter.setList(mList);
        mRecylerView.setAdapter(businessPhotoAdapter);
        //请求服务器接口
        shopGetInfo(shopcode, size, false);
        mRecylerView.addOnScrollListener(new LoadDataScrollController(myStaggeredGridLayoutManager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager staggeredGridLayoutManager) {
                loadMoreData();
            }
            @Override
            public void isTob(boolean isTop) {

            }
        });
    }

    /**
     * 获取商家相册数据
     * @param shopcode
     * @param pagesize
     * @param isload
     */
    private void shopGetInfo(String shopcode,final int pagesize,final boolean isload) {
        // pagesize is sent as PageIndex, not as a size, and only when isload is true; isload
        // chooses between appending a scrolled page and replacing the list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ShopCode", shopcode);
        // With isload false the index is fixed at "1"; after two scroll loads size is 3 and "3" is
        // sent.
        map.put("PageIndex", isload?pagesize+"":"1");
        map.put("PageSize", "10");
        HttpClient.get(NetWorkConstant.GetShopPic, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                // The body is handled as a quoted string with escaped quotes: "{\"a\":1}" loses
                // its backslashes to become "{"a":1}", then the first and last characters are cut,
                // leaving {"a":1} for fastjson.
                String logininfolist = responseString.replace("\\", "");
               String json = logininfolist.substring(1, logininfolist.length() - 1);
                SellerPhotoBean businessInfo = JSON.parseObject(json, SellerPhotoBean.class);
               if(isload){
                   mList.addAll(businessInfo.getData());
                   photolist.clear();//清空集合
               }else {
                   mList.clear();
                   mList.addAll(businessInfo.getData());
                   photolist.clear();//清空集合
               }
                // The same list is passed again so the adapter shows the appended or replaced
                // items.
                businessPhotoAdapter.setList(mList);
                for(int i=0;i<mList.size();i++){
                    SellerPhotoBean.DataBean dataBean= (SellerPhotoBean.DataBean) mList.get(i);
                    photolist.add(dataBean.getS033_StoragePath());
                }
                // A new gallery adapter is built on every response from the full photolist, and
                // the gesture detector is attached again afterwards.
                galleryAdapter = new GalleryAdapter(SellerPhotoActivity.this, photolist) ;
                myGallery.setAdapter(galleryAdapter);
                //设置手势
                myGallery.setGestureDetector(rl_mygallery);
                // The listener is set again on each response; the tapped grid position is used
                // directly as the gallery index, which only lines up because photolist mirrors
                // mList.
                businessPhotoAdapter.setOnItemClickLitener(new BusinessPhotoAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        rl_mygallery.setVisibility(View.VISIBLE);
                        myGallery.setSelection(position);
                        mRecylerView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                // Only scroll loads roll back: if page 3 fails, size returns to 2, so the next
                // scroll asks for page 3 again. A failed first load leaves size at 1.
                if(isload){
                    size--;//请求失败，回退页码以便重新加载该页
                }
            }
        });
    }
    private void loadMoreData() {
        // Pre-increment: from size 1 the first scroll requests page 2, and onFailure undoes the
        // step.
        shopGetInfo(shopcode,++size,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_goback:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the library can apply its configured fonts to
        // views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
