/*
 * Holds one picture row's views: the picture itself and the icon that UserOpinionAdapter shows or
 * hides and uses for delete taps.
 */
package com.calnevan.kangbei.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;

/**
 * 数据Holder
 */
class UserOpinionHolder extends RecyclerView.ViewHolder {

    ImageView speedImage;
    ImageView errerImage;

    public UserOpinionHolder(View itemView) {
        super(itemView);
        speedImage = itemView.findViewById(R.id.speed_image);
        errerImage = itemView.findViewById(R.id.error_image);
    }
}
