/*
 * Small working replacement for com.zhy flowlayout's TagAdapter (not served): the tags of a
 * TagFlowLayout, one view each, made by the subclass.
 */
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {

    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return datas == null ? 0 : datas.length;
    }

    View getTagView(FlowLayout parent, int position) {
        return getView(parent, position, datas[position]);
    }
}
