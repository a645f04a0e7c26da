/*
 * Feeds a staggered-grid RecyclerView with goods rows built from GoodsCategoryBean objects, plus
 * one trailing footer row inflated from add_more. getItemViewType marks every position past the
 * bean list as EMPTY_VIEW, and every position when the list is empty. onCreateViewHolder then
 * inflates either the footer or an item_shop row. onBindViewHolder stretches the footer across all
 * spans or fills a ShopViewHolder. Tapping a row's mHomeGoods layout opens GoodsDetailActivity
 * with that item's fields as extras.
 */
package com.calnevan.kangbei.activity.goods;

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
import com.calnevan.kangbei.model.GoodsCategoryBean;

import java.util.List;
import java.util.Locale;

/**
 * 商品列表适配器
 *
 */
public class ShopRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据集合
     */
    private List<Integer> lists;
    /**
     * Set only by the list constructor; getItemCount, getItemViewType and onBindViewHolder all
     * read it.
     */
    private List<GoodsCategoryBean> beans;
    /**
     * 商品图片
     */
    private int[] mImgList;
    /**
     * 商品产地
     */
    private String[] mTag;

    /**
     * View type of the footer row; goods rows use the value returned by super.getItemViewType,
     * which is 0 by default.
     */
    private static final int EMPTY_VIEW=5;

    /**
     * 商品适配器
     *
     * @param context 上下文
     * @param imgs    商品图片
     * @param tag     商品产地
     */
    public ShopRecyclerViewAdapter(Context context, int[] imgs, String[] tag) {
        this.mImgList = imgs;
        this.mTag = tag;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear after a notify call.
     */
    public ShopRecyclerViewAdapter(Context context, List<GoodsCategoryBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder= null;
        // The footer type gets the add_more layout in an EmptyViewHolder; any other type gets an
        // item_shop row.
        if (viewType==EMPTY_VIEW){
            View view = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            holder=new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
            holder = new ShopViewHolder(view);
            // The whole row gets this adapter as its listener, whose onClick is empty, so only the
            // mHomeGoods handler set in onBindViewHolder reacts to taps.
            view.setOnClickListener(this);
        }
        return holder;
    }

    //设置值
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            // 让这个item占满一行
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The cast requires a StaggeredGridLayoutManager; setFullSpan makes the footer stretch
            // across every column instead of taking one cell.
            params.setFullSpan(true);
        } else {
            ShopViewHolder mHolder=(ShopViewHolder) holder;

            // Position maps straight to the bean index; the footer sits at index beans.size(), so
            // it never reaches this branch.
            GoodsCategoryBean bean=beans.get(position);
            // Glide shows no_orderpic while the image loads and again if loading fails.
            Glide.with(context).load(bean.getImageUrl()).placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(mHolder.mGoodsImg);
             mHolder.mGoodsName .setText(bean.getTitle());
            //需要传递的数据
            String goodsImg=bean.getImageUrl();
            // These values are copied into locals so the click listener below captures this item's
            // data rather than looking it up by position later.
            String goodsNmae=bean.getTitle();
            String Saler=bean.getSupplierCode();
            String shopId=bean.getShopID();
            double totalPrice=bean.getPrice();
            int cominId=bean.getID();


            //价格格式化
            String str = String.format(Locale.getDefault(), "%.2f", bean.getPrice());
            // Locale.getDefault decides the decimal mark, so a price of 12.5 shows as "12.50", or
            // as "12,50" on devices whose locale uses a comma.
            mHolder.mGoodsPrice.setText(str);
            // The same formatted string goes to both the price and the consume views.
            mHolder.mGoodsConsume.setText(str);

            mHolder.itemView.setTag(position);

            //添加点击事件
            mHolder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id travels twice, as the string extra "ID" and as the int "cominId" in
                    // the bundle, and mallType "zg" is also put twice.
                    Bundle bundle=new Bundle();
                    bundle.putString("goodsImg",goodsImg );
                    bundle.putString("goodsNmae",goodsNmae );
                    bundle.putString("Saler",Saler );
                    bundle.putString("shopId",shopId );
                    bundle.putDouble("totalPrice",totalPrice );
                    bundle.putInt("cominId",cominId );
                    bundle.putString("mallType","zg");
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("ID",""+cominId);
                    intent.putExtra("mallType","zg");
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
       // One extra row for the footer: three beans give a count of 4, and an empty list gives 1,
       // the footer alone.
       if (beans.size()>0){
           return beans.size() + 1;
       }else {
           return 1;
       }

    }

    /**
     * Empty handler for the row-level listener set in onCreateViewHolder.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemViewType(int position) {
        if(beans.size()==0){
            return  EMPTY_VIEW;
        }
        // Example: with 3 beans, position 3 gives 3 < 4, so the last row is the footer, while
        // positions 0 to 2 fall through to the default type.
        if(beans.size()<position+1){
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

}
