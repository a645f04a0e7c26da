/*
 * Shows a RecyclerView of pictures read from local file paths, each with an icon whose tap reports
 * the row position to an OnCollectClicListener. setList replaces the paths and redraws. It must be
 * called before the RecyclerView first asks for the item count, because getItemCount reads the
 * list directly.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;

import java.io.File;
import java.util.List;

/**
 * 适配器
 */
public class UserOpinionAdapter extends RecyclerView.Adapter<UserOpinionHolder> {
    private LayoutInflater mInflater;
    private Context mContext = null;
    private List<String> specailList;
    private OnCollectClicListener onCollectClicListener;
    /**
     * Decides the delete icon's visibility for every row; while false the icon is hidden.
     */
    private boolean mIsErrer=false;


    public UserOpinionAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<String> specailList) {
        this.specailList = specailList;
        notifyDataSetChanged();
    }
    public void setOnCollectClicListener(OnCollectClicListener onCollectClicListener) {
        this.onCollectClicListener = onCollectClicListener;
    }

    @Override
    public UserOpinionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_option_seller_photo, parent, false);
        return new UserOpinionHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserOpinionHolder holder, final int position) {
        // A null path skips the load, so a recycled holder keeps the picture it showed before; a
        // file that fails to load shows h_portrait.
        String special = specailList.get(position);
        if (special != null) {
            Glide.with(mContext).load(new File(special)).error(R.drawable.h_portrait).into(holder.speedImage);
        }
        holder.errerImage.setVisibility(View.VISIBLE);
        if (mIsErrer){
            holder.errerImage.setVisibility(View.VISIBLE);
        }else {
            holder.errerImage.setVisibility(View.GONE);
        }
        // The position is fixed when the row is bound, and a tap with no listener set does
        // nothing.
        holder.errerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onCollectClicListener) {
                    onCollectClicListener.OnDeleteClick(holder.errerImage, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return specailList.size();
    }

    /**
     * 删除图标的点击回调,带被点击的item位置
     */
    public interface OnCollectClicListener {
        void OnDeleteClick(View view, int postion);
    }

}
