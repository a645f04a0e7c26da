/*
 * Shows one product, passed in through the launching intent as the "ScGood" parcelable, and lets
 * the user pick options and a quantity before adding it to the cart, buying it, redeeming it for
 * points, or placing a flash-sale or gift-pack order. onCreate runs initView, which reads the
 * intent and binds the views, and then initData, which fills the page, picks a layout mode from
 * the "StoreType" extra and requests the product's option groups and postage. Each purchase button
 * opens the same option popup through showPopwindoe. Tapping an option tag asks the server for the
 * price of that combination, and the popup's confirm button records the chosen labels and runs the
 * action named by the button string. The selection lives in shared fields (mColor, mSize, combin,
 * goodsNum, priceResponseBean, isChooseOption) that the popup writes and the order methods read.
 * Orders either open KBAffirmOrder with an AddShopCarBean or post it to the cart service and then
 * open the cart screen.
 */
package com.calnevan.kangbei.activity.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calnevan.kangbei.model.UserFavorite;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen state lives in fields rather than locals because the popup listeners and the HTTP
 * callbacks, created in different methods, read and write the same selection.
 */
public class KBGoodsDetail extends HBaseActivity implements View.OnClickListener {

    private ViewPager productImg;
    private TextView picNum;
    private TextView productName;
    private TextView productPriceName;
    private TextView productPrice;
    private TextView tv_goods_trans_null;
    private TextView tv_goods_detail1_price;
    private TextView productTrans;

    private TextView goodsPoints;
    private WebView mWebView;
    private ImageAdapter imagesAdapter;
    private Map<String, String> productDetailMap = new HashMap<>();
    private Map<String, String> productImgMap = new HashMap<>();
    private Map<String, String> productTransMap = new HashMap<>();
    private LinearLayout llProductConsume;
    private IntegralHotBean goodsDetail;
    private List<GoodsCategoryBean> goodsBeans;
    private TextView toShopCar, buyNow;
    private RelativeLayout guige;

    private ImageView iv_go_shopcar;

    private TextView tv_customer_service;
    private TextView tv_details_collection;
    private PopupWindow window;
    private RelativeLayout shuliang;

    private Dialog versionDialog;
    private TextView tv_detail_flg;
    private TextView tv_detail_flg_msg;

    private TextView tv_store_goto_pay;
    private LinearLayout ll_store_buyway;
    private TextView tv_name_for_store;
    private TextView tv_goods_code;

    /**
     * mSize and mColor hold the last tapped value in the second and first option group. They stay
     * null until a tag in that group is tapped, and the confirm button and the combin building
     * branch on which of them are null.
     */
    private String mSize;
    private String mColor;

    private TagFlowLayout sizeTag;
    private TagFlowLayout colorTag;
    private String[] sizeS;
    private String[] colorS;
    private final String ACTION1 = "add2car";
    private String detailGuige;
    private TextView detailGuigeTv;
    private LayoutInflater mInflater;
    private TextView guigeCount;
    private TextView guigeprice;
    private String yunfei;
    private String[] finalColorS;
    private String[] finalSizeS;
    /**
     * Option groups from the product-property service. Index 0 feeds the first tag row and index 1
     * the second. An empty list means the product has no options, so the popup's confirm accepts
     * no selection.
     */
    List<GoodOptionResponseBean> goodOptionResponseBeen = new ArrayList<>();
    /**
     * Price result for the current option combination. It starts as an empty bean so
     * optionUnitPrice can read it before any tag is tapped, and it is replaced by each non-null
     * price reply.
     */
    private GoodOptionPriceResponseBean priceResponseBean = new GoodOptionPriceResponseBean();
    /**
     * Request body for the option-price call. It is created in initData, so tag clicks depend on
     * initData having run.
     */
    private GoodOptionPriceBean priceBean;
    /**
     * Option key sent with orders. It is a single value when only one group is picked; with both
     * groups it is mColor, a pipe, then mSize, e.g. "red" and "L" give "red|L".
     */
    String combin = "";
    /**
     * Quantity for the order. It is reset to 1 each time the popup is built, and the minus button
     * and the text watcher never set it below 1.
     */
    int goodsNum = 1;
    private String GroupName1;
    private String GroupName2;
    /**
     * Zero-length array passed to toArray only to give the result its Integer[] element type.
     */
    Integer[] emptyIndexes = {};
    Integer[] colorPosition = {};
    Integer[] sizePosition = {};
    /**
     * Gate for the order methods. It is cleared when a popup opens and set again by a successful
     * option-price reply or by the popup's confirm button.
     */
    private Boolean isChooseOption = false;
    private ShopCarResponseBean shopCarResponseBean;
    /****
     * 显示商品的价格
     **/
    private RelativeLayout llgoodsprice;
    private String comCode;
    private String comTitle;
    /**
     * Set when the popup is built: 1 for redeem ("兑换"), 2 for flash sale ("抢购"), and 0 for other
     * values except "OT", which leaves it unchanged. A value of 1 makes the popup show points
     * instead of the market price.
     */
    private int StoreType = 0;   //默认为耗材
    /**
     * Mall code taken from the product bean and possibly overwritten by the add-to-cart reply.
     * onClick maps it to "OT", "WS" or "ZG" for the cart screen.
     */
    private String mallType = "";
    private Double Points;
    private Double DefaultPrice;
    private Double martPrice;
    private String descript;
    IntegralHotBean bean;
    /**
     * Replaced in initView by the launching intent's "Type" extra.
     */
    private String libao = "bushi";

