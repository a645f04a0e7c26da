/*
 * Binds a NewIntegralStoreActivity's eight category tiles, its record title text and its recycler
 * view from a layout source onto the activity's fields. Clicks on the tiles and the title are sent
 * to the activity's single onClick. inject must run before any of these fields are read. reset
 * nulls every field that inject assigned, so the target keeps no view references after unbinding.
 * Each listener is a ButterKnife DebouncingOnClickListener, which drops rapid repeat taps instead
 * of calling onClick for each one.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MyRecyclerView;

/**
 * T is bounded by NewIntegralStoreActivity, so the package-private fields of that activity can be
 * written directly from this class in the same package.
 */
public class NewIntegralStoreActivity$$ViewInjector<T extends NewIntegralStoreActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call fails with its quoted description if the id is absent from
     * source, so every id listed here must exist in the layout being bound.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_1, "field 'rl1' and method 'onClick'");
        target.rl1 = finder.castView(view, R.id.rl_1, "field 'rl1'");
        // The listener goes on the same view object that was just cast into target.rl1, and it
        // forwards the clicked view so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_2, "field 'rl2' and method 'onClick'");
        target.rl2 = finder.castView(view, R.id.rl_2, "field 'rl2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_3, "field 'rl3' and method 'onClick'");
        target.rl3 = finder.castView(view, R.id.rl_3, "field 'rl3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_4, "field 'rl4' and method 'onClick'");
        target.rl4 = finder.castView(view, R.id.rl_4, "field 'rl4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_5, "field 'rl5' and method 'onClick'");
        target.rl5 = finder.castView(view, R.id.rl_5, "field 'rl5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_6, "field 'rl6' and method 'onClick'");
        target.rl6 = finder.castView(view, R.id.rl_6, "field 'rl6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_7, "field 'rl7' and method 'onClick'");
        target.rl7 = finder.castView(view, R.id.rl_7, "field 'rl7'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_8, "field 'rl8' and method 'onClick'");
        target.rl8 = finder.castView(view, R.id.rl_8, "field 'rl8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // The recycler view only gets its field assigned and no click listener; the activity's own
        // scroll listener is added separately.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        // The record title follows the same pattern as the tiles: field assignment plus a
        // debounced click forwarded to onClick.
        view = finder.findRequiredView(source, R.id.title_jifen_jl, "field 'jifenJl' and method 'onClick'");
        target.jifenJl = finder.castView(view, R.id.title_jifen_jl, "field 'jifenJl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });

    }

    /**
     * Clears exactly the ten fields that inject set; click listeners already attached to the views
     * are left on them.
     */
    @Override public void reset(T target) {
        target.rl1 = null;
        target.rl2 = null;
        target.rl3 = null;
        target.rl4 = null;
        target.rl5 = null;
        target.rl6 = null;
        target.rl7 = null;
        target.rl8 = null;
        target.recyclerView = null;
        target.jifenJl = null;

    }
}
