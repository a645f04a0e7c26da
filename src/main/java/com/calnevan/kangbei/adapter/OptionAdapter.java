/*
 * Shows a string array as RecyclerView rows, one option_item per element, and reports each tap to
 * a MyItemClickListener along with the isColor value fixed at construction.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.listener.MyItemClickListener;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    private String[]data;
    private Context mContext;
    /**
     * Never read by the adapter itself; it is passed unchanged to the listener with every click.
     */
    private int isColor=0;
    private MyItemClickListener myItemClickListener;
    public OptionAdapter(String[] data, Context context,int isColor){
        this.data=data;
        this.mContext=context;
        this.isColor=isColor;

    }


    /**
     * Only holders created after this call get the listener, because each holder copies it in its
     * constructor; a holder created before it keeps null and throws on click.
     */
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }
    @Override
    public OptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so no parent layout params are applied to the row.
        View view = View.inflate(mContext, R.layout.option_item, null);

        ViewHolder holder = new ViewHolder(view,myItemClickListener);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textView.setText(data[position]);

    }

    @Override
    public int getItemCount() {
        return data.length;
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        private MyItemClickListener mListener;
        public ViewHolder(View view,MyItemClickListener myItemClickListener) {
            super(view);
            mListener=myItemClickListener;
            textView = (TextView) view.findViewById(R.id.option_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the clicked view, the holder's adapter position and the isColor value.
            mListener.onItemClick(v,getPosition(),isColor);
        }

    }
}
