/*
 * Shows points records the same way BusinessAdapter does. Only the constructor takes the context
 * first.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;

import com.calnevan.kangbei.model.BusinessResquetBean;

import java.util.List;

/**
 * 我的积分页的积分流水，与钱包流水同一种记录，同样显示（见 BusinessAdapter）。
 */
public class IntegralMineAdapter extends BusinessAdapter {

    public IntegralMineAdapter(Context context, List<BusinessResquetBean.DataBean> beans) {
        super(beans, context);
    }
}
