/*
 * Binds the goods of an order-confirmation screen. Each row shows the name, the count and the
 * price rounded to two places, and WwwTypeMake picks the label and second amount: rebate tokens
 * for "www" and "zg", points for "ev", price for "jm". Only the last row shows the "ll" section.
 * Each bind also fetches the product image by goods ID in a separate GET. The requested ID is
 * stored in the image view's tag, so a reply that arrives after the row was recycled for other
 * goods is dropped. Checkbox taps are passed to the CheckInterface set by the caller.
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AffirmOrderBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class AffirmAdapter extends BaseAdapter {

    private List<AffirmOrderBean> list;
    Context context;
    /**
     * Sent as the "picsize" parameter of the image lookup.
     */
    private String size = "800";
    /**
     * Also sent as "mallType" with each image request; equals is called on it, so it must not be
     * null.
     */
    String WwwTypeMake;

    public AffirmAdapter(Context context, List<AffirmOrderBean> list,String WwwTypeMake) {
        this.list = list;
        this.context = context;
        this.WwwTypeMake = WwwTypeMake;
    }

    public CheckInterface getCheckInterface() {
        return checkInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * Must be set through setCheckInterface before any checkbox can be tapped, because the click
     * handler calls it without a null check.
     */
    private CheckInterface checkInterface;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.affiem_order_item, parent, false);
            // mHolder is one field reused by every getView call, so it always points at the holder
            // of the row currently being bound.
            mHolder = new ViewHolder();
            mHolder.tvGoodsName = (TextView) view.findViewById(R.id.tv_adapter_intro);
            mHolder.tvCount = (TextView) view.findViewById(R.id.tv_adapter_reduce);
            mHolder.tvPrice = (TextView) view.findViewById(R.id.tv_adapter_price);

            mHolder.tvNprice = (TextView) view.findViewById(R.id.tv_Nprice);

            mHolder.tvSaleType = (TextView) view.findViewById(R.id.tv_affirm_sale_type);
            mHolder.ivImg = (ImageView) view.findViewById(R.id.iv_adapter_pic);
            mHolder.tv_affirm_Nprice = (TextView) view.findViewById(R.id.tv_affirm_Nprice);

            mHolder.llayout = (LinearLayout) view.findViewById(R.id.ll);
            mHolder.llprice = (LinearLayout) view.findViewById(R.id.ll_price);

            mHolder.ivSwitch = ((CheckBox) view.findViewById(R.id.my_footer_switch));


            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) view.getTag();
        }
        final AffirmOrderBean affirmOrder = (AffirmOrderBean) getItem(position);
        // Only the final row shows the llayout section.
        if (position == list.size() - 1) {
            mHolder.llayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.llayout.setVisibility(View.GONE);
        }

        // A WwwTypeMake outside these four values leaves the sale-type label and second amount as
        // the layout or a recycled row left them.
        if (WwwTypeMake.equals("www")||WwwTypeMake.equals("zg")){
            mHolder.tvSaleType.setText("使用消费券");
            mHolder.tv_affirm_Nprice.setText(affirmOrder.getRebateToken());
        }else if (WwwTypeMake.equals("ev")){
            mHolder.tvSaleType.setText("使用积分");

            //判断积分格式
            String fraction = affirmOrder.getGoodsPeric().substring(
                    affirmOrder.getGoodsPeric().indexOf("."),affirmOrder.getGoodsPeric().length());
            // fraction includes the dot, so length 2 means exactly one digit after it: "12.5"
            // gives ".5" and gets a "0" appended to the string. Any other length is shown as is.
            // The price must contain a dot, otherwise indexOf returns -1 and substring throws. The
            // "jm" branch follows the same rule.
            if (fraction.length()==2){
                mHolder.tv_affirm_Nprice.setText(affirmOrder.getGoodsPeric() + 0);
            }else {
                mHolder.tv_affirm_Nprice.setText(affirmOrder.getGoodsPeric());
            }



            //隐藏现在价格
            mHolder.llprice.setVisibility(View.INVISIBLE);
            mHolder.tvNprice.setText("积        分：");


        }else if (WwwTypeMake.equals("jm")){
            mHolder.tvSaleType.setText("使用购物券");


            //隐藏现在价格
            mHolder.llprice.setVisibility(View.INVISIBLE);
            mHolder.tvNprice.setText("价        格：");

            //判断积分格式
            String fraction = affirmOrder.getGoodsPeric().substring(
                    affirmOrder.getGoodsPeric().indexOf("."),affirmOrder.getGoodsPeric().length());
            if (fraction.length()==2){
                mHolder.tv_affirm_Nprice.setText(affirmOrder.getGoodsPeric() + 0);
            }else {
                mHolder.tv_affirm_Nprice.setText(affirmOrder.getGoodsPeric());
            }

        }

        mHolder.tvGoodsName.setText(affirmOrder.getGoodsNmae());
        mHolder.tvCount.setText("X" + affirmOrder.getCount());

        //精确2位小数点，四舍五入
        Double doublePrice = Double.valueOf(affirmOrder.getGoodsPeric());
        // Formats with the device locale, so 12.5 becomes "12.50", or "12,50" in locales that use
        // a comma. getGoodsPeric must parse as a double or valueOf throws.
        String formatterD = String.format(Locale.getDefault(), "%.2f", doublePrice);

        mHolder.tvPrice.setText(formatterD);

        mHolder.ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is passed on; the caller decides what selection means.
                checkInterface.isSelect(position);
            }
        });

        if (affirmOrder.getGoodsImg()==null){

        }
        // A request is sent on every bind, including rebinds of the same row while scrolling.
        initPhone(affirmOrder.getGoodsID(), size, view,WwwTypeMake,mHolder.ivImg);


        return view;
    }





    /**
     * Asks for product details by comid, picsize and mallType and loads the first image URLs from
     * the reply into the row.
     */
    private void initPhone(int id, String size, final View view, final String type, final ImageView ivImg) {
        final Integer requestId = id;
        // The tag uses the image view's own resource id as key; each bind overwrites it with the
        // newest goods ID.
        ivImg.setTag(R.id.iv_adapter_pic, requestId);
        Map<String, String> params = new HashMap<>();
        params.put("comid", id + "");
        params.put("picsize", size);
        params.put("mallType", type);

        HttpClient.get(NetWorkConstant.getsingleproduct, params, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                // A stale reply for an ID this view no longer shows is ignored, so a recycled row
                // never gets another row's picture.
                if (!requestId.equals(ivImg.getTag(R.id.iv_adapter_pic))) {
                    return;
                }
                String dataString = responseString;
                dataString = dataString.replace("\\", "");

                // Unwraps the quoted, escaped JSON the same way as elsewhere: strip backslashes,
                // then the outer two characters.
                dataString = dataString.substring(1, dataString.length() - 1);

                try {
                    JSONObject obj = new JSONObject(dataString);
                    //商品不存在时返回
                    if (obj.optString("msg").equals("该商品不存在!")) {
                        return;
                    }


                    // The outer reply is parsed with fastjson; its data field holds a JSON array
                    // of GoodsCategoryBean.
                    Response response = JSON.parseObject(dataString, Response.class);
                    String data = response.getData();
                    List<GoodsCategoryBean> goodsCategoryBeenList = JSON.parseArray(data, GoodsCategoryBean.class);
                    if (goodsCategoryBeenList != null && goodsCategoryBeenList.size() > 0) {
                        // Every element loads into the same image view, and each later Glide load
                        // replaces the one before it on that target.
                        for (final GoodsCategoryBean goodsCategoryBean : goodsCategoryBeenList) {

                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_adapter_pic);
                            Glide.with(context).load(goodsCategoryBean.getImageUrl()).
                                    placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(imageView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class ViewHolder {
        TextView tvGoodsName, tvCount, tvPrice, tvSaleType,tvNprice;
        ImageView ivImg;
        CheckBox ivSwitch;
        LinearLayout llayout,llprice;
        TextView tv_affirm_Nprice;

    }
    /**
     * Shared holder field; see its use in getView.
     */
    private ViewHolder mHolder;








    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         * * @param position 组元素位置
         */
        void isSelect(int position);

    }
}
