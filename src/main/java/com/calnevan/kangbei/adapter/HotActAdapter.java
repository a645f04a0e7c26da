/*
 * Shows activity banners from local drawable resource ids, inflating the layout id given to the
 * constructor for each row. Each row's image gets the drawable at its position as its background.
 * Tapping the row container shows a toast saying the activity is not open yet. The row count comes
 * from the resource-id list alone, and a null list gives no rows.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.ToastUtil;

import java.util.List;

public class HotActAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Integer> imgs; // 本地图片资源
	private List<String> beans; // 网络路径
	private int layout;

	public HotActAdapter(Context context, List<Integer> img, int layout)
	{
		this.mContext = context;
		this.imgs = img;
		this.layout = layout;
	}

	public void setBeans(List<String> beans)
	{
		this.beans = beans;
	}

	public HotActAdapter(Context mContext, List<String> beans)
	{
		super();
		this.mContext = mContext;
		this.beans = beans;
	}

	@Override
	public int getCount()
	{
		return imgs != null ? imgs.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return imgs.get(position);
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
			// The layout passed in must contain ll_hot_act and iv_hot_act_img; otherwise the
			// holder fields are null and binding throws.
			view = LayoutInflater.from(mContext).inflate(layout, null);
			holder = new ViewHolder();
			holder.mAct = (LinearLayout) view.findViewById(R.id.ll_hot_act);
			holder.mActImg = (ImageView) view
					.findViewById(R.id.iv_hot_act_img);

			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		int img = imgs.get(position);
		// setBackgroundResource sets the drawable as the background, so it is stretched to the
		// view's bounds, not scaled as an image source.
		holder.mActImg.setBackgroundResource(img);

		holder.mAct.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ToastUtil.showToast("该活动暂时未开放");
			}
		});

		return view;
	}

	private class ViewHolder
	{
		public LinearLayout mAct;
		public ImageView mActImg;
	}

}
