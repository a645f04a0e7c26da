/*
 * Shows goods in a staggered grid, followed by one full-width add_more footer. getItemCount
 * reports the goods plus one, and getItemViewType gives every position past the data the
 * EMPTY_VIEW type. onCreateViewHolder and onBindViewHolder then build and fill either the footer
 * or a goods card by that type. A card shows the first image, the title, a two-decimal price and
 * the sales count. Tapping its ll_physical_item area opens KBGoodsDetail with the goods; a tap
 * elsewhere on the card goes to the registered MyItemClickListener with the position read from the
 * view's tag.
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
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;
import java.util.Locale;

public class ClassGoodsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Only a view-type marker; it has to differ from 0, the type that
     * RecyclerView.Adapter.getItemViewType returns by default.
     */
    private static final int EMPTY_VIEW = 5;
    private final LayoutInflater mLayoutInflater;
    private List<Integer> lists;
    private MyItemClickListener mOnItemClickListener = null;

    private String[] mTag;
    private int[] mImgList;
    private Context context;
    private List<IntegralHotBean> beanList;
    private String storeType;

    public ClassGoodsRecyclerViewAdapter(Context context, List<IntegralHotBean> beanList, String storeType) {
        this.context = context;
        this.beanList = beanList;
        mLayoutInflater = LayoutInflater.from(context);
        this.storeType = storeType;
    }

    public ClassGoodsRecyclerViewAdapter(Context context, int[] mImgList, String[] mTag, LayoutInflater mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// 根据viewType的不同加载不同的layout
        View view;
        RecyclerView.ViewHolder holder;
        // The footer gets no click listener, so onClick never has to read a tag from it.
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_classgoods, parent, false);
            holder = new IntegralViewHolder(view);
            // The listener is attached once at creation; each row's current position comes from
            // the tag that onBindViewHolder writes at every bind.
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            // 非数据项占满整行
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; another
            // manager's layout params would fail the cast.
            params.setFullSpan(true);
        } else {
            // Position is below beanList.size() here, because getItemViewType sends every position
            // at or past the size to the footer.
            final IntegralHotBean integralHotBean = beanList.get(position);
            IntegralViewHolder holder1 = (IntegralViewHolder) holder;
            // Only the first entry of getImgList is shown; without one, no_orderpic shows.
            Glide.with(context)
                    .load(integralHotBean.firstImg())
                    .placeholder(R.drawable.no_orderpic)
                    .error(R.drawable.no_orderpic)
                    .into(holder1.mImg);
            holder1.mTitleTv.setText(integralHotBean.getComTitle());
            // The decimal separator follows the device locale: 12.5 becomes "12.50", or "12,50" in
            // a comma locale.
            String  price = String.format(Locale.getDefault(), "%.2f", integralHotBean.getMartPrice());//利用这里转换一次数据类型然后用format()方法去转换格式
            // onClick reads this tag back as an Integer to report the tapped position.
            holder1.itemView.setTag(position);
            holder1.mPointTv.setText(price);
            holder1.count.setText("销量:" + integralHotBean.getSoldTotal());
            holder1.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, KBGoodsDetail.class);
                    Bundle mBundle = new Bundle();
                    // putParcelable only accepts a Parcelable, so IntegralHotBean must implement
                    // it for the goods to travel in the intent.
                    mBundle.putParcelable("ScGood", integralHotBean);
                    mBundle.putString("StoreType", "");
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 goods this gives 4 rows: positions 0 to 2 are goods and 3 is the footer. With
        // none, only the footer row remains.
        return beanList.size() > 0 ? (beanList.size() + 1) : 1;
    }


    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnItemClickListener has been called, and the reported id is
        // always 0.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(), 0);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Its own onItemClick body is empty; card taps reach the adapter's onClick through the
     * listener set in onCreateViewHolder.
     */
    public class IntegralViewHolder extends RecyclerView.ViewHolder implements MyItemClickListener {

        TextView mTitleTv;
        TextView mPointTv;
        ImageView mImg;
        //实物专用
        LinearLayout mPokemonGoods;
        TextView count;

        public IntegralViewHolder(View itemView) {
            super(itemView);

            mTitleTv = (TextView) itemView.findViewById(R.id.txt_goods_name);
            mPointTv = (TextView) itemView.findViewById(R.id.tv_goods_point);
            mImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            mPokemonGoods = (LinearLayout) itemView.findViewById(R.id.ll_physical_item);
            count = (TextView) itemView.findViewById(R.id.count);
        }

        @Override
        public void onItemClick(View view, int postion, int id) {

        }
    }

    /**
     * With 3 goods, position 3 gives 3 < 4, so EMPTY_VIEW; position 2 gives 3 < 3, false, so the
     * default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // 超出数据范围的位置（末尾一项）使用空视图
        return (beanList.size() == 0 || beanList.size() < (position + 1)) ? EMPTY_VIEW : super.getItemViewType(position);
    }
}
