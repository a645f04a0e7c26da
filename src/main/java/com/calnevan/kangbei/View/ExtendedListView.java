/*
 * Inherits OneListView's measurement unchanged, so it grows to show every row instead of scrolling
 * itself.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行的 ListView，同 OneListView。
 */
public class ExtendedListView extends OneListView {

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
