/*
 * Binds DoctorPaymentActivity's annotated view fields and its back handler. inject looks up each
 * view by ID in the given source, casts it into the matching target field and attaches a click
 * listener that calls back(). reset clears the same seven fields. inject must run before the
 * activity touches any of these fields, which DoctorPaymentActivity arranges by calling
 * ButterKnife.inject in initView.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class DoctorPaymentActivity$$ViewInjector<T extends DoctorPaymentActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent from the layout rather than returning null,
    // and the quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTit'");
    target.mainTit = finder.castView(view, R.id.tv_main_title, "field 'mainTit'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.tv_main_right, "field 'rightBut'");
    target.rightBut = finder.castView(view, R.id.tv_main_right, "field 'rightBut'");
    view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'totPrice'");
    target.totPrice = finder.castView(view, R.id.tv_cart_total, "field 'totPrice'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
    target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
    view = finder.findRequiredView(source, R.id.textView, "field 'orderForm'");
    target.orderForm = finder.castView(view, R.id.textView, "field 'orderForm'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "method 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the back
    // button reaches back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  /**
   * Only the view fields are nulled; the listener set on the back button stays attached to that
   * view.
   */
  @Override public void reset(T target) {
    target.mainTit = null;
    target.tvBalance = null;
    target.ll_right = null;
    target.rightBut = null;
    target.totPrice = null;
    target.tv_recharge = null;
    target.orderForm = null;
  }
}
