package com.calnevan.kangbei.activity.ev;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;

/**
 * Holder for the empty-list row: the ll_nomore layout (mEmpty) and its text (no_sjop).
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout mEmpty;
    public TextView no_sjop;
    public EmptyViewHolder(View itemView) {
        super(itemView);
        mEmpty= (LinearLayout) itemView.findViewById(R.id.ll_nomore);
        no_sjop = (TextView) itemView.findViewById(R.id.no_sjop);
    }
}
