/*
 * Lists the goods lines of one order inside an order row, showing each line's name, picture,
 * quantity, and either its points or its money price depending on the type given at construction.
 * OrderAdapter creates a new instance for each order it binds and passes type 1 for points orders.
 * Pictures load through Glide; a local drawable is shown when a line has no picture path or
 * loading fails.
 */
package com.calnevan.kangbei.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.AllOrderBean;
import com.calnevan.kangbei.utils.Logcat;

import java.util.List;
import java.util.Locale;

public class OrderDatilsAdapter extends BaseAdapter {
    Context context;
    private String wwwType;
    // 订单
    private ViewHolder mHolder;
    List<AllOrderBean.DataBean.OrderDetailBean> mDatilsBean;
    int type = 0;// 1 显示积分，其他显示价格

    public OrderDatilsAdapter(Context context, List<AllOrderBean.DataBean.OrderDetailBean> mDatilsBean, int type) {
        super();
        this.mDatilsBean = mDatilsBean;
        this.context = context;
        this.type = type;
        // Requires an Activity context whose intent is present, since the intent is used without a
        // null check.
        wwwType = ((Activity) context).getIntent().getStringExtra("WwwType");

    }

    /**
     * This constructor leaves type at 0, so every line shows its money price.
     */
    public OrderDatilsAdapter(Context context, List<AllOrderBean.DataBean.OrderDetailBean> mDatilsBean) {
        super();
        this.mDatilsBean = mDatilsBean;
        this.context = context;
        wwwType = ((Activity) context).getIntent().getStringExtra("WwwType");

    }

    @Override
    public int getCount() {
        if (mDatilsBean.size() == 0) {
            return 0;
        }
        return mDatilsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatilsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // -------------------------item各项的处理---------------------------------------------
        if (convertView == null) {
            // Only a fresh row is inflated and tagged with a new holder; a recycled row reuses the
            // holder from its tag.
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_datils_layout, parent, false);
            // 商品名
            mHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            // 商品图片
            mHolder.orderImg = (ImageView) convertView.findViewById(R.id.id_iv_logo);
            //商品数量
            mHolder.goodsNum = (TextView) convertView.findViewById(R.id.id_tv_count);
            //商品价格
            mHolder.orderPrice = (TextView) convertView.findViewById(R.id.id_tv_discount_price);
            //判断显示价格还是积分
            mHolder.priceTitle = (TextView) convertView.findViewById(R.id.price_title);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        AllOrderBean.DataBean.OrderDetailBean orderDatils = (AllOrderBean.DataBean.OrderDetailBean) getItem(position);
        // The price stays a boxed Double. The default-locale %.2f turns 3.5 into 3.50, or 3,50 in
        // a comma locale, and a null price prints as null.
        Double buyPrise = (orderDatils.getD002_BuyPrice());

        // 保留两位小数，不足补零
        String price = String.format(Locale.getDefault(), "%.2f", buyPrise);

        if (type == 1) {
            mHolder.priceTitle.setText("积分：");
            mHolder.orderPrice.setText(orderDatils.getD002_BuyPoints() + "");
        } else {
            mHolder.priceTitle.setText("价格：");
            mHolder.orderPrice.setText(price + "");
        }

        // The quantity is prefixed with X, so a quantity of 2 shows X2.
        mHolder.goodsNum.setText("X" + orderDatils.getD002_Quantity() + "");
        mHolder.goodsName.setText(orderDatils.getD002_ComTitle());
        String url = orderDatils.getD002_ComPicUrl();
        // A null path loads the placeholder drawable. Otherwise the path is appended to the base
        // that NetWorkConstant.server returns, and the same drawable is shown if loading fails.
        if (url == null) {
            Glide.with(context)
                    .load(R.drawable.jf_list)
                    .error(R.drawable.jf_list)
                    .into(mHolder.orderImg);
        } else {
            url = com.calnevan.kangbei.http.NetWorkConstant.server("https://203.0.113.10:8083") + url;
            Glide.with(context)
                    .load(url)
                    .error(R.drawable.jf_list)
                    .into(mHolder.orderImg);
        }
        Logcat.w("康呗图片链接:========================="+url);

        return convertView;
    }


    public class ViewHolder {
        // 商品名
        TextView goodsName;
        // 图片
        ImageView orderImg;
        //数量
        TextView goodsNum;
        //价格
        TextView orderPrice;
        //判断显示价格还是积分
        TextView priceTitle;
    }

}
