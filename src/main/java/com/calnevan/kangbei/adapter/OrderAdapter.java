/*
 * Binds each order in a member's order list to a row showing its status, total item count, total
 * price and a nested list of its goods, and chooses per status which action buttons appear and
 * what they do. The action button either opens the pay screen with the order's amount, postage,
 * store type and first product id, or opens a confirm-receipt dialog; the cancel button posts a
 * delete request. Every request sends the token and MemberCode read from shared preferences. A
 * successful confirm or cancel opens a new screen and finishes the current activity, while a
 * successful delete removes the order from this adapter's own list and refreshes it. The
 * constructor needs an Activity context because it reads the WwwType extra from that activity's
 * intent.
 */
package com.calnevan.kangbei.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.ProductCommentActivity;
import com.calnevan.kangbei.activity.order.KBOrderPayActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.PokemonShopCarActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AllOrderBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.Logcat;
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

public class OrderAdapter extends BaseAdapter {
    Context context;
    /**
     * Read once in the constructor from the hosting activity's intent and null when that intent
     * lacks the extra. It decides where confirming receipt navigates, and it is passed on to the
     * comment screen.
     */
    private String wwwType;
    // 订单列表
    private List<AllOrderBean.DataBean> mListOrder;
    // 监听事件
    private OnOrderClicListener onOrderClicListener;
    // 订单
    private ViewHolder mHolder;

    public interface OnOrderClicListener {
        void OnDeleteOrAddClick(String type);
    }

    // 设置查看监听
    public void setOnOrderClicListener(OnOrderClicListener l) {
        // Only one listener is kept; a later call replaces the earlier one.
        onOrderClicListener = l;
    }

