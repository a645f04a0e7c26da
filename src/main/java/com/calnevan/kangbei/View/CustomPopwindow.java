/*
 * Bottom sheet inflated from pop_select_photo, with two choice rows and a cancel row. Type "1"
 * keeps the layout's labels; any other type, including null, relabels the rows to male and female.
 * The caller's single listener receives clicks on both choice rows and tells them apart by view
 * id. Cancel only dismisses.
 */
package com.calnevan.kangbei.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevan.kangbei.R;

/**
 * 底部弹出的选择框：type "1" 为拍照（ll_select01）、从相册选择（ll_select02），其他为男、女；另有取消。两项的点击交给调用者的监听；
 * 弹出时窗口变暗，关闭时恢复。
 */
public class CustomPopwindow extends BasePopupWindow {

    public CustomPopwindow(final Activity context, View.OnClickListener itemsOnClick, String type) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the constant first, so a null type takes the relabelling branch without failing.
        if (!"1".equals(type)) {
            ((TextView) findViewById(R.id.tv_select01)).setText("男");
            ((TextView) findViewById(R.id.tv_select02)).setText("女");
        }
        findViewById(R.id.ll_select01).setOnClickListener(itemsOnClick);
        findViewById(R.id.ll_select02).setOnClickListener(itemsOnClick);
        findViewById(R.id.tv_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dims the activity as soon as the window is constructed, not when it is shown. The
        // dismiss listener below sets alpha back to 1.
        backgroundAlpha(context, 0.6f);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * 设置所在窗口的透明度，1 为不透明
     */
    public void backgroundAlpha(Activity context, float alpha) {
        // Changes the alpha of the whole activity window, so everything on it stays dimmed until
        // the alpha is restored.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * These overrides are left empty; all setup happens in the constructor.
     */
    @Override
    public void init() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }
}
