package com.calnevan.kangbei.base;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base of the screens that give their layout, views and data in three steps; their
 * {@code @InjectView} fields are bound between the layout and the views.
 */
public abstract class BaseActivity extends HBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.inject(this);
        initViews(savedInstanceState);
        initData();
    }

    protected abstract int getLayout();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();
}
