/*
 * Supplies the banner pager's pages. The list goes both to BannerPagerAdapter and to this class.
 * setView inflates a banner layout for a position and has Picasso load that item's image URL into
 * it, decoding as RGB_565 (two bytes per pixel instead of four) and showing the black color if the
 * load fails.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.BannerPagerAdapter;
import com.calnevan.kangbei.model.AskBannerResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BannerPagerAdapter {
    private Context mContext;
    private List<AskBannerResponse> data = new ArrayList<>();
    /**
     * The raw List is stored as List<AskBannerResponse>, so every element must be an
     * AskBannerResponse or setView fails on the cast.
     */
    public BannerAdapter(Context context, List list) {
        super(context, list);
        mContext = context;
        this.data = list;
    }
    @Override
    public View setView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        Picasso.with(mContext).load(data.get(position).getImageUrl())
                .error(R.color.black)
                .config(Bitmap.Config.RGB_565).into(iv);
        return view;
    }
}
