/*
 * Shows the details of a pending withdrawal. It fills the account holder and bank name from stored
 * preferences, then posts a withdrawal request built from the stored member code, token and purse
 * code. If the server replies that a withdrawal is already awaiting review, the reply's time and
 * sum fill the apply, handle and found fields and the amount, and an expected arrival seven days
 * after that time is shown. Any other reply closes the screen, and the back button returns to the
 * previous screen.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.WithdrawBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

public class WithdrawDetailActivity extends Activity {
	
	private TextView tv_main_title,tv_applydata,tv_handledata,tv_founddata;
	private LinearLayout btn_main_back;
	private TextView tv_money,tv_AccountName,tv_BankName,tv_accounttime;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawdetails);
		tv_main_title=(TextView) findViewById(R.id.tv_main_title);
		btn_main_back=(LinearLayout) findViewById(R.id.btn_main_back);
		tv_applydata=(TextView) findViewById(R.id.tv_applydata);
		tv_handledata=(TextView) findViewById(R.id.tv_handledata);
		tv_founddata=(TextView) findViewById(R.id.tv_founddata);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_AccountName=(TextView) findViewById(R.id.tv_AccountName);
		tv_BankName=(TextView) findViewById(R.id.tv_BankName);
		tv_accounttime=(TextView) findViewById(R.id.tv_accounttime);
		tv_main_title.setText("提现详情");
		
		
		//通过sharedpreference获得银行卡的信息
		String AccountName=SharedPreferencesUtil.getString(this, "AccountName");
		// Bank card details come only from preferences, not from the server reply, so they show
		// whatever was last stored there.
		String BankName=SharedPreferencesUtil.getString(this, "BankName");
		tv_AccountName.setText(AccountName);
		tv_BankName.setText(BankName);
		
		withdraw();

		
		btn_main_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
	}
	

     //提现
    private void withdraw() {
		
		String PruseCode=SharedPreferencesUtil.getString(this,"PruseCode");
		String token = SharedPreferencesUtil.getString(this, "token", null);
		String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode",
				null);
		BalanceBean balancebean = new BalanceBean();
		balancebean.setMemberCode(MemberCode);
		balancebean.setToken(token);
		balancebean.setPurseCode(PruseCode);
		balancebean.setCurrencyCode("01");
		balancebean.setType("01");
		// Currency code, type and sum are fixed in every request, and the sum is sent as the
		// string 100.
		balancebean.setSum("100");
		String json = new Gson().toJson(balancebean);
		HttpClient.postJson(NetWorkConstant.Withdraw, json, new HttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				// The body arrives as a JSON string literal with escaped quotes. Removing every
				// backslash and then the first and last characters turns "{\"Data\":...}" into
				// {"Data":...}. This also removes any backslash inside field values.
				result = result.replace("\\", "");
				result = result.substring(1, result.length() - 1);
				System.out.println("b----------提现" + result);
				System.out.println("b----------提现" + statusCode);
				try {
					WithdrawBean withdrawBean=new WithdrawBean();
					withdrawBean = JSON.parseObject(result, WithdrawBean.class);
					ToastUtil.showToast(withdrawBean.getData().getMessage());
					// Only this exact message fills the screen. Any other message is still shown
					// as a toast, and then the activity finishes.
					if (withdrawBean.getData().getMessage().equals("你已经有提现正在审核")) {
						//获得时间然后处理
						String time = withdrawBean.getData().getTime();
						// The cast to long drops any fractional part, so a sum of 99.5 would show
						// as 99.
						long sum = (long) withdrawBean.getData().getSum();
						tv_applydata.setText(time);
						tv_handledata.setText(time);
						tv_founddata.setText(time);
						tv_money.setText(sum+"");
						SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// The server time must be exactly in yyyy-MM-dd HH:mm:ss form. Otherwise a
						// ParseException reaches the catch below after the date fields and amount
						// are already set, and the arrival text stays unchanged.
						Date date = dft.parse(time);//申请时间
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						int day = 7;
						// Calendar rolls over month ends, so a time on day 28 of a 30-day month
						// becomes day 5 of the next month, at the same clock time.
						calendar.add(Calendar.DATE, day);
						String newTime=dft.format(calendar.getTime());//预计过后处理后的时间
						tv_accounttime.setText("预计"+newTime+"到账");
					} else {
						finish();
					}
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




}
