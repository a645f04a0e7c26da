/*
 * Builds the page views for a BannerPagerAdapter-based banner. setView inflates the banner layout
 * for one position and loads that Benner's file path into its image with Picasso, falling back to
 * the launcher icon on error and decoding in RGB_565.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.BannerPagerAdapter;
import com.calnevan.kangbei.model.Benner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewHomeBannerAdapter extends BannerPagerAdapter {


  private Context mContext;
  private List<Benner> data;

  /**
   * Takes a raw List and keeps it as List<Benner>; every element must be a Benner, because setView
   * calls getFilePath on the element at each position.
   */
  public NewHomeBannerAdapter(Context context, List data) {
    super(context, data);
    mContext = context;
    this.data = data;

  }

  @Override
  public View setView(final int position) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.banner, null);
    ImageView iv = (ImageView) view.findViewById(R.id.iv);

    Picasso.with(mContext).load(data.get(position)
            .getFilePath())
            .error(R.drawable.ic_launcher)
            .config(Bitmap.Config.RGB_565)
            .into(iv);


    return view;
  }
}
