/*
 * Drives a list of picked image paths followed by one "add" tile, capped at MAXSIZE images (9
 * unless setItemCoutt changes it). Clicks go to a single registered listener: an image tile
 * reports its position and the add tile reports TAKEPICTURE. Each image's delete button removes
 * that path from the shared list in place and refreshes every row.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.StringUtils;

import java.util.List;

public class PicSelectAdapter extends RecyclerView.Adapter<PicSelectAdapter.ViewHolder>{
    /**
     * Larger than any image index under the default cap of 9, so the listener can tell an add-tile
     * click apart from an image click.
     */
    public static final int TAKEPICTURE=890;
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> data;
    private int MAXSIZE=9;
    private PicSelectAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public PicSelectAdapter(Context context) {
        mContext=context;
        inflater= LayoutInflater.from(mContext);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder. The index equal to the list
            // size is the add tile.
            int position = (int) view.getTag();
            if (mOnItemClickListener != null) {
                int t=data == null ? 0 : data.size();
                if (position==t)mOnItemClickListener.onItemClick(view, TAKEPICTURE);
                else mOnItemClickListener.onItemClick(view, position);
            }
        }
    };

    /**
     * Keeps the caller's list itself, so deletions made here change it. No refresh is triggered,
     * so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<String> data){
        this.data=data;
    }
    public List<String> getData(){
        return data;
    }
    @Override
    public PicSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.submit_task_recycler_item,null);
        PicSelectAdapter.ViewHolder viewHolder=new PicSelectAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PicSelectAdapter.ViewHolder holder, final int position) {
        holder.container.setTag(position);
        holder.container.setOnClickListener(mOnClickListener);

        // The slot after the last image is the add tile, shown with a plus icon and no delete
        // button.
        if (position==(data==null?0:data.size())){
            holder.imageView.setImageResource(R.drawable.ic_submit_task_add);
            holder.delete.setVisibility(View.GONE);
            if (position==MAXSIZE) holder.container.setVisibility(View.GONE);
        }else {
            Glide.with(mContext).load(data.get(position)).into(holder.imageView);
            holder.delete.setVisibility(View.VISIBLE);
        }
        //删除图片
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item at the position captured when the row was bound.
                // notifyDataSetChanged then rebinds every row, so tags and captured positions
                // match the shorter list.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With MAXSIZE 9: no images gives 1 (the add tile only), 3 images give 4, and 9 images
        // give 9, so the add tile disappears.
        return StringUtils.isEmpty(data)?1 :data.size()==MAXSIZE?MAXSIZE:data.size()+1;//因为多一个是添加图
    }

    /**
     * Changes the cap. Rows already on screen update only after a refresh.
     */
    public void setItemCoutt(int count){
        MAXSIZE=count;
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        ImageView delete;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.item_image);
            container=(RelativeLayout)itemView.findViewById(R.id.image_container);
            delete=(ImageView)itemView.findViewById(R.id.delete_img);
        }
    }

    public void setOnItemClickListener(PicSelectAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
