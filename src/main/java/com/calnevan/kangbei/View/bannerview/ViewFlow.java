/*
 * Auto-advances a ViewPager by posting a runnable to itself every mTimeSpan ms. It pauses while a
 * finger is down or the view is detached, and resumes afterwards once startAutoFlowTimer has been
 * called. After each page change it updates an optional MyIndicator with the page number modulo
 * the image count passed to setmSideBuffer, so repeated pages show the real image index. A new
 * setTimeSpan value takes effect from the next posted step.
 */
package com.calnevan.kangbei.View.bannerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的广告条：startAutoFlowTimer 后每隔 setTimeSpan 毫秒翻到下一页，手指按着时暂停。
 * setmSideBuffer 给出实际图片张数，指示器 MyIndicator 显示当前页是其中第几张（页号对张数取余）。
 */
public class ViewFlow extends ViewPager {

    /**
     * The default step interval is 3000 ms.
     */
    private long mTimeSpan = 3000;
    private int mSideBuffer;
    private boolean mAutoFlow;
    private MyIndicator mIndicator;
    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward with animation. At the last page, or with no adapter, it
            // jumps back to page 0 without animation. Either way it reposts itself, so it keeps
            // running until its callbacks are removed.
            if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
                setCurrentItem(getCurrentItem() + 1, true);
            } else {
                setCurrentItem(0, false);
            }
            postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public void setFlowIndicator(MyIndicator indicator) {
        mIndicator = indicator;
        showIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setSelection(int position) {
        setCurrentItem(position, false);
        showIndicator();
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first leaves a single pending step when this is called repeatedly, as happens
        // on every touch release.
        removeCallbacks(mFlowRunnable);
        postDelayed(mFlowRunnable, mTimeSpan);
    }

    private void showIndicator() {
        // Skipped until both an indicator and a positive image count are set, which also avoids a
        // modulo by zero. For example, page 3001 with 3 images shows dot 1.
        if (mIndicator != null && mSideBuffer > 0) {
            mIndicator.setCurrent(getCurrentItem() % mSideBuffer, mSideBuffer);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // ACTION_DOWN cancels the pending step so the page does not change under the finger. An up
        // or cancel event restarts the full delay, but only after auto flow has been started.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mFlowRunnable);
        } else if (mAutoFlow && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoFlowTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts the step that onDetachedFromWindow removed, so auto flow resumes when the view
        // is attached again.
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it does not keep running while the view is off the
        // window.
        removeCallbacks(mFlowRunnable);
        super.onDetachedFromWindow();
    }
}
