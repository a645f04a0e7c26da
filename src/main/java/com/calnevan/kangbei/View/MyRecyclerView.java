/*
 * RecyclerView whose vertical scrolling can be switched off by its owner.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView，可声明自己不再纵向滚动（没有更多数据、已到底时），外层的滚动容器据此接手滚动。
 */
public class MyRecyclerView extends RecyclerView {

    private boolean mScrollVertically = true;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollVertically(boolean scrollVertically) {
        mScrollVertically = scrollVertically;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // When switched off it reports no vertical scrolling in either direction, whatever its
        // content.
        return mScrollVertically && super.canScrollVertically(direction);
    }
}
