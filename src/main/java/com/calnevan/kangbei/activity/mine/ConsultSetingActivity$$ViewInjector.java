/*
 * Binds the views of ConsultSetingActivity's layout to its fields and releases them again. inject
 * looks up each of eleven ids in source through the finder, casts each view to its field's type
 * and assigns it. reset sets the same eleven fields back to null. inject must run before the
 * activity reads any of these fields.
 */
package com.calnevan.kangbei.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.AmountView;

public class ConsultSetingActivity$$ViewInjector<T extends com.calnevan.kangbei.activity.mine.ConsultSetingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string, such as field
    // 'mainTitle', when the id is absent. A layout missing any of these ids stops the injection at
    // that view.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    // castView reports a type mismatch using the same id and description, so the error can name
    // both the view and the field.
    target.mainTitle = (TextView) finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = (LinearLayout) finder.castView(view, R.id.btn_main_back, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.cb_a, "field 'cb_a'");
    target.cb_a = (CheckBox) finder.castView(view, R.id.cb_a, "field 'cb_a'");
    view = finder.findRequiredView(source, R.id.cb_b, "field 'cb_b'");
    target.cb_b = (CheckBox) finder.castView(view, R.id.cb_b, "field 'cb_b'");
    view = finder.findRequiredView(source, R.id.cb_c, "field 'cb_c'");
    target.cb_c = (CheckBox) finder.castView(view, R.id.cb_c, "field 'cb_c'");
    view = finder.findRequiredView(source, R.id.cb_lang, "field 'cbLang'");
    target.cbLang = (CheckBox) finder.castView(view, R.id.cb_lang, "field 'cbLang'");
    view = finder.findRequiredView(source, R.id.cb_shock, "field 'cbShock'");
    target.cbShock = (CheckBox) finder.castView(view, R.id.cb_shock, "field 'cbShock'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.aw_a, "field 'awA'");
    target.awA = (AmountView) finder.castView(view, R.id.aw_a, "field 'awA'");
    view = finder.findRequiredView(source, R.id.aw_b, "field 'awB'");
    target.awB = (AmountView) finder.castView(view, R.id.aw_b, "field 'awB'");
    view = finder.findRequiredView(source, R.id.aw_c, "field 'awC'");
    target.awC = (AmountView) finder.castView(view, R.id.aw_c, "field 'awC'");
  }

  /**
   * Clears every field that inject set, so the target no longer holds its views. The fields must
   * not be used again until inject runs.
   */
  @Override public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.cb_a = null;
    target.cb_b = null;
    target.cb_c = null;
    target.cbLang = null;
    target.cbShock = null;
    target.btnOk = null;
    target.awA = null;
    target.awB = null;
    target.awC = null;
  }
}
