/*
 * Binds the four views that JoinPayB uses, namely the back layout, the proof image, the next
 * button and the total label. inject fetches each as a required view and casts it into the
 * target's field. reset sets the same fields back to null.
 */
package com.calnevan.kangbei.activity.oto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class JoinPayB$$ViewInjector<T extends JoinPayB> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'");
    target.btn_main_back = finder.castView(view, R.id.btn_main_back, "field 'btn_main_back'");
    view = finder.findRequiredView(source, R.id.iv_proof, "field 'iv_proof'");
    target.iv_proof = finder.castView(view, R.id.iv_proof, "field 'iv_proof'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_total, "field 'tv_total'");
  }

  /**
   * Clears every reference that inject assigned.
   */
  @Override public void reset(T target) {
    target.btn_main_back = null;
    target.iv_proof = null;
    target.tv_next = null;
    target.tv_total = null;
  }
}
