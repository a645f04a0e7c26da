/*
 * Builds the shop center screen. It wires click handlers on mall tiles, product boxes, a search
 * box and a store image, then fires three JSON POST requests whose callbacks fill a top banner, a
 * grid of goods and three preview images. All three responses arrive as a quoted, escaped string
 * that each handler unwraps before parsing. The list from the mall request is kept in WSList,
 * which onClick later reads to open a detail screen for its first, second or third item. Text
 * typed in the search field is copied into one shared Intent, which the search area's click then
 * launches.
 */
package com.calnevan.kangbei.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.goods.KBDirectBuyActivity;
import com.calnevan.kangbei.activity.goods.WSGoodsDetail;
import com.calnevan.kangbei.activity.microMall.MicroMallActivity;
import com.calnevan.kangbei.activity.oto.OTOShopCenter;
import com.calnevan.kangbei.activity.search.SearchActivity;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.UserLikeAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AskBannerResponse;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCenterFragment extends Fragment implements View.OnClickListener {
    private LinearLayout smallMall, shopMall, otoMall, youMall,ll_ZG,ll_GF,ll_JP;
    private LinearLayout llFoodHealth, llHouseholeDaily, llCosmetology, llPersonalCare, llShoesBag, llBaby, llClothing, llDigital;
    private GridView mUserLike;
    private ViewFlow mTopViewFlow, mLeftViewFlow;
    private MyIndicator mTopFlowIndicator, mLeftFlowIndicator;
    private ArrayList<String> topBannerImgs, topBannerUrls;
    /**
     * Set by each related-goods response: the parsed list on success, otherwise an empty list. The
     * grid adapter is built from it.
     */
    private List<IntegralHotBean> goodsBean;
    /**
     * Null until the first mall response is handled. After that it is empty or the parsed list,
     * and onClick reads items 0 to 2 from it for the three product boxes.
     */
    private List<IntegralHotBean> WSList;
    private Banner ShopCenterVp;
    private RelativeLayout ogoRl;
    private ScrollView scrollView;
    private ImageView smallIv, shopIv, youIv;//微商城  商城  尤品带图图片展示
    private LayoutInflater inflater;
    private BannerAdapter adapter;
    /**
     * A field rather than a local, so each httpGetRelated call overwrites the same five keys
     * before serializing.
     */
    private Map<String, String> relatedMap = new HashMap();
    /**
     * Element 0 holds the search field's latest text, written in afterTextChanged.
     */
    private String searchStr[] = {""};
    /**
     * Shared by the search watcher and the search click. Its target class is set once in initView,
     * and its searchStr extra is replaced on every edit, so a click sends the current text.
     */
    private Intent intent = new Intent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_shopcenter, container, false);
        // Must run before initData, which calls fullScroll on scrollView and starts requests whose
        // callbacks write into the views found here.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The three requests start in this order, but each callback touches only its own views and
        // fields, so their replies may be handled in any order.
        httpGetTopBanner();
        httpGetRelated();
        httpGetMall();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void httpGetMall() {
        // RowNo, PageSize and the ordering keys match those sent by httpGetRelated, except that
        // orderbyfield is null here rather than an empty string, and mallType is added.
        Map map = new HashMap();
        map.put("RowNo", "1");
        map.put("PageSize", "10");
        map.put("orderbyfield", null);
        map.put("orderbytype", "desc");
        map.put("mallType", "WS");
        String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetvCommodityListData",
                json,
                new HttpResponseHandler() {
                    @Override
                    public void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Unwraps a JSON document sent as a JSON string. For example, the body
                        // "{\"msg\":\"x\"}" becomes "{"msg":"x"}" after removing backslashes.
                        // Dropping the first and last characters then gives {"msg":"x"}. Every
                        // backslash is removed, including any inside values.
                        responseBody = responseBody.replace("\\", "");
                        if (responseBody != null) {
                            // substring needs at least two characters; a shorter body throws
                            // StringIndexOutOfBoundsException before parsing.
                            responseBody = responseBody.substring(1, responseBody.length() - 1);
                        }
                        Log.e("queen", "httpWS----------" + responseBody.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String msg = jsonObject.optString("msg");
                            // WSList is reset only after the body parses as a JSON object. So a
                            // reply whose msg is not the expected value leaves it empty, while a
                            // body that fails to parse keeps its earlier value.
                            WSList = new ArrayList<IntegralHotBean>();
                            // Only an exact match of msg with this value leads to parsing data
                            // into beans and filling the images.
                            if (msg.equals("成功")) {
                                WSList = JSON.parseArray(jsonObject.optString("data"), IntegralHotBean.class);
                                setWsList(WSList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure WSList stays as it was (null on first load), so the
                    // three product boxes do nothing when tapped.
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                    }
                });
    }

    /**
     * Needs at least three items; an item without images leaves its view empty. Item 0 goes to
     * smallIv, item 1 to shopIv and item 2 to youIv.
     */
    private void setWsList(List<IntegralHotBean> wsList) {
        // The reply can arrive after the fragment has detached, when getActivity() is null and
        // Picasso has no context to use.
        if (getActivity() == null) return;
        // RGB_565 stores two bytes per pixel instead of four and drops alpha. If loading fails,
        // jf_list is shown instead.
        Picasso.with(getActivity()).load(wsList.get(0).firstImg()).error(R.drawable.jf_list).config(Bitmap.Config.RGB_565).into(smallIv);
        Picasso.with(getActivity()).load(wsList.get(1).firstImg()).error(R.drawable.jf_list).config(Bitmap.Config.RGB_565).into(shopIv);
        Picasso.with(getActivity()).load(wsList.get(2).firstImg()).error(R.drawable.jf_list).config(Bitmap.Config.RGB_565).into(youIv);
    }

    private void setBannerView(BannerAdapter adapter, List<AskBannerResponse> bannerList) {
        // Sets the dot drawables and right-aligned dots, attaches the adapter, then starts auto
        // play. httpGetTopBanner calls this only while adapter is still null.
        ShopCenterVp.setDotGravity(Gravity.RIGHT).setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(adapter).startAutoPlay();
    }

    private void initView(View view) {
        smallIv = (ImageView) view.findViewById(R.id.iv_small);
        shopIv = (ImageView) view.findViewById(R.id.iv_shop);
        youIv = (ImageView) view.findViewById(R.id.iv_you);

        // These three boxes open WSGoodsDetail with WSList items 0, 1 and 2 through onClick.
        ll_ZG= (LinearLayout) view.findViewById(R.id.ll_zhigong);
        ll_GF= (LinearLayout) view.findViewById(R.id.ll_guanfang);
        ll_JP= (LinearLayout) view.findViewById(R.id.ll_jingpin);
        ll_ZG.setOnClickListener(this);
        ll_GF.setOnClickListener(this);
        ll_JP.setOnClickListener(this);
        smallMall = (LinearLayout) view.findViewById(R.id.small_mall);
        shopMall = (LinearLayout) view.findViewById(R.id.shop_mall);
        otoMall = (LinearLayout) view.findViewById(R.id.oto_mall);
        youMall = (LinearLayout) view.findViewById(R.id.you_mall);
        // The four mall tiles share the fragment's onClick, which switches on the view id.
        smallMall.setOnClickListener(this);
        shopMall.setOnClickListener(this);
        otoMall.setOnClickListener(this);
        youMall.setOnClickListener(this);
        ogoRl = (RelativeLayout) view.findViewById(R.id.ogo_rl);
        ogoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        scrollView = (ScrollView) view.findViewById(R.id.sc_scrollView);
        scrollView.smoothScrollTo(0, 10);
        scrollView.scrollTo(0, 0);
        ShopCenterVp = (Banner) view.findViewById(R.id.shopcecnter_vp);
        final EditText searView = (EditText) view.findViewById(R.id.search_et);
        // The target class is set once here. Later clicks reuse this Intent with only its extra
        // changing.
        intent.setClass(getActivity(), SearchActivity.class);
        // Starts with an empty extra, so tapping search before typing sends an empty string.
        intent.putExtra("searchStr", "");
        searView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // putExtra replaces the previous value under the same key, so the Intent always
                // carries the latest full text.
                searchStr[0] = s.toString();
                intent.putExtra("searchStr", searchStr[0]);
            }
        });

        view.findViewById(R.id.search_Rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the shared field Intent, whose extra was last updated by the watcher.
                getActivity().startActivity(intent);
            }
        });
        mTopViewFlow = (ViewFlow) view.findViewById(R.id.viewflow_top);
        mTopFlowIndicator = (MyIndicator) view.findViewById(R.id.indicator_top);
        view.findViewById(R.id.iv_ogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local Intent that shadows the field, so this launch leaves the search Intent's
                // class and extra untouched.
                Intent intent = new Intent(getActivity(), FreeStoreActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Left empty here; httpGetRelated's callback gives it an adapter once the reply arrives.
        mUserLike = (GridView) view.findViewById(R.id.gv_userlike);
    }

    private void httpGetRelated() {
        relatedMap.put("RowNo", "1");
        relatedMap.put("PageSize", "10");
        relatedMap.put("orderbyfield", "");
        relatedMap.put("orderbytype", "desc");
        // orderclasscode is the one key that differs from the mall request's body. Its value is
        // sent as it stands.
        relatedMap.put("orderclasscode", "00902");
        String json = new Gson().toJson(relatedMap);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetotoCommodityAllhotCom", json,
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                        responseBody = responseBody.replace("\\", "");
                        // Same unwrapping as httpGetMall: strip backslashes, then drop the outer
                        // quote characters.
                        responseBody = responseBody.substring(1, responseBody.length() - 1);
                        Log.i("queen", "home--------" + responseBody.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String msg = jsonObject.optString("msg");
                            List<IntegralHotBean> bean = new ArrayList<IntegralHotBean>();
                            // When msg does not match, bean stays an empty list. The grid then
                            // gets an adapter with no items, replacing any earlier contents.
                            if (msg.equals("成功")) {
                                String goodsData = jsonObject.optString("data");
                                bean = JSON.parseArray(goodsData, IntegralHotBean.class);
                            }
                            goodsBean = bean;
                            // A new adapter is built for each reply, and setAdapter replaces the
                            // one set before.
                            UserLikeAdapter adapter = new UserLikeAdapter(getActivity(), goodsBean, R.layout.item_goods);
                            if (adapter != null && mUserLike != null) {
                                mUserLike.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException throwable) {
                    }
                });
    }


    private void httpGetTopBanner() {
        // The request body is an AskBanner built from this label, serialized by Gson.
        AskBanner askProblem = new AskBanner("商城");
        String json = new Gson().toJson(askProblem);
        HttpClient.postJson(
                "https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic",
                json,
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                        // Returns early if detached, because BannerAdapter is built with the
                        // activity as its context.
                        if (getActivity() == null) return;
                        responseBody = responseBody.replace("\\", "");
                        responseBody = responseBody.substring(1, responseBody.length() - 1);
                        Log.i("queen", "top----------" + responseBody.toString());
                        // The outer reply is a Response wrapper whose data field holds the banner
                        // array as a string, which is parsed a second time.
                        Response response = JSON.parseObject(responseBody, Response.class);
                        String data = response.getData();

                        List<AskBannerResponse> BannerList = new ArrayList<>();
                        BannerList = JSON.parseArray(data, AskBannerResponse.class);
                        // Only the first reply creates the adapter and starts the banner. Later
                        // replies reach just the notifyDataSetChanged call on the existing
                        // adapter.
                        if (adapter == null) {
                            adapter = new BannerAdapter(getActivity(), BannerList);
                            setBannerView(adapter, BannerList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(Request request, IOException throwable) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Fresh intents and a fresh Bundle are made for each click. siIntent always targets
        // WSGoodsDetail and is used only by the three product boxes.
        Intent intent = new Intent();
        Intent intent1 = new Intent();
        Intent siIntent=new Intent(getActivity(), WSGoodsDetail.class);
        Bundle b=new Bundle();
        switch (v.getId()) {
            case R.id.small_mall:
                intent.setClass(getActivity(), MicroMallActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_mall:
                intent1.setClass(getActivity(), KBDirectBuyActivity.class);
                intent1.putExtra("StoreType", "ZG");
                startActivity(intent1);
                break;
            case R.id.oto_mall:
                // A stored ShopLevel of 00 shows a toast instead of opening OTOShopCenter. Any
                // other value, including null, opens it, since "00".equals(null) is false.
                if ("00".equals(SharedPreferencesUtil.getString(getActivity(), "ShopLevel"))) {
                    ToastUtil.showToast("您还未加盟");

                } else {
                    intent.setClass(getActivity(), OTOShopCenter.class);
                    startActivity(intent);
                }
                break;
            case R.id.you_mall:
                // This tile only shows a toast and starts no activity.
                ToastUtil.showToast("商城即将开放，敬请关注");
                break;
            case R.id.ll_zhigong:
                b.putString("goodsFrom","ShopCenter");
                // Each box needs WSList to reach its index: at least 1 item for this box, 2 for
                // ll_guanfang and 3 for ll_jingpin. With a two-item list, tapping ll_jingpin
                // breaks out and nothing opens.
                if (WSList == null || WSList.size() < 1) break;
                // putParcelable requires IntegralHotBean to be Parcelable. The chosen bean travels
                // under ScGood, alongside goodsFrom set to ShopCenter.
                b.putParcelable("ScGood",WSList.get(0));
                siIntent.putExtras(b);
                getActivity().startActivity(siIntent);
                break;
            case R.id.ll_guanfang:
                b.putString("goodsFrom","ShopCenter");
                if (WSList == null || WSList.size() < 2) break;
                // Same path as ll_zhigong, but it passes the second bean.
                b.putParcelable("ScGood",WSList.get(1));
                siIntent.putExtras(b);
                getActivity().startActivity(siIntent);
                break;
            case R.id.ll_jingpin:
                b.putString("goodsFrom","ShopCenter");
                if (WSList == null || WSList.size() < 3) break;
                // Same path again, passing the third bean, which is also the item whose image
                // fills youIv.
                b.putParcelable("ScGood",WSList.get(2));
                siIntent.putExtras(b);
                getActivity().startActivity(siIntent);
                break;
            default:
                break;
        }
    }


}
