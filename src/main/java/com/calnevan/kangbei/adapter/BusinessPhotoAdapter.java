/*
 * Feeds a RecyclerView of seller photos. setList swaps in the photo list and refreshes the view.
 * onCreateViewHolder inflates item_business_photo into a BusinessPhotoHolder, and onBindViewHolder
 * has Glide load each item's storage path into its image. An optional OnItemClickLitener receives
 * the tapped row view and its position.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.SellerPhotoBean;

import java.util.List;

public class BusinessPhotoAdapter extends RecyclerView.Adapter<BusinessPhotoHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<SellerPhotoBean.DataBean> specailList;
    private OnItemClickLitener mOnItemClickLitener;

    public BusinessPhotoAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * specailList starts null and getItemCount reads its size, so this must run before the
     * RecyclerView first asks for the count.
     */
    public void setList(List list){
        specailList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return specailList.size();
    }

    @Override
    public BusinessPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_business_photo, parent, false);
        return new BusinessPhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final BusinessPhotoHolder holder, final int position) {
        SellerPhotoBean.DataBean item = specailList.get(position);
        Glide.with(mContext).load(item.getS033_StoragePath()).into(holder.it_photo);

        // The handler is attached only when a listener is already set at bind time, and it
        // captures the position the row was bound at.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
