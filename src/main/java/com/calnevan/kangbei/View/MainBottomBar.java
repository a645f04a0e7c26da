/*
 * Tab bar built over its own children. A click is mapped to the tapped child's index and passed to
 * setSelected, which updates every child's state, moves the linked list back to its top and hands
 * the old and new index to CallBack.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 标签栏：布局里的每个子 View 是一个标签。点中一个标签（或 setSelected）时把它设为选中，
 * 选中的文字标签变红，并回调 CallBack.call(上一个, 当前)；prevIndex 记着当前选中的标签。
 */
public class MainBottomBar extends LinearLayout implements View.OnClickListener {

    public int prevIndex;
    private CallBack mCallBack;
    private ListView mListView;

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation, so only children from the layout get the click listener;
        // children added later stay inert.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setSelected(indexOfChild(v));
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Also drives selector drawables through the selected state. Children that are not
            // TextViews keep their colour.
            child.setSelected(i == index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? 0xFFE8380D : 0xFF333333);
            }
        }
        // prevIndex starts at 0, so the first call reports 0 as the old index. Selecting the same
        // tab again still fires the callback, with equal indices.
        int old = prevIndex;
        prevIndex = index;
        if (mListView != null) {
            // 换了分类，右侧列表回到顶部
            mListView.setSelection(0);
        }
        if (mCallBack != null) {
            mCallBack.call(old, index);
        }
    }

    /**
     * type 1：竖排的分类栏，选中时让 listView 回到顶部；其它：横排的标签栏
     */
    public void setType(int type, ListView listView) {
        // Only the orientation and the linked list change; tab handling is the same for both
        // types.
        setOrientation(type == 1 ? VERTICAL : HORIZONTAL);
        mListView = listView;
    }

    public interface CallBack {
        void call(int prevIndex, int currentIndex);
    }
}
