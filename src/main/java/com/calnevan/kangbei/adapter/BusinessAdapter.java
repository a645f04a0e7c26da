/*
 * Read-only list adapter for wallet or points records. Each row shows the note, the time and the
 * amount, prefixed by a sign from StringUtils.sumUtils. That sign is worked out from the balance
 * before and after the record. Rows cannot be clicked or focused.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.BusinessResquetBean;
import com.calnevan.kangbei.utils.StringUtils;

import java.util.List;

/**
 * 钱包流水（交易记录、积分明细）：每行是摘要、时间和带正负号的金额。只读，行不可点。
 */
public class BusinessAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as given and read on every bind. A null list counts as zero rows.
     */
    private List<BusinessResquetBean.DataBean> beans;

    public BusinessAdapter(List<BusinessResquetBean.DataBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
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
        // The holder stores the three TextViews in the row's tag, so lookups run only when a row
        // is first inflated.
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.consumerdetail_item_layout, viewGroup, false);
            viewHolder.tvReel = (TextView) view.findViewById(R.id.consumerdetailreel);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.consumerdetailtime);
            viewHolder.tvMoney = (TextView) view.findViewById(R.id.consumerdetailmoney);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BusinessResquetBean.DataBean bean = beans.get(i);
        // Fills the note and time fields of the record.
        viewHolder.tvReel.setText(bean.getPay08_Note());
        viewHolder.tvTime.setText(bean.getPay08_Time());
        // 余额变多为收入，变少为支出：符号由 sumUtils 按交易前后余额给出
        viewHolder.tvMoney.setText(StringUtils.sumUtils(String.valueOf(bean.getPay08_BeforeBalance()),
                String.valueOf(bean.getPay08_AfterBalance())) + bean.getPay08_Sum());
        // The row is returned to be reused for later positions.
        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // Together with areAllItemsEnabled, this makes every row ignore clicks and selection.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Holds the looked-up views of one inflated row.
     */
    class ViewHolder {
        TextView tvReel, tvTime, tvMoney;
    }
}
