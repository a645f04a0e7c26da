/*
 * Shows goods from IntegralHotBean entries in a staggered grid, each row with image, title and a
 * two-decimal price, followed by one full-width footer cell from add_more. Counting and view types
 * follow the integral adapters: with n beans there are n + 1 positions and the last is the footer,
 * or the footer alone when the list is empty. A tap on a row's inner layout opens WSGoodsDetail
 * with the bean and the constructor's storeType, while a tap elsewhere on the row reports its
 * tagged position to the optional MyItemClickListener.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.EmptyViewHolder;
import com.calnevan.kangbei.activity.goods.WSGoodsDetail;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;
import java.util.Locale;

public class WSCRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * Footer view type; data rows report the superclass default of 0, so this only has to differ
     * from 0.
     */
    private final static int EMPTY_VIEW = 5;
    private MyItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<IntegralHotBean> beanList;
    private List<Integer> lists;
    private final LayoutInflater mLayoutInflater;
    private int[] mImgList;
    private String[] mTag;
    private String storeType;

    /**
     * The list is kept by reference, so the caller's later changes show once the RecyclerView is
     * notified.
     */
    public WSCRecyclerViewAdapter(Context context, List<IntegralHotBean> beanList, String storeType) {
        this.context = context;
        this.beanList = beanList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.storeType = storeType;
    }

    public WSCRecyclerViewAdapter(Context context, int[] mImgList, String[] mTag, LayoutInflater mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The footer gets no click listener, so onClick only receives data rows, whose tag is set
        // on bind.
        if (viewType == EMPTY_VIEW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);


            viewHolder = new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_wsc, parent, false);
            viewHolder = new WSCViewHolder(itemView);
            itemView.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Needs a StaggeredGridLayoutManager, since the params are cast to its type before the
        // footer is made full span.
        if (holder instanceof EmptyViewHolder) {
            // 最后一个view要占满span
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder
                    .itemView
                    .getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            final IntegralHotBean integralHotBean = beanList.get(position);
            final WSCViewHolder wsc = (WSCViewHolder) holder;
            // The first image URL is shown. jf_list shows while loading, when loading fails and
            // for a bean without images.
            Glide.with(context)
                    .load(integralHotBean.firstImg())
                    .placeholder(R.drawable.jf_list)
                    .error(R.drawable.jf_list)
                    .into(wsc.mImg);
            wsc.mTitleTv.setText(integralHotBean.getComTitle());
            // Locale-dependent: a price of 7.0 becomes "￥7.00" where a dot is the decimal
            // separator.
            String price = "￥" + String.format(Locale.getDefault(), "%.2f",
                                    integralHotBean
                                            .getMartPrice());
            wsc.mPriceTv.setText(price + "");
            // Reset on every bind because recycled holders move to new positions; onClick reads it
            // back.
            wsc.itemView.setTag(position);
            wsc.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WSGoodsDetail.class);
                    Bundle bundle = new Bundle();
                    // The bean goes in as a Parcelable under ScGood, so IntegralHotBean has to
                    // implement Parcelable for this to compile.
                    bundle.putParcelable("ScGood", integralHotBean);
                    bundle.putString("StoreType", storeType);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Footer included: 2 beans give 3 cells, and an empty list gives the footer alone.
        if (beanList.size() > 0) {
            return beanList.size() + 1;
        }
        return 1;//如果集合为0 就只显示一个空布局
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on a row's root view do nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(), 0);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 通过判断显示类型，来创建返回不同的View
     */
    @Override
    public int getItemViewType(int position) {
        // For 2 beans, position 2 gives 2 < 3 and is the footer; positions 0 and 1 get the default
        // type.
        if (beanList.size() == 0 || beanList.size() < (position + 1)) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);

    }

    /**
     * Private to this adapter and bound to item_wsc ids; it caches the image, title, price and
     * inner layout views once per holder.
     */
    private class WSCViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
        ImageView mImg;
        TextView mTitleTv;
        TextView mPriceTv;
        TextView tv_name_for_store;
        TextView mPointTv;
        LinearLayout mPokemonGoods;

        public WSCViewHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.tv_goods_name);
            mPriceTv = (TextView) view.findViewById(R.id.tv_goods_integral);
            mImg = (ImageView) view.findViewById(R.id.iv_wsc_pic);
            mPokemonGoods = (LinearLayout) view.findViewById(R.id.ll_wsc_list_item);
        }

        /**
         * Empty; taps are routed through the adapter.
         */
        @Override
        public void onItemClick(View view, int i, int isLongClick) {

        }
    }
}
