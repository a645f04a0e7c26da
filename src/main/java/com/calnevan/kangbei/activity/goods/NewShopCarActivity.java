/*
 * Shows the member's shopping cart for one mall type, fetched from the server as a JSON list and
 * shown in a ListView through the inner adapter. Selection state lives in two places that must
 * stay in step: the adapter's boolean array indexed by list position, and the activity's mChecks
 * list of selected positions. mChecks drives deletion, the checkout hand-off, and the count and
 * total in the bottom bar. Selection changes also post select/unselect requests for the affected
 * cart lines. An edit toggle swaps the checkout bar for a delete bar, and each confirmed delete
 * reloads the whole list.
 */
package com.calnevan.kangbei.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.ShopCarListResponseBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Registered as the click listener for the header and bottom-bar views, and as the check listener
 * for the select-all box.
 */
public class NewShopCarActivity extends Activity implements View.OnClickListener,CheckBox.OnCheckedChangeListener {
    private RelativeLayout buyShopCarBottom,editShopCarBottom;
    private int mPosition;

    private ListView CarListView;
    private ShopCarAdapter adapter;
    private TextView editTv,buyCarPrice, buyCarJiesuan,deteleTv,title,editDelete;
    private CheckBox buyChooseAll;
    private List<ShopCarListResponseBean> carlistResponseBean;
    /**
     * Shared with ShopCarAdapter, which adds and removes positions in the order they are selected
     * or deselected; read here by delete and checkout as indexes into carlistResponseBean.
     */
    private List<Integer> mChecks;

