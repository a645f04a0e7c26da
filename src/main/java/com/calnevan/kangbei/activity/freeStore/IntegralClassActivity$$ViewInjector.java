/*
 * Binds IntegralClassActivity's views to its fields. inject looks up each required view by id in
 * the source, casts it to the field's type and assigns it on the target. reset sets the same six
 * fields back to null. The back view also gets a debouncing click listener that forwards to the
 * target's onClick.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MyGridView;
import com.calnevan.kangbei.View.MyRecyclerView;

public class IntegralClassActivity$$ViewInjector<T extends IntegralClassActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so every one of
        // these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.ll_goback, "field 'llGoback' and method 'onClick'");
        target.llGoback = finder.castView(view, R.id.ll_goback, "field 'llGoback'");
        // The debouncing listener drops taps that follow too closely on the last one, so a quick
        // burst reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.gv_integral_hot, "field 'hotRv'");
        target.hotRv = finder.castView(view, R.id.gv_integral_hot, "field 'hotRv'");
        view = finder.findRequiredView(source, R.id.recommend_rv, "field 'recommendRv'");
        target.recommendRv = finder.castView(view, R.id.recommend_rv, "field 'recommendRv'");
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    }

    @Override public void reset(T target) {
        target.llGoback = null;
        target.titleTv = null;
        target.hotRv = null;
        target.recommendRv = null;
        target.banner = null;
        target.mScrollView = null;
    }
}
