/*
 * Gallery that also watches for a confirmed single tap and then hides the view given to
 * setGestureDetector. The detector sees every event before normal dispatch and its result is
 * ignored, so swiping between images keeps working.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 看大图的画廊：左右滑动换图，单击关闭看图的那一层（setGestureDetector 给出的 View）。
 */
public class MyGallery extends Gallery {

    private GestureDetector mGestureDetector;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(final View view) {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed waits until a double tap is ruled out, so the view hides
                // after that short delay.
                view.setVisibility(View.GONE);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until setGestureDetector is called, touches pass straight through.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
