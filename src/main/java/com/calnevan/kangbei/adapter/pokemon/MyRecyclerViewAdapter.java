/*
 * Adapts either a list of goods or a list of merchants to a staggered-grid RecyclerView, always
 * ending with one full-width footer row. The constructor fixes the mode: only the merchant
 * constructor can set useing to "MerchantFragment", which selects the merchant layout, list and
 * row count. Every other case binds GoodsCategoryBean items. getItemViewType marks positions past
 * the active list as footers, and onCreateViewHolder inflates the matching layout into a shared
 * MyViewHolder. onBindViewHolder fills it and wires taps to SellerDetailActivity or
 * GoodsDetailActivity.
 */
package com.calnevan.kangbei.adapter.pokemon;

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
import com.calnevan.kangbei.activity.search.SellerDetailActivity;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.MerchantBean;

import java.util.List;
import java.util.Locale;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private int[] mImgList;
    private String[] mTag;
    private Context context;
    private List<GoodsCategoryBean> beanList;
    private List<MerchantBean> merchantBeanList;
    private String useing;

    public MyRecyclerViewAdapter(Context context, int[] mImgList, String[] mTag) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
    }
    /**
     * Goods mode: useing stays null, so every "MerchantFragment" check fails and the goods
     * branches run.
     */
    public MyRecyclerViewAdapter(Context context,List<GoodsCategoryBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * Merchant mode applies only when useing equals "MerchantFragment"; any other string still
     * takes the goods branches.
     */
    public MyRecyclerViewAdapter(Context context,List<MerchantBean> merchantBeanList,String useing) {
        this.context = context;
        this.merchantBeanList = merchantBeanList;
        this.useing = useing;
    }

    /**
     * Notified by onClick with the tagged position of a tapped item view; while null, taps on the
     * item view itself do nothing.
     */
    private MyItemClickListener mOnItemClickListener = null;
    private List<Integer> lists;

    /**
     * Footer view type; any value other than the default 0 from super.getItemViewType keeps it
     * apart from item rows.
     */
    private static final int EMPTY_VIEW = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            holder = new EmptyViewHolder(view);
        }else {
            View view;
            // This is the same useing check as in binding and counting, so each holder's layout
            // matches the list it will be bound from.
            if ("MerchantFragment".equals(useing)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_shops_gv_active, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_gv_active, parent, false);
            }
            holder = new MyViewHolder(view);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            // Requires a StaggeredGridLayoutManager; full span stretches the footer across all
            // columns.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            if ("MerchantFragment".equals(useing)) {
                MerchantBean merchantBean = merchantBeanList.get(position);
                Glide.with(context).load(merchantBean.getImgUrl())
                        .placeholder(R.drawable.no_orderpic)
                        .error(R.drawable.no_orderpic)
                        .into(myHolder.mImg);
                myHolder.tv_shops_name.setText(merchantBean.getMerchantName());
                myHolder.tv_distance.setText(merchantBean.getDistance());
                myHolder.tv_location.setText(merchantBean.getLocation());
                // Opens SellerDetailActivity with no extras, so the merchant that was tapped is
                // not passed on.
                myHolder.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SellerDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {

                final GoodsCategoryBean goodsCategoryBean = beanList.get(position);
                Glide.with(context).load(goodsCategoryBean.getImageUrl())
                        .placeholder(R.drawable.no_orderpic)
                        .error(R.drawable.no_orderpic)
                        .into(myHolder.mImg);
                myHolder.mTitleTv.setText(goodsCategoryBean.getTitle());

                // Formatted to two decimals in the default locale before the currency sign is
                // added, e.g. 8 becomes "￥8.00".
                String priceCore = String.format(Locale.getDefault(), "%.2f", goodsCategoryBean.getPrice());

                myHolder.mPriceTv.setText("￥" + priceCore);
                //将数据保存在itemView的Tag中，以便点击时进行获取
                holder.itemView.setTag(position);


                // Tapping the container opens GoodsDetailActivity. The ID is sent twice, as the
                // String extra "ID" and as the int "cominId" in the bundle, alongside the image,
                // title, supplier, shop, price and mall type.
                myHolder.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsImg", goodsCategoryBean.getImageUrl());
                        bundle.putString("goodsNmae", goodsCategoryBean.getTitle());
                        bundle.putString("Saler", goodsCategoryBean.getSupplierCode());
                        bundle.putString("shopId", goodsCategoryBean.getShopID());
                        bundle.putDouble("totalPrice", goodsCategoryBean.getPrice());
                        bundle.putInt("cominId", goodsCategoryBean.getID());
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("ID", goodsCategoryBean.getID()+"");
                        intent.putExtra("mallType",goodsCategoryBean.getMallTypeCode());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows from the active mode's list plus one footer; an empty list still gives 1, so
        // the footer shows.
        int size = 1;
        if ("MerchantFragment".equals(useing)) {
            if (merchantBeanList.size() > 0) {
                size = merchantBeanList.size()+1;
            }
        } else {
            if (beanList.size() > 0) {
                size = beanList.size()+1;
            }
        }

        return size;
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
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
        // Only non-null lists are checked, and the constructors set at most one; with 3 merchants,
        // positions 0–2 are items and 3 is the footer.
        if ((beanList != null && (beanList.size() == 0 || beanList.size() < position + 1)) ||
                (merchantBeanList != null && (merchantBeanList.size() == 0 || merchantBeanList.size() < position + 1))){
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }



}
