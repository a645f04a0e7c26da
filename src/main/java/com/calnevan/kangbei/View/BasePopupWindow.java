/*
 * Base for popups whose content is a given root view. Only the (View, int, int) constructor
 * configures the window: it makes it focusable, enables outside and inside touches, and sets a
 * translucent background and the bottom animation. That constructor then calls initViews,
 * initEvents and init in that order. Every other constructor passes straight through to
 * PopupWindow.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.calnevan.kangbei.R;

public abstract class BasePopupWindow extends PopupWindow {
	protected View popRootView;

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height,
            boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * The three hooks run inside this constructor, before a subclass's own field initializers and
     * constructor body. They must not depend on subclass fields.
     */
    public BasePopupWindow(View popupRootView, int width, int height) {
        super(popupRootView, width, height,true);
        this.popRootView = popupRootView;
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置弹窗外可点击
        this.setTouchable(true);
        // 设置弹窗可点击
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        this.setAnimationStyle(R.style.AnimBottom);// 设置弹窗进入动画
        initViews();
        initEvents();
        init();
    }


    public abstract void init();

    public abstract void initViews();

    public abstract void initEvents();

    /**
     * Works only on a window built with the (View, int, int) constructor, the only one that sets
     * popRootView.
     */
    public View findViewById(int id) {
        return this.popRootView.findViewById(id);
    }
}
