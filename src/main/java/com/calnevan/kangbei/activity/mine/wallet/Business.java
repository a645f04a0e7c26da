/*
 * Shows the member's transaction records for one purse currency in a list, or an empty-state panel
 * when there are none. onCreate binds the views and calls getBusiness, which picks a currency code
 * from the "marks" intent extra, builds a request from values stored in SharedPreferences and
 * posts it as JSON. The success callback unwraps the response text, parses it with fastjson and
 * passes the result to setListView, which either fills the ListView through a new BusinessAdapter
 * or shows no_business.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.adapter.BusinessAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BusinessBean;
import com.calnevan.kangbei.model.BusinessResquetBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class Business extends Activity {

    private LinearLayout bt_back;
    private TextView tv_title;
    private ListView lv_business;
    /**
     * Purse code read from SharedPreferences in getBusiness and sent with the request.
     */
    private String PruseCode;
    private LinearLayout no_business;
    /**
     * Replaced by a new adapter each time setListView gets a non-empty list.
     */
    private BusinessAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        tv_title = (TextView) findViewById(R.id.tv_main_title);
        bt_back = (LinearLayout) findViewById(R.id.btn_main_back);
        lv_business = (ListView) findViewById(R.id.lv_business);
        no_business = (LinearLayout) findViewById(R.id.no_business);

        tv_title.setText("交易记录");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getBusiness();
    }

    /**
     * A null data list throws at the size check; since this runs inside the try in onSuccess, that
     * ends in the catch, which shows no_business.
     */
    private void setListView(BusinessResquetBean businessResquetBean){
        List<BusinessResquetBean.DataBean> data = businessResquetBean.getData();
        // Only a list with at least one record hides the empty panel; an empty list leaves the
        // ListView untouched and shows no_business.
        if(data.size() != 0) {
            no_business.setVisibility(View.GONE);
            adapter = new BusinessAdapter(data, this);
            lv_business.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            no_business.setVisibility(View.VISIBLE);
        }
    }

    private void getBusiness(){
        // A missing or blank extra, or any value not listed below, falls back to "01".
        // ConsumerActivity opens this screen with no extra and so gets "01", while Currency01
        // passes "Currency01", which maps to "05".
        String marks = getIntent().getStringExtra("marks");
        String currencyCode = "01";
        if(StringUtils.isBlank(marks)){
            currencyCode = "01";
        }else{
            if(marks.equals("Currency01")){
                currencyCode = "05";
            }else if(marks.equals("Currency02")){
                currencyCode = "06";
            }else if(marks.equals("Currency03")){
                currencyCode = "08";
            }else if(marks.equals("Currency04")){
                currencyCode = "09";
            }else if(marks.equals("Currency05")){
                currencyCode = "07";
            }else{
                currencyCode = "01";
            }
        }

        PruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this,"token");
        BusinessBean businessBean = new BusinessBean();
        businessBean.setPurseCode(PruseCode);
        businessBean.setToken(token);
        businessBean.setMemberCode(MemberCode);
        // Asks for page 1 with a page size of 999, so a single request brings back up to 999
        // records and no further pages are fetched.
        businessBean.setPageSize("999");
        businessBean.setPageNo("1");
        businessBean.setCurrencyCode(currencyCode);
        Gson gson = new Gson();
        String json = gson.toJson(businessBean);
        HttpClient.postJson(NetWorkConstant.GetBusiness, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String response) {
                super.onSuccess(code, response);
                // Strips every backslash, then drops the first and last character: "{\"data\":[]}"
                // wrapped in quotes becomes {"data":[]}. The body needs at least two characters,
                // because this trimming runs before the try.
                String format = response.replace("\\","");
                String substring = format.substring(1, format.length() - 1);
                System.out.println("b----------" + substring);
                System.out.println("b----------" + code);
                try{
                    BusinessResquetBean businessResquetBean = new BusinessResquetBean();
                    businessResquetBean = JSON.parseObject(substring, BusinessResquetBean.class);
                    Log.e("businessResquetBean", businessResquetBean.toString());
                    setListView(businessResquetBean);
                }catch (Exception e){
                    Log.e("businessResquetBean", "parse failed", e);
                    no_business.setVisibility(View.VISIBLE);
                }
            }

            // Only the base handler runs, so the list stays empty and no_business keeps the
            // visibility the layout gives it.
            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
            }
        });
    }

}
