/*
 * Binds AutState's five view fields, including the title, back area, status text, reset text and
 * status image, to the views with the matching ids. Its reset method clears them again. inject
 * runs from ButterKnife.inject once the layout is set.
 */
package com.calnevan.kangbei.activity.aut;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class AutState$$ViewInjector<T extends AutState> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up in source and cast to the field's type. The quoted field name is passed
   * so that a missing or mismatched view is reported by name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.btn_main_back, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_Reset, "field 'tvReset'");
    target.tvReset = finder.castView(view, R.id.tv_Reset, "field 'tvReset'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.iv_AutState, "field 'ivAutState'");
    target.ivAutState = finder.castView(view, R.id.iv_AutState, "field 'ivAutState'");
  }

  /**
   * Nulls every bound field so the activity stops referring to its views.
   */
  @Override public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.tvReset = null;
    target.tvState = null;
    target.ivAutState = null;
  }
}
