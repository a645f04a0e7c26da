/*
 * Backs the favourites list. Each row shows a collected item's title, its first image and a price
 * or points line chosen by the item's type code. The row's add-to-cart and delete buttons report
 * back through OnCollectClicListener with ADD or DELETE, the row position and the item, and the
 * listener's owner acts on them. httpGetGoodDetail requests one commodity's detail by id and mall
 * type and starts GoodsDetailActivity for each record the service returns.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.CollectActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.CollectBean;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class CollectAdapter extends BaseAdapter {

    Context mContext;
    private List<CollectBean.DataBean> arrayList;
    /**
     * ADD and DELETE are the clickStyle values passed to OnDeleteOrAddClick, telling the two
     * buttons apart.
     */
    public static final int ADD = 1;
    public static final int DELETE = 2;

    private OnCollectClicListener onCollectClicListener;


    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show after the
     * next refresh.
     */
    public CollectAdapter(Context mContext, CollectActivity typeFragment, List<CollectBean.DataBean> dataList) {
        this.mContext = mContext;
        this.arrayList = dataList;
    }

    public void setOnCollectClicListener(OnCollectClicListener onCollectClicListener) {
        this.onCollectClicListener = onCollectClicListener;
    }

    @Override
    public int getCount() {
        // Both branches yield arrayList.size(), so an empty list simply gives 0 rows.
        return arrayList.size() == 0 ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect, parent, false);
            vh = new ViewHolder();
            vh.tv_collecttitle = (TextView) convertView.findViewById(R.id.tv_collecttitle);
            vh.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            vh.fenqifanjuan = (TextView) convertView.findViewById(R.id.fenqifanjuan);
            vh.tv_addcart = (TextView) convertView.findViewById(R.id.tv_addcart);
            vh.tv_delcollection = (TextView) convertView.findViewById(R.id.tv_delcollection);
            //通过setTag将ViewHolder和convertView绑定
            convertView.setTag(vh);
        } else {
            //通过getTag获取ViewHolder
            vh = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the item is cast back to its bean type.
        final CollectBean.DataBean dataBean = (CollectBean.DataBean) getItem(position);
        vh.tv_collecttitle.setText(dataBean.getComTitle());
        // Only the first image is loaded; goods without one show the placeholder.
        Glide.with(mContext).load(dataBean.getImgList() == null || dataBean.getImgList().isEmpty() ? null : dataBean.getImgList().get(0)).
                placeholder(R.drawable.no_orderpic)
                .error(R.drawable.no_orderpic).into(vh.iv_collect);
        // getComTypeCode() must be non-null for equals. A code other than ZG, JF or LY leaves
        // fenqifanjuan and tv_addcart as the recycled row last set them.
        if (dataBean.getComTypeCode().equals("ZG")) {
            //直购
            vh.fenqifanjuan.setText("价格：" + String.format(Locale.getDefault(), "%.2f", dataBean.getMartPrice()));
            vh.tv_addcart.setVisibility(View.VISIBLE);
        } else if (dataBean.getComTypeCode().equals("JF")) {
            vh.fenqifanjuan.setText("积分：" + String.format(Locale.getDefault(), "%.2f", dataBean.getPoints()));
            // INVISIBLE still keeps the button's space, unlike GONE, so rows of every type share
            // the same layout.
            vh.tv_addcart.setVisibility(View.INVISIBLE);
        } else if (dataBean.getComTypeCode().equals("LY")) {
            vh.fenqifanjuan.setText("价格：0.00");
            vh.tv_addcart.setVisibility(View.INVISIBLE);
        }
        // Both listeners are set again on every bind so that the captured position and dataBean
        // match what a recycled row now shows.
        vh.tv_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectClicListener != null) {
                    onCollectClicListener.OnDeleteOrAddClick(ADD, position, dataBean);
                }
            }
        });

        vh.tv_delcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectClicListener != null) {
                    onCollectClicListener.OnDeleteOrAddClick(DELETE, position, dataBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Sends a GET with comid, a picsize of 800 and mallType; the result is handled asynchronously
     * in the handler below.
     */
    private void httpGetGoodDetail(String comId, String mallcode) {
        Map<String, String> params = new HashMap<>();
        params.put("comid", comId);
        params.put("picsize", "800");
        params.put("mallType", mallcode);
        HttpClient.get("https://203.0.113.10:8082/ComCenter.svc/GetvCommodity", params, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String body) {
                // Strips all backslashes and then the first and last characters. For example,
                // "{\"a\":1}" in quotes becomes {"a":1}. The body needs at least two characters
                // for substring to succeed.
                body = body.replace("\\", "");
                String outText = body.substring(1, body.length() - 1);
                Response response = JSON.parseObject(outText, Response.class);
                // Status "0" only shows the service message; any other status parses Data as an
                // array of goods.
                if ("0".equals(response.getStatus())) {
                    ToastUtil.showToast(response.getMsg());
                } else {
                    List<GoodsCategoryBean> dataBeanList = JSON.parseArray(response.getData(), GoodsCategoryBean.class);
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        // One activity is started per returned record, so several records open
                        // several detail screens.
                        for (GoodsCategoryBean dataBean : dataBeanList) {
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsImg", dataBean.getImageUrl());
                            bundle.putString("goodsNmae", dataBean.getTitle());
                            bundle.putString("Saler", dataBean.getSupplierCode());
                            bundle.putString("shopId", dataBean.getShopID());
                            bundle.putDouble("totalPrice", dataBean.getPrice());
                            // The commodity ID travels twice: as an int under "cominId" here and
                            // as a string extra under "ID".
                            bundle.putInt("cominId", dataBean.getID());
                            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                            intent.putExtra("ID", dataBean.getID() + "");
                            intent.putExtra("mallType", dataBean.getMallTypeCode());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }

            // A network failure ends here with no message shown and no activity started.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    //item的操作事件，clickStyle
    public interface OnCollectClicListener {
        /**
         * clickStyle is ADD or DELETE; position and dataBean are the ones captured when the row
         * was last bound.
         */
        void OnDeleteOrAddClick(int clickStyle, int position, CollectBean.DataBean dataBean);
    }

    class ViewHolder {
        TextView tv_collecttitle, fenqifanjuan;
        TextView tv_addcart, tv_delcollection;
        ImageView iv_collect;


    }
}
