/*
 * Shows a paged list of detail records for one of four balances, chosen by the "DetailName" intent
 * extra, which also sets the title and the endpoint. Pages of 15 records are fetched by posting
 * the member code, token, page size and page number. Each successful page is appended to the list
 * that backs EpDetailAdpater and advances index. The isPost flag lets only one request run at a
 * time, and a scroll that stops on the last row asks for the next page. When the list is still
 * empty after a reply, a "no detail" text replaces it.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.EpDetailAdpater;
import com.calnevan.kangbei.http.Contans;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.ConsumerDetailBean;
import com.calnevan.kangbei.model.ConsumerDetailRequest;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 购物券、EP、积分、消费券明细
 */

public class EpDetailActivity extends Activity {

    private LinearLayout btn_ep;
    private ListView lv_epdtail;
    private TextView tv_no_detail;
    private ConsumerDetailRequest beans;
    private TextView title;
    private List<ConsumerDetailBean> list;
    private EpDetailAdpater mEpadetailApater;
    /**
     * Next page number to request, starting at 1; a pull request resets it to 1, and it advances
     * only after a successful reply whose status is not "0".
     */
    private int index = 1;
    private int PagerSize = 15;
    private boolean isToEnd = false;
    private TextView tv_main_right;
    /**
     * True while a request is in flight. It is set before posting and cleared in both callbacks,
     * so overlapping calls are dropped rather than queued.
     */
    private boolean isPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epdetial);
        initUI();
        // initUI has already started a pull request and set isPost to true, so unless that request
        // has finished, the guard in initData(boolean, String) skips this call.
        initData(isPost);
    }

    /**
     * Maps the extra to a title and an endpoint; an extra matching none of the four strings leaves
     * the layout title and sends no request.
     */
    private void initData(boolean pull) {
        String s = getIntent().getStringExtra("DetailName");
        if ("购物劵".equals(s)) {
            title.setText("购物券明细");
            initData(pull,NetWorkConstant.BGetGoodTokenDetail);
        } else if ("Ep".equals(s)) {
            title.setText("EP明细");
            initData(pull,NetWorkConstant.getepdetail);
        } else if ("Ev".equals(s)) {
            title.setText("积分明细");
            initData(pull,NetWorkConstant.GET_EV_DETAIL);
        } else if ("Consumer".equals(s)) {
            title.setText("消费券明细");
            initData(pull,NetWorkConstant.tokendetail);
        }
    }

    /**
     * 初始化布局
     */
    private void initUI() {
        title = (TextView) findViewById(R.id.tv_epdail_title);
        tv_no_detail = (TextView) findViewById(R.id.tv_no_detail);
        lv_epdtail = (ListView) findViewById(R.id.lv_epdetail);
        // Created before the first request because the reply appends to this list.
        list = new ArrayList<>();
        //返回按钮
        btn_ep = (LinearLayout) findViewById(R.id.btn_eptail_back);
        //更多
        tv_main_right = (TextView) findViewById(R.id.tv_main_right);
        tv_main_right.setVisibility(View.VISIBLE);

        initData(true);
        //明细  返回
        btn_ep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_epdtail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Only a scroll that comes to rest with the last row visible loads more:
                        // with 15 rows loaded, stopping on position 14 requests page 2.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            initData(false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastVisibleIndex = view.getLastVisiblePosition();
                if (lastVisibleIndex == totalItemCount - 1) {
                    isToEnd = true;
                } else {
                    isToEnd = false;
                }
            }
        });
        mEpadetailApater = new EpDetailAdpater(EpDetailActivity.this, list);
        lv_epdtail.setAdapter(mEpadetailApater);
    }

    private void initData(boolean pull,String url) {
        // Checked and set in the same step, so a scroll while a page is loading sends nothing.
        if (isPost == false) {
            isPost = true;
            HttpClient.postJson(url, getJson(pull), new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    isPost = false;
                    String s = content.replace("\\", "");
                    // Removes backslashes, then the first and last characters, turning the quoted,
                    // escaped body into plain JSON for fastjson.
                    String substring = s.substring(1, s.length() - 1);
                    Response response = JSON.parseObject(substring, Response.class);
                    // Status "0" only shows the network error toast, and the same page is asked
                    // for again next time.
                    if (response.getStatus().equals("0")) ToastUtil.showToast(Contans.intentnetfalse);
                    else {
                        List<ConsumerDetailBean> data = JSON.parseArray(response.getData(), ConsumerDetailBean.class);
                        // Rows accumulate across pages; nothing in this class removes them.
                        list.addAll(data);
                        mEpadetailApater.notifyDataSetChanged();
                        // list is never null here; the emptiness check chooses between the "no
                        // detail" text and the list, so a first page with zero rows shows the
                        // text.
                        if (list == null
                                || list.size() == 0) {
                            tv_no_detail.setVisibility(View.VISIBLE);
                            lv_epdtail.setVisibility(View.GONE);
                        } else {
                            tv_no_detail.setVisibility(View.GONE);
                            lv_epdtail.setVisibility(View.VISIBLE);
                        }
                        // A network failure also leaves index unchanged, so the next scroll to the
                        // end asks for the same page again.
                        index++;
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                    isPost = false;
                }
            });
        }
    }


    /**
     * Builds the request body. pull forces page 1; otherwise the current index is sent, so after
     * two loaded pages index is 3. Member code and token are read from preferences on every call.
     */
    public String getJson(boolean pull) {

        if (pull) {
            index = 1;
        }

        if (index == 1) {
            beans = new ConsumerDetailRequest();
            String memberCode = SharedPreferencesUtil.getString(getApplicationContext(),
                    "MemberCode");
            beans.setMemberCode(memberCode);
            beans.setPageSize(String.valueOf(PagerSize));
            //页码
            beans.setPageIndex(String.valueOf(index));
            //Token
            beans.setToken(SharedPreferencesUtil.getString(this, "token"));

            //创建Json对象
            Gson gson = new Gson();
            return gson.toJson(beans);
        } else {
            beans = new ConsumerDetailRequest();
            String memberCode = SharedPreferencesUtil.getString(getApplicationContext(),
                    "MemberCode");
            beans.setMemberCode(memberCode);
            beans.setPageSize(String.valueOf(PagerSize));
            //页码
            beans.setPageIndex(String.valueOf(index));
            //Token
            beans.setToken(SharedPreferencesUtil.getString(this, "token"));

            //创建Json对象
            Gson gson = new Gson();
            return gson.toJson(beans);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
