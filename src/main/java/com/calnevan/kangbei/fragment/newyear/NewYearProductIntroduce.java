/*
 * Fills the product introduction screen from three GET requests: product detail for name and
 * prices, carriage for the shipping text, and a picture list for the image pager. initData reads
 * the product id and mall type from the host activity's intent and starts all three. It runs on
 * every resume, and again whenever the fragment becomes visible while added, so the views refresh
 * each time. The request maps are fields reused across calls, so each put overwrites the earlier
 * value. initView must run first, since the response handlers write into the views it looks up.
 */
package com.calnevan.kangbei.fragment.newyear;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.ImageAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class NewYearProductIntroduce extends Fragment {

    /**
     * Query parameters for the detail request. Because the map is a field, repeated loads
     * overwrite the same keys instead of adding new ones.
     */
    private Map<String,String> productDetailMap = new HashMap<>();
    private Map<String,String> productImgMap = new HashMap<>();
    private Map<String,String> productTransMap = new HashMap<>();
    /**
     * Last parsed detail list. Only the detail response handler assigns it.
     */
    private List<GoodsCategoryBean> goodsBeans;

    private ViewPager productImg;
    private ImageAdapter imagesAdapter;
    private TextView productName;
    private TextView productPrice;
    private TextView productTrans;
    private TextView productConsume;
    private TextView productPriceName;
    private TextView marketPrice;
    private LinearLayout llProductConsume;
    private TextView picNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up right after inflation, before onResume starts any request that
        // writes to them.
        View rootView = inflater.inflate(R.layout.newyear_product_introduce_view, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes prices, shipping and
        // pictures.
        initData();
    }

    private void initData() {
        String productid = getActivity().getIntent().getStringExtra("ID");
        String stringExtra = getActivity().getIntent().getStringExtra("mallType");
        if (stringExtra == null) {
            stringExtra = "www";
        }
        httpGetProductDetail(productid, stringExtra);
        httpGetProductTrans(productid);
    }

    private void httpGetProductTrans(final String comId) {
        productTransMap.put("ComID", comId);
        productTransMap.put("Count", "1");
        // Asks for the shipping charge for a quantity of one.
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetCarriage", productTransMap, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                // Same unwrapping as the other handlers: drop all backslashes, then the outer
                // quote characters, leaving the JSON object inside.
                String replace = responseBody.replace("\\", "");
                Response response = JSON.parseObject(replace.substring(1, replace.length() - 1), Response.class);
                if ("成功".equals(response.getMsg())) {
                    GoodsCategoryBean goodsCategoryBean = JSON.parseObject(response.getData(), GoodsCategoryBean.class);
                    // A carriage of exactly 0 shows 包邮 (free shipping). Otherwise it is shown with
                    // two decimals, so 8.5 becomes 8.50, using the default locale's decimal mark.
                    if (goodsCategoryBean.getCarriage() == 0) {
                        productTrans.setText("包邮");
                    } else {
                        String trans = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getCarriage());
                        productTrans.setText(trans);
                    }
                }
            }

            // Failures are ignored, leaving the shipping text as it was.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps this from running before the fragment is attached, when getActivity could
        // still be null and initData would fail.
        if(isVisibleToUser && isAdded()){

            initData();
        }
    }

    private void httpGetProductDetail(final String comId, final String mallType) {

        productDetailMap.put("comid", comId);
        productDetailMap.put("picsize", "800");
        productDetailMap.put("mallType", mallType);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", productDetailMap, new HttpResponseHandler() {

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {

                String replace = responseBody.replace("\\", "");
                Response response = JSON.parseObject(replace.substring(1, replace.length() - 1), Response.class);
                // A status of "0" is an error whose msg is shown as a toast. Any other status is
                // taken as success, and data is parsed as a list.
                if ("0".equals(response.getStatus())) {
                    ToastUtil.showToast(response.getMsg());
                } else {
                    String data = response.getData();
                    goodsBeans = JSON.parseArray(data, GoodsCategoryBean.class);
                    if (goodsBeans != null && goodsBeans.size() > 0) {
                        // Every item writes to the same views, so with several items the last one
                        // is what stays on screen.
                        for (GoodsCategoryBean goodsCategoryBean : goodsBeans) {
                            productName.setText("" + goodsCategoryBean.getTitle());

                            // a zero market price falls back to 1.5 times the price
                            String marketPrice0s = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getMarketPrice());
                            String price0s = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getPrice());
                            // Values are re-formatted with Locale.US before parsing because a
                            // locale that uses a comma would give a string Double.valueOf rejects.
                            // The round trip also rounds to cents, so a market price of 0.004
                            // counts as zero.
                            double marketPriceValue = Double.valueOf(String.format(Locale.US, "%.2f", goodsCategoryBean.getMarketPrice()));
                            double price = Double.valueOf(String.format(Locale.US, "%.2f", goodsCategoryBean.getPrice()));
                            // Example: a market price of 0 with a price of 20 shows a market price
                            // of 30.00.
                            if (marketPriceValue == 0) {
                                marketPrice0s = String.format(Locale.getDefault(), "%.2f", price * 1.5);
                            }

                            // The rebate token amount is shown with two decimals in the consume
                            // row, which initView makes visible.
                            String consume0s = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getRebateToken());
                            marketPrice.setText(marketPrice0s);
                            productPrice.setText(price0s);
                            productConsume.setText(consume0s);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
        productImgMap.put("comid",comId);
        productImgMap.put("picsize","800");
        // Requests the first page of pictures with a page size of 6.
        productImgMap.put("pageindex","1");
        productImgMap.put("pagesize","6");
        productImgMap.put("orderbyfield","");
        productImgMap.put("orderbytype","desc");
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetCommodityPicList",productImgMap,new HttpResponseHandler(){

            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                super.handleSuccessMessage(statusCode, headers, responseBody);
                String replace = responseBody.replace("\\", "");
                Response response = JSON.parseObject(replace.substring(1, replace.length() - 1), Response.class);
                String data = response.getData();
                List<GoodsCategoryBean> goodsCategoryBeans = JSON.parseArray(data, GoodsCategoryBean.class);
                // The getActivity check skips the update when the fragment has been detached by
                // the time the response arrives, since the adapter needs a context.
                if(goodsCategoryBeans != null && goodsCategoryBeans.size() > 0 && getActivity() != null){
                    List<String> picsList = new ArrayList<>();
                    for(int i = 0; i < goodsCategoryBeans.size(); i++){
                        // Only each picture's file path is passed on to the adapter.
                        picsList.add(goodsCategoryBeans.get(i).getFilePath());
                    }
                    imagesAdapter = new ImageAdapter(getActivity(),picsList);
                    initScrollImages(imagesAdapter);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    private void initScrollImages(ImageAdapter imagesAdapter) {
        if(imagesAdapter != null){
            productImg.setAdapter(imagesAdapter);
            // The indicator starts at 1/count, and count is captured once for the listener below.
            final int count = imagesAdapter.getCount();
            picNum.setText("1/" + count);
            // Old listeners are cleared first, because initData reruns on every resume and
            // visibility change and each run would otherwise add another listener.
            productImg.clearOnPageChangeListeners();
            productImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based, so position 2 of 6 pictures shows 3/6.
                    picNum.setText(position + 1 + "/" + count);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initView(View rootView) {
        productImg = (ViewPager) rootView.findViewById(R.id.iv_goods);
        picNum = (TextView) rootView.findViewById(R.id.vp_indic_tv);
        productName = (TextView) rootView.findViewById(R.id.tv_goods_name);
        productPriceName = (TextView) rootView.findViewById(R.id.tv_goods_price_name);
        productPrice = (TextView) rootView.findViewById(R.id.tv_goods_price);
        productTrans = (TextView) rootView.findViewById(R.id.tv_goods_trans);
        llProductConsume = (LinearLayout) rootView.findViewById(R.id.ll_goods_consume);
        productConsume = (TextView) rootView.findViewById(R.id.tv_goods_consume);
        marketPrice = (TextView) rootView.findViewById(R.id.tv_goods_market_price);
        // The consume row is forced visible regardless of the data.
        llProductConsume.setVisibility(View.VISIBLE);
    }
}
