/*
 * Lists consumption-detail records for display only. getCount treats a null list as empty, and
 * getView fills a recycled row with a description, the record's time and an amount line. The
 * description comes from StringUtils.consucontainsUtils fed the record's before and after sums.
 * The amount line is StringUtils.sumUtils of the same pair followed by the record's sum. isEnabled
 * and areAllItemsEnabled both return false, so rows react to no taps or selection.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.ConsumerDetailBean;
import com.calnevan.kangbei.utils.StringUtils;

import java.util.List;

public class ConsumerDetailAdapter extends BaseAdapter {

    private Context context;
    private List<ConsumerDetailBean> beans;

    public ConsumerDetailAdapter(Context context, List<ConsumerDetailBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any data arrives.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches the returned view itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consumerdetail_item_layout, viewGroup, false);
            viewHolder.mConsumerdetailReel = (TextView) view.findViewById(R.id.consumerdetailreel);
            viewHolder.mConsumerdetailTime = (TextView) view.findViewById(R.id.consumerdetailtime);
            viewHolder.mConsumerdetailMoney = (TextView) view.findViewById(R.id.consumerdetailmoney);
            //通过setTag将ViewHolder和convertView绑定
            view.setTag(viewHolder);
        } else {
            //通过getTag获取ViewHolder
            viewHolder = (ViewHolder) view.getTag();
        }
       final ConsumerDetailBean bean = beans.get(i);
        String str = StringUtils.consucontainsUtils(bean.getBeforeSum(), bean.getAfterSum());
        viewHolder.mConsumerdetailReel.setText(str);
        viewHolder.mConsumerdetailTime.setText(bean.getDateTime());
        // The helper's result is a prefix; getSum() is appended after it as-is.
        String  ss = StringUtils.sumUtils(bean.getBeforeSum(), bean.getAfterSum())+ bean.getSum();
        viewHolder.mConsumerdetailMoney.setText(ss);

        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // False for every position, which together with areAllItemsEnabled makes each row
        // non-clickable.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    class ViewHolder {
        TextView mConsumerdetailReel, mConsumerdetailTime, mConsumerdetailMoney;
    }
}
