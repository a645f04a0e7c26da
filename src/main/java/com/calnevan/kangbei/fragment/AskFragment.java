/*
 * Builds the consult screen. It inflates the layout, wires tap handlers, and starts three
 * asynchronous JSON POSTs: one for banner images, one for the user's consultant-certification
 * state, and one for a health article list. Each response handler strips backslashes and the
 * surrounding quote characters from the body before parsing, then writes into views held in
 * fields. Login is judged by a "MemberCode" entry in shared preferences; when it is null, guarded
 * taps open the login screen instead. onResume asks for the certification state again so the entry
 * labels reflect any change made on another screen.
 */
package com.calnevan.kangbei.fragment;

import android.view.Gravity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.activity.Doctor.DoctorMessageActivity;
import com.calnevan.kangbei.activity.Doctor.FindDoctor.FindDoctorActivity;
import com.calnevan.kangbei.activity.Doctor.InstantQues.InstantQuesActivity;
import com.calnevan.kangbei.activity.aut.AutInfoActivity;
import com.calnevan.kangbei.activity.aut.AutState;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.news.HealthActivity;
import com.calnevan.kangbei.activity.news.NewsWebInfo;
import com.calnevan.kangbei.adapter.AskBanner;
import com.calnevan.kangbei.adapter.BannerAdapter;
import com.calnevan.kangbei.adapter.NewApater;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.AskBannerResponse;
import com.calnevan.kangbei.model.NewsInfo1;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.utils.GlobalFunction;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references that the network callbacks write into, so these fields must be assigned
 * before any response arrives.
 */
public class AskFragment extends Fragment{
    /**
     * Replaced wholesale by each banner response rather than appended to.
     */
    private List<AskBannerResponse> bannerList = new ArrayList<>();
    private Banner askBanner;
    private BannerAdapter adapter;
    private RelativeLayout farstAskLl;
    private ListView mListview;
    private TextView textView;
    private TextView tv_txt;

    /**
     * Replaced by each non-empty article response; the item click listener reads this field at
     * click time, so a click's position indexes the list the current adapter was built from.
     */
    List<NewsInfo1> newsInfos = new ArrayList<>();
    NewApater newsAdapter;
    /**
     * Scratch holder for the item being parsed; after a load it refers to the last article.
     */
    NewsInfo1 news;

