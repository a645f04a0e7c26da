/*
 * Adapts a list of IntegralHotBean items to a staggered-grid RecyclerView and adds one footer row
 * after the items. getItemViewType marks any position past the list as the footer type.
 * onCreateViewHolder then inflates either the add_more footer or an item layout, and
 * onBindViewHolder fills the items and stretches the footer across all columns. Each item view
 * carries its position as a tag, so the adapter's own onClick can pass it to a registered
 * MyItemClickListener. Tapping the inner goods container opens KBGoodsDetail instead.
 */
package com.calnevan.kangbei.adapter.oto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.EmptyViewHolder;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OTORecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private int[] mImgList;
    private String[] mTag;
    private Context context;
    private List<IntegralHotBean> beanList;
    private final LayoutInflater mLayoutInflater;
    private String storeType;

    /**
     * Uses the inflater supplied by the caller instead of deriving one from context.
     */
    public OTORecyclerViewAdapter(Context context, int[] mImgList, String[] mTag, LayoutInflater mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    /**
     * Item-list constructor; storeType is passed on to the detail screen when a goods entry is
     * tapped.
     */
    public OTORecyclerViewAdapter(Context context,List<IntegralHotBean> beanList,String storeType) {
        this.context = context;
        this.beanList = beanList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.storeType = storeType;
    }

    /**
     * Receives taps on whole item views through onClick; until setOnItemClickListener is called it
     * stays null and those taps are ignored.
     */
    private MyItemClickListener mOnItemClickListener = null;
    private List<Integer> lists;

    /**
     * View type for the footer row; it only has to differ from the default type 0 that
     * super.getItemViewType returns for ordinary items.
     */
    private static final int EMPTY_VIEW = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == EMPTY_VIEW) {
            // The footer view gets no click listener, so onClick never runs for it and never reads
            // an untagged view.
            View view = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            holder = new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_oto_physical, parent, false);
            holder = new OTOViewHolder(view);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            // The cast assumes a StaggeredGridLayoutManager parent; full span makes the footer
            // cover every column instead of one cell.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            final IntegralHotBean integralHotBean = beanList.get(position);
            OTOViewHolder otoHolder = (OTOViewHolder) holder;

            // Only the first image is shown; without one, no_orderpic shows.
            Glide.with(context).load(integralHotBean.firstImg())
                    .placeholder(R.drawable.no_orderpic)
                    .error(R.drawable.no_orderpic)
                    .into(otoHolder.mImg);
            otoHolder.mTitleTv.setText(integralHotBean.getComTitle());

            // Two decimals in the default locale, e.g. 12.5 becomes "￥12.50".
            String priceCore = "￥" + String.format(Locale.getDefault(), "%.2f", integralHotBean.getMartPrice());
            NumberFormat nf = new DecimalFormat("0");
            String num = nf.format(integralHotBean.getPoint());
            int pointInt = Integer.parseInt(num);
            otoHolder.sale_count.setText("销量: " + integralHotBean.getSoldTotal());
            otoHolder.mPriceTv.setText("" + priceCore);
            //将数据保存在itemView的Tag中，以便点击时进行获取
            holder.itemView.setTag(position);

            // Taps on the inner container start KBGoodsDetail directly, passing the bean as a
            // Parcelable under "ScGood" and the store type under "StoreType".
            otoHolder.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, KBGoodsDetail.class);
                    Bundle bundle = new Bundle();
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
        // One extra slot for the footer: 4 beans give 5 rows, and an empty list still yields the
        // single footer row.
        int size = 1;
        if (beanList.size() > 0) {
            size = beanList.size()+1;
        }
        return size;
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder; the third argument is always 0 here.
        if (mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag(), 0);
        }
    }
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or beyond the list size is the footer; with 4 beans, position 4 gives
        // EMPTY_VIEW and positions 0–3 fall through to the default type.
        if ((beanList.size() == 0 || beanList.size() < position + 1) ){
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }
}
