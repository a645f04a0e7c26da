/*
 * Holds a RecyclerView row's speed_image view, found once when the holder is built.
 */
package com.calnevan.kangbei.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;

class SpeedHourHolder extends RecyclerView.ViewHolder {

    ImageView speedImage;

    public SpeedHourHolder(View itemView) {
        super(itemView);
        speedImage=itemView.findViewById(R.id.speed_image);

    }
}
