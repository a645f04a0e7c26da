/*
 * Backs an order-center list in which each row shows one order's number, item count, price and
 * picture, plus a status label and one action button. The status is passed once to the constructor
 * and applies to every row. In getView, whether the order number starts with "X" then decides what
 * the button does. Clicks open payment, logistics or purchase screens, call httpGetGoodDetail to
 * buy again, or call OrderConfirm, which asks the user to confirm and then posts the receipt to
 * the server. The host Activity's "WwwType" intent extra is read into wwwType at construction and
 * reused for routing and request parameters.
 */
package com.calnevan.kangbei.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.LogisticsActivity;
import com.calnevan.kangbei.activity.ev.EvOrderPayActivity;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.ProductCommentActivity;
import com.calnevan.kangbei.activity.order.OrderPay;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.PokeMonOrderPayActivity;
import com.calnevan.kangbei.activity.seller.Payments;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.OrderStatu;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心状态adapter
 */
public class OrderStateAdapter extends BaseAdapter{
    /**
     * Used for inflating, image loading and starting activities. The constructor casts it to
     * Activity, so it must be one.
     */
    Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so between calls it
     * belongs to no particular row.
     */
    private ViewHolder mHolder;
    private OnOrderStateClicListener onOrderStateClicListener;
    private List<OrderStatu> mListOrder;

    /**
     * One value for the whole list. The labels set in getView show 1 as awaiting payment, 2
     * awaiting shipment, 3 awaiting receipt and 4 received. Any other value sets no label and no
     * button action.
     */
    int status;
    /**
     * Read once from the Activity's intent. After a successful confirmation, OrderConfirm may
     * rewrite "zg" or an empty value to "www", and later clicks in this adapter then use the
     * rewritten value.
     */
    private String wwwType;//订单来源类型:www,ev,zg,jm
    private String orderNo;// 订单号
    private String comID;// 商品ID

    /**
     * The cast reads the launching intent, so wwwType is known before any row is bound. The list
     * is stored as given, so changes to it appear after notifyDataSetChanged.
     */
    public OrderStateAdapter(Context context,List<OrderStatu> mListOrder,int status) {
        this.mListOrder = mListOrder;
        this.context = context;
        this.status = status;
        Intent intent = ((Activity)context).getIntent();
        wwwType = intent.getStringExtra("WwwType");
    }

    public interface OnOrderStateClicListener {
        void OnDeleteOrAddClick(int type, int position, OrderStatu orderStatu);
    }

    public void setonOrderStateClicListener(OnOrderStateClicListener onOrderStateClicListener) {
        this.onOrderStateClicListener = onOrderStateClicListener;
    }

