/*
 * Binds five views from the inflated layout into DistributionPay's fields through ButterKnife's
 * Finder, and clears those same fields on reset.
 */
package com.calnevan.kangbei.activity.oto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class DistributionPay$$ViewInjector<T extends DistributionPay> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so every one of these ids must exist in the layout.
    target.tv_next = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'"), R.id.tv_next, "field 'tv_next'");
    target.tv_balance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'"), R.id.tv_balance, "field 'tv_balance'");
    target.tv_total = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'"), R.id.tv_total, "field 'tv_total'");
    target.tv_recharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'"), R.id.tv_recharge, "field 'tv_recharge'");
    // The back-button id is bound to the LinearLayout field mLayout, so that view must be a
    // LinearLayout for castView to succeed.
    target.mLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'"), R.id.btn_main_back, "field 'mLayout'");
  }

  /**
   * Nulling the fields drops the target's references to the views; they stay null until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.tv_next = null;
    target.tv_balance = null;
    target.tv_total = null;
    target.tv_recharge = null;
    target.mLayout = null;
  }
}
