/*
 * Binds Currency01's seven view fields to views found by id in the given source, and clears them
 * again. inject looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is absent, then casts the view to the field's type. reset sets the
 * same seven fields back to null. Currency01.onCreate reaches inject through
 * ButterKnife.inject(this) after setContentView, so every id must exist in activity_currency01.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class Currency01$$ViewInjector<T extends Currency01> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.btn_main_back = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'"), R.id.btn_main_back, "field 'btn_main_back'");
        target.rl_recharge = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_recharge, "field 'rl_recharge'"), R.id.rl_recharge, "field 'rl_recharge'");
        target.rl_Record = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_Record, "field 'rl_Record'"), R.id.rl_Record, "field 'rl_Record'");
        target.tv_balance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'"), R.id.tv_balance, "field 'tv_balance'");
        target.tv_income = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_income, "field 'tv_income'"), R.id.tv_income, "field 'tv_income'");
        target.tv_main_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'tv_main_title'"), R.id.tv_main_title, "field 'tv_main_title'");
        target.tv_expenditure = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenditure, "field 'tv_expenditure'"), R.id.tv_expenditure, "field 'tv_expenditure'");
    }

    @Override
    public void reset(T target) {
        target.btn_main_back = null;
        target.rl_recharge = null;
        target.rl_Record = null;
        target.tv_balance = null;
        target.tv_income = null;
        target.tv_main_title = null;
        target.tv_expenditure = null;
    }
}
