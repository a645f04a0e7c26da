/*
 * Shows the member's shopping cart as shops with their items in an expandable list, and handles
 * selection, quantity changes, deletion, saving to favourites and checkout. onCreateView reads the
 * member code and token, and a background request then loads the cart; its reply fills groups and
 * children, which the adapter and every handler share and change in place. The adapter calls back
 * into checkGroup, checkChild, doIncrease, doDecrease, childDelete and groupEdit. Each of these
 * refreshes the adapter, and all but groupEdit then call calculate, which rebuilds totalCount and
 * totalPrice from the choosed flags. The delete, favourite and checkout buttons read those flags
 * and totals and post Gson-built JSON to the server; checkout then opens the order confirmation
 * screen with the chosen items.
 */
package com.calnevan.kangbei.fragment;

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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and as the adapter's check, group-edit and count callback, so
 * the adapter reports nothing until the loader registers this fragment on it.
 */
public class ShopCarFragment extends Fragment implements View.OnClickListener, ShopcartAdapter.CheckInterface, ShopcartAdapter.GroupEdtorListener, ShopcartAdapter.ModifyCountInterface {
    TextView title;
    TextView subtitle;
    ImageView back;
    ExpandableListView exListView;
    CheckBox allChekbox;
    TextView tvTotalPrice;
    TextView tvGoToPay;
    TextView tvDelete;
    TextView tvShare;
    RelativeLayout llCart;
    LinearLayout llInfo;
    LinearLayout llShar;
    TextView tvSave;
    LinearLayout cart_empty;
    LinearLayout topBar;
    /**
     * GoodID, Count and RebateToken, like Saler, goodsNmae, goodsImg and goodsPeric below, hold
     * the last selected item seen during the checkout scan and are copied into the bundle for the
     * order screen.
     */
    String GoodID;
    int Count;
    String RebateToken;
    private Context context;
    /**
     * 判断是否有网络
     */
    private boolean netWorkConnected;
    private ShopcartAdapter selva;
    /**
     * The item list being filled for the shop currently parsed; after a load it refers to the last
     * shop's list, which is also stored in children.
     */
    private List<GoodsInfo> products;
    /**
     * One StoreInfo per shop in reply order; every group id must have an entry in children,
     * because the loops below call children.get and iterate the result without a null check.
     */
    private List<StoreInfo> groups = new ArrayList<>();// 组元素数据列表
    /**
     * Items per shop keyed by the StoreInfo id (the ShopID); the lists are shared with the
     * adapter, so removals here must be followed by notifyDataSetChanged.
     */
    private Map<String, List<GoodsInfo>> children = new HashMap<>();// 子元素数据列表
    /**
     * 购买总价格
     */
    private double totalPrice = 0.00;
    /**
     * 购买的总数量
     */
    private int totalCount = 0;
    /**
     * 0 while in normal mode and 1 while editing; the subtitle click reads it and then flips it.
     */
    private int flag = 0;
    /**
     * Read once in initView; a null value sends getDatas down the not-logged-in path instead of
     * making a request.
     */
    String MemberCode = null;
    String Token = null;
    String CartID = null;
    /**
     * Per-row selection marker for the cart update request: "0" for a selected row and "1" for an
     * unselected one.
     */
    String SelectRow = null;
    String Saler = null;
    String goodsNmae = null;
    Double goodsPeric = null;
    String goodsImg = null;
    private String rebateToken;
    /**
     * Names of off-shelf products gathered by the list loader, each followed by two spaces; it
     * stays null until such an item is seen and is passed to the order screen as IsShelves.
     */
    StringBuffer sb = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because getDatas reads the credentials it loads and touches the
        // views it binds.
        View view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        initView(view);
        getDatas();
        setData();
        return view;
    }

    /**
     * Leaves Saler holding the name of the last group; CartID is taken from the last product only
     * when more than one shop is present.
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
    private void initView(View view) {
        // Both values come from shared preferences; the request body and every cart request reuse
        // them unchanged.
        MemberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        Token = SharedPreferencesUtil.getString(getActivity(), "token");
        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.GONE);
        topBar = view.findViewById(R.id.top_bar);
        exListView = view.findViewById(R.id.exListView);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        allChekbox = view.findViewById(R.id.all_chekbox);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvGoToPay = view.findViewById(R.id.tv_go_to_pay);
        llShar = view.findViewById(R.id.id_ll_editing_all_state);
        llInfo = view.findViewById(R.id.id_ll_normal_all_state);
        tvSave = view.findViewById(R.id.tv_save);
        llCart = view.findViewById(R.id.ll_cart);
        // The cart panel stays hidden until the load result decides which of the cart panel or the
        // empty view to show.
        llCart.setVisibility(View.GONE);
        cart_empty = view.findViewById(R.id.layout_cart_empty);
        //订阅点击事件
        view.findViewById(R.id.imageView2).setOnClickListener(this);
        allChekbox.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvGoToPay.setOnClickListener(this);
        subtitle.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    // 初始化展示数据
    public void getDatas() {
        // The request runs on a new thread; its callbacks post view changes back to the main
        // thread themselves.
        if (MemberCode != null && Token != null) {
            new Thread(new myThread()).start();
        } else {
            ToastUtil.showToast("未登陆哦，亲");
            clearCart();
            // The not-logged-in path only changes visibility, so the cart panel stays hidden and
            // the empty-cart view is shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    subtitle.setVisibility(View.GONE);
                    cart_empty.setVisibility(View.VISIBLE);
                    llCart.setVisibility(View.GONE);
                }
            });

        }

    }

    private void initDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 统计购物车商品数量，为空时显示空购物车
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            group.setChoosed(allChekbox.isChecked());
            List<GoodsInfo> childs = children.get(group.getId());
            // Counts rows rather than quantities: two items with quantity 3 each give a title of
            // 购物车(2).
            for (GoodsInfo childItems : childs) {
                count++;
            }
        }
        if (count == 0) {
            clearCart();
        } else {
            title.setText(("购物车(" + count + ")"));
        }
    }

    /**
     * Shared by the logged-out path, the empty-count case and, through setCartNum, by calculate
     * when nothing is selected.
     */
    private void clearCart() {
        title.setText(("购物车(" + 0 + ")"));
        subtitle.setVisibility(View.GONE);
        llCart.setVisibility(View.GONE);
        cart_empty.setVisibility(View.VISIBLE);
    }


    /**
     * 删除操作
     * 重新遍历list,然后将checked的对象remove掉
     */
    protected void doDelete() {
        // First collects the chosen rows for the server, then removes the same rows locally; both
        // passes read the same choosed flags, so the selection must not change between them.
        List<deleteToCart> list1 = new ArrayList<>();
        Map<String, String> obj = new HashMap<>();
        for (String key : children.keySet()) {//遍历找到选中的子item
            List<GoodsInfo> childs = children.get(key);
            for (int i = 0; i < childs.size(); i++) {
                if (childs.get(i).isChoosed()) {
                    list1.add(new deleteToCart(childs.get(i).getId(), MemberCode, Token));
                    obj.put("CartID", childs.get(i).getId());
                    obj.put("MemberCode", MemberCode);
                    obj.put("Token", Token);
                }
            }

        }
        // The reply is not awaited: the local list is changed right away, whatever the server
        // returns.
        httpDeleteCarGoods(list1);
        List<StoreInfo> toBeDeleteGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<GoodsInfo> toBeDeleteProducts = new ArrayList<>();
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                }
            }
            // Rows are gathered first and removed afterwards so that the index loop above doesn't
            // skip entries while the list shrinks.
            childs.removeAll(toBeDeleteProducts);
        }

        // Only groups flagged choosed are dropped; a group whose flag is false keeps its entry
        // even when all its rows were removed, and stays in children as an empty list.
        groups.removeAll(toBeDeleteGroups);
        //重新设置购物车
        setCartNum();
        selva.notifyDataSetChanged();
        calculate();


    }

    private void httpDeleteCarGoods(List<deleteToCart> obj) {
        Gson gson = new Gson();
        String listStr = gson.toJson(obj);

        HttpClient.postJson(NetWorkConstant.DelToCart, listStr, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The reply is a JSON string wrapped in quotes with escaped contents; removing
                // backslashes and the first and last character yields the inner JSON text.
                String result = responseString.replace("\\", "");
                String res = result.substring(1, result.length() - 1);
            }
        });
    }

    /**
     * Request row for the delete call; Gson writes the field names as the JSON keys, so renaming
     * CartID, MemberCode or Token changes the body the server receives.
     */
    class deleteToCart {
        String CartID;
        String MemberCode;
        String Token;

        public deleteToCart(String cartID, String memberCode, String token) {
            CartID = cartID;
            MemberCode = memberCode;
            Token = token;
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
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition,
                           View showCountView, String totalNum, boolean isChecked) {
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition,
                childPosition);

        // Works from the count shown in the row rather than from the model, so "3" becomes 4 in
        // both the model and the view; a non-numeric text throws NumberFormatException.
        int currentCount = Integer.valueOf(totalNum);
        currentCount++;
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition,
                           View showCountView, String totalNum, boolean isChecked) {
        GoodsInfo product = (GoodsInfo) selva.getChild(groupPosition,
                childPosition);

        int currentCount = Integer.valueOf(totalNum);
        // Quantity never drops below 1: "1" returns with nothing changed, and "2" becomes 1.
        if (currentCount == 1)
            return;
        currentCount--;
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Removes the row only from the local lists, with no server call, and drops the shop as
        // well once its last row is gone so no empty group remains.
        children.get(groups.get(groupPosition).getId()).remove(childPosition);
        StoreInfo group = groups.get(groupPosition);
        if (children.get(group.getId()).size() == 0) {
            groups.remove(groupPosition);
        }
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Copies the group's new state onto all its rows, then syncs the select-all checkbox with
        // isAllCheck so the footer matches.
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        if (isAllCheck())
            allChekbox.setChecked(true);
        else
            allChekbox.setChecked(false);
        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition,
                           boolean isChecked) {
        boolean allChildSameState = true;// 判断改组下面的所有子元素是否是同一种状态
        StoreInfo group = groups.get(groupPosition);
        List<GoodsInfo> childs = children.get(group.getId());
        // The group follows the child only when every row now matches isChecked; with three rows
        // where two are selected and the third is just selected, all match and the group becomes
        // selected, and otherwise the group is cleared.
        for (int i = 0; i < childs.size(); i++) {
            // 不选全中
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 选中
        } else {
            group.setChoosed(false);// 不选
        }


        if (isAllCheck()) {
            allChekbox.setChecked(true);// 全选
        } else {
            allChekbox.setChecked(false);// 不全选
        }
        selva.notifyDataSetChanged();
        calculate();
    }

    // 判断是否全选
    private boolean isAllCheck() {

        // Returns true when there are no groups or when every group's list is empty, because no
        // row is found unselected.
        for (int i = 0; i < groups.size(); i++) {
            List<GoodsInfo> childs = children.get(groups.get(i).getId());
            for (GoodsInfo item : childs) {
                if (!item.isChoosed())
                    return false;
            }
        }
        return true;
    }

    private void doCheckAll() {
        // Reads the checkbox after the click has already toggled it, and pushes that state onto
        // every group and row.
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            group.setChoosed(allChekbox.isChecked());
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setChoosed(allChekbox.isChecked());
            }
        }
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 计算商品总价
     */
    private void calculate() {
        // Counts selected rows, not units: rows at 12.5 × 2 and 3 × 1, both selected, give
        // totalCount 2 and totalPrice 28.0, which is shown as ￥28.00.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i);
            List<GoodsInfo> childs = children.get(group.getId());
            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo product = childs.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    totalPrice += product.getPrice() * product.getCount();
                }
            }
        }
        // Uses the device locale, so in locales with a comma decimal separator the total is shown
        // as 28,00.
        String maxPrice = String.format(Locale.getDefault(), "%.2f", totalPrice);//四舍五入
        tvTotalPrice.setText("￥" + maxPrice);//保留两位小数
        tvGoToPay.setText("结算(" + totalCount + ")");
        // With nothing selected the title falls back to the total row count from setCartNum;
        // otherwise it shows the number of selected rows.
        if (totalCount == 0) {
            setCartNum();
        } else {
            title.setText("购物车(" + totalCount + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //右上角点击编辑操作
            case R.id.subtitle:
                // Editing mode hides the price panel and pay button and shows the panel holding
                // delete and save; the adapter switches every row to its editing layout.
                if (flag == 0) {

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
                // Alternates between 0 and 1, so each subtitle click reverses the previous one.
                flag = (flag + 1) % 2;
                break;
            case R.id.imageView2:
                Intent intent = new Intent(getActivity(), MsgPushActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_delete:
                // totalCount comes from the last calculate, so a delete is refused while no row is
                // selected.
                if (totalCount == 0) {
                    ToastUtil.showToast("请选择要删除的商品");
                } else {
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.clear_history_alert);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    //设置宽高
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);
                    //设置背景为透明
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView text = dialog.findViewById(R.id.textView5);
                    text.setText("您确定要将这些商品从购物车中移除吗？");
                    dialog.show();
                    final Button cancel = dialog.findViewById(R.id.cancel_action);
                    Button ok = dialog.findViewById(R.id.confirm_action);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Deletion runs only after confirmation; the dialog is kept in a field so the
                    // inner listeners can dismiss it.
                    ok.setOnClickListener(new View.OnClickListener() {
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
                List<String> res = new ArrayList<>();
                // Records the group index once for each selected row, so a shop with three
                // selected rows adds its index three times.
                for (int i = 0; i < groups.size(); i++) {
                    StoreInfo group = groups.get(i);
                    List<GoodsInfo> childs = children.get(group.getId());
                    for (int i1 = 0; i1 < childs.size(); i1++) {
                        GoodsInfo product = childs.get(i1);
                        if (product.isChoosed()) {
                            res.add("" + i);

                        }
                    }
                }
                // Removes duplicates from the back so indexes still to be checked don't shift:
                // ["0","0","2"] becomes ["0","2"].
                for (int i = 0; i < res.size() - 1; i++) {
                    for (int j = res.size() - 1; j > i; j--) {
                        if (res.get(j).equals(res.get(i))) {
                            res.remove(j);
                        }
                    }
                }
                // cc is 2 when selected rows span more than one shop and 1 otherwise, including
                // when nothing is selected, which the next check then rejects.
                int cc = res.size() > 1 ? 2 : 1;
                if (totalCount == 0) {
                    ToastUtil.showToast("请选择购买的商品");
                } else {
                    if (cc > 1) {
                        showGotoPayFailDialog();

                    } else {
                        List<UpdateToCart> list2 = new ArrayList<>();
                        List<CarriageList> Carriagelist = new ArrayList<>();
                        List<AffirmBean> mInfoBeans = new ArrayList<>();
                        int remark = 0;
                        // Since only one shop has selected rows here, the scan builds the update
                        // rows for all cart lines together with the order items and snapshot
                        // fields for the selected ones.
                        for (String key : children.keySet()) {//遍历找到选中的子item
                            List<GoodsInfo> childs = children.get(key);
                            for (int i = 0; i < childs.size(); i++) {
                                if (childs.get(i).isChoosed()) {
                                    // A selected off-shelf item resets remark and stops scanning
                                    // that shop, so no update is sent and the order screen is not
                                    // opened.
                                    if (!childs.get(i).getIsExist()) {
                                        remark = 0;
                                        ToastUtil.showToast("亲，不好意思!该商品已经下架！");
                                        break;
                                    } else {
                                        Carriagelist.add(new CarriageList(childs.get(i).getGoodsID(), childs.get(i).getCount() + ""));
                                        // The goods id is parsed as an int for AffirmBean; a
                                        // non-numeric id throws NumberFormatException here.
                                        mInfoBeans.add(new AffirmBean(childs.get(i).getCount(), childs.get(i).getImageUrl(), childs.get(i).getDesc(), childs.get(i).getPrice() + "", childs.get(i).getRebateToken(), Integer.valueOf(childs.get(i).getGoodsID())));
                                        Count = childs.get(i).getCount();
                                        GoodID = childs.get(i).getGoodsID();
                                        Saler = key;
                                        SelectRow = "0";
                                        goodsNmae = childs.get(i).getDesc();
                                        goodsImg = childs.get(i).getImageUrl();
                                        goodsPeric = childs.get(i).getPrice();
                                        RebateToken = childs.get(i).getRebateToken();
                                        remark = 1;
                                    }
                                } else {
                                    // SelectRow is a field, so each row sets it before the shared
                                    // add below uses it.
                                    SelectRow = "1";
                                }
                                // Every row scanned is sent with its current quantity, so quantity
                                // changes made in the list reach the server with the checkout
                                // request.
                                list2.add(new UpdateToCart(childs.get(i).getId(), MemberCode, childs.get(i).getCount(), SelectRow, Token));

                            }
                        }
                        // remark is 1 only when at least one selected, on-shelf row was scanned
                        // and no off-shelf selected row stopped the scan.
                        if (remark == 1) {
                            Gson gson2 = new Gson();
                            String listStr2 = gson2.toJson(list2);
                            HttpClient.postJson(NetWorkConstant.UpdateToCart, listStr2, new HttpResponseHandler() {
                                @Override
                                public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                                    super.onSuccess(statusCode, headers, responseString);
                                    String result2 = responseString.replace("\\", "");
                                    String res2 = result2.substring(1, result2.length() - 1);
                                    try {
                                        JSONObject obj2 = new JSONObject(res2);
                                        String data = obj2.optString("data");
                                        // Only the exact success text in data opens the order
                                        // screen; any other reply or a parse error shows the retry
                                        // toast.
                                        if (data.equals("修改成功")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("Count", Count);
                                            bundle.putString("goodsImg", goodsImg);
                                            bundle.putString("goodsNmae", goodsNmae);
                                            bundle.putDouble("goodsPeric", goodsPeric);
                                            bundle.putString("Saler", Saler);
                                            bundle.putInt("cominId", Integer.valueOf(GoodID));
                                            bundle.putInt("totalCount", totalCount);
                                            bundle.putDouble("totalPrice", totalPrice);
                                            bundle.putString("RebateToken", RebateToken);
                                            bundle.putString("mark", "mark");
                                            bundle.putString("WwwType", "zg");
                                            // The casts hold because both lists were created as
                                            // ArrayList in this method.
                                            bundle.putParcelableArrayList("goodsList", (ArrayList<? extends Parcelable>) mInfoBeans);
                                            bundle.putParcelableArrayList("Carriagelist", (ArrayList<? extends Parcelable>) Carriagelist);
                                            //判断是否下架
                                            if (null != sb) {
                                                bundle.putString("IsShelves", sb.toString());
                                            } else {
                                                bundle.putString("IsShelves", null);
                                            }
                                            //点击购物车进入确认订单界面，，根据需要传参
                                            Intent intent = new Intent(getActivity(), AffirmOrder.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.showToast("结算失败，请稍后重试");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("结算失败，请稍后重试");
                                    }
                                }
                            });
                        }

                    }
                }
                break;
            case R.id.tv_save:
                //简单粗暴直接加入该商品收藏
                //再删除购物车的该商品
                if (totalCount == 0) {
                    ToastUtil.showToast("还没有勾选商品哦");
                } else {
                    // Saving to favourites takes exactly one selected row; zero and several are
                    // refused with toasts.
                    if (totalCount == 1) {
                        for (String key : children.keySet()) {//遍历找到选中的子item
                            List<GoodsInfo> childs = children.get(key);
                            for (int i = 0; i < childs.size(); i++) {
                                if (childs.get(i).isChoosed()) {
                                    // The favourite reply later calls doDelete, which removes
                                    // whatever rows are selected when the reply arrives.
                                    httpAdd2Collection(childs.get(i).getGoodsID());
                                }
                            }
                        }
                        break;
                    } else {
                        ToastUtil.showToast("亲，一次只能收藏一款商品哦！");
                        break;
                    }
                }
                break;
        }
    }

    private Dialog dialog;
    private Dialog payFailDialog;

    /**
     * Reuses the confirm-dialog layout with its title shown and cancel hidden, leaving one button
     * that only closes the dialog.
     */
    private void showGotoPayFailDialog() {
        payFailDialog = new Dialog(getActivity());
        payFailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payFailDialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(payFailDialog.getWindow().getAttributes());
        //设置宽高
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        payFailDialog.getWindow().setAttributes(params);
        //设置背景为透明
        payFailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = payFailDialog.findViewById(R.id.dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.soft_update_title);
        TextView text = payFailDialog.findViewById(R.id.textView5);
        text.setText("一次只能结算一个店铺的商品");
        payFailDialog.show();
        Button cancel = payFailDialog.findViewById(R.id.cancel_action);
        cancel.setVisibility(View.GONE);
        Button ok = payFailDialog.findViewById(R.id.confirm_action);
        ok.setBackgroundResource(R.drawable.right_rounded_corner_double);
        ok.setText("确认");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFailDialog.dismiss();
            }
        });
    }

    /**
     * Posts member code, token and goods id as JSON; on reply it shows the server's message and
     * either sends the user to login or removes the saved row from the cart.
     */
    private void httpAdd2Collection(String p_id) {
        UserFavorite params = new UserFavorite();
        params.setMemberCode(MemberCode);
        params.setToken(Token);
        params.setComid(p_id);

        Gson gson = new Gson();
        String listStr = gson.toJson(params);
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/addToFavouriteList", listStr, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);

                String result2 = responseString.replace("\\", "");
                // Same unwrapping as the other replies: backslashes are removed and the outer
                // quotes dropped before fastjson parses the Response.
                String res = result2.substring(1, result2.length() - 1);
                Response response = JSON.parseObject(res, Response.class);
                ToastUtil.showToast(response.getMsg());
                // The 非法访问 message is treated as an expired login and opens the login screen
                // without touching the cart.
                if ("非法访问".equals(response.getMsg())) {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Any other message is followed by doDelete, so the favourited row is removed
                    // from the cart locally and on the server.
                    doDelete();
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
            }

        });

    }

    @Override
    public void groupEdit(int groupPosition) {
        groups.get(groupPosition).setIsEdtor(true);
        selva.notifyDataSetChanged();
    }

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
     * Builds the list request off the main thread; all view changes in its callbacks are posted
     * back through runOnUiThread or a main-looper Handler.
     */
    public class myThread implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            Map<String, Object> map = new HashMap<>();
            map.put("MemberCode", MemberCode);
            map.put("Token", Token);
            // Body sent as {"MemberCode":…, "Token":…, "WwwType":""}; Gson writes the map keys as
            // given.
            map.put("WwwType", "");
            Gson gson = new Gson();
            String listStr = gson.toJson(map);

            HttpClient.postJson(NetWorkConstant.SHOPCAR_LIST, listStr, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    super.onSuccess(statusCode, responseString);
                    // The fragment may be detached by the time the reply arrives, and getActivity
                    // then returns null, so the reply is ignored.
                    if (getActivity() == null) {
                        return;
                    }

                    //去掉转义符和首尾字符
                    String result = responseString.replace("\\", "");
                    String res = result.substring(1, result.length() - 1);
                    try {
                        JSONObject obj = new JSONObject(res);
                        String msg = obj.getString("msg");
                        // 非法访问 hides both the cart and the empty view, 没有商品 shows the empty view,
                        // and any other msg is treated as a cart with data.
                        if ("非法访问".equals(msg)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subtitle.setVisibility(View.GONE);
                                    cart_empty.setVisibility(View.GONE);
                                    llCart.setVisibility(View.GONE);
                                }
                            });
                        } else if ("没有商品".equals(msg)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subtitle.setVisibility(View.GONE);
                                    cart_empty.setVisibility(View.VISIBLE);
                                    llCart.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subtitle.setVisibility(View.VISIBLE);
                                    cart_empty.setVisibility(View.GONE);
                                    llCart.setVisibility(View.VISIBLE);
                                }
                            });
                            //有数据
                            JSONArray array = obj.getJSONArray("data");
                            // Cleared before parsing so that index i of groups lines up with the
                            // i-th shop when its items are stored below.
                            groups.clear();
                            children.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // ShopID is used as both the group's id and its displayed name.
                                groups.add(new StoreInfo(json.optString("ShopID"), json.optString("ShopID")));
                                products = new ArrayList<>();
                                JSONArray CartModelList = json.getJSONArray("CartModelList");
                                for (int j = 0; j < CartModelList.length(); j++) {
                                    JSONObject jsoncommodity = CartModelList.getJSONObject(j);
                                    // Price fills two GoodsInfo slots; optDouble gives NaN and
                                    // optInt gives 0 when a key is missing, so those rows still
                                    // load.
                                    products.add(new GoodsInfo(jsoncommodity.optString("CartID"), "商品", jsoncommodity.optString("ProductName"), jsoncommodity.optDouble("Price"), jsoncommodity.optInt("Count"), "", "", jsoncommodity.optString("ImagesUrl"), jsoncommodity.optDouble("Price"), jsoncommodity.optString("Comid"), jsoncommodity.optBoolean("IsShelves"), jsoncommodity.optString("OrderClassCode"), jsoncommodity.optString("RebateToken")));
                                    //解决已下架的问题
                                    if (jsoncommodity.getBoolean("IsShelves") == false) {
                                        if (sb != null) {
                                            sb.append(jsoncommodity.optString("ProductName") + "  ");
                                        } else {
                                            sb = new StringBuffer(jsoncommodity.optString("ProductName") + "  ");
                                        }
                                    }
                                }
                                // Keys the shop's list by the id of the group just added, which
                                // keeps the groups/children invariant.
                                children.put(groups.get(i).getId(), products);
                            }
                            // Adapter setup must happen on the main thread; the activity is
                            // checked again because it can go away before the posted task runs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    selva = new ShopcartAdapter(groups, children, getActivity());
                                    selva.setCheckInterface(ShopCarFragment.this);
                                    selva.setModifyCountInterface(ShopCarFragment.this);
                                    selva.setmListener(ShopCarFragment.this);
                                    exListView.setAdapter(selva);
                                    // Expands every shop so each item is visible without tapping
                                    // its header.
                                    for (int i = 0; i < selva.getGroupCount(); i++) {
                                        exListView.expandGroup(i);
                                    }
                                    // Sets the title count, or shows the empty view when the shops
                                    // have no rows.
                                    setCartNum();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("购物车加载失败");
                                    subtitle.setVisibility(View.GONE);
                                    cart_empty.setVisibility(View.VISIBLE);
                                    llCart.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException throwable) {
                    super.onFailure(request, throwable);
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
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
     * Request row for the cart update sent at checkout; Gson writes the field names as JSON keys,
     * so CartID, MemberCode, Count, SelectRow and Token must keep these names.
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

}
