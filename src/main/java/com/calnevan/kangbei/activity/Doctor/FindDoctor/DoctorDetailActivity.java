/*
 * Shows one doctor's profile, passed in the launching intent under "obj", and lets the user pick a
 * service, follow or unfollow, and open the payment, gratitude and comment screens. initView binds
 * the views, fills them from the doctor bean and keeps it in respBean, then fires two HTTP
 * requests whose callbacks fill the comment counts and the comment list. focusDoctor posts a
 * follow or cancel request and, on success, flips respBean.isFollow and the follow widgets. Each
 * request sends MemberCode and token from shared preferences and unwraps the response body the
 * same way before checking its status.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.ExtendedListView;
import com.calnevan.kangbei.activity.Doctor.DoctorPaymentActivity;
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

public class DoctorDetailActivity extends CommonActivity {

    @InjectView(R.id.serviceOption)
    DoctorOptionSelection optionSelection;
    @InjectView(R.id.tv_main_title)
    TextView name;
    @InjectView(R.id.payButton)
    Button payBut;
    @InjectView(R.id.serviceCount)
    TextView serviceCount;
    @InjectView(R.id.serviceRate)
    TextView serviceRate;
    @InjectView(R.id.docImage)
    ImageView docImage;
    @InjectView(R.id.advantage)
    TextView advantage;
    @InjectView(R.id.btn_main_back)
    LinearLayout btn_main_back;
    @InjectView(R.id.focusButton)
    ImageButton focusBut;
    @InjectView(R.id.focusTxt)
    TextView focustTxt;
    @InjectView(R.id.sendHeart)
    LinearLayout sendHeart;
    @InjectView(R.id.commentType)
    LinearLayout commentType;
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
    @InjectView(R.id.container_list)
    ExtendedListView containerList;
    @InjectView(R.id.docCommentType)
    LinearLayout docCommentType;
    @InjectView(R.id.scrollView)
    ScrollView containerScrollView;
    /**
     * Doctor shown on this screen; set in initView, read by every request and passed on as the
     * "doc" extra to each next screen, and its isFollow is changed by focusDoctor after a
     * successful request.
     */
    private DoctorRespBean respBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.inject there looks the views
        // up in it.
        setContentView(R.layout.doctor_detail_activity);
        initView();

    }

    @Override
    public void initView() {
        super.initView();
        // Binding comes first, since every later line of initView uses injected fields.
        ButterKnife.inject(this);
        // The key "obj" must match what the launching screen put in the intent; the bean travels
        // as a Serializable extra.
        DoctorRespBean bean = (DoctorRespBean) getIntent().getSerializableExtra("obj");
        // Glide loads the head picture asynchronously and shows the default portrait drawable if
        // loading fails.
        Glide.with(this).load(bean.Headpic).error(R.drawable.h_portrait).into(docImage);
        changeFocusDoctorPart(bean.isFollow);
        // respBean must be set before the two comment requests below, which read its DoctorID.
        respBean = bean;
        optionSelection.initView(bean);
        advantage.setText(bean.Advantage);
        name.setText(bean.Name);
        // The initial button text comes from the first option, index 0, of the selection.
        payBut.setText(optionSelection.getPayButValue(0));
        // Appending an empty string turns the count into text; serviceRate gets a percent sign, so
        // a rate of 95 shows as "95%".
        serviceCount.setText(bean.ServiceCount + "");
        serviceRate.setText(bean.serviceRate + "%");
        // On each option click the pay button takes that option's text and is enabled only when
        // isPrice is true, orange when enabled and grey otherwise, so an option without a price
        // cannot start payment.
        optionSelection.setCallback(new DoctorOptionSelection.Callback() {
            @Override
            public void clickedOption(String txt, boolean isPrice) {
                payBut.setText(txt);
                payBut.setEnabled(isPrice);
                if (isPrice) {
                    payBut.setBackgroundColor(Color.parseColor("#ff6f00"));
                } else {
                    payBut.setBackgroundColor(Color.parseColor("#aaaaaa"));
                }
            }
        });
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFunction.printTextByTag("ccasd");
                DoctorDetailActivity.this.finish();
            }
        });
        // Both requests run asynchronously, and their callbacks update the count labels and the
        // list independently, in whatever order the responses arrive.
        getDoctorCommentType();
        getDoctorCommentContent();

        // Opens the full comment list for this doctor, passing the bean as "doc".
        docCommentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(DoctorDetailActivity.this, DocCommentListActivity.class);
                i.putExtra("doc", respBean);
                startActivity(i);
            }
        });


    }

    /**
     * Also reached through the view injector's debounced listener on sendHeart; passes the doctor
     * to the gratitude screen as "doc".
     */
    @OnClick(R.id.sendHeart)
    public void goSendHeart() {
        Intent i = new Intent(DoctorDetailActivity.this, SendHeartDoctorActivity.class);
        i.putExtra("doc", respBean);
        startActivity(i);
    }

    /**
     * Takes a View like a click handler but does not read it; starts payment for respBean, which
     * the pay button allows only for priced options through the option callback.
     */
    public void goToPay(View v) {
        Intent i;
        i = new Intent(DoctorDetailActivity.this, DoctorPaymentActivity.class);
        i.putExtra("doc", respBean);
        startActivity(i);
    }

    /**
     * 修改关注状态部分
     *
     * @param isFocused 是否已关注
     */
    private void changeFocusDoctorPart(boolean isFocused) {
        // Button selection and label are always changed together here, so the two cannot show
        // different states.
        focusBut.setSelected(isFocused);
        if (isFocused) {
            focustTxt.setText("已关注");
        } else {
            focustTxt.setText("未关注");
        }
    }

    /**
     * Picks the cancel endpoint when the doctor is already followed and the follow endpoint
     * otherwise, so each tap asks the server for the opposite of the current state.
     */
    public void focusDoctor(View v) {
        String urlApi = "";
        if (respBean.isFollow) {
            urlApi = "https://203.0.113.10:8082/DoctorCenter.svc/CancelAttention";
        } else {
            urlApi = "https://203.0.113.10:8082/DoctorCenter.svc/FollowDoctor";
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        // The doctor's ID goes under DoctorCode for this request, whereas the comment requests
        // send it as DoctorID.
        param.put("DoctorCode", respBean.DoctorID);
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson(urlApi, GlobalFunction.convertToJson(param), new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                try {
                    String str;
                    // The body arrives as a quoted JSON string; dropping every backslash and then
                    // the first and last characters unwraps it, so a body such as
                    // "{\"status\":\"1\"}" with its outer quotes becomes {"status":"1"}.
                    str = responseString.replace("\\", "");
                    str = str.substring(1, str.length() - 1);
                    JSONObject jsonObject = new JSONObject(str);
                    GlobalFunction.printTextByTag(str);
                    // Only status "1" counts as success, and the local flag flips only then,
                    // keeping it in step with the server; any other status shows the server's msg.
                    if (jsonObject.getString("status").equals("1")) {
                        respBean.isFollow = !respBean.isFollow;
                        changeFocusDoctorPart(respBean.isFollow);
                    } else {
                        GlobalFunction.ToastAlert(DoctorDetailActivity.this, jsonObject.getString("msg"));
                    }

                } catch (Exception ex) {
                    // Malformed bodies or missing keys land here and appear as a toast with the
                    // exception message, leaving the follow state unchanged.
                    GlobalFunction.ToastAlert(DoctorDetailActivity.this, ex.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException exception) {
                // Network failures get only the base handler's behaviour; neither respBean nor the
                // follow widgets change.
                super.handleFailureMessage(request, exception);
            }
        });
    }

    /**
     * Fetches the per-type comment counts for respBean.DoctorID and writes each into its label in
     * parentheses.
     */
    private void getDoctorCommentType() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        param.put("DoctorID", respBean.DoctorID);
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/GetDoctorComment",
                GlobalFunction.convertToJson(param),
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        super.handleSuccessMessage(statusCode, headers, responseString);
                        try {
                            String str;
                            str = responseString.replace("\\", "");
                            str = str.substring(1, str.length() - 1);
                            JSONObject jsonObject = new JSONObject(str);
                            GlobalFunction.printTextByTag(str);
                            if (jsonObject.getString("status").equals("1")) {
                                // The data field is itself a JSON array held in a string, so it is
                                // parsed a second time.
                                Response data = JSON.parseObject(str, Response.class);
                                String allData = data.getData();
                                JSONArray array = new JSONArray(allData);
                                JSONObject object = array.optJSONObject(0);
                                // AllNumber is read from the first element only, and an empty
                                // array shows "(0)"; for example
                                // [{"CommentTypeName":"满意","Number":"3","AllNumber":"5"}] sets
                                // allNum to "(5)" and manyiNum to "(3)".
                                allNum.setText("(" + (object == null ? "0" : object.getString("AllNumber")) + ")");
                                // 不满意 满意 很满意 送心意
                                for (int i = 0; i < array.length(); ++i) {
                                    String num = array.getJSONObject(i).getString("Number");
                                    // Type names must match exactly; an entry with an unknown name
                                    // is skipped, and a label with no matching entry keeps its
                                    // previous text.
                                    switch (array.getJSONObject(i).getString("CommentTypeName")) {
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
                                    }
                                }
                            } else {
                                GlobalFunction.ToastAlert(DoctorDetailActivity.this, jsonObject.getString("msg"));
                            }

                        } catch (Exception ex) {
                            // A parse failure here can leave some count labels updated and others
                            // not, since labels are set while the array is walked.
                            GlobalFunction.ToastAlert(DoctorDetailActivity.this, ex.getMessage());
                        }
                    }

                    @Override
                    protected void handleFailureMessage(Request request, IOException exception) {
                        super.handleFailureMessage(request, exception);
                    }
                });
    }

    /**
     * Fetches this doctor's comments and shows them in containerList, using the same request
     * parameters and response unwrapping as the count request.
     */
    private void getDoctorCommentContent() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        param.put("DoctorID", respBean.DoctorID);
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/GetDoctorCommentContent",
                GlobalFunction.convertToJson(param),
                new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                        super.handleSuccessMessage(statusCode, headers, responseString);
                        try {
                            String str;
                            str = responseString.replace("\\", "");
                            str = str.substring(1, str.length() - 1);
                            JSONObject jsonObject = new JSONObject(str);
                            GlobalFunction.printTextByTag(str);
                            if (jsonObject.getString("status").equals("1")) {
                                Response data = JSON.parseObject(str, Response.class);
                                String allData = data.getData();
                                // The data string is parsed into DocComment objects and handed to
                                // a new adapter, replacing whatever list the view showed before.
                                List<DocComment> arr = JSON.parseArray(allData, DocComment.class);
                                DocCommentAdapter adapter = new DocCommentAdapter(DoctorDetailActivity.this, arr);
                                containerList.setAdapter(adapter);
                            } else {
                                GlobalFunction.ToastAlert(DoctorDetailActivity.this, jsonObject.getString("msg"));
                            }

                        } catch (Exception ex) {
                            GlobalFunction.ToastAlert(DoctorDetailActivity.this, ex.getMessage());
                        }
                    }

                    @Override
                    protected void handleFailureMessage(Request request, IOException exception) {
                        // Network failures get only the base handler's behaviour, so the comment
                        // list keeps its previous contents.
                        super.handleFailureMessage(request, exception);
                    }
                });
    }
}
