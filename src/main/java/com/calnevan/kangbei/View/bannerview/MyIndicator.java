/*
 * Draws mCount dots, centred horizontally and vertically, with the dot at mCurrent in opaque white
 * and the rest in half-transparent white. ViewFlow feeds it through setCurrent, which stores both
 * values and requests a redraw.
 */
package com.calnevan.kangbei.View.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的页码圆点：一排居中的圆点，当前页为白色，其余半透明。
 */
public class MyIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCurrent, mCount;

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDisplayMetrics().density * 3;
    }

    void setCurrent(int current, int count) {
        mCurrent = current;
        mCount = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent as usual. Height asks for two dot diameters, four radii,
        // which is 12 px at density 1.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRadius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = mRadius * 4;
        // Centres are four radii apart, and the row is centred on the span between the outer
        // centres. For example, width 300, radius 3 and 5 dots give step 12 and a first centre at
        // (300 - 48) / 2 = 126.
        float x = (getWidth() - step * (mCount - 1)) / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
