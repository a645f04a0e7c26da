/*
 * Lists the member's logistics messages. onCreateView binds views with ButterKnife, starts the
 * request, then wires list listeners and sets the first visibility. The response handler later
 * builds the adapter and switches between the list and the empty-notice layout, each branch making
 * one of the two visible and hiding the other. onDestroyView resets the bindings, so handlers
 * running afterwards see null views.
 */
package com.calnevan.kangbei.fragment.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.SwipeListLayout;
import com.calnevan.kangbei.adapter.msg.MsgAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.MsgsBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LogisticsFragment extends Fragment {
    private MsgAdapter mMsgAdapter;
    private MsgsBean msgsBean;
    /**
     * Read only by initView to pick the initial visibility.
     */
    private List<MsgsBean> beans = new ArrayList<>();
    /**
     * Set by ButterKnife.inject and nulled by ButterKnife.reset; it is package-private so the
     * generated injector can assign it.
     */
    @InjectView(R.id.lv_msg)
    ListView mLvMsg;
    @InjectView(R.id.layout_notice_null)
    LinearLayout mLayoutNoticeNull;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        ButterKnife.inject(this, view);
        // The request starts before the listeners are set, and the response can override the
        // visibility that initView chooses.
        initData();
        initView();
        return view;
    }

    private void initView() {
        mLvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logcat.i(view + "/" + position + "/" + id);
            }
        });

        mLvMsg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When a touch scroll starts, every swipe row the adapter lists as open is
                    // closed and removed from that list. mMsgAdapter is assigned only in the
                    // success branch, which is also the only branch that makes the list visible.
                    case SCROLL_STATE_TOUCH_SCROLL://滚动开始
                        if (mMsgAdapter.SwipeListLayoutCount().size() > 0) {
                            for (SwipeListLayout swipeListLayout : mMsgAdapter.SwipeListLayoutCount()) {
                                swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                                mMsgAdapter.SwipeListLayoutCount().remove(swipeListLayout);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts as the top only when position 0 is first and its top edge sits at y 0
                // within the list.
                if (firstVisibleItem == 0) {
                    // 滚动到顶部
                    View firstVisibleItemView = mLvMsg.getChildAt(0);
                    if (null != firstVisibleItemView && firstVisibleItemView.getTop() == 0) {
                        Logcat.i("##### 滚动到顶部 #####");
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Reached when the last item is on screen, e.g. 20 items with first visible 15
                    // and 5 visible: 15 + 5 = 20. The last child's bottom must also equal the list
                    // height to count as the end.
                    View lastVisibleItemView = mLvMsg.getChildAt(mLvMsg.getChildCount() - 1);
                    if (null != lastVisibleItemView && lastVisibleItemView.getBottom() == mLvMsg.getHeight()) {
                        Logcat.i("##### 滚动到底部 #####");
                    }
                }
            }
        });

        // With beans empty, the empty-notice layout shows until the response handler switches to
        // the list.
        if (beans.size() > 0) {
            mLayoutNoticeNull.setVisibility(View.GONE);
            mLvMsg.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoticeNull.setVisibility(View.VISIBLE);
            mLvMsg.setVisibility(View.GONE);
        }
    }

    private void initData() {
        getMsgData();
    }

    private void getMsgData() {
        Map<String, String> params = new HashMap<>();
        // Member code and token are read from shared preferences under "MemberCode" and "token",
        // and Gson turns them into a JSON object body.
        params.put("MemberCode", SharedPreferencesUtil.getString(getActivity(), "MemberCode"));
        params.put("Token", SharedPreferencesUtil.getString(getActivity(), "token"));
        final String json = new Gson().toJson(params);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/UserMessage", json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Same unwrap as the other handlers: backslashes removed, then the outer quote
                // characters dropped. This runs outside the try, so a substring failure here is
                // not handled by the catch below.
                String replace = response.replace("\\", "");
                String res = replace.substring(1, replace.length() - 1);
                Logcat.i("获取物流信息https://203.0.113.10:8082/MemberCenterSvr.svc/UserMessage返回码:" + statusCode
                        + "返回参数:" + res);

                try {
                    msgsBean = JSON.parseObject(res, MsgsBean.class);
                    // The list is shown only for status "1" with a non-empty data array; any other
                    // status or an empty array shows the empty-notice layout.
                    if (msgsBean.getStatus().equals("1") && msgsBean.getData().size() != 0) {
                        mLayoutNoticeNull.setVisibility(View.GONE);
                        mLvMsg.setVisibility(View.VISIBLE);
                        mMsgAdapter = new MsgAdapter(getActivity(), msgsBean.getData());
                        mLvMsg.setAdapter(mMsgAdapter);
                        mMsgAdapter.notifyDataSetChanged();
                    } else {
                        mLayoutNoticeNull.setVisibility(View.VISIBLE);
                        mLvMsg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse errors land here, and so do errors from views already nulled by
                    // onDestroyView; the null check then returns without touching the views.
                    e.printStackTrace();
                    if (mLvMsg == null || mLayoutNoticeNull == null) {
                        return;
                    }
                    mLayoutNoticeNull.setVisibility(View.VISIBLE);
                    mLvMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Request request, IOException exception) {
                super.onFailure(request, exception);
                // Views are null once onDestroyView has reset the bindings, so a late failure
                // returns early.
                if (mLvMsg == null || mLayoutNoticeNull == null) {
                    return;
                }
                mLayoutNoticeNull.setVisibility(View.VISIBLE);
                mLvMsg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields through the generated injector's reset.
        ButterKnife.reset(this);
    }
}
