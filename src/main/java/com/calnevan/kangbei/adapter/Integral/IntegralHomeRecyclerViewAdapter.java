/*
 * Feeds a RecyclerView with exchange goods from a list of IntegralHotBean, followed by one extra
 * footer cell from add_more that spans the full width of a staggered grid. getItemCount and
 * getItemViewType agree that every position past the last bean is the footer, and
 * onCreateViewHolder and onBindViewHolder choose holder and binding by that type. Each goods cell
 * shows image, title and a whole-number point text, tags its root with its position for the
 * adapter-wide click callback, and opens KBGoodsDetail when its inner layout is tapped.
 */
package com.calnevan.kangbei.adapter.Integral;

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
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;

public class IntegralHomeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * View type of the footer; data rows report the superclass default of 0, so this only has to
     * differ from 0.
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
     * Keeps the caller's list itself, not a copy, so later changes to it show once the
     * RecyclerView is notified.
     */
    public IntegralHomeRecyclerViewAdapter(Context context, List<IntegralHotBean> beanList, String storeType) {
        this.context = context;
        this.beanList = beanList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.storeType = storeType;
    }

    public IntegralHomeRecyclerViewAdapter(Context context, int[] mImgList, String[] mTag, LayoutInflater
            mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The footer gets no click listener, so onClick only ever sees views tagged in
        // onBindViewHolder.
        if (viewType == EMPTY_VIEW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            viewHolder = new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_jfsc_recommend, parent, false);
            // Inside this class the name resolves to the nested IntegralViewHolder below, not the
            // package-level class of the same name, so the ids looked up are those of
            // item_jfsc_recommend.
            viewHolder = new IntegralViewHolder(itemView);
            itemView.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast needs a StaggeredGridLayoutManager on the RecyclerView; other layout managers
        // hand out params of another type.
        if (holder instanceof EmptyViewHolder) {
            // 最后一个view要占满span
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder
                    .itemView
                    .getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            final IntegralHotBean integralHotBean = beanList.get(position);
            final IntegralViewHolder integral = (IntegralViewHolder) holder;
            // The first URL of getImgList() is shown. no_orderpic shows while loading, when
            // loading fails and for a bean without images.
            Glide.with(context)
                    .load(integralHotBean.firstImg())
                    .placeholder(R.drawable.no_orderpic)
                    .error(R.drawable.no_orderpic)
                    .into(integral.mImg);
            integral.mTitleTv.setText(integralHotBean.getComTitle());
            String point = "积分: " + integralHotBean.getPoint();
            // Cuts the text at its first dot, dropping decimals without rounding: a point of 120.0
            // gives "积分: 120", and 99.5 gives "积分: 99".
            point = point.substring(0, point.indexOf("."));
            // Reset on every bind because holders are reused for other positions; onClick reads it
            // back as the row position.
            integral.itemView.setTag(position);
            integral.mPointTv.setText(point);
            // Taps on this inner layout open the detail screen, while taps elsewhere on the row
            // reach onClick; the store type sent is the literal 兑换 whatever the constructor
            // received.
            integral.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, KBGoodsDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ScGood", integralHotBean);
                    bundle.putString("StoreType", "兑换");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 beans the count is 4 and position 3 is the footer; with none it is 1, the footer
        // alone.
        if (beanList.size() > 0) {
            return beanList.size() + 1;
        }
        return 1;//如果集合为0 就只显示一个空布局
    }

    @Override
    public void onClick(View v) {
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
        // Position 3 in a list of 3 beans gives 3 < 4, so the footer type; positions 0 to 2 fall
        // through to the default type.
        if (beanList.size() == 0 || beanList.size() < (position + 1)) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);

    }

    /**
     * Caches the four views of one recommendation cell so binding needs no further lookups; its
     * MyItemClickListener method does nothing.
     */
    public class IntegralViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {
        ImageView mImg;
        TextView mTitleTv;
        TextView mPointTv;
        LinearLayout mPokemonGoods;

        public IntegralViewHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.recommend_name);
            mPointTv = (TextView) view.findViewById(R.id.recommend_price);
            mImg = (ImageView) view.findViewById(R.id.reconmend_img);
            mPokemonGoods = (LinearLayout) view.findViewById(R.id.recommend_lv);
        }

        @Override
        public void onItemClick(View view, int i, int isLongClick) {

        }
    }
}
