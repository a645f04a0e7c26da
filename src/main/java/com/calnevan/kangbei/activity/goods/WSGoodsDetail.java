/*
 * Shows one goods item passed in the launching intent under "ScGood": a swipeable image pager with
 * a page counter, the title, prices, postage, a WebView loaded from the description, and a bottom
 * bar whose layout depends on the StoreType extra. onCreate calls initView to bind views and read
 * the item, then initData to fill them and post the option-group and postage requests. The
 * add-to-cart and buy buttons open a spec popup. Its tag clicks build the combin string and fetch
 * that combination's price into priceResponseBean, and its confirm button sets isChooseOption and
 * calls GotoShopCar or GoBuyNow. Those build an AddShopCarBean from bean, combin, goodsNum and the
 * fetched price and post it to the cart service, which on success opens the cart screen.
 */
package com.calnevan.kangbei.activity.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;
import com.calnevan.kangbei.adapter.ImageAdapter;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.GoodOptionBean;
import com.calnevan.kangbei.model.GoodOptionPriceBean;
import com.calnevan.kangbei.model.GoodOptionPriceResponseBean;
import com.calnevan.kangbei.model.GoodOptionResponseBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.ShopCarResponseBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that is also the click listener for the customer-service, collection and cart-icon
 * views registered in initView.
 */
public class WSGoodsDetail extends HBaseActivity implements OnClickListener {
    private PopupWindow window;
    private ImageAdapter imagesAdapter;
    private TextView picNum;
    private TextView productName;
    private TextView productPrice;
    private TextView productTrans;
    private TextView tv_goods_detail1_price;
    private TextView tv_goods_trans_null;
    private TextView toShopCar;
    private TextView buyNow;

