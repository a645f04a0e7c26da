/*
 * Binds DoctorItemBean entries to item_doctor rows that show a time, a name and an image loaded
 * with Picasso. A row is inflated only when the list passes no convertView. Its three child views
 * are then cached in a ViewHolder stored as the view's tag, so later binds skip findViewById. A
 * null list yields zero rows.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.DoctorItemBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DoctorAdapter extends BaseAdapter
{
	private Context mContext;
	private List<DoctorItemBean> mList;

	public DoctorAdapter(List<DoctorItemBean> list, Context context)
	{
		super();
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list view shows nothing rather than failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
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
		View view=convertView;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor, null);
			holder=new ViewHolder();
			holder.TimeService=(TextView)view.findViewById(R.id.time);
			holder.DctorName=(TextView)view.findViewById(R.id.dotor);
			holder.Imageurl=(ImageView)view.findViewById(R.id.iv_chat);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		holder.TimeService.setText(mList.get(position).getTime());
		// When getMemberCode is empty, the name falls back to getMemberCodeS. getMemberCode must
		// not be null, or isEmpty throws.
		if (mList.get(position).getMemberCode().isEmpty()) {
			holder.DctorName.setText(mList.get(position).getMemberCodeS());	
		}else{
			holder.DctorName.setText(mList.get(position).getMemberCode());	
		}
		// Picasso shows R.drawable.error if the load fails. It decodes in RGB_565, two bytes per
		// pixel instead of the four of ARGB_8888.
		Picasso.with(mContext).load(mList.get(position).getImageuri()).error(R.drawable.error).config(Bitmap.Config.RGB_565).into(holder.Imageurl);
		return view;
	}

	/**
	 * Holds the row's child views; it is kept as the row's tag so a recycled row reuses them.
	 */
	class ViewHolder{
		TextView TimeService;
		TextView DctorName;
		ImageView Imageurl;
	}
}
