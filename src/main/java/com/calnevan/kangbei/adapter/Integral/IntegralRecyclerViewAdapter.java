/*
 * Lists physical goods from IntegralHotBean entries in a staggered grid with a full-width footer
 * after the last one, using the same count and view-type scheme as the home integral adapter. Each
 * row binds the package-level IntegralViewHolder to item_physical, showing image, title, a
 * two-decimal price and a rounded point value. storeType chooses the row's label and background
 * and is also the store type handed to KBGoodsDetail on tap. The row's root view carries its
 * position as a tag for the optional MyItemClickListener.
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

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.EmptyViewHolder;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.listener.MyItemClickListener;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class IntegralRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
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
     * The list is kept by reference, not copied, so the caller's later changes show once the
     * RecyclerView is notified.
     */
    public IntegralRecyclerViewAdapter(Context context, List<IntegralHotBean> beanList, String storeType) {
        this.context = context;
        this.beanList = beanList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.storeType = storeType;
    }

    public IntegralRecyclerViewAdapter(Context context, int[] mImgList, String[] mTag, LayoutInflater mLayoutInflater) {
        this.mImgList = mImgList;
        this.mTag = mTag;
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == EMPTY_VIEW) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);


            viewHolder = new EmptyViewHolder(itemView);
        } else {
            // This layout's ids are the ones the package-level IntegralViewHolder looks up.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_physical, parent, false);
            viewHolder = new IntegralViewHolder(itemView);
            itemView.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast below needs a StaggeredGridLayoutManager, since only its params offer
        // setFullSpan.
        if (holder instanceof EmptyViewHolder) {
            // 最后一个view要占满span
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder
                    .itemView
                    .getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            final IntegralHotBean integralHotBean = beanList.get(position);
            final IntegralViewHolder integral = (IntegralViewHolder) holder;
            // The first image URL is shown; a bean without one shows no_orderpic.
            Glide.with(context)
                    .load(integralHotBean.firstImg())
                    .placeholder(R.drawable.no_orderpic)
                    .error(R.drawable.no_orderpic)
                    .into(integral.mImg);
            integral.mTitleTv.setText(integralHotBean.getComTitle());
            // Uses the device locale, so 12.5 shows as "￥12.50", or with a comma in locales that
            // write decimals that way.
            String price = "￥" + String.format(Locale.getDefault(), "%.2f",
                    integralHotBean.getMartPrice());
            // The pattern "0" rounds to a whole number in half-even mode, DecimalFormat's default:
            // 99.4 gives 99, 99.5 gives 100 and 98.5 gives 98; parseInt then turns that text into
            // an int.
            DecimalFormat df = new DecimalFormat("0");
            Double mPoint = integralHotBean.getPoint();
            int point = Integer.parseInt(df.format(mPoint));
            // The formatted price goes into the price field and the rounded point into the point
            // field. The branch below then decides what the point field finally shows.
            integral.mPriceTv.setText(price);
            integral.itemView.setTag(position);
            integral.mPointTv.setText(point + "");
            // Both branches set label, background and point text because a recycled holder still
            // shows what its previous binding set; a null storeType fails the equals test and
            // takes the points branch.
            if ("抢购".equals(storeType)) {
                integral.tv_name_for_store.setText("价   格：");
                integral.mPokemonGoods.setBackgroundResource(R.drawable.oyg_list_bg_tp);
                // In this mode the point field shows a fixed zero price instead of the point
                // computed above.
                integral.mPointTv.setText("￥0.00");
            } else {
                integral.tv_name_for_store.setText("积   分：");
                integral.mPokemonGoods.setBackgroundResource(R.drawable.dhlp_bg_tp);
                integral.mPointTv.setText(point + "");
            }
            integral.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, KBGoodsDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ScGood", integralHotBean);
                    // The detail screen receives the constructor's storeType, so it sees the same
                    // mode as this list.
                    bundle.putString("StoreType", storeType);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // n beans give n + 1 cells, the extra one being the footer; an empty list gives just the
        // footer.
        if (beanList.size() > 0) {
            return beanList.size() + 1;
        }
        return 1;//如果集合为0 就只显示一个空布局
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time; only data rows have this listener, so the
        // tag is set whenever this runs.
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
        // Any position at or past the list size, and every position when the list is empty, is the
        // footer.
        if (beanList.size() == 0 || beanList.size() < (position + 1)) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);

    }
}
