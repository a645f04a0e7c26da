/*
 * Shows the logged-in member's shopping cart, grouped by shop in an expandable list, and lets the
 * user check goods, change counts, delete, favorite one item, and check out the goods of a single
 * shop. onCreate calls initView, which reads the credentials and binds views, then getDatas, which
 * posts the cart-list request from a worker thread. The reply handler fills the shared groups list
 * and children map, then builds ShopcartAdapter on the main looper with this activity as its
 * check, count and edit listener. Adapter callbacks change that shared state and then call
 * calculate, which recomputes the totals the delete, checkout and favorite buttons depend on.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.IntegralActivity;
import com.calnevan.kangbei.activity.home.MsgPushActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.adapter.ShopcartAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AffirmBean;
import com.calnevan.kangbei.model.CarriageList;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.UserFavorite;
import com.calnevan.kangbei.model.entity.GoodsInfo;
import com.calnevan.kangbei.model.entity.StoreInfo;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * 购物车
 */
public class PokemonShopCarActivity extends Activity implements View.OnClickListener, ShopcartAdapter.CheckInterface, ShopcartAdapter.GroupEdtorListener, ShopcartAdapter.ModifyCountInterface {

    private Context context;
    LinearLayout cart_empty;
    RelativeLayout llCart;
    TextView title;
    TextView subtitle;
    LinearLayout back;
    LinearLayout topBar;
    ExpandableListView exListView;
    /**
     * Details of one checked item, overwritten for each checked row during checkout, so the last
     * checked row wins; they go into the order screen's Bundle.
     */
    int Count;
    String GoodID;
    String RebateToken;
    /**
     * Shown when the checked goods belong to more than one shop.
     */
    private Dialog payFailDialog;
    CheckBox allChekbox;
    TextView tvTotalPrice;
    TextView tvGoToPay;
    TextView tvShare;
    TextView tvSave;
    TextView tvDelete;
    private Dialog dialog;
    LinearLayout llInfo;
    LinearLayout llShar;
    /**
     * Rebuilt from zero by every calculate call, as the sum of price times count over checked
     * rows.
     */
    private double totalPrice = 0.00;// 购买的商品总价
    /**
     * calculate adds one per checked row whatever that row's count is, so a single row with count
     * 3 adds 1.
     */
    private int totalCount = 0;// 购买的商品总数量
    /**
     * Created only after the cart list has been parsed, on the main looper, and set back to null
     * in onDestroy.
     */
    private ShopcartAdapter selva;
    /**
     * One StoreInfo per shop in the reply, in reply order; group positions from the adapter index
     * this list.
     */
    private List<StoreInfo> groups = new ArrayList<StoreInfo>();// 组元素数据列表
    /**
     * Keyed by StoreInfo id (the ShopID); each group needs an entry, because the loops below
     * iterate children.get(group.getId()) with no null check.
     */
    private Map<String, List<GoodsInfo>> children = new HashMap<String, List<GoodsInfo>>();// 子元素数据列表
    /**
     * Points at the goods list of the last shop parsed, because the reply handler replaces it for
     * each shop.
     */
    private List<GoodsInfo> products;
    /**
     * 0 while the normal bottom bar shows and 1 while the editing bar shows; the subtitle click
     * flips it.
     */
    private int flag = 0;
    /**
     * Session values read in initView; getDatas treats a null MemberCode or Token as not logged
     * in.
     */
    String MemberCode = null;
    String Token = null;
    String CartID = null;
    String SelectRow = null;
    String Saler = null;
    String goodsNmae = null;
    Double goodsPeric = null;
    String goodsImg = null;
    /**
     * Collects the names of goods whose IsShelves flag is false, each followed by two spaces;
     * stays null when every item is on the shelf.
     */
    private StringBuffer sb = null;
    private String orderClassCode;

