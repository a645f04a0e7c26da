/*
 * Binds each field of MsgAdapter.LogisticViewHolder to its view through ButterKnife's Injector
 * contract: inject looks up every id in the source and assigns it after a type cast, and reset
 * nulls the same fields. findRequiredView throws, quoting the field description, when an id is
 * absent from the inflated view, so item_msg_logistic must contain all nine ids. The target fields
 * stay package-private because this class assigns them directly from the same package.
 */
package com.calnevan.kangbei.adapter.msg;

import android.view.View;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class MsgAdapter$LogisticViewHolder$$ViewInjector<T extends MsgAdapter.LogisticViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    // castView casts to the field's declared type, so a layout view of another class fails here at
    // bind time rather than later when the field is used.
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.tv_msg_logistic_state, "field 'mTvMsgLogisticState'");
    target.mTvMsgLogisticState = finder.castView(view, R.id.tv_msg_logistic_state, "field 'mTvMsgLogisticState'");
    view = finder.findRequiredView(source, R.id.iv_msg_img, "field 'mIvMsgLogistce'");
    target.mIvMsgLogistce = finder.castView(view, R.id.iv_msg_img, "field 'mIvMsgLogistce'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'mTvMsgTitle'");
    target.mTvMsgTitle = finder.castView(view, R.id.tv_msg_title, "field 'mTvMsgTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg_date, "field 'mTvMsgData'");
    target.mTvMsgData = finder.castView(view, R.id.tv_msg_date, "field 'mTvMsgData'");
    view = finder.findRequiredView(source, R.id.sll_main, "field 'sll_main'");
    target.sll_main = finder.castView(view, R.id.sll_main, "field 'sll_main'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tv_quantity'");
    target.tv_quantity = finder.castView(view, R.id.tv_quantity, "field 'tv_quantity'");
    view = finder.findRequiredView(source, R.id.tv_transport, "field 'tv_transport'");
    target.tv_transport = finder.castView(view, R.id.tv_transport, "field 'tv_transport'");
    view = finder.findRequiredView(source, R.id.tv_msg_logistic_name, "field 'tv_msg_logistic_name'");
    target.tv_msg_logistic_name = finder.castView(view, R.id.tv_msg_logistic_name, "field 'tv_msg_logistic_name'");
  }

  /**
   * Drops every view reference that inject assigned, so the holder no longer points into the
   * layout.
   */
  @Override public void reset(T target) {
    target.mTvDelete = null;
    target.mTvMsgLogisticState = null;
    target.mIvMsgLogistce = null;
    target.mTvMsgTitle = null;
    target.mTvMsgData = null;
    target.sll_main = null;
    target.tv_quantity = null;
    target.tv_transport = null;
    target.tv_msg_logistic_name = null;
  }
}
