/*
 * Collects a quick question (text, age, gender and up to three album images), submits it, then
 * polls a server once per second until a doctor takes the question or a 60-second timeout fires.
 * Control flows from submitForm through checkRequirement and httpSubmitForm to
 * startSearchingDoctor. Its poll hands the found doctor ID to getDoctorInfo, which passes the
 * doctor's member code to addService to create the order. The doctorAccept flag is shared by the
 * poll callbacks, the timeout task and the order step, so only the first acceptance goes on and
 * the timeout stays quiet once a doctor is found.
 */
package com.calnevan.kangbei.activity.Doctor.InstantQues;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.common.CommonActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantQuesActivity extends CommonActivity {
    @InjectView(R.id.tv_main_title)
    TextView mainTitle;
    /**
     * Request code that onActivityResult matches to recognise the result of the album pick.
     */
    int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Image views shown in photo_container; its size caps picks at three and is sent as
     * ImageCount.
     */
    ArrayList<ImageView> imageViewArrayList;
    @InjectView(R.id.photo_container)
    LinearLayout photo_container;
    @InjectView(R.id.quesContent)
    EditText quesContent;
    @InjectView(R.id.ask_age)
    EditText askAge;
    /**
     * Gender code sent to the server: 1 when the radio button R.id.M is checked, 2 for any other
     * choice, and 1 by default.
     */
    int gender = 1;
    /**
     * Repeating timer that polls for an accepting doctor every second; it is replaced on each
     * search and cancelled on acceptance, reset or destroy.
     */
    Timer findDocTimer;
    /**
     * One-shot timer for the 60-second doctor-search timeout.
     */
    private Timer mTimer;
    String respQuesID;
    /**
     * Set once a doctor is found and read from timer and callback threads, so later poll replies
     * and the timeout task do nothing.
     */
    private boolean doctorAccept = false;
    /**
     * Starts true and is only set false after the first successful order, so connectRongYun runs
     * at most once per activity instance.
     */
    boolean tempStat = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instant_ques_layout);
        initView();
        initWildDog();
    }

    @Override
    protected void onDestroy() {
        if (findDocTimer != null) {
            findDocTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Injection must come before mainTitle is used, because the field is only assigned by the
        // injector.
        ButterKnife.inject(this);
        mainTitle.setText("快速提问");
        imageViewArrayList = new ArrayList<ImageView>();
        RadioGroup table = (RadioGroup) findViewById(R.id.genderType);
        table.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unchecks every button in the group, then re-checks the one the group reports, so
                // exactly that one stays checked; for example, choosing R.id.M leaves only M
                // checked and sets gender to 1.
                resetRadioButtonInGroup(group, false);
                RadioButton fb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                fb.setChecked(true);
                if (checkedId == R.id.M) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }
        });
    }

    /**
     * Walks the group's direct children and unchecks each RadioButton, skipping any other kind of
     * child view.
     */
    public void resetRadioButtonInGroup(RadioGroup rg, Boolean i) {
        for (int j = 0; j < rg.getChildCount(); j++) {
            if (rg.getChildAt(j) instanceof RadioButton) {
                RadioButton it = ((RadioButton) rg.getChildAt(j));
                it.setChecked(false);
            }
        }
    }

    @OnClick(R.id.btn_main_back)
    void back() {
        finish();
    }

    /**
     * Opens the system picker for external images unless three are already shown, in which case a
     * toast reports the limit instead.
     */
    public void getImageFromAlbum(View view) {
        if (imageViewArrayList.size() != 3) {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
        } else {
            GlobalFunction.ToastAlert(this, "抱歉，只能上传3个图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picked content URI is turned into a file path by reading the MediaStore DATA
                // column of the cursor's first row.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                String picturePath = null;
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // A null path means the row held no file path, so no image is added.
                if (picturePath != null) {
                    addImage(picturePath);
                }
            }
        }
    }

    private void addImage(String fn) {
        // Builds an 87 by 87 dp thumbnail; at density 2.0, dip2px gives 174 px per side.
        ImageView nImg = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dip2px(87f), dip2px(87f));
        nImg.setLayoutParams(params);

        File file = new File(fn);
        // Nothing is added when the file does not exist, so the list count stays in step with the
        // images shown.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            nImg.setImageBitmap(bitmap);
            // Inserted at index 0, so the newest picture appears first in the container.
            photo_container.addView(nImg, 0);
            imageViewArrayList.add(nImg);
        }
    }

    /**
     * Converts dp to pixels by the display density and rounds to the nearest pixel by adding 0.5
     * before truncating; for example, 87 dp at density 1.5 gives 130.5 + 0.5 = 131.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Submits only when checkRequirement passes; otherwise that method has already shown a toast.
     */
    public void submitForm(View view) {
        if (checkRequirement()) {
            httpSubmitForm();


        }
    }

    private void httpSubmitForm() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        // The department code is fixed at "1", here and in addService.
        param.put("DepartmentCode", "1");
        param.put("Gender", String.valueOf(gender));
        param.put("Age", askAge.getText().toString());
        param.put("Question", quesContent.getText().toString());
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        param.put("ImageCount", "" + imageViewArrayList.size());

        final String jsonStr = new Gson().toJson(param);
        // the token is left out of the logged parameters
        HashMap<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("Token");
        final String logStr = new Gson().toJson(logParam);
        HttpClient.postJson(NetWorkConstant.InstantQues, jsonStr, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String s) {
                super.handleSuccessMessage(statusCode, headers, s);
                try {
                    // The body arrives as an escaped JSON string: "{\"status\":\"1\"}" loses its
                    // backslashes to become "{"status":"1"}", and the substring then drops the
                    // outer quotes.
                    String replaceS = s.replace("\\", "");
                    String json = replaceS.substring(1, replaceS.length() - 1);
                    Logcat.i("提交的参数：" + logStr + "接口地址：" + NetWorkConstant.InstantQues + "返回码：" + statusCode + "返回参数：" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    GlobalFunction.printTextByTag(jsonObject.getString("status"));
                    // Status "1" means the question was accepted, and data then holds the question
                    // ID used for the doctor search.
                    if(jsonObject.getString("status").equals("1")){
                        // Writes the current time in milliseconds under the instantQuestion child
                        // of ref before polling starts.
                        ref.child("instantQuestion").setValue(""+Calendar.getInstance().getTimeInMillis());
                        startSearchingDoctor(jsonObject.getString("data"));
                    }else{
                        GlobalFunction.ToastAlert(InstantQuesActivity.this,""+jsonObject.getString("msg"));
                        Logcat.i("httpSubmitForm :" + jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    GlobalFunction.ToastAlert(InstantQuesActivity.this, e.getMessage());
                    Logcat.i("httpSubmitForm :" + e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
            }
        });
    }


    /**
     * Starts the 60-second timeout and a poll that asks every second, from time zero, whether a
     * doctor has taken questionID.
     */
    private void startSearchingDoctor(final String questionID) {
        // Cleared first so that an acceptance from an earlier search cannot silence this search's
        // timeout or block its poll.
        doctorAccept = false;
        //开始60秒检测
        respQuesID = questionID;
        checkDoctor();
        //开始寻找医生
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        param.put("QuesId", questionID);
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        // The progress dialog stays up until resetDisplay dismisses it.
        GlobalFunction.showProgress(this,"请等待，我们在问您找咨询师");
        final String jsonStr = new Gson().toJson(param);
        HashMap<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("Token");
        final String logStr = new Gson().toJson(logParam);
        // Cancelling any earlier poller keeps only one polling timer alive per activity.
        if (findDocTimer != null) {
            findDocTimer.cancel();
        }
        findDocTimer = new Timer();
        // Each tick sends the same prebuilt JSON, and ticks keep going whatever the replies say
        // until the timer is cancelled.
        findDocTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/getHandleQuestionDoctor", jsonStr, new HttpResponseHandler() {
                    @Override
                    protected void handleSuccessMessage(int statusCode, Headers headers, String s) {
                        super.handleSuccessMessage(statusCode, headers, s);
                        try {
                            String replaceS = s.replace("\\", "");
                            String json = replaceS.substring(1, replaceS.length() - 1);
                            Logcat.i("提交的参数：" + logStr + "接口地址：https://203.0.113.10:8082/DoctorCenter.svc/getHandleQuestionDoctor返回码：" + statusCode + "返回参数：" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            GlobalFunction.printTextByTag(json);
                            // Requests already in flight can still answer after an acceptance, so
                            // doctorAccept lets only the first "1" reply go on to getDoctorInfo.
                            if (jsonObject.getString("status").equals("1") && !doctorAccept) {
                                //回复医生ID：data.DoctorID
                                doctorAccept = true;
                                findDocTimer.cancel();
                                // The data field is itself a JSON object string, and its DoctorID
                                // field names the accepting doctor.
                                String doctorGroupID = jsonObject.getString("data");
                                String doctorID = (new JSONObject(doctorGroupID)).getString("DoctorID");
                                getDoctorInfo(doctorID);
                            }

                        } catch (Exception e) {
                            GlobalFunction.ToastAlert(InstantQuesActivity.this, e.getMessage());
                            Logcat.i("startSearchingDoctor : " + e.getMessage());
                        }
                    }

                    @Override
                    protected void handleFailureMessage(Request request, IOException e) {
                        super.handleFailureMessage(request, e);
                    }
                });
            }
        },0,1000);
    }

    /**
     * Replaces any earlier timeout with a one-shot task that runs after 60000 ms; if no doctor has
     * accepted by then, it shows a toast and resets the form.
     */
    public void checkDoctor(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!doctorAccept){
                    GlobalFunction.ToastAlert(InstantQuesActivity.this, "找不到咨询师，请稍后再提交提问");
                    resetDisplay();
                }
            }
        }, 60000);

    }

    /**
     * Fetches the doctor's group info and, on status "1", passes the first entry's MemberCode
     * together with doctorID to addService.
     */
    private void getDoctorInfo(final String doctorID) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        param.put("DoctorID", doctorID);
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        final String jsonStr = new Gson().toJson(param);
        HashMap<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("Token");
        final String logStr = new Gson().toJson(logParam);
        HttpClient.postJson("https://203.0.113.10:8082/DoctorCenter.svc/getGroupDoctorInfo", jsonStr, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String s) {
                super.handleSuccessMessage(statusCode, headers, s);
                try {
                    String replaceS = s.replace("\\", "");
                    String json = replaceS.substring(1, replaceS.length() - 1);
                    Logcat.i("提交的参数：" + logStr + "接口地址：https://203.0.113.10:8082/DoctorCenter.svc/getGroupDoctorInfo返回码：" + statusCode + "返回参数：" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    GlobalFunction.printTextByTag(json);
                    if(jsonObject.getString("status").equals("1")){
                        doctorAccept = true;
                        String dataStr = jsonObject.getString("data");
                        // The data field is a JSON array string and only element 0 is read, so an
                        // empty array throws and ends in the catch.
                        String memberCode = (new JSONArray(dataStr)).getJSONObject(0).getString("MemberCode");
                        GlobalFunction.printTextByTag("memberCode:"+memberCode);
                        addService(memberCode,doctorID);
                    }
                } catch (Exception e) {
                    GlobalFunction.ToastAlert(InstantQuesActivity.this, e.getMessage());
                    Logcat.i("getDoctorInfo : " + e.getMessage());
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
                // A network failure here ends the search: the toast is shown, and resetDisplay
                // clears the form and stops polling.
                GlobalFunction.ToastAlert(InstantQuesActivity.this, "网络异常，请稍后重试");
                resetDisplay();
            }
        });
    }

    /**
     * Builds the counsel order from the form values as they stand at call time, plus the chosen
     * doctor and the member code read from preferences.
     */
    private void addService(final String memberCode, final String doctorID) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("DoctorID", doctorID);
        param.put("MemberCode", SharedPreferencesUtil.getString(this, "MemberCode"));
        param.put("DepartmentCode", "1");
        param.put("Gender", String.valueOf(gender));
        param.put("Age", askAge.getText().toString());
        param.put("Question", quesContent.getText().toString());
        param.put("ImageCount", "" + imageViewArrayList.size());
        // PriceSum, LeaveWord and Remark are all sent as the fixed string "12".
        param.put("PriceSum", "12");
        param.put("LeaveWord", "12");
        param.put("Remark", "12");
        param.put("Token", SharedPreferencesUtil.getString(this, "token"));
        HashMap<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("Token");
        GlobalFunction.printTextByTag("param:"+logParam);
        final String jsonStr = new Gson().toJson(param);
        final String logStr = new Gson().toJson(logParam);
        //下单接口：接口地址：CreateCounselOrder
        HttpClient.postJson("https://203.0.113.10:8082/OrderCenterSvr.svc/CreateCounselOrder", jsonStr, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String s) {
                super.handleSuccessMessage(statusCode, headers, s);
                // Same unwrapping of the quoted, escaped body as in httpSubmitForm.
                String replaceS = s.replace("\\", "");
                String json = replaceS.substring(1, replaceS.length() - 1);
                Logcat.i("提交的参数：" + logStr + "接口地址：CreateCounselOrder返回码：" + statusCode + "返回参数：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Success is judged by the msg text, not by the status field that the other
                    // calls check.
                    if(jsonObject.getString("msg").equals("成功")){
                        if (doctorAccept){
                            resetDisplay();
                        }
                        // The doctor's member code is stored in the static
                        // DoctorRespBean.doctorRespBean holder, replacing any earlier one.
                        DoctorRespBean doctorRespBean;
                        doctorRespBean = new DoctorRespBean();
                        doctorRespBean.MemberCode = memberCode;
                        DoctorRespBean.doctorRespBean = doctorRespBean;
                        Logcat.i("-------------"+memberCode);
                        if (tempStat){
                            connectRongYun(memberCode);
                            tempStat = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalFunction.ToastAlert(InstantQuesActivity.this, e.getMessage());
                    resetDisplay();
                }
            }

            @Override
            protected void handleFailureMessage(Request request, IOException e) {
                super.handleFailureMessage(request, e);
                GlobalFunction.ToastAlert(InstantQuesActivity.this, "网络异常，请稍后重试");
                resetDisplay();
            }
        });
    }

    /**
     * Checks the question text first, then the age; only the first empty field gets a toast, and
     * true is returned only when both are non-empty.
     */
    private boolean checkRequirement() {
        boolean flag = false;
        if (quesContent.getText().toString().length() == 0) {
            GlobalFunction.ToastAlert(this, "请输入提问内容");
        } else if (askAge.getText().toString().length() == 0) {
            GlobalFunction.ToastAlert(this, "请输入年龄");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Called from timer and HTTP callback threads, so its view changes are posted to the UI
     * thread; it dismisses the progress dialog, clears both inputs and stops the polling timer.
     */
    private void resetDisplay(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlobalFunction.dismissProgress();
                quesContent.getText().clear();
                askAge.getText().clear();
                // purge drops cancelled tasks from the queue and cancel then ends the timer, so a
                // later search must create a new one, as startSearchingDoctor does.
                findDocTimer.purge();
                findDocTimer.cancel();
            }
        });
    }
}
