/*
 * Shows the member's saved products with an empty-state view when there are none. onCreate runs
 * initView before initData because the network callbacks use the views and the list that initView
 * creates. initData posts the member code and token, unwraps the quoted response, and either shows
 * the empty layout or fills the shared list and has the handler attach a new CollectAdapter. The
 * adapter reports clicks back through OnDeleteOrAddClick: add posts the item to the shopping cart,
 * and delete asks for confirmation, posts the removal, then reloads through initData.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MaterialDialog;
import com.calnevan.kangbei.adapter.CollectAdapter;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.CollectBean;
import com.calnevan.kangbei.model.DelCollectBean;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CollectActivity extends Activity implements CollectAdapter.OnCollectClicListener {

    private ListView lv_collect;
    private CollectAdapter mAdapter;
    private List<CollectBean.DataBean> list;
    private CollectBean collectBean;
    private LinearLayout bt_back;
    private String mMemberCode;
    private String mToken;
    private String mName;
    private LinearLayout ll_nocollect, ll_collect;
    /**
     * Same object as this; passed to CollectAdapter as its second argument.
     */
    private CollectActivity selfActivity = CollectActivity.this;
    /**
     * Message code the handler checks before attaching the adapter.
     */
    private int NOTIF = 2;
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        initData();
    }

    /**
     * Reads the member code and token again on every call, so a reload after delete uses the
     * stored values at that moment.
     */
    private void initData() {
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        MemberCodeBean memberCodeBean = new MemberCodeBean();
        memberCodeBean.setMemberCode(memberCode);
        memberCodeBean.setToken(token);
        String s = new Gson().toJson(memberCodeBean);
        HttpClient.postJson(NetWorkConstant.collect, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // Strips all backslashes and the outer quote pair, turning "{\"Status\":\"1\"}"
                // into {"Status":"1"}; a body under two characters throws.
                String replace = responseString.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("queen" + substring + statusCode);
                try {
                    collectBean = new CollectBean();
                    collectBean = JSON.parseObject(substring, CollectBean.class);
                    System.out.println("d-----" + substring + statusCode);
                    // When the status is anything other than "1", neither layout's visibility is
                    // changed.
                    if (collectBean.getStatus().equals("1")) {
                        // The empty case is detected only by this exact server message text.
                        if (collectBean.getMsg().equals("未发现任何产品收藏")) {
                            ll_nocollect.setVisibility(View.VISIBLE);
                            ll_collect.setVisibility(View.INVISIBLE);
                        } else {
                            ll_collect.setVisibility(View.VISIBLE);
                            ll_nocollect.setVisibility(View.INVISIBLE);
                            // The same list instance is cleared and refilled, and a new adapter is
                            // built over it each time.
                            list.clear();
                            list.addAll(collectBean.getData());
                            mAdapter = new CollectAdapter(CollectActivity.this, selfActivity, list);
                            lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }


                            });
                            // The adapter is attached by the handler, which runs on the looper of
                            // the thread that created the activity, and that is the main thread.
                            Message msg = new Message();
                            msg.what = NOTIF;
                            msg.obj = mAdapter;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    ll_nocollect.setVisibility(View.VISIBLE);
                    ll_collect.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ll_nocollect.setVisibility(View.VISIBLE);
                ll_collect.setVisibility(View.INVISIBLE);
                System.out.println("result----------" + request);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIF) {
                // Setting the adapter and registering this activity as its listener here means
                // clicks take effect only after a successful load.
                lv_collect.setAdapter(mAdapter);
                mAdapter.setOnCollectClicListener(CollectActivity.this);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    private Map<String, String> map = new HashMap<>();

    private void initView() {
        // These values are read once at startup and used later by add and delete, while initData
        // reads them fresh.
        mMemberCode = SharedPreferencesUtil.getString(AppContext.mcontext, "MemberCode");
        mToken = SharedPreferencesUtil.getString(AppContext.mcontext, "token");
        lv_collect = (ListView) findViewById(R.id.lv_collect);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        ll_nocollect = (LinearLayout) findViewById(R.id.ll_nocollect);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        tv_main_title.setText("我的收藏");
        mName = SharedPreferencesUtil.getString(this, "MemberCode");
        list = new ArrayList<>();
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void OnDeleteOrAddClick(int action, int position, final CollectBean.DataBean dataBean) {
        //action == 1 加入购物车   action==2 删除
        switch (action) {
            case CollectAdapter.ADD:
                add(dataBean);
                break;
            case CollectAdapter.DELETE:
                // Removal needs confirmation: only the confirm button calls delete, and cancel
                // just closes the dialog.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clear_history_alert);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // Sizes the dialog window to its content, and the transparent background lets the
                // layout's own background show.
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView5 = (TextView) dialog.findViewById(R.id.textView5);
                textView5.setText("您确定要将这些商品从收藏中移除吗？");

                // The detail line of the shared alert layout is hidden, so only the question text
                // shows.
                dialog.findViewById(R.id.tv_dialog_detail).setVisibility(View.GONE);
                dialog.show();
                Button btn_cancel = (Button) dialog.findViewById(R.id.cancel_action);
                Button btn_confirm = (Button) dialog.findViewById(R.id.confirm_action);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // delete starts the request before the dialog closes; the list refreshes
                        // later when the response arrives.
                        delete(dataBean);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Sends the product id, title, member code and a quantity of "1".
     */
    private void add(CollectBean.DataBean bean) {
        AddShopCarBean addShopCarBean = new AddShopCarBean();
        addShopCarBean.setComID(bean.getComID());
        addShopCarBean.setComTitle(bean.getComTitle());
        // The first image becomes the cart picture; without images no picture URL is set.
        if (bean.getImgList() != null && !bean.getImgList().isEmpty()) {
            addShopCarBean.setComPicUrl(bean.getImgList().get(0));
        }
        addShopCarBean.setMemberCode(mMemberCode);
        addShopCarBean.setQuantity("1");
        String api = "https://203.0.113.10:8082/MemberCenterSvr.svc/addToNewShopCart";
        HttpClient.postJson(api, new Gson().toJson(addShopCarBean), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                String replace = responseString.replace("\\", "");
                String substring = replace.substring(1, replace.length() - 1);
                System.out.println("C-----" + substring + statusCode);
                Response response = JSON.parseObject(substring, Response.class);
                // Status "1" shows success and "0" shows failure; any other status shows nothing.
                if (response.getStatus().equals("1")) {
                    ToastUtil.showToast("添加成功");
                    Toast.makeText(CollectActivity.this.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                } else if (response.getStatus().equals("0")) {
                    ToastUtil.showToast("添加失败");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * The member code and token are the ones read in initView.
     */
    private void delete(CollectBean.DataBean bean) {
        String comID = bean.getComID();
        DelCollectBean delBean = new DelCollectBean();
        delBean.setToken(mToken);
        delBean.setMemberCode(mMemberCode);
        delBean.setComID(comID);
        HttpClient.postJson("https://203.0.113.10:8082/ShangChengCenterSvr.svc/removeFromFavouriteList", new Gson().toJson(delBean), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                System.out.print("yyyy" + responseString);
                // Any successful response reloads the whole list, whatever its content says, so a
                // removed item disappears only if the server no longer returns it.
                initData();
            }


        });

    }

    private void httpGetGoodDetail(String goodsId, String goodsType) {

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper lets views inflated by this activity use its configured custom
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
