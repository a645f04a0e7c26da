/*
 * Binds a list of seller orders to ListView rows, filling the order number, seller name, time, two
 * prices formatted to two decimals and a product picture. It then sets the status label and action
 * button according to a mode string fixed at construction. Mode "All" picks the label and button
 * from each order's status code, "StayPay" shows every row as awaiting payment with a button that
 * opens the payment screen, and "StayEvaluation" hides rows already appraised. Rows are recycled
 * through a ViewHolder kept in the view tag, so anything one branch sets stays on the reused view
 * unless a later bind resets it. Clicks either start another activity with the order's number and
 * price as extras or show a toast.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.seller.SellerOrderAffirm;
import com.calnevan.kangbei.activity.seller.SellerOrderPay;
import com.calnevan.kangbei.model.SellerOrderBean;
import com.calnevan.kangbei.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * The order list is stored by reference, not copied, and getCount and getItem read it on every
 * layout pass.
 */
public class SellerOrderAdapter extends BaseAdapter {
    Context mContext;
    private List<SellerOrderBean> list;

    /**
     * MakeActivty must not be null, because getView calls equals on it for every row. Only "All",
     * "StayPay" and "StayEvaluation" are handled; any other value leaves the status label and
     * button as the recycled view last had them.
     */
    public SellerOrderAdapter(Context mContext, List<SellerOrderBean> list, String MakeActivty) {
        this.mContext = mContext;
        this.list = list;
        this.MakeActivty = MakeActivty;
    }


    @Override
    public int getCount() {
        // Both arms yield list.size(), so an empty list gives 0 and a null list throws.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    private String MakeActivty;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no view to recycle. The holder is stored in
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.seller_order_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SellerOrderBean mSOrder = (SellerOrderBean) getItem(position);
        holder.tvOrderNo.setText(mSOrder.getOrderNo());
        holder.tvSellerName.setText(mSOrder.getSellerName());
        holder.tvBargainTimes.setText(mSOrder.getOrderTime());
        // The price is parsed to a double and printed with two decimals in the default locale, so
        // a sum of 12.5 shows as "12.50", or "12,50" where the locale uses a comma.
        String Sump =  String.format(Locale.getDefault(), "%.2f",Double.valueOf(mSOrder.getSumPrice()));
        String PayP =String.format(Locale.getDefault(), "%.2f",Double.valueOf(mSOrder.getPayPrice()));
        holder.tvSum.setText(Sump);
        holder.tvPayPrice.setText(PayP);
        String pic1url = mSOrder.getComPic();

        // resource URI of a bundled drawable
        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.drawable.no_orderpic);
        // With no picture URL, the bundled placeholder is set at once through its android.resource
        // URI. The Glide load below still runs and uses the same drawable as its error image.
        if (pic1url == null) {
            holder.ivPic.setImageURI(uri);
        }
        Glide.with(mContext).load(pic1url).error(R.drawable.no_orderpic).into(holder.ivPic);

