/*
 * Places a BannerViewPager full-size under a bottom-aligned row of dot ImageViews, one dot per
 * real image, and keeps the selected dot in step with the pager. Setters return this so calls can
 * chain. setDot must come before setAdapter so that the first dot drawing uses its resources.
 * setAdapter must come before setOnItemClickListener, which writes into the adapter. A page change
 * maps the pager position back to an image index as position modulo the adapter's real count, and
 * startAutoPlay just sets the pager's RESUME status.
 */
package com.calnevan.kangbei.View.bannerlibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnevan.kangbei.View.BannerViewPager;

/**
 * 自动轮播的图片横幅：BannerViewPager 每 3 秒翻一页，底部一排圆点标出当前是第几张。
 * 用法：setDotGravity(..).setDot(..).setAdapter(..)[.setOnItemClickListener(..)].startAutoPlay()
 */
public class Banner extends RelativeLayout {

    private final BannerViewPager mViewPager;
    private final LinearLayout mDots;
    private int mDotNormal, mDotSelected;
    private BannerPagerAdapter mAdapter;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // This is 8 dp of padding around the dot row, converted to pixels with the screen density.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        mDots.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDots, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages repeat the images, so with 3 images page 3001 lights dot 3001 % 3 = 1.
                showDot(position % mAdapter.getRealCount());
            }
        });
    }

    public Banner setDotGravity(int gravity) {
        mDots.setGravity(gravity);
        return this;
    }

    public Banner setDot(int normalRes, int selectedRes) {
        mDotNormal = normalRes;
        mDotSelected = selectedRes;
        return this;
    }

    public Banner setAdapter(BannerPagerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        mDots.removeAllViews();
        // The dot count follows the real image count, not the pager's page count, which can be
        // Integer.MAX_VALUE. Old dots are removed first, so calling setAdapter again does not
        // double them.
        int count = adapter.getRealCount();
        // A 3 dp margin on each side puts 6 dp between neighbouring dots.
        int margin = (int) (getResources().getDisplayMetrics().density * 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            mDots.addView(dot, lp);
        }
        // With 4 images the pager starts at page 4000, and 4000 % 4 = 0, so the first image and
        // dot 0 agree. A single image skips the jump, because the adapter then reports only one
        // page.
        if (count > 1) {
            // 从第一张的第 1000 圈开始，向左也能滑；页数再大，ViewPager 的滚动位置会超出 int
            mViewPager.setCurrentItem(count * 1000, false);
        }
        // With one image no page change ever fires, so the first dot has to be marked here
        // directly.
        showDot(0);
        return this;
    }

    public Banner setOnItemClickListener(BannerPagerAdapter.onItemClickListener listener) {
        // The listener is stored on the adapter, which reads it at click time, so it also applies
        // to pages already built; mAdapter must already be set by setAdapter.
        mAdapter.mOnItemClickListener = listener;
        return this;
    }

    public void startAutoPlay() {
        mViewPager.setStatus(BannerViewPager.Status.RESUME);
    }

    /**
     * The dot at index gets the selected resource and every other dot gets the normal one.
     */
    private void showDot(int index) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(i == index ? mDotSelected : mDotNormal);
        }
    }
}
