/*
 * Assigns NoticeFragment's message list and empty-notice layout from the inflated view during
 * inject, and nulls both in reset. A missing id makes findRequiredView fail with the quoted field
 * description, and castView reports a wrong view type with the same text.
 */
package com.calnevan.kangbei.fragment.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class NoticeFragment$$ViewInjector<T extends com.calnevan.kangbei.fragment.msg.NoticeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'mLvMsg'");
    target.mLvMsg = finder.castView(view, R.id.lv_msg, "field 'mLvMsg'");
    view = finder.findRequiredView(source, R.id.layout_notice_null, "field 'mLayoutNoticeNull'");
    target.mLayoutNoticeNull = finder.castView(view, R.id.layout_notice_null, "field 'mLayoutNoticeNull'");
  }

  @Override public void reset(T target) {
    target.mLvMsg = null;
    target.mLayoutNoticeNull = null;
  }
}
