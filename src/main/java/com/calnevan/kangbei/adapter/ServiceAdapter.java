/*
 * Shows service orders in a ListView with their number, date, a price prefixed with the yuan sign
 * and two status labels. A status code of "Conduct" shows the in-progress label and hides the
 * second label. Any other code shows the closed label plus a second label worded from the code,
 * and codes outside the four listed keep that second label's previous text.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.ServiceBean;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

    private Context mcntext;
    private List<ServiceBean> mlist;

    public ServiceAdapter(Context mcntext, List<ServiceBean> mlist) {
        this.mcntext = mcntext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            // The row is inflated against the list without attaching it, so the layout's own width
            // and height params are kept.
            convertView = LayoutInflater.from(mcntext).inflate(R.layout.item_servicetwo, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_states = (TextView) convertView.findViewById(R.id.tv_states);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_DepartmentName = (TextView) convertView.findViewById(R.id.tv_DepartmentName);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ServiceBean serviceBean = mlist.get(position);
        viewHolder.tv_title.setText(serviceBean.getOrderNo());
        viewHolder.tv_time.setText(serviceBean.getOrderDat());
        // The sum is appended as is, with no number formatting; its own string form follows the
        // sign.
        viewHolder.tv_price.setText("¥"+serviceBean.getSum());
        // getOrderStatusCode() is called before equals, so an order with a null status throws
        // here.
        if (serviceBean.getOrderStatusCode().equals("Conduct")) {
            viewHolder.tv_states.setVisibility(View.GONE);
            viewHolder.tv_state.setText("进行中");
        } else {
            viewHolder.tv_state.setText("已关闭");
            viewHolder.tv_states.setVisibility(View.VISIBLE);
            // "Close" and "Success" show the same completed text. A code matching none of these
            // branches leaves tv_states with the text from the row this view last showed.
            if (serviceBean.getOrderStatusCode().equals("Close")) {
                //关闭状态，已完成        交易结束
                viewHolder.tv_states.setText("已完成");

            } else if (serviceBean.getOrderStatusCode().equals("Paid")) {
                //已支付
                viewHolder.tv_states.setText("已支付");

            } else if (serviceBean.getOrderStatusCode().equals("Success")) {
                //已完成状态
                viewHolder.tv_states.setText("已完成");

            } else if (serviceBean.getOrderStatusCode().equals("WaitPay")) {
                //待支付
                viewHolder.tv_states.setText("待支付");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_price;
        TextView tv_states;
        TextView tv_state;
        TextView tv_DepartmentName;
    }

}
