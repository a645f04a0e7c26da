/*
 * Binds the views of the wallet screen to the seven view fields of a Currency04, and clears them
 * again. inject looks up each id in the given source, casts the view to the field's declared type
 * and stores it. reset sets the same fields back to null. inject must run after the layout is set,
 * because it searches views that are already inflated.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class Currency04$$ViewInjector<T extends Currency04> implements ButterKnife.Injector<T> {
    /**
     * Each quoted field name is used in the error raised when a lookup or cast fails. A missing or
     * wrongly typed view in the layout therefore stops injection at that id.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'");
        target.btn_main_back = finder.castView(view, R.id.btn_main_back, "field 'btn_main_back'");
        view = finder.findRequiredView(source, R.id.rl_recharge, "field 'rl_recharge'");
        target.rl_recharge = finder.castView(view, R.id.rl_recharge, "field 'rl_recharge'");
        view = finder.findRequiredView(source, R.id.rl_Record, "field 'rl_Record'");
        target.rl_Record = finder.castView(view, R.id.rl_Record, "field 'rl_Record'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
        target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
        view = finder.findRequiredView(source, R.id.tv_income, "field 'tv_income'");
        target.tv_income = finder.castView(view, R.id.tv_income, "field 'tv_income'");
        view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tv_main_title'");
        target.tv_main_title = finder.castView(view, R.id.tv_main_title, "field 'tv_main_title'");
        view = finder.findRequiredView(source, R.id.tv_expenditure, "field 'tv_expenditure'");
        target.tv_expenditure = finder.castView(view, R.id.tv_expenditure, "field 'tv_expenditure'");
    }

    /**
     * Drops every reference that inject stored, so the fields read null until inject runs again.
     */
    @Override public void reset(T target) {
        target.btn_main_back = null;
        target.rl_recharge = null;
        target.rl_Record = null;
        target.tv_balance = null;
        target.tv_income = null;
        target.tv_main_title = null;
        target.tv_expenditure = null;
    }
}
