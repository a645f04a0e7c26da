/*
 * Feeds a staggered-grid RecyclerView with goods cards built from a list of GoodsCategoryBean,
 * followed by one extra full-width footer row inflated from the add_more layout. getItemCount
 * reports one more slot than the list holds, and getItemViewType marks that slot (or the only
 * slot, when the list is empty) as EMPTY_VIEW. onCreateViewHolder and onBindViewHolder both branch
 * on that type. Tapping a card's ll_home_goods area opens GoodsDetailActivity with the item's
 * fields, while a tap on the card root goes to the registered MyItemClickListener with the
 * position stored in the view tag.
 */
package com.calnevan.kangbei.adapter.ev;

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
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.GoodsCategoryBean;

import java.util.List;
import java.util.Locale;

public class EvRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private MyItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;
    private int[] mImgList;
    private Context context;
    private List<GoodsCategoryBean> beanList;
    /**
     * View type for the trailing footer slot; onCreateViewHolder matches this exact value to pick
     * the add_more layout, so it must differ from the default type 0 that super.getItemViewType
     * returns.
     */
    private static final int EMPTY_VIEW = 5;
    private List<Integer> lists;
    private String[] mTag;

    /**
     * Keeps the goods list by reference, so callers that change it must notify the adapter
     * afterwards.
     */
    public EvRecyclerViewAdapter(Context context, List<GoodsCategoryBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given image ids, tags and inflater; the counting and binding methods read
     * beanList, which only the other constructor assigns.
     */
    public EvRecyclerViewAdapter(Context context, int[] mImgList, String[] mTags, LayoutInflater mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTags;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mRecyclerViewHolder;
        View v;
        // Footer rows get no click listener, so only goods cards reach onClick.
        if (viewType == EMPTY_VIEW) {
            v = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            mRecyclerViewHolder = new EmptyViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
            mRecyclerViewHolder = new EvViewHolder(v);
            // The adapter itself handles taps on the card root; onClick reads the position from
            // the tag set in onBindViewHolder.
            v.setOnClickListener(this);
        }
        return mRecyclerViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //增加全屏显示
        if (holder instanceof EmptyViewHolder) {
            // The footer spans every column of the staggered grid; the cast assumes the
            // RecyclerView uses a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        } else {
            final GoodsCategoryBean goodsCategoryBean = beanList.get(position);
            EvViewHolder mViewHolder = (EvViewHolder) holder;

            Glide.with(context).load(goodsCategoryBean.getImageUrl())
                    .placeholder(R.drawable.no_orderpic)
                    .error(R.drawable.no_orderpic)
                    .into(mViewHolder.mImg);

            mViewHolder.mTitleTv.setText(goodsCategoryBean.getTitle());

            // Formats the price to two decimals with the device locale, e.g. 12.5 becomes "12.50",
            // or "12,50" where a comma is the decimal separator.
            String price = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getPrice());

            mViewHolder.mPriceTv.setText(price);

            // Stores the adapter position so onClick can hand it to the listener without another
            // lookup.
            mViewHolder.itemView.setTag(position);

            mViewHolder.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    //用Bundle携带数据
                    bundle.putString("goodsImg", goodsCategoryBean.getImageUrl());
                    bundle.putString("goodsNmae", goodsCategoryBean.getTitle());
                    bundle.putString("Saler", goodsCategoryBean.getSupplierCode());
                    bundle.putString("shopId", goodsCategoryBean.getShopID());//shopID是商铺ID
                    bundle.putDouble("totalPrice", goodsCategoryBean.getPrice());
                    // The goods ID goes out twice: as the int "cominId" here and as the String
                    // extra "ID" on the intent below.
                    bundle.putInt("cominId", goodsCategoryBean.getID());//ID是商品ID

                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("ID", goodsCategoryBean.getID() + "");
                    intent.putExtra("mallType", goodsCategoryBean.getMallTypeCode());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reserves one slot past the list for the footer: 6 goods give 7 items, and an empty list
        // gives 1, the footer alone.
        return beanList.size() > 0 ? beanList.size() + 1 : 1;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag(), 0);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer: with 6 goods, position 6 fails 6 <
        // 7 and gets EMPTY_VIEW, and on an empty list position 0 does too.
        if (beanList.size() == 0 || beanList.size() < position + 1) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

}
