/*
 * Holds the views of one item_physical goods cell, found once by id so IntegralRecyclerViewAdapter
 * can fill them on each bind; the fields are package-private so that adapter, in the same package,
 * reads them directly.
 */
package com.calnevan.kangbei.adapter.Integral;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

public class IntegralViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
    TextView mTitleTv;
    TextView mPriceTv;
    TextView tv_name_for_store;

    TextView mPointTv;
    ImageView mImg;
    LinearLayout mPokemonGoods;

    public IntegralViewHolder(View view) {
        super(view);
        mTitleTv = (TextView) view.findViewById(R.id.txt_goods_name);
        mPriceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_name_for_store = (TextView) view.findViewById(R.id.tv_name_for_store);
        mPointTv = (TextView) view.findViewById(R.id.tv_goods_point);
        mImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        mPokemonGoods = (LinearLayout) view.findViewById(R.id.ll_physical_item);
    }

    /**
     * Required by MyItemClickListener but empty; row taps are handled by the adapter.
     */
    @Override
    public void onItemClick(View view, int i, int isLongClick) {

    }
}
