/*
 * Feeds a RecyclerView with image URLs, loading each into a SpeedHourHolder's image with Glide and
 * falling back to a portrait drawable on error. The optional use string picks the item layout:
 * "option" selects the option layout, and any other value selects the plain one, including null
 * from the one-argument constructor. setList must be called before the RecyclerView asks for a
 * count, because getItemCount reads the list directly. A click listener set before binding reports
 * the tapped item's view and position.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;

import java.util.List;

public class SellerPhotoAdapter extends RecyclerView.Adapter<SpeedHourHolder> {

    private LayoutInflater mInflater;
    private Context mContext = null;
    private List<String> specailList;
    private String useing;

    /**
     * 有参构造函数
     */
    public SellerPhotoAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public SellerPhotoAdapter(Context context, String use) {
        this.mContext = context;
        useing = use;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws every item, with no per-item change notifications.
     */
    public void setList(List<String> speedHoursBeanList) {
        this.specailList = speedHoursBeanList;
        notifyDataSetChanged();
    }

    @Override
    public SpeedHourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The literal is the receiver of equals, so a null use string safely falls through to the
        // default layout.
        if ("option".equals(useing)) {
            view = mInflater.inflate(R.layout.item_option_seller_photo, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_seller_photo, parent, false);
        }
        SpeedHourHolder holder = new SpeedHourHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SpeedHourHolder holder, final int position) {
        String pic1url = specailList.get(position);
        // A null URL skips the load entirely, so a recycled holder keeps whatever image it showed
        // before.
        if (pic1url != null) {
            Glide.with(mContext).load(pic1url).error(R.drawable.h_portrait).into(holder.speedImage);
        }
        // The listener is read at bind time, so one set after items are bound only reaches items
        // bound later. The position passed back is the one captured at this bind.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return specailList.size();
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
