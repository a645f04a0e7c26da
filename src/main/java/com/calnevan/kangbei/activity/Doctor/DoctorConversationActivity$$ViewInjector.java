/*
 * Binds the back control, title and right-side button of the message screen into a
 * DoctorConversationActivity, and clears them in reset. Each required lookup fails with the quoted
 * field name if the id is missing, and the cast follows the field's declared type, so
 * tv_main_right must be an ImageButton in this layout.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class DoctorConversationActivity$$ViewInjector<T extends DoctorConversationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'");
    target.btn_main_back = finder.castView(view, R.id.btn_main_back, "field 'btn_main_back'");
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTit'");
    target.mainTit = finder.castView(view, R.id.tv_main_title, "field 'mainTit'");
    view = finder.findRequiredView(source, R.id.tv_main_right, "field 'closeOrder'");
    target.closeOrder = finder.castView(view, R.id.tv_main_right, "field 'closeOrder'");
  }

  @Override public void reset(T target) {
    target.btn_main_back = null;
    target.mainTit = null;
    target.closeOrder = null;
  }
}