    /**
     * initView must run first, because getDatas reads the credentials it loads and changes the
     * views it binds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_shopcar);

        initView();
        getDatas();
        setData();
    }

    /**
     * The fetch thread fills groups and children asynchronously, so they may still be empty here;
     * the loops leave Saler as the last group's name and CartID as the last id in products.
     */
    private void setData() {
        if (groups.size() > 1) {

        }
        for (int i = 0; i < groups.size(); i++) {
            Saler = groups.get(i).getName();
        }
        if (children.size() > 1) {
            for (int i = 0; i < products.size(); i++) {
                CartID = products.get(i).getId();

            }
        }
    }

    // 初始化view
    private void initView() {

        // Both values are also sent with every cart request, so the server sees the same session
        // for listing, updating, deleting and favoriting.
        MemberCode = SharedPreferencesUtil.getString(PokemonShopCarActivity.this, "MemberCode");
        Token = SharedPreferencesUtil.getString(PokemonShopCarActivity.this, "token");

        back = (LinearLayout) findViewById(R.id.ll_goback);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // The WwwType extra picks the title: "ev" gives the points-mall title, "jm" the
        // direct-purchase title, and any other value keeps the layout's title. The same extra
        // drives back navigation and is sent with the list request.
        if ("ev".equals(getIntent().getStringExtra("WwwType"))) {
            title.setText("积分商城");

        } else if ("jm".equals(getIntent().getStringExtra("WwwType"))) {
            title.setText("直购商城");

        }
        subtitle = (TextView) findViewById(R.id.subtitle);
        // The edit toggle and the cart body stay hidden until the list reply reports goods.
        subtitle.setVisibility(View.GONE);
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        exListView.setFocusable(false);

        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        allChekbox = (CheckBox) findViewById(R.id.all_chekbox);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvGoToPay = (TextView) findViewById(R.id.tv_go_to_pay);

        llShar = (LinearLayout) findViewById(R.id.id_ll_editing_all_state);
        llInfo = (LinearLayout) findViewById(R.id.id_ll_normal_all_state);
        tvSave = (TextView) findViewById(R.id.tv_save);
        llCart = (RelativeLayout) findViewById(R.id.ll_cart);
        llCart.setVisibility(View.GONE);
        cart_empty = (LinearLayout) findViewById(R.id.layout_cart_empty);

        // The message icon opens MsgPushActivity.
        findViewById(R.id.imageView2).setOnClickListener(this);
        allChekbox.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvGoToPay.setOnClickListener(this);
        subtitle.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    // 填充数据
    public void getDatas() {
        // No request is sent without credentials; the empty-cart layout is shown and the title
        // reads a count of 0.
        if (MemberCode == null || Token == null) {
            ToastUtil.showToast("未登陆哦，亲");
            clearCart();
            // onCreate already runs on the UI thread, so runOnUiThread runs this block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subtitle.setVisibility(View.GONE);
                    cart_empty.setVisibility(View.VISIBLE);
                    llCart.setVisibility(View.GONE);
                }
            });

        } else {
            // The fetch runs on its own thread; results return through the handler set up in
            // myThread.
            Thread thread = new Thread(new myThread());
            thread.start();

        }
    }

    /**
     * Nothing reloads here, so the cart is fetched only once, in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Counts every row in every shop, checked or not, for the title. For example, shops with 3 and
     * 1 goods give "购物车(4)". It also copies the all-checkbox state onto every group's own flag; a
     * count of 0 switches to the empty layout through clearCart.
     */
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(allChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (GoodsInfo goodsInfo : childs) {
                count++;
            }
        }
        if (count == 0) {
            clearCart();
        } else {
            title.setText("购物车(" + count + ")");

        }
    }

    /**
     * Resets the title to a count of 0, hides the edit toggle and the list, and shows the empty
     * layout.
     */
    private void clearCart() {
        title.setText("购物车(" + 0 + ")");
        subtitle.setVisibility(View.GONE);
        llCart.setVisibility(View.GONE);
        cart_empty.setVisibility(View.VISIBLE);

    }


    private void initDatas() {


    }


    /**
     * Sends one delete request for all checked rows, then removes them from local state without
     * waiting for the reply, so the screen updates even if the server call fails.
     */
    @SuppressWarnings("unchecked")
    protected void doDelete() {// 删除操作
        List<deleteToCart> cartInfo = new ArrayList<deleteToCart>();//获取编辑商品的id
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : children.keySet()) {
            List<GoodsInfo> childs = children.get(key);
            for (int i = 0; i < childs.size(); i++) {
                if (childs.get(i).isChoosed()) {
                    cartInfo.add(new deleteToCart(childs.get(i).getId(), MemberCode, Token));

                    map.put("CartID", childs.get(i).getId());
                    map.put("MemberCode", MemberCode);
                    map.put("Token", Token);

                }
            }
        }

        // The request is built from the children map before any local removal, so it contains
        // exactly the rows that are checked at this moment.
        httpDeleteCarGoods(cartInfo);

        // A group is dropped only if its own flag is checked; a group whose children were all
        // removed stays, with an empty list.
        List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();// 待删除的组元素列表
        for (int i = 0; i < groups.size(); i++) {

            StoreInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<GoodsInfo> toBeDeleteProducts = new ArrayList<GoodsInfo>();// 待删除的子元素列表
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            // removeAll runs after the inner loop, so removing rows never shifts indexes during
            // the scan.
            childs.removeAll(toBeDeleteProducts);
        }

        groups.removeAll(toBeDeleteGroups);

        // setCartNum recounts and may show the empty layout; the adapter is refreshed and the
        // totals recomputed after that.
        setCartNum();

        selva.notifyDataSetChanged();
        calculate();

    }

    /**
     * Gson turns the list into a JSON array of objects with CartID, MemberCode and Token keys,
     * posted to DelToCart in one request.
     */
    private void httpDeleteCarGoods(List<deleteToCart> cartInfo) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(cartInfo);

        HttpClient.postJson(NetWorkConstant.DelToCart, jsonString, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String content) {
                super.onSuccess(statusCode, headers, content);
                // Same unwrapping as the list reply: strip backslashes, then drop the first and
                // last characters.
                String json = content.replace("\\", "");
                String errMsgJosn = json.substring(1, json.length() - 1);
            }

        });
    }


    /**
     * 增加商品数量
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, String text, boolean isChecked) {
        // text is the count currently shown in the row.
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition, childPosition);
        // Integer.valueOf throws NumberFormatException if the shown text is not a whole number.
        int currentCount = Integer.valueOf(text);
        currentCount++;

        product.setCount(currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 删减商品数量
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, String text, boolean isChecked) {
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = Integer.valueOf(text);

        // The count never goes below 1: at 1 the method returns with nothing changed, and "3"
        // becomes 2. Count changes are kept only locally and reach the server in the checkout
        // update request.
        if (currentCount == 1) {
            return;
        }
        currentCount--;
        product.setCount(currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        selva.notifyDataSetChanged();
        calculate();

    }

    /**
     * 删除单个商品
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Deletes one row on the server and locally at once; Arrays.asList gives a one-element
        // list for the same JSON array form used by bulk delete.
        List<GoodsInfo> childs = children.get(groups.get(groupPosition).getId());
        httpDeleteCarGoods(Arrays.asList(new deleteToCart(childs.get(childPosition).getId(), MemberCode, Token)));
        childs.remove(childPosition);
        StoreInfo group = groups.get(groupPosition);
        if (children.get(group.getId()).size() == 0) {
            // When the shop has no goods left, its group is removed, which shifts the positions of
            // the groups after it.
            groups.remove(groupPosition);

        }
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Copies the group's new state onto each of its goods; the group's own flag is not set
        // here.
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        // The all checkbox follows whether every row in the cart is now checked.
        if (isAllCheck())
            allChekbox.setChecked(true);
        else
            allChekbox.setChecked(false);
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group ends up checked only if every child's flag already equals isChecked; a single
        // mismatch leaves the group unchecked.
        boolean allChildSameState = true;
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        // For example, with three goods of which two are checked, checking the third makes all
        // three match, so the group becomes checked.
        if (allChildSameState) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }


        if (isAllCheck())
            allChekbox.setChecked(true);
        else
            allChekbox.setChecked(false);
        selva.notifyDataSetChanged();
        calculate();
    }

    // 判断是否所有商品都已选中
    private boolean isAllCheck() {

        // Returns false at the first unchecked row found in any shop.
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (GoodsInfo product : childs) {
                if (!product.isChoosed())
                    return false;
            }
        }
        // An empty cart, with no groups, also counts as all checked.
        return true;
    }

    @Override
    public void groupEdit(int groupPosition) {
        // Marks one shop as being edited so the adapter can redraw it; nothing here clears the
        // flag.
        StoreInfo group = groups.get(groupPosition);
        group.setIsEdtor(true);
        selva.notifyDataSetChanged();

    }

    /**
     * The CheckBox has already toggled when the click arrives, so its current state is copied onto
     * every group and row.
     */
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setChoosed(allChekbox.isChecked());
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allChekbox.isChecked());

            }

        }
        selva.notifyDataSetChanged();
        calculate();

    }

    /**
     * 计算商品总金额
     */
    private void calculate() {
        // Recomputes both totals from the checked rows and updates the price label, the checkout
        // button and the title.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    // For example, a checked row priced 12.5 with count 2 plus a checked row
                    // priced 3 with count 1 gives 28.0, shown as "￥28.00", with totalCount 2 shown
                    // as "结算(2)".
                    totalPrice += product.getPrice() * product.getCount();

                }
            }
        }
        String dd = String.format(Locale.getDefault(), "%.2f", totalPrice);

        tvTotalPrice.setText("￥" + dd);
        tvGoToPay.setText("结算(" + totalCount + ")");
        // With nothing checked, the title falls back to the total row count from setCartNum;
        // otherwise it shows the number of checked rows.
        if (totalCount == 0) {
            setCartNum();
        } else {
            title.setText("购物车(" + totalCount + ")");
        }

    }


    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // One listener serves the back button, the edit toggle, the message icon, delete, check
        // all, checkout and favorite, chosen by view id.
        switch (v.getId()) {

            case R.id.ll_goback:
                // "jm" returns to PokemonActivity and "ev" to IntegralActivity, each finishing
                // this screen; any other non-null value does nothing.
                String stringExtra = getIntent().getStringExtra("WwwType");

                if (stringExtra != null) {
                    if ("jm".equals(stringExtra)) {
                        Intent intent = new Intent(PokemonShopCarActivity.this, PokemonActivity.class);
                        startActivity(intent);
                        finish();

                    } else if ("ev".equals(stringExtra)) {
                        startActivity(new Intent(PokemonShopCarActivity.this, IntegralActivity.class));
                        finish();

                    }
                } else {
                    // With no WwwType extra, it falls back to normal back navigation.
                    onBackPressed();
                    finish();

                }
                break;
            case R.id.subtitle:
                // Mode 0 switches to editing: it hides the totals and the pay button, shows the
                // delete/favorite bar, and relabels the toggle "完成" (done). Mode 1 reverses this
                // and relabels it "编辑" (edit).
                if (flag == 0) {
                    //当前为编辑
                    llInfo.setVisibility(View.GONE);
                    tvGoToPay.setVisibility(View.GONE);
                    llShar.setVisibility(View.VISIBLE);
                    subtitle.setText("完成");
                    selva.setupEditingAll(true);

                } else if (flag == 1) {
                    llInfo.setVisibility(View.VISIBLE);
                    tvGoToPay.setVisibility(View.VISIBLE);
                    llShar.setVisibility(View.GONE);
                    subtitle.setText("编辑");
                    selva.setupEditingAll(false);

                }
                // Toggles flag between 0 and 1 on each click.
                flag = (flag + 1) % 2;
                break;
            case R.id.imageView2:
                startActivity(new Intent(PokemonShopCarActivity.this, MsgPushActivity.class));
                break;


            case R.id.tv_delete:
                // totalCount is the value from the last calculate, so it reflects the rows checked
                // right now.
                if (totalCount == 0) {
                    ToastUtil.showToast("请选择要删除的商品");
                } else {

                    // doDelete runs only from the confirm button; cancel just closes the dialog.
                    dialog = new Dialog(PokemonShopCarActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.clear_history_alert);
                    // The window attributes are copied first and then set to wrap content, so the
                    // dialog takes the size of its layout instead of the default width.
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                    // A transparent window background lets the layout's own shape show at the
                    // corners.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView content = (TextView) dialog.findViewById(R.id.textView5);
                    content.setText("您确定要将这些商品从购物车中移除吗？");
                    dialog.show();
                    Button cancelAction = (Button) dialog.findViewById(R.id.cancel_action);
                    Button confirmAction = (Button) dialog.findViewById(R.id.confirm_action);
                    cancelAction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });
                    confirmAction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doDelete();
                            dialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.all_chekbox:
                doCheckAll();

                break;

            case R.id.tv_go_to_pay:
                // Adds the group index once per checked row, as a string; duplicates are removed
                // below.
                List<String> lst = new ArrayList<String>();// 去重集合
                for (int i = 0; i < groups.size(); i++) {
                    StoreInfo group = groups.get(i);
                    List<GoodsInfo> childs = children.get(group.getId());
                    for (int j = 0; j < childs.size(); j++) {
                        if (childs.get(j).isChoosed()) {
                            lst.add(i + "");
                        }
                    }
                }

                //遍历删除集合中重复的值
                for (int i = 0; i < lst.size() - 1; i++) {
                    for (int j = lst.size() - 1; j > i; j--) {
                        if (lst.get(j).equals(lst.get(i))) {
                            lst.remove(j);
                        }
                    }
                }

                //如果lst的数量大于1，则店铺大于1个
                //一次只能结算一家店铺的商品
                int shopcarNum = 1;

                // shopcarNum only records whether the checked rows span more than one shop; the
                // value 2 means "more than one".
                if (lst.size() > 1) {
                    shopcarNum = 2;
                }

                if (totalCount == 0) {
                    ToastUtil.showToast("请选择购买的商品");
                } else {
                    // totalCount is checked before the shop rule, so an empty selection gets the
                    // prompt to choose goods.
                    if (shopcarNum > 1) {
                        showGotoPayFailDialog();
                    } else {
                        List<UpdateToCart> cartInfo = new ArrayList<UpdateToCart>();
                        final List<CarriageList> CarriageList = new ArrayList<CarriageList>();
                        final List<AffirmBean> AffirmBeanList = new ArrayList<AffirmBean>();

                        boolean isChoosed = false;

                        // Walks every row of every shop in HashMap key order, so each cart row,
                        // checked or not, gets an UpdateToCart entry.
                        for (String key : children.keySet()) {
                            List<GoodsInfo> childes = children.get(key);
                            for (int i = 0; i < childes.size(); i++) {
                                if (childes.get(i).isChoosed()) {
                                    isChoosed = true;
                                    // A checked row that is no longer on the shelf shows a toast,
                                    // clears isChoosed and ends the scan of that shop's list; the
                                    // request goes out only if isChoosed is true when the loops
                                    // finish.
                                    if (!childes.get(i).getIsExist()) {
                                        isChoosed = false;
                                        ToastUtil.showToast("亲，不好意思!该商品已经下架！");
                                        break;
                                    }
                                    // Each checked row adds a freight entry (goods ID and count as
                                    // text) and a display entry for the order screen.
                                    CarriageList.add(new CarriageList(childes.get(i).getGoodsID(), childes.get(i).getCount() + ""));
                                    // Integer.valueOf needs the goods ID to be numeric, or it
                                    // throws NumberFormatException.
                                    AffirmBeanList.add(new AffirmBean(childes.get(i).getCount(), childes.get(i).getImageUrl(), childes.get(i).getDesc(), childes.get(i).getPrice() + "", childes.get(i).getRebateToken(), Integer.valueOf(childes.get(i).getGoodsID())));
                                    // Saler receives the map key, which is the ShopID.
                                    Count = childes.get(i).getCount();
                                    GoodID = childes.get(i).getGoodsID();
                                    Saler = key;
                                    SelectRow = "0";
                                    goodsNmae = childes.get(i).getDesc();
                                    goodsImg = childes.get(i).getImageUrl();
                                    goodsPeric = childes.get(i).getPrice();
                                    RebateToken = childes.get(i).getRebateToken();
                                } else {
                                    // SelectRow "0" marks a checked row and "1" an unchecked one,
                                    // so the server receives the whole cart's selection and
                                    // current counts.
                                    SelectRow = "1";
                                }
                                // Count changes made with the plus and minus buttons reach the
                                // server here.
                                cartInfo.add(new UpdateToCart(childes.get(i).getId(), MemberCode, childes.get(i).getCount(), SelectRow, Token));
                            }

                        }
                        // Gson serializes the list as a JSON array posted to UpdateToCart; the
                        // order screen opens only after the server confirms.
                        if (isChoosed == true) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(cartInfo);

                            HttpClient.postJson(NetWorkConstant.UpdateToCart, jsonString, new HttpResponseHandler() {
                                @Override
                                public void handleSuccessMessage(int statusCode, Headers headers, String content) {
                                    super.onSuccess(statusCode, headers, content);
                                    String json = content.replace("\\", "");
                                    String errMsgJosn = json.substring(1, json.length() - 1);

                                    try {
                                        JSONObject jsonObject = new JSONObject(errMsgJosn);
                                        // Continues only when data equals "修改成功" (modified
                                        // successfully); any other reply does nothing.
                                        if (jsonObject.optString("data").equals("修改成功")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("Count", Count);
                                            bundle.putString("goodsImg", goodsImg);
                                            bundle.putString("goodsNmae", goodsNmae);
                                            bundle.putDouble("goodsPeric", goodsPeric);
                                            bundle.putString("Saler", Saler);
                                            // cominId is the last checked goods ID, parsed as an
                                            // int.
                                            bundle.putInt("cominId", Integer.valueOf(GoodID));
                                            bundle.putInt("totalCount", totalCount);
                                            bundle.putDouble("totalPrice", totalPrice);
                                            bundle.putString("mark", "mark");
                                            bundle.putString("RebateToken", RebateToken);
                                            bundle.putString("WwwType", getIntent().getStringExtra("WwwType"));
                                            bundle.putParcelableArrayList("goodsList", (ArrayList<? extends Parcelable>) AffirmBeanList);
                                            bundle.putParcelableArrayList("Carriagelist", (ArrayList<? extends Parcelable>) CarriageList);
                                            // IsShelves carries the names of goods that were off
                                            // the shelf when the list was parsed, or null if there
                                            // were none.
                                            if (sb != null) {
                                                bundle.putString("IsShelves", sb.toString());
                                            } else {
                                                bundle.putString("IsShelves", null);

                                            }

                                            Intent intent = new Intent(PokemonShopCarActivity.this, AffirmOrder.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                }
                break;


            case R.id.tv_save:
                // 收藏按钮
                if (totalCount == 0) {
                    ToastUtil.showToast("还没有勾选商品哦");
                } else if (totalCount == 1) {
                    // Favoriting needs exactly one checked row; it then searches all shops for
                    // that row and sends its goods ID.
                    for (String key : children.keySet()) {
                        List<GoodsInfo> childes = children.get(key);
                        for (int j = 0; j < childes.size(); j++) {
                            if (childes.get(j).isChoosed()) {
                                httpAdd2Collection(childes.get(j).getGoodsID());

                            }

                        }
                    }
                } else {
                    ToastUtil.showToast("亲，一次只能收藏一款商品哦！");
                }

                break;
        }
    }

    /**
     * 一次只能结算一家店铺的商品
     */
    private void showGotoPayFailDialog() {
        // Reuses the delete dialog's layout but shows a title, hides cancel and gives the single
        // confirm button its own background.
        payFailDialog = new Dialog(PokemonShopCarActivity.this);
        payFailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payFailDialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(payFailDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        payFailDialog.getWindow().setAttributes(lp);
        payFailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView dialogTitle = (TextView) payFailDialog.findViewById(R.id.dialog_title);
        // The title view is only made visible here, so the layout presumably hides it by default.
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.soft_update_title);
        TextView dialogContent = (TextView) payFailDialog.findViewById(R.id.textView5);
        dialogContent.setText("一次只能结算一个店铺的商品");
        payFailDialog.show();
        Button btnCancel = (Button) payFailDialog.findViewById(R.id.cancel_action);
        // Only the confirm button remains, and it just dismisses the dialog.
        btnCancel.setVisibility(View.GONE);
        final Button btnConfirm = (Button) payFailDialog.findViewById(R.id.confirm_action);
        btnConfirm.setBackgroundResource(R.drawable.right_rounded_corner_double);
        btnConfirm.setText("确认");
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payFailDialog.dismiss();
            }
        });
    }


    private void httpAdd2Collection(String comId) {
        // The favorite request carries the credentials and the goods ID, serialized by Gson.
        UserFavorite favorite = new UserFavorite();
        favorite.setMemberCode(MemberCode);
        favorite.setToken(Token);
        favorite.setComid(comId);
        Gson gson = new Gson();
        String jsonString = gson.toJson(favorite);
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/addToFavouriteList", jsonString, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                String json = content.replace("\\", "");
                String errMsgJosn = json.substring(1, json.length() - 1);
                // The reply is unwrapped like the other replies and parsed with fastjson into
                // Response; its msg is always shown as a toast.
                Response response = JSON.parseObject(errMsgJosn, Response.class);
                ToastUtil.showToast(response.getMsg());
                // "非法访问" (illegal access) is treated as an expired session and opens the login
                // screen.
                if ("非法访问".equals(response.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(PokemonShopCarActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    // Any other message removes the checked row from the cart through doDelete, so
                    // favoriting also removes the item from the cart.
                    doDelete();
                }


            }

            @Override
            public void onFailure(Request request, IOException arg1) {
                // A failure only runs the base handler, so the user gets no message here.
                super.onFailure(request, arg1);
            }
        });


    }


    // 使用查询线程
    public class myThread implements Runnable {

        /**
         * Builds the request body with the credentials and the mall type, then posts the cart-list
         * request.
         */
        @Override
        public void run() {
            Message msg = new Message();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("MemberCode", MemberCode);
            map.put("Token", Token);
            // WwwType limits the list to the mall the screen was opened for.
            map.put("WwwType", getIntent().getStringExtra("WwwType"));
            String jsonString = new Gson().toJson(map);


            // The callback fills groups and children itself and sends only view changes and
            // adapter setup to the main thread.
            HttpClient.postJson(NetWorkConstant.SHOPCAR_LIST, jsonString, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);

                    // The reply is a JSON object wrapped as a quoted string. For example,
                    // "{\"msg\":...}" with its quotes loses the backslashes and then its first and
                    // last characters, leaving {"msg":...}.
                    String json = content.replace("\\", "");
                    String errMsgJosn = json.substring(1, json.length() - 1);

                    try {
                        JSONObject object = new JSONObject(errMsgJosn);
                        // "没有商品" (no goods) shows the empty layout. "非法访问" (illegal access)
                        // changes nothing on screen, and any other msg is parsed as a cart.
                        if ("没有商品".equals(object.getString("msg"))) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subtitle.setVisibility(View.GONE);
                                    cart_empty.setVisibility(View.VISIBLE);
                                    llCart.setVisibility(View.GONE);
                                }
                            });


                        } else if (!"非法访问".equals(object.getString("msg"))) {
                            // The cart body is made visible before parsing finishes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subtitle.setVisibility(View.VISIBLE);
                                    cart_empty.setVisibility(View.GONE);
                                    llCart.setVisibility(View.VISIBLE);
                                }
                            });

                            // Each element of data is one shop, with a ShopID and its
                            // CartModelList of goods.
                            JSONArray jsonArray = object.getJSONArray("data");
                            int groupLength = jsonArray.length();
                            for (int i = 0; i < groupLength; i++) {
                                JSONObject cartModelList = jsonArray.getJSONObject(i);
                                // ShopID is used as both the group's id and its name, so the
                                // children map is keyed by ShopID.
                                groups.add(new StoreInfo(cartModelList.optString("ShopID"), cartModelList.optString("ShopID")));
                                // Each shop gets a new list, so shops never share a goods list.
                                products = new ArrayList<GoodsInfo>();
                                JSONArray jsonArray2 = cartModelList.getJSONArray("CartModelList");
                                int productLength = jsonArray2.length();
                                for (int j = 0; j < productLength; j++) {
                                    JSONObject cartModel = jsonArray2.getJSONObject(j);
                                    // opt* getters return defaults for missing keys (empty string,
                                    // NaN, 0, false), so a missing field does not stop the parse.
                                    products.add(new GoodsInfo(cartModel.optString("CartID"), "商品", cartModel.optString("ProductName"), cartModel.optDouble("Price"), cartModel.optInt("Count"), "", "", cartModel.optString("ImagesUrl"), cartModel.optDouble("Price"), cartModel.optString("Comid"), cartModel.optBoolean("IsShelves"), cartModel.optString("WwwType"), cartModel.optString("RebateToken")));
                                    // getBoolean throws JSONException when IsShelves is missing,
                                    // which ends the whole parse at the catch below.
                                    if (!cartModel.getBoolean("IsShelves")) {
                                        if (sb != null) {
                                            sb.append(cartModel.optString("ProductName") + "  ");
                                        } else {
                                            sb = new StringBuffer(cartModel.optString("ProductName") + "  ");

                                        }
                                    }
                                }
                                // groups.get(i) is the shop just added only while groups was empty
                                // before this loop; the list is fetched once per onCreate.
                                children.put(groups.get(i).getId(), products);
                            }

                            // Adapter setup must run on the main looper because it touches the
                            // ExpandableListView.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    selva = new ShopcartAdapter(groups, children, PokemonShopCarActivity.this);
                                    selva.setCheckInterface(PokemonShopCarActivity.this);
                                    selva.setModifyCountInterface(PokemonShopCarActivity.this);
                                    selva.setmListener(PokemonShopCarActivity.this);
                                    exListView.setAdapter(selva);

                                    // Every group is expanded so all goods show without tapping a
                                    // shop header.
                                    for (int i = 0; i < selva.getGroupCount(); i++) {
                                        exListView.expandGroup(i);
                                    }
                                    // setCartNum sets the title from the number of rows loaded.
                                    setCartNum();
                                }
                            });
                        }


                    } catch (JSONException e) {
                        // A malformed reply is only logged, so views already switched above stay
                        // as they are.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Request request, IOException arg1) {
                    super.onFailure(request, arg1);
                    // A network failure shows the empty-cart layout.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subtitle.setVisibility(View.GONE);
                            cart_empty.setVisibility(View.VISIBLE);
                            llCart.setVisibility(View.GONE);

                        }
                    });
                }
            });

        }
    }


    /**
     * Gson serializes fields by name, so CartID, MemberCode, Count, SelectRow and Token become the
     * JSON keys of each update entry; renaming a field changes the request.
     */
    class UpdateToCart {
        String CartID;
        String MemberCode;
        int Count;
        String SelectRow;
        String Token;

        public String getSelectRow() {
            return SelectRow;
        }

        public void setSelectRow(String selectRow) {
            SelectRow = selectRow;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String memberCode) {
            MemberCode = memberCode;
        }

        public String getCartID() {
            return CartID;
        }

        public void setCartID(String cartID) {
            CartID = cartID;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public UpdateToCart(String cartID, String memberCode, int count, String selectRow, String token) {
            CartID = cartID;
            MemberCode = memberCode;
            Count = count;
            SelectRow = selectRow;
            Token = token;
        }
    }

    /**
     * Serialized by Gson with the keys CartID, MemberCode and Token for the delete request;
     * renaming a field changes the JSON.
     */
    class deleteToCart {
        String CartID;
        String MemberCode;
        String Token;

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

        public deleteToCart(String cartID, String memberCode, String token) {
            CartID = cartID;
            MemberCode = memberCode;
            Token = token;
        }
    }

    /**
     * Drops the adapter and clears the shared cart state and totals.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selva = null;
        groups.clear();
        totalPrice = 0.00;
        totalCount = 0;
        children.clear();

    }

    /**
     * Wraps the base context with Calligraphy so that views inflated by this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
