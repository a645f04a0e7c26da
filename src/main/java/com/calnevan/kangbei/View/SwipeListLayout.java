/*
 * Swipe-to-reveal row that slides its second child over the first with translationX. Touches pass
 * through track, which records the down point and, once a horizontal drag passes the touch slop,
 * moves the content. onTouchEvent settles the row on release. setStatus animates to the target
 * position and then updates mStatus through changeStatus.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 可左滑的列表行。第一个子 View 是藏在右侧的操作（如删除），第二个是盖在上面的行内容。
 * 向左拖过操作宽度的一半松手即打开，否则关上；打开时点行内容先关上。状态变化报给
 * OnSwipeStatusListener（由 setOnSwipeStatusListener(...) 设置）。未拖动的单击交给所在列表作为行点击。
 */
public class SwipeListLayout extends FrameLayout {

    /**
     * Settled state. It changes only when a move to Open or Close completes, not during a drag.
     */
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;
    private final int mTouchSlop;
    /**
     * mStartTranslation lets a drag continue from the current offset, so an open row can be
     * dragged closed.
     */
    private float mDownX, mDownY, mStartTranslation;
    private boolean mDragging;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    private View hiddenView() {
        return getChildAt(0);
    }

    private View itemView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        itemView().layout(0, 0, width, height);
        // Child 0 is pinned to the right edge at its measured width. As the first child it draws
        // under the content.
        hiddenView().layout(width - hiddenView().getMeasuredWidth(), 0, width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 只有打开后露出的操作区由子 View 自己接收点击，其余触摸都由本行处理
            return !(mStatus == Status.Open && ev.getX() > getWidth() - hiddenView().getWidth());
        }
        // Reached when the down went to a child, i.e. a tap on the revealed area of an open row. A
        // horizontal drag there still hands the gesture to this row.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mDragging) {
                // Half-way rule: with a 160 px action area, a translation of -90 opens the row and
                // -70 closes it.
                setStatus(itemView().getTranslationX() < -hiddenView().getWidth() / 2f ? Status.Open : Status.Close, true);
            } else if (mStatus == Status.Open) {
                setStatus(Status.Close, true);
            } else if (action == MotionEvent.ACTION_UP) {
                // A plain tap on a closed row becomes a click; a cancel does nothing.
                performClick();
            }
            mDragging = false;
        }
        // Consumes every event, so the rest of the gesture stays with this row.
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = itemView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag starts only when horizontal travel exceeds both the slop and the vertical
                // travel, so vertical swipes still scroll the list.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops the parent from taking the rest of the gesture as a vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Stops a running settle animation. Its end action then does not run, so
                    // mStatus keeps its old value until the next release.
                    itemView().animate().cancel();
                    // Clamped to [-actionWidth, 0]. For example, with width 160, start -160 and dx
                    // +50, the translation becomes -110.
                    itemView().setTranslationX(Math.max(-hiddenView().getWidth(), Math.min(0, mStartTranslation + dx)));
                }
                break;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        ViewParent parent = getParent();
        // Walks up past intermediate layouts to the nearest AdapterView. The row consumes its
        // touches, so the list would not otherwise see a click.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                // Returns true if either the item click or this view's own listener handled the
                // click. Positions the list cannot resolve fall back to the plain click.
                return list.performItemClick(this, position, list.getItemIdAtPosition(position)) || handled;
            }
        }
        return handled;
    }

    public void setStatus(final Status status, boolean animate) {
        // The width is read at call time. Before layout it is 0, so Open does not move the
        // content.
        float target = status == Status.Open ? -hiddenView().getWidth() : 0;
        if (!animate) {
            itemView().setTranslationX(target);
            changeStatus(status);
            return;
        }
        // Start callbacks fire on every animated call, even when the row is already in that state.
        // onStatusChanged fires only on a real change.
        if (mListener != null) {
            if (status == Status.Open) {
                mListener.onStartOpenAnimation();
            } else {
                mListener.onStartCloseAnimation();
            }
        }
        // Runs for 200 ms. The status is updated from the end action only if the animation is not
        // cancelled.
        itemView().animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                changeStatus(status);
            }
        });
    }

    private void changeStatus(Status status) {
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }
}
