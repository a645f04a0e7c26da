/*
 * Binds the seven annotated view fields of an ActivityMsg to views looked up by id in the given
 * source, and can clear them again. Each lookup goes through findRequiredView, which fails with
 * the quoted field description when the id is absent. castView then converts the view to the
 * field's declared type.
 */
package com.calnevan.kangbei.activity.mine.notice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MainBottomBar;

public class ActivityMsg$$ViewInjector<T extends com.calnevan.kangbei.activity.mine.notice.ActivityMsg> implements ButterKnife.Injector<T> {
  /**
   * Runs when ButterKnife.inject is called on the activity, so the fields can be used only after
   * that call.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mBtnMainBack'");
    target.mBtnMainBack = finder.castView(view, R.id.btn_main_back, "field 'mBtnMainBack'");
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mTvMainTitle'");
    target.mTvMainTitle = finder.castView(view, R.id.tv_main_title, "field 'mTvMainTitle'");
    view = finder.findRequiredView(source, R.id.tv_main_right, "field 'mTvMainRight'");
    target.mTvMainRight = finder.castView(view, R.id.tv_main_right, "field 'mTvMainRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'mLlRight'");
    target.mLlRight = finder.castView(view, R.id.ll_right, "field 'mLlRight'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mb_notice, "field 'mMbNotice'");
    target.mMbNotice = finder.castView(view, R.id.mb_notice, "field 'mMbNotice'");
    view = finder.findRequiredView(source, R.id.fl_mag, "field 'mFlMag'");
    target.mFlMag = finder.castView(view, R.id.fl_mag, "field 'mFlMag'");
  }

  /**
   * Nulls every field that inject set, so the target no longer holds references to those views.
   */
  @Override public void reset(T target) {
    target.mBtnMainBack = null;
    target.mTvMainTitle = null;
    target.mTvMainRight = null;
    target.mLlRight = null;
    target.mTitle = null;
    target.mMbNotice = null;
    target.mFlMag = null;
  }
}
