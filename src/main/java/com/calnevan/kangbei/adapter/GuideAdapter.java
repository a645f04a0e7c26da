/*
 * Lists route options, one TransBean per item_guide row, each showing the route path and a
 * navigation button. The start and end city and address and the select value are fixed at
 * construction. When the button is tapped, they are passed to NaviActivity as extras together with
 * the row position. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.map.NaviActivity;
import com.calnevan.kangbei.model.TransBean;

import java.util.List;

public class GuideAdapter extends BaseAdapter
{
	private Context mContext;
	private List<TransBean> mList;
	private String city, endcity, address, target;
	private int select;

	/**
	 * list is a raw List, but its elements must be TransBean, since mList is typed that way and
	 * getPath is called on them.
	 */
	public GuideAdapter(Context context, List list, String startcity,
			String endcity, String startaddress, String endaddress, int select)
	{
		super();
		this.mContext = context;
		this.mList = list;
		this.city = startcity;
		this.endcity = endcity;
		this.address = startaddress;
		this.target = endaddress;
		this.select = select;
	}

	@Override
	public int getCount()
	{
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		View v = convertView;
		if (v == null)
		{
			// 获取convertView
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_guide, parent, false);
			holder = new ViewHolder();
			// 初始化布局中的所有组件
			holder.tv_distance = (TextView) v.findViewById(R.id.guide_distance);
			holder.tv_path = (TextView) v.findViewById(R.id.tv_path);
			holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
			holder.go_guide = (ImageView) v.findViewById(R.id.go_guide);

			v.setTag(holder);
		} else
		{
			holder = (ViewHolder) v.getTag();
		}
		// 导航
		holder.go_guide.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 点击导航按钮，跳转到导航页面
				Intent intent = new Intent(mContext, NaviActivity.class);
				// Extras are matched by key, so renaming any key here needs the same change where
				// the receiving activity reads it.
				intent.putExtra("startcity", city);
				intent.putExtra("startaddress", address);
				intent.putExtra("endcity", endcity);
				intent.putExtra("endaddress", target);
				intent.putExtra("postion", position);
				intent.putExtra("key", select);
				mContext.startActivity(intent);
			}
		});
		holder.tv_path.setText(mList.get(position).getPath());
		return v;
	}

	public static class ViewHolder
	{
		public ImageView go_guide;
		public TextView tv_path;
		public TextView tv_time;
		public TextView tv_distance;
	}

}
