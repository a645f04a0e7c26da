/*
 * List adapter for health news on the consultation page. It uses HeathAdapter's row layout but
 * fills only the picture and title.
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
import com.calnevan.kangbei.model.NewsInfo1;

import java.util.List;

/**
 * 问诊页的健康资讯列表：配图和标题，同 HeathAdapter 的行。点一行由页面打开文章。
 */
public class NewApater extends BaseAdapter {

    private Context context;
    private List<NewsInfo1> beans;

    public NewApater(Context context, List<NewsInfo1> beans) {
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
            // Shares item_health_news with HeathAdapter. The content TextView is never set here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_news, parent, false);
        }
        NewsInfo1 bean = beans.get(position);
        // Glide reloads into the reused ImageView, replacing the image from the row's last
        // position.
        Glide.with(context).load(bean.getImageUrl()).into((ImageView) convertView.findViewById(R.id.iv_news_img));
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(bean.getTitle());
        // Returned after image and title are filled in.
        return convertView;
    }
}
