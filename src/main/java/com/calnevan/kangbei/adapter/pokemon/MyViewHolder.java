/*
 * Caches the child views of a goods or merchant row from whichever layout MyRecyclerViewAdapter
 * inflated, so binding can set images and text without repeated lookups. findViewById yields null
 * for ids the inflated layout lacks, and in each mode the adapter reads only the fields that mode
 * fills.
 */
package com.calnevan.kangbei.adapter.pokemon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

public class MyViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
    TextView mTitleTv;
    TextView mPriceTv;
    ImageView mImg;
    LinearLayout mPokemonGoods;
    TextView tv_shops_name ;
    TextView tv_distance;
    TextView tv_location;
    public MyViewHolder(View view) {
        super(view);
        mTitleTv = (TextView) view.findViewById(R.id.pokemon_tv_title);
        mPriceTv = (TextView) view.findViewById(R.id.pokemon_tv_price);
        mImg = (ImageView) view.findViewById(R.id.pokemon_img_product);
        mPokemonGoods = (LinearLayout) view.findViewById(R.id.ll_pokemon_home_goods);
        tv_shops_name = (TextView)view.findViewById(R.id.tv_shops_name);
        tv_distance = (TextView)view.findViewById(R.id.tv_distance);
        tv_location = (TextView)view.findViewById(R.id.tv_location);
    }

    /**
     * Empty MyItemClickListener implementation; taps are handled by the adapter.
     */
    @Override
    public void onItemClick(View view, int position, int pos) {

    }
}
