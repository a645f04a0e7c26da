/*
 * Binds the six views of DoctorListActivity's layout to that activity's fields, and later clears
 * them. inject looks up each required view by resource id in the given source and casts it into
 * the matching field of the target. reset sets the same six fields back to null so that the views
 * are no longer held.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.view.View;

import com.calnevan.kangbei.R;

@SuppressWarnings("ALL")
public class DoctorListActivity$$ViewInjector<T extends com.calnevan.kangbei.activity.Doctor.FindDoctor
        .DoctorListActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, and the quoted field text
        // only names the field in that error. Each pair of lines here repeats this
        // lookup-then-cast for one field.
        view = finder.findRequiredView(source, R.id.container_list, "field 'containerList'");
        target.containerList = finder.castView(view, R.id.container_list, "field 'containerList'");
        view = finder.findRequiredView(source, R.id.searchField, "field 'searchField'");
        target.searchField = finder.castView(view, R.id.searchField, "field 'searchField'");
        view = finder.findRequiredView(source, R.id.temp, "field 'temp_layout'");
        target.temp_layout = finder.castView(view, R.id.temp, "field 'temp_layout'");
        view = finder.findRequiredView(source, R.id.option_1st, "field 'option1st'");
        target.option1st = finder.castView(view, R.id.option_1st, "field 'option1st'");
        view = finder.findRequiredView(source, R.id.option_1st2, "field 'option1st2'");
        target.option1st2 = finder.castView(view, R.id.option_1st2, "field 'option1st2'");
        view = finder.findRequiredView(source, R.id.option_1st3, "field 'option1st3'");
        target.option1st3 = finder.castView(view, R.id.option_1st3, "field 'option1st3'");
    }

    @Override
    public void reset(T target) {
        target.containerList = null;
        target.searchField = null;
        target.temp_layout = null;
        target.option1st = null;
        target.option1st2 = null;
        target.option1st3 = null;
    }
}
