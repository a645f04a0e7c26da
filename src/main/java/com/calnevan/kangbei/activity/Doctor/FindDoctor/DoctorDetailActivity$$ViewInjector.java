/*
 * Binds the views of DoctorDetailActivity's layout to its fields and detaches them again. inject
 * looks up each view id in the given source through the finder, casts it to the field's type and
 * stores it on the target. It also attaches a debounced click handler that routes sendHeart taps
 * to goSendHeart. reset nulls each bound field afterwards, and inject must run before the activity
 * reads any of them.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.ExtendedListView;

/**
 * The type parameter lets any subclass of DoctorDetailActivity use this binder, since it only
 * touches fields those subclasses inherit.
 */
public class DoctorDetailActivity$$ViewInjector<T extends DoctorDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, and
   * castView reports a type mismatch with the same text, so a layout lacking any of these ids
   * stops inject at that field instead of leaving a null field behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.optionSelection = (DoctorOptionSelection) finder.castView((View) finder.findRequiredView(source, R.id.serviceOption, "field 'optionSelection'"), R.id.serviceOption, "field 'optionSelection'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'name'"), R.id.tv_main_title, "field 'name'");
    target.payBut = (Button) finder.castView((View) finder.findRequiredView(source, R.id.payButton, "field 'payBut'"), R.id.payButton, "field 'payBut'");
    target.serviceCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceCount, "field 'serviceCount'"), R.id.serviceCount, "field 'serviceCount'");
    target.serviceRate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceRate, "field 'serviceRate'"), R.id.serviceRate, "field 'serviceRate'");
    target.docImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.docImage, "field 'docImage'"), R.id.docImage, "field 'docImage'");
    target.advantage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.advantage, "field 'advantage'"), R.id.advantage, "field 'advantage'");
    target.btn_main_back = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'"), R.id.btn_main_back, "field 'btn_main_back'");
    target.focusBut = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.focusButton, "field 'focusBut'"), R.id.focusButton, "field 'focusBut'");
    target.focustTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.focusTxt, "field 'focustTxt'"), R.id.focusTxt, "field 'focustTxt'");
    // sendHeart needs both a field and a click handler, so its view is looked up once and reused
    // for both.
    View view;
    view = (View) finder.findRequiredView(source, R.id.sendHeart, "field 'sendHeart' and method 'goSendHeart'");
    target.sendHeart = (LinearLayout) finder.castView(view, R.id.sendHeart, "field 'sendHeart'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap starts goSendHeart once; target is final so this anonymous listener can
    // call it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goSendHeart();
        }
      });
    target.commentType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.commentType, "field 'commentType'"), R.id.commentType, "field 'commentType'");
    target.allNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.allNum, "field 'allNum'"), R.id.allNum, "field 'allNum'");
    target.songXinYiNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.songXinyiNum, "field 'songXinYiNum'"), R.id.songXinyiNum, "field 'songXinYiNum'");
    target.henManyiNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.henManyiNum, "field 'henManyiNum'"), R.id.henManyiNum, "field 'henManyiNum'");
    target.manyiNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.manyiNum, "field 'manyiNum'"), R.id.manyiNum, "field 'manyiNum'");
    target.buManyiNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.buManYiNum, "field 'buManyiNum'"), R.id.buManYiNum, "field 'buManyiNum'");
    target.containerList = (ExtendedListView) finder.castView((View) finder.findRequiredView(source, R.id.container_list, "field 'containerList'"), R.id.container_list, "field 'containerList'");
    target.docCommentType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.docCommentType, "field 'docCommentType'"), R.id.docCommentType, "field 'docCommentType'");
    target.containerScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'containerScrollView'"), R.id.scrollView, "field 'containerScrollView'");
  }

  /**
   * Clears the same fields inject set, so the target stops holding view references; the click
   * listener stays attached to the sendHeart view itself.
   */
  @Override public void reset(T target) {
    target.optionSelection = null;
    target.name = null;
    target.payBut = null;
    target.serviceCount = null;
    target.serviceRate = null;
    target.docImage = null;
    target.advantage = null;
    target.btn_main_back = null;
    target.focusBut = null;
    target.focustTxt = null;
    target.sendHeart = null;
    target.commentType = null;
    target.allNum = null;
    target.songXinYiNum = null;
    target.henManyiNum = null;
    target.manyiNum = null;
    target.buManyiNum = null;
    target.containerList = null;
    target.docCommentType = null;
    target.containerScrollView = null;
  }
}
