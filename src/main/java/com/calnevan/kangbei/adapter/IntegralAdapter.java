/*
 * Lists goods that can be redeemed with points, from IntegralBean, showing each item's name and
 * points price. Rows are inflated from the layout chosen at construction and recycled through a
 * ViewHolder kept as the view tag. A null list shows no rows.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseAdapter
{
	private Context mContext;
	private List<IntegralBean> beans;
	private int layout;

	/**
	 * Rows use item_integral.
	 */
	public IntegralAdapter(Context mContext, List<IntegralBean> beans)
	{
		this.mContext = mContext;
		this.beans = beans;
		this.layout = R.layout.item_integral;
	}
	/**
	 * This replaces the list without notifying the view, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setBeans(List<IntegralBean> beans)
	{
		this.beans = beans;
	}

	/**
	 * The supplied layout must contain txt_title_integtal and txt_integral, which getView fills;
	 * the holder also looks up iv_goods_img.
	 */
	public IntegralAdapter(Context context, List<IntegralBean> beans, int layout)
	{
		super();
		this.mContext = context;
		this.beans = beans;
		this.layout = layout;
	}

	@Override
	public int getCount()
	{
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// This needs a non-null list and a position below getCount.
		return beans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view = convertView;

		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(layout, null);
			holder = new ViewHolder();
			{
				holder.mGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
				holder.mGoodsName = (TextView) view.findViewById(R.id.txt_title_integtal);
				holder.mGoodsConsume = (TextView) view.findViewById(R.id.txt_integral);
			}
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		IntegralBean bean = beans.get(position);
		
		String name = bean.getName();
		holder.mGoodsName.setText(name);
		
		// The price is already a String and is shown as it is.
		String price = bean.getPrice();
		holder.mGoodsConsume.setText(price);
		
		return view;
	}

	private class ViewHolder
	{
	
		public ImageView mGoodsImg; // 商品图片
		public TextView mGoodsName; // 商品名称
		public TextView mGoodsConsume; // 消费积分
	}
}
