/*
 * List adapter for system notices. Each row shows the title, time and content of one MsgBean.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.MsgBean;

import java.util.List;

/**
 * 系统消息（公告）列表：标题、时间、内容。
 */
public class MsgPushAdapter extends BaseAdapter {

    private Context context;
    private List<MsgBean> beans;

    public MsgPushAdapter(Context context, List<MsgBean> beans) {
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
        // Returns the bean at that position.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no row can be reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_push, parent, false);
        }
        MsgBean bean = beans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_push_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_push_time)).setText(bean.getTime());
        ((TextView) convertView.findViewById(R.id.tv_push_content)).setText(bean.getContent());
        // All three fields are reset on each bind, so reused rows show only the current notice.
        return convertView;
    }
}
