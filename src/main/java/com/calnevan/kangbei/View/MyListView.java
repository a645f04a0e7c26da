/*
 * Pull-to-refresh ListView whose row 0 is a zero-height TextView header. onTouchEvent measures
 * finger travel from ACTION_DOWN: moves grow the header by half that travel while the list is at
 * its top, and release either starts a refresh or collapses the header. mRefreshing blocks further
 * pulls until onRefreshComplete.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.listener.NewYearHomeInterface;

/**
 * 下拉刷新的 ListView。列表在顶部且 isRefreshable 时，下拉露出头部提示，拉过头部高度后松手即刷新
 * （OnRefreshListener.onRefresh），刷新完由 onRefreshComplete 收起。手指移动时把内容上滑的距离
 * 报给 setTouchMoveListener 给出的监听（下拉时为负）。
 */
public class MyListView extends ListView {

    /**
     * Public switch. When false the header never grows, but moves are still reported to the move
     * listener.
     */
    public boolean isRefreshable = true;
    private final TextView mHeader;
    /**
     * 50dp, e.g. 100 px at density 2. That needs 200 px of finger travel, because pull is halved.
     */
    private final int mRefreshHeight;
    private float mStartY = -1;
    private boolean mRefreshing;
    private OnRefreshListener mRefreshListener;
    private NewYearHomeInterface mTouchMoveListener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (getResources().getDisplayMetrics().density * 50);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF666666);
        // Added as a non-selectable header at height 0, so it stays invisible until pulled.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);
    }

    private void setHeaderHeight(int height, String text) {
        mHeader.getLayoutParams().height = height;
        mHeader.setText(text);
        mHeader.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated and then halved: a 130 px drag gives pull 65.
                int pull = (int) (ev.getY() - mStartY) / 2;
                if (mTouchMoveListener != null && getChildCount() > 0) {
                    // Pulling down at the top reports -pull. Otherwise it reports minus the first
                    // visible child's top, which is how far that row has scrolled up.
                    mTouchMoveListener.callBackByTouch(getFirstVisiblePosition() == 0 && pull > 0
                            ? -pull : -getChildAt(0).getTop());
                }
                // While a refresh is running, the header stays at refresh height and moves do not
                // resize it.
                if (isRefreshable && !mRefreshing && getFirstVisiblePosition() == 0 && pull > 0) {
                    setHeaderHeight(pull, pull >= mRefreshHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    // The header height equals the last pull, so a release is judged by how far
                    // the header was dragged.
                    if (mHeader.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0, "");
                    }
                }
                break;
        }
        // Passes every event on, so normal list scrolling continues alongside the pull.
        return super.onTouchEvent(ev);
    }

    public void startRefresh() {
        // Can also be called directly. The header stays until onRefreshComplete clears the flag;
        // until then later pulls are ignored.
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight, "正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0, "");
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setTouchMoveListener(NewYearHomeInterface listener) {
        mTouchMoveListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
