/*
 * Only reuses MyGridView's full-height measurement and adds no behaviour of its own.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表里的热门城市格子，展开全部格子，同 MyGridView。
 */
public class HotListView extends MyGridView {

    public HotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
