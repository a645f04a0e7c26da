/*
 * Binds the twelve view fields of a JoinFragment to views found by resource id in a given source,
 * and clears them again. inject looks up each view through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target. reset sets the same twelve fields back to
 * null, so the two methods must change together when a field is added or removed.
 */
package com.calnevan.kangbei.fragment.oto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class JoinFragment$$ViewInjector<T extends JoinFragment> implements ButterKnife.Injector<T>
{

  /**
   * Each pair of calls first fetches the view as a plain View, which the Finder requires to exist,
   * then casts it to the field's type. The quoted text names the field for any error the Finder
   * reports. The target's view fields can be used only after this returns.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_join_pay, "field 'rl_join_pay'");
    target.rl_join_pay = finder.castView(view, R.id.rl_join_pay, "field 'rl_join_pay'");
    view = (View) finder.findRequiredView(source, R.id.rl_join_address, "field 'rl_join_address'");
    target.rl_join_address = finder.castView(view, R.id.rl_join_address, "field 'rl_join_address'");
    view = (View) finder.findRequiredView(source, R.id.rl_join_type, "field 'rl_join_type'");
    target.rl_join_type = finder.castView(view, R.id.rl_join_type, "field 'rl_join_type'");
    view = (View) finder.findRequiredView(source, R.id.et_MemberCode, "field 'et_MemberCode'");
    target.et_MemberCode = finder.castView(view, R.id.et_MemberCode, "field 'et_MemberCode'");
    view = (View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = (View) finder.findRequiredView(source, R.id.et_IDCard, "field 'et_IDCard'");
    target.et_IDCard = finder.castView(view, R.id.et_IDCard, "field 'et_IDCard'");
    // The id cb_box feeds the field mCheckBox, so here the id and field names differ.
    view = (View) finder.findRequiredView(source, R.id.cb_box, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.cb_box, "field 'mCheckBox'");
    view = (View) finder.findRequiredView(source, R.id.sp_view, "field 'sp_view'");
    target.sp_view = finder.castView(view, R.id.sp_view, "field 'sp_view'");
    view = (View) finder.findRequiredView(source, R.id.sp_pay, "field 'sp_pay'");
    target.sp_pay = finder.castView(view, R.id.sp_pay, "field 'sp_pay'");
    view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = (View) finder.findRequiredView(source, R.id.et_two_sb, "field 'et_two_sb'");
    target.et_two_sb = finder.castView(view, R.id.et_two_sb, "field 'et_two_sb'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
  }

  /**
   * Drops every view reference that inject set, so the target stops holding those views. Listeners
   * already attached to the views are left as they are.
   */
  @Override public void reset(T target) {
    target.rl_join_pay = null;
    target.rl_join_address = null;
    target.rl_join_type = null;
    target.et_MemberCode = null;
    target.et_name = null;
    target.et_IDCard = null;
    target.mCheckBox = null;
    target.sp_view = null;
    target.sp_pay = null;
    target.tv_next = null;
    target.et_two_sb = null;
    target.tv_address = null;
  }
}
