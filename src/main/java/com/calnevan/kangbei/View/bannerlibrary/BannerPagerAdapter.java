/*
 * Base pager adapter for the banner: subclasses build each page's view in setView. For more than
 * one item it reports Integer.MAX_VALUE pages and maps each page to an item by position modulo the
 * list size. Each created view gets a click listener that reports the item index to
 * mOnItemClickListener, a package-visible field that Banner sets. The view itself serves as the
 * page key and is added to and removed from the container directly.
 */
package com.calnevan.kangbei.View.bannerlibrary;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的页面适配器：子类用 setView 造出第 position 张图的页面。多于一张时页数无限，
 * 第 n 页显示第 n % 张数 张，于是轮播一圈后回到第一张；点一页报告它是第几张。
 */
public abstract class BannerPagerAdapter extends PagerAdapter {

    private List mList;
    onItemClickListener mOnItemClickListener;

    public BannerPagerAdapter(Context context, List list) {
        mList = list;
    }

    public abstract View setView(int position);

    /**
     * The list is only used for its size, and a null list counts as 0.
     */
    int getRealCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCount() {
        // A single item gets exactly one page, so it cannot be swiped; 3 items give
        // Integer.MAX_VALUE pages.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, position 3001 builds the view for item 1.
        final int index = position % getRealCount();
        View view = setView(index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the page is clicked, so one set after the page
                // was built still receives the index.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(index);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface onItemClickListener {
        void onClick(int position);
    }
}
