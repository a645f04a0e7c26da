/*
 * Binds the six fields of NoticeAdapter.MsgViewHolder to views of the notice row through
 * ButterKnife's Injector contract: inject finds each id in the source and casts it to the field's
 * type, and reset clears the same fields. A missing id makes findRequiredView throw with the
 * quoted field description, so the inflated item_msg_notice must define all six ids.
 */
package com.calnevan.kangbei.adapter.msg;

import android.view.View;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class NoticeAdapter$MsgViewHolder$$ViewInjector<T extends NoticeAdapter.MsgViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'mTvMsgTitle'");
    target.mTvMsgTitle = finder.castView(view, R.id.tv_msg_title, "field 'mTvMsgTitle'");
    view = finder.findRequiredView(source, R.id.iv_msg_img, "field 'mIvMsgImg'");
    target.mIvMsgImg = finder.castView(view, R.id.iv_msg_img, "field 'mIvMsgImg'");
    // tv_msg_data and tv_msg_date are separate ids: the adapter puts the notice title in the first
    // and the date in the second.
    view = finder.findRequiredView(source, R.id.tv_msg_data, "field 'mTvMsgData'");
    target.mTvMsgData = finder.castView(view, R.id.tv_msg_data, "field 'mTvMsgData'");
    view = finder.findRequiredView(source, R.id.tv_msg_date, "field 'mTvMsgDate'");
    target.mTvMsgDate = finder.castView(view, R.id.tv_msg_date, "field 'mTvMsgDate'");
    view = finder.findRequiredView(source, R.id.sll_main, "field 'sll_main'");
    target.sll_main = finder.castView(view, R.id.sll_main, "field 'sll_main'");
  }

  @Override public void reset(T target) {
    target.mTvDelete = null;
    target.mTvMsgTitle = null;
    target.mIvMsgImg = null;
    target.mTvMsgData = null;
    target.mTvMsgDate = null;
    target.sll_main = null;
  }
}
