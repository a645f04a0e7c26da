/*
 * RecyclerView holder that looks up six child views of a merchant row once, when the holder is
 * built, so binding code reads these fields instead of calling findViewById again for every bind;
 * the field no_meaage holds the view with id no_message.
 */
package com.calnevan.kangbei.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

//商家商品ViewHolder
class MerchanHolder extends RecyclerView.ViewHolder {
    TextView tv_shops_name;
    TextView tv_distance;
    TextView no_meaage;
    TextView tv_location;
    ImageView mImg;
    LinearLayout mPokemonGoods;

    public MerchanHolder(View itemView) {
        super(itemView);
        tv_shops_name = (TextView) itemView.findViewById(R.id.tv_shops_name);
        tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        no_meaage = (TextView) itemView.findViewById(R.id.no_message);
        tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        mImg = (ImageView) itemView.findViewById(R.id.pokemon_img_product);
        mPokemonGoods = (LinearLayout) itemView.findViewById(R.id.ll_pokemon_home_goods);


    }
}
