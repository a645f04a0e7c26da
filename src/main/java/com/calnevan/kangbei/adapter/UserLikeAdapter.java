/*
 * Lists IntegralHotBean goods with picture, name and price, and opens KBGoodsDetail with the
 * tapped bean. Views are cached in a holder stored in each row's tag. The layout is item_goods
 * unless the three-argument constructor gives another one, which must have the same view ids.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;
import java.util.Locale;

public class UserLikeAdapter extends BaseAdapter{

    private Context mContext;
    private List<IntegralHotBean> beans;
    /**
     * Row layout; it must contain ll_home_goods, iv_goods_img, txt_goods_name and txt_goods_price,
     * which getView uses without null checks.
     */
    private int layout;
    /**
     * Rows use item_goods, as the goods lists give it.
     */
    public UserLikeAdapter(Context context,List<IntegralHotBean> beans){
        this.mContext=context;
        this.beans=beans;
        this.layout=R.layout.item_goods;
    }

    /**
     * Replaces the list without notifying the view, so the caller must call notifyDataSetChanged
     * for the rows to change.
     */
    public void setBeans(List<IntegralHotBean> beans) {
        this.beans = beans;
    }

    public UserLikeAdapter(Context context, List<IntegralHotBean> beans, int layout) {
        this.mContext = context;
        this.beans = beans;
        this.layout = layout;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so getItem and getView are never asked for a row in that
        // case.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       ViewHolder mHolder;
        if(view==null){
            view=LayoutInflater.from(mContext).inflate(layout,null);
            mHolder=new ViewHolder();
            mHolder.mHomeGoods= (LinearLayout) view.findViewById(R.id.ll_home_goods);
            mHolder.mGoodsImg= (ImageView) view.findViewById(R.id.iv_goods_img);
            mHolder.mGoodsName= (TextView) view.findViewById(R.id.txt_goods_name);
            mHolder.mGoodsShops= (TextView) view.findViewById(R.id.txt_goods_shops);
            mHolder.mGoodsPrice= (TextView) view.findViewById(R.id.txt_goods_price);
            view.setTag(mHolder);
        }else {
            mHolder= (ViewHolder) view.getTag();
        }
        final IntegralHotBean goodsBean=beans.get(i);
        // The first image is shown; a bean without one shows jf_list.
        Glide.with(mContext).load(goodsBean.firstImg()).placeholder(R.drawable.jf_list).error(R.drawable.jf_list).into(mHolder.mGoodsImg);
        mHolder.mGoodsName.setText(goodsBean.getComName());
        // Market price with two decimals in the device locale, for example 8 becomes "8.00".
        String price = String.format(Locale.getDefault(),"%.2f",goodsBean.getMartPrice());
        mHolder.mGoodsPrice.setText(price);
        // The listener is bound again on each bind so it holds this row's bean, not the one the
        // recycled view showed before.
        mHolder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KBGoodsDetail.class);
                Bundle bundle;
                bundle = new Bundle();
                // KBGoodsDetail receives the OTO source tag, the ZG store type and the bean itself
                // as a Parcelable under ScGood.
                bundle.putString("goodsFrom", "OTO");
                bundle.putString("StoreType", "ZG");
                bundle.putParcelable("ScGood", goodsBean);
                intent.putExtras(bundle);
                // NEW_TASK lets the activity start even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder{
        public LinearLayout mHomeGoods;//点击跳转商品详情
        public ImageView mGoodsImg;//商品图
        public TextView mGoodsName;//商品名称
        public TextView mGoodsShops;//所在商家
        public TextView mGoodsPrice;//商品价格
        public TextView mGoodsConsume;//受惠金额
    }
}
