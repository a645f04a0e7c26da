/*
 * Fills a list with one sort_option_row per string in the given array, showing that string in the
 * row's opsiTxt view.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;

public class SortOptionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] menuList;

    public SortOptionAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        menuList = items;
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so callers read the chosen label
     * from their own array by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return menuList.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row just gets a new label.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_option_row, null);
        }
        TextView tvOption = (TextView) convertView.findViewById(R.id.opsiTxt);
        tvOption.setText(menuList[position]);
        return convertView;
    }
}
