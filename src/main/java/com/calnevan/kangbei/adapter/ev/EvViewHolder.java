/*
 * Holds the views of one goods card from item_integral, looked up by id once in the constructor.
 * EvRecyclerViewAdapter then binds the title, price, image and the clickable ll_home_goods area
 * without repeating findViewById.
 */
package com.calnevan.kangbei.adapter.ev;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

class EvViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener{

    TextView mTitleTv;
    ImageView mImg;
    TextView mPriceTv;
    LinearLayout mPokemonGoods;

    public EvViewHolder(View itemView) {
        super(itemView);
        this.mTitleTv = (TextView) itemView.findViewById(R.id.txt_title_integtal);
        this.mPriceTv = (TextView) itemView.findViewById(R.id.txt_integral);
        this.mImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
        this.mPokemonGoods = (LinearLayout) itemView.findViewById(R.id.ll_home_goods);
    }

    /**
     * Left empty; card taps are handled by the adapter's own listeners instead.
     */
    @Override
    public void onItemClick(View view, int position, int cf) {

    }

}
