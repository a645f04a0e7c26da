/*
 * Binds the views of DocCommentListActivity for ButterKnife. inject looks up each required view in
 * source by resource id, casts it to the field's type and stores it on the target, then attaches a
 * click listener that calls back(). reset clears the same fields afterwards, so inject must run
 * before any field is read.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class DocCommentListActivity$$ViewInjector<T extends DocCommentListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an error naming the field in the quoted description if
   * the id is absent from source. A layout missing any of these views therefore stops injection at
   * that point.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.allNum, "field 'allNum'");
    target.allNum = finder.castView(view, R.id.allNum, "field 'allNum'");
    view = finder.findRequiredView(source, R.id.songXinyiNum, "field 'songXinYiNum'");
    target.songXinYiNum = finder.castView(view, R.id.songXinyiNum, "field 'songXinYiNum'");
    view = finder.findRequiredView(source, R.id.henManyiNum, "field 'henManyiNum'");
    target.henManyiNum = finder.castView(view, R.id.henManyiNum, "field 'henManyiNum'");
    view = finder.findRequiredView(source, R.id.manyiNum, "field 'manyiNum'");
    target.manyiNum = finder.castView(view, R.id.manyiNum, "field 'manyiNum'");
    view = finder.findRequiredView(source, R.id.buManYiNum, "field 'buManyiNum'");
    target.buManyiNum = finder.castView(view, R.id.buManYiNum, "field 'buManyiNum'");
    view = finder.findRequiredView(source, R.id.container_list, "field 'containerList'");
    target.containerList = finder.castView(view, R.id.container_list, "field 'containerList'");
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_main_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.allBut, "field 'allBut'");
    target.allBut = finder.castView(view, R.id.allBut, "field 'allBut'");
    view = finder.findRequiredView(source, R.id.songXinyiBut, "field 'songXinyiBut'");
    target.songXinyiBut = finder.castView(view, R.id.songXinyiBut, "field 'songXinyiBut'");
    view = finder.findRequiredView(source, R.id.henManyiBut, "field 'henManyiBut'");
    target.henManyiBut = finder.castView(view, R.id.henManyiBut, "field 'henManyiBut'");
    view = finder.findRequiredView(source, R.id.manyiBut, "field 'manyiBut'");
    target.manyiBut = finder.castView(view, R.id.manyiBut, "field 'manyiBut'");
    view = finder.findRequiredView(source, R.id.buManyiBut, "field 'buManyiBut'");
    target.buManyiBut = finder.castView(view, R.id.buManyiBut, "field 'buManyiBut'");
    view = finder.findRequiredView(source, R.id.commentType, "field 'commentType'");
    target.commentType = finder.castView(view, R.id.commentType, "field 'commentType'");
    // The back button is never stored in a field; only its listener is set. The debouncing wrapper
    // ignores repeat clicks that arrive before the main thread re-enables it.
    view = finder.findRequiredView(source, R.id.btn_main_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.back();
      }
    });
  }

  /**
   * Nulls every field set by inject so the target no longer holds its views. The back button's
   * listener stays on the view, since reset does not touch it.
   */
  @Override public void reset(T target) {
    target.allNum = null;
    target.songXinYiNum = null;
    target.henManyiNum = null;
    target.manyiNum = null;
    target.buManyiNum = null;
    target.containerList = null;
    target.title = null;
    target.allBut = null;
    target.songXinyiBut = null;
    target.henManyiBut = null;
    target.manyiBut = null;
    target.buManyiBut = null;
    target.commentType = null;
  }
}
