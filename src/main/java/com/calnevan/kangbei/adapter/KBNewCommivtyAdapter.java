/*
 * Lists IntegralHotBean goods with a fixed or caller-chosen row layout, reusing rows through a
 * ViewHolder kept in each row's tag. Each row shows the image from firstImg(), the name from
 * getComName() and the market price to two decimals. A tap opens KBGoodsDetail with the bean under
 * "ScGood" and the store type fixed to "ZG", so the detail screen always receives this adapter's
 * items with that store type.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;
import java.util.Locale;

public class KBNewCommivtyAdapter extends BaseAdapter {

    private List<IntegralHotBean> beans;
    private Context mContext;
    /**
     * Row layout id: item_zgnew unless the three-argument constructor supplies another, which must
     * contain every id looked up in getView.
     */
    private int layout;

    public KBNewCommivtyAdapter(Context context, List<IntegralHotBean> beans) {
        this.mContext = context;
        this.beans = beans;
        this.layout = R.layout.item_zgnew;
    }

    public void setBeans(List<IntegralHotBean> beans) {
        this.beans = beans;
    }

    public KBNewCommivtyAdapter(Context context, List<IntegralHotBean> beans, int layout) {
        this.mContext = context;
        this.beans = beans;
        this.layout = layout;
    }


    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are found by id only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.mHomeGoods = (LinearLayout) convertView.findViewById(R.id.ll_home_goods);
            holder.mGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.mGoodsShops = (TextView) convertView.findViewById(R.id.txt_goods_shops);
            holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.txt_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener below captures this item; since a recycled row gets a new listener on
        // each bind, a tap always opens the item currently shown.
        final IntegralHotBean bean = beans.get(position);
        //设置图片
            Glide.with(mContext).load(bean.firstImg())
                    .placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(holder.mGoodsImg);
        //设置商品名称
        holder.mGoodsName.setText(bean.getComName());
        //设置商品市场价
        String martPrice = String.format(Locale.getDefault(), "%.2f", bean.getMartPrice());
        holder.mGoodsPrice.setText(martPrice);

        holder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KBGoodsDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("StoreType", "ZG");
                bundle.putParcelable("ScGood", bean);
                intent.putExtras(bundle);
                // Lets startActivity work when mContext is not an Activity, which Android
                // otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        public LinearLayout mHomeGoods;
        public ImageView mGoodsImg;
        public TextView mGoodsName;
        public TextView mGoodsConsume;
        public TextView mGoodsShops;
        public TextView mGoodsPrice;
    }
}