    /**
     * initView must run first, because it loads bean from the intent and binds the views that
     * initData fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_goods_detail);
        initView();
        initData();

    }

    /**
     * Fills one freshly inflated option popup for bean and wires its listeners. button names the
     * action the confirm button runs, and intPoint is the per-unit points cost used by the redeem
     * action. The option tags come from goodOptionResponseBeen as it stands when the popup opens.
     */
    private void initGuigeView(final View view, final IntegralHotBean bean, final String button, final int intPoint) {

        shuliang = (RelativeLayout) view.findViewById(R.id.shu);
        // Redeem and flash-sale orders hide the quantity row. "OT" keeps the row and also forces
        // mallType.
        if ("兑换".equals(getIntent().getStringExtra("StoreType"))) {
            shuliang.setVisibility(View.GONE);
            StoreType = 1;
        } else if ("抢购".equals(getIntent().getStringExtra("StoreType"))) {
            shuliang.setVisibility(View.GONE);
            StoreType = 2;
        } else if ("OT".equals(getIntent().getStringExtra("StoreType"))) {
            shuliang.setVisibility(View.VISIBLE);
            mallType = "OT";
        } else {
            shuliang.setVisibility(View.VISIBLE);
            StoreType = 0;
        }

        colorTag = (TagFlowLayout) view.findViewById(R.id.color_tag);
        sizeTag = (TagFlowLayout) view.findViewById(R.id.size_tag);
        guigeprice = (TextView) view.findViewById(R.id.guige_price);

        // Redeem mode starts the popup price at the points cost and other modes at the market
        // price, both with two decimals, e.g. 12.5 becomes "12.50".
        if (StoreType == 1) {
            guigeprice.setText(String.format(Locale.getDefault(), "%.2f", bean.getPoint()));
        } else {
            guigeprice.setText(String.format(Locale.getDefault(), "%.2f", bean.getMartPrice()));
        }

        // Reset for each popup so that a product with fewer than two option groups gets empty
        // rows, and the label and visibility logic below sees zero-length arrays.
        GroupName1 = "";
        GroupName2 = "";
        colorS = new String[0];
        sizeS = new String[0];

        // Each group's values arrive as one comma-separated string, e.g. "S,M,L" splits into three
        // tags. Groups beyond the second are not shown.
        if (goodOptionResponseBeen.size() == 2) {
            GroupName1 = goodOptionResponseBeen.get(0).getOptionGroupName();
            colorS = goodOptionResponseBeen.get(0).getComOptionName().split(",");
            GroupName2 = goodOptionResponseBeen.get(1).getOptionGroupName();
            sizeS = goodOptionResponseBeen.get(1).getComOptionName().split(",");
        } else if (goodOptionResponseBeen.size() == 1) {
            GroupName1 = goodOptionResponseBeen.get(0).getOptionGroupName();
            colorS = goodOptionResponseBeen.get(0).getComOptionName().split(",");
        }
        // colorTag
        TagAdapter colorAdapter = new TagAdapter<String>(colorS) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                mInflater = LayoutInflater.from(KBGoodsDetail.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.option_item, colorTag, false);
                tv.setText(s);
                return tv;
            }
        };
        colorTag.setAdapter(colorAdapter);
        final String finalColorS[] = colorS;
        colorTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The selected-index set is copied into colorPosition. The chosen value itself
                // comes from the tapped position in the array captured when the adapter was built.
                Set<Integer> selectedList = colorTag.getSelectedList();
                colorPosition = selectedList.toArray(emptyIndexes);
                mColor = finalColorS[position];

                // combin gets the first-group value alone until a second-group value exists. With
                // both set, e.g. "red" and "L", it becomes "red|L".
                if (mSize == null && mColor != null) {
                    combin = mColor;
                } else if (mColor != null && mSize != null) {
                    combin = mColor + "|" + mSize;
                }

                priceBean.setComID(bean.getComID());
                priceBean.setOptionIDCombin(combin);
                Log.e("-----", "colorTag" + priceBean.toString());
                // 在这个接口里边进行更新UI
                httpGetComOptionPriceList(priceBean);
                // Returning true marks the click as consumed. The price reply, handled in
                // httpGetComOptionPriceList, updates guigeprice and priceResponseBean.
                return true;
            }
        });
        // sizeTag
        TagAdapter sizeAdapter = new TagAdapter<String>(sizeS) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                mInflater = LayoutInflater.from(KBGoodsDetail.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.option_item, sizeTag, false);
                tv.setText(s);
                return tv;
            }
        };
        sizeTag.setAdapter(sizeAdapter);
        final String[] finalSizeS = sizeS;
        sizeTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> selectedList1 = sizeTag.getSelectedList();
                sizePosition = selectedList1.toArray(emptyIndexes);
                // Mirrors the first-group listener. mSize comes from the tapped position, and
                // combin is the size alone only while no first-group value has been picked.
                mSize = finalSizeS[position];
                if (mColor == null && mSize != null) {
                    combin = mSize;
                } else if (mColor != null && mSize != null) {
                    combin = mColor + "|" + mSize;
                }
                priceBean.setComID(bean.getComID());
                priceBean.setOptionIDCombin(combin);
                Log.e("-----", "sizeTag******" + priceBean.toString());
                // 在这个接口里边进行更新UI
                httpGetComOptionPriceList(priceBean);
                return true;
            }
        });

        // 确定按钮
        TextView queding_tv = (TextView) view.findViewById(R.id.queding_tv);
        queding_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The summary label lists only the groups that have a value. With both set it
                // reads GroupName1:mColor, two spaces, then GroupName2:mSize.
                if (mColor == null && mSize != null) {
                    detailGuigeTv.setText(GroupName2 + ":" + mSize);
                    detailGuigeTv.invalidate();

                } else if (mSize == null && mColor != null) {
                    detailGuigeTv.setText(GroupName1 + ":" + mColor);
                    detailGuigeTv.invalidate();

                } else if (mSize == null && mColor == null) {

                    detailGuigeTv.setText("产品规格：");
                    // When the product has no option groups at all, confirming without a selection
                    // is allowed. Otherwise the popup stays open until something is picked.
                    if (!goodOptionResponseBeen.isEmpty()) {
                        ToastUtil.showToast("您还没有选择要购买的商品规格哦");
                        return;
                    }
                } else {
                    detailGuigeTv.setText(GroupName1 + ":" + mColor + "  " + GroupName2 + ":" + mSize);
                }
                detailGuige = detailGuigeTv.getText().toString();
                // The placeholder label is turned into the default-spec text that is passed to the
                // order screens.
                if ("产品规格：".equals(detailGuige)) {

                    detailGuige = "规格：默认";
                }
                // Only a price actually returned for the chosen combination replaces the page
                // prices. Otherwise they keep the values set in initData.
                if (priceResponseBean.getPrice() != null) {
                    productPrice.setText(priceResponseBean.getPrice());
                    tv_goods_detail1_price.setText(priceResponseBean.getPrice());
                }
                window.dismiss();
                // Set before dispatch so the order methods accept the confirm even when no price
                // request succeeded.
                isChooseOption = true;

                // A "libao" StoreType takes the gift-pack path through toQiangGou, whatever button
                // opened the popup.
                if ("libao".equals(getIntent().getStringExtra("StoreType"))) {
                    toQiangGou();
                } else if (button.equals("toShopCar")) {

                    GotoShopCar();
                } else if (button.equals("toBuyNow")) {

                    GoBuyNow();
                } else if (button.equals("toStore")) {
                    toStore(intPoint);

                } else if (button.equals("toQiang")) {
                    toQiangGou();
                }
            }
        });

        // 展示图
        ImageView guige_iv = (ImageView) view.findViewById(R.id.guige_iv);
        // The popup thumbnail is the first product image, with no_orderpic shown while loading and
        // on error.
        Glide.with(this)
                .load(firstImg(bean))
                .placeholder(R.drawable.no_orderpic)
                .error(R.drawable.no_orderpic)
                .into(guige_iv);

        TextView guige_size_jia = (TextView) view.findViewById(R.id.guige_size_jia);
        TextView guige_size_jian = (TextView) view.findViewById(R.id.guige_size_jian);
        final EditText guige_count_tv = (EditText) view.findViewById(R.id.guige_count_tv);
        // Each popup starts at quantity 1, both in the field and in goodsNum.
        guige_count_tv.setText("1");
        goodsNum = 1;
        guige_count_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed quantities update goodsNum only when they parse to a positive number;
                // empty text, non-numeric text and 0 leave the previous goodsNum. For gift packs,
                // anything above 1 is rewritten to "1", which re-enters this watcher and sets
                // goodsNum to 1.
                try {
                    int n = Integer.parseInt(s.toString());
                    if (n > 1 && "libao".equals(getIntent().getStringExtra("StoreType"))) {
                        ToastUtil.showToast("礼包最多只能一个");
                        guige_count_tv.setText("1");
                    } else if (n > 0) {
                        goodsNum = n;
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
        TextView guigeComid = (TextView) view.findViewById(R.id.guige_comid);
        TextView guigeColor = (TextView) view.findViewById(R.id.guige_color);
        TextView guigeSize = (TextView) view.findViewById(R.id.guige_size);

        guigeColor.setText(GroupName1 + ":");
        guigeSize.setText(GroupName2 + ":");

        guigeComid.setText("商品编号:" + bean.getComCode());
        Log.e("-----", " colorS:" + colorS.length + " sizeS:" + sizeS.length);

        Log.e("-----", " colorS:" + colorS.length + " sizeS:" + sizeS.length);
        // A row without values hides its group label, and its tag layout simply has no tags.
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

        // Plus is blocked for gift packs, which keeps them at one unit.
        guige_size_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("libao".equals(getIntent().getStringExtra("StoreType"))) {
                    ToastUtil.showToast("礼包最多只能一个");
                } else {
                    goodsNum++;
                    guige_count_tv.setText("" + goodsNum);
                }
            }
        });

        guige_size_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1, the smallest quantity.
                if (goodsNum > 1) {
                    goodsNum--;
                    guige_count_tv.setText("" + goodsNum);
                } else {
                    ToastUtil.showToast("已经是最小购买数量了哦");
                }
            }
        });
    }


    /**
     * 弹框加载布局
     */
    private void showPopwindoe(int layoutid, String button, int intPoint) {
        // Every popup opening starts unconfirmed. isChooseOption is cleared before a fresh view is
        // inflated and wired, so an order needs a new price reply or a new confirm.
        isChooseOption = false;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(layoutid, null);
        initGuigeView(view, bean, button, intPoint);

        // The popup covers the whole screen, and its translucent dark background dims the page
        // behind the sheet. Focusability lets the quantity field take keyboard input, and
        // ADJUST_RESIZE makes room for the keyboard.
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        window = new PopupWindow(view, w, h);
        window.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The add-to-cart view is used only to reach its window. Gravity.BOTTOM with zero offsets
        // places the popup at the bottom of the screen.
        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Fills the page from bean, then chooses one of three layouts by the StoreType extra and
     * starts the option and postage requests. A missing image list shows an empty pager.
     */
    private void initData() {

        goodsDetail = new IntegralHotBean();
        List<String> list = new ArrayList<>();
        if (bean.getImgList() != null) {
            list.addAll(bean.getImgList());
        }
        initScrollImages(list);
        Log.i("queen", goodsDetail.toString());
        productName.setText(bean.getComTitle());
        // Both values use two decimals in the default locale. The market price fills the
        // struck-through price and the detail price, and the points value fills the points label
        // until a mode below replaces it.
        String produ = String.format(Locale.getDefault(), "%.2f", bean.getMartPrice());
        String point = (String.format(Locale.getDefault(), "%.2f", bean.getPoint()));
        productPrice.setText(produ);  //商品原價
        goodsPoints.setText(point);  //默認耗材
        tv_goods_code.setText(bean.getComCode());
        tv_goods_detail1_price.setText(produ);
        // The product's description field is loaded into the WebView as a URL.
        mWebView.loadUrl(bean.getDescript());

        tv_store_goto_pay = (TextView) findViewById(R.id.tv_store_goto_pay);
        ll_store_buyway = (LinearLayout) findViewById(R.id.ll_store_buyway);

        Logcat.i("StoreType: " + getIntent().getStringExtra("StoreType"));

        if ("兑换".equals(getIntent().getStringExtra("StoreType"))) {

            // Redeem mode shows points as a whole number. DecimalFormat("0") rounds half-even, so
            // 99.6 becomes "100" and 2.5 becomes "2", and the result is parsed into the int passed
            // on as the per-unit cost.
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String p = decimalFormat.format(bean.getPoint());//format 返回的是字符串
            int intPoint = Integer.parseInt(p);
            // Redeem mode swaps the cart/buy pair for a single redeem button and hides the price
            // blocks.
            tv_store_goto_pay.setVisibility(View.VISIBLE);
            ll_store_buyway.setVisibility(View.GONE);
            findViewById(R.id.iv_store_sall).setVisibility(View.GONE);
            tv_store_goto_pay.setBackgroundColor(getResources().getColor(R.color.kb_jfdh_buy));
            tv_store_goto_pay.setText("立即兑换");
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            llgoodsprice.setVisibility(View.GONE);
            findViewById(R.id.iv_1).setVisibility(View.GONE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.GONE);
            tv_name_for_store.setText("积  分：");
            goodsPoints.setText("" + intPoint);
            tv_detail_flg.setText("说明");
            tv_detail_flg_msg.setText("兑换全国免邮配送");

            tv_store_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //兑换积分详情
                    showPopwindoe(R.layout.dialog_guige, "toStore", intPoint);
                }
            });

        } else if ("抢购".equals(getIntent().getStringExtra("StoreType"))) {

            // Flash-sale mode also uses the single button, shows the consume block and fixes the
            // shown price at 0.00, which matches the "0.00" price that toQiangGou sends.
            tv_store_goto_pay.setVisibility(View.VISIBLE);
            ll_store_buyway.setVisibility(View.GONE);
            tv_store_goto_pay.setBackgroundColor(getResources().getColor(R.color.kb_0yg_buy));
            tv_store_goto_pay.setText("立即购买");

            tv_store_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //免费领取
                    showPopwindoe(R.layout.dialog_guige, "toQiang", 0);
                }
            });

            findViewById(R.id.ll_goods_consume).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
            llgoodsprice.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.GONE);
            tv_name_for_store.setText("价  格：");
            goodsPoints.setText("0.00");

            tv_detail_flg.setVisibility(View.GONE);
            tv_detail_flg_msg.setVisibility(View.GONE);

        } else {
            // Default mode keeps the add-to-cart and buy-now buttons wired in initView and shows
            // postage in the detail price block.
            tv_store_goto_pay.setVisibility(View.GONE);
            ll_store_buyway.setVisibility(View.VISIBLE);

            findViewById(R.id.ll_goods_consume).setVisibility(View.GONE);

            llgoodsprice.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            findViewById(R.id.ll_goods_detail1_price).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_goods_trans_null).setVisibility(View.VISIBLE);

            tv_detail_flg.setText("积分");
            tv_detail_flg_msg.setText("购买可赠积分");
        }

        GoodOptionBean goodOptionBean = new GoodOptionBean();
        goodOptionBean.setComID(bean.getComID());

        // 请求规格数据
        goodOptionResponseBeen = httpGetComOptionList(new Gson().toJson(goodOptionBean));
        // priceBean exists only from this point on, and tag clicks in the popup rely on it.
        priceBean = new GoodOptionPriceBean();
        priceBean.setComID(bean.getComID());
        // The returned status is not used; the success handler writes the postage into the page.
        httpGetYunfei(bean.getComID());

    }

    /**
     * Sends a flash-sale or gift-pack order straight to KBAffirmOrder without going through the
     * cart. It needs a confirmed selection and a stored MemberCode. A missing code opens login,
     * while an empty one does nothing.
     */
    private void toQiangGou() {

        if (isChooseOption) {

            AddShopCarBean shopCarBean = new AddShopCarBean();

            if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                String membercode = SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode");
                if (!membercode.isEmpty()) {
                    shopCarBean.setMemberCode(membercode);
                    shopCarBean.setOptionIDCombin(combin);
                    shopCarBean.setComID(bean.getComID());
                    shopCarBean.setComPicUrl(firstImg(bean));
                    shopCarBean.setComTitle(bean.getComTitle());
                    shopCarBean.setQuantity(goodsNum + "");
                    String prices;
                    // Gift packs are charged the option price times the quantity, e.g. 49.9 x 1
                    // gives "49.90". Flash-sale items are sent at "0.00".
                    if (getIntent().getStringExtra("StoreType").equals("libao")) {

                        prices = String.format(Locale.getDefault(), "%.2f", optionUnitPrice() * goodsNum);
                    } else {
                        prices = "0.00";
                    }
                    shopCarBean.setPrice(prices);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shopCarBean", shopCarBean);
                    // Gift packs put Type and StoreType in the bundle, while flash sales set
                    // StoreType as an intent extra. After putExtras, both end up in the same
                    // extras.
                    if (getIntent().getStringExtra("StoreType").equals("libao")) {
                        bundle.putString("Type", "libao");
                        bundle.putString("StoreType", "libao");
                    } else {
                        //抢购类型
                        intent.putExtra("StoreType", "抢购");
                    }
                    intent.setClass(KBGoodsDetail.this, KBAffirmOrder.class);
                    intent.putExtra("guige", detailGuige); //商品购买规格信息
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                    startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                }
            }

        } else {
            ToastUtil.showToast("请先选择规格");
        }
    }

    /**
     * Posts {"Comid": comid} to the postage service and, on success, writes the returned value
     * into both postage labels. The return value is whatever status[0] holds when the method
     * returns, which starts as "", and the only caller ignores it.
     */
    private String httpGetYunfei(String comid) {
        Map<String, String> param = new HashMap<>();
        param.put("Comid", comid);
        String paramJson = new Gson().toJson(param);

        final String[] status = {
                ""
        };
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/GetPostage", paramJson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {
                hiddenLoading();
                // The body is a JSON document serialized as a JSON string. Removing every
                // backslash and then the outer quotes turns "{\"Status\":\"1\"}" into
                // {"Status":"1"}. Backslashes inside values are removed too.
                string = string.replace("\\", "");
                string = string.substring(1, string.length() - 1);
                Log.i("queen00000", "GetComOptionPriceList----------" + string.toString());
                Response GetYunfeiResponse = JSON.parseObject(string, Response.class);

                // Only statuses "1" and "0" are handled; any other status leaves the labels
                // unchanged.
                if (GetYunfeiResponse.getStatus().equals("1")) {

                    status[0] = GetYunfeiResponse.getData();
                    yunfei = status[0]; //运费数据
                    productTrans.setText("" + yunfei);
                    tv_goods_trans_null.setText("" + yunfei);

                } else if (GetYunfeiResponse.getStatus().equals("0")) {

                    ToastUtil.showToast("获取运费失败");
                }
            }
        });
        return status[0];
    }

    /**
     * Posts args to the product-property service and appends the parsed option groups to the list
     * it returns, so that single list object is what the caller keeps. A null data array adds
     * nothing, and a failure only shows a toast.
     */
    private List<GoodOptionResponseBean> httpGetComOptionList(String args) {

        final List<GoodOptionResponseBean> productPriceBeens = new ArrayList<>();


        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductProperty", args, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {

                string = string.replace("\\", "");
                string = string.substring(1, string.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + string.toString());
                Response response = JSON.parseObject(string, Response.class);
                List<GoodOptionResponseBean> beenList = JSON.parseArray(response.getData(), GoodOptionResponseBean.class);
                if (beenList != null) {
                    productPriceBeens.addAll(beenList);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("获取商品规格失败");
            }
        });
        return productPriceBeens;
    }

    /**
     * Unit price for orders: the price of the chosen combination, e.g. "12.50" gives 12.5, or the
     * market price when no usable price exists. A null price becomes the text "null" in
     * String.valueOf and falls back to the market price through the NumberFormatException.
     */
    private double optionUnitPrice() {
        try {
            return Double.parseDouble(String.valueOf(priceResponseBean.getPrice()));
        } catch (NumberFormatException e) {
            return bean.getMartPrice();
        }
    }

    /**
     * Sends a points-redeem order to KBAffirmOrder with StoreType "兑换". point is the per-unit cost
     * worked out in initData, and the total uses integer arithmetic, e.g. 100 points x 2 gives
     * "200". The login rules are the same as in toQiangGou.
     */
    private void toStore(int point) {


        if (isChooseOption) {

            AddShopCarBean shopCarBean = new AddShopCarBean();

            if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                String membercode = SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode");
                if (!membercode.isEmpty()) {
                    shopCarBean.setMemberCode(membercode);
                    shopCarBean.setOptionIDCombin(combin);
                    shopCarBean.setComID(bean.getComID());
                    shopCarBean.setComPicUrl(firstImg(bean));
                    shopCarBean.setComTitle(bean.getComTitle());
                    shopCarBean.setQuantity("" + goodsNum);

                    shopCarBean.setPrice("" + (point * goodsNum));

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shopCarBean", shopCarBean);

                    intent.setClass(KBGoodsDetail.this, KBAffirmOrder.class);
                    intent.putExtra("guige", detailGuige); //商品购买规格信息
                    intent.putExtra("StoreType", "兑换");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                    startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                }
            }

        } else {
            ToastUtil.showToast("请先选择规格");
        }
    }

    /**
     * Reads the launching intent and binds the views. The extras bundle and the "ScGood"
     * parcelable must be present, since both are dereferenced directly. The product's mall type
     * seeds mallType before any popup or cart reply changes it.
     */
    private void initView() {

        Bundle bundle =  getIntent().getExtras();
        libao = bundle.getString("Type");

        bean = new IntegralHotBean();
        bean = getIntent().getExtras().getParcelable("ScGood");
        mallType = bean.getMallType();

        // 商品价格相关
        llgoodsprice = (RelativeLayout) findViewById(R.id.ll_goods_price);

        detailGuigeTv = (TextView) findViewById(R.id.detail_tv_guige);

        //商品信息

        guige = (RelativeLayout) findViewById(R.id.rl_norms);
        // The spec row has an empty click handler; options are chosen only through the purchase
        // buttons' popup.
        guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //加入购物车
        toShopCar = (TextView) findViewById(R.id.tv_add2shopcar);
        // Both purchase buttons open the same popup and differ only in the action string. The
        // intPoint argument matters only for redeem.
        toShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindoe(R.layout.dialog_guige, "toShopCar", 0);
            }
        });

        //立即购买
        buyNow = (TextView) findViewById(R.id.tv_buynow);
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindoe(R.layout.dialog_guige, "toBuyNow", 0);
            }
        });

        findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // 图片
        productImg = (ViewPager) findViewById(R.id.iv_goods);
        picNum = (TextView) findViewById(R.id.vp_indic_tv);

        //   商品介绍

        productName = (TextView) findViewById(R.id.tv_goods_name);
        productPriceName = (TextView) findViewById(R.id.tv_goods_price_name);
        productPrice = (TextView) findViewById(R.id.tv_goods_price);
        // STRIKE_THRU_TEXT_FLAG draws the market price crossed out. setFlags replaces the paint's
        // other flags.
        productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //戳中线

        tv_goods_detail1_price = (TextView) findViewById(R.id.tv_goods_detail1_price);
        tv_goods_trans_null = (TextView) findViewById(R.id.tv_goods_trans_null);

        productTrans = (TextView) findViewById(R.id.tv_goods_trans);
        llProductConsume = (LinearLayout) findViewById(R.id.ll_goods_consume);

        tv_name_for_store = (TextView) findViewById(R.id.tv_name_for_store);
        goodsPoints = (TextView) findViewById(R.id.tv_goods_integral);
        tv_goods_code = (TextView) findViewById(R.id.tv_goods_code);

        //商品详情 webv
        mWebView = (WebView) findViewById(R.id.goods_detail_webview);

        // JavaScript is enabled for the description page, and wide viewport with overview mode
        // scales the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);//启用js
        mWebView.getSettings().setLightTouchEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);//页面大小设置:

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);//使用当前webview处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

        });

        // 积分 兑换详情
        tv_detail_flg = (TextView) findViewById(R.id.tv_detail_flg);
        tv_detail_flg_msg = (TextView) findViewById(R.id.tv_detail_flg_msg);

        //联系客服※
        tv_customer_service = (TextView) findViewById(R.id.tv_customer_service);
        // These three views share the activity's onClick, which dispatches by view id.
        tv_customer_service.setOnClickListener(this);
        //收藏

        tv_details_collection = (TextView) findViewById(R.id.tv_details_collection);
        tv_details_collection.setOnClickListener(this);

        //跳转
        iv_go_shopcar = (ImageView) findViewById(R.id.iv_go_shopcar);
        iv_go_shopcar.setOnClickListener(this);


    }

    // 立即购买

    private void GoBuyNow() {

        // Despite the buy-now label, this path posts the item to the cart service just like
        // GotoShopCar, and the add-to-cart reply opens the cart screen. A null token only shows a
        // toast; otherwise it needs a confirmed selection and a non-empty MemberCode.
        if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "token") == null) {
            ToastUtil.showToast("用户未登录");
        } else {

            if (isChooseOption) {

                AddShopCarBean shopCarBean = new AddShopCarBean();

                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                    String membercode = SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode");
                    if (!membercode.isEmpty()) {
                        shopCarBean.setMemberCode(membercode);
                        shopCarBean.setOptionIDCombin(combin);
                        shopCarBean.setComID(bean.getComID());
                        shopCarBean.setComPicUrl(firstImg(bean));
                        shopCarBean.setComTitle(bean.getComTitle());
                        shopCarBean.setQuantity(goodsNum + "");
                        // The total is unit price times quantity with two decimals, e.g. 12.5 x 3
                        // gives "37.50".
                        String price = String.format(Locale.getDefault(), "%.2f", optionUnitPrice() * goodsNum);
                        shopCarBean.setPrice(price);

                        httpAddShopCar(shopCarBean);

                    }
                } else {
                    if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                        startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                    }
                }

            } else {
                ToastUtil.showToast("请先选择规格");
            }
        }


    }

    // 加入购物车
    private void GotoShopCar() {

        // Uses the same checks and builds the same AddShopCarBean as GoBuyNow, then posts it
        // through httpAddShopCar.
        if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "token") == null) {
            ToastUtil.showToast("用户未登录");
        } else {
            if (isChooseOption) {

                AddShopCarBean shopCarBean = new AddShopCarBean();

                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                    String membercode = SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode");
                    if (!membercode.isEmpty()) {
                        shopCarBean.setMemberCode(membercode);
                        shopCarBean.setOptionIDCombin(combin);
                        shopCarBean.setComID(bean.getComID());
                        shopCarBean.setComPicUrl(firstImg(bean));
                        shopCarBean.setComTitle(bean.getComTitle());
                        shopCarBean.setQuantity(goodsNum + "");
                        String price = String.format(Locale.getDefault(), "%.2f", optionUnitPrice() * goodsNum);
                        shopCarBean.setPrice(price);

                        httpAddShopCar(shopCarBean);

                    }
                } else {
                    if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                        startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                    }
                }

            } else {
                ToastUtil.showToast("请先选择规格");
            }
        }
    }

    /**
     * Posts the cart item as JSON. On status "1" it reads mallType from the reply when msg is "成功"
     * and opens NewShopCarActivity with that mall type. The return value is whatever status[0]
     * holds when the method returns, and callers ignore it.
     */
    private String httpAddShopCar(AddShopCarBean args) {
        String paramJson = new Gson().toJson(args);

        final String[] status = {
                ""
        };
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/addToNewShopCart", paramJson, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {

                string = string.replace("\\", "");
                string = string.substring(1, string.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + string.toString());
                Response response = JSON.parseObject(string, Response.class);
                if (response.getStatus().equals("1")) {
                    JSONObject json = null;
                    try {
                        // The cleaned body is parsed again with org.json to reach the nested data
                        // object. If data is not an object, the JSONException skips both the
                        // navigation and the success toast.
                        json = new JSONObject(string);
                        String msg = json.optString("msg");
                        if (msg.equals("成功")) {
                            JSONObject data = json.getJSONObject("data");

                            mallType = data.optString("mallType");
                        }
                        status[0] = response.getData();

                        //跳转购物车
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();
                        // The cart screen gets an empty AddShopCarBean plus the mall type, so it
                        // shows the whole cart rather than this item.
                        bundle.putParcelable("shopCarBean", new AddShopCarBean());
                        bundle.putString("mallType", mallType);
                        bundle.putString("Type", "libao");
                        intent.setClass(KBGoodsDetail.this, NewShopCarActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        ToastUtil.showToast("添加成功");
                    } catch (JSONException e) {
                    }
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("添加失败");

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.showToast("添加失败");

            }
        });
        return status[0];
    }

    /**
     * Asks the option-detail service for the price of priceBean's combination. A non-null parsed
     * reply replaces priceResponseBean, marks an option as chosen and shows its price in the open
     * popup. A null reply or a failure changes nothing.
     */
    private void httpGetComOptionPriceList(GoodOptionPriceBean priceBean) {

        String args = new Gson().toJson(priceBean);

        HttpClient.postJson("https://203.0.113.10:8082/ShangchengCenterSvr.svc/getProductPropertyDetail", args, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String string) {
                string = string.replace("\\", "");
                string = string.substring(1, string.length() - 1);
                Log.i("queenkk", "GetComOptionPriceList----------" + string.toString());
                Response response = JSON.parseObject(string, Response.class);
                String data = response.getData();
                Log.i("queenkk", "data----------" + data);
                GoodOptionPriceResponseBean priceResponseBean_Gen = JSON.parseObject(data, GoodOptionPriceResponseBean.class);
                if (priceResponseBean_Gen != null) {
                    priceResponseBean = priceResponseBean_Gen;
                    isChooseOption = true;
                    guigeprice.setText(priceResponseBean.getPrice());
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
     * Binds the image pager and keeps a "page/total" counter that counts pages from 1, so
     * selecting index 2 of 5 shows "3/5". The total is fixed when the adapter is built.
     */
    private void initScrollImages(List<String> images) {

        imagesAdapter = new ImageAdapter(this, images);
        if (null != imagesAdapter && productImg != null) {

            productImg.setAdapter(imagesAdapter);
            final int count = imagesAdapter.getCount();
            picNum.setText("1/" + count);
            productImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    picNum.setText(i + 1 + "/" + count);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_customer_service:
                intent.setClass(this, CustomerServiceActivity.class);
                startActivity(intent);
                break;
            // Favoriting needs a stored MemberCode, and a missing one opens login. An empty code
            // is still sent to the server, and a "非法访问" reply is routed to login in
            // httpAdd2Collection.
            case R.id.tv_details_collection:
                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                    httpAdd2Collection(bean.getComID());
                } else if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                    startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                }
                break;
            case R.id.iv_go_shopcar:

                // Opening the cart needs a token and a non-empty MemberCode. mallType is mapped to
                // the cart's mall code, and any value other than "OT" or "WS" is treated as "ZG".
                if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "token") != null) {
                    if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") != null) {
                        String membercode = SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode");
                        if (!membercode.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("shopCarBean", new AddShopCarBean());
                            if ("OT".equals(mallType)) {
                                bundle.putString("mallType", "OT");
                            } else if ("WS".equals(mallType)) {
                                bundle.putString("mallType", "WS");
                            } else {
                                bundle.putString("mallType", "ZG");
                            }

                            intent.setClass(this, NewShopCarActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        if (SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode") == null || SharedPreferencesUtil.getString(KBGoodsDetail.this, "MemberCode").isEmpty()) {
                            startActivity(new Intent(KBGoodsDetail.this, LoginActivity.class));
                        }
                    }
                } else {
                    ToastUtil.showToast("用户未登录");
                }
                break;
        }
    }


    /**
     * Posts the member code, token and product id to the favorites service and shows the server's
     * msg. This handler overrides onSuccess(int, String) rather than handleSuccessMessage, and
     * applies the same backslash and outer-quote cleanup as the other requests.
     */
    private void httpAdd2Collection(String ComID) {
        UserFavorite
                userFavorite = new UserFavorite();
        userFavorite.setMemberCode(SharedPreferencesUtil.getString(this, "MemberCode"));
        userFavorite.setToken(SharedPreferencesUtil.getString(getApplicationContext(), "token"));
        userFavorite.setComid(ComID);


        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/addToFavouriteList", new Gson().toJson(userFavorite),
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        super.onSuccess(statusCode, responseString);
                        responseString = responseString.replace("\\", "");
                        responseString = responseString.substring(1, responseString.length() - 1);
                        Log.i("queen", "GoodsDetailActivity----" + responseString);

                        Response responbean = JSON.parseObject(responseString, Response.class);
                        ToastUtil.showToast(responbean.getMsg());

                        // A "非法访问" reply is treated as a lost login and opens the login screen
                        // after the message toast.
                        if ("非法访问".equals(responbean.getMsg())) {
                            ToastUtil.showToast("请先登录");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                    }
                });
    }
}
