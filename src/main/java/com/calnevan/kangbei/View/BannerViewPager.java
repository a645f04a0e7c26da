/*
 * Auto-advances a ViewPager one page every three seconds while it is attached to a window. A
 * single-thread scheduler is created on attach and shut down on detach. Each tick reads status and
 * either posts a page advance to the main thread or stops the scheduler. Touch events set
 * isTouching, which each tick checks so that no advance happens while the user is dragging.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerViewPager extends ViewPager {
    /**
     * Null whenever no scheduler is running; closeTimer resets it.
     */
    private ScheduledExecutorService timer;

    /**
     * 是否正在手动滑动
     */
    private boolean isTouching = false;
    /**
     * Starts as RESUME, so rotation runs without any setStatus call; DESTROY makes the next tick
     * stop the scheduler.
     */
    private Status status = Status.RESUME;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    /**
     * 设置状态
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // ACTION_DOWN falls through to ACTION_MOVE, so the flag is set from the first touch.
            case MotionEvent.ACTION_DOWN:
                // 按下
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
        }
        // The flag only pauses auto-advance; paging by hand still goes through ViewPager as usual.
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 在ViewPager绑定到窗口的时候，开启轮播图线程
        closeTimer();
        // The closeTimer call above shuts down any earlier scheduler first, so re-attaching never
        // leaves two of them running.
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                switch (status) {
                    case RESUME:
                        startTimer();
                        break;
                    case DESTROY:
                        closeTimer();
                        break;
                }


            }
        }, 3000, 3000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        closeTimer();
    }

    /**
     * 发消息给主线程，切换图片
     */
    private void startTimer() {
        // Rotation needs at least two pages. The advance is posted because setCurrentItem must run
        // on the main thread, not on the scheduler's thread.
        if (isTouching == false && getAdapter() != null && getAdapter().getCount() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    // 在主线程
                    setCurrentItem(getCurrentItem() + 1);
                }
            });
        }
    }

    /**
     * 关闭触发器
     */
    private void closeTimer() {
        if (timer != null && timer.isShutdown() == false) {
            timer.shutdown();
        }
        timer = null;
    }

    public static enum Status {
        RESUME,
        DESTROY;
    }

}
