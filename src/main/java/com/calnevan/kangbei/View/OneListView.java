/*
 * ListView that measures to the height of all its rows, so an enclosing ScrollView scrolls the
 * whole page.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度随全部行展开，放在 ScrollView 里整页一起滚动。
 */
public class OneListView extends ListView {

    public OneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits.
        // AT_MOST with that size lets every row be measured instead of a visible window.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
