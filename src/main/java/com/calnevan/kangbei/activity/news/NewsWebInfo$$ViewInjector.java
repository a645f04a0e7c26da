/*
 * Binds NewsWebInfo's four annotated fields to views by resource id, and can null them again.
 * inject looks up each id in source, requires it to exist, and casts the view to the field's type.
 * reset clears the same four fields.
 */
package com.calnevan.kangbei.activity.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

// Generated code from Butter Knife. Do not modify!
public class NewsWebInfo$$ViewInjector<T extends com.calnevan.kangbei.activity.news.NewsWebInfo> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and includes the field description in the error,
    // so a layout missing any of these ids fails at inject time.
    view = (View) finder.findRequiredView(source, R.id.tv_main_title, "field 'mainTitle'");
    target.mainTitle = (TextView) finder.castView(view, R.id.tv_main_title, "field 'mainTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_back, "field 'mLayout'");
    target.mLayout = (LinearLayout) finder.castView(view, R.id.btn_main_back, "field 'mLayout'");
    view = (View) finder.findRequiredView(source, R.id.wv_web, "field 'wv_web'");
    target.wv_web = (WebView) finder.castView(view, R.id.wv_web, "field 'wv_web'");
    view = (View) finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'll_right'");
  }

  @Override public void reset(T target) {
    target.mainTitle = null;
    target.mLayout = null;
    target.wv_web = null;
    target.ll_right = null;
  }
}
