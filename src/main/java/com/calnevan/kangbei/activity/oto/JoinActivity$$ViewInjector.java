/*
 * Binds the title text, back layout and right-hand layout into JoinActivity's fields through
 * ButterKnife, failing if any id is missing, and nulls those fields on reset.
 */
package com.calnevan.kangbei.activity.oto;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class JoinActivity$$ViewInjector<T extends JoinActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mainTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'"), R.id.tv_main_title, "field 'mainTitle'");
    // The back id must resolve to a LinearLayout for this cast to succeed.
    target.mLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'"), R.id.btn_main_back, "field 'mLayout'");
    target.ll_right = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_right, "field 'll_right'"), R.id.ll_right, "field 'll_right'");
  }

  @Override public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.ll_right = null;
  }
}
