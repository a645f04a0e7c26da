/*
 * Lists MemberPoliteBean.DataBean entries with a caller-chosen row layout, showing a rewritten
 * image URL, the gift pack name and its price. Unlike the other adapters, a tap does not pass the
 * row's bean on. Instead getGoodDetail posts the related product id with the stored member code
 * and token, then converts the returned GoodDetailBean into an IntegralHotBean. Only after that
 * does it open KBGoodsDetail with StoreType "libao". If the reply cannot be parsed, no screen
 * opens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.GoodDetailBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.MemberPoliteBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class MemberPoliteAdapter extends BaseAdapter {

    private List<MemberPoliteBean.DataBean> beans;
    private Context mContext;
    private int layout;

    public void setBeans(List<MemberPoliteBean.DataBean> beans) {
        this.beans = beans;
    }

    public MemberPoliteAdapter(Context context, List<MemberPoliteBean.DataBean> beans, int layout) {
        this.mContext = context;
        this.beans = beans;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder = new ViewHolder();
            holder.mHomeGoods = (LinearLayout) convertView.findViewById(R.id.ll_home_goods);
            holder.mGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.mGoodsShops = (TextView) convertView.findViewById(R.id.txt_goods_shops);
            holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.txt_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MemberPoliteBean.DataBean bean = beans.get(position);
        //设置图片
        String imgurl = bean.getM013_ImgNotes().replaceAll("40-40", "320-320");
        Glide.with(mContext).load(imgurl)
                .placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(holder.mGoodsImg);
        //设置商品名称
        holder.mGoodsName.setText(bean.getM013_GiftPackName());
        //设置商品价格
        String martPrice = String.format(Locale.getDefault(), "%.2f", Double.valueOf(bean.getM013_Price()));
        holder.mGoodsPrice.setText(martPrice);

        holder.mHomeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at tap time by the captured position, so after setBeans it uses
                // the new list; appending "" turns the id into a string.
                getGoodDetail(beans.get(position).getM013_RelationComID() + "");
            }
        });
        return convertView;
    }

    /**
     * The three parameters are serialized by Gson into one JSON object; MemberCode and the token
     * come from SharedPreferencesUtil under those keys.
     */
    private void getGoodDetail(String comId) {
        //定义请求参数
        Map<String, Object> baseParam = new HashMap<>();
        baseParam.put("MemberCode", SharedPreferencesUtil.getString(mContext, "MemberCode"));
        baseParam.put("ComID", comId);
        baseParam.put("Token", SharedPreferencesUtil.getString(mContext, "token"));

        Gson gson = new Gson();
        final String json = gson.toJson(baseParam);
        //发送请求
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/getProductDetail", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String result) {
                super.onSuccess(code, result);
                // Removes every backslash and then the first and last character, so a quoted body
                // such as "{\"Data\":1}" becomes {"Data":1}, which parseObject can read.
                String replaces = result.replace("\\", "");
                if (result != null) {
                    result = replaces.substring(1, replaces.length() - 1);
                }
                Logcat.i("直购礼包详情接口地址：https://203.0.113.10:8082/OrderCenterSvr.svc/InsertDistributionOrder返回码：" + code + "返回参数：" + result);
                // Any exception while parsing or copying, such as a missing Data object, is caught
                // and printed, and the detail screen is then not opened.
                try {
                    GoodDetailBean goodDetailBean = JSON.parseObject(result, GoodDetailBean.class);
                    //转换为商品对象
                    IntegralHotBean bean = new IntegralHotBean();
                    bean.setComID(goodDetailBean.getData().getComID());
                    bean.setComCode(goodDetailBean.getData().getComCode());
                    bean.setComTitle(goodDetailBean.getData().getComTitle());
                    bean.setComName(goodDetailBean.getData().getComName());
                    bean.setClassCode(goodDetailBean.getData().getClassCode());
                    bean.setDescript(goodDetailBean.getData().getDescript());
                    bean.setMartPrice(goodDetailBean.getData().getMartPrice());
                    bean.setDefaultPrice(goodDetailBean.getData().getDefaultPrice());
                    bean.setPoint(goodDetailBean.getData().getPoints());
                    bean.setChangeID(goodDetailBean.getData().getChangeID() + "");
                    bean.setSoldTotal(goodDetailBean.getData().getSold());
                    bean.setImagUrl(goodDetailBean.getData().getDescript());
                    bean.setImgList((ArrayList<String>) goodDetailBean.getData().getImgList());
                    Intent intent = new Intent(mContext, KBGoodsDetail.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("StoreType", "libao");
                    bundle1.putParcelable("ScGood", bean);
                    intent.putExtras(bundle1);
                    // Lets startActivity work when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);

            }
        });
    }


    private class ViewHolder {
        public LinearLayout mHomeGoods;
        public ImageView mGoodsImg;
        public TextView mGoodsName;
        public TextView mGoodsShops;
        public TextView mGoodsPrice;
    }
}
