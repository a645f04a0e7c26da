/*
 * Lists shopping-cart items, each row showing the supplier code, product name, price and quantity,
 * with plus and minus controls. Pressing add or reduce edits the ShopCarBean inside the adapter's
 * list and calls notifyDataSetChanged. That call re-runs getView, which refreshes the count texts
 * from the bean. Through reduce, the count never goes from 1 to 0.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.ShopCarBean;

import java.util.List;
import java.util.Map;

public class ShopCarListAdapter extends BaseAdapter{


    private static final String TAG = "ShopCarListAdapter";

    Context context;
    List<List<Map<String,Object>>> childMapList_list;
    List<Map<String,Object>> parentMapList;
    List<ShopCarBean> shopCarBeanList;
    int totalCount = 0;
    double totalPrice = 0;

    /**
     * The beans are held by reference, so the quantity changes made by dealAdd and dealReduce are
     * visible to whoever owns the list.
     */
    public ShopCarListAdapter(Context context, List<ShopCarBean> shopCarBeanList){
        this.context=context;
        this.shopCarBeanList=shopCarBeanList;
    }

    @Override
    public int getCount() {
        return shopCarBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopCarBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_layout, parent, false);
            viewHolder.id_cb_select_parent = (CheckBox) convertView.findViewById(R.id.id_cb_select_parent);
            viewHolder.tv_title_parent = (TextView) convertView.findViewById(R.id.tv_title_parent);
            viewHolder.id_cb_select_child = (CheckBox) convertView.findViewById(R.id.id_cb_select_child);
            viewHolder.id_iv_logo = (ImageView) convertView.findViewById(R.id.id_iv_logo);
            viewHolder.tv_items_child = (TextView) convertView.findViewById(R.id.tv_items_child);
            viewHolder.tv_items_child_desc = (TextView) convertView.findViewById(R.id.tv_items_child_desc);
            viewHolder.id_tv_discount_price = (TextView) convertView.findViewById(R.id.id_tv_discount_price);
            viewHolder.id_tv_price = (TextView) convertView.findViewById(R.id.id_tv_price);
            viewHolder.id_tv_count = (TextView) convertView.findViewById(R.id.id_tv_count);
            viewHolder.id_iv_reduce= (TextView) convertView.findViewById(R.id.id_iv_reduce);
            viewHolder.id_tv_count_now= (TextView) convertView.findViewById(R.id.id_tv_count_now);
            viewHolder.id_iv_add= (TextView) convertView.findViewById(R.id.id_iv_add);

            viewHolder.id_tv_des_now= (TextView) convertView.findViewById(R.id.id_tv_des_now);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listeners below capture this row's item. New listeners
        // replace the old ones on each bind, so a recycled view always acts on its current item.
        final ShopCarBean shopCarBean=(ShopCarBean)getItem(position);
        viewHolder.tv_title_parent.setText(shopCarBean.getSupplierCode());
        // Every row shows the launcher icon; no per-item image is loaded.
        viewHolder.id_iv_logo.setImageResource(R.drawable.ic_launcher);
        viewHolder.tv_items_child.setText(shopCarBean.getProductName());
        viewHolder.id_tv_count_now.setText(String.valueOf(shopCarBean.getCount()));
        // The discount price and the price view both show the same value from getPrice.
        viewHolder.id_tv_discount_price.setText(shopCarBean.getPrice());
        viewHolder.id_tv_price.setText(shopCarBean.getPrice());
        // The count is inserted into the good_count format string, for example a count of 3 fills
        // its placeholder with 3.
        viewHolder.id_tv_count.setText(String.format(context.getString(R.string.good_count),shopCarBean.getCount()));
        viewHolder.id_iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAdd(shopCarBean);
            }
        });
        viewHolder.id_iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealReduce(shopCarBean);
            }
        });
        return convertView;
    }

    /**
     * 增加
     * @param shopCarBean
     */
    public void dealAdd(ShopCarBean shopCarBean){
        // There is no upper bound, so a count of 3 becomes 4, and Integer.MAX_VALUE would wrap to
        // a negative value.
        int count=shopCarBean.getCount();
        shopCarBean.setCount(count + 1);
        notifyDataSetChanged();
    }
    /**
     * 	 减少
     * @param shopCarBean
     */
    public void dealReduce(ShopCarBean shopCarBean){
        int count=shopCarBean.getCount();
        // The test is equality with 1, so 2 becomes 1 and then stays at 1, while a count already
        // at 0 or below would still be decremented.
        if(count==1){
            return;
        }
        shopCarBean.setCount(count - 1);
        notifyDataSetChanged();
    }
    public static final String FINISH_EDITING="完成";
    public static final String EDITING="编辑";
    /**
     * Holds the child views found once per inflated row. getView fills only some of these fields,
     * and the rest stay null.
     */
    class ViewHolder{

        LinearLayout id_ll_edtoring,id_ll_normal;
        CheckBox id_cb_select_parent;
        TextView  tv_title_parent;
        CheckBox id_cb_select_child;
        ImageView id_iv_logo;
        TextView  tv_items_child;
        TextView  tv_items_child_desc;
        TextView  tv_price;
        TextView  id_tv_discount_price,id_tv_count,id_iv_reduce,id_tv_count_now,id_iv_add,id_tv_des_now,id_tv_edit,id_tv_price;
        ImageView iv_btn;
    }


}
