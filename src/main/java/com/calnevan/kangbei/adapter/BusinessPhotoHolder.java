/*
 * Caches one business photo row's image, text view and ll_sellerphoto layout, looked up once when
 * the holder is built so binding needs no repeated findViewById calls.
 */
package com.calnevan.kangbei.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

class BusinessPhotoHolder extends RecyclerView.ViewHolder {
    ImageView it_photo;
    TextView tv_business;
    LinearLayout sellerphoto;

    public BusinessPhotoHolder(View itemView) {
        super(itemView);
        it_photo = (ImageView) itemView.findViewById(R.id.it_photo);
        tv_business = (TextView) itemView.findViewById(R.id.tv_business);
        sellerphoto = (LinearLayout) itemView.findViewById(R.id.ll_sellerphoto);
    }
}
