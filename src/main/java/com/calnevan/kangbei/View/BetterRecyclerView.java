/*
 * Keeps the list from taking gestures meant for its children. A move is offered to RecyclerView's
 * own interception only once it has travelled past mTouchSlop along an axis the LayoutManager
 * scrolls. Down and pointer-down events record which pointer to follow and where it started, and
 * later moves are measured from that point. setScrollingTouchSlop keeps mTouchSlop in step with
 * the slop RecyclerView itself uses.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 重写 onInterceptTouchEvent：只有滑动距离超过触摸阈值且方向与 LayoutManager 可滚动方向相符时才交给父类判断是否拦截。
 */
public class BetterRecyclerView extends RecyclerView{
    private static final int INVALID_POINTER = -1;
    /**
     * Id of the pointer whose movement is measured, taken from the latest down or pointer-down
     * event.
     */
    private int mScrollPointerId = INVALID_POINTER;
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Distance in pixels a pointer must exceed before a move counts as a scroll.
     */
    private int mTouchSlop;

    public BetterRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // Any other constant leaves mTouchSlop as it was.
        switch (slopConstant) {
            case RecyclerView.TOUCH_SLOP_DEFAULT:
                mTouchSlop = viewConfiguration.getScaledTouchSlop();
                break;
            case RecyclerView.TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean canInterceptScrollByTouch = false;

        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before the cast rounds positive coordinates to the nearest pixel, so
                // 10.6 becomes 11 rather than 10.
                mInitialTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchY = (int) (ev.getY() + 0.5f);
                // super still sees the down event, so RecyclerView's own tracking starts from the
                // same touch.
                canInterceptScrollByTouch = super.onInterceptTouchEvent(ev);
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                canInterceptScrollByTouch = super.onInterceptTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(ev, mScrollPointerId);
                // A negative index means the followed pointer is no longer in the event, so the
                // move is not intercepted.
                if (index < 0) {
                    break;
                }

                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                // Once RecyclerView is already dragging, every move goes to it unfiltered.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // A LayoutManager must be set before moves arrive, since both axis checks call
                    // it.
                    final boolean canScrollX = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollY = getLayoutManager().canScrollVertically();
                    // Take a vertical-only list with a slop of 8. With dx=20 and dy=5 both tests
                    // fail, so the child keeps the gesture; with dx=10 and dy=30 the second test
                    // passes. When both axes scroll, the bracketed clause is true whenever the
                    // slop test is, so movement past the slop on either axis starts a scroll.
                    if (canScrollX && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || (canScrollY && Math.abs(dx) > mTouchSlop))) {
                        startScroll = true;
                    }
                    if (canScrollY && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || (canScrollX && Math.abs(dy) > mTouchSlop))) {
                        startScroll = true;
                    }
                    if (startScroll) {
                        canInterceptScrollByTouch = super.onInterceptTouchEvent(ev);
                    }
                } else {
                    canInterceptScrollByTouch = super.onInterceptTouchEvent(ev);
                }
            }
            break;

            default:
                // Up, cancel, pointer-up and any other actions are decided by RecyclerView
                // unchanged.
                canInterceptScrollByTouch = super.onInterceptTouchEvent(ev);
        }

        return canInterceptScrollByTouch;
    }
}
