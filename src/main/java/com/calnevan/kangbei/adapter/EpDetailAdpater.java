/*
 * Lists consumption records from ConsumerDetailBean in epdatil_item_layout rows. Each row shows a
 * label derived from the balances before and after the record, the time, and an amount. Rows are
 * recycled through a ViewHolder tag, and every row is disabled so taps do nothing. The beans field
 * is public, so other code can read or replace the list; a null list shows as empty.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.ConsumerDetailBean;
import com.calnevan.kangbei.utils.StringUtils;

import java.util.List;

public class EpDetailAdpater extends BaseAdapter
{
	private Context context;
	public List<ConsumerDetailBean> beans;
	
	public EpDetailAdpater(Context context,List<ConsumerDetailBean> beans){
		this.context = context;
		this.beans = beans;
	}
	

	@Override
	public int getCount()
	{
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return beans != null ? beans.get(position) : null;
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
		View v = convertView;
		if(v == null){
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the view; the list view adds it itself.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epdatil_item_layout, parent, false);
			holder = new ViewHolder();
			holder.tv_epdetailReel = (TextView) v.findViewById(R.id.epdetailreel);
			holder.tv_epdetailTime = (TextView) v.findViewById(R.id.epdetailtime);
			holder.tv_epdetailMoney = (TextView) v.findViewById(R.id.epdetailmoney);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		ConsumerDetailBean bean = beans.get(position);
		// StringUtils.containsUtils computes the label from the balance before and after the
		// record.
		String epReel = StringUtils.containsUtils(bean.getBeforeSum(), bean.getAfterSum());
		holder.tv_epdetailReel.setText(epReel);
		holder.tv_epdetailTime.setText(bean.getDateTime());
		// The amount text is the result of sumUtils on the same two balances, followed by getSum,
		// joined as a string.
		String sum = StringUtils.sumUtils(bean.getBeforeSum(), bean.getAfterSum()) + bean.getSum();
		holder.tv_epdetailMoney.setText(sum);
		
		return v;
	}
	/**
	 * Returning false here makes the list view ask isEnabled for each position, and that call also
	 * returns false.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}


	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	class ViewHolder{
		public TextView tv_epdetailReel;
		public TextView tv_epdetailTime;
		public TextView tv_epdetailMoney;
	}
}
