/*
 * Binds FindDoctorActivity's title and search field to views found in the source, and each lookup
 * fails if its id is missing. Clicks on the back button go to the activity's back method through a
 * debouncing listener. reset later nulls the two fields but leaves the listener attached.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class FindDoctorActivity$$ViewInjector<T extends FindDoctorActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mainTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'"), R.id.tv_main_title, "field 'mainTitle'");
    target.searchField = finder.castView((View) finder.findRequiredView(source, R.id.searchField, "field 'searchField'"), R.id.searchField, "field 'searchField'");
    View view;
    // The description string is what findRequiredView reports if the back button is absent from
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.btn_main_back, "method 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.mainTitle = null;
    target.searchField = null;
  }
}
