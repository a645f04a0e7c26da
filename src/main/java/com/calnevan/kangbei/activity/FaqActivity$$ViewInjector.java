/*
 * Binds FaqActivity's two views to their fields. It routes clicks on each through a listener that
 * filters out rapid repeat taps and then calls target.onClick. findRequiredView throws at inject
 * time if either id is missing from the layout.
 */
package com.calnevan.kangbei.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class FaqActivity$$ViewInjector<T extends FaqActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_goback, "field 'llGoback' and method 'onClick'");
    target.llGoback = finder.castView(view, R.id.ll_goback, "field 'llGoback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.back_tv, "field 'backTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears both fields so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.llGoback = null;
    target.backTv = null;
  }
}
