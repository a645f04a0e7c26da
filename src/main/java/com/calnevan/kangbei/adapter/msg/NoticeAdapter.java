/*
 * Lists notices in a ListView, reusing rows through a MsgViewHolder kept in the view tag. getView
 * shows the notice text, the date part of its time, a heading chosen from the message class code
 * and a Glide-loaded picture. Unlike MsgAdapter, no swipe listener or delete action is wired, so
 * the sets field is exposed through SwipeListLayoutCount but never changed here.
 */
package com.calnevan.kangbei.adapter.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SwipeListLayout;
import com.calnevan.kangbei.model.NoticeBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticeBean.DataBean> beans;
    public Set<SwipeListLayout> sets = new HashSet<>();

    public NoticeAdapter(Context context, List<NoticeBean.DataBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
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

        MsgViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_notice, null);
            holder = new MsgViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolder) convertView.getTag();
        }

        final NoticeBean.DataBean bean = beans.get(position);
        // The bean's title goes into mTvMsgData, while mTvMsgTitle gets the category heading
        // chosen below.
        holder.mTvMsgData.setText(bean.getTitle());
        String timeStr = bean.getTime();
        String[] timeStrArr = timeStr.split(" ");
        // Only the text before the first space is shown, typically the date without the time.
        holder.mTvMsgDate.setText(timeStrArr[0]);
        // 按消息分类码设置标题，未知分类码清空标题
        String memberMessageClassCode = bean.getMemberMessageClassCode();
        // Codes are compared as exact strings, so "1" would not match "01" and would fall to the
        // default.
        switch (memberMessageClassCode) {
            case "01":
                // Headings: 01 counsellor review, 02 withdrawal review, 03 personal order
                // logistics, 04 franchise order review, 05 points gift.
                holder.mTvMsgTitle.setText("咨询师审核通知");
                break;
            case "02":
                holder.mTvMsgTitle.setText("提现审核通知");
                break;
            case "03":
                holder.mTvMsgTitle.setText("个人订单物流信息");
                break;
            case "04":
                holder.mTvMsgTitle.setText("加盟订单审核");
                break;
            case "05":
                holder.mTvMsgTitle.setText("积分赠送");
                break;
            default:
                holder.mTvMsgTitle.setText("");
                break;
        }
        // The default image shows while the picture loads and also replaces it when loading fails.
        Glide.with(mContext).load(bean.getPicurl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(holder.mIvMsgImg);

        return convertView;
    }

    public Set<SwipeListLayout> SwipeListLayoutCount() {
        return sets;
    }

    /**
     * Unlike LogisticViewHolder this holder is a non-static inner class; ButterKnife fills its
     * fields in the constructor.
     */
    class MsgViewHolder {
        @InjectView(R.id.tv_delete)
        TextView mTvDelete;
        @InjectView(R.id.tv_msg_title)
        TextView mTvMsgTitle;
        @InjectView(R.id.iv_msg_img)
        ImageView mIvMsgImg;
        @InjectView(R.id.tv_msg_data)
        TextView mTvMsgData;
        @InjectView(R.id.tv_msg_date)
        TextView mTvMsgDate;
        @InjectView(R.id.sll_main)
        SwipeListLayout sll_main;

        MsgViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