    /**
     * Holds the data string of the last successful select/unselect response; it is written from
     * the response callback, not by the request itself.
     */
    private String isSelected = "";
    private ImageView backTv,editChooseAll;
    private String CarCode;
    /**
     * Read from the launching intent, sent with the list request and forwarded to the order
     * screen; the value "WS" switches on the gift-pack checks at checkout.
     */
    private String mallType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_shopcar);
        initView();
        initData();
    }

    private void initData() {
        carlistResponseBean = new ArrayList<>();
        mChecks = new ArrayList<>();
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras that contain a mallType string.
        mallType = bundle.getString("mallType");
        httpGetShopCarList(mallType);
    }

    /**
     * 获取购物车列表
     */
    private void httpGetShopCarList(String mallType) {
        // An ordered JSONObject keeps the posted keys in insertion order.
        JSONObject body = new JSONObject(true);
        body.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        body.put("mallType", mallType);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/getNewShopCartList", body.toJSONString(), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int code, Headers headers, String responseString) {
                // The body arrives as a quoted JSON string wrapping the real JSON. Removing every
                // backslash undoes the escaping and the substring drops the outer quotes, so
                // "{\"a\":1}" with its quotes becomes {"a":1}.
                String str = responseString.replace("\\", "");
                str = str.substring(1,str.length()-1);
                Log.i("shopcar","httpGetShopCarList----------"+str.toString());
                Response response = JSON.parseObject(str, Response.class);
                String ss = response.getData();
                // Status "1" marks success; the data field then holds the cart lines as a JSON
                // array.
                if (response.getStatus().equals("1")){
                    Log.e("shopcar", response.getData());
                    carlistResponseBean = JSON.parseArray(ss,ShopCarListResponseBean.class);
                    // A new adapter is built on every load, so its check array is sized to the
                    // fresh list and starts all false. onPriceChange is the hook through which the
                    // adapter updates the checkout count and total text.
                    adapter = new ShopCarAdapter(carlistResponseBean,NewShopCarActivity.this) {
                        @Override
                        public void onPriceChange(int a, String b) {
                            buyCarJiesuan.setText("结算(" + a + ")");
                            buyCarPrice.setText(b);
                        }
                    };
                    CarListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The title counts cart lines, not the sum of their quantities.
                    title.setText("购物车("+carlistResponseBean.size()+")");
                }else if (response.getStatus().equals(0)){
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    private void initView() {
        backTv = (ImageView) findViewById(R.id.newcar_back);
        editDelete = (TextView) findViewById(R.id.edit_shopcar_delete);
        title = (TextView) findViewById(R.id.new_shopcar_title);
        editTv = (TextView) findViewById(R.id.shopcar_edit);
        buyCarJiesuan = (TextView) findViewById(R.id.buy_shopcar_jiesuan);
        buyShopCarBottom = (RelativeLayout) findViewById(R.id.buy_shopcar_bottom);
        buyCarPrice = (TextView) findViewById(R.id.buy_shopcar_price);
        buyChooseAll = (CheckBox) findViewById(R.id.buy_shopcar_all);
        editShopCarBottom = (RelativeLayout) findViewById(R.id.edit_shopcar_bottom);
        CarListView = (ListView) findViewById(R.id.list_shopcar);
        editTv.setOnClickListener(this);
        buyChooseAll.setOnCheckedChangeListener(this);
        buyShopCarBottom.setOnClickListener(this);
        buyCarJiesuan.setOnClickListener(this);
        buyCarPrice.setOnClickListener(this);
        editDelete.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newcar_back:
                finish();
                break;
            case R.id.shopcar_edit:
                // The label text doubles as the mode flag: 编辑 means checkout mode is showing and
                // 完成 means edit mode is showing.
                if (editTv.getText().equals("编辑")) {
                    buyShopCarBottom.setVisibility(View.INVISIBLE);
                    editShopCarBottom.setVisibility(View.VISIBLE);
                    editTv.setText("完成");
                } else if (editTv.getText().equals("完成")) {
                    buyShopCarBottom.setVisibility(View.VISIBLE);
                    editShopCarBottom.setVisibility(View.INVISIBLE);
                    editTv.setText("编辑");
                }
                break;
            case R.id.edit_shopcar_delete:
                // Nothing happens before the first successful load or when the list is empty;
                // otherwise one delete request is sent per selected position.
                if (adapter == null || adapter.getChecks().length == 0) {
                } else {
                    for (Integer mcheck : mChecks){
                        // Each position is turned into its cart code now, before any reply
                        // arrives, because each successful reply refetches the list.
                        httpDelCarItem(SharedPreferencesUtil.getString(this, "MemberCode"), carlistResponseBean.get(mcheck).getCartCode());

                    }

                }
                break;
            case R.id.buy_shopcar_jiesuan:
                buyCarJiesuan.setClickable(true);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                List<ShopCarListResponseBean> beans =new ArrayList<>();
                        // Checkout only proceeds with at least one selected line, and the beans
                        // are gathered in selection order.
                        if (mChecks.size() > 0) {
                                for (Integer mcheck : mChecks) {
                                    beans.add(carlistResponseBean.get(mcheck));

                                }
                                for (ShopCarListResponseBean b : beans){
                                    int count = Integer.valueOf(b.getQuantity());
                                    Logcat.i("---------- count : "+count);

                                    // The non-short-circuit & evaluates both sides, so
                                    // getComTitle() is read for every bean. In the WS mall a gift
                                    // pack must be the only line and have quantity 1. For example,
                                    // a gift pack plus one other line, or a gift pack with
                                    // quantity 2, stops with the same toast before the order
                                    // screen opens.
                                    boolean gift = mallType.equals("WS")&b.getComTitle().contains("专享礼包");
                                    if (beans.size()>1&gift){
                                        ToastUtil.showToast("礼包一次只能购买一个且不能同其他商品一起购买");
                                        return;
                                    }else if (mallType.equals("WS")&b.getComTitle().contains("专享礼包")&count>1){
                                        ToastUtil.showToast("礼包一次只能购买一个且不能同其他商品一起购买");
                                        return;
                                    }
                                }
                                Log.e("ShopCarListResponseBean", beans.toString());
                                // The order screen receives the selected lines under shop2affirm
                                // and the mall type under both StoreType and mallType.
                                bundle.putParcelableArrayList("shop2affirm", (ArrayList<? extends Parcelable>) beans);
                                intent.putExtra("StoreType", mallType);
                                intent.putExtra("mallType", mallType);
                                intent.setClass(NewShopCarActivity.this, KBAffirmOrder.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                        }
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The select-all box is ignored until a list has loaded and an adapter exists.
        if (adapter == null) {
            return;
        }
        // The adapter methods update checks[], mChecks and the totals; the redraw then reapplies
        // checks[] to each visible row's checkbox.
        if (isChecked == true) {
            adapter.setAllChoose();
            adapter.notifyDataSetChanged();
        } else if (isChecked == false) {
            adapter.setAllNotChoose();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除购物车
     */
    private void httpDelCarItem(final String memberCode, String cartCode) {
                // Sends one request per cart line. On success the selection is cleared and the
                // list refetched, which replaces the adapter.
                JSONObject body = new JSONObject(true);
                body.put("CartCode", cartCode);
                body.put("MemberCode", memberCode);
                HttpClient.postJson("https://203.0.113.10:8082/ShoppingCartCenterSvr.svc/delProductFromCart", body.toJSONString(), new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int code, Headers headers, String responseString) {
                        String str = responseString.replace("\\", "");
                        str = str.substring(1,str.length()-1);
                        Log.i("shopcar","httpDelCarItem----------"+str.toString());
                        Response response = JSON.parseObject(str, Response.class);
                        if (response.getStatus().equals("1")){
                            Log.e("shopcar", response.getData());
                            // Clearing first also sends toggle requests for every selected
                            // position and resets the bottom bar to 0 and 0.0; positions still
                            // index the list as it was before the refetch.
                            adapter.setAllNotChoose();
                            httpGetShopCarList(mallType);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(response.getData());
                        }else if (response.getStatus().equals(0)){
                            ToastUtil.showToast("网络错误");
                        }
                    }
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }
                });
    }


    /**
     * 通知服务器切换商品的选中状态
     * @return 之前请求保存的结果（请求为异步）
     */
    private String httpGetIsSelecter(int i) {
        // The body names the line by cart code and product ID but carries no desired state, so the
        // direction of the toggle is left to the server.
        ShopCarListResponseBean bean = carlistResponseBean.get(i);
        JSONObject body = new JSONObject(true);
        body.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        body.put("CartCode", bean.getCartCode());
        body.put("ComID", String.valueOf(bean.getComID()));
        HttpClient.postJson("https://203.0.113.10:8082/ShoppingCartCenterSvr.svc/selectUnselCartProduct", body.toJSONString(), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int code, Headers headers, final String responseString) {
                String str = responseString.replace("\\", "");
                str = str.substring(1,str.length()-1);
                Log.i("shopcar","GetComOptionPriceList----------"+str.toString());
                Response response = JSON.parseObject(str, Response.class);
                if (response.getStatus().equals("1")){
                    Log.e("shopcar", response.getData());
                    isSelected = response.getData();
                }else if (response.getStatus().equals(0)){
                    ToastUtil.showToast("网络错误");
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
        return isSelected;
    }

    /**
     * Abstract so that the activity supplies onPriceChange; as an inner class it reads and writes
     * the activity's mChecks directly.
     */
    public abstract class ShopCarAdapter extends BaseAdapter{
        /**
         * checks[i] is the checkbox state for list position i; its length is fixed to the list
         * size at construction.
         */
        private boolean[] checks;
        private List<ShopCarListResponseBean> list;
        private Context mContext;
        /**
         * Sum of the Price strings of the selected lines. getView divides Price by Quantity for
         * the unit price it shows, so the sum here uses Price as given.
         */
        double Allprice = 0;
        public ShopCarAdapter(List<ShopCarListResponseBean> list, Context context) {
            checks = new boolean[list.size()];
            this.list = list;
            this.mContext = context;
        }

        public boolean[] getChecks() {

            return checks;
        }

        /**
         * The total is summed over every line, so prices "10" and "25.5" give 35.5. Only positions
         * not already in mChecks are added and get a select request.
         */
        protected void setAllChoose() {
            for (int i = 0; i < checks.length; i++) {
                checks[i] = true;
            }
            Allprice = 0;
            for (int i = 0; i < list.size(); i++) {
                Allprice = Double.parseDouble(list.get(i).getPrice())+Allprice;
                if (!mChecks.contains(i)) {
                    mChecks.add(i);
                    httpGetIsSelecter(i);
                }
            }
                onPriceChange(mChecks.size(), "" + Allprice);
        }

        /**
         * A request is sent for each position still in mChecks before the list is cleared, so
         * exactly the previously selected lines are toggled on the server.
         */
        protected void setAllNotChoose() {
            for (int i = 0; i < checks.length; i++) {
                checks[i] = false;
            }
            for (int i : mChecks) {
                httpGetIsSelecter(i);
            }
            mChecks.clear();
            Allprice = 0;
            onPriceChange(0, "" + Allprice);
        }
        @Override
        public int getCount() {
            return list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public abstract void onPriceChange(int a, String b);
        @Override
        public View getView(final int pos, View v, ViewGroup parent) {
            ViewHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_shopcar_item, parent, false);
                holder = new ViewHolder();
                holder.isSelecter = (CheckBox) v.findViewById(R.id.shopcar_isselected);
                holder.price = (TextView) v.findViewById(R.id.shopcar_price);
                holder.color = (TextView) v.findViewById(R.id.shopcar_color);
                holder.size = (TextView) v.findViewById(R.id.shopcar_size);
                holder.count = (TextView) v.findViewById(R.id.shopcar_count);
                holder.image = (ImageView) v.findViewById(R.id.shopcar_img);
                holder.shopLl = (LinearLayout) v.findViewById(R.id.new_shopcar_ll);
                v.setTag(holder);
            }else{
                holder = (ViewHolder) v.getTag();
            }
            String color = "";
            String size = "";

            // OptionIDCombin holds one or two option labels separated by '|'. The label containing
            // 色 is shown as the colour and the other as the size, so "红色|XL" gives colour 红色 and
            // size XL, while a lone "XL" becomes the size. With two labels and no 色, both stay
            // empty.
            String p = list.get(pos).getOptionIDCombin();
            if (!p.contains("|")) {
                if (p.contains("色")){
                    color = p ;
                }else {
                    size = p;
                }
            }else if (p.contains("|")) {
                String[] po = p.split("\\|");
                if (po[0].contains("色")) {
                    color = po[0];
                    size = po[1];
                } else if (po[1].contains("色")){
                    color = po[1];
                    size = po[0];
                }
            }
            // Unit price is Price divided by Quantity; Price "59.8" with Quantity "2" shows 29.9.
            holder.price.setText("" + (Double.parseDouble(list.get(pos).getPrice())/Double.parseDouble(list.get(pos).getQuantity())));
            holder.color.setText("规格:" + color +"  "+size);
            holder.count.setText("X" + list.get(pos).getQuantity());
            Glide.with(mContext).load(list.get(pos).getComPicUrl()).error(R.drawable.default_image).into(holder.image);
            //保存checkbox的状态
            holder.isSelecter.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This listener is attached before the setChecked call at the end, so
                    // restoring a recycled row fires it with checks[pos] itself. The mChecks
                    // guards below then add or remove nothing, and only onPriceChange runs again.
                    checks[pos] = isChecked;
                    if (isChecked == true && mChecks.contains(pos)==false){
                            mChecks.add(pos);
                            // The total is rebuilt from scratch over all selected positions rather
                            // than adjusted by the one line that changed.
                            Allprice = 0;
                            Iterator iterator = mChecks.iterator();
                            while(iterator.hasNext()) {
                                int p = ((Integer) iterator.next()).intValue();
                                Allprice = Double.parseDouble(list.get(p).getPrice())+Allprice;
                            }
                            httpGetIsSelecter(pos);
                    }else if (isChecked == false &&mChecks.contains(pos)==true){
                        Allprice = 0;
                        for (int i = 0;i<mChecks.size();i++){
                            // equals compares the stored Integer with the boxed pos; remove(i)
                            // takes the int index, so it removes that entry rather than looking up
                            // a value.
                            if (mChecks.get(i).equals(pos)){
                                mChecks.remove(i);
                                Iterator iterator = mChecks.iterator();
                                while(iterator.hasNext()) {
                                    int p = ((Integer) iterator.next()).intValue();
                                    Allprice = Double.parseDouble(list.get(p).getPrice()) + Allprice;
                                }
                            }
                        }
                        httpGetIsSelecter(pos);
                    }
                    onPriceChange(mChecks.size(), "" + Allprice);
                }
            });
            // Restores the saved state for this position, because a recycled view may still show
            // the checkbox state of another row.
            holder.isSelecter.setChecked(checks[pos]);
            return v;
        }

        /**
         * Kept in each row's tag so that findViewById runs only when a row is first inflated.
         */
        public class ViewHolder{
            public EditText countEt;
            public TextView price,color,size,count,jianhao,jiahao;
            public ImageView image;
            public CheckBox isSelecter;
            public RelativeLayout shu;
            public LinearLayout shopLl;
        }
    }
}
