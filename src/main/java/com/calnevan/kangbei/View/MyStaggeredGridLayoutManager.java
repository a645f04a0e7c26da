/*
 * StaggeredGridLayoutManager with a helper that tests whether a RecyclerView is scrolled to its
 * end.
 */
package com.calnevan.kangbei.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局，另可判断列表是否已滑到底。
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * 已显示的部分加上滑过的距离达到整个内容高度时，即已到底
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // Example: extent 800 plus offset 1200 reaches range 2000, so the result is true. An empty
        // or short list gives true at once.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }
}
