/*
 * Binds the view with id iv_img to the target's mIvImg field on inject and sets the field back to
 * null on reset.
 */
package com.calnevan.kangbei.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the layout has no iv_img, and
    // castView then checks that the view is an ImageView.
    view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
    target.mIvImg = (ImageView) finder.castView(view, R.id.iv_img, "field 'mIvImg'");
  }

  @Override public void reset(T target) {
    target.mIvImg = null;
  }
}
