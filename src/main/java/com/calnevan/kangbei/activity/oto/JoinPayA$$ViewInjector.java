/*
 * Binds the views that JoinPayA reads from its layout. inject looks up each id as a required view,
 * casts it and stores it in the matching field on the target. reset clears those same five fields
 * to null.
 */
package com.calnevan.kangbei.activity.oto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class JoinPayA$$ViewInjector<T extends JoinPayA> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
    target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
    // The back-button id btn_main_back fills the field mLayout, so the label passed to the finder
    // names mLayout rather than the id.
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.btn_main_back, "field 'mLayout'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds the view references.
   */
  @Override public void reset(T target) {
    target.tv_next = null;
    target.tv_balance = null;
    target.tv_total = null;
    target.tv_recharge = null;
    target.mLayout = null;
  }
}
