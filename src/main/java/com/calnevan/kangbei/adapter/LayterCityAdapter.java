/*
 * Shows a plain list of strings, one item_layter_city row each, and draws a different separator
 * under the last row than under the others.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;

import java.util.List;

public class LayterCityAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public LayterCityAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list asks getView, which reads mList without a null
        // check, for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HotCityViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layter_city, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_layter_name);
            viewHolder.chang = convertView.findViewById(R.id.v_layter_);
            viewHolder.duan = convertView.findViewById(R.id.v_layter_item_);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotCityViewHolder) convertView.getTag();
        }

        // The last row of a list with two or more entries shows chang and hides duan; every other
        // row, including the only row of a one-item list, does the reverse. For three names,
        // position 2 gets chang and positions 0 and 1 get duan. Both branches set both views
        // because a recycled row keeps its old visibility, and INVISIBLE keeps the hidden view's
        // space.
        if (position == mList.size() - 1 && position!=0) {
            viewHolder.chang.setVisibility(View.VISIBLE);
            viewHolder.duan.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.chang.setVisibility(View.INVISIBLE);
            viewHolder.duan.setVisibility(View.VISIBLE);
        }
        viewHolder.name.setText(mList.get(position));
        return convertView;
    }

    public static class HotCityViewHolder {

        TextView name;
        View chang;
        View duan;
    }
}
