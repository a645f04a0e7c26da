/*
 * Holds the views of a RecyclerView header row, namely two banner flows, each with its own page
 * indicator, and two side ad images, looking them up once when the holder is created so an adapter
 * can bind them without searching again.
 */
package com.calnevan.kangbei.activity.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerview.MyIndicator;
import com.calnevan.kangbei.View.bannerview.ViewFlow;

public class HerderHoder extends RecyclerView.ViewHolder{
    public ViewFlow mTopViewFlow;
    public ViewFlow mLeftViewFlow;
    public MyIndicator mTopFlowIndicator;
    public MyIndicator mLeftFlowIndicator;
    public ImageView  mRightAd1;
    public ImageView  mRightAd2;
    /**
     * The casts assume the inflated item layout contains these ids with these view types.
     */
    public HerderHoder(View itemView) {
        super(itemView);
        mTopViewFlow = (ViewFlow)itemView.findViewById(R.id.viewflow_top);
        mLeftViewFlow = (ViewFlow)itemView.findViewById(R.id.viewflow_left);
        mTopFlowIndicator = (MyIndicator)itemView.findViewById(R.id.indicator_top);
        mLeftFlowIndicator = (MyIndicator)itemView.findViewById(R.id.indicator_left);
        mRightAd1=(ImageView)itemView.findViewById(R.id.iv_home_rightad1);
        mRightAd2=(ImageView)itemView.findViewById(R.id.iv_home_rightad2);
    }
}
