/*
 * Fills the product summary screen: name, member price, retail price and an image pager first come
 * from the launching intent's extras, then two HTTP requests update them. initData runs on each
 * onResume and whenever the fragment becomes visible with an activity attached. It rebuilds the
 * pager from the intent's image list, then requests the product detail, which overwrites name,
 * prices and images, and the shipping cost. Views are bound in onCreateView, and the pager's
 * position label is driven by one page listener that is swapped on every rebuild.
 */
package com.calnevan.kangbei.fragment.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.calnevan.kangbei.model.GoodDetailBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 商品介绍详情
 */
public class ProductIntroduceView extends Fragment {
    private String TAG = "ProductIntroduceView";
    //图片VIEW
    private ViewPager productImg;
    //图片个数
    private TextView picNum;
    private List<GoodsCategoryBean> goodsBeans;
    private ImageAdapter imagesAdapter;
    //商品名称
    private TextView productName;
    //价格名称
    private TextView productPriceName;
    //会员价
    private TextView productPrice;
    //零售价
    private TextView productConsume;
    //运费
    private TextView productTrans;
    //零售价所包含的布局
    private LinearLayout llProductConsume;

    /**
     * Parameter maps are fields reused across calls; each request puts the same keys again,
     * overwriting the earlier values.
     */
    private Map<String, String> productDetailMap = new HashMap<>();
    private Map<String, String> productImgMap = new HashMap<>();
    private Map<String, String> productTransMap = new HashMap<>();
    /**
     * Kept so the next initScrollImages call can remove it before adding a fresh one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.product_introduce_view, null);
        initView(view);
        return view;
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
        initData();

    }

    /**
     * Binds views from the inflated layout and seeds name and prices from the "ComTitle",
     * "MartPrice" and "DefaultPrice" extras as given, until the detail response replaces them with
     * two-decimal values.
     */
    private void initView(View view) {
        //商品图片
        productImg = (ViewPager) view.findViewById(R.id.iv_goods);

        //商品图片个数
        picNum = (TextView) view.findViewById(R.id.vp_indic_tv);

        //商品名称
        productName = (TextView) view.findViewById(R.id.tv_goods_name);

        //商品价格名称
        productPriceName = (TextView) view.findViewById(R.id.tv_goods_price_name);

        //商品价格
        productPrice = (TextView) view.findViewById(R.id.tv_goods_price);

        //商品运费
        productTrans = (TextView) view.findViewById(R.id.tv_goods_trans);

        //所包含零售价的布局
        llProductConsume = (LinearLayout) view.findViewById(R.id.ll_goods_consume);

        //零售价
        productConsume = (TextView) view.findViewById(R.id.tv_goods_consume);

        //接收商商品名称
        productName.setText(getActivity().getIntent().getStringExtra("ComTitle"));

        //获取价格
        productPrice.setText(getActivity().getIntent().getStringExtra("MartPrice"));
        //零售价

        productConsume.setText(getActivity().getIntent().getStringExtra("DefaultPrice"));

    }


    /**
     * Called from both onResume and setUserVisibleHint, so it can run more than once per showing,
     * and each run sends both requests again.
     */
    private void initData() {
        //获取商品ID
        String id = getActivity().getIntent().getStringExtra("ID");
        //商品图片
        List<String> comImgList = getActivity().getIntent().getStringArrayListExtra("ImgList");
        //初始化轮播图
        initScrollImages(comImgList);
        // Both requests use the same id and may complete in either order, since the detail fills
        // name, prices and images while the carriage fills only the shipping text.
        httpGetProductDetail(id);
        httpGetProductTrans(id);
    }

    private void httpGetProductTrans(String mComId) {
        productTransMap.put("ComID", mComId);
        productTransMap.put("Count", "1");
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetCarriage", productTransMap,
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        // The body arrives as a quoted JSON string: for "{\"a\":1}", removing
                        // backslashes gives "{"a":1}" and the substring drops the first and last
                        // characters, the outer quotes. A body shorter than two characters makes
                        // substring throw.
                        String replace = responseString.replace("\\", "");
                        String res = replace.substring(1, replace.length() - 1);
                        //  Response表示接受的整个json值
                        Response response = JSON.parseObject(res, Response.class);
                        //取出msg的值，与"成功"进行比较
                        if ("成功".equals(response.getMsg())) {
                            //取出data里面的json结构
                            GoodsCategoryBean goodsCategoryBean = JSON.parseObject(response.getData(),
                                    GoodsCategoryBean.class);
                            // Exact comparison: only a carriage of exactly zero shows the
                            // free-shipping text. Any other value is printed with two decimals,
                            // e.g. 12.5 becomes "12.50", using the device locale's decimal
                            // separator.
                            if (goodsCategoryBean.getCarriage() == 0.00) {
                                productTrans.setText("包邮");
                            } else {
                                //保留两位小数
                                String comPrice = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean
                                        .getCarriage());
                                productTrans.setText(comPrice);
                            }


                        }

                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * 对用户可见时刷新数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the fragment is attached; the activity check skips
        // loading then, leaving onResume to load.
        if (isVisibleToUser && getActivity() != null) {
            initData();
        }
    }

    private void httpGetProductDetail(String mComId) {
        productDetailMap.put("MemberCode", "");
        // Appending "" turns a null id into the text "null" instead of passing null.
        productDetailMap.put("ComID", mComId + "");
        HttpClient.get("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductDetail", productDetailMap,
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        String replace = responseString.replace("\\", "");
                        String res = replace.substring(1, replace.length() - 1);
                        // Stops if the fragment was detached while the request was in flight,
                        // since both the intent and the views are reached through the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.i("获取的商品详情", TAG + res.toString() + "商品id:" + getActivity().getIntent()
                                .getStringExtra("ID"));
                        // The parsed detail replaces the intent-supplied name, prices and image
                        // list.
                        GoodDetailBean.DataBean detail = JSON.parseObject(res, GoodDetailBean.class).getData();
                        productName.setText(detail.getComTitle());
                        productPrice.setText(String.format(Locale.getDefault(), "%.2f", detail.getMartPrice()));
                        productConsume.setText(String.format(Locale.getDefault(), "%.2f", detail.getDefaultPrice()));
                        initScrollImages(detail.getImgList());


                    }

                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * 初始化主界面轮播数据
     *
     * @param comImgList
     */
    private void initScrollImages(List<String> comImgList) {
        // A new adapter is built on each call, so the pager shows the latest list: first the
        // intent's, then the one from the detail response.
        imagesAdapter = new ImageAdapter(getActivity(), comImgList);
        if (imagesAdapter != null && productImg != null) {
            productImg.setAdapter(imagesAdapter);
            final int count = imagesAdapter.getCount();
            // The label starts at page one; with 3 images it reads "1/3".
            picNum.setText("1" + "/" + count);
            if (pageChangeListener != null) {
                // Removing the previous listener keeps only one attached, so repeated rebuilds do
                // not leave listeners holding stale counts.
                productImg.removeOnPageChangeListener(pageChangeListener);
            }
            productImg.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                //更新图片页码
                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based: selecting position 2 of 3 shows "3/3".
                    picNum.setText(position + 1 + "/" + count);
                }

            });


        }
    }
}
