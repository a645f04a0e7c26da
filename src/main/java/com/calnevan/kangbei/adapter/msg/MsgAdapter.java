/*
 * Lists logistics messages in a ListView, each row a SwipeListLayout that can be swiped open to
 * reveal a delete button. getView recycles rows through the LogisticViewHolder kept in the view
 * tag, fills text and image from the MsgsBean.DataBean at that position, and wires the swipe
 * listener and delete action. The shared sets field tracks rows swiped open so that opening one
 * closes the others, and callers can read it through SwipeListLayoutCount. A delete removes the
 * row from the list at once and then posts the removal through deleteOrderMessage without waiting
 * for the reply.
 */
package com.calnevan.kangbei.adapter.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SwipeListLayout;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.MsgsBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class MsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgsBean.DataBean> beans;
    /**
     * Rows currently swiped open, updated by MyOnSlipStatusListener as rows open and close.
     */
    public Set<SwipeListLayout> sets = new HashSet<>();

    public MsgAdapter(Context context, List<MsgsBean.DataBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogisticViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_logistic, null);
            holder = new LogisticViewHolder(convertView);
            // The holder rides in the tag so a recycled convertView skips the ButterKnife lookups.
            convertView.setTag(holder);
        } else {
            holder = (LogisticViewHolder) convertView.getTag();
        }

        final MsgsBean.DataBean bean = beans.get(position);
        holder.mTvMsgTitle.setText(bean.getTitle());
        String time = bean.getTime();
        // Only the text before the first space is shown, so a value holding date and time shows
        // just the date, and a value without a space shows whole.
        String[] timeArr = time.split(" ");
        holder.mTvMsgData.setText(timeArr[0]);
        holder.tv_transport.setText(bean.getLogisticsNumber());
        // Quantity is shown with the suffix "件商品" (items of goods).
        holder.tv_quantity.setText(bean.getQuantity() + "件商品");
        holder.mTvMsgLogisticState.setText(bean.getContent());
        holder.tv_msg_logistic_name.setText("(" + bean.getTransPort() + ")");

        Glide.with(mContext).load(bean.getPicurl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(holder.mIvMsgLogistce);

        // A fresh listener on each bind replaces the one left on the recycled layout and is tied
        // to this row's SwipeListLayout.
        holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
        final SwipeListLayout swipeListLayout = holder.sll_main;
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe first, so the layout, which may be reused for another row, is
                // not left open.
                swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                beans.remove(position);
                // The order number and content come from the captured bean, not from the list that
                // was just changed.
                deleteOrderMessage(bean.getOrderNo(), bean.getContent());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public Set<SwipeListLayout> SwipeListLayoutCount() {
        return sets;
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes and forgets any other open row before recording this one, so
            // only one row shows its delete button.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Any status other than Open takes the layout out of the set.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }

    static class LogisticViewHolder {
        @InjectView(R.id.tv_delete)
        TextView mTvDelete;
        @InjectView(R.id.tv_msg_logistic_state)
        TextView mTvMsgLogisticState;
        @InjectView(R.id.iv_msg_img)
        ImageView mIvMsgLogistce;
        @InjectView(R.id.tv_msg_title)
        TextView mTvMsgTitle;
        @InjectView(R.id.tv_msg_date)
        TextView mTvMsgData;
        @InjectView(R.id.sll_main)
        SwipeListLayout sll_main;
        @InjectView(R.id.tv_quantity)
        TextView tv_quantity;
        @InjectView(R.id.tv_transport)
        TextView tv_transport;
        @InjectView(R.id.tv_msg_logistic_name)
        TextView tv_msg_logistic_name;

        LogisticViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Posts the member code, token, order number and message content as one JSON object; the
     * member code and token are read from SharedPreferences under "MemberCode" and "token".
     */
    private void deleteOrderMessage(String orderNo, String orderString) {

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("MemberCode", SharedPreferencesUtil.getString(mContext, "MemberCode"));
        requestParams.put("Token", SharedPreferencesUtil.getString(mContext, "token"));
        requestParams.put("OrderNo", orderNo);
        requestParams.put("OrderString", orderString);

        String requestJson = new Gson().toJson(requestParams);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/DeleteOrderMessage", requestJson, new HttpResponseHandler() {
            @Override
            public void onSuccess(int resCode, String resMsg) {
                super.onSuccess(resCode, resMsg);
                // The reply arrives as a quoted, escaped JSON string: backslashes are stripped and
                // the first and last characters dropped, so "{\"Code\":0}" becomes {"Code":0}.
                String substring = resMsg.replace("\\", "");
                int length = substring.length();
                String resMsgStr = substring.substring(1, length - 1);
                // The result is only logged; the row was already removed from the list before the
                // request went out.
                Logcat.i("删除交易信息接口" + "https://203.0.113.10:8082/MemberCenterSvr.svc/UserMessage" + "返回码:" + resCode + "返回参数:" + resMsgStr);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failure is only passed to the base handler, and the removed row is not
                // restored.
                super.onFailure(request, e);
            }
        });
    }
}
