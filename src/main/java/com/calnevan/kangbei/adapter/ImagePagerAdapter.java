/*
 * Banner pager adapter. Each page is an ImageView for one image URL, and a tap opens the link at
 * the same index in WebViewActivity. With infinite loop on, the page count is huge and each
 * position maps back onto the image list by remainder.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.activity.home.WebViewActivity;

import java.util.ArrayList;

/**
 * 广告条（ViewFlow）的页面：第 i 张图点开后在 WebViewActivity 里打开第 i 个链接。
 * setInfiniteLoop(true) 时页数无限，第 n 页显示第 n % 张数 张，于是轮播一圈后回到第一张。
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mImageUrls;
    private ArrayList<String> mLinkUrls;
    private boolean mInfiniteLoop;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> linkUrls) {
        mContext = context;
        mImageUrls = imageUrls;
        mLinkUrls = linkUrls;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        mInfiniteLoop = infiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages only when looping and there is at least one image. An empty list
        // gives 0, so instantiateItem never takes a remainder by zero.
        return mInfiniteLoop && !mImageUrls.isEmpty() ? Integer.MAX_VALUE : mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps any page to an image. For example, with 3 images, position 7 gives 7 % 3 = 1, the
        // second image.
        final int index = position % mImageUrls.size();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mImageUrls.get(index)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image with no link at its index does nothing when tapped.
                if (index < mLinkUrls.size()) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("partyUrl", mLinkUrls.get(index));
                    // Every link opens under the same fixed title.
                    intent.putExtra("partyName", "联盟商城");
                    // 有的页面传入的是应用的 Context
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        // Added full-size before being returned as the page object.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view created for that page.
        container.removeView((View) object);
    }
}
