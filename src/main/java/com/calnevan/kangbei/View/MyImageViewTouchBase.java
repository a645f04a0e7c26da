/*
 * Pinch-zoom image view driven by one Matrix. onSizeChanged rebuilds the matrix to fit and centre
 * an image of the width and height given to the constructor. The scale listener then multiplies
 * onto that matrix around the fingers' focus point, and mScale tracks the zoom relative to the
 * fit.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：按图片的宽高居中放满控件，缩放在 1 到 3 倍之间。
 */
public class MyImageViewTouchBase extends ImageView {

    /**
     * Image size in pixels, supplied by the caller. The fit is computed from these values, not
     * from the drawable.
     */
    private final int mBitmapWidth, mBitmapHeight;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public MyImageViewTouchBase(Context context, int width, int height) {
        super(context);
        mBitmapWidth = width;
        mBitmapHeight = height;
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom. For example, at 2.5 a factor of 1.4 gives 3.5, which is
                // clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2.
                float scale = Math.max(1f, Math.min(3f, mScale * detector.getScaleFactor()));
                mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080×1920 view and a 540×540 image give fit 2, so the image becomes 1080×1080
        // and is moved down by (1920 - 1080) / 2 = 420.
        float fit = Math.min((float) w / mBitmapWidth, (float) h / mBitmapHeight);
        mMatrix.setScale(fit, fit);
        mMatrix.postTranslate((w - mBitmapWidth * fit) / 2, (h - mBitmapHeight * fit) / 2);
        // A resize discards any zoom.
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Consumes events while a pinch is in progress; otherwise ImageView's own handling
        // decides.
        return mScaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
