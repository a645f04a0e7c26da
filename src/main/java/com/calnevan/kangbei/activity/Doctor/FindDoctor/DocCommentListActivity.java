/*
 * Shows a doctor's patient comments. On creation it reads the doctor from the starting intent,
 * requests per-type comment counts and the full comment list, and highlights the first filter
 * option. Tapping a filter option recolors the options, then reloads the list either in full or
 * for the type code held in the option's tag. Every request posts the member code, token and
 * doctor id as JSON, and each success handler unwraps a quoted, escaped JSON string before
 * parsing. The shared counter contentRequestId lets only the newest list request fill
 * containerList.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.DocCommentAdapter;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.DocComment;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocCommentListActivity extends CommonActivity {

    /**
     * Count labels, one per filter option; the type-count response writes each one as its number
     * in parentheses, e.g. (12).
     */
    @InjectView(R.id.allNum)
    TextView allNum;

    @InjectView(R.id.songXinyiNum)
    TextView songXinYiNum;

    @InjectView(R.id.henManyiNum)
    TextView henManyiNum;

    @InjectView(R.id.manyiNum)
    TextView manyiNum;

    @InjectView(R.id.buManYiNum)
    TextView buManyiNum;


    /**
     * Receives a new DocCommentAdapter on each accepted list response, replacing the previous one.
     */
    @InjectView(R.id.container_list)
    ListView containerList;

    @InjectView(R.id.tv_main_title)
    TextView title;

    @InjectView(R.id.allBut)
    LinearLayout allBut;

    @InjectView(R.id.songXinyiBut)
    LinearLayout songXinyiBut;

    @InjectView(R.id.henManyiBut)
    LinearLayout henManyiBut;

    @InjectView(R.id.manyiBut)
    LinearLayout manyiBut;

    @InjectView(R.id.buManyiBut)
    LinearLayout buManyiBut;

    /**
     * Row holding the filter options; resetTextColor requires each child to be a RelativeLayout
     * whose children are all LinearLayouts.
     */
    @InjectView(R.id.commentType)
    LinearLayout commentType;


    /**
     * Doctor taken from the intent extra "doc". Its DoctorID goes into every request, so the
     * activity must be started with that extra.
     */
    private DoctorRespBean respBean;

    /**
     * Incremented by each list request; a response is applied only if its captured id still equals
     * this value.
     */
    private int contentRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doc_comment_list);

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must precede the field use below, and respBean must be set before the two
        // requests that read its DoctorID.
        ButterKnife.inject(this);


        respBean = (DoctorRespBean) getIntent().getSerializableExtra("doc");

        title.setText("用户评价");

        getDoctorCommentType();
        // The two requests run independently. Counts and list may arrive in either order, since
        // they update different views.
        getDoctorCommentContent();

        // Each option gets its own listener instance; all behave the same and are distinguished
        // only by the tapped view's tag.
        allBut.setOnClickListener(commentTypeListener());
        songXinyiBut.setOnClickListener(commentTypeListener());
        henManyiBut.setOnClickListener(commentTypeListener());
        manyiBut.setOnClickListener(commentTypeListener());
        buManyiBut.setOnClickListener(commentTypeListener());

        // Highlights the TextViews of the first LinearLayout inside the first child of
        // commentType. This marks the first option as selected, matching the unfiltered list
        // loaded above.
        LinearLayout linearLayout = (LinearLayout) (((RelativeLayout) commentType.getChildAt(0)).getChildAt(0));

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof TextView) {

                TextView textView = (TextView) linearLayout.getChildAt(i);
                textView.setTextColor(Color.parseColor("#ff6f00"));
            }
        }
    }

    /**
     * 重置字体为黑色
     */
    public void resetTextColor() {

        // Walks all three levels, commentType to RelativeLayout to LinearLayout, and paints every
        // TextView black. A child of a different layout type at either of the first two levels
        // throws a ClassCastException.
        for (int j = 0; j < commentType.getChildCount(); j++) {
            RelativeLayout relativeLayout = (RelativeLayout) commentType.getChildAt(j);

            for (int i = 0; i < relativeLayout.getChildCount(); i++) {


                LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(i);

                for (int k = 0; k < linearLayout.getChildCount(); k++) {
                    if (linearLayout.getChildAt(k) instanceof TextView) {
                        TextView textView = (TextView) linearLayout.getChildAt(k);
                        textView.setTextColor(ContextCompat.getColor(this, R.color.black));
                    }
                }
            }
        }

    }

    /**
     * 选择评论类型
     */
    public View.OnClickListener commentTypeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every option first leaves only the tapped one highlighted.
                resetTextColor();

                // Within this class the listener is attached only to LinearLayout options, so the
                // cast holds.
                LinearLayout linearLayout = (LinearLayout) v;


                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView) {

                        TextView textView = (TextView) linearLayout.getChildAt(i);
                        textView.setTextColor(Color.parseColor("#ff6f00"));

                    }
                }


                // The tag selects the request: the tag "全部" reloads the full list, and any other
                // tag is sent as the CommentTypeCode. A view without a tag throws a
                // NullPointerException here.
                if (v.getTag().toString().equals("全部")) {
                    getDoctorCommentContent();
                } else {
                    getDoctorCommentContentByType(v.getTag().toString());

                }

            }
        };
    }


    /**
     * 返回
     */
    @OnClick(R.id.btn_main_back)
    public void back() {
        this.finish();
    }


    /**
     * 获取评论类型
     */
    private void getDoctorCommentType() {
        // Builds the request body shared by all three requests from the stored member code and
        // token plus the doctor id.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        maps.put("DoctorID", respBean.DoctorID);
        maps.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson("https://203.0.113.1:8082/DoctorCenter.svc/GetDoctorComment", GlobalFunction.convertToJson(maps), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                try {
                    // Unwraps the body by removing every backslash and then the first and last
                    // characters. For example, a quoted reply "{\"status\":\"1\"}" becomes
                    // {"status":"1"}.
                    responseString = responseString.replace("\\", "");
                    responseString = responseString.substring(1, responseString.length() - 1);
                    JSONObject jsonObject = new JSONObject(responseString);
                    GlobalFunction.printTextByTag(responseString);
                    // Only status "1" counts as success; any other status shows the server's msg
                    // as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        Response response = JSON.parseObject(responseString, Response.class);

                        String jsonData = response.getData();

                        JSONArray jsonArray = new JSONArray(jsonData);
                        // optJSONObject returns null for an empty array, so a doctor with no
                        // comments shows (0). AllNumber is read from the first element only.
                        JSONObject jsonObjectItem = jsonArray.optJSONObject(0);
                        allNum.setText("(" + (jsonObjectItem == null ? "0" : jsonObjectItem.getString("AllNumber")) + ")");

                        // Each element sets the label matching its CommentTypeName, and unknown
                        // names are skipped. A type absent from the array leaves its label
                        // unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String num = jsonArray.getJSONObject(i).getString("Number");
                            String type = jsonArray.getJSONObject(i).getString("CommentTypeName");
                            switch (type) {
                                case "不满意":
                                    buManyiNum.setText("(" + num + ")");
                                    break;
                                case "很满意":
                                    henManyiNum.setText("(" + num + ")");
                                    break;
                                case "满意":
                                    manyiNum.setText("(" + num + ")");
                                    break;
                                case "送心意":
                                    songXinYiNum.setText("(" + num + ")");
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        GlobalFunction.ToastAlert(DocCommentListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Parse failures and missing keys land here and are shown as a toast of the
                    // exception message.
                    GlobalFunction.ToastAlert(DocCommentListActivity.this, e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException error) {
                super.handleFailureMessage(request, error);
            }
        });
    }


    /**
     * 获取评论内容
     */
    private void getDoctorCommentContent() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        maps.put("DoctorID", respBean.DoctorID);
        maps.put("Token", SharedPreferencesUtil.getString(this, "token"));
        // Capturing the incremented id lets the handler detect a newer request. After taps
        // producing ids 2 and 3, a late reply for 2 sees 2 != 3 and is dropped, so the list shows
        // the last selection.
        final int requestId = ++contentRequestId;
        HttpClient.postJson("https://203.0.113.1:8082/DoctorCenter.svc/GetDoctorCommentContent", GlobalFunction.convertToJson(maps), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                if (requestId != contentRequestId) {
                    return;
                }
                try {
                    responseString = responseString.replace("\\", "");
                    responseString = responseString.substring(1, responseString.length() - 1);
                    JSONObject jsonObject = new JSONObject(responseString);
                    GlobalFunction.printTextByTag(responseString);
                    if (jsonObject.getString("status").equals("1")) {

                        Response response = JSON.parseObject(responseString, Response.class);

                        String jsonData = response.getData();
                        // Data holds a JSON array of comments, mapped straight to DocComment
                        // objects.
                        List<DocComment> docCommentList = JSON.parseArray(jsonData, DocComment.class);

                        DocCommentAdapter docCommentAdapter = new DocCommentAdapter(DocCommentListActivity.this, docCommentList);
                        // A fresh adapter replaces the list contents rather than appending to
                        // them.
                        containerList.setAdapter(docCommentAdapter);

                    } else {
                        GlobalFunction.ToastAlert(DocCommentListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    GlobalFunction.ToastAlert(DocCommentListActivity.this, e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException error) {
                super.handleFailureMessage(request, error);
            }
        });
    }


    /**
     * 按类型获取评论内容
     */
    private void getDoctorCommentContentByType(String commentTypeCode) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        maps.put("DoctorID", respBean.DoctorID);
        maps.put("Token", SharedPreferencesUtil.getString(this, "token"));
        // Same body as the unfiltered request, plus the tag of the tapped option as
        // CommentTypeCode.
        maps.put("CommentTypeCode", commentTypeCode);
        // Shares contentRequestId with getDoctorCommentContent, so switching between filtered and
        // unfiltered lists also discards the stale reply.
        final int requestId = ++contentRequestId;
        HttpClient.postJson("https://203.0.113.1:8082/DoctorCenter.svc/GetCommentByType", GlobalFunction.convertToJson(maps), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                if (requestId != contentRequestId) {
                    return;
                }
                try {
                    responseString = responseString.replace("\\", "");
                    responseString = responseString.substring(1, responseString.length() - 1);
                    JSONObject jsonObject = new JSONObject(responseString);
                    GlobalFunction.printTextByTag(responseString);
                    if (jsonObject.getString("status").equals("1")) {
                        Response response = JSON.parseObject(responseString, Response.class);

                        String jsonData = response.getData();
                        List<DocComment> docCommentList = JSON.parseArray(jsonData, DocComment.class);

                        DocCommentAdapter docCommentAdapter = new DocCommentAdapter(DocCommentListActivity.this, docCommentList);
                        containerList.setAdapter(docCommentAdapter);
                    } else {
                        GlobalFunction.ToastAlert(DocCommentListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    GlobalFunction.ToastAlert(DocCommentListActivity.this, e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException error) {
                super.handleFailureMessage(request, error);
            }
        });
    }


}
