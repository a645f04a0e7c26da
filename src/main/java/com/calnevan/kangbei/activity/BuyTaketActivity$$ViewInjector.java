/*
 * Binds the views of BuyTaketActivity to its fields and wires their clicks. inject looks up seven
 * views in the source by id, casts each one into the matching target field, and gives three of
 * them a click listener. Each of those listeners forwards to target.onClick, which tells the views
 * apart by id. The listeners filter out rapid repeat taps. reset clears the same seven fields, so
 * inject has to run again before they are used.
 */
package com.calnevan.kangbei.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;

public class BuyTaketActivity$$ViewInjector<T extends BuyTaketActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout that
    // lacks ll_goback fails here at inject time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.ll_goback, "field 'llGoback' and method 'onClick'");
    target.llGoback = finder.castView(view, R.id.ll_goback, "field 'llGoback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // im_img is bound with no listener, since only ll_goback, buy_tv and click_ffa take part in
    // onClick.
    view = finder.findRequiredView(source, R.id.im_img, "field 'imImg'");
    target.imImg = finder.castView(view, R.id.im_img, "field 'imImg'");
    view = finder.findRequiredView(source, R.id.buy_tv, "field 'buyTv' and method 'onClick'");
    target.buyTv = finder.castView(view, R.id.buy_tv, "field 'buyTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_ffa, "field 'ivFfa'");
    target.ivFfa = finder.castView(view, R.id.iv_ffa, "field 'ivFfa'");
    view = finder.findRequiredView(source, R.id.click_ffa, "field 'clickFfa' and method 'onClick'");
    target.clickFfa = finder.castView(view, R.id.click_ffa, "field 'clickFfa'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.faq_rl, "field 'faqRl'");
    target.faqRl = finder.castView(view, R.id.faq_rl, "field 'faqRl'");
    view = finder.findRequiredView(source, R.id.web_rl, "field 'webRl'");
    target.webRl = finder.castView(view, R.id.web_rl, "field 'webRl'");
  }

  /**
   * Nulls every bound field so the activity stops holding references to its views; after this the
   * fields can't be used until inject runs again.
   */
  @Override public void reset(T target) {
    target.llGoback = null;
    target.imImg = null;
    target.buyTv = null;
    target.ivFfa = null;
    target.clickFfa = null;
    target.faqRl = null;
    target.webRl = null;
  }
}
