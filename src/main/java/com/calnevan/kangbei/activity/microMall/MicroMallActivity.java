/*
 * Micro-mall screen. On create it shows a promotional dialog, wires the header buttons and fills a
 * single-column staggered RecyclerView with IntegralHotBean items, fetched ten at a time by POST.
 * The first load replaces mListData. Scrolling to the end through LoadDataScrollController
 * increments size and appends the next page, and size is decremented again when the server's msg
 * is not the success value or the request fails. The cart, order and dialog-image taps check for a
 * stored token and send the user to LoginActivity when MemberCode is null. onDestroy dismisses the
 * dialog if it is still showing.
 */
package com.calnevan.kangbei.activity.microMall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.LoadDataScrollController;
import com.calnevan.kangbei.View.MyRecyclerView;
import com.calnevan.kangbei.View.MyStaggeredGridLayoutManager;
import com.calnevan.kangbei.activity.ZhuantiActivity;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.MyGridItemDecoration;
import com.calnevan.kangbei.adapter.WSCRecyclerViewAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.IntegralHotBean;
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

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 微商城
 */
public class MicroMallActivity extends HBaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives the activity; each non-empty page
     * sets it to that page's item count.
     */
    public static int listsize=0;
    private MyRecyclerView mRecyclerView;
    private WSCRecyclerViewAdapter mRecyclerViewAdapter;
    private ImageView iv_wsc_banner;
    private ImageView iv_gotopackage;
    // 内容类别数组集合
    private List<IntegralHotBean> mListData = new ArrayList<>();
    /**
     * Request body fields, reused across requests; each call overwrites every key before
     * serializing.
     */
    private Map<String,String>CommodityMap = new HashMap<>();
    /**
     * Holds the most recently parsed page.
     */
    private List<IntegralHotBean> data =  new ArrayList<>();
    /**
     * Kept so onDestroy can dismiss the dialog while it is still showing, which avoids a leaked
     * window.
     */
    private Dialog zhuantiDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_mall);
        initView();
        initRecyclerview();
        initData();

    }

    private void initData() {

    }

    /**
     * 专题
     */
    public  void   toZhuanti(){



        final Dialog dialog = new Dialog(this);
        zhuantiDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_zhuanti);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Copies the dialog's current window attributes and then overrides width and height with
        // WRAP_CONTENT, so the dialog sizes itself to its layout; the transparent background
        // leaves only the layout's own drawing visible.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        ImageView close_iv= (ImageView) dialog.findViewById(R.id.close_iv);
        ImageView zhuanti_iv= (ImageView) dialog.findViewById(R.id.zhuanti_iv);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        zhuanti_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No token shows a toast. With a token and a non-empty MemberCode, ZhuantiActivity
                // opens; a null MemberCode opens LoginActivity. An empty MemberCode does nothing,
                // because the empty check in the else branch runs only when MemberCode is null.
                if(SharedPreferencesUtil.getString(MicroMallActivity.this,"token")!=null){

                    if(SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")!=null){
                        if (!SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty() ){

                            Intent intent = new Intent(MicroMallActivity.this, ZhuantiActivity.class);

                            startActivity(intent);
                        }
                    }else{
                        if (SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")==null||SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty()){
                            Intent intent = new Intent(MicroMallActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                }else{

                    ToastUtil.showToast("用户未登录");

                }

            }
        });

    }




    private void initView() {
        // The dialog is shown on every creation of this activity, before the list is set up.
        toZhuanti();
        findViewById(R.id.ll_goback).setOnClickListener(this);
        findViewById(R.id.iv_wsc_shopcar).setOnClickListener(this);
        findViewById(R.id.iv_wsc_indent).setOnClickListener(this);
        iv_wsc_banner = (ImageView) findViewById(R.id.iv_wsc_banner);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        iv_gotopackage = (ImageView) findViewById(R.id.iv_gotopackage);
        iv_gotopackage.setOnClickListener(this);
    }

    private void initRecyclerview() {
        // A span count of 1 gives a single-column vertical list.
        final MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(1,  StaggeredGridLayoutManager.VERTICAL);
        //设置线性列表
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyGridItemDecoration decoration=new MyGridItemDecoration( StaggeredGridLayoutManager.VERTICAL);
        // Gap of 36 between items, drawn in opaque light gray (0xfff2f2f2).
        decoration.setSize(36);
        decoration.setColor(0xfff2f2f2);
        //draw分割线
        mRecyclerView.addItemDecoration(decoration);
        // The request starts before the adapter is attached, but its callback runs later and calls
        // notifyDataSetChanged on mRecyclerViewAdapter, which the next line assigns.
        getData(1,manager);
        mRecyclerViewAdapter = new WSCRecyclerViewAdapter(this,mListData,"WS");
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addOnScrollListener(new LoadDataScrollController(manager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager manager) {
                loadMoreData(manager);
            }

            @Override
            public void isTob(boolean isTop) {

            }
        });
    }
    /**
     * Page number of the last request, starting at 1 for the first load.
     */
    int size=1;
    private void loadMoreData(MyStaggeredGridLayoutManager manager) {
        // Incremented before the request, so the first load-more sends RowNo "2".
        size++;
        HttpGetCommodity(size,true,manager);
        // The loading indicator is shown here and hidden from the response callbacks.
        showLoading();
    }

    private void getData(int i, MyStaggeredGridLayoutManager manager) {
        HttpGetCommodity(i,false,manager);
    }
    private void HttpGetCommodity(int i, boolean isLoad, final MyStaggeredGridLayoutManager linearLayoutManager) {
            // RowNo carries the page number when loading more and "1" otherwise; for example, the
            // third load-more has size 4 and sends "4".
            CommodityMap.put("RowNo",isLoad?(""+i):"1");
            CommodityMap.put("PageSize", "10");
            // With Gson's default settings, null map values are left out, so orderbyfield does not
            // appear in the JSON body.
            CommodityMap.put("orderbyfield", null);
            CommodityMap.put("orderbytype", "asc");
            CommodityMap.put("mallType", "WS");

        String json = new Gson().toJson(CommodityMap);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData",  json, new HttpResponseHandler() {
                @Override
                public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    String string = responseString.replace("\\","");
                    if(responseString!=null){
                        // The same unescaping as the notice list: backslashes are removed and the
                        // outer quote characters are dropped, leaving a plain JSON object.
                        responseString=string.substring(1,string.length()-1);
                    }
                    Log.i("queen", "httpGetRelated----------" + responseString.toString());

                    JSONObject jsonObject;
                    String msg;
                    try {

                        jsonObject = new JSONObject(responseString);
                        msg = jsonObject.optString("msg");
                        // A page is used only when msg equals the success text; otherwise a
                        // load-more decrements size so the next scroll asks for the same page
                        // again.
                        if (msg.equals("成功")){
                            data = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                            // The first load clears the list, so page 1 replaces any earlier items
                            // instead of being appended to them.
                            if(!isLoad){
                                mListData.clear();
                            }
                            hiddenLoading();
                            // A null or empty page, or reaching the bottom after appending, calls
                            // setScrollVertically(false) on the list.
                            if (data != null && data.size() != 0) {
                                listsize = data.size();
                                    mListData.addAll(data);

                                mRecyclerViewAdapter.notifyDataSetChanged();
                                if(linearLayoutManager.isSlideToBottom(mRecyclerView)){
                                    mRecyclerView.setScrollVertically(false);
                                }

                            } else {
                                mRecyclerView.setScrollVertically(false);
                            }


                        } else if (isLoad) {
                            size--;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // A failed load-more rolls size back so the same page is requested again next
                    // time.
                    if (isLoad) {
                        size--;
                    }
                    hiddenLoading();
                    ToastUtil.showToast("网络错误");
                }
            });
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by whichever branch runs.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.ll_goback:
                onBackPressed();
                break;
            case R.id.iv_wsc_shopcar:// 购物车
                // Same checks as the dialog image: no token shows a toast, and a null MemberCode
                // opens LoginActivity. A non-empty MemberCode opens the cart with an empty
                // AddShopCarBean and mallType "WS".
                if (SharedPreferencesUtil.getString(MicroMallActivity.this,"token")!=null){

                    if (SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")!=null){

                        if (!SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty()){
                            AddShopCarBean shopCarBean= new AddShopCarBean();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("shopCarBean", shopCarBean);
                            bundle.putString("mallType","WS");
                            intent.setClass(MicroMallActivity.this, NewShopCarActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }else{
                        if (SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")==null||SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty()){
                            startActivity(new Intent(MicroMallActivity.this,LoginActivity.class));
                        }
                    }

                }else{

                    ToastUtil.showToast("用户未登录");

                }
                break;
            case R.id.iv_wsc_indent:// 订单
                if (SharedPreferencesUtil.getString(MicroMallActivity.this,"token")!=null){

                    if (SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")!=null){

                        if (!SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty()){
                            intent.setClass(MicroMallActivity.this,ShopOrder.class);
                            // The order screen receives index 0.
                            intent.putExtra("index",0);
                            startActivity(intent);
                        }

                    }else{
                        if (SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode")==null||SharedPreferencesUtil.getString(MicroMallActivity.this,"MemberCode").isEmpty()){
                            startActivity(new Intent(MicroMallActivity.this,LoginActivity.class));
                        }
                    }

                }else{

                    ToastUtil.showToast("用户未登录");

                }

                break;
            case R.id.iv_gotopackage:
                intent.setClass(MicroMallActivity.this,MicroProxyPackageActivity.class);
                // There is no break here; control falls into default, which only breaks.
                startActivity(intent);
            default:
                break;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before super.onDestroy keeps its window from outliving the
        // activity.
        if (zhuantiDialog != null && zhuantiDialog.isShowing()) {
            zhuantiDialog.dismiss();
        }
        super.onDestroy();
    }
}
