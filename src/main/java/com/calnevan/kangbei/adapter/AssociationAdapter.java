/*
 * Backs a list of association records. getCount and getItem read straight from the list given to
 * the constructor or to setlist, and getView fills one row per record. Each row is inflated once,
 * and its child views are cached in a ViewHolder kept as the view's tag, so a recycled row skips
 * the lookups. A row shows the member code, the end date, the buy sum after a yuan sign, and the
 * record's image URL loaded by Glide as a circle with a portrait placeholder.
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
import com.calnevan.kangbei.model.AssociationBean;

import java.util.List;

public class AssociationAdapter extends BaseAdapter {

    private Context  mcontext;
    private List<AssociationBean.DataBean> mlist;


    public AssociationAdapter(Context context, List<AssociationBean.DataBean> list) {
        this.mcontext = context;
        this.mlist = list;
    }

    /**
     * Only swaps the list reference that getCount, getItem and getView read from; it sends no
     * change notification itself.
     */
    public void setlist(List<AssociationBean.DataBean> list) {
        this.mlist = list;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse, so inflate one and cache its
        // children; otherwise take the holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mcontext).inflate(R.layout.activity_association, null);
            viewHolder.tv_membername = (TextView) view.findViewById(R.id.tv_membername);
            viewHolder.tv_buysum = (TextView) view.findViewById(R.id.tv_buysum);
            viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            viewHolder.iv_Assicon = (ImageView) view.findViewById(R.id.iv_Assicon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final AssociationBean.DataBean beanlist = mlist.get(i);
        // Concatenating with "" makes setText take a String, so a null value shows as "null".
        viewHolder.tv_membername.setText("" + beanlist.getMemberCode());
        viewHolder.tv_data.setText("" + beanlist.getEndDate());
        viewHolder.tv_buysum.setText("¥" + beanlist.getBuySum());

        String imgUrl = beanlist.getImageurl();

        Glide.with(mcontext)
                .load(imgUrl)
                .placeholder(R.drawable.h_portrait)
                .transform(new CircleTransform(mcontext))
                .into(viewHolder.iv_Assicon);

        return view;
    }


    class ViewHolder {
        TextView tv_membername, tv_data, tv_buysum;
        ImageView iv_Assicon;
    }
}
