/*
 * Shows images from file paths in a Gallery, one zoomable MyImageViewTouchBase per path, built
 * with the bitmap's width and height. No view is reused: each getView decodes the bitmap again
 * through BitmapUtil and builds a new image view that fills the gallery cell. If a listener is
 * set, tapping an image passes that view and its position to it.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.calnevan.kangbei.View.MyImageViewTouchBase;
import com.calnevan.kangbei.utils.BitmapUtil;

import java.util.List;

public class GalleryAdapter extends BaseAdapter
{
	/**
	 * This is a raw List, and every element must be a String path because getView casts it.
	 */
	private List mphoto;
	private Context context;
	/**
	 * 监听item的点击
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public GalleryAdapter(Context context, List mphoto)
	{
		this.context = context;
		this.mphoto = mphoto;
	}

	@Override
	public int getCount()
	{
		return mphoto.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final MyImageViewTouchBase i;

		String imagePath = (String) mphoto.get(position);
		// getbitmap must return a bitmap; if it returns null, getWidth on the next line throws.
		Bitmap bitmap = BitmapUtil.getbitmap(imagePath);
		i = new MyImageViewTouchBase(context, bitmap.getWidth(), bitmap.getHeight());

		i.setLayoutParams(new Gallery.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		i.setImageBitmap(bitmap);
		// The listener is read when the view is built, so setting it later affects only views
		// created afterwards.
		if (mOnItemClickLitener != null)
		{
			i.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					mOnItemClickLitener.onItemClick(i, position);
				}
			});
		}
		return i;
	}

	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}
}