    @Override
    public int getCount() {
        return mListOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return mListOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    /**
     * Every row gets the same status text and button from the status field. Only the button's action changes with
     * the order number prefix.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 采用ViewHolder内部类的方式减少findViewById调用次数
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.details_item, parent, false);
            mHolder.btn_Again = (Button) convertView.findViewById(R.id.btn_again);
            mHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            mHolder.orderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            mHolder.goodsNum = (TextView) convertView.findViewById(R.id.tv_itemsNum);
            mHolder.orderPrice = (TextView) convertView.findViewById(R.id.tv_Allprice);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final OrderStatu order = (OrderStatu) getItem(position);

        mHolder.orderNum.setText(order.getOrderNo());//订单编号
        mHolder.goodsNum.setText(order.getCount());//订单商品数量
        // Formats two decimals in the device locale, e.g. 12.5 becomes "12.50", or "12,50" where
        // the locale uses a decimal comma.
        String priceBack = String.format(Locale.getDefault(), "%.2f", order.getPrice());
        mHolder.orderPrice.setText("" + priceBack);//订单总价
        String imgurl=order.getComPic();
        // Orders without a picture URL fall back to a fixed thumbnail. If the load fails,
        // no_orderpic is shown instead.
        if (imgurl == null) {
            imgurl = "http://images.example/Upload/Thumbnail/120-120/f57c757e-5718-4ab1-9c55-1c2aff77964b.jpg";
        }
        Glide.with(context).load(imgurl)
                .error(R.drawable.no_orderpic)
                .into(mHolder.orderImg);
        // The two branches differ only for status 2 and status 4. For status 2, "X" orders open
        // Payments and others open logistics. For status 4, "X" orders open Payments and others
        // fetch the goods to buy again.
        if (order.getOrderNo().substring(0,1).equals("X")){
            // Text and listeners are set again on every bind because the row view may be recycled
            // from another order.
            if (status == 1) {
                mHolder.orderState.setText("等待付款");
                mHolder.btn_Again.setText("去支付");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("totalPrice", order.getPrice());
                        bundle.putString("OrderNo", order.getOrderNo());
                        Intent intent = new Intent();
                        // The pay screen is chosen from the host Activity's intent at click time,
                        // not from wwwType. "jm" goes to PokeMonOrderPayActivity, "ev" goes to
                        // EvOrderPayActivity, and anything else, including null, goes to OrderPay.
                        if ("jm".equals(((Activity)context).getIntent().getStringExtra("WwwType"))) {
                            intent.setClass(context, PokeMonOrderPayActivity.class);
                        } else if ("ev".equals(((Activity)context).getIntent().getStringExtra("WwwType"))) {
                            intent.setClass(context, EvOrderPayActivity.class);
                        } else {
                            intent.setClass(context, OrderPay.class);
                        }
                        intent.putExtras(bundle);
                        intent.putExtra("WwwType", ((Activity)context).getIntent().getStringExtra("WwwType"));
                        context.startActivity(intent);
                    }
                });
            } else if (status == 2) {
                mHolder.orderState.setText("等待发货");
                mHolder.btn_Again.setText("再次购买");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, Payments.class));
                    }
                });
            } else if (status == 3) {
                mHolder.orderState.setText("等待收货");
                mHolder.btn_Again.setText("确认收货");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only opens the confirmation dialog; nothing is sent until the user
                        // presses confirm in it.
                        OrderConfirm(order.getOrderNo());
                    }
                });
            } else if (status == 4) {
                mHolder.orderState.setText("已收货");
                mHolder.btn_Again.setText("再次购买");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, Payments.class));
                    }
                });
            }
        }else {
            if (status == 1) {
                mHolder.orderState.setText("等待付款");
                mHolder.btn_Again.setText("去支付");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("totalPrice", order.getPrice());
                        bundle.putString("OrderNo", order.getOrderNo());
                        Intent intent = new Intent();
                        if ("jm".equals(((Activity)context).getIntent().getStringExtra("WwwType"))) {
                            intent.setClass(context, PokeMonOrderPayActivity.class);
                        } else if ("ev".equals(((Activity)context).getIntent().getStringExtra("WwwType"))) {
                            intent.setClass(context, EvOrderPayActivity.class);
                        } else {
                            intent.setClass(context, OrderPay.class);
                        }
                        intent.putExtras(bundle);
                        intent.putExtra("WwwType", ((Activity)context).getIntent().getStringExtra("WwwType"));
                        context.startActivity(intent);
                    }
                });
            } else if (status == 2) {
                mHolder.orderState.setText("等待发货");
                mHolder.btn_Again.setText("查看物流");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LogisticsActivity.class);
                        // Uses the wwwType field rather than re-reading the intent, so a rewrite
                        // made by OrderConfirm changes what is sent here.
                        intent.putExtra("WwwType", wwwType);
                        intent.putExtra("OrderNo", order.getOrderNo());
                        intent.putExtra("ComID", order.getComID());
                        context.startActivity(intent);
                    }
                });
            } else if (status == 3) {
                mHolder.orderState.setText("等待收货");
                mHolder.btn_Again.setText("确认收货");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderConfirm(order.getOrderNo());
                    }
                });
            } else if (status == 4) {
                mHolder.orderState.setText("已收货");
                mHolder.btn_Again.setText("再次购买");
                mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the goods for this order's ComID and opens one detail screen for
                        // each item returned.
                        httpGetGoodDetail(order.getComID(), wwwType, "buyAgain");
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * action chooses the outcome: "buyAgain" opens one GoodsDetailActivity per returned item, and any
     * other value opens ProductCommentActivity. onFailure does nothing, so a failed request leaves
     * the screen as it is.
     */
    private void httpGetGoodDetail(final String comID, String mallType, final String action) {
        Map<String, String> params = new HashMap();
        params.put("comid", comID);
        params.put("picsize", "800");
        // Carries wwwType as it is, including null, which HashMap accepts.
        params.put("mallType", mallType);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", params, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String res) {
                // The body is a JSON object sent as a quoted string. Removing every backslash and
                // then the first and last characters unwraps it, e.g. "{\"Status\":\"1\"}" with
                // its outer quotes becomes {"Status":"1"}. Backslashes inside values are removed
                // too.
                res = res.replace("\\", "");
                res = res.substring(1, res.length() - 1);
                Response resp = JSON.parseObject(res, Response.class);
                // Only status "0" is treated as an error, and its message is shown. Every other
                // status, including null, counts as success.
                if ("0".equals(resp.getStatus())) {
                    ToastUtil.showToast(resp.getMsg());
                } else {
                    if ("buyAgain".equals(action)) {
                        List<GoodsCategoryBean> goodsCategoryBean = null;
                        goodsCategoryBean = JSON.parseArray(resp.getData(), GoodsCategoryBean.class);
                        // A null or empty list opens nothing. With several goods, one detail
                        // screen is started per item, in list order.
                        if (goodsCategoryBean != null && goodsCategoryBean.size() > 0) {
                            for (GoodsCategoryBean mGoodsCategoryBean : goodsCategoryBean) {
                                Bundle b = new Bundle();
                                b.putString("goodsImg", mGoodsCategoryBean.getImageUrl());
                                b.putString("goodsNmae", mGoodsCategoryBean.getTitle());
                                b.putString("Saler", mGoodsCategoryBean.getSupplierCode());
                                b.putString("shopId", mGoodsCategoryBean.getShopID());
                                b.putDouble("totalPrice", mGoodsCategoryBean.getPrice());
                                b.putInt("cominId", mGoodsCategoryBean.getID());
                                Intent intent = new Intent(context, GoodsDetailActivity.class);
                                // The item ID goes out twice: as the string extra "ID" and as the
                                // int "cominId" in the bundle.
                                intent.putExtra("ID", mGoodsCategoryBean.getID() + "");
                                intent.putExtra("mallType", mGoodsCategoryBean.getMallTypeCode());
                                intent.putExtras(b);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, ProductCommentActivity.class);
                        intent.putExtra("OrderNo", orderNo);
                        intent.putExtra("ComID", OrderStateAdapter.this.comID);
                        intent.putExtra("mallType", wwwType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog for one order. Cancelling closes it with a toast; confirming
     * posts the receipt and closes the dialog.
     */
    private void OrderConfirm(final String OrderNo) {
        final Dialog lDialog = new Dialog(context, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_orderconfirm);
        lDialog.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        lDialog.findViewById(R.id.confirm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Token and MemberCode are read at click time, so the current login is used.
                String token = SharedPreferencesUtil.getString(context, "token");
                String MemberCode = SharedPreferencesUtil.getString(context, "MemberCode");

                Map<String, String> map = new HashMap<>();
                map.put("OrderNo", OrderNo);
                map.put("Token", token);
                map.put("MemberCode", MemberCode);
                // Gson turns the map into a flat JSON object with the keys OrderNo, Token and
                // MemberCode, and by default leaves out any key whose value is null.
                String json = new Gson().toJson(map);

                HttpClient.postJson(NetWorkConstant.OrderConfirm, json, new HttpResponseHandler() {
                    @Override
                    public void handleSuccessMessage(int statusCode, Headers headers, String res) {
                        super.onSuccess(statusCode, headers, res);
                        // Same unwrapping as in httpGetGoodDetail: strip every backslash, then the
                        // outer quote characters.
                        res = res.replace("\\", "");
                        res = res.substring(1, res.length() - 1);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String data = jsonObject.getString("data");
                            // Success is an exact text match on "data". Any other text counts as
                            // failure, and a missing "data" key throws JSONException, which is
                            // reported as failure.
                            if (data.equals("确认收货成功")) {
                                ToastUtil.showToast("确认收货成功");
                                Intent intent = new Intent(context, ShopOrder.class);
                                // A "zg" or empty source is stored back into the field as "www"
                                // before ShopOrder opens. Later logistics and buy-again clicks in
                                // this adapter then send "www". A null value is left unchanged.
                                if ("zg".equals(wwwType) || "".equals(wwwType)) {
                                    wwwType = "www";
                                }
                                intent.putExtra("WwwType", wwwType);
                                context.startActivity(intent);
                            } else {
                                ToastUtil.showToast("确认收货失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("确认收货失败");
                        }
                    }
                });
                // The dialog closes without depending on the reply; the result is shown only as a
                // toast.
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    /**
     * Attached to each row view through setTag, so a recycled row is rebound without looking up
     * its views again.
     */
    public class ViewHolder {
        TextView orderNum, orderState, goodsNum, orderPrice;
        Button btn_Again;
        ImageView orderImg;
    }
}
