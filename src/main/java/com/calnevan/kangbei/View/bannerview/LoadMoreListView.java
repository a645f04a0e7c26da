/*
 * Adds a hidden "loading" footer below the list and registers the list as its own scroll listener.
 * When scrolling stops with the last data row on screen, it shows the footer, sets a busy flag and
 * calls onloadMore. The flag blocks further calls until the owner calls setLoadCompleted, which
 * clears the flag and hides the footer again.
 */
package com.calnevan.kangbei.View.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底加载下一页的 ListView：滚动停下时最后一行已露出，就显示底部“正在加载...”并回调
 * onloadMore，直到 setLoadCompleted 前不再重复触发。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView mFooter;
    private boolean mLoading;
    private OnLoadMoreListener mListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(0xFF999999);
        mFooter.setText("正在加载...");
        mFooter.setVisibility(GONE);
        // 隐藏的是容器里的文字，容器随之收成 0 高，列表底部不留空白
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added in the constructor, before any adapter is set, as a non-selectable footer with
        // null data. It counts toward both getCount and getFooterViewsCount, and the bottom check
        // subtracts it.
        addFooterView(footer, null, false);
        // A list holds one scroll listener, so calling setOnScrollListener later with another
        // listener would replace this one and stop load-more.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadCompleted() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer: with 20 rows plus the footer, getCount is 21, so the
        // trigger needs a last visible position of at least 21 - 1 - 1 = 19, the last data row.
        // Only the idle state counts, so a fling fires once, after it stops.
        if (scrollState == SCROLL_STATE_IDLE && !mLoading && mListener != null
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            // The flag is set before the callback, so an onloadMore that calls setLoadCompleted
            // synchronously is not overwritten afterwards.
            mLoading = true;
            mFooter.setVisibility(VISIBLE);
            mListener.onloadMore();
        }
    }

    /**
     * Left empty, because loading is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onloadMore();
    }
}
