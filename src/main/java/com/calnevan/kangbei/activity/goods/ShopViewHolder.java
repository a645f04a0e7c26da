/*
 * Holds one item_shop row's child views, looked up by id once in the constructor.
 * ShopRecyclerViewAdapter then sets the image, name, prices and the mHomeGoods click handler
 * without calling findViewById again on each bind. The onItemClick method required by
 * MyItemClickListener has an empty body.
 */
package com.calnevan.kangbei.activity.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

/**
 * 商品ViewHolder
 */

public class ShopViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
    /**
     * 商品图片
     */
    ImageView mGoodsImg;
    /**
     * 商品名称
     */
    TextView mGoodsName;
    /**
     * 商品产地
     */
    TextView mGoodsShops;
    /**
     * 商品价格
     */
    TextView mGoodsPrice;
    /**
     * Second price field; the adapter writes the same formatted price to it as to mGoodsPrice.
     */
    TextView mGoodsConsume;
    /**
     * 商品详情
     */
    LinearLayout mHomeGoods;

    public ShopViewHolder(View itemView) {
        super(itemView);

        // Each cast must match the widget type declared for that id in item_shop, or creating the
        // holder throws ClassCastException.
        mHomeGoods = (LinearLayout) itemView.findViewById(R.id.ll_home_goods);
        mGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
        mGoodsName = (TextView) itemView.findViewById(R.id.txt_goods_name);
        mGoodsShops = (TextView) itemView.findViewById(R.id.txt_goods_shops);
        mGoodsPrice = (TextView) itemView.findViewById(R.id.txt_goods_price);
        mGoodsConsume = (TextView) itemView.findViewById(R.id.txt_goods_consume);

    }

    @Override
    public void onItemClick(View view, int postion, int index) {

    }
}
