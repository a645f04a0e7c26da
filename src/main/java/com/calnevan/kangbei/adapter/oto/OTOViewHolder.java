/*
 * Holds the views of one item_oto_physical row, looked up once when the holder is built.
 * OTORecyclerViewAdapter uses them to fill the title, price, sales count and image, and to attach
 * a click handler to the ll_physical_item container.
 */
package com.calnevan.kangbei.adapter.oto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

public class OTOViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
    TextView mTitleTv;
    TextView mPriceTv;
    TextView mPointTv;
    TextView sale_count;
    ImageView mImg;
    LinearLayout mPokemonGoods;
    TextView tv_name_for_store;
    public OTOViewHolder(View view) {
        super(view);
        mTitleTv = (TextView) view.findViewById(R.id.txt_goods_name);
        mPriceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        mImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        mPokemonGoods = (LinearLayout) view.findViewById(R.id.ll_physical_item);
        sale_count = (TextView) view.findViewById(R.id.sale_count);
    }

    /**
     * Satisfies MyItemClickListener with an empty body; item clicks are routed through the
     * adapter.
     */
    @Override
    public void onItemClick(View view, int position, int pos) {

    }
}
