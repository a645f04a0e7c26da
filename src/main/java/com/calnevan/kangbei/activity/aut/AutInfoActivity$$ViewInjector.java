/*
 * Binds the ten views that AutInfoActivity marks with @InjectView. inject looks each one up by its
 * resource id in the source and casts it into the matching field. reset sets the same fields back
 * to null. The four EditText fields of the activity are not handled here, so they stay null until
 * the activity fills them itself.
 */
package com.calnevan.kangbei.activity.aut;

import android.view.View;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class AutInfoActivity$$ViewInjector<T extends com.calnevan.kangbei.activity.aut.AutInfoActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;

    // findRequiredView throws an exception carrying the field description when the id is absent
    // from the source. A layout that lacks any of these ids stops injection at that field.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    // castView converts the view to the field's declared type. A view of another class fails with
    // the same field description.
    target.mainTitle = finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");

    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.btn_main_back, "field 'mLayout'");

    view = finder.findRequiredView(source, R.id.cb_a, "field 'cb_a'");
    target.cb_a = finder.castView(view, R.id.cb_a, "field 'cb_a'");

    view = finder.findRequiredView(source, R.id.cb_b, "field 'cb_b'");
    target.cb_b = finder.castView(view, R.id.cb_b, "field 'cb_b'");

    view = finder.findRequiredView(source, R.id.cb_c, "field 'cb_c'");
    target.cb_c = finder.castView(view, R.id.cb_c, "field 'cb_c'");

    view = finder.findRequiredView(source, R.id.cb_d, "field 'cb_d'");
    target.cb_d = finder.castView(view, R.id.cb_d, "field 'cb_d'");

    view = finder.findRequiredView(source, R.id.cb_e, "field 'cb_e'");
    target.cb_e = finder.castView(view, R.id.cb_e, "field 'cb_e'");

    view = finder.findRequiredView(source, R.id.cb_f, "field 'cb_f'");
    target.cb_f = finder.castView(view, R.id.cb_f, "field 'cb_f'");

    view = finder.findRequiredView(source, R.id.cb_j, "field 'cb_j'");
    target.cb_j = finder.castView(view, R.id.cb_j, "field 'cb_j'");

    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  @Override
  public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.cb_a = null;
    target.cb_b = null;
    target.cb_c = null;
    target.cb_d = null;
    target.cb_e = null;
    target.cb_f = null;
    target.cb_j = null;
    target.tvNext = null;
  }
}
