/*
 * Binds the views of DirectBuyGiftActivity's layout to its fields and routes their clicks back to
 * it. inject looks up each required view by id in the given source, casts it to the field's type
 * and stores it on the target. The back button and the five gift images also get a debouncing
 * listener that forwards to target.onClick. reset nulls the same seven fields, so it belongs after
 * inject, once those views are no longer wanted.
 */
package com.calnevan.kangbei;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DirectBuyGiftActivity$$ViewInjector<T extends DirectBuyGiftActivity> implements ButterKnife.Injector<T> {
    /**
     * The description string passed with each lookup names the field and method being bound, so a
     * missing or wrongly typed view fails with a message that points at them.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btnMainBack' and method 'onClick'");
        target.btnMainBack = finder.castView(view, R.id.btn_main_back, "field 'btnMainBack'");
        // DebouncingOnClickListener ignores taps that arrive before the main thread has processed
        // the previous one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title gets no listener because onClick is not bound to it.
        view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle'");
        target.tvMainTitle = finder.castView(view, R.id.tv_main_title, "field 'tvMainTitle'");
        // Every gift image shares the same onClick, which tells the views apart by their id.
        view = finder.findRequiredView(source, R.id.gift_3500, "field 'gift3500' and method 'onClick'");
        target.gift3500 = finder.castView(view, R.id.gift_3500, "field 'gift3500'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gift_7500, "field 'gift7500' and method 'onClick'");
        target.gift7500 = finder.castView(view, R.id.gift_7500, "field 'gift7500'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gift_15000, "field 'gift15000' and method 'onClick'");
        target.gift15000 = finder.castView(view, R.id.gift_15000, "field 'gift15000'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gift_2w, "field 'gift2w' and method 'onClick'");
        target.gift2w = finder.castView(view, R.id.gift_2w, "field 'gift2w'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gift_20w, "field 'gift20w' and method 'onClick'");
        target.gift20w = finder.castView(view, R.id.gift_20w, "field 'gift20w'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clearing the fields lets the target drop its references to these views; the listeners set in
     * inject stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.btnMainBack = null;
        target.tvMainTitle = null;
        target.gift3500 = null;
        target.gift7500 = null;
        target.gift15000 = null;
        target.gift2w = null;
        target.gift20w = null;
    }
}