    /**
     * Context is cast to Activity unconditionally, so a non-Activity context throws
     * ClassCastException here. The list is held by reference, so a delete removes entries from the
     * caller's own list, and the caller's changes show after notifyDataSetChanged.
     */
    public OrderAdapter(Context context, List<AllOrderBean.DataBean> mListOrder) {
        super();
        this.mListOrder = mListOrder;
        this.context = context;
        Intent intent = ((Activity) context).getIntent();
        if (intent != null) {
            wwwType = intent.getStringExtra("WwwType");
        }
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
        // The position serves as the id, so ids of later rows shift down by one after an order is
        // deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // -------------------------item各项的处理---------------------------------------------
        if (convertView == null) {
            // Only a fresh row is inflated and gets a new holder stored as its tag; a recycled row
            // reuses the holder from its tag. mHolder is a field, so it always refers to the
            // holder of the row bound most recently.
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.details_item, parent, false);
            // 评价或者再次购买
            mHolder.btn_Again = (Button) convertView.findViewById(R.id.btn_again);
            //listview
            mHolder.listView = (ListView) convertView.findViewById(R.id.lv_listview);
            //订单状态
            mHolder.orderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            //订单商品数量
            mHolder.goodsNum = (TextView) convertView.findViewById(R.id.tv_itemsNum);
            //订单总价
            mHolder.orderPrice = (TextView) convertView.findViewById(R.id.tv_Allprice);

            mHolder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        final AllOrderBean.DataBean dataBean = mListOrder.get(position);

        // 保留两位小数，不足补零
        String price = String.format(Locale.getDefault(), "%.2f", dataBean.getD001_Sum());

        // 总价
        mHolder.orderPrice.setText(price + "");
        //订单商品数量
        int counts = 0;
        // The count is the sum of quantities over all detail lines, not the number of lines: lines
        // with quantities 2 and 3 show 5, and an empty detail list shows 0.
        for (int i = 0; i < dataBean.getOrderDetail().size(); i++) {
            counts += dataBean.getOrderDetail().get(i).getD002_Quantity();
        }
        mHolder.goodsNum.setText(counts+"");

        // 订单状态
        if (dataBean.getD001_OrderStatusCode().equals("Success")) {

            mHolder.orderState.setText("已完成");
            mHolder.btn_Again.setText("再次购买");

            // INVISIBLE hides the cancel button but keeps its space, whereas the Paid branch uses
            // GONE for the action button, which removes it from the layout.
            mHolder.btn_cancel.setVisibility(View.INVISIBLE);
            mHolder.btn_Again.setVisibility(View.VISIBLE);

            mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-buying builds the same kind of pay intent as the WaitPay button.
                    // AffirmPrice starts as the money sum and is overwritten with the points for
                    // class code 01.
                    Intent intent = new Intent();
                    String orderType = dataBean.getD001_OrderClassCode();

                    // Amounts go into the intent as plain string concatenation, without
                    // two-decimal formatting: a sum of 12.5 is sent as "12.5".
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");

                    // 订单类型码转换为店铺类型，兑换订单按积分支付
                    if (orderType.equals("00")) {
                        // Class codes map as follows: 00 becomes 抢购, 01 becomes 兑换 and 02 becomes
                        // lingyuan. Any other code is passed through unchanged as StoreType.
                        orderType = "抢购";
                    } else if (orderType.equals("01")) {
                        orderType = "兑换";
                        intent.putExtra("AffirmPrice", dataBean.getD001_Points() + "");
                    } else if (orderType.equals("02")) {
                        orderType = "lingyuan";
                    }

                    intent.putExtra("StoreType", orderType);
                    Logcat.e("ordertype", orderType);
                    intent.putExtra("Yunfei", dataBean.getD001_Postage() + "");//邮费

                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    // ComID is taken from the first detail line only, so clicking on an order with
                    // no detail lines throws IndexOutOfBoundsException.
                    intent.putExtra("ComID", dataBean.getOrderDetail().get(0).getD002_ComID() + "");

                    intent.setClass(context, KBOrderPayActivity.class);
                    context.startActivity(intent);
                }
            });


        } else if (dataBean.getD001_OrderStatusCode().equals("WaitPay")) {
            mHolder.orderState.setText("等待支付");
            mHolder.btn_cancel.setVisibility(View.VISIBLE);
            mHolder.btn_Again.setVisibility(View.VISIBLE);
            // The same button that re-buys in other states becomes the pay button here. Its
            // listener is replaced on every bind, so a recycled row never keeps the action of the
            // order it showed before.
            mHolder.btn_Again.setText("去支付");

            mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String orderType = dataBean.getD001_OrderClassCode();

                    //设置支付金额
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");

                    // 订单类型码转换为店铺类型，兑换订单按积分支付
                    if (orderType.equals("00")) {
                        orderType = "抢购";
                    } else if (orderType.equals("01")) {
                        intent.putExtra("AffirmPrice", dataBean.getD001_Points() + "");
                        orderType = "兑换";
                    } else if (orderType.equals("02")) {
                        orderType = "lingyuan";
                    }
                    Log.e("dataBean", dataBean.toString());
                    System.out.print("礼包商品id" + dataBean.getOrderDetail().get(0).getD002_ComID());
                    // This check runs after the mapping, so only a code that matched none of 00,
                    // 01 or 02 can still be 04. Such an order is sent with StoreType ZG instead of
                    // its code.
                    if (orderType.equals("04")) {
                        intent.putExtra("StoreType", "ZG");
                    } else {
                        intent.putExtra("StoreType", orderType);
                    }

                    intent.putExtra("Yunfei", dataBean.getD001_Postage() + "");

                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    intent.putExtra("ComID", dataBean.getOrderDetail().get(0).getD002_ComID() + "");

                    intent.setClass(context, KBOrderPayActivity.class);

                    context.startActivity(intent);


                }
            });

        } else if (dataBean.getD001_OrderStatusCode().equals("Send")) {
            mHolder.orderState.setText("已经发货");
            mHolder.btn_Again.setText("确认收货");
            mHolder.btn_Again.setVisibility(View.VISIBLE);
            mHolder.btn_cancel.setVisibility(View.INVISIBLE);
            mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receipt is not confirmed directly. The request goes out only after the user
                    // presses confirm in the dialog.
                    OrderConfirm(dataBean.getD001_OrderNo());
                }
            });
        } else if (dataBean.getD001_OrderStatusCode().equals("Paid")) {
            // A paid order has no action. The cancel button is hidden and the action button is
            // GONE, so the row shows only its status, total and goods.
            mHolder.orderState.setText("等待发货");
            mHolder.btn_cancel.setVisibility(View.INVISIBLE);
            mHolder.btn_Again.setVisibility(View.GONE);
        } else if (dataBean.getD001_OrderStatusCode().equals("Cancel")) {
            mHolder.orderState.setText("已经取消");
            mHolder.btn_Again.setText("再次购买");
            mHolder.btn_Again.setVisibility(View.VISIBLE);
            // A cancelled order shows both buttons. Its cancel button, like every row's, posts the
            // delete request.
            mHolder.btn_cancel.setVisibility(View.VISIBLE);

            mHolder.btn_Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String orderType = dataBean.getD001_OrderClassCode();
                    intent.putExtra("AffirmPrice", dataBean.getD001_Sum() + "");

                    // 订单类型码转换为店铺类型，兑换订单按积分支付
                    if (orderType.equals("00")) {
                        orderType = "抢购";
                    } else if (orderType.equals("01")) {
                        orderType = "兑换";
                        intent.putExtra("AffirmPrice", dataBean.getD001_Points() + "");
                    } else if (orderType.equals("02")) {
                        orderType = "lingyuan";
                    }

                    intent.putExtra("StoreType", orderType);
                    intent.putExtra("Yunfei", dataBean.getD001_Postage() + "");//邮费

                    intent.putExtra("orderNo", dataBean.getD001_OrderNo());
                    intent.putExtra("ComID", dataBean.getOrderDetail().get(0).getD002_ComID() + "");
                    intent.setClass(context, KBOrderPayActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        //删除订单
        mHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every row's cancel button calls cancelOrder, which deletes the order, not
                // cancleOrder. When the reply arrives, the entry is found by matching its order
                // number rather than by this position.
                cancelOrder(dataBean.getD001_OrderNo(), position);
            }
        });

        // 订单各个商品
        if (dataBean.getD001_OrderClassCode().equals("01") || dataBean.getD001_OrderClassCode().equals("兑换")) {
            // An order with class code 01 or the text 兑换 shows points per line (type 1); all other
            // orders show money prices. A new child adapter is created on every bind.
            OrderDatilsAdapter adapter = new OrderDatilsAdapter(context, dataBean.getOrderDetail(), 1);
            mHolder.listView.setAdapter(adapter);
        } else {

            OrderDatilsAdapter adapter = new OrderDatilsAdapter(context, dataBean.getOrderDetail());
            mHolder.listView.setAdapter(adapter);
        }
        return convertView;
    }

    //确定收货
    private void OrderConfirm(String OrderNo) {
        // The dialog uses a translucent theme with no title. Its cancel button only dismisses and
        // shows a toast; its confirm button sends the request.
        final Dialog lDialog = new Dialog(context, R.style.Translucent_NoTitle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        lDialog.setContentView(R.layout.dialog_orderconfirm);

        // 取消
        lDialog.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();

            }
        });
        // 确认
        lDialog.findViewById(R.id.confirm_order).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The body is a JSON object holding OrderNo, Token and MemberCode, with the token
                // and member code read from shared preferences at click time.
                String token = SharedPreferencesUtil.getString(context, "token");
                String memberCode = SharedPreferencesUtil.getString(context, "MemberCode");
                Map<String, Object> map = new HashMap<>();
                map.put("OrderNo", OrderNo);
                map.put("Token", token);
                map.put("MemberCode", memberCode);
                Gson gson = new Gson();
                String json = gson.toJson(map);

                HttpClient.postJson(NetWorkConstant.OrderConfirm, json, new HttpResponseHandler() {
                    @Override
                    public void handleSuccessMessage(int statusCode, Headers header, String responseBody) {
                        super.onSuccess(statusCode, header, responseBody);
                        // All backslashes are removed, then the first and last characters are
                        // dropped. This turns a body sent as a quoted, escaped JSON string into
                        // object text: "{\"data\":\"x\"}" becomes {"data":"x"}. A body shorter
                        // than two characters makes substring throw.
                        responseBody = responseBody.replace("\\", "");
                        responseBody = responseBody.substring(1, responseBody.length() - 1);
                        System.out.println("订单确认返回信息：" + responseBody);
                        try {
                            JSONObject object = new JSONObject(responseBody);
                            String result = object.getString("data");
                            // Success is judged only by the data field being exactly 确认收货成功. Any
                            // other text shows the failure toast, and so does a body that is not
                            // JSON or has no data field, which raises JSONException.
                            if (result.equals("确认收货成功")) {
                                ToastUtil.showToast("确认收货成功");
                                Intent intent = new Intent();
                                if ("jm".equals(wwwType)) {
                                    intent.setClass(context, PokemonShopCarActivity.class);
                                    intent.putExtra("WwwType", "jm");
                                } else if ("ev".equals(wwwType)) {
                                    intent.setClass(context, PokemonShopCarActivity.class);
                                    intent.putExtra("WwwType", "ev");
                                } else {
                                    intent.setClass(context, ShopOrder.class);
                                    intent.putExtra("WwwType", "www");
                                }
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else {
                                ToastUtil.showToast("确认收货失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("确认收货失败");
                        }

                    }
                });
                // The dialog is dismissed as soon as the request is queued. The reply's toast and
                // navigation therefore happen after the dialog is gone.
                lDialog.dismiss();
            }
        });

        lDialog.show();
    }


    /**
     * 创建取消订单dialog
     *
     * @param number
     */
    private void showConfirmDialog(final String number) {
        // This dialog reuses the clear-history layout and relabels it. The cancel_action button
        // becomes 取消订单 and calls cancleOrder; the confirm_action button becomes 再想想 and only
        // dismisses the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(); // 创建布局参数对象
        // The current window attributes are copied first, so only width and height change to wrap
        // the content. The rest of the window settings stay as they were.
        params.copyFrom(dialog.getWindow().getAttributes()); // 将窗体的属性设置给布局参数对象
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 定义对话框的宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 定义对话框的高度
        dialog.getWindow().setAttributes(params); // 将布局对象设给对话框
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 操作栏显示
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText("取消订单");
        TextView textView5 = (TextView) dialog.findViewById(R.id.textView5);
        textView5.setText("确定要取消当前订单？");

        // 提示框换行，详细的信息。
        TextView detail = (TextView) dialog.findViewById(R.id.tv_dialog_detail);
        detail.setVisibility(View.GONE);
        dialog.show();

        Button cancleOrder = (Button) dialog.findViewById(R.id.cancel_action);
        cancleOrder.setText("取消订单");
        Button saveOrder = (Button) dialog.findViewById(R.id.confirm_action);
        saveOrder.setText("再想想");
        cancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(number);
                dialog.dismiss();
            }
        });
        saveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单请求
     *
     * @param orderNo
     */
    private void cancleOrder(String orderNo) {
        // Posts OrderNo, MemberCode and Token to the cancel endpoint. Only a reply whose Msg is
        // exactly 成功 has any effect: it shows a toast, opens ShopOrder with the literal text
        // WwwType as its WwwType extra, and finishes the current activity. Any other Msg produces
        // no feedback.
        String token = SharedPreferencesUtil.getString(context, "token");
        String memberCode = SharedPreferencesUtil.getString(context, "MemberCode");
        Map<String, String> map = new HashMap<>();
        map.put("OrderNo", orderNo);
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpClient.postJson(NetWorkConstant.OrderCancel, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers header, String responseBody) {
                super.onSuccess(statusCode, header, responseBody);
                responseBody = responseBody.replace("\\", "");
                responseBody = responseBody.substring(1, responseBody.length() - 1);
                System.out.println("获取订单信息：" + responseBody);
                Response response = JSON.parseObject(responseBody, Response.class);
                if ("成功".equals(response.getMsg())) {
                    ToastUtil.showToast("取消订单成功！");
                    Intent intent = new Intent();
                    intent.setClass(context, ShopOrder.class);
                    intent.putExtra("WwwType", "WwwType");
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
    }


    /**
     * Holds one row's views so that a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        ListView listView;
        TextView orderState;
        TextView goodsNum;
        TextView orderPrice;
        Button btn_cancel;
        // 再次购买、支付或确认收货按钮
        Button btn_Again;

    }


    /**
     * 购买按钮请求
     *
     * @param ComID
     * @param mallType
     * @param action
     */
    private void httpGetGoodDetail(String ComID, String mallType, final String action, String OrderNo) {

        // Requests one commodity by ComID with picture size 800, using mallType www when none is
        // given. A reply with Status 0 shows the server's message. Otherwise, the action buyAgain
        // parses Data as a list of goods and starts one detail activity per entry, so three goods
        // open three screens. Any other action opens the comment screen for OrderNo with this
        // adapter's WwwType.
        Map<String, String> map = new HashMap<>();
        map.put("comid", ComID);
        map.put("picsize", "800");
        if (mallType == null) {
            map.put("mallType", "www");
        } else {
            map.put("mallType", mallType);
        }


        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
                responseBody = responseBody.replace("\\", "");
                responseBody = responseBody.substring(1, responseBody.length() - 1);
                Response response = JSON.parseObject(responseBody, Response.class);

                if ("0".equals(response.getStatus())) {
                    ToastUtil.showToast(response.getMsg());
                } else {
                    //请求成功

                    if ("buyAgain".equals(action)) {
                        //再次购买
                        List<GoodsCategoryBean> list = JSON.parseArray(response.getData(), GoodsCategoryBean.class);
                        // A null or empty goods list starts nothing and shows nothing.
                        if (list != null && list.size() > 0) {
                            for (GoodsCategoryBean bean : list) {
                                Bundle bundleData = new Bundle();
                                bundleData.putString("goodsImg", bean.getImageUrl());
                                bundleData.putString("goodsNmae", bean.getTitle());
                                bundleData.putString("Saler", bean.getSupplierCode());
                                bundleData.putString("shopId", bean.getShopID());
                                bundleData.putDouble("totalPrice", bean.getPrice());
                                bundleData.putInt("cominId", bean.getID());

                                Intent intent = new Intent(context, GoodsDetailActivity.class);
                                intent.putExtra("ID", bean.getID() + "");
                                intent.putExtra("mallType", bean.getMallTypeCode());
                                intent.putExtras(bundleData);

                                context.startActivity(intent);
                            }
                        }
                    } else {

                        Intent intent1 = new Intent(context, ProductCommentActivity.class);
                        intent1.putExtra("OrderNo", OrderNo);
                        intent1.putExtra("ComID", ComID);
                        intent1.putExtra("mallType", wwwType);
                        context.startActivity(intent1);
                    }
                }
            }

            // A network failure gives no toast and no navigation.
            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * 删除订单
     *
     * @param orderNo
     * @param position
     */
    private void cancelOrder(String orderNo, final int position) {
        // Deletes an unpaid order on the server. Unlike cancleOrder, it stays on the current
        // screen and edits the adapter's list in place once the server confirms.
        String token = SharedPreferencesUtil.getString(context, "token");
        String memberCode = SharedPreferencesUtil.getString(context, "MemberCode");
        Map<String, String> map = new HashMap<>();
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        map.put("OrderNo", orderNo);
        Gson gson = new Gson();
        final String json = gson.toJson(map);

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/DeletNoPaidOder", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                super.onSuccess(statusCode, responseBody);
                responseBody = responseBody.replace("\\", "");
                responseBody = responseBody.substring(1, responseBody.length() - 1);
                Logcat.i("删除订单" + responseBody + statusCode);
                Response response = JSON.parseObject(responseBody, Response.class);
                // A null parse result or Status 0 counts as failure and leaves the list untouched.
                if (response == null || "0".equals(response.getStatus())) {
                    ToastUtil.showToast("删除订单失败！");
                    return;
                }
                // Only the first entry with a matching order number is removed before the refresh.
                // If no entry matches, the list stays the same but the success toast still shows.
                for (int i = 0; i < mListOrder.size(); i++) {
                    if (orderNo.equals(mListOrder.get(i).getD001_OrderNo())) {
                        mListOrder.remove(i);
                        break;
                    }
                }
                OrderAdapter.this.notifyDataSetChanged();
                ToastUtil.showToast("删除订单成功！");
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }
}
