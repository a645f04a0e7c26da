/*
 * List adapter for followed doctors. Each row loads the head picture through Glide with
 * CircleTransform and shows the name, plus department and level joined by two spaces.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.model.CollectDocterBean;

import java.util.List;

/**
 * 我关注的医生：圆形头像、姓名、科室和职称。
 */
public class CollectDocterAdapter extends BaseAdapter {

    private Context context;
    private List<CollectDocterBean> beans;

    public CollectDocterAdapter(Context context, List<CollectDocterBean> beans) {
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
        // Reuses a recycled row when given one and inflates only otherwise. The views are looked
        // up again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_doctor, parent, false);
        }
        CollectDocterBean bean = beans.get(position);
        ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_doctor_head);
        // Glide loads into the same ImageView on each bind, so a reused row gets the picture of
        // its new position. CircleTransform crops it to a circle.
        Glide.with(context).load(bean.getHeadpic()).transform(new CircleTransform(context)).into(ivHead);
        ((TextView) convertView.findViewById(R.id.tv_doctor_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_doctor_department))
                .setText(bean.getDepartmentName() + "  " + bean.getDoctorLevel());
        // The department and level are joined by two spaces. A null part shows as the text "null".
        return convertView;
    }
}