        // The display mode chooses which of the three blocks below decides the label and button
        // for this row.
        if (MakeActivty.equals("All")) {
            //未取消、已取消
            holder.tvOrderStatus.setText(mSOrder.getOrderStatusCode());
            // A cancelled order opens SellerOrderAffirm, passing the pay price under "SOrderPrice"
            // and the order number under "OrderNo".
            if ("Cancel".equals(mSOrder.getOrderStatusCode()) ) {
                holder.tvOrderStatus.setText(R.string.seller_order_stayCancel);
                holder.btnoPerate.setText(R.string.seller_order_stayAgain);
                holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SellerOrderAffirm.class);
                        intent.putExtra("SOrderPrice", mSOrder.getPayPrice());
                        intent.putExtra("OrderNo", mSOrder.getOrderNo());
                        mContext.startActivity(intent);
                    }
                });
            } else if ("WaitPay".equals(mSOrder.getOrderStatusCode()) ) {
                //未支付
                holder.tvOrderStatus.setText(R.string.seller_order_staypay);
                // In "All" mode, a WaitPay order opens SellerOrderAffirm with the same extras as
                // the Cancel case. This differs from "StayPay" mode, which opens SellerOrderPay.
                holder.btnoPerate.setText(R.string.seller_order_staypay);
                holder.btnoPerate.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, SellerOrderAffirm.class);
                                intent.putExtra("SOrderPrice", mSOrder.getPayPrice());
                                intent.putExtra("OrderNo",mSOrder.getOrderNo() );
                                mContext.startActivity(intent);
                            }
                        });
            } else if ("Success".equals(mSOrder.getOrderStatusCode()) ) {
                //交易成功
                if (!"0".equals(mSOrder.getAppraise()) && !"".equals(mSOrder.getAppraise()) && !"null".equals(mSOrder.getAppraise())) {
                    // The outer test passes for any appraise value other than "0", "", or the text
                    // "null"; a null value also passes, because equals is called on the literals.
                    // Only "1" changes the row here, so a value such as "2" leaves the label and
                    // button untouched at this point.
                    if ("1".equals(mSOrder.getAppraise()) ) {//已评价
                        holder.tvOrderStatus.setText(R.string.seller_order_stayok);
                        holder.btnoPerate.setText(R.string.seller_order_stayAgain);
                        holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.showToast("已成功");
                            }
                        });
                    }
                } else {
                    //未评价
                    holder.tvOrderStatus.setText(R.string.seller_order_StayEvaluation);
                    holder.btnoPerate.setText(R.string.seller_order_GoEvaluation);
                    holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showToast("待评价");

                        }
                    });
                }
                holder.tvOrderStatus.setText(R.string.seller_order_stayok);
                holder.btnoPerate.setText(R.string.seller_order_stayAgain);
                holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToast("已成功  未评价、已评价");

                    }
                });
            } else if ("Paid".equals(mSOrder.getOrderStatusCode())) {
                //    支付成功，待评价
                holder.tvOrderStatus.setText(R.string.seller_order_StayEvaluation);
                holder.btnoPerate.setText(R.string.seller_order_GoEvaluation);
                holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToast("待评价");
                    }
                });
            } else {
                // For an unrecognised status, the button text is cleared and its listener removed,
                // so a recycled row cannot fire the previous order's handler. The label keeps the
                // raw status code set just above.
                holder.btnoPerate.setText("");
                holder.btnoPerate.setOnClickListener(null);
            }
        } else if (MakeActivty.equals("StayPay")) {
            //待支付
            holder.tvOrderStatus.setText(R.string.seller_order_staypay);
            // In this mode the row's own status code is ignored, and every order is shown as
            // awaiting payment.
            holder.btnoPerate.setText(R.string.seller_order_staypay);
            holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment screen receives the price under "OrderPrice", a different key
                    // from the "SOrderPrice" used for SellerOrderAffirm, plus the order number and
                    // seller name.
                    Intent intent = new Intent(mContext, SellerOrderPay.class);
                    intent.putExtra("OrderPrice", mSOrder.getPayPrice());
                    intent.putExtra("OrderNo", mSOrder.getOrderNo());
                    intent.putExtra("SellerName", mSOrder.getSellerName());
                    mContext.startActivity(intent);
                }
            });
        } else if (MakeActivty.equals("StayEvaluation")) {
            // Appraised orders, those with appraise "1", are hidden with GONE but still count in
            // getCount. Both branches set the visibility, because a recycled row may arrive hidden
            // or visible.
            if ("1".equals(mSOrder.getAppraise()) ) {//已评价的 不显示
                holder.llayout.setVisibility(View.GONE);
            } else {
                //待评价
                holder.llayout.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setText(R.string.seller_order_StayEvaluation);
                holder.btnoPerate.setText(R.string.seller_order_GoEvaluation);
                holder.btnoPerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      ToastUtil.showToast("StayEvaluation");
                    }
                });
            }
        }

        // The delete icon gets a fresh listener on every bind, and that listener only shows a
        // toast.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("还不能删除哦");
            }
        });
        return convertView;
    }

    public void sOrderNoDelete(String orderNo) {
    }

    /**
     * Caches one row's child views, looked up once when the row is inflated and reused on every
     * later bind of that view.
     */
    class ViewHolder {
        TextView tvOrderNo;
        TextView tvSellerName, tvBargainTimes, tvSum, tvPayPrice, tvOrderStatus;
        ImageView ivPic, ivDelete;
        LinearLayout llayout;
        Button btnoPerate;

        ViewHolder(View view) {
            tvOrderNo = (TextView) view.findViewById(R.id.tv_OrderNo);
            tvOrderStatus = (TextView) view.findViewById(R.id.tv_orderState);
            tvSum = (TextView) view.findViewById(R.id.tv_orderPrice);
            tvPayPrice = (TextView) view.findViewById(R.id.tv_order_payPrice);
            tvBargainTimes = (TextView) view.findViewById(R.id.tv_orderTime);
            tvSellerName = (TextView) view.findViewById(R.id.tv_sellerName);
            ivPic = (ImageView) view.findViewById(R.id.iv_ivPic);
            btnoPerate = (Button) view.findViewById(R.id.btn_orderoPerate);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            llayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        }
    }
}
