/*
 * Shows one product's detail screen: a three-page pager for introduction, details and comments,
 * plus a bottom bar for customer service, the shop, favorites, add-to-cart and buy-now, and a
 * share action. On creation it reads the product "ID" and mall type from the intent, starts an
 * asynchronous product lookup that fills the name, image, seller, price and rebate fields, and
 * wires the views. Add-to-cart and buy-now each disable their button and fetch the option price
 * list. One option submits straight away with count "1"; several open an option popup whose
 * confirm button submits. A successful buy-now submit opens the order confirmation screen with a
 * bundle built from those shared fields. Every outcome re-enables the buttons.
 */
package com.calnevan.kangbei.activity.newyear;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.goods.ShopActivity;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.adapter.BeanAdpater;
import com.calnevan.kangbei.adapter.MsgPushAdapter;
import com.calnevan.kangbei.fragment.newyear.NewYearProductCommentView;
import com.calnevan.kangbei.fragment.newyear.NewYearProductDetailsView;
import com.calnevan.kangbei.fragment.newyear.NewYearProductIntroduce;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddCarBean;
import com.calnevan.kangbei.model.CommentBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.MsgBean;
import com.calnevan.kangbei.model.ProductPriceBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.UserFavorite;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 产品详情界面
 */
public class GoodsDetail extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Query map for the notice-list request. httpGetMsgList puts its page parameters into this
     * field instead of a fresh map, so the entries stay here between calls.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Created from the notice list in httpGetMsgList's success callback.
     */
    private MsgPushAdapter mAdapter;
    private ListView lvSysMsg;
    /**
     * Read from shared preferences in initData1 and initView, and again on every resume; sent with
     * each cart submit.
     */
    private String memberCode;
    private String shopId;
    /**
     * Seller code filled by setRebateToken's product lookup; passed to the shop screen and put
     * into the order bundle as "Saler".
     */
    private String saler;
    /**
     * Starts as the product's rebate value from setRebateToken; httpAdd2Car overwrites it with
     * unit price times count for the "jm" and "ev" malls before it goes into the order bundle.
     */
    private String RebateToken;

    private ViewPager mVp;
    /**
     * Id of the view most recently clicked; onClick matches it against the tab and bottom-bar ids.
     */
    private int mCurrentItemId;
    /**
     * Indicator views under the three tabs; onClick and onPageSelected keep exactly one of them
     * visible.
     */
    private View mIntroduceView;
    private View mDetailsView;
    private View mCommentView;
    private ProductAdapter mProductAdapter;
    /**
     * Set from the "ID" extra in initData1; most requests read that extra directly again instead
     * of using this field.
     */
    private String comid;
    private String goodsImg;
    private String goodsName;
    private TextView tv_details_shop;
    /**
     * Mall type from the intent, with "zg" folded into "www"; "jm" and "ev" are kept. It is sent
     * as "WwwType" to the order screen.
     */
    private String mallType;
    private TextView tv_addtocar;
    private TextView buynow;
    private String token;
    private boolean isMember;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mallType = getIntent().getStringExtra("mallType");
        if ("zg".equals(mallType)) {
            mallType = "www";
        }
        // Starts the single-product lookup with picsize "0". The call returns at once, and
        // goodsImg, goodsName, saler, price and RebateToken stay unset until its reply is handled.
        setRebateToken("0");
        initData1();
        initView();
    }

    /**
     * Reads the product id from the intent and the login state from preferences. onResume calls it
     * too, so a token saved while another screen was in front is picked up on return.
     */
    private void initData1() {
        comid = getIntent().getStringExtra("ID");
        isMember = SharedPreferencesUtil.getBoolean(getApplicationContext(), "isMember", false);

        memberCode = SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode");
        token = SharedPreferencesUtil.getString(getApplicationContext(), "token");
    }


    private void initView() {
        // Reads the same three preference values as initData1, so the views are wired with current
        // login state even when called on its own.
        isMember = SharedPreferencesUtil.getBoolean(getApplicationContext(), "isMember", false);

        memberCode = SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode");
        token = SharedPreferencesUtil.getString(getApplicationContext(), "token");
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button opens MainActivity with "fragid" set to "F2" instead
                // of finishing this activity.
                Intent intent = new Intent(GoodsDetail.this, MainActivity.class);
                intent.putExtra("fragid", "F2");
                startActivity(intent);
            }
        });
        //点击效果_____start
        mVp = ((ViewPager) findViewById(R.id.vp));
        // The adapter's constructor appends the three tab fragments to the fragments list. The
        // order (introduce 0, details 1, comment 2) must match the page numbers used in onClick
        // and onPageSelected.
        mProductAdapter = new ProductAdapter(getSupportFragmentManager());
        mVp.setAdapter(mProductAdapter);

        findViewById(R.id.introduce_ll).setOnClickListener(this);
        findViewById(R.id.details_ll).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);

        mIntroduceView = findViewById(R.id.introduce_view);
        mDetailsView = findViewById(R.id.details_view);
        mCommentView = findViewById(R.id.comment_tv);

        // Keeps the tab indicators in step when the user swipes between pages instead of tapping a
        // tab.
        mVp.addOnPageChangeListener(this);
        //点击效果_____end

        //底部功能_____start
        findViewById(R.id.tv_customer_service).setOnClickListener(this);
        // Kept as a field so its visibility can be set per mall type below.
        tv_details_shop = (TextView) findViewById(R.id.tv_details_shop);
        findViewById(R.id.tv_details_shop).setOnClickListener(this);
        findViewById(R.id.tv_details_collection).setOnClickListener(this);
        findViewById(R.id.more_iv).setOnClickListener(this);

        // Both purchase buttons are fields because the request callbacks toggle their clickability
        // to block a second submit while one is in flight.
        tv_addtocar = (TextView) findViewById(R.id.tv_add2shopcar);
        tv_addtocar.setOnClickListener(this);
        buynow = (TextView) findViewById(R.id.tv_buynow);
        buynow.setOnClickListener(this);
        //底部功能_____end


        if ("zg".equals(mallType) || "www".equals(mallType)) {
            tv_details_shop.setVisibility(View.VISIBLE);
            mallType = "www";
        } else if ("jm".equals(mallType)) {
            tv_details_shop.setVisibility(View.GONE);
        } else if ("ev".equals(mallType)) {
            tv_details_shop.setVisibility(View.GONE);
        }
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key opens MainActivity with "Tag" set to "F2" and returns true, so the default
        // finish does not happen. Every other key returns false without calling super.
        boolean b = false;


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("Tag", "F2");
            startActivity(intent);
            b = true;
        }
        return b;
    }

    public String getComid() {

        // Reads the intent extra on each call rather than the comid field, so it gives the id even
        // before initData1 has run.
        return this.getIntent().getStringExtra("ID");
    }

    @Override
    public void onClick(View v) {
        Bundle extra = getIntent().getExtras();
        mCurrentItemId = v.getId();
        // A tab click first hides all three indicators, so only the one shown by the case below
        // stays visible.
        if (mCurrentItemId == R.id.details_ll || mCurrentItemId == R.id.introduce_ll || mCurrentItemId == R.id.comment_ll) {
            mIntroduceView.setVisibility(View.INVISIBLE);
            mDetailsView.setVisibility(View.INVISIBLE);
            mCommentView.setVisibility(View.INVISIBLE);
        }
        switch (mCurrentItemId) {
            case R.id.details_ll:
                mDetailsView.setVisibility(View.VISIBLE);
                // setCurrentItem also fires onPageSelected, which repeats the same indicator
                // update; both paths end with the same view visible.
                mVp.setCurrentItem(1);
                break;
            case R.id.introduce_ll:
                mIntroduceView.setVisibility(View.VISIBLE);
                mVp.setCurrentItem(0);
                break;
            case R.id.comment_ll:
                mCommentView.setVisibility(View.VISIBLE);
                mVp.setCurrentItem(2);
                break;
            case R.id.more_iv:
                goShare();

                break;
            case R.id.tv_customer_service://在线客服
                Intent serviceItent = new Intent(getApplicationContext(), CustomerServiceActivity.class);
                startActivity(serviceItent);
                break;
            case R.id.tv_details_shop:
                Intent shopIntent = new Intent(getApplicationContext(), ShopActivity.class);
                shopIntent.putExtra("Saler", saler);
                startActivity(shopIntent);
                break;
            case R.id.tv_details_collection://商品收藏
                // Only a null token counts as logged out here; a logged-out user is sent to the
                // login screen instead.
                if (token != null) {
                    httpAdd2Collection(getIntent().getStringExtra("ID"));
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.tv_add2shopcar:  //添加至购物车
                // The button is disabled before the asynchronous price-list request so repeated
                // taps cannot start more requests. The logged-out branch re-enables it at once,
                // and every callback outcome re-enables it later.
                tv_addtocar.setClickable(false);
                if (token != null) {

                    httpGetComOptionPriceList(getIntent().getStringExtra("ID"), ACTION1);
                } else {
                    tv_addtocar.setClickable(true);
                    ToastUtil.showToast("请先登录");
                    Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.tv_buynow: //立即购买
                // Same double-tap guard as add-to-cart, for the buy-now path.
                buynow.setClickable(false);
                if (token != null) {
                    goBayOptionPriceList(getIntent().getStringExtra("ID"), ACTION2);
                } else {
                    buynow.setClickable(true);
                    ToastUtil.showToast("请先登录");
                    Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intentLogin);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fetches the product's option price list for buy-now. Exactly one option goes straight to
     * goBaying with count "1" and empty options; several open the option popup. An empty or null
     * list, or a network failure, only re-enables both buttons.
     */
    private void goBayOptionPriceList(String comid, String action) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("comid", comid);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetComOptionPriceList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String string) {
                // The body is a JSON text wrapped as a quoted string with escaped quotes. Removing
                // every backslash and dropping the first and last character yields raw JSON:
                // "{\"data\":1}" becomes {"data":1}. A body shorter than two characters makes
                // substring throw.
                string = string.replace("\\", "");
                String json = string.substring(1, string.length() - 1);
                Response response = JSON.parseObject(json, Response.class);
                List<ProductPriceBean> priceBeanList = JSON.parseArray(response.getData(), ProductPriceBean.class);
                if (priceBeanList != null && priceBeanList.size() >0) {

                    if (priceBeanList.size()==1){
                        // A single option needs no choice, so the option fields are sent empty.
                        goBaying(comid, memberCode, "1", "", "", token, action);
                    } else {
                        goPayPopwindoe(comid, priceBeanList,action);
                    }
                } else {
                    buynow.setClickable(true);
                    tv_addtocar.setClickable(true);
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                buynow.setClickable(true);
                tv_addtocar.setClickable(true);
            }
        });
    }

    /**
     * Same price-list request as goBayOptionPriceList, but for add-to-cart. One option goes
     * straight to httpAdd2Car; several go to showPopwindoe. Both receive the action tag passed in.
     */
    private void httpGetComOptionPriceList(String comid, String action) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("comid", comid);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetComOptionPriceList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String string) {
                string = string.replace("\\", "");
                String json = string.substring(1, string.length() - 1);
                Response response = JSON.parseObject(json, Response.class);
                List<ProductPriceBean> priceBeanList = JSON.parseArray(response.getData(), ProductPriceBean.class);
                if (priceBeanList != null && priceBeanList.size() >0) {

                    if (priceBeanList.size()==1){
                        httpAdd2Car(comid, memberCode, "1", "", "", token,action);
                    } else {
                        showPopwindoe(comid, priceBeanList, action);
                    }

                } else {
                    buynow.setClickable(true);
                    tv_addtocar.setClickable(true);
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                buynow.setClickable(true);
                tv_addtocar.setClickable(true);
            }
        });
    }

    /**
     * Popup views and state are fields that are reassigned each time a popup is built. Callbacks
     * therefore always act on the most recent popup.
     */
    private BeanAdpater mBeanAdpater;
    private ListView lv_select;
    private PopupWindow window;
    /**
     * Count parsed by the count field's watcher and clamped to the selected option's stock.
     */
    private int mBuyCount;

    private TextView money, tv_color, colorfenlei, jiahao, jianhao, tv_size;
    private EditText much;
    private Button sure;
    private ImageView cancle, iv_photo;
    /**
     * Option labels and count read from the popup when the user confirms; sent as option1, option2
     * and count.
     */
    private String color;
    private String size;
    private String count;
    /**
     * Action tags passed down to the submit methods; only ACTION2 continues to the order
     * confirmation screen after a successful submit.
     */
    private final String ACTION1 = "add2car";
    private final String ACTION2 = "buynow";
    private TextView tv_goods_pop_price_name;
    /**
     * Unit price from setRebateToken's lookup; used for the order total when no popup was
     * involved.
     */
    private double price;
    /**
     * 0 until a popup has been built, then 1. Callbacks check it before touching sure, which stays
     * null until a popup exists.
     */
    private int i = 0;

    /**
     * Builds the full-screen option popup for add-to-cart. number is reset to 1 and index (stock)
     * to 0, so the plus button cannot raise the count until an option with stock is chosen.
     */
    private void showPopwindoe(String comid,List<ProductPriceBean> beenlist, String action) {
        number = 1;
        index = 0;
        i = 1;
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_select, null);
        window = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focus lets the count field take keyboard input and lets Back or an outside tap close the
        // popup. Any dismissal runs the listener below, which re-enables both purchase buttons.
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_addtocar.setClickable(true);
                buynow.setClickable(true);
            }
        });
        // Translucent black backdrop behind the popup content, since the popup covers the whole
        // screen.
        ColorDrawable background = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(background);
        // Resizes the popup when the keyboard opens so the count field stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);
        try {
            // Fetches the image and base price for the popup header. A non-numeric id throws
            // NumberFormatException, which is caught, so the popup still opens without them.
            initPhoto(Integer.valueOf(comid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_goods_pop_price_name = (TextView) view.findViewById(R.id.tv_goods_pop_price_name);
        // The label uses the raw intent extra rather than the normalized field, so "zg" and "www"
        // are both tested. "ev" products show the figure as points (积分) instead of a price.
        if ("zg".equals(getIntent().getStringExtra("mallType")) || "www".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("直供价格：");
        } else if ("jm".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("价格：");
        } else if ("ev".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("积分：");
        }
        money = (TextView) view.findViewById(R.id.money);
        tv_color = (TextView) view.findViewById(R.id.color);
        colorfenlei = (TextView) view.findViewById(R.id.color_fenlei);
        jiahao = (TextView) view.findViewById(R.id.jiahao);
        jianhao = (TextView) view.findViewById(R.id.jianhao);
        much = (EditText) view.findViewById(R.id.count);
        // Keeps the typed count within 1 and the selected option's stock.
        much.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // checkNumber calls setText, which fires afterTextChanged again. The flag is false
                // during the check, so the nested call does nothing and the text is corrected
                // once.
                if (ifChanged) {
                    checkNumber();
                }
            }

            private void checkNumber() {
                ifChanged = false;
                String s = much.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // Trace: stock 5 with an option chosen, user types "8": 8 > 5, so the count
                    // becomes 5, the text is set to "5" and "库存不足" (out of stock) is shown. With
                    // no option chosen, index is 0, so any count above 0 is reset to "1".
                    mBuyCount = Integer.parseInt(s);
                    if (mBuyCount < 1) {
                        mBuyCount = 1;
                        much.setText(mBuyCount + "");
                    }
                    if (mBuyCount > index) {
                        if (optionChosen == 0) {
                            much.setText("1");
                        } else {
                            mBuyCount = index;
                            much.setText(mBuyCount + "");
                            ToastUtil.showToast("库存不足");
                        }
                    }
                    // Clamping to a stock of 0 leaves mBuyCount at 0; the text is then reset to
                    // "1" instead of showing 0.
                    if (mBuyCount == 0) {
                        much.setText("1");
                    }
                } else {
                    // An emptied field is refilled with "1" so the later parseInt calls always see
                    // a number.
                    much.setText("1");
                }
                ifChanged = true;

            }
        });
        sure = (Button) view.findViewById(R.id.sure);
        cancle = (ImageView) view.findViewById(R.id.cancle);
        cancle.setClickable(true);
        tv_size = (TextView) view.findViewById(R.id.size);
        lv_select = (ListView) view.findViewById(R.id.lv_select);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);


        mBeanAdpater = new BeanAdpater();
        lv_select.setAdapter(mBeanAdpater);
        mBeanAdpater.setBean(beenlist);
        mBeanAdpater.notifyDataSetChanged();
        // Selecting a row fills both option labels and the formatted price, stores that row's
        // stock in index, and highlights the row through mCurrentTabIndex. Setting optionChosen
        // makes the watcher clamp to stock instead of resetting to 1.
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_color.setText(mBeanAdpater.getBean().get(i).getOption1());
                tv_size.setText(mBeanAdpater.getBean().get(i).getOption2());
                double aDouble = mBeanAdpater.getBean().get(i).getPrice();
                // The default locale may write a comma decimal separator ("12,50"); the order code
                // replaces commas with dots before parsing this text.
                String m = String.format(Locale.getDefault(), "%.2f", aDouble);
                money.setText(m);
                index = mBeanAdpater.getBean().get(i).getStore();

                mBeanAdpater.mCurrentTabIndex = i;

                mBeanAdpater.notifyDataSetChanged();
                optionChosen = 1;
            }
        });


        // The count only increases while it does not exceed stock. At count == stock it still goes
        // up once, and the watcher clamps it back. Trace: stock 3, text "3": 3 > 3 is false, so
        // "4" is set, and the watcher resets it to "3" with the out-of-stock toast.
        jiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(much.getText().toString());
                if (number > index) {
                    // With stock 0 (nothing chosen yet) the tap is ignored silently.
                    if (index != 0) {
                        ToastUtil.showToast("库存不足");
                    }

                } else {
                    number++;
                    much.setText(String.valueOf(number));
                }
            }
        });

        // Dismissing also runs the OnDismissListener. sure is re-enabled here because the confirm
        // handler disables it.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                window.dismiss();
                tv_addtocar.setClickable(true);
                sure.setClickable(true);
                buynow.setClickable(true);
            }
        });
        // Lowers the count only from 2 upward, so it never drops below 1.
        jianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(much.getText().toString());
                if (number >= 2) {
                    number--;
                    much.setText(String.valueOf(number));
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the cart reply arrives. The option labels are empty if the user
                // confirms without choosing a row.
                sure.setClickable(false);
                color = tv_color.getText().toString().trim();
                size = tv_size.getText().toString().trim();
                count = much.getText().toString().trim();

                httpAdd2Car(comid, memberCode, count, color, size, token, action);
            }
        });


    }

    /**
     * 0 until a row in an option list has been chosen, then 1; checkNumber uses it to decide
     * between resetting to 1 and clamping to stock.
     */
    private int optionChosen = 0;
    /**
     * Stock of the selected option; 0 when a popup opens.
     */
    private int index;
    /**
     * Count being adjusted by the plus and minus buttons, re-read from the text field on every
     * tap.
     */
    private int number = 1;

    /**
     * Same popup as showPopwindoe, built for buy-now: confirming calls goBaying, the
     * immediate-purchase request, instead of httpAdd2Car.
     */
    private void goPayPopwindoe(String comid, List<ProductPriceBean> beenlist, String action) {
        number = 1;
        index = 0;
        i = 1;
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_select, null);
        window = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_addtocar.setClickable(true);
                buynow.setClickable(true);
            }
        });
        ColorDrawable background = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(background);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);
        try {
            // Same header lookup as in showPopwindoe; a non-numeric id skips it.
            initPhoto(Integer.valueOf(comid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_goods_pop_price_name = (TextView) view.findViewById(R.id.tv_goods_pop_price_name);
        if ("zg".equals(getIntent().getStringExtra("mallType")) || "www".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("直供价格：");
        } else if ("jm".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("价格：");
        } else if ("ev".equals(getIntent().getStringExtra("mallType"))) {
            tv_goods_pop_price_name.setText("积分：");
        }
        money = (TextView) view.findViewById(R.id.money);
        tv_color = (TextView) view.findViewById(R.id.color);
        colorfenlei = (TextView) view.findViewById(R.id.color_fenlei);
        jiahao = (TextView) view.findViewById(R.id.jiahao);
        jianhao = (TextView) view.findViewById(R.id.jianhao);
        much = (EditText) view.findViewById(R.id.count);
        much.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (ifChanged) {
                    checkNumber();
                }
            }

            private void checkNumber() {
                ifChanged = false;
                String s = much.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    mBuyCount = Integer.parseInt(s);
                    if (mBuyCount < 1) {
                        mBuyCount = 1;
                        much.setText(mBuyCount + "");
                    }
                    if (mBuyCount > index) {
                        if (optionChosen == 0) {
                            much.setText("1");
                        } else {
                            mBuyCount = index;
                            much.setText(mBuyCount + "");
                            ToastUtil.showToast("库存不足");
                        }
                    }
                    if (mBuyCount == 0) {
                        much.setText("1");
                    }
                } else {
                    much.setText("1");
                }
                ifChanged = true;

            }
        });
        sure = (Button) view.findViewById(R.id.sure);
        cancle = (ImageView) view.findViewById(R.id.cancle);
        cancle.setClickable(true);
        tv_size = (TextView) view.findViewById(R.id.size);
        lv_select = (ListView) view.findViewById(R.id.lv_select);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);


        mBeanAdpater = new BeanAdpater();
        lv_select.setAdapter(mBeanAdpater);
        mBeanAdpater.setBean(beenlist);
        mBeanAdpater.notifyDataSetChanged();
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_color.setText(mBeanAdpater.getBean().get(i).getOption1());
                tv_size.setText(mBeanAdpater.getBean().get(i).getOption2());
                double aDouble = mBeanAdpater.getBean().get(i).getPrice();
                String m = String.format(Locale.getDefault(), "%.2f", aDouble);
                money.setText(m);
                index = mBeanAdpater.getBean().get(i).getStore();

                mBeanAdpater.mCurrentTabIndex = i;

                mBeanAdpater.notifyDataSetChanged();
                optionChosen = 1;
            }
        });


        jiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(much.getText().toString());
                if (number > index) {
                    if (index != 0) {
                        ToastUtil.showToast("库存不足");
                    }

                } else {
                    number++;
                    much.setText(String.valueOf(number));
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                window.dismiss();
                tv_addtocar.setClickable(true);
                sure.setClickable(true);
                buynow.setClickable(true);
            }
        });
        jianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = Integer.parseInt(much.getText().toString());
                if (number >= 2) {
                    number--;
                    much.setText(String.valueOf(number));
                }
            }
        });
        // Disabled until goBaying's reply re-enables it; the same label and count reads as the
        // cart popup.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure.setClickable(false);
                color = tv_color.getText().toString().trim();
                size = tv_size.getText().toString().trim();
                count = much.getText().toString().trim();

                goBaying(comid, memberCode, count, color, size, token, action);
            }
        });

    }

    /*
     * 图片展示的请求
     */
    private void initPhoto(int comid) {
        // Requests the product at picsize "800" with the intent's raw mall type. Each item in the
        // reply overwrites the popup price and image, so the last item's values remain.
        Map<String, String> map = new HashMap<>();
        map.put("comid", "" + comid);
        map.put("picsize", "800");
        map.put("mallType", getIntent().getStringExtra("mallType"));
        HttpClient.get(NetWorkConstant.getsingleproduct, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String string) {
                super.handleSuccessMessage(i, headers, string);
                string = string.replace("\\", "");
                String strJson = string.substring(1, string.length() - 1);
                Response res = JSON.parseObject(strJson, Response.class);
                List<CommentBean> list = JSON.parseArray(res.getData(), CommentBean.class);
                if (list != null && list.size() > 0) {
                    for (CommentBean bean : list) {
                        double price = Double.valueOf(bean.getPrice());
                        String m = String.format(Locale.getDefault(), "%.2f", price);
                        money.setText(m);
                        Glide.with(getApplicationContext()).load(bean.getImageUrl()).into(iv_photo);
                    }
                }
            }
        });
    }


    private void httpAdd2Car(String comid, String memberCode, String count, String color, String size, String token, String action) {
        // Starts a fresh product lookup alongside the cart post. Both requests are asynchronous,
        // so the two replies may arrive in either order.
        setRebateToken("");
        AddCarBean addCarBean = new AddCarBean();
        addCarBean.setComid(comid);
        addCarBean.setMemberCode(memberCode);
        addCarBean.setCount(count);
        addCarBean.setOption1(color);
        addCarBean.setOption2(size);
        addCarBean.setToken(token);

        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/AddToCart", new Gson().toJson(addCarBean), new HttpResponseHandler() {
            @Override
            public void onSuccess(int i, String string) {
                super.onSuccess(i, string);
                string = string.replace("\\", "");
                String str = string.substring(1, string.length() - 1);
                Response res = JSON.parseObject(str, Response.class);
                // Both the server message and the data text are shown as toasts before the reply
                // is examined.
                ToastUtil.showToast(res.getMsg());
                ToastUtil.showToast(res.getData());
                // The "非法访问" (illegal access) message is treated as a rejected login: the login
                // screen opens and the buttons are re-enabled. sure is touched only when a popup
                // has been built.
                if ("非法访问".equals(res.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    tv_addtocar.setClickable(true);
                    if (GoodsDetail.this.i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                } else if (res.getData().equals("添加成功")) {
                    if (window != null) {
                        window.dismiss();
                    }
                    // Only the buy-now action goes on to order confirmation. A non-null window
                    // selects the popup-based total; the else branch uses the looked-up price
                    // field.
                    if (ACTION2.equals(action)) {
                        if (window != null) {
                            Intent intent = getIntent();
                            Bundle extras = new Bundle();
                            extras.putInt("Count", Integer.valueOf(count));
                            extras.putString("goodsImg", goodsImg);
                            extras.putString("goodsNmae", goodsName);
                            extras.putString("Saler", "" + saler);
                            extras.putInt("totalCount", 1);
                            extras.putInt("cominId", Integer.valueOf(comid));
                            extras.putString("WwwType", mallType);
                            extras.putString("Makes", "Makes");
                            if (mallType.equals("jm") || mallType.equals("ev")) {
                                // For the "jm" and "ev" malls the rebate becomes unit price times
                                // count. Popup price "12.50" with count "3" gives "37.5".
                                RebateToken = "" + Double.valueOf(money.getText().toString().replace(',', '.')) * Integer.valueOf(count);
                            }
                            extras.putString("RebateToken", RebateToken);
                            // Total from the popup's price text after commas are replaced by dots.
                            // "12,50" × 2 becomes 25.0.
                            extras.putDouble("totalPrice", Double.valueOf(money.getText().toString().replace(',', '.')) * Integer.valueOf(count));
                            intent = new Intent(GoodsDetail.this, AffirmOrder.class);
                            intent.putExtra("isDetail", "yes");
                            intent.putExtras(extras);
                            startActivity(intent);
                            sure.setClickable(true);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                        } else {
                            Intent intent = getIntent();
                            Bundle extras = new Bundle();
                            extras.putInt("Count", Integer.valueOf(count));//数量
                            extras.putString("goodsImg", goodsImg);//图片
                            extras.putString("goodsNmae", goodsName);//名字
                            extras.putString("Saler", "" + saler);
                            extras.putInt("totalCount", 1);//总条数
                            extras.putString("WwwType", mallType);
                            extras.putInt("cominId", Integer.valueOf(comid));//产品ID
                            extras.putString("Makes", "Makes");//购买类型
                            if (mallType.equals("jm") || mallType.equals("ev")) {
                                RebateToken = "" + Double.valueOf(money.getText().toString()) * Integer.valueOf(count);
                            }
                            extras.putString("RebateToken", RebateToken);
                            // Without a popup the total is the looked-up price field times count.
                            // price 20.0 with count "1" gives 20.0; it stays 0 if the lookup has
                            // not answered yet.
                            extras.putDouble("totalPrice", price * Integer.valueOf(count));//总价
                            intent = new Intent(GoodsDetail.this, AffirmOrder.class);
                            intent.putExtra("isDetail", "yes");
                            intent.putExtras(extras);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                            startActivity(intent);
                        }
                    }

                    // Reached after any successful submit, so the buttons are usable again whether
                    // or not the order screen opened.
                    tv_addtocar.setClickable(true);
                    buynow.setClickable(true);
                } else {
                    // Any other reply shows the message and re-enables the buttons so the user can
                    // retry.
                    ToastUtil.showToast(res.getMsg());
                    tv_addtocar.setClickable(true);
                    if (GoodsDetail.this.i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException arg1) {
                super.onFailure(request, arg1);
                if (i == 1) {
                    buynow.setClickable(true);
                }
                tv_addtocar.setClickable(true);
                // A failure can come from the direct one-option path, where no popup and so no
                // sure button may exist, hence the null check.
                if (sure != null) {
                    sure.setClickable(true);
                }
            }
        });
    }

    /*
     *添加至收藏
     */
    private void httpAdd2Collection(String comid) {
        UserFavorite favorite = new UserFavorite();
        favorite.setMemberCode(memberCode);
        // The token is read fresh from preferences rather than from the field.
        favorite.setToken(SharedPreferencesUtil.getString(getApplicationContext(), "token"));
        favorite.setComid(comid);
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/addToFavouriteList", new Gson().toJson(favorite), new HttpResponseHandler() {
            @Override
            public void onSuccess(int i, String string) {
                super.onSuccess(i, string);
                string = string.replace("\\", "");
                String str = string.substring(1, string.length() - 1);
                Response res = JSON.parseObject(str, Response.class);
                ToastUtil.showToast(res.getMsg());
                // The same rejected-login message as in the cart calls sends the user to the login
                // screen; nothing else changes on success.
                if ("非法访问".equals(res.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Request request, IOException arg1) {
                super.onFailure(request, arg1);
            }
        });
    }

    /**
     * The argument is sent as picsize, and the mall type is always "zg" whatever the intent says.
     * The reply fills the shared fields that the order bundle reads.
     */
    private void setRebateToken(final String picSize) {
        //单个产品请求
        Map<String, String> map = new HashMap<>();
        map.put("comid", getIntent().getStringExtra("ID"));
        map.put("picsize", picSize);
        map.put("mallType", "zg");
        HttpClient.get(NetWorkConstant.getsingleproduct, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String string) {
                super.handleSuccessMessage(i, headers, string);
                string = string.replace("\\", "");
                String strJson = string.substring(1, string.length() - 1);
                try {
                    // Reads msg with org.json first. A "该商品不存在!" (product does not exist) reply is
                    // skipped, so the fields keep their earlier values.
                    JSONObject object = new JSONObject(strJson);
                    String msg = object.optString("msg");
                    if (!msg.equals("该商品不存在!")) {
                        Response res = JSON.parseObject(strJson, Response.class);
                        List<GoodsCategoryBean> list = JSON.parseArray(res.getData(), GoodsCategoryBean.class);
                        if (list != null && list.size() > 0) {
                            // Each listed item overwrites the fields, so the last item's values
                            // remain.
                            for (GoodsCategoryBean bean : list) {
                                goodsImg = bean.getImageUrl();
                                goodsName = bean.getTitle();
                                saler = bean.getSupplierCode();
                                shopId = bean.getShopID();
                                price = bean.getPrice();
                                RebateToken = "" + bean.getRebateToken();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 页面改变监听
     *
     * @param i
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 选择改变监听
     *
     * @param id
     */
    @Override
    public void onPageSelected(int id) {
        // Hides all three indicators, then shows the one matching the page; pages 0, 1 and 2
        // follow the adapter's fragment order.
        mIntroduceView.setVisibility(View.INVISIBLE);
        mDetailsView.setVisibility(View.INVISIBLE);
        mCommentView.setVisibility(View.INVISIBLE);
        switch (id) {
            case 0:
                mIntroduceView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mDetailsView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mCommentView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Backing list for ProductAdapter, owned by the activity.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Value holder for a cart id, product id and count, all kept as strings; toString labels the
     * object "GoodsDetailActivity".
     */
    class getData {
        String Comid;
        String CartID;
        String Count;

        public getData(String cartID, String comid, String count) {
            CartID = cartID;
            Comid = comid;
            Count = count;
        }

        @Override
        public String toString() {
            return "GoodsDetailActivity{" +
                    "Comid='" + Comid + '\'' +
                    ", CartID='" + CartID + '\'' +
                    ", Count='" + Count + '\'' +
                    '}';
        }

        public String getCartID() {
            return CartID;
        }

        public void setCartID(String cartID) {
            CartID = cartID;
        }

        public String getComid() {
            return Comid;
        }

        public void setComid(String comid) {
            Comid = comid;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }
    }

    /**
     * Typed list of those holders.
     */
    List<GoodsDetail.getData> getList;

    /**
     * True except while a count watcher's checkNumber is rewriting the text; it blocks the watcher
     * from re-entering itself.
     */
    public boolean ifChanged = true;

    /**
     * Serves the three tab fragments from the activity's list. The constructor appends to that
     * shared list, so each new adapter adds three more entries.
     */
    public class ProductAdapter extends FragmentPagerAdapter {
        public ProductAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new NewYearProductIntroduce());
            fragments.add(new NewYearProductDetailsView());
            fragments.add(new NewYearProductCommentView());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

    private void initData() {
        // Loads the notice list when the views are set up.
        httpGetMsgList();
    }

    private void httpGetMsgList() {
        // Requests the first page with six notices.
        map.put("pageindex", "1");
        map.put("pagesize", "6");

        HttpClient.get("https://203.0.113.10:8082/HomePage.svc/GetNoticeList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String string) {
                string = string.replace("\\", "");
                String strJson = string.substring(1, string.length() - 1);
                Response res = JSON.parseObject(strJson, Response.class);

                List<MsgBean> list = JSON.parseArray(res.getData(), MsgBean.class);
                // Builds the adapter from the parsed list, which can be null if the data does not
                // parse as an array.
                mAdapter = new MsgPushAdapter(getApplicationContext(), list);
            }

            @Override
            public void onFailure(Request request, IOException arg1) {
            }
        });
    }

    /*
    提交购物车
     */
    private void goBaying(String comid, String memberCode, String count, String color, String size, String token, String action) {
        // Buy-now submit to the immediate-purchase endpoint. Like httpAdd2Car it first starts a
        // product lookup, and its reply handling mirrors that method apart from the success check
        // and rebate source.
        setRebateToken("");
        AddCarBean addCarBean = new AddCarBean();
        addCarBean.setComid(comid);
        addCarBean.setMemberCode(memberCode);
        addCarBean.setCount(count);
        addCarBean.setOption1(color);
        addCarBean.setOption2(size);
        addCarBean.setToken(token);

        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/PromptlyBuyCart", new Gson().toJson(addCarBean), new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int i, Headers headers, String string) {
                super.onSuccess(i, headers, string);
                string = string.replace("\\", "");
                String strJson = string.substring(1, string.length() - 1);
                Response res = JSON.parseObject(strJson, Response.class);
                ToastUtil.showToast(res.getMsg());
                // The data can carry more text after a four-character status, so only the first
                // four characters are shown.
                if (res.getData().length() > 4) {
                    ToastUtil.showToast(res.getData().substring(0, 4));
                } else {
                    ToastUtil.showToast(res.getData());
                }
                if ("非法访问".equals(res.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    tv_addtocar.setClickable(true);
                    if (GoodsDetail.this.i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                } else if ((res.getData().length() >= 4)
                        && (res.getData().substring(0, 4).equals("添加成功"))) {
                    if (window != null) {
                        window.dismiss();
                    }
                    if (ACTION2.equals(action)) {
                        if (window != null) {
                            Intent intent = getIntent();
                            Bundle extras = new Bundle();
                            extras.putInt("Count", Integer.valueOf(count));
                            extras.putString("goodsImg", goodsImg);
                            extras.putString("goodsNmae", goodsName);
                            extras.putString("Saler", "" + saler);
                            extras.putInt("totalCount", 1);
                            extras.putInt("cominId", Integer.valueOf(comid));
                            extras.putString("WwwType", mallType);
                            extras.putString("Makes", "Makes");
                            // The rebate is the data from index 5 on, skipping the four-character
                            // status and one separator. For data "添加成功:42" the extra is "42";
                            // Math.min keeps shorter data from throwing.
                            extras.putString("RebateToken", res.getData().substring(Math.min(5, res.getData().length()), res.getData().length()));
                            // Total from the popup's price text times count, with commas turned
                            // into dots as in httpAdd2Car.
                            extras.putDouble("totalPrice", Double.valueOf(money.getText().toString().replace(',', '.')) * Integer.valueOf(count));
                            intent = new Intent(GoodsDetail.this, AffirmOrder.class);

                            intent.putExtras(extras);
                            intent.putExtra("isDetail", "yes");
                            startActivity(intent);
                            sure.setClickable(true);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                        } else {
                            Intent intent = getIntent();
                            Bundle extras = new Bundle();
                            extras.putInt("Count", Integer.valueOf(count));//数量
                            extras.putString("goodsImg", goodsImg);//图片
                            extras.putString("goodsNmae", goodsName);//名字
                            extras.putString("Saler", "" + saler);
                            extras.putInt("totalCount", 1);//总条数
                            extras.putString("WwwType", mallType);
                            extras.putInt("cominId", Integer.valueOf(comid));//产品ID
                            extras.putString("Makes", "Makes");//购买类型
                            extras.putString("RebateToken", res.getData().substring(Math.min(5, res.getData().length()), res.getData().length()));

                            // Without a popup the total uses the looked-up price field times
                            // count.
                            extras.putDouble("totalPrice", price * Integer.valueOf(count));//总价
                            intent = new Intent(GoodsDetail.this, AffirmOrder.class);

                            intent.putExtras(extras);
                            intent.putExtra("isDetail", "yes");
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                            startActivity(intent);
                        }
                    }

                    tv_addtocar.setClickable(true);
                    buynow.setClickable(true);
                } else {
                    ToastUtil.showToast(res.getMsg());
                    tv_addtocar.setClickable(true);
                    if (GoodsDetail.this.i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException arg1) {
                super.onFailure(request, arg1);
                // A network failure re-enables everything; sure only exists once a popup has been
                // built.
                buynow.setClickable(true);
                tv_addtocar.setClickable(true);
                if (sure != null) {
                    sure.setClickable(true);
                }
            }
        });
    }

    /**
     * Set true once the cart check returns "操作成功" (operation succeeded).
     */
    private boolean IsUpdata;

    /**
     * Re-reads and normalizes the mall type, then posts a select-all-cart request with SelectRow
     * "-1". Any reply whose data is not "操作成功" sends the same request again; it stops on success
     * or when the JSON cannot be read.
     */
    private void upData() {
        mallType = getIntent().getStringExtra("mallType");
        if (mallType.equals("zg")) {
            mallType = "www";
        }
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        map.put("WwwType", mallType);
        map.put("SelectRow", "-1");
        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/IsCheckedAllCart", new Gson().toJson(map), new HttpResponseHandler() {

            @Override
            public void handleSuccessMessage(int i, Headers headers, String string) {
                super.onSuccess(i, headers, string);
                string = string.replace("\\", "");
                String json = string.substring(1, string.length() - 1);
                try {
                    JSONObject object = new JSONObject(json);
                    String data = object.getString("data");
                    if (data.equals("操作成功")) {
                        IsUpdata = true;
                    } else {
                        IsUpdata = false;
                        upData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Prefix of the shared product link; goShare appends the product id.
     */
    private final static String APP_PATH = "http://www.shop.example/AppDetail.aspx?comid=";

    /**
     * Sends the product link as plain text through the system share chooser.
     */
    public void goShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, APP_PATH + getIntent().getStringExtra("ID") + "");
        startActivity(Intent.createChooser(intent, "选择分享到"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the product id and login values so a token saved by the login screen is used on
        // return.
        initData1();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom font settings apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
