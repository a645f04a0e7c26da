/*
 * List adapter for a product's price options. Each row shows Option1 and, if present, Option2, and
 * the row at mCurrentTabIndex gets the selected colours.
 */
package com.calnevan.kangbei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.ProductPriceBean;

import java.util.List;

/**
 * 商品规格列表：每行是一个规格（Option1 Option2），mCurrentTabIndex 那一行标为选中。
 */
public class BeanAdpater extends BaseAdapter {

    /**
     * Index of the selected row. The default -1 matches no row. Changing it has no visible effect
     * until the list redraws.
     */
    public int mCurrentTabIndex = -1;
    private List<ProductPriceBean> mBean;

    public void setBean(List<ProductPriceBean> bean) {
        mBean = bean;
    }

    public List<ProductPriceBean> getBean() {
        return mBean;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row can be reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bean_option, parent, false);
        }
        TextView tvOption = (TextView) convertView.findViewById(R.id.tv_option);
        ProductPriceBean bean = mBean.get(position);
        // A null Option2 shows Option1 alone. Otherwise the two are joined by one space, for
        // example "Red" and "XL" give "Red XL".
        tvOption.setText(bean.getOption2() == null ? bean.getOption1() : bean.getOption1() + " " + bean.getOption2());
        boolean selected = position == mCurrentTabIndex;
        // Both colours are set on every bind, so a reused row never keeps the selected look of
        // another position.
        tvOption.setTextColor(selected ? 0xFFE8380D : 0xFF333333);
        tvOption.setBackgroundColor(selected ? 0xFFFDECE7 : 0xFFF5F5F5);
        return convertView;
    }
}
