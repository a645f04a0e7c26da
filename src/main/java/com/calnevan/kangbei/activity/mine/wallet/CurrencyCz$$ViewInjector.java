/*
 * Binds five views of the recharge screen to the fields of a CurrencyCz, and nulls them again in
 * reset. tv_input is declared as an EditText in the activity, so castView fails if the view with
 * that id in the layout has another type.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class CurrencyCz$$ViewInjector<T extends CurrencyCz> implements ButterKnife.Injector<T> {
    /**
     * Each lookup throws when its id is absent, so inject stops at the first missing view.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'");
        target.btn_main_back = finder.castView(view, R.id.btn_main_back, "field 'btn_main_back'");
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
        target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
        target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
        view = finder.findRequiredView(source, R.id.tv_input, "field 'tv_input'");
        target.tv_input = finder.castView(view, R.id.tv_input, "field 'tv_input'");
        view = finder.findRequiredView(source, R.id.rl_Line, "field 'rl_Line'");
        target.rl_Line = finder.castView(view, R.id.rl_Line, "field 'rl_Line'");
    }

    /**
     * Clears all five references set by inject.
     */
    @Override public void reset(T target) {
        target.btn_main_back = null;
        target.tv_recharge = null;
        target.tv_balance = null;
        target.tv_input = null;
        target.rl_Line = null;
    }
}
