/*
 * Shows the details of one order and offers the actions that its status allows. onCreate reads the
 * order number from the launching intent and binds the views. getData then posts the order number,
 * token and member code to the order detail service, and the reply fills the footer totals, the
 * order number and the state text. It also rebinds the bottom buttons by status so they pay,
 * confirm receipt, cancel or buy again. Confirm and cancel send their own requests and return to
 * ShopOrder on success. OrderNo, sumPrice and setPrice are shared between the fetch and the click
 * listeners it installs, and onResume fetches again.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.EvOrderPayActivity;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.ProductCommentActivity;
import com.calnevan.kangbei.activity.pokemon.PokeMonOrderPayActivity;
import com.calnevan.kangbei.activity.seller.Payments;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.OrderDatilsBean;
import com.calnevan.kangbei.model.OrderListHeader;
import com.calnevan.kangbei.model.PayOrderNoList;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.DBUtils;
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

public class LineSeller_OrderDeatils extends Activity implements View.OnClickListener{
    ListView mListView;
    TextView tv_Mobile;
    TextView tv_address;
    TextView tv_name;
    TextView tv_courier;
    TextView tv_itemsNum;
    TextView tv_Allprice;
    TextView tv_orderNo;
    TextView tv_orderState;//订单状态
    Button btn_logistices;
    Button btn_pingjia;
    TextView tv_delete;//取消订单
    Button btn_again;//再次购买
    /**
     * OrderNo comes from the intent and is sent by every request. sumPrice holds the formatted
     * total that the pay button later parses as a double, so it must be dot-decimal text whenever
     * payment is offered.
     */
    private String OrderNo ,sumPrice;

    /**
     * setPrice keeps an amount found in the local payment table. It is never cleared between
     * fetches, so once found it keeps overriding the total on later onResume refreshes.
     */
    private String mAmount,WwwType,Name,Mobile,Address,setPrice,ComID;

    View view_footer;
    List<OrderDatilsBean> mBeanList;
