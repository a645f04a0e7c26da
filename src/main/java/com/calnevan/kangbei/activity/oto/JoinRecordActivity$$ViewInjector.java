/*
 * Binds JoinRecordActivity's two injected fields to their layout views: inject looks up each
 * required view by id, casts it and assigns it, and reset clears both references again.
 */
package com.calnevan.kangbei.activity.oto;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class JoinRecordActivity$$ViewInjector<T extends JoinRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rl_layout'");
    target.rl_layout = (RelativeLayout) finder.castView(view, R.id.rl_layout, "field 'rl_layout'");
    view = finder.findRequiredView(source, R.id.lv_join_record, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_join_record, "field 'mListView'");
  }

  /**
   * Sets both fields back to null, so the target no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.rl_layout = null;
    target.mListView = null;
  }
}
