/*
 * Binds the activity's title, photo container and two input fields from the layout into the
 * target's fields, and sends back-button clicks to back(); reset clears those fields again.
 */
package com.calnevan.kangbei.activity.Doctor.InstantQues;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class InstantQuesActivity$$ViewInjector<T extends InstantQuesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, and
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.photo_container, "field 'photo_container'");
    target.photo_container = finder.castView(view, R.id.photo_container, "field 'photo_container'");
    view = finder.findRequiredView(source, R.id.quesContent, "field 'quesContent'");
    target.quesContent = finder.castView(view, R.id.quesContent, "field 'quesContent'");
    view = finder.findRequiredView(source, R.id.ask_age, "field 'askAge'");
    target.askAge = finder.castView(view, R.id.ask_age, "field 'askAge'");
    view = finder.findRequiredView(source, R.id.btn_main_back, "method 'back'");
    // The debouncing listener suppresses rapid repeat clicks, so back() is not run several times
    // for one quick burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listener attached to the back button in
   * inject stays in place.
   */
  @Override public void reset(T target) {
    target.mainTitle = null;
    target.photo_container = null;
    target.quesContent = null;
    target.askAge = null;
  }
}
