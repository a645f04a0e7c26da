/*
 * Supplies banner pages whose pictures are drawable resources. Each page inflates the banner
 * layout and shows the resource at its position.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RMBannerAdapter extends BannerPagerAdapter {
    private Context mContext;
    private List<Integer> data=new ArrayList<>();
    public RMBannerAdapter(Context context,List data) {
        super(context, data);
        this.mContext=context;
        this.data=data;
    }
    public void setData(List list){
        data=list;
    }
    @Override
    public View setView(int position) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.banner,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        // Each entry must be an Integer resource id. The raw List type lets other objects in, and
        // they fail when unboxed here.
        iv.setImageResource(data.get(position));
        return view;
    }
}
