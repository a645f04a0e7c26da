/*
 * Binds the fourteen views of the doctor-info screen into the fields of a DocteriInfo target, then
 * clears them again. inject looks up each id in the source, casts the view to the field's declared
 * type and assigns it. reset nulls the same fields so the target stops holding the views. inject
 * must run after the layout containing these ids is in place, because every lookup is required.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class DocteriInfo$$ViewInjector<T extends DocteriInfo> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds the view by id, failing with a message built from the quoted
   * field description if the id is absent, then casts it to the field's type. The single local
   * view is reused for every lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id tv_main_title is bound to the field named mainTitle, so the description names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.tv_main_right, "field 'tv_main_right'");
    target.tv_main_right = finder.castView(view, R.id.tv_main_right, "field 'tv_main_right'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'");
    target.btn_main_back = finder.castView(view, R.id.btn_main_back, "field 'btn_main_back'");
    view = finder.findRequiredView(source, R.id.et_et1, "field 'et_et1'");
    target.et_et1 = finder.castView(view, R.id.et_et1, "field 'et_et1'");
    view = finder.findRequiredView(source, R.id.et_et2, "field 'et_et2'");
    target.et_et2 = finder.castView(view, R.id.et_et2, "field 'et_et2'");
    view = finder.findRequiredView(source, R.id.et_et3, "field 'et_et3'");
    target.et_et3 = finder.castView(view, R.id.et_et3, "field 'et_et3'");
    view = finder.findRequiredView(source, R.id.tv_edit1, "field 'tv_edit1'");
    target.tv_edit1 = finder.castView(view, R.id.tv_edit1, "field 'tv_edit1'");
    view = finder.findRequiredView(source, R.id.tv_edit2, "field 'tv_edit2'");
    target.tv_edit2 = finder.castView(view, R.id.tv_edit2, "field 'tv_edit2'");
    view = finder.findRequiredView(source, R.id.tv_edit3, "field 'tv_edit3'");
    target.tv_edit3 = finder.castView(view, R.id.tv_edit3, "field 'tv_edit3'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_Company, "field 'tv_Company'");
    target.tv_Company = finder.castView(view, R.id.tv_Company, "field 'tv_Company'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
  }

  /**
   * Nulls exactly the fields that inject assigns; a field added to inject needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.mainTitle = null;
    target.tv_main_right = null;
    target.ll_right = null;
    target.btn_main_back = null;
    target.et_et1 = null;
    target.et_et2 = null;
    target.et_et3 = null;
    target.tv_edit1 = null;
    target.tv_edit2 = null;
    target.tv_edit3 = null;
    target.tv_name = null;
    target.tv_title = null;
    target.tv_Company = null;
    target.iv_logo = null;
  }
}
