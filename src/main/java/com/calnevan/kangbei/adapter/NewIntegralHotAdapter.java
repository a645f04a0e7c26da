/*
 * Fills a BaseAdapter-backed list with goods rows: each row shows an IntegralHotBean's first
 * image, title and points, and a tap opens KBGoodsDetail with that bean and the store type.
 * getView inflates the layout once for each new row view and keeps its child views in a ViewHolder
 * stored as the view's tag. The layout in use must contain every id that getView looks up, whether
 * it is item_integral_hot or the one passed to the four-argument constructor.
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

public class NewIntegralHotAdapter extends BaseAdapter {

    private Context mContext;
    private List<IntegralHotBean> beans;
    private int layout;
    /**
     * Passed to the detail screen on every tap, and compared with a fixed string in getView to
     * pick the flash-sale price display.
     */
    private String storeType;


    /**
     * Rows use item_integral_hot, and storeType stays null.
     */
    public NewIntegralHotAdapter(Context mContext, List<IntegralHotBean> beans) {
        this.mContext = mContext;
        this.beans = beans;
        this.layout = R.layout.item_integral_hot;


    }

    /**
     * Swaps the list reference only; getCount reads the new list on its next call.
     */
    public void setBeans(List<IntegralHotBean> beans) {
        this.beans = beans;
    }

    public NewIntegralHotAdapter(Context mContext, List<IntegralHotBean> beans, int layout, String storeType) {
        this.mContext = mContext;
        this.beans = beans;
        this.layout = layout;
        this.storeType = storeType;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any row.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled convertView keeps its ViewHolder in its tag, so the findViewById lookups run
        // only when a view is first inflated.
        if (null == convertView) {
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

        final IntegralHotBean goodsBean = beans.get(position);
        // With no images the row shows the placeholder picture.
        if (goodsBean.getImgList() != null && goodsBean.getImgList().size() != 0) {
            Glide.with(mContext).load(goodsBean.getImgList().get(0)).placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(holder.mGoodsImg);

        } else {
            Glide.with(mContext).load(R.drawable.no_orderpic).into(holder.mGoodsImg);
        }

        holder.mGoodsName.setText(goodsBean.getComTitle());

        // Formats the market price to two decimals in the device locale; 12.5 gives "12.50", or
        // "12,50" in a comma-decimal locale.
        String s = String.format(Locale.getDefault(), "%.2f", goodsBean.getMartPrice());

        if ("抢购".equals(storeType)) {
            holder.mPrice.setText("0.00");
            holder.mGoodsPrice1.setText(s);
            holder.mGoodsPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Keeps the text before the first dot: a point value of 150.0 gives "150.0" and then
        // "150". The text must contain a dot, or indexOf returns -1 and substring throws.
        String str = String.valueOf(goodsBean.getPoint());
        String point = str.substring(0, str.indexOf("."));
        holder.mGoodsPrice1.setText("积分: " + point);
        // Set again on each bind, so the listener always captures the bean at this row's current
        // position.
        holder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KBGoodsDetail.class);
                Bundle bundle = new Bundle();
                // The bean goes in as a Parcelable under "ScGood", and the store type goes in
                // under "StoreType", which may be null with the two-argument constructor.
                bundle.putParcelable("ScGood", goodsBean);
                intent.putExtra("StoreType", storeType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row, for reuse on later binds.
     */
    private class ViewHolder {

        public LinearLayout mHomeGoods;
        public ImageView mGoodsImg;
        public TextView mGoodsPrice1;
        public TextView mGoodsName;
        public TextView mPrice;

    }
}
