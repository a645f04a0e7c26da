/*
 * Binds seller comments into rows that show the name, the data field and the comment text. setList
 * replaces the list and redraws every row.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.SellerCommentBean;

import java.util.List;

public class SellerCommentAdapter extends RecyclerView.Adapter<SellerCommentHolder>{
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * Stays null until setList is called, and getItemCount reads its size, so setList must run
     * before the RecyclerView lays out.
     */
    private List<SellerCommentBean> specailList;

    public SellerCommentAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<SellerCommentBean> list){
        this.specailList=list;
        notifyDataSetChanged();
    }

    @Override
    public SellerCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the row's layout params come from the
        // RecyclerView.
        View view=mInflater.inflate(R.layout.item_seller_comment,parent,false);
        SellerCommentHolder mHolder=new SellerCommentHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(SellerCommentHolder holder, int position) {
        SellerCommentBean model=specailList.get(position);
        holder.sc_name.setText(model.getName());
        holder.sc_data.setText(model.getData());
        holder.sc_comment.setText(model.getComment());
    }

    @Override
    public int getItemCount() {
        return specailList.size();
    }
}
