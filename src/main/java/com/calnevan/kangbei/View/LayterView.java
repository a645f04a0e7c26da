/*
 * Only reuses MyGridView's full-height measurement and adds no behaviour of its own.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表里的最近访问城市格子，展开全部格子，同 MyGridView。
 */
public class LayterView extends MyGridView {

    public LayterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