private  DBUtils dbUtils;
    /**
     * Shared by all instances, this handler maps message codes to toasts: 0 shows payment success,
     * -1 payment failure, -2 payment cancelled and 800 a please-retry notice, while other codes
     * show nothing. Returning false passes the message on to Handler's own handleMessage, which is
     * empty here.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ToastUtil.showToast("支付成功");
                    break;

                case -1:
                    ToastUtil.showToast("支付失败");

                    break;

                case -2:
                    ToastUtil.showToast("取消支付");

                    break;
                case 800:
                    ToastUtil.showToast("请重新操作、谢谢");

                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private Dialog dialog;
    String id ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellerdeatils);
        Intent intent = getIntent();
        // dbUtils must exist before getData runs, because the WaitPay branch of the reply reads
        // the local table through it.
        dbUtils = new DBUtils(this);
        initData();
        // OrderNo is read before getData builds its request body from it.
        OrderNo = intent.getStringExtra("OrderNo");
        // Views are bound before getData because the reply handler writes straight into them.
        initView();
        getData();
    }

    private void initData() {



    }

    private void initView() {
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.btn_main_back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv);
        view_footer = findViewById(R.id.ll_footer);
        tv_courier = (TextView) view_footer.findViewById(R.id.tv_courier);
        // The footer row rl_layout is hidden; only the courier fee, item count and total in the
        // footer are filled.
        RelativeLayout rl_layout = (RelativeLayout) view_footer.findViewById(R.id.rl_layout);
        rl_layout.setVisibility(View.GONE);
        tv_itemsNum = (TextView) view_footer.findViewById(R.id.tv_itemsNum);
        tv_Allprice = (TextView) view_footer.findViewById(R.id.tv_Allprice );

        tv_orderNo = (TextView) findViewById(R.id.tv_orderNum);
        tv_orderState = (TextView) findViewById(R.id.tv_orderState);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        btn_again = (Button) findViewById(R.id.btn_again);
        // At first btn_again routes to onClick, which has no case for it; getData later replaces
        // this listener according to the order status.
        btn_again.setOnClickListener(this);
    }



    /**
     * Only the back button is handled here. An ORcode origin goes back to Payments, any other
     * non-null origin goes to ShopOrder, and without a getMakes extra the screen just closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main_back:
                String getMakes = getIntent().getStringExtra("getMakes");
                if (getMakes != null) {
                    if (getMakes.equals("ORcode")) {
                        startActivity(new Intent(this,Payments.class));
                    } else {
                        startActivity(new Intent(this,ShopOrder.class));
                    }
                    finish();
                } else {
                    finish();
                }
                break;


        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-button routing for the hardware back key, then still hands the event to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            String getMakes = getIntent().getStringExtra("getMakes");
            if (getMakes != null) {
                if (getMakes.equals("ORcode")) {
                    startActivity(new Intent(this,Payments.class));
                } else {
                    startActivity(new Intent(this,ShopOrder.class));
                }
                finish();
            } else {
                finish();
            }

    }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog for deleting a received order. Only its cancel action is wired, and it dismisses the
     * dialog and shows a cancelled toast.
     */
    private void showCustomMessage() {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);

        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_odelete);

        lDialog.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(LineSeller_OrderDeatils.this, "取消" , Toast.LENGTH_SHORT).show();
            }
        });
        lDialog.show();
    }
    /**
     * Asks the user to confirm receipt. Only on confirm does it post the order number, token and
     * member code to the confirm service.
     */
    private void OrderConfirm() {
        final Dialog lDialog = new Dialog(this, R.style.Translucent_NoTitle);

        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_orderconfirm);

        lDialog.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                Toast.makeText(LineSeller_OrderDeatils.this, "取消" , Toast.LENGTH_SHORT).show();
            }
        });
        lDialog.findViewById(R.id.confirm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token  = SharedPreferencesUtil.getString(LineSeller_OrderDeatils.this,"token");
                String memberCode  = SharedPreferencesUtil.getString(LineSeller_OrderDeatils.this,"MemberCode");
                Map<String ,String> map = new HashMap<String, String>();
                map.put("OrderNo",OrderNo);
                map.put("Token",token);
                map.put("MemberCode",memberCode);
                String json = new Gson().toJson(map);
                HttpClient.postJson(NetWorkConstant.OrderConfirm, json, new HttpResponseHandler() {
                    @Override
                    public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // The reply is JSON wrapped as an escaped string, so removing every
                        // backslash and the first and last characters turns the quoted body
                        // "{\"data\":\"ok\"}" into {"data":"ok"}. A reply shorter than two
                        // characters makes substring throw, and the JSONException catch does not
                        // take that.
                        String s1 = responseString.replace("\\", "");
                        String substring = s1.substring(1, s1.length() - 1);
                        try {
                            JSONObject jsonObject = new JSONObject(substring);
                            // Success is decided only by this exact data text. Any other text
                            // shows the failure toast, and so does a reply without data.
                            if (jsonObject.getString("data").equals("确认收货成功")) {
                                ToastUtil.showToast("确认收货成功");
                                Intent intent = new Intent(LineSeller_OrderDeatils.this, ShopOrder.class);
                                startActivity(intent);
                                // On success the screen is replaced by ShopOrder instead of being
                                // refreshed.
                                finish();
                            } else {
                                ToastUtil.showToast("确认收货失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("确认收货失败");
                        }

                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                lDialog.dismiss();

            }
        });
        lDialog.show();
    }

    /**
     * Fetches the order detail and fills the screen. It is called from onCreate and again from
     * onResume, so coming back to this screen refreshes it.
     */
    public void getData(){
        String token  = SharedPreferencesUtil.getString(this,"token");
        String memberCode  = SharedPreferencesUtil.getString(this,"MemberCode");
        Map<String ,String> map = new HashMap<String, String>();
        map.put("OrderNo",OrderNo);
        map.put("Token",token);
        map.put("MemberCode",memberCode);
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.OrderDetailList, json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                String s1 = responseString.replace("\\", "");
                String substring = s1.substring(1, s1.length() - 1);
                try {
                    JSONObject jsonObject1 = new JSONObject(substring);
                    // getJSONArray throws if data is missing or is not an array, and the catch
                    // then leaves the screen as it was.
                    JSONArray data = jsonObject1.getJSONArray("data");
                    OrderListHeader orderListHeader = new OrderListHeader();
                    // Each element rewrites the same views, so when several orders come back the
                    // screen shows the last one.
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject jsonObject = data.getJSONObject(i);
                        String orderNo = jsonObject.optString("OrderNo");
                        String statusCode1 = jsonObject.optString("OrderStatusCode");
                        String sum = jsonObject.optString("Sum");
                        String count = jsonObject.optString("Count");
                        final String mSaler = jsonObject.optString("Saler");
                        String carriage = jsonObject.optString("Carrige");
                        // optString gives an empty string for a missing field, and Double.valueOf
                        // of that throws NumberFormatException, which the JSONException catch does
                        // not take. Carrige and Sum must therefore be numeric text.
                        String carriage1 = String.format(Locale.getDefault(), "%.2f", Double.valueOf(carriage));
                        tv_courier.setText(carriage1);
                        tv_itemsNum.setText(count);
                        Double aDouble = Double.valueOf(sum);
                        Double o = Double.valueOf(carriage);
                        Double sumPriceDouble = aDouble + o;
                        // Total = Sum + Carrige, so Sum 98.5 and Carrige 10 give 108.50. The
                        // default locale picks the decimal mark here, so some locales show 108,50.
                        sumPrice = String.format(Locale.getDefault(), "%.2f", sumPriceDouble);
                        tv_Allprice.setText(sumPrice);
                        tv_orderNo.setText(orderNo);

                        // A new list is made for each order element and filled from orderDet below
                        // with one bean per item, each tagged with the seller name.
                        mBeanList = new ArrayList<>();


                                        // Each known status sets the state text and rebinds
                                        // btn_again and tv_delete. An unknown status leaves them
                                        // as the layout or an earlier fetch left them.
                                        if (statusCode1.equals("Success")){

                                            // A received order offers buy-again, which opens
                                            // Payments. The delete listener is bound, but the link
                                            // is set to GONE.
                                            tv_orderState.setText("已收货");
                                            btn_again.setText("再次购买");
                                            btn_again.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(LineSeller_OrderDeatils.this, Payments.class));
                                                }
                                            });
                                            tv_delete.setVisibility(View.GONE);
                                            tv_delete.setText("删除订单");
                                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showCustomMessage();
                                                }
                                            });

                                        }else if (statusCode1.equals("WaitPay")){

                                            tv_orderState.setText("等待付款");
                                            btn_again.setText("去付款");
//                                                    从本地数据库中取出需要付款的订单，对比传递过来的订单有的话，显示金额
                            Cursor cursor = dbUtils.queryField(new String[]{"OrderNo", "mAmount"});
                            List<PayOrderNoList> listContent = new ArrayList<PayOrderNoList>();
                            int i1 = 0;
                            while (cursor.moveToNext()) {
                                String OrderNo = cursor.getString(cursor.getColumnIndex("OrderNo"));
                                String mAmount = cursor.getString(cursor.getColumnIndex("mAmount"));
                                i1++;
                                listContent.add(new PayOrderNoList(OrderNo, mAmount));
                            }
                            cursor.close();



                                            for (int i2 = 0;i2<listContent.size();i2++){
                                                PayOrderNoList listContent1 = listContent.get(i2);
                                                // Compares against the OrderNo extra, which is the
                                                // value also held in the OrderNo field. If several
                                                // rows match, the last one read wins.
                                                if (listContent.get(i2).getOrderNo().equals(getIntent().getStringExtra("OrderNo"))){
                                                    setPrice = listContent1.getmAmount();
                                                }
                                            }
                                            // A stored amount replaces the computed total.
                                            // Otherwise the total is formatted with Locale.US, so
                                            // the parseDouble in the pay click sees 108.50 and not
                                            // 108,50.
                                            if (setPrice != null) {
                                                sumPrice = setPrice;
                                            }else {
//只是 初始化sumprice为优惠之前价格

                                                sumPrice = String.format(Locale.US, "%.2f", sumPriceDouble);

                                            }

                                            btn_again.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    // sumPrice is read at click time, so it reflects the
                                                    // latest fetch; text that is not a number makes
                                                    // parseDouble throw.
                                                    bundle.putDouble("totalPrice",Double.parseDouble(sumPrice));
                                                    bundle.putString("OrderNo",orderNo);
                                                    Intent intent = new Intent();
                                                    // WwwType picks the pay screen: ev and jm have their
                                                    // own pay activities, and anything else, null
                                                    // included, goes to OrderPay.
                                                    if ("ev".equals(WwwType)){
                                                        intent.setClass(LineSeller_OrderDeatils.this, EvOrderPayActivity.class);
                                                    }else if ("jm".equals(WwwType)){
                                                        intent.setClass(LineSeller_OrderDeatils.this, PokeMonOrderPayActivity.class);
                                                    }else {
                                                        intent.setClass(LineSeller_OrderDeatils.this, OrderPay.class);
                                                    }
                                                    intent.putExtra("backAction", "orderDetail");
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Only an order that is waiting for payment keeps the
                                            // cancel link visible. The link opens
                                            // showConfirmDialog before anything is sent.
                                            tv_delete.setVisibility(View.VISIBLE);
                                            tv_delete.setText("取消订单");
                                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showConfirmDialog();
                                                }
                                            });

                                        }else if (statusCode1.equals("Send")){
                                            // A shipped order hides the cancel link and shows the
                                            // state as waiting for receipt.
                                            tv_delete.setVisibility(View.GONE);

                                            tv_orderState.setText("等待收货");
                                            tv_delete.setVisibility(View.GONE);

                                            btn_again.setText("确定收货");
                                            btn_again.setText("确认收货");
                                            // Confirm-receipt opens the OrderConfirm dialog; the
                                            // request goes out only after the user confirms there.
                                            btn_again.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    OrderConfirm();

                                                }
                                            });

                                        }else if (statusCode1.equals("Paid")){
                                            // A paid order is waiting for shipment. It can only be
                                            // bought again, which opens Payments.
                                            tv_delete.setVisibility(View.GONE);

                                            tv_orderState.setText("等待发货");
                                            tv_delete.setVisibility(View.GONE);

                                            btn_again.setText("再次购买");
                                            btn_again.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(LineSeller_OrderDeatils.this, Payments.class));
                                                }
                                            });
                                        }else if (statusCode1.equals("Cancel")){
                                            // A cancelled order hides the cancel link and offers
                                            // buy-again through Payments.
                                            tv_orderState.setText("已经取消");

                    tv_delete.setVisibility(View.GONE);
                    btn_again.setText("再次购买");
                    btn_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(LineSeller_OrderDeatils.this, Payments.class));
                        }
                    });
                }

                        // getJSONArray throws if orderDet or info is missing. That stops the fill
                        // for this element and any later one, after the views above were already
                        // set.
                        JSONArray orderDet = jsonObject.getJSONArray("orderDet");
                        for (int j = 0; j < orderDet.length(); j++) {
                            JSONObject jsonObject2 = orderDet.getJSONObject(j);

                            final OrderDatilsBean detailsBean = new OrderDatilsBean();
                            detailsBean.setGoodsName(jsonObject2.optString("ProductName"));
                            detailsBean.setGoodsPrice(jsonObject2.optString("Price"));
                            detailsBean.setStoreImg(jsonObject2.optString("ComPic"));

                            detailsBean.setGoodsNum(jsonObject2.optString("Quantity"));
                            detailsBean.setStoreName(mSaler);
                            mBeanList.add(detailsBean);
                        }
                        // Each info entry overwrites Name, Mobile and Address, so the last entry
                        // is kept. Reusing jsonObject1 as the loop variable does not affect the
                        // outer loop, which walks the separate data array.
                        JSONArray info = jsonObject.getJSONArray("info");
                        for (int k = 0; k < info.length(); k++) {
                            jsonObject1 = info.getJSONObject(k);
                            Name = jsonObject1.optString("Name");
                            Mobile = jsonObject1.optString("Mobile");
                            Address = jsonObject1.optString("Address");
                        }
                    }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * The layout's button ids are used the other way round. cancel_action is relabelled to cancel
     * the order and calls cancleOrder, while confirm_action is relabelled "think again" and only
     * closes the dialog.
     */
    private void showConfirmDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clear_history_alert);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width and height change, to wrap
        // content.
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(params);
        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("取消订单");

        TextView contentTv = (TextView) dialog.findViewById(R.id.textView5);
        contentTv.setText("确定要取消当前订单？");

        dialog.show();
        // The buttons are looked up after show(), but they exist from setContentView onward, so
        // the order does not matter here.
        Button cancleButton = (Button) dialog.findViewById(R.id.cancel_action);
        cancleButton.setText("取消订单");
        Button sureButton = (Button) dialog.findViewById(R.id.confirm_action);
        sureButton.setText("再想想");

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent first and the dialog closes at once, before the reply
                // arrives.
                cancleOrder();
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads commodity data by id with picture size 800 and the given mall type. With tag buyAgain,
     * each returned commodity opens GoodsDetailActivity with its image, title, seller, shop, price
     * and id, and this screen finishes. With any other tag it opens ProductCommentActivity for
     * this order using the ComID and WwwType fields, not the id argument.
     */
    private void httpGetGoodDetail(String id,final String tag, String mallType) {

        Map<String, String> params = new HashMap<>();
        params.put("comid", id);
        params.put("picsize", "800");
        params.put("mallType", mallType);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", params, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                String s1 = responseString.replace("\\", "");
                String substring = s1.substring(1, s1.length() - 1);
                Response response = JSON.parseObject(substring, Response.class);
                // Status 0 shows the server message and opens nothing.
                if ("0".equals(response.getStatus())) {
                    ToastUtil.showToast(response.getMsg());
                } else {
                    if ("buyAgain".equals(tag)){
                        List<GoodsCategoryBean> list = JSON.parseArray(response.getData(), GoodsCategoryBean.class);
                        // A null or empty list opens nothing; more than one commodity starts one
                        // detail screen per item.
                        if (list != null&&list.size()>0) {
                            for (GoodsCategoryBean bean : list) {

                                Bundle bundle = new Bundle();
                                bundle.putString("goodsImg", bean.getImageUrl());
                                bundle.putString("goodsNmae", bean.getTitle());
                                bundle.putString("Saler", bean.getSupplierCode());
                                bundle.putString("shopId",bean.getShopID());
                                    bundle.putDouble("totalPrice", bean.getPrice());
                                bundle.putInt("cominId", bean.getID());
                            Intent intent = new Intent(LineSeller_OrderDeatils.this, GoodsDetailActivity.class);
                            intent.putExtra("ID", bean.getID()+"");
                            intent.putExtra("mallType", bean.getMallTypeCode());
                            intent.putExtras(bundle);
                            startActivity(intent);
                                finish();
                            }
                        }
                    }else {
                        Intent intent = new Intent(LineSeller_OrderDeatils.this, ProductCommentActivity.class);
                        intent.putExtra("OrderNo",OrderNo);
                        intent.putExtra("ComID",ComID);
                        intent.putExtra("mallType",WwwType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            }

            // Network failures are dropped without any message to the user.
            @Override
            public void onFailure(Request request, IOException exception) {


            }
        });
    }
    /**
     * Adds the footer only when the list has none and a view is given, so repeated calls never add
     * a second footer.
     */
    public void addView(ListView lv, View view) {
        if (lv.getFooterViewsCount() == 0 && view != null) {
            lv.addFooterView(view);
        }
    }

    /**
     * Posts the order number, member code and token to the cancel service. Only a message exactly
     * equal to 成功 counts as success and returns to ShopOrder; any other message is shown as it is.
     */
    private void cancleOrder() {
        String token = SharedPreferencesUtil.getString(this, "token");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        Map<String, String> map = new HashMap<String, String>();
        map.put("OrderNo", OrderNo);
        map.put("MemberCode", memberCode);
        map.put("Token", token);
        String json = new Gson().toJson(map);
        HttpClient.postJson(NetWorkConstant.OrderCancel , json, new HttpResponseHandler() {
            @Override
            public void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Uses the same unwrapping as the other replies: backslashes are removed and the
                // outer quote characters dropped.
                String s1 = responseString.replace("\\", "");
                String substring = s1.substring(1, s1.length() - 1);
                Response response = JSON.parseObject(substring, Response.class);
                if ("成功".equals(response.getMsg())) {
                    ToastUtil.showToast("取消订单成功！");
                    Intent intent = new Intent(LineSeller_OrderDeatils.this, ShopOrder.class);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so getData runs from both then; later
        // returns to the screen refetch only from here.
        getData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this screen's text views use the fonts the
        // app configures.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
