/*
 * Binds the eight view fields of AutInfoImgActivity to the views with the matching ids, and clears
 * them again. ButterKnife.inject on the activity runs inject, so it must come after the layout is
 * set for every id to be found. reset sets each field back to null.
 */
package com.calnevan.kangbei.activity.aut;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class AutInfoImgActivity$$ViewInjector<T extends AutInfoImgActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView looks up the id in source and castView converts the result to
   * the field's type. The quoted field name is passed so that a missing or wrongly typed view is
   * reported by name. The single view variable is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.btn_main_back, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'");
    target.iv_1 = finder.castView(view, R.id.iv_1, "field 'iv_1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'");
    target.iv_2 = finder.castView(view, R.id.iv_2, "field 'iv_2'");
    view = finder.findRequiredView(source, R.id.tv_Submit, "field 'tv_Submit'");
    target.tv_Submit = finder.castView(view, R.id.tv_Submit, "field 'tv_Submit'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.cb_box, "field 'cb_box'");
    target.cb_box = finder.castView(view, R.id.cb_box, "field 'cb_box'");
  }

  /**
   * Nulls every bound field, so the target stops referring to its views.
   */
  @Override public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.iv_img = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.tv_Submit = null;
    target.tv_back = null;
    target.cb_box = null;
  }
}
