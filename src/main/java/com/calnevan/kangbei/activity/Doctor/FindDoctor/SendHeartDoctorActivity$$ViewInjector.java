/*
 * Binds SendHeartDoctorActivity's portrait image, name label, comment field and title to their
 * views by id. Each lookup fails with the quoted description if its view is absent. The back
 * button is wired to the activity's back method through a listener that drops rapid repeat clicks.
 * reset nulls the four fields but not the click listener.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class SendHeartDoctorActivity$$ViewInjector<T extends SendHeartDoctorActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.docImage = finder.castView((View) finder.findRequiredView(source, R.id.docImage, "field 'docImage'"), R.id.docImage, "field 'docImage'");
    target.docName = finder.castView((View) finder.findRequiredView(source, R.id.docName, "field 'docName'"), R.id.docName, "field 'docName'");
    target.comment = finder.castView((View) finder.findRequiredView(source, R.id.comment, "field 'comment'"), R.id.comment, "field 'comment'");
    // The title field is bound to the shared tv_main_title id, the same id that
    // FindDoctorActivity's title uses.
    target.main_Tit = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'main_Tit'"), R.id.tv_main_title, "field 'main_Tit'");
    View view;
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
    target.docImage = null;
    target.docName = null;
    target.comment = null;
    target.main_Tit = null;
  }
}
