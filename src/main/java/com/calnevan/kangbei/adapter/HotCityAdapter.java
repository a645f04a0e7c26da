/*
 * Lists hot city names in item_hot_city rows, each row having two divider views of which only one
 * is visible. Rows are recycled through a HotCityViewHolder kept as the view tag, and a null list
 * shows no rows.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import java.util.List;

public class HotCityAdapter extends BaseAdapter
{
	private Context mContext;
	private List<String> mCities ;
	
	public HotCityAdapter(Context context ,List<String> cities){
		this.mContext = context;
		this.mCities = cities;
	}

	@Override
	public int getCount()
	{
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HotCityViewHolder holder;
		View view = convertView;
		if(view ==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city, parent, false);			
			holder = new HotCityViewHolder();
			holder.name = (TextView) view.findViewById(R.id.tv_city_name);
			holder.chang = view.findViewById(R.id.v_hot_);
			holder.duan = view.findViewById(R.id.v_hot_item_);
			view.setTag(holder);
		}else{
			holder = (HotCityViewHolder) view.getTag();
		}
		
		// Only the last row of a list with more than one city shows chang and hides duan; every
		// other row shows duan. With 3 cities, position 2 shows chang and positions 0 and 1 show
		// duan; with 1 city, position 0 shows duan. Both branches set both views because a
		// recycled row may carry the other state.
		if(position == mCities.size()-1 && position != 0){	//判断是否是最后一组
			holder.chang.setVisibility(View.VISIBLE);
			holder.duan.setVisibility(View.INVISIBLE);
		}else{
			holder.chang.setVisibility(View.INVISIBLE);
			holder.duan.setVisibility(View.VISIBLE);
		}
		
		holder.name.setText(mCities.get(position));
		
		return view ;
	}
	
	public static class HotCityViewHolder{
		TextView name;
		View chang;
		View duan;
	}

}
