/*
 * ButterKnife binder that looks up five views in the wallet top-up screen and stores them in that
 * activity's fields. ButterKnife.inject(activity) finds this class by its name and calls inject
 * after the layout has been set, and reset clears the same fields again.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnevan.kangbei.R;

public class Currency01Cz$$ViewInjector<T extends Currency01Cz> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds a required view by id and casts it to the field's type. If the view is
        // absent or of another type, the quoted field description is used in the error that
        // ButterKnife raises.
        target.btn_main_back = finder.castView((View) finder.findRequiredView(source, R.id.btn_main_back, "field 'btn_main_back'"), R.id.btn_main_back, "field 'btn_main_back'");
        target.iv_proof = finder.castView((View) finder.findRequiredView(source, R.id.iv_proof, "field 'iv_proof'"), R.id.iv_proof, "field 'iv_proof'");
        target.tv_next = finder.castView((View) finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'"), R.id.tv_next, "field 'tv_next'");
        target.tv_total = finder.castView((View) finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'"), R.id.tv_total, "field 'tv_total'");
        target.etNo = finder.castView((View) finder.findRequiredView(source, R.id.et_No, "field 'etNo'"), R.id.et_No, "field 'etNo'");

    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the reference to its view, and the field stays null until
        // inject runs again.
        target.btn_main_back = null;
        target.iv_proof = null;
        target.tv_next = null;
        target.tv_total = null;
        target.etNo = null;
    }
}