    LinearLayout layout_h;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before initData and initListData, because their callbacks use
        // askBanner, textView, tv_txt and mListview.
        View view = inflater.inflate(R.layout.fragment_ask, container, false);
        initView(view);
        initData();
        initListData();
        return view;
    }
    private void initData(){
        httpGetTopBanner();
        // Because onResume also calls AutStates, the state is requested twice when the fragment
        // first appears.
        AutStates();
    }
    private void initView(View view){
        textView=(TextView)view.findViewById(R.id.tv3);
        tv_txt=(TextView)view.findViewById(R.id.tv_txt);
        askBanner = (Banner)view.findViewById(R.id.ask_banner);
        farstAskLl = (RelativeLayout)view.findViewById(R.id.farst_ask_rl);
        mListview = (ListView) view.findViewById(R.id.healpth_news);
        layout_h = (LinearLayout) view.findViewById(R.id.layout_h);
        layout_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HealthActivity.class));
            }
        });

        // When the user is logged in, AutState picks the destination from the server's
        // certification state instead of opening a fixed screen.
        view.findViewById(R.id.rl_Aut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null MemberCode counts as logged out; any stored value, even a stale one,
                // lets the tap proceed.
                if (SharedPreferencesUtil.getString(getActivity(),"MemberCode")==null){
                    GlobalFunction.ToastAlert(getContext(),"请先登陆");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    AutState();
                }
            }
        });
        farstAskLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.getString(getActivity(),"MemberCode")==null){
                    GlobalFunction.ToastAlert(getContext(),"请先登陆");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    //立即提问
                    Intent intent = new Intent(getActivity(),InstantQuesActivity.class);
                    startActivity(intent);
                }
            }
        });
        RelativeLayout findDoctor = (RelativeLayout)view.findViewById(R.id.find_doctor);
        findDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.getString(getActivity(),"MemberCode")==null){
                    GlobalFunction.ToastAlert(getContext(),"请先登陆");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                //找医生
                    Intent intent = new Intent(getActivity(),FindDoctorActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the certification labels each time the fragment returns to the foreground, for
        // example after the user leaves a certification screen.
        AutStates();

    }


    private void httpGetTopBanner(){
        // The request body is the Gson serialization of an AskBanner built from a category label.
        AskBanner askBanner = new AskBanner("咨询");
        String jsonObject = new Gson().toJson(askBanner);
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/reqBannerPic",jsonObject,new HttpResponseHandler(){

            @Override
            protected void handleSuccessMessage(int i, Headers headers, String s) {
                // The body arrives as a quoted JSON string with escaped quotes. For example,
                // "{\"msg\":\"x\"}" loses its backslashes to become "{"msg":"x"}", and substring
                // then drops the first and last characters to leave {"msg":"x"}.
                String s1 = s.replace("\\","");
                s1 = s1.substring(1,s1.length()-1);
                // The wrapper's data field carries the banner array as JSON text, which fastjson
                // parses a second time into AskBannerResponse items.
                Response response = JSON.parseObject(s1,Response.class);
                String data = response.getData();
                bannerList = new ArrayList<>();
                bannerList = JSON.parseArray(data,AskBannerResponse.class);
                adapter = new BannerAdapter(getActivity(),bannerList);
                setBannerView(adapter,bannerList);
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });

    }

    /**
     * Shows the page dots at the right with separate selected and unselected drawables, attaches
     * the adapter, then starts auto-play.
     */
    private void setBannerView(BannerAdapter adapter, final List<AskBannerResponse> list){
        askBanner.setDotGravity(Gravity.RIGHT)
                .setDot(R.drawable.no_selected_dot,R.drawable.selected_dot)
                .setAdapter(adapter)
                .startAutoPlay();
    }

  /**
   * Looks up the calling process by matching its pid against the running-process list. It returns
   * null when the list is null or no entry with a non-null name matches.
   */
  public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            if (appProcess.pid == pid && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
         return null;
    }
    /**
     * Chooses a screen from the returned data code. "2" together with the success msg opens
     * DoctorMessageActivity. "1" and "3" open AutState with the same code as the "AutState" extra.
     * "4" opens AutInfoActivity, as does the not-yet-applied msg. Any other combination does
     * nothing.
     */
    public void AutState(){
        String memberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String token = SharedPreferencesUtil.getString(getActivity(), "token");
        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode",memberCode);
        map.put("Token",token);
        final String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MineCenterSvr.svc/getApplyDocState",json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String s) {
                s = s.replace("\\","");
                final String str = s.substring(1,s.length()-1);
                Logcat.i("接口地址：https://203.0.113.10:8082/MineCenterSvr.svc/getApplyDocState返回码："+i+"返回参数："+ str);
                // The response can arrive after the fragment has detached; returning here avoids
                // building an Intent without an activity.
                if (getActivity() == null) return;
                JSONObject jx=null;
                try {
                    jx =new JSONObject(str);
                    // getString throws JSONException when msg or data is absent, and the catch
                    // below then skips navigation entirely. A "2" without the success msg falls
                    // through to the later checks.
                    if (jx.getString("msg").equals("成功")&&jx.getString("data").equals("2")){
                        Intent intent = new Intent(getActivity(),DoctorMessageActivity.class);
                        startActivity(intent);
                    } else if (jx.getString("data").equals("1")){
                        Intent  intent = new Intent(getActivity(),AutState.class);
                        intent.putExtra("AutState","1");
                        startActivity(intent);
                    } else if (jx.getString("data").equals("3")){
                        Intent  intent = new Intent(getActivity(),AutState.class);
                        intent.putExtra("AutState","3");
                        startActivity(intent);
                    } else if (jx.getString("data").equals("4")){
                        Intent intent = new Intent(getActivity(), AutInfoActivity.class);
                        startActivity(intent);
                    } else if (jx.getString("msg").equals("还未申请认证")){
                        Intent intent = new Intent(getActivity(), AutInfoActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Sends the same request as AutState but only relabels the entry: certified users (success msg
     * and data "2") see the consultant label, and everyone else sees the certification label.
     */
    public void AutStates(){
        String memberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        String token = SharedPreferencesUtil.getString(getActivity(), "token");
        Map<String, Object> map = new HashMap<>();
        map.put("MemberCode",memberCode);
        map.put("Token",token);
        final String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/MineCenterSvr.svc/getApplyDocState",json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String s) {
                s = s.replace("\\","");
                final String str = s.substring(1,s.length()-1);
                Logcat.i("接口地址：https://203.0.113.10:8082/MineCenterSvr.svc/getApplyDocState返回码："+i+"返回参数："+ str);
                JSONObject jx=null;
                try {
                    jx =new JSONObject(str);
                    if (jx.getString("msg").equals("成功")&&jx.getString("data").equals("2")){
                        textView.setText("我是咨询师");
                        tv_txt.setText("入口");
                    } else {
                        textView.setText("咨询师认证");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    private void initListData(){
        // A null MemberCode is still put into the map, so the request is sent even when no one is
        // logged in.
        String memberCode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        Map<String, Object> map = new HashMap<>();
        // The article type code is fixed at "0" for this list.
        map.put("ArticleTypeCode","0");
        map.put("MemberCode",memberCode);
        final String json = new Gson().toJson(map);
        HttpClient.postJson("https://203.0.113.10:8082/HealthCenterSvr.svc/GetHealthArticleinfo",json, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int i, Headers headers, String s) {
                s = s.replace("\\","");
                final String str = s.substring(1,s.length()-1);
                Logcat.i("地址:https://203.0.113.10:8082/HealthCenterSvr.svc/GetHealthArticleinfo"+"参数:"+json+"返回码:"+i+"返回参数:"+str);
                JSONObject jx=null;
                try {
                    jx =new JSONObject(str);
                    // The list is rebuilt only for the success msg with a non-empty data array;
                    // otherwise the ListView keeps its previous adapter, which on the first load
                    // means none.
                    if (jx.getString("msg").equals("成功")){
                        JSONArray dataArray = jx.getJSONArray("data");
                        if(dataArray.length()>0) {
                            newsInfos = new ArrayList<NewsInfo1>();
                            for (int index = 0; index < dataArray.length(); index++) {
                                // Each field is read with getString, so a single item missing a
                                // key throws, aborts the whole loop, and leaves the earlier list
                                // and adapter in place.
                                JSONObject item = dataArray.getJSONObject(index);
                                news = new NewsInfo1();
                                news.setArticleCode(item.getString("ArticleCode"));
                                news.setTitle(item.getString("Title"));
                                news.setContent(item.getString("Content"));
                                news.setUrl(item.getString("Url"));
                                news.setImageUrl(item.getString("ImageUrl"));
                                news.setFollow(item.getString("Follow"));
                                news.setArticleType(item.getString("ArticleType"));
                                news.setVisitor(item.getString("Visitor"));
                                newsInfos.add(news);
                            }
                            // A new adapter is built over the freshly built list on every
                            // successful load instead of refreshing the old one.
                            newsAdapter = new NewApater(getActivity(), newsInfos);
                            mListview.setAdapter(newsAdapter);

                            // The listener is set again on each load, replacing the previous one;
                            // it reads newsInfos by position.
                            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override public void onItemClick(AdapterView<?> parent, View itemView,
                                                                  int position, long id) {
                                    // Passes the tapped article's title, URL, code and image URL
                                    // as extras, which NewsWebInfo receives under these keys.
                                    Intent intent = new Intent(getActivity(), NewsWebInfo.class);
                                    Logcat.i("rrrrr"+ newsInfos.get(position).getTitle()+"---"+newsInfos.get(position).getUrl()+"---"+newsInfos.get(position).getArticleCode());
                                    intent.putExtra("Title",newsInfos.get(position).getTitle());
                                    intent.putExtra("URL",newsInfos.get(position).getUrl());
                                    intent.putExtra("Code",newsInfos.get(position).getArticleCode());
                                    intent.putExtra("img",newsInfos.get(position).getImageUrl());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