    private RelativeLayout guige;
    private ViewPager productImg;
    private LinearLayout llProductConsume;
    /**
     * Only created empty in initData and logged there; everything on screen comes from bean
     * instead.
     */
    private IntegralHotBean goodsDetail;
    private Map<String, String> productDetailMap = new HashMap<>();
    private Map<String, String> productImgMap = new HashMap<>();
    private Map<String, String> productTransMap = new HashMap<>();
    private Dialog versionDialog;
    private TextView productPriceName;
    private TextView goodsPoints;
    private final String ACTION1 = "add2car";
    /**
     * Item read from the "ScGood" parcelable extra in initView; every displayed value, request ID
     * and cart field comes from it, so initView must run before anything reads it.
     */
    IntegralHotBean bean;
    private ShopCarResponseBean shopCarResponseBean;
    private TextView tv_goods_code;
    private WebView mWebView;
    private TextView tv_detail_flg;
    private TextView tv_detail_flg_msg;
    private LinearLayout ll_store_buyway;
    private TextView tv_store_goto_pay;
    private TextView tv_name_for_store;
    private RelativeLayout llgoodsprice;
    private TextView tv_details_collection;
    private TextView tv_customer_service;
    /**
     * Postage text from the postage response, written into both postage TextViews.
     */
    private String yunfei;
    /**
     * Last option name tapped in the first and second tag groups. They stay null until a tag is
     * clicked and, being activity fields, keep their values when the popup is opened again.
     */
    private String mColor;
    private String mSize;
    private String comCode;
    private TagFlowLayout colorTag;
    private LayoutInflater mInflater;
    private TextView guigeprice;
    private TagFlowLayout sizeTag;
    /**
     * Option names for the first and second groups, split on commas from the server strings; an
     * empty array when that group is absent.
     */
    private String[] colorS;
    private String[] sizeS;
    private String[] finalColorS;
    private String[] finalSizeS;
    /**
     * Group names shown as the popup labels and in the confirmed spec text.
     */
    private String GroupName1;
    private String GroupName2;
    private ImageView iv_go_shopcar;
    /**
     * Option groups for this item. initGuigeView reads only the first two entries, as the color
     * and size groups. After initData this is the list that httpGetComOptionList's handler appends
     * to.
     */
    List<GoodOptionResponseBean> goodOptionResponseBeen = new ArrayList<>();
    private RelativeLayout shuliang;
    private String comTitle;
    private Double DefaultPrice;
    private Double Points;
    private Double martPrice;
    private List<GoodsCategoryBean> goodsBeans;
    private String descript;
    private String detailGuige;
    private TextView detailGuigeTv;
    /**
     * Price data for the current option combination. It starts as an empty bean and is replaced
     * whenever a price response parses; its getPrice feeds the confirmed price and the cart total.
     */
    private GoodOptionPriceResponseBean priceResponseBean = new GoodOptionPriceResponseBean();
    /**
     * App-indexing client built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    /**
     * Option combination sent to the price and cart requests: the single picked name, or the
     * first-group and second-group names joined by a bar.
     */
    String combin = "";
    private TextView guigeCount;
    /**
     * Gate checked by every purchase path. It is cleared each time the popup opens and set by a
     * parsed price response or by the confirm button.
     */
    private Boolean isChooseOption = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kb_goods_detail);
        // initView must come first, because it reads the intent bean and binds the views that
        // initData fills.
        initView();
        initData();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Quantity to buy. It is reset to 1 each time the popup is built, and the popup's plus and
     * minus buttons never take it below 1.
     */
    int goodsNum = 1;
    /**
     * Zero-length template for Set.toArray; passing it makes toArray allocate a new array sized to
     * the selected set.
     */
    Integer i[] = new Integer[0];
    /**
     * Selected tag indexes of each group as of that group's last click, written by the tag
     * listeners.
     */
    Integer colorPosition[] = new Integer[0];
    Integer sizePosition[] = new Integer[0];

    /**
     * Fills the freshly inflated popup v. It hides the quantity row for the first two store types,
     * builds both tag groups from goodOptionResponseBeen, and wires the tag, confirm, image and
     * quantity controls. button names the path that confirm takes, either "toShopCar" or
     * "toBuyNow".
     */
    private void initGuigeView(View v, final IntegralHotBean bean, final String button) {
        shuliang = (RelativeLayout) v.findViewById(R.id.shu);
        // The first two StoreType strings are the same ones initData branches on. In both, the
        // quantity row is hidden, so goodsNum stays at the 1 set further down.
        if ("\u5151\u6362".equals(getIntent().getStringExtra("StoreType"))) {
            shuliang.setVisibility(View.GONE);

        } else if ("\u62a2\u8d2d".equals(getIntent().getStringExtra("StoreType"))) {
            shuliang.setVisibility(View.GONE);

        } else {
            shuliang.setVisibility(View.VISIBLE);
        }
        colorTag = (TagFlowLayout) v.findViewById(R.id.color_tag);
        sizeTag = (TagFlowLayout) v.findViewById(R.id.size_tag);
        guigeprice = (TextView) v.findViewById(R.id.guige_price);
        // The popup shows the market price until a price response overwrites this text.
        guigeprice.setText(String.format(Locale.getDefault(), "%.2f", bean.getMartPrice()));
        // Reset on every build so group names and options from an earlier build don't linger; with
        // no option groups both tag lists stay empty.
        GroupName1 = "";
        GroupName2 = "";
        colorS = new String[]{};
        sizeS = new String[]{};
        // Two groups fill the color tags from the first and the size tags from the second, and one
        // group fills only the color tags. Any other count leaves both empty, so entries past the
        // second are never shown.
        if (goodOptionResponseBeen.size() == 2) {
            GroupName1 = goodOptionResponseBeen.get(0).getOptionGroupName();
            colorS = goodOptionResponseBeen.get(0).getComOptionName().split(",");
            GroupName2 = goodOptionResponseBeen.get(1).getOptionGroupName();
            sizeS = goodOptionResponseBeen.get(1).getComOptionName().split(",");
        } else if (goodOptionResponseBeen.size() == 1) {
            GroupName1 = goodOptionResponseBeen.get(0).getOptionGroupName();
            colorS = goodOptionResponseBeen.get(0).getComOptionName().split(",");
        }

        // Each option name is inflated from option_item as one tag view.
        TagAdapter tagAdapter = new TagAdapter<String>(colorS) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {

                mInflater = LayoutInflater.from(WSGoodsDetail.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.option_item, colorTag, false);
                tv.setText(data);

                return tv;
            }
        };
        colorTag.setAdapter(tagAdapter);
        // Final copy so the anonymous listener can read the array built for this popup.
        final String[] finalColorS1 = colorS;
        colorTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> choseIndexs = colorTag.getSelectedList();
                colorPosition = choseIndexs.toArray(i);
                // Takes the clicked position whether the click selected or deselected it, so
                // mColor always holds the last tapped name.
                mColor = finalColorS1[position];

                // Both picked: color first, e.g. color "Red" and size "L" give "Red|L". Only color
                // picked: just "Red". The combination is rebuilt on every click from both fields.
                if (mSize == null && mColor != null) {
                    combin = mColor;
                } else if (mColor != null && mSize != null) {
                    combin = mColor + "|" + mSize;
                }
                // Reuses the priceBean made in initData, updating its ID and combination; the
                // response handler updates guigeprice, priceResponseBean and isChooseOption.
                priceBean.setComID(bean.getComID());
                priceBean.setOptionIDCombin(combin);
                Log.e("-----", "colorTag" + priceBean.toString());
                httpGetComOptionPriceList(priceBean);
                return true;
            }
        });
        TagAdapter tagAdapter1 = new TagAdapter<String>(sizeS) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                mInflater = LayoutInflater.from(WSGoodsDetail.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.option_item, sizeTag, false);
                tv.setText(data);

                return tv;
            }
        };
        sizeTag.setAdapter(tagAdapter1);
        final String[] finalSizeS1 = sizeS;
        sizeTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> choseIndexs = sizeTag.getSelectedList();
                sizePosition = choseIndexs.toArray(i);
                // Same rule as the color listener: with no color yet the combination is just the
                // size name, otherwise the color still comes first.
                mSize = finalSizeS1[position];
                if (mColor == null && mSize != null) {
                    combin = mSize;
                } else if (mColor != null && mSize != null) {
                    combin = mColor + "|" + mSize;
                }
                priceBean.setComID(bean.getComID());
                priceBean.setOptionIDCombin(combin);
                Log.e("-----", "sizeTag******" + priceBean.toString());
                httpGetComOptionPriceList(priceBean);
                return true;
            }
        });
        // Confirm builds the spec label from whichever of mColor and mSize are set. With neither
        // set it shows a toast and stops. Otherwise it copies the fetched price onto the page,
        // closes the popup and continues the chosen path.
        TextView queding = (TextView) v.findViewById(R.id.queding_tv);
        queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColor == null && mSize != null) {
                    detailGuigeTv.setText(GroupName2 + ":" + mSize);
                    detailGuigeTv.invalidate();
                } else if (mSize == null && mColor != null) {
                    detailGuigeTv.setText(GroupName1 + ":" + mColor);
                    detailGuigeTv.invalidate();
                } else if (mSize == null && mColor == null) {
                    detailGuigeTv.setText("\u4ea7\u54c1\u89c4\u683c\uff1a");
                    ToastUtil.showToast("\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u8d2d\u4e70\u7684\u5546\u54c1\u89c4\u683c\u54e6");
                    return;

                } else {
                    detailGuigeTv.setText(GroupName1 + ":" + mColor + "  " + GroupName2 + ":" + mSize);
                }
                // detailGuige is what the exchange and zero-price order paths pass to the order
                // screen as "guige".
                detailGuige = detailGuigeTv.getText().toString();
                // Falls back to a fixed default label when the text still equals the bare prompt
                // that the no-choice branch writes.
                if ("\u4ea7\u54c1\u89c4\u683c\uff1a".equals(detailGuige)) {
                    detailGuige = "\u89c4\u683c\uff1a\u9ed8\u8ba4";
                }
                productPrice.setText(priceResponseBean.getPrice());
                tv_goods_detail1_price.setText(priceResponseBean.getPrice());
                window.dismiss();
                // Set here as well, so the purchase methods pass their choice check even when no
                // price response has parsed.
                isChooseOption = true;
                if (button.equals("toShopCar")) {
                    //跳转购物车
                    GotoShopCar();
                } else if (button.equals("toBuyNow")) {
                    //直接购买
                    GoBuyNow();
                }
            }
        });
        ImageView guigeIv = (ImageView) v.findViewById(R.id.guige_iv);
        // firstImg turns an item without images into "", so Glide gets a non-null model and the
        // placeholder and error image stand in.
        Glide.with(this).load(firstImg(bean)).placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(guigeIv);

        TextView guigeSizeJia = (TextView) v.findViewById(R.id.guige_size_jia);
        TextView guigeSizeJian = (TextView) v.findViewById(R.id.guige_size_jian);
        final EditText guige_count_tv = (EditText) v.findViewById(R.id.guige_count_tv);
        // Field and counter both restart at 1 so a quantity from an earlier popup isn't reused.
        guige_count_tv.setText("1");
        goodsNum = 1;
        guige_count_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only positive integers update goodsNum. "0", an empty field or non-digits leave the
            // previous value, e.g. typing "3" and then clearing the field keeps 3.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int n = Integer.parseInt(s.toString());
                    if (n > 0) {
                        goodsNum = n;
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
        TextView guigeComid = (TextView) v.findViewById(R.id.guige_comid);
        TextView guigeColor = (TextView) v.findViewById(R.id.guige_color);
        TextView guigeSize = (TextView) v.findViewById(R.id.guige_size);
        // With a single group, GroupName2 is "" and the size label is hidden just below.
        guigeColor.setText(GroupName1 + ":");
        guigeSize.setText(GroupName2 + ":");
        guigeComid.setText("\u5546\u54c1\u7f16\u53f7:" + bean.getComCode());
        Log.e("-----", " colorS:" + colorS.length + " sizeS:" + sizeS.length);
        Log.e("-----", " colorS:" + colorS.length + " sizeS:" + sizeS.length);
        // A group's label is shown only when that group has options.
        if (colorS.length == 0) {
            guigeColor.setVisibility(View.GONE);
        } else {
            guigeColor.setVisibility(View.VISIBLE);

        }
        if (sizeS.length == 0) {
            guigeSize.setVisibility(View.GONE);
        } else {
            guigeSize.setVisibility(View.VISIBLE);

        }
        // setText also fires the watcher above, which parses the same number back into goodsNum.
        guigeSizeJia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsNum++;
                guige_count_tv.setText(goodsNum + "");
            }
        });
        guigeSizeJian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button floors at 1; at 1 it only shows a toast.
                if (goodsNum > 1) {
                    goodsNum--;
                    guige_count_tv.setText(goodsNum + "");

                } else {
                    ToastUtil.showToast("\u5df2\u7ecf\u662f\u6700\u5c0f\u8d2d\u4e70\u6570\u91cf\u4e86\u54e6");

                }
            }
        });
    }

    /**
     * Requires a stored token, then isChooseOption, then a non-empty MemberCode, before building
     * the cart bean and posting it through httpAddShopCar. A missing MemberCode opens login, and
     * an empty one does nothing.
     */
    private void GoBuyNow() {
        if (SharedPreferencesUtil.getString(this, "token") != null) {
            if (isChooseOption) {
                AddShopCarBean bean = new AddShopCarBean();
                if (SharedPreferencesUtil.getString(this, "MemberCode") != null) {
                    String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
                    if (!memberCode.isEmpty()) {

                        bean.setMemberCode(memberCode);
                        bean.setOptionIDCombin(combin);
                        bean.setComID(this.bean.getComID());
                        bean.setComPicUrl(firstImg(this.bean));
                        bean.setComTitle(this.bean.getComTitle());
                        bean.setQuantity(goodsNum + "");
                        try {
                            // Total is unit price times quantity to two decimals, e.g. "12.50" and
                            // goodsNum 3 give "37.50". A price that does not parse leaves the
                            // bean's price unset, and the request is still sent.
                            double add = Double.parseDouble(priceResponseBean.getPrice());
                            bean.setPrice(String.format(Locale.getDefault(), "%.2f", add * goodsNum));
                        } catch (Exception e) {
                        }
                        //请求加入购物车接口
                        httpAddShopCar(bean);

                    }
                } else {
                    if (SharedPreferencesUtil.getString(this, "MemberCode") == null || SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        startActivity(intent1);
                    }
                }

            } else {
                ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u89c4\u683c");
            }
        } else {
            ToastUtil.showToast("\u7528\u6237\u672a\u767b\u5f55");
        }

    }

    /**
     * Clears isChooseOption so each popup needs a fresh choice, fills the inflated layout through
     * initGuigeView with bean and the path name, then shows it full screen from the bottom of the
     * add-to-cart view.
     */
    private void showPopwindoe(int contentView, String type) {
        isChooseOption = false;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = mLayoutInflater.inflate(contentView, null);
        initGuigeView(view, bean, type);

        //通过layoutparams参数
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the quantity EditText inside the popup can take keyboard input.
        window.setFocusable(true);
        // Translucent dark backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        // Resizes the popup when the keyboard appears, so the quantity field stays reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popupWindow在指定位置弹出
        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);

    }


    /**
     * Fills the page from bean, picks one of three bottom-bar layouts by StoreType, then posts the
     * option-group and postage requests.
     */
    private void initData() {
        goodsDetail = new IntegralHotBean();
        // Copies into a fresh list so a null image list becomes an empty pager instead of a null
        // adapter list.
        List<String> imgList1 = new ArrayList<>();
        List<String> imgList = bean.getImgList();
        if (imgList != null) {
            imgList1.addAll(imgList);
        }
        initScrollImages(imgList1);
        Log.i("queen", goodsDetail.toString());//打印获取到的商品对象
        productName.setText(bean.getComTitle());
        // Two-decimal formatting, e.g. 99.5 becomes "99.50"; the decimal mark follows the default
        // locale.
        String martPriceText = String.format(Locale.getDefault(), "%.2f", bean.getMartPrice());
        String PointsText = String.format(Locale.getDefault(), "%.2f", bean.getPoint());
        productPrice.setText(martPriceText);
        goodsPoints.setText(PointsText);
        tv_goods_code.setText(bean.getComCode());
        tv_goods_detail1_price.setText(martPriceText);

        // The description field is loaded as a URL into the detail WebView.
        mWebView.loadUrl(bean.getDescript());
        //根据 商品类型区分页面布器
        tv_store_goto_pay = (TextView) findViewById(R.id.tv_store_goto_pay);
        ll_store_buyway = (LinearLayout) findViewById(R.id.ll_store_buyway);
        Logcat.i("StoreType: " + getIntent().getStringExtra("StoreType"));
        // First store type: a points exchange. The two-button bar is replaced by a single pay
        // view, and points are shown instead of prices.
        if ("\u5151\u6362".equals(getIntent().getStringExtra("StoreType"))) {

            // Points rounded to a whole number with DecimalFormat's default half-even rounding,
            // e.g. 120.6 gives 121 and 12.5 gives 12. This integer is displayed and multiplied by
            // goodsNum for the order price.
            final int price = Integer.parseInt(new DecimalFormat("0").format(bean.getPoint()));
            tv_store_goto_pay.setVisibility(View.VISIBLE);
            ll_store_buyway.setVisibility(View.GONE);
            findViewById(R.id.iv_store_sall).setVisibility(View.VISIBLE);
            tv_store_goto_pay.setBackgroundColor(getResources().getColor(R.color.kb_jfdh_buy));
            tv_store_goto_pay.setText("\u7acb\u5373\u5151\u6362");
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            llgoodsprice.setVisibility(View.GONE);
            findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.GONE);
            tv_name_for_store.setText("\u79ef  \u5206\uff1a");
            goodsPoints.setText(price + "");
            tv_detail_flg.setText("\u8bf4\u660e");
            tv_detail_flg_msg.setText("\u5151\u6362\u9700\u652f\u4ed8\u8fd0\u8d39");
            tv_store_goto_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //正常结算
                    if (isChooseOption) {

                        AddShopCarBean shopCarBean = new AddShopCarBean();
                        if (SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode") != null) {
                            String memberCode = SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode");
                            if (!memberCode.isEmpty()) {


                                shopCarBean.setMemberCode(memberCode);
                                shopCarBean.setOptionIDCombin(combin);
                                shopCarBean.setComID(bean.getComID());
                                shopCarBean.setComPicUrl(firstImg(bean));
                                shopCarBean.setComTitle(bean.getComTitle());
                                shopCarBean.setQuantity(goodsNum + "");
                                // Price is points times quantity as a whole number, e.g. 121 and
                                // goodsNum 2 give "242".
                                shopCarBean.setPrice(price * goodsNum + "");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("shopCarBean", shopCarBean);
                                // This path goes straight to the order screen with the bean, spec
                                // label and store type "WS"; no cart request is sent.
                                intent.setClass(WSGoodsDetail.this, KBAffirmOrder.class);
                                intent.putExtra("guige", detailGuige);
                                intent.putExtra("StoreType","WS");
                                intent.putExtras(bundle);
                                startActivity(intent);


                            }
                        } else {
                            if (SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode").isEmpty()) {
                                Intent intent1 = new Intent(WSGoodsDetail.this, LoginActivity.class);
                                startActivity(intent1);
                            }
                        }
                    } else {
                        ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u89c4\u683c");
                    }


                }
            });

        } else if ("\u62a2\u8d2d".equals(getIntent().getStringExtra("StoreType"))) {
            /**
             * 0元购
             */
            tv_store_goto_pay.setVisibility(View.VISIBLE);
            ll_store_buyway.setVisibility(View.GONE);
            tv_store_goto_pay.setBackgroundColor(getResources().getColor(R.color.kb_0yg_buy));
            tv_store_goto_pay.setText("\u7acb\u5373\u8d2d\u4e70");

            tv_store_goto_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    //正常结算
                    /**
                     * 0元购
                     */
                    if (isChooseOption) {
                        // Same gates as the exchange path, but the price is fixed at "0.00"
                        // whatever the quantity.
                        AddShopCarBean shopCarBean = new AddShopCarBean();

                        if (SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode") != null) {
                            String memberCode = SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode");
                            if (!memberCode.isEmpty()) {


                                shopCarBean.setMemberCode(memberCode);
                                shopCarBean.setOptionIDCombin(combin);
                                shopCarBean.setComID(bean.getComID());
                                shopCarBean.setComPicUrl(firstImg(bean));
                                shopCarBean.setComTitle(bean.getComTitle());
                                shopCarBean.setQuantity(goodsNum + "");
                                shopCarBean.setPrice("0.00");

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("shopCarBean", shopCarBean);
                                intent.setClass(WSGoodsDetail.this, KBAffirmOrder.class);
                                intent.putExtra("guige", detailGuige);
                                intent.putExtra("StoreType","WS");

                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            if (SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(WSGoodsDetail.this, "MemberCode").isEmpty()) {
                                Intent intent1 = new Intent(WSGoodsDetail.this, LoginActivity.class);
                                startActivity(intent1);
                            }
                        }
                    } else {
                        ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u89c4\u683c");
                    }

                }
            });


            // Shows the price row with a zero price and hides the detail price block and the note
            // texts.
            findViewById(R.id.ll_goods_consume).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
            llgoodsprice.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.GONE);
            tv_name_for_store.setText("\u4ef7  \u683c\uff1a");
            goodsPoints.setText("0" + ".00");
            tv_detail_flg.setVisibility(View.GONE);
            tv_detail_flg_msg.setVisibility(View.GONE);


        } else {
            //正常
            tv_store_goto_pay.setVisibility(View.GONE);
            // Normal mode shows the two-button bar wired in initView, so purchases go through the
            // spec popup and the cart request.
            ll_store_buyway.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_goods_consume).setVisibility(View.GONE);
            llgoodsprice.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_goods_trans_null).setVisibility(View.VISIBLE);
            tv_detail_flg.setText("\u79ef\u5206");
            tv_detail_flg_msg.setText("\u8d2d\u4e70\u53ef\u8d60\u79ef\u5206");

        }
        //http获取商品规格等数据
        GoodOptionBean goodOptionBean = new GoodOptionBean();
        // The request body carries only the item ID.
        goodOptionBean.setComID(bean.getComID());
        String goodOptionBeanJson = new Gson().toJson(goodOptionBean);
        // The returned list is the same object the response handler appends to, so
        // goodOptionResponseBeen fills in place when the response is handled.
        goodOptionResponseBeen = httpGetComOptionList(goodOptionBeanJson);
        // priceBean must exist before the popup opens, because the tag listeners update it on
        // every click.
        priceBean = new GoodOptionPriceBean();
        priceBean.setComID(bean.getComID());
        //http获取运费
        httpGetYunfei(bean.getComID());
    }

    /**
     * Posts {"Comid": comID} to the postage service. Status "1" stores the data in yunfei and
     * shows it in both postage views, status "0" shows a toast, and other statuses change nothing.
     */
    private String httpGetYunfei(String comID) {
        Map paramMap = new HashMap();
        paramMap.put("Comid", comID);
        String params = new Gson().toJson(paramMap);
        // Single-element array so the anonymous handler can write the result.
        final String[] result = {""};
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetPostage", params, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                hiddenLoading();
                // Unwraps a JSON string sent as a quoted, escaped value: all backslashes are
                // removed, then the first and last characters are dropped, e.g. "{\"a\":1}" in
                // quotes becomes {"a":1}.
                String unescaped = responseBody.replace("\\", "");
                String json = unescaped.substring(1, unescaped.length() - 1);
                Log.i("queen00000", "GetComOptionPriceList----------" + json.toString());//打印每次都会返回的数据
                Response response = JSON.parseObject(json, Response.class);
                if (response.getStatus().equals("1")) {
                    result[0] = response.getData();
                    yunfei = result[0];

                    productTrans.setText("" + yunfei);
                    //设置医食住行运费
                    tv_goods_trans_null.setText(yunfei + "");
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("\u83b7\u53d6\u8fd0\u8d39\u5931\u8d25");

                }
            }
        });
        // result[0] is read as soon as postJson returns; only the success handler writes it.
        return result[0];
    }

    /**
     * Posts the option-group request and returns a list that the success handler appends to.
     */
    private List<GoodOptionResponseBean> httpGetComOptionList(String goodOptionBeanJson) {
        String url = "https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductProperty";

        // Array holder so the anonymous handler can reach the list that is returned.
        final List<GoodOptionResponseBean>[] productPriceBeens = new List[]{new ArrayList<>()};
        HttpClient.postJson(url, goodOptionBeanJson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                String unescaped = responseBody.replace("\\", "");
                String json = unescaped.substring(1, unescaped.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + json.toString());//打印每次都会返回的数据
                Response response = JSON.parseObject(json, Response.class);
                // Data is parsed as a JSON array of groups; when parsing yields null, the list
                // stays empty.
                List<GoodOptionResponseBean> optionList = JSON.parseArray(response.getData(), GoodOptionResponseBean.class);
                if (optionList != null) {
                    productPriceBeens[0].addAll(optionList);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
        return productPriceBeens[0];
    }

    private void initView() {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        bean = new IntegralHotBean();
        // Replaces the fresh bean with the intent's parcelable, which every later step reads.
        bean = bundle.getParcelable("ScGood");
        llgoodsprice = (RelativeLayout) findViewById(R.id.ll_goods_price);
        detailGuigeTv = (TextView) findViewById(R.id.detail_tv_guige);
        guige = (RelativeLayout) findViewById(R.id.rl_norms);
        // The spec row has an empty handler; the popup is reached only through the two buttons
        // below.
        guige.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toShopCar = (TextView) findViewById(R.id.tv_add2shopcar);

        // Both buttons open the same popup layout and differ only in the path name passed to
        // confirm.
        toShopCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindoe(R.layout.dialog_guige, "toShopCar");
            }
        });
        buyNow = (TextView) findViewById(R.id.tv_buynow);
        buyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindoe(R.layout.dialog_guige, "toBuyNow");

            }
        });

        findViewById(R.id.iv_go_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WSGoodsDetail.this.onBackPressed();
            }
        });

        productImg = (ViewPager) findViewById(R.id.iv_goods);
        picNum = (TextView) findViewById(R.id.vp_indic_tv);
        productName = (TextView) findViewById(R.id.tv_goods_name);
        productPriceName = (TextView) findViewById(R.id.tv_goods_price_name);
        productPrice = (TextView) findViewById(R.id.tv_goods_price);
        // The list price is drawn struck through.
        productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
        tv_goods_detail1_price = (TextView) findViewById(R.id.tv_goods_detail1_price);
        tv_goods_trans_null = (TextView) findViewById(R.id.tv_goods_trans_null);
        productTrans = (TextView) findViewById(R.id.tv_goods_trans);
        llProductConsume = (LinearLayout) findViewById(R.id.ll_goods_consume);
        tv_name_for_store = (TextView) findViewById(R.id.tv_name_for_store);
        goodsPoints = (TextView) findViewById(R.id.tv_goods_integral);
        tv_goods_code = (TextView) findViewById(R.id.tv_goods_code);
        mWebView = (WebView) findViewById(R.id.goods_detail_webview);
        // Enables JavaScript, and uses a wide viewport with overview mode so the description page
        // is scaled to the view width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLightTouchEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);//设置适合屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loading the URL in the same view keeps link clicks inside this
        // WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写
                view.loadUrl(url);
                return true;
            }
        });

        tv_detail_flg = (TextView) findViewById(R.id.tv_detail_flg);
        tv_detail_flg_msg = (TextView) findViewById(R.id.tv_detail_flg_msg);

        tv_customer_service = (TextView) findViewById(R.id.tv_customer_service);
        // These three views are handled by the activity's own onClick switch.
        tv_customer_service.setOnClickListener(this);
        tv_details_collection = (TextView) findViewById(R.id.tv_details_collection);
        tv_details_collection.setOnClickListener(this);
        iv_go_shopcar = (ImageView) findViewById(R.id.iv_go_shopcar);

        iv_go_shopcar.setOnClickListener(this);

    }

    /**
     * Same gates as GoBuyNow: a stored token, then a choice from the popup, then a non-empty
     * MemberCode. A missing MemberCode opens login and an empty one does nothing.
     */
    private void GotoShopCar() {
        if (SharedPreferencesUtil.getString(this, "token") != null) {
            //1.判断是否选择规格等信息
            if (isChooseOption) {
                AddShopCarBean bean = new AddShopCarBean();
                if (SharedPreferencesUtil.getString(this, "MemberCode") != null) {
                    String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
                    if (!memberCode.isEmpty()) {

                        bean.setMemberCode(memberCode);
                        bean.setOptionIDCombin(combin);
                        bean.setComID(this.bean.getComID());
                        bean.setComPicUrl(firstImg(this.bean));
                        bean.setComTitle(this.bean.getComTitle());
                        bean.setQuantity(goodsNum + "");
                        try {
                            // Same total as GoBuyNow: the parsed unit price times goodsNum to two
                            // decimals; a failed parse leaves the price unset.
                            double add = Double.parseDouble(priceResponseBean.getPrice());
                            bean.setPrice(String.format(Locale.getDefault(), "%.2f", add * goodsNum));
                        } catch (Exception e) {
                        }
                        //2.请求加入购物车接口
                        httpAddShopCar(bean);

                    }
                } else {
                    if (SharedPreferencesUtil.getString(this, "MemberCode") == null || SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        startActivity(intent1);
                    }
                }

            } else {
                ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u89c4\u683c");
            }
        } else {
            ToastUtil.showToast("\u7528\u6237\u672a\u767b\u5f55");
        }

    }

    /**
     * Serializes the cart bean with Gson and posts it. Status "1" opens NewShopCarActivity with
     * mallType "WS" and a success toast, status "0" shows a failure toast, and other statuses do
     * nothing.
     */
    private String httpAddShopCar(AddShopCarBean bean) {
        String url = "https://203.0.113.10:8082/MemberCenterSvr.svc/addToNewShopCart";
        String addShopCar = new Gson().toJson(bean);
        // As in httpGetYunfei, the returned string is read right after postJson, while only the
        // success handler writes result[0].
        final String[] result = {""};
        HttpClient.postJson(url, addShopCar, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                String unescaped = responseBody.replace("\\", "");
                String json = unescaped.substring(1, unescaped.length() - 1);
                Log.i("queenkk", "ShopCar----------" + json.toString());
                Response response = JSON.parseObject(json, Response.class);
                if (response.getStatus().equals("1")) {
                    result[0] = response.getData();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // mallType is set twice with the same value, and the bundle added afterwards
                    // is empty, so the cart screen receives only "WS".
                    intent.putExtra("mallType", "WS");
                    intent.setClass(WSGoodsDetail.this, NewShopCarActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("mallType", "WS");
                    startActivity(intent);
                    ToastUtil.showToast("\u6dfb\u52a0\u6210\u529f");
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("\u6dfb\u52a0\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }

        });
        return result[0];
    }

    /**
     * Price request body shared by both tag listeners; created with the item ID in initData.
     */
    private GoodOptionPriceBean priceBean;

    /**
     * Posts the current combination. A parsed response replaces priceResponseBean, marks a choice
     * as made and shows its price in the popup. Null or unparseable data leaves the previous price
     * and choice state unchanged.
     */
    private void httpGetComOptionPriceList(GoodOptionPriceBean priceBean) {
        String url = "https://203.0.113.10:8082/ShangchengCenterSvr.svc/getProductPropertyDetail";
        String priceBeanJson = new Gson().toJson(priceBean);
        HttpClient.postJson(url, priceBeanJson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                String unescaped = responseBody.replace("\\", "");
                String json = unescaped.substring(1, unescaped.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + json.toString());//打印每次都会返回的数据
                Response response = JSON.parseObject(json, Response.class);
                String data = response.getData();
                Log.i("queenkk", "data----------" + data);//打印每次都会返回的数据
                GoodOptionPriceResponseBean goodOptionPriceResponseBean = JSON.parseObject(data, GoodOptionPriceResponseBean.class);
                if (goodOptionPriceResponseBean != null) {
                    priceResponseBean = goodOptionPriceResponseBean;//价格 id 数量
                    isChooseOption = true;
                    guigeprice.setText(goodOptionPriceResponseBean.getPrice());
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }


    // The first image, or "" for goods without images.
    private static String firstImg(IntegralHotBean bean) {
        return bean.firstImg() == null ? "" : bean.firstImg();
    }

    /**
     * Binds the image URLs to the pager and keeps the counter at selected page plus one over the
     * total, e.g. four images show "1/4" first and "3/4" on page index 2.
     */
    private void initScrollImages(final List<String> bean) {

        imagesAdapter = new ImageAdapter(this, bean);

        // Skips pager setup when the pager view was not found.
        if (imagesAdapter == null || productImg == null) return;
        productImg.setAdapter(imagesAdapter);

        // The total is read once here, so the counter keeps this count for the life of the
        // adapter.
        final int count = imagesAdapter.getCount();
        picNum.setText("1/" + count);
        //viewpager选中监听
        productImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                picNum.setText((i + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Wraps the base context with Calligraphy so views in this activity get that library's font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds an app-indexing view action for this page, marked as completed.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("KBGoodsDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects first so the indexing start has a client; onStop ends indexing before
        // disconnecting, the mirror order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_customer_service://客服
                intent.setClass(WSGoodsDetail.this, CustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_details_collection://收藏
                // Collection shows only a fixed toast.
                ToastUtil.showToast("\u8be5\u529f\u80fd\u6682\u65f6\u672a\u5f00\u653e");

                break;
            case R.id.iv_go_shopcar://购物车
                // The cart icon needs a stored token and a non-empty MemberCode. It opens the cart
                // with an empty AddShopCarBean and mallType "WS" in the bundle. A missing
                // MemberCode opens login, and a missing token shows a toast.
                if (SharedPreferencesUtil.getString(this, "token") != null) {
                    if (SharedPreferencesUtil.getString(this, "MemberCode") != null) {
                        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
                        if (!memberCode.isEmpty()) {
                            AddShopCarBean shopCarBean = new AddShopCarBean();

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("shopCarBean", shopCarBean);
                            bundle.putString("mallType", "WS");
                            intent.setClass(WSGoodsDetail.this, NewShopCarActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        if (SharedPreferencesUtil.getString(this, "MemberCode") == null || SharedPreferencesUtil.getString(this, "MemberCode").isEmpty()) {
                            Intent intent1 = new Intent(this, LoginActivity.class);
                            startActivity(intent1);
                        }
                    }
                } else {
                    ToastUtil.showToast("\u7528\u6237\u672a\u767b\u5f55");
                }
                break;

            default:
                break;
        }
    }
}
