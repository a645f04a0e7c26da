/*
 * Scroll listener for a RecyclerView laid out by MyStaggeredGridLayoutManager. It asks the layout
 * manager whether the end has been reached only when scrolling settles. It reports a top flag on
 * every scroll step, and subclasses supply both reactions.
 */
package com.calnevan.kangbei.View;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动监听：滚动停在底部时加载下一页（onLoadMore），滚动时报告是否在顶部（isTob）。
 */
public abstract class LoadDataScrollController extends RecyclerView.OnScrollListener {

    private MyStaggeredGridLayoutManager mLayoutManager;

    public LoadDataScrollController(MyStaggeredGridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Checked only on the idle state, so a fling triggers at most one load when it stops.
        // Content shorter than the view also counts as being at the bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.isSlideToBottom(recyclerView)) {
            onLoadMore(mLayoutManager);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // An offset of 0 means the list is scrolled fully to its top.
        isTob(recyclerView.computeVerticalScrollOffset() == 0);
    }

    public abstract void onLoadMore(MyStaggeredGridLayoutManager layoutManager);

    public abstract void isTob(boolean isTop);
}
