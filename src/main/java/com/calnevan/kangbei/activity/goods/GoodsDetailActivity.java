/*
 * Shows one product on three swipeable tabs (introduction, details, comments) and lets the user
 * share it, open customer service or the seller's shop, add it to favorites, add it to the cart or
 * buy it at once. Login state (member flag, member code, token) is read from shared preferences in
 * onCreate and again on every onResume; when a token exists, a cart request is also posted.
 * Add-to-cart and buy-now both fetch the product's option price list first. One option goes
 * straight to the add or buy request with count "1" and empty options; several options open a
 * full-screen popup where the user picks an option and a quantity. The buttons are disabled while
 * a request runs and re-enabled in the callbacks, and every response is cleaned by removing all
 * backslashes and dropping its first and last character before JSON parsing.
 */
package com.calnevan.kangbei.activity.goods;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.adapter.BeanAdpater;
import com.calnevan.kangbei.adapter.MsgPushAdapter;
import com.calnevan.kangbei.fragment.goods.ProductCommentView;
import com.calnevan.kangbei.fragment.goods.ProductDetailsView;
import com.calnevan.kangbei.fragment.goods.ProductIntroduceView;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddCarBean;
import com.calnevan.kangbei.model.CommentBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings("all")
public class GoodsDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Member code from preferences; sent with cart, buy-now and favorite requests.
     */
    private String memberCode;
    /**
     * Login token from preferences; onClick treats null as logged out and sends the user to
     * LoginActivity instead of making a request.
     */
    private String token;
    /**
     * Id of the view most recently passed to onClick; the switch in onClick dispatches on it.
     */
    private int mCurrentItemId;
    private ViewPager mVp;
    private ProductAdapter mProductAdapter;
    private View mIntroduceView;
    private View mDetailsView;
    private View mCommentView;
    private ListView lvSysMsg;
    /**
     * Built by httpGetMsgList from the fetched notice list.
     */
    private MsgPushAdapter mAdapter;
    /**
     * The option popup most recently built by showPopwindoe or goPayPopwindoe. It stays non-null
     * after dismiss, so the success handlers use it to tell whether a popup was ever shown and
     * whether the price text in money can be read.
     */
    private PopupWindow window;
    private ImageView cancle;
    private Button sure;
    private ListView lv_select;
    private TextView tv_addtocar;
    private TextView buynow;
    private TextView money;
    private TextView tv_color;
    private TextView colorfenlei;
    private TextView tv_size;
    private ImageView iv_photo;
    private BeanAdpater mBeanAdpater;
    private boolean isMember;
    private String color,size;
    /**
     * Starts at 0 and becomes 1 once a popup is built. Callbacks check it before touching sure,
     * because sure is only looked up inside a popup.
     */
    private int i = 0;
    private TextView jiahao;
    private TextView jianhao;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private EditText much;
    /**
     * Quantity stepped by the plus and minus controls; each new popup resets it to 1.
     */
    private int number = 1;
    /**
     * Stock of the option row last tapped in the popup. It is reset to 0 per popup and caps the
     * quantity, so before any row is tapped the box is held at 1.
     */
    private int index = 0;
    private TextView tv_goods_pop_price_name;
    /**
     * Quantity parsed from the popup's quantity box by the text watcher.
     */
    private int mBuyCount;
    /**
     * Becomes 1 when any option row is tapped and is not reset when a later popup opens. While it
     * is 0, an over-stock quantity snaps to 1 silently; once it is 1, the quantity snaps to the
     * stock and the out-of-stock toast shows.
     */
    private int optionChosen = 0;
    private String count;
    /**
     * Re-entry guard for the quantity watcher. checkNumber clears it while it calls setText
     * itself, so its own edits do not start another check.
     */
    public boolean ifChanged = true;
    /**
     * Query map kept as a field and reused by httpGetMsgList; each call overwrites the same two
     * keys.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Set by upData: true only when the cart call returns the success text in data.
     */
    private boolean IsUpdata;
    boolean Mark;
    /**
     * Flattened cart rows built by getShopCar, one getData per item in every group's
     * CartModelList.
     */
    List<getData> dataList;
    List<getData> getList;
    private TextView tv_details_shop;
    /**
     * Action tag meaning add to cart; it is passed through the price-list request to the add or
     * buy call.
     */
    private final String ACTION1 = "add2car";
    /**
     * Action tag meaning buy now. Only with this tag does a successful add or buy open
     * AffirmOrder.
     */
    private final String ACTION2 = "buynow";
    /**
     * Passed to AffirmOrder by httpAdd2Car. goBaying does not use it and takes its token from the
     * response data instead.
     */
    private String RebateToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Logs the product id extra "ID" under the tag "queen".
        Log.i("queen","goodsDetail"+getIntent().getStringExtra("ID"));
        // Posts a product-detail request for this id; the callback only logs the cleaned response.
        setRebateToken (getIntent().getStringExtra("ID"));
        initData1();
    }


    /**
     * Loads login state, posts the cart request when a token exists, then wires the views. Both
     * onCreate and onResume call it, so on first launch it runs twice.
     */
    private void initData1() {
        isMember = SharedPreferencesUtil.getBoolean(getApplicationContext(), "isMember", false);
        memberCode = SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode");
        token = SharedPreferencesUtil.getString(getApplicationContext(), "token");
         // Only a null token skips the request; an empty string stored under "token" still sends
         // it.
         if (token!=null){
            upData();
        }
        initView();
    }


    private void initView() {
        // Reads the same three preference values again, so the fields hold current values even if
        // initView is called on its own.
        isMember = SharedPreferencesUtil.getBoolean(getApplicationContext(), "isMember", false);
        memberCode = SharedPreferencesUtil.getString(getApplicationContext(), "MemberCode");
        token = SharedPreferencesUtil.getString(getApplicationContext(), "token");


        /**
         * 返回
         */
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A new ProductAdapter is made each time initView runs. Its constructor rebuilds the
        // shared fragments list with three new instances.
        mVp = (ViewPager) findViewById(R.id.vp);
        mProductAdapter = new ProductAdapter(getSupportFragmentManager());
        mVp.setAdapter(mProductAdapter);
        findViewById(R.id.introduce_ll).setOnClickListener(this);
        findViewById(R.id.details_ll).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);
        mIntroduceView = findViewById(R.id.introduce_view);
        mDetailsView = findViewById(R.id.details_view);
        // Indicator under the comments tab. Together with the two views above it, exactly one is
        // shown for the current page.
        mCommentView = findViewById(R.id.comment_tv);
        // Keeps the indicators in sync when the user swipes instead of tapping a tab row.
        mVp.addOnPageChangeListener(this);
        findViewById(R.id.tv_customer_service).setOnClickListener(this);
        tv_details_shop = (TextView) findViewById(R.id.tv_details_shop);
        findViewById(R.id.tv_details_shop).setOnClickListener(this);

        findViewById(R.id.tv_details_collection).setOnClickListener(this);
        findViewById(R.id.more_iv).setOnClickListener(this);
        tv_addtocar = (TextView) findViewById(R.id.tv_add2shopcar);
        tv_addtocar.setOnClickListener(this);
        buynow = (TextView) findViewById(R.id.tv_buynow);
        buynow.setOnClickListener(this);

        initData();
    }

    /**
     * Product id this page was opened with, taken from the string extra "ID".
     */
    public String getComid() {
        return getIntent().getStringExtra("ID");
    }

    @Override
    public void onClick(View v) {
        // Incoming extras; the shop case reads the seller value "Saler" from them.
        Bundle b = getIntent().getExtras();
        mCurrentItemId = v.getId();
        // Every click, including the non-tab buttons, first hides all three indicators. Only the
        // three tab cases show one again.
        mIntroduceView.setVisibility(View.INVISIBLE);
        mDetailsView.setVisibility(View.INVISIBLE);
        mCommentView.setVisibility(View.INVISIBLE);
        switch (mCurrentItemId) {
            case R.id.introduce_ll:
                //商品简介
                mIntroduceView.setVisibility(View.VISIBLE);
                // Page indexes 0, 1 and 2 match the order in which ProductAdapter adds the
                // introduction, details and comment fragments.
                mVp.setCurrentItem(0);
                break;
            case R.id.details_ll:
                //商品详情界面
                mDetailsView.setVisibility(View.VISIBLE);
                mVp.setCurrentItem(1);
                break;
            case R.id.comment_ll:
                //评价界面
                mCommentView.setVisibility(View.VISIBLE);
                mVp.setCurrentItem(2);
                break;
            case R.id.more_iv:
                goShare();
                break;
            case R.id.tv_customer_service:
                Intent ServiceIntent = new Intent(getApplicationContext(), CustomerServiceActivity.class);
                startActivity(ServiceIntent);
                break;
            case R.id.tv_details_shop:
                Intent ShopIntent = new Intent(getApplicationContext(), ShopActivity.class);
                ShopIntent.putExtra("Saler", b.getString("Saler"));
                startActivity(ShopIntent);
                break;
            case R.id.tv_details_collection:
                // A favorite is only requested with a token; otherwise a login prompt toast shows
                // and LoginActivity opens.
                if (token != null) {
                    httpAdd2Collection(getIntent().getStringExtra("ID"));
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add2shopcar:
                // Disabled before the request so repeated taps do not send duplicate requests. It
                // is re-enabled on the logged-out branch below and in the request callbacks.
                tv_addtocar.setClickable(false);
                if (token != null) {
                    httpGetComOptionPriceList(getIntent().getStringExtra("ID"), ACTION1);
                } else {
                    tv_addtocar.setClickable(true);
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buynow:
                // Same double-tap guard as add-to-cart; buy-now starts with the same price-list
                // request but routes to the immediate-buy endpoint.
                buynow.setClickable(false);
                if (token != null) {
                    goBayOptionPriceList(getIntent().getStringExtra("ID"), ACTION2);
                } else {
                    buynow.setClickable(true);
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Buy-now entry: fetches the option price list for comid. A single option calls goBaying with
     * count "1" and empty option texts. Several options open the buy popup. A null or empty list
     * only re-enables both buttons, with no message.
     */
    private void goBayOptionPriceList(final String comid, final String action) {
        Map<String, String> map = new HashMap<>();
        map.put("comid", comid);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetComOptionPriceList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                // Unwraps a JSON string sent inside quotes. For example, "{\"a\":1}" first becomes
                // "{"a":1}" and then {"a":1} once the first and last characters are dropped. A
                // response shorter than two characters makes substring throw.
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                //把返回的数据data变为对象的集合返回
                List<ProductPriceBean> bean = JSON.parseArray(response.getData(), ProductPriceBean.class);
                if (bean != null && bean.size() > 0) {
                    if (bean.size() == 1) {//直接购买
                        goBaying(comid, memberCode, "1", "", "", token, action);
                    } else {
                        goPayPopwindoe(comid, bean, action);//显示popwindow，必须有选则多个规格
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
     * Add-to-cart entry: same price-list request as goBayOptionPriceList, but a single option goes
     * to httpAdd2Car and several options open showPopwindoe. httpDeleteCarGoods also calls it with
     * the buy-now tag.
     */
    private void httpGetComOptionPriceList(final String comid, final String action) {
        Map<String, String> map = new HashMap<>();
        map.put("comid", comid);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetComOptionPriceList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                //把返回的数据data变为对象的集合返回
                List<ProductPriceBean> bean = JSON.parseArray(response.getData(), ProductPriceBean.class);
                if (bean != null && bean.size() > 0) {
                    if (bean.size() == 1) {
                        httpAdd2Car(comid, memberCode, "1", "", "", token, action);
                    } else {
                        showPopwindoe(comid, bean, action);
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
     * Builds the option popup for adding to the cart. The popup's widgets are stored in activity
     * fields, so later callbacks such as httpAdd2Car act on the most recent popup's views.
     */
    private void showPopwindoe(final String comid, final List<ProductPriceBean> beanList, final String action) {
        number = 1;
        index = 0;
        i = 1;
        View view2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_select, null);
        // Covers the whole window; the background set below is semi-transparent black, which dims
        // the page behind the popup.
        window = new PopupWindow(view2,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        window.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        // The popup resizes when the soft keyboard opens, so the quantity field and confirm button
        // stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The add-to-cart view only supplies the window to attach to; the popup itself is placed
        // with bottom gravity.
        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);
        try {
            Bundle b = getIntent().getExtras();
            // getInt returns 0 when the extra is absent, and initPhoto then requests product 0.
            // Its callback writes money and iv_photo, which are looked up in the lines below.
            int imgid = b.getInt("cominId");
            initPhoto(imgid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //获取popwindow的布局控件
        tv_goods_pop_price_name = (TextView) view2.findViewById(R.id.tv_goods_pop_price_name);
        money = (TextView) view2.findViewById(R.id.money);
        tv_color = (TextView) view2.findViewById(R.id.color);
        colorfenlei = (TextView) view2.findViewById(R.id.color_fenlei);
        jiahao = (TextView) view2.findViewById(R.id.jiahao);
        jianhao = (TextView) view2.findViewById(R.id.jianhao);
        much = (EditText) view2.findViewById(R.id.count);
        // Each edit of the quantity runs checkNumber unless checkNumber itself made the change.
        much.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ifChanged) {
                    checkNumber();
                }
            }

            // Clamps the typed quantity. With no row tapped, the stock is 0, so typing 4 gives 4 >
            // 0 and the box resets to "1". With a row of stock 5 tapped, typing 8 gives 8 > 5, so
            // the box becomes "5" and the stock toast shows. Typing 0 becomes 1, and an empty box
            // becomes "1". A number beyond int range makes parseInt throw.
            private void checkNumber() {
                ifChanged = false;
                String trim = much.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    mBuyCount = Integer.parseInt(trim);
                    if (mBuyCount < 1) {
                        mBuyCount = 1;
                        much.setText(mBuyCount + "");
                    }
                    if (mBuyCount > index) {
                        if (optionChosen == 0) {
                            much.setText("1");
                        } else {
                            //说明改变规格了，己经有库存
                            mBuyCount = index;
                            much.setText(mBuyCount + "");
                            ToastUtil.showToast("库存不足");
                        }

                    }
                    // Reached when a tapped row has stock 0: the clamp above sets 0 and this line
                    // raises it back to 1.
                    if (mBuyCount == 0) {
                        much.setText("1");
                    }
                } else {
                    much.setText("1");
                }
                // Re-arms the watcher only after every setText above has fired its nested
                // callback.
                ifChanged = true;
            }
        });

        sure = (Button) view2.findViewById(R.id.sure);
        cancle = (ImageView) view2.findViewById(R.id.cancle);
        cancle.setClickable(true);

        tv_size = (TextView) view2.findViewById(R.id.size);
        lv_select = (ListView) view2.findViewById(R.id.lv_select);
        iv_photo = (ImageView) view2.findViewById(R.id.iv_photo);
        // Row list for this popup; the adapter's mCurrentTabIndex marks the highlighted row.
        mBeanAdpater = new BeanAdpater();
        lv_select.setAdapter(mBeanAdpater);
        mBeanAdpater.setBean(beanList);
        mBeanAdpater.notifyDataSetChanged();
        //监听item点击事件
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Selecting a row shows its two option texts, sets the price and makes that row's
            // stock the quantity cap.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tv_color.setText(mBeanAdpater.getBean().get(position).getOption1());
                tv_size.setText(mBeanAdpater.getBean().get(position).getOption2());
                double product = mBeanAdpater.getBean().get(position).getPrice();
                // Two decimals in the default locale, so 12.5 shows as "12.50", or "12,50" where a
                // comma is the decimal mark. The order code swaps the comma back before it parses
                // this text.
                String s = String.format(Locale.getDefault(), "%.2f", product);
                money.setText(s);
                index = mBeanAdpater.getBean().get(position).getStore();
                mBeanAdpater.mCurrentTabIndex = position;
                mBeanAdpater.notifyDataSetChanged();
                optionChosen = 1;
            }
        });
        // Adds one only while the box is not above the stock. With stock 3 and the box at 3, the
        // test fails and the box becomes 4; the watcher then clamps it back to 3 and shows the
        // stock toast. With no row tapped (stock 0), the press does nothing and shows no toast.
        jiahao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String num1 = much.getText().toString();
                number = Integer.parseInt(num1);
                if (number > index) {
                    if (index != 0)
                        ToastUtil.showToast("库存不足");
                } else {
                    number++;
                    much.setText(String.valueOf(number));
                }

            }

        });
        // Closing the popup re-enables all three buttons, since sure and one of the page buttons
        // were disabled when it opened or on confirm.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                tv_addtocar.setClickable(true);
                sure.setClickable(true);
                buynow.setClickable(true);

            }
        });
        // Lowers the quantity by one but never below 1.
        jianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num1 = much.getText().toString();
                number = Integer.parseInt(num1);
                if (number >= 2) {
                    number--;
                    much.setText(String.valueOf(number));

                }

            }
        });
        // Disables itself until the request's callback re-enables it, then sends the chosen option
        // texts and the typed count.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure.setClickable(false);
                color = tv_color.getText().toString().trim();
                size = tv_size.getText().toString().trim();
                count = much.getText().toString().trim();
                httpAdd2Car(comid, memberCode, count, color, size, token, action);

            }
        });
    }

    /**
     * Same popup as showPopwindoe, including the quantity clamp and stepper behaviour, but confirm
     * sends the immediate-buy request through goBaying.
     */
    private void goPayPopwindoe(final String comid, final List<ProductPriceBean> beanList, final String action) {
        number = 1;
        index = 0;
        i = 1;
        View v2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_select, null);
        window = new PopupWindow(v2,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        window.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation((View) findViewById(R.id.tv_add2shopcar), Gravity.BOTTOM, 0, 0);
        try {
            Bundle b = getIntent().getExtras();
            int imgid = b.getInt("cominId");
            initPhoto(imgid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //获取popwindow的布局控件
        tv_goods_pop_price_name = (TextView) v2.findViewById(R.id.tv_goods_pop_price_name);
        money = (TextView) v2.findViewById(R.id.money);
        tv_color = (TextView) v2.findViewById(R.id.color);
        colorfenlei = (TextView) v2.findViewById(R.id.color_fenlei);
        jiahao = (TextView) v2.findViewById(R.id.jiahao);
        jianhao = (TextView) v2.findViewById(R.id.jianhao);
        much = (EditText) v2.findViewById(R.id.count);
        // Same clamp rules as the add-to-cart popup: the quantity stays at 1 until a row is
        // tapped, and then it is capped by that row's stock.
        much.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ifChanged) {
                    checkNumber();
                }
            }

            private void checkNumber() {
                ifChanged = false;
                String trim = much.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    mBuyCount = Integer.parseInt(trim);
                    if (mBuyCount < 1) {
                        mBuyCount = 1;
                        much.setText(mBuyCount + "");
                    }
                    if (mBuyCount > index) {
                        if (optionChosen == 0) {
                            much.setText("1");
                        } else {
                            //说明改变规格了，己经有库存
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

        sure = (Button) v2.findViewById(R.id.sure);
        cancle = (ImageView) v2.findViewById(R.id.cancle);
        cancle.setClickable(true);

        tv_size = (TextView) v2.findViewById(R.id.size);
        lv_select = (ListView) v2.findViewById(R.id.lv_select);
        iv_photo = (ImageView) v2.findViewById(R.id.iv_photo);
        mBeanAdpater = new BeanAdpater();
        lv_select.setAdapter(mBeanAdpater);
        mBeanAdpater.setBean(beanList);
        mBeanAdpater.notifyDataSetChanged();
        //监听item点击事件
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tv_color.setText(mBeanAdpater.getBean().get(position).getOption1());
                tv_size.setText(mBeanAdpater.getBean().get(position).getOption2());
                double product = mBeanAdpater.getBean().get(position).getPrice();
                String s = String.format(Locale.getDefault(), "%.2f", product);
                money.setText(s);
                index = mBeanAdpater.getBean().get(position).getStore();
                mBeanAdpater.mCurrentTabIndex = position;
                mBeanAdpater.notifyDataSetChanged();
                optionChosen = 1;
            }
        });
        // Same stepper rule as the add-to-cart popup: the watcher pulls a press past the stock
        // back to the stock.
        jiahao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String num1 = much.getText().toString();
                number = Integer.parseInt(num1);
                if (number > index) {
                    if (index != 0)
                        ToastUtil.showToast("库存不足");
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
                String num1 = much.getText().toString();
                number = Integer.parseInt(num1);
                if (number >= 2) {
                    number--;
                    much.setText(String.valueOf(number));

                }

            }
        });
        // Sends the chosen options and count to the immediate-buy endpoint with the action passed
        // to this popup.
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

    /**
     * Fetches the product at picture size 800 to fill the popup's price and image. If the list has
     * several entries, each overwrites the last, so the final entry's price and image remain.
     */
    private void initPhoto(int comid) {
        Map<String, String> map = new HashMap<>();
        map.put("comid", comid + "");
        map.put("picsize", "800");
        HttpClient.get(NetWorkConstant.getsingleproduct, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                List<CommentBean> lcb = JSON.parseArray(response.getData(), CommentBean.class);
                if (lcb != null && lcb.size() > 0) {
                    for (CommentBean cb : lcb) {
                        // The price arrives as text; it is parsed and formatted to two decimals
                        // like the row prices.
                        double product = Double.valueOf(cb.getPrice());
                        String s = String.format(Locale.getDefault(), "%.2f", product);
                        money.setText(s);
                        Glide.with(getApplicationContext()).load(cb.getImageUrl()).into(iv_photo);
                    }
                }
            }
        });
    }

    /**
     * Serializes the cart item with Gson and posts it to the add-to-cart endpoint. It also repeats
     * the product-detail request, which only logs its result.
     */
    private void httpAdd2Car(final String Comid, String MemberCode, final String Count, String Option1, String Option2, String Token, final String action) {
        setRebateToken(Comid);
        AddCarBean bean = new AddCarBean();
        bean.setComid(Comid);
        bean.setMemberCode(MemberCode);
        bean.setCount(Count);
        bean.setOption1(Option1);
        bean.setOption2(Option2);
        bean.setToken(Token);
        Gson gson = new Gson();
        final String json = gson.toJson(bean);

        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/AddToCart", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                // Shows both the message and the data text as toasts before branching on them.
                ToastUtil.showToast(response.getMsg());
                ToastUtil.showToast(response.getData());
                // This message text is treated as an invalid login: the user is sent to log in and
                // the buttons are re-enabled.
                if ("非法访问".equals(response.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    tv_addtocar.setClickable(true);
                    // sure is only touched when a popup has been built.
                    if (i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);

                } else if (response.getData().equals("添加成功")) {
                    if (window != null) {
                        window.dismiss();
                    }
                    // Only the buy-now tag goes on to order confirmation; a plain add just closes
                    // the popup and re-enables the buttons.
                    if (ACTION2.equals(action)) {
                        // With a popup shown at some point, the bundle gets the price and count
                        // details. Without one, AffirmOrder opens with no extras.
                        if (window != null) {
                            Intent intent = new Intent();
                            Bundle extras = getIntent().getExtras();
                            Bundle bundle = new Bundle();
                            intent.setClass(GoodsDetailActivity.this, AffirmOrder.class);
                            bundle.putInt("Count", Integer.valueOf(Count));
                            bundle.putString("goodsImg", extras.getString("goodsImg"));
                            bundle.putString("goodsNmae", extras.getString("goodsNmae"));
                            bundle.putString("Saler", "" + extras.getString("Saler"));
                            bundle.putInt("totalCount", 1);
                            bundle.putInt("cominId", extras.getInt("cominId"));
                            bundle.putString("Makes","Makes");
                            bundle.putString("RebateToken",RebateToken);
                            // Total price is the unit price shown in money times the count;
                            // "12,50" with count 2 becomes 12.50 × 2 = 25.0.
                            bundle.putDouble("totalPrice", Double.valueOf(money.getText().toString().replace(',', '.')) * Integer.valueOf(Count));
                            intent.putExtra("isDetail", "yes");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            sure.setClickable(true);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                        } else {
                            Intent intent = new Intent(GoodsDetailActivity.this, AffirmOrder.class);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                            startActivity(intent);
                        }
                    }
                    tv_addtocar.setClickable(true);
                    buynow.setClickable(true);
                } else {
                    ToastUtil.showToast(response.getMsg());
                    tv_addtocar.setClickable(true);
                    if (i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);

                }
            }

            // On network failure, buy-now is re-enabled only after a popup has been built, while
            // add-to-cart always is.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                if (i == 1) {
                    buynow.setClickable(true);
                }
                tv_addtocar.setClickable(true);
                if (sure != null) {
                    sure.setClickable(true);
                }

            }
        });

    }

    /**
     * 收藏商品
     *
     * @param comid
     */
    private void httpAdd2Collection(final String comid) {
        // Posts the member code, the token read fresh from preferences and the product id. The
        // message is always shown, and the invalid-login text also opens the login screen.
        UserFavorite favorite = new UserFavorite();
        favorite.setMemberCode(memberCode);
        favorite.setToken(SharedPreferencesUtil.getString(getApplicationContext(), "token"));
        favorite.setComid(comid);
        Gson gson = new Gson();
        String json = gson.toJson(favorite);
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/addToFavouriteList", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                ToastUtil.showToast(response.getMsg());
                if ("非法访问".equals(response.getMsg())) {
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

    /**
     * Posts a form with an empty MemberCode and the product id, then only logs the cleaned
     * response; it does not assign the RebateToken field.
     */
    private void setRebateToken(final String Comid) {
        Map<String,String> map = new HashMap<>();
        map.put("MemberCode","");
        map.put("ComID",Comid);
        HttpClient.post("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductDetail", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                responseString = responseString.replace("\\","");
                String data = responseString.substring(1,responseString.length()-1);
                Log.i("queen","获取商品详情"+data);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Swipe counterpart of the tab clicks: hides all three indicators, then shows the one for the
     * new page index.
     */
    @Override
    public void onPageSelected(int arg0) {
        mIntroduceView.setVisibility(View.INVISIBLE);
        mDetailsView.setVisibility(View.INVISIBLE);
        mCommentView.setVisibility(View.INVISIBLE);
        switch (arg0) {
            case 0:
                mIntroduceView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mDetailsView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mCommentView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initData() {

    }

    /**
     * Requests the first notice page, six items per page, and wraps the list in a MsgPushAdapter
     * stored in mAdapter.
     */
    private void httpGetMsgList() {
        map.put("pageindex", "1");
        map.put("pagesize", "6");
        HttpClient.get("https://203.0.113.10:8082/HomePage.svc/GetNoticeList", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                List<MsgBean> b = JSON.parseArray(response.getData(), MsgBean.class);
                mAdapter = new MsgPushAdapter(getApplicationContext(), b);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Posts member code and token as JSON to fetch the cart. The response's data is an array of
     * groups, each holding a CartModelList; every item in every group becomes one getData row.
     */
    public void getShopCar() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson(NetWorkConstant.SHOPCAR_LIST, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                responseString = responseString.replace("\\", "");
                responseString = responseString.substring(1, responseString.length() - 1);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    // dataList is rebuilt only when msg is not the empty-cart text. Otherwise it
                    // keeps whatever it held before.
                    if ("没有商品".equals(obj.getString("msg"))) {
                        Mark = true;
                    } else {
                        Mark = true;
                        JSONArray pinpai = obj.getJSONArray("data");
                        dataList = new ArrayList<getData>();
                        for (int i = 0; i < pinpai.length(); i++) {
                            JSONObject jsonObject = pinpai.getJSONObject(i);
                            JSONArray goods = jsonObject.getJSONArray("CartModelList");
                            for (int j = 0; j < goods.length(); j++) {
                                JSONObject jsonObject1 = goods.getJSONObject(j);
                                String cartID = jsonObject1.getString("CartID");
                                String comid = jsonObject1.getString("Comid");
                                // optString gives an empty string when Count is missing, but a
                                // missing CartID or Comid throws and lands in the catch below.
                                String count = jsonObject1.optString("Count");
                                dataList.add(new getData(cartID, comid, count));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error or a network failure re-enables only the buy-now button.
                    buynow.setClickable(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                buynow.setClickable(true);

            }
        });
    }

    /**
     * Serializes the rows to delete as a JSON array. When msg equals the success text, it restarts
     * the price-list flow for this product with the buy-now tag.
     */
    private void httpDeleteCarGoods(List<setDeleteData> deleteCarBean) {
        Gson gson = new Gson();
        String json = gson.toJson(deleteCarBean);
        HttpClient.postJson(NetWorkConstant.DelToCart, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // 批量删除
                responseString = responseString.replace("\\", "");
                responseString = responseString.substring(1, responseString.length() - 1);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    if (obj.optString("msg").equals("成功")) {
                        httpGetComOptionPriceList(getIntent().getStringExtra("ID"), ACTION2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the item to the immediate-buy endpoint. On the success text it opens AffirmOrder for
     * buy-now, and it re-enables the buttons on every branch.
     */
    private void goBaying(final String Comid, String MemberCode, final String Count, String Option1, String Option2, String Token, final String Action) {
        AddCarBean bean = new AddCarBean();
        bean.setComid(Comid);
        bean.setMemberCode(MemberCode);
        bean.setCount(Count);
        bean.setOption1(Option1);
        bean.setOption2(Option2);
        bean.setToken(Token);
        Gson gson = new Gson();
        final String json = gson.toJson(bean);
        //直接购买
        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/PromptlyBuyCart", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                Response response = JSON.parseObject(responseString.substring(1, responseString.length() - 1), Response.class);
                ToastUtil.showToast(response.getMsg());
                response.getData();
                // Shows only the first four characters of longer data, which is where the success
                // text sits when a token follows it.
                if (response.getData().length() > 4) {
                    ToastUtil.showToast(response.getData().substring(0, 4));
                } else {
                    ToastUtil.showToast(response.getData());
                }

                if ("非法访问".equals(response.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    tv_addtocar.setClickable(true);
                    if (i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);

                } else if ("".equals(response.getData().trim())) {
                    ToastUtil.showToast(response.getMsg());
                    tv_addtocar.setClickable(true);
                    if (i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                } else if (response.getData().startsWith("添加成功")) {
                    if (window != null) {
                        window.dismiss();
                    }
                    if (ACTION2.equals(Action)) {
                        // Copies every incoming extra (image, name, seller, product id and so on)
                        // and adds the order-specific values.
                        Bundle bundle = new Bundle(getIntent().getExtras());
                        bundle.putString("WwwType", getIntent().getStringExtra("mallType"));
                        bundle.putInt("Count", Integer.valueOf(Count));
                        bundle.putInt("totalCount", 1);
                        bundle.putString("Makes", "Makes");
                        // Takes data from its sixth character on: for "OKOK|T123" the token is
                        // "T123". Math.min keeps data shorter than five characters from throwing.
                        bundle.putString("RebateToken", response.getData().substring(Math.min(5, response.getData().length())));
                        // The total price can only be computed when a popup has set money; the
                        // path without a popup sends the same bundle without totalPrice.
                        if (window != null) {
                            bundle.putDouble("totalPrice", Double.valueOf(money.getText().toString().replace(',', '.')) * Integer.valueOf(Count));
                            Intent intent = new Intent(GoodsDetailActivity.this, AffirmOrder.class);
                            intent.putExtras(bundle);
                            intent.putExtra("isDetail", "yes");
                            startActivity(intent);
                            sure.setClickable(true);
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                        } else {
                            Intent intent = new Intent(GoodsDetailActivity.this, AffirmOrder.class);
                            intent.putExtras(bundle);
                            intent.putExtra("isDetail", "yes");
                            buynow.setClickable(true);
                            tv_addtocar.setClickable(true);
                            startActivity(intent);
                        }
                    }
                    tv_addtocar.setClickable(true);
                    buynow.setClickable(true);
                } else {
                    ToastUtil.showToast(response.getMsg());
                    tv_addtocar.setClickable(true);
                    if (i == 1) {
                        sure.setClickable(true);
                    }
                    buynow.setClickable(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                buynow.setClickable(true);
                tv_addtocar.setClickable(true);
                if (sure != null) {
                    sure.setClickable(true);
                }

            }
        });
    }

    /**
     * Supplies the three tab fragments. FragmentPagerAdapter calls getItem only when the fragment
     * manager has no fragment for a position yet, so the instances added here are used only for
     * positions not already restored.
     */
    public class ProductAdapter extends FragmentPagerAdapter {
        public ProductAdapter(FragmentManager fm) {
            super(fm);
            // The list is an activity field. Clearing it before adding keeps exactly three entries
            // even when initView builds another adapter.
            fragments.clear();
            fragments.add(new ProductIntroduceView());
            fragments.add(new ProductDetailsView());
            fragments.add(new ProductCommentView());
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

    /**
     * One cart row (cart id, product id, count) collected by getShopCar.
     */
    class getData {
        String CartID;
        String Comid;
        String Count;

        public getData(String CartID, String Comid, String Count) {
            this.CartID = CartID;
            this.Comid = Comid;
            this.Count = Count;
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
     * One row of the delete request. Gson writes its fields under the names CartID, MemberCode and
     * Token.
     */
    class setDeleteData {
        String CartID;
        String MemberCode;
        String Token;

        setDeleteData() {
        }

        public String getCartID() {
            return CartID;
        }

        public void setCartID(String cartID) {
            CartID = cartID;
        }

        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String memberCode) {
            MemberCode = memberCode;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        /**
         * Fills all three fields at once; the no-argument constructor leaves them null for the
         * setters.
         */
        public setDeleteData(String CartID, String MemberCode, String Token) {
            this.CartID = CartID;
            this.MemberCode = MemberCode;
            this.Token = Token;
        }
    }

    /**
     * Posts member code, token and SelectRow "-1" as JSON to the cart's check-all endpoint.
     * IsUpdata becomes true only when data equals the success text; a parse error leaves it
     * unchanged.
     */
    private void upData() {
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        map.put("SelectRow", "-1");
        Gson gson = new Gson();
        final String json = gson.toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/ComCenter.svc/IsCheckedAllCart", json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                responseString = responseString.replace("\\", "");
                responseString = responseString.substring(1, responseString.length() - 1);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    if (obj.getString("data").equals("操作成功")) {
                        IsUpdata = true;
                    } else {
                        IsUpdata = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the system share chooser with plain text: a product page link ending in this page's
     * "ID" extra.
     */
    public void goShare() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        // 创建分享Extra
        share_intent.putExtra(Intent.EXTRA_TEXT, "http://www.shop.example/AppDetail.aspx?comid=" + getIntent().getStringExtra("ID"));
        share_intent = Intent.createChooser(share_intent, "选择分享到");
        startActivity(share_intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads login state every time the page returns. This picks up a login made in
        // LoginActivity, so later taps use the new token, but it also posts the cart request again
        // and rewires the views with a new pager adapter.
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
       // Wraps the base context with Calligraphy so views inflated in this activity get its custom
       // fonts.
       super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
           }
}
