/*
 * Lists picture-and-text orders from DoctorItemBean in item_iamgetext rows: time, amount, status
 * label, an image loaded with Picasso, and a name. The list is supplied through setBean after
 * construction, and until then the adapter has no rows. Rows are recycled through a ViewHolder
 * kept as the view tag.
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

public class ImageTextAdapter extends BaseAdapter
{
	private Context mContext;
	private List<DoctorItemBean > mlist;
	
	public ImageTextAdapter(Context context)
	{
		super();
		this.mContext = context;
	}

	/**
	 * This does not notify the view, so the caller must call notifyDataSetChanged after replacing
	 * the list.
	 */
	public void setBean(List<DoctorItemBean > list)
	{
		this.mlist = list;
	}

	@Override
	public int getCount()
	{
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position as an Integer, not the bean at that position.
		return position;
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
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_iamgetext, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.iv_imagetext);
			holder.Name=(TextView)view.findViewById(R.id.image_name);
			holder.Money=(TextView)view.findViewById(R.id.money_imagetext);
			holder.state=(TextView)view.findViewById(R.id.state_imagetext);
			holder.Time=(TextView)view.findViewById(R.id.tv_timetext);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.Time.setText(mlist.get(position).getTime());
		holder.Money.setText(mlist.get(position).getMoney());
		// Maps each of eight state codes to a Chinese label; for example, "Paid" shows 已付款 and
		// "WaitPay" shows 待付款. A state outside these eight leaves the text as it was. getState
		// must not be null.
		if (mlist.get(position).getState().equals("Cancel")) {
			holder.state.setText("已取消");
		}
		if (mlist.get(position).getState().equals("Close")) {
			holder.state.setText("已关闭");
		}
		if (mlist.get(position).getState().equals("Conduct")) {
			holder.state.setText("进行中");
		}
		if (mlist.get(position).getState().equals("Deleted")) {
			holder.state.setText("已删除");
		}
		if (mlist.get(position).getState().equals("Paid")) {
			holder.state.setText("已付款");
		}
		if (mlist.get(position).getState().equals("Send")) {
			holder.state.setText("已发货");
		}
		if (mlist.get(position).getState().equals("Success")) {
			holder.state.setText("交易成功");
		}
		if (mlist.get(position).getState().equals("WaitPay")) {
			holder.state.setText("待付款");
		}
		// On a failed load the image shows R.drawable.error, and it is decoded in RGB_565 to halve
		// memory per pixel.
		Picasso.with(mContext).load(mlist.get(position).getImageuri()).error(R.drawable.error).config(Bitmap.Config.RGB_565).into(holder.image);
		// An empty getMemberCode falls back to getMemberCodeS, as in DoctorAdapter.
		if (mlist.get(position).getMemberCode().isEmpty()) {
			holder.Name.setText(mlist.get(position).getMemberCodeS());		
		}else{
		holder.Name.setText(mlist.get(position).getMemberCode());		
		}
		return view;
	}

	class ViewHolder
	{
		ImageView image;
		TextView Name;
		TextView Money;
		TextView state;
		TextView Time;	
	}

}
