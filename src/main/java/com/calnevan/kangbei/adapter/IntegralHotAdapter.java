/*
 * Feeds a list view with IntegralHotBean goods, inflating one row layout per item and caching its
 * child views in a ViewHolder stored as the row's tag. getView binds the first image, the title
 * and the market price. When storeType is 抢购 it also shows 0.00 next to the struck-through market
 * price. Tapping a row opens KBGoodsDetail with the bean as the parcelable extra "ScGood" and
 * storeType as "StoreType", so the chosen constructor decides both the row layout and how the
 * detail screen treats the item.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

public class IntegralHotAdapter extends BaseAdapter {

    private List<IntegralHotBean> beans;
    private Context mContext;
    private String storeType;
    /**
     * Resource id of the row layout; the two-argument constructor fixes it to item_hot_noprice and
     * leaves storeType null, so the 抢购 branch in getView never runs for that constructor.
     */
    private int layout;

    public IntegralHotAdapter(Context context, List<IntegralHotBean> beans) {
        this.mContext = context;
        this.beans = beans;
        this.layout = R.layout.item_hot_noprice;
    }

    /**
     * Only replaces the reference; the list redraws once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setBeans(List<IntegralHotBean> beans) {
        this.beans = beans;
    }

    public IntegralHotAdapter(Context context, List<IntegralHotBean> beans, int layout, String storeType) {
        this.mContext = context;
        this.beans = beans;
        this.layout = layout;
        this.storeType = storeType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched by id; a recycled row gets its holder back
        // from the tag and still shows the previous item until the steps below overwrite it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.mHomeGoods = (LinearLayout) convertView.findViewById(R.id.ll_home_goods);
            holder.mGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.mGoodsPrice1 = (TextView) convertView.findViewById(R.id.tv_goods_price1);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralHotBean bean = beans.get(position);
        //设置图片
        if (bean.getImgList() != null && bean.getImgList().size() != 0) {
            Glide.with(mContext).load(bean.getImgList().get(0))
                    .placeholder(R.drawable.jf_list).error(R.drawable.jf_list).into(holder.mGoodsImg);
        } else {
            Glide.with(mContext).load(R.drawable.jf_list).into(holder.mGoodsImg);
        }
        //设置商品名称
        holder.mGoodsName.setText(bean.getComTitle());
        //设置商品市场价
        String martPrice = String.format(Locale.getDefault(), "%.2f", bean.getMartPrice());
        if ("抢购".equals(storeType)) {
            holder.mPrice.setText("0.00");
            holder.mGoodsPrice1.setText(martPrice);
            holder.mGoodsPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KBGoodsDetail.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ScGood", bean);
                intent.putExtra("StoreType", storeType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        public LinearLayout mHomeGoods;
        public ImageView mGoodsImg;
        public TextView mGoodsName;
        public TextView mPrice;
        public TextView mGoodsPrice1;
    }
}
