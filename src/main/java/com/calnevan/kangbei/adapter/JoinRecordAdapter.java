/*
 * List adapter for join records. Each row shows the shop name, status, member, pay type with
 * amount, and time from the bean.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.JoinRecordBean;

import java.util.List;

/**
 * 加盟记录：店名、审核状态、会员、支付方式、金额、时间。
 */
public class JoinRecordAdapter extends BaseAdapter {

    private Context context;
    private List<JoinRecordBean> beans;

    public JoinRecordAdapter(Context context, List<JoinRecordBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no row can be reused. The views are looked up again on every
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_join_record, parent, false);
        }
        // Each field is written on every bind, so a reused row keeps nothing from its last
        // position.
        JoinRecordBean bean = beans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_shop)).setText(bean.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_record_status)).setText(bean.getStatus());
        ((TextView) convertView.findViewById(R.id.tv_record_member)).setText("会员：" + bean.getMember());
        ((TextView) convertView.findViewById(R.id.tv_record_pay)).setText(bean.getPayType() + "  ¥" + bean.getSum());
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(bean.getTime());
        // Pay type and amount share one line, as pay type, two spaces, then ¥ and the amount as
        // given.
        return convertView;
    }
}
