/*
 * Lists the member's saved addresses from the server and lets the user make one the default. If
 * the screen was opened with a "fromWay" extra, it passes the chosen address back to
 * KBAffirmOrder. initData posts MemberCode and token. A status "1" reply swaps the placeholder
 * text for the list and registers an item click that marks the address as default on the server.
 * That click then stores its name, phone and joined address under the addressName, addressPhone
 * and address3 preference keys. Both back paths read those keys when fromWay is set. initData runs
 * from onCreate, onStart and onResume, so the list reloads whenever the screen comes back.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;
import com.calnevan.kangbei.adapter.AddressAdapter;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddressBean;
import com.calnevan.kangbei.model.MemberCodeBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressActivty extends Activity implements View.OnClickListener {
	private static final String TAG=AddressActivty.class.getSimpleName();
	private LinearLayout back;
	private AddressBean addreass;//地址
	private List<AddressBean.DataBean> list;
	ListView mListView;
	private AddressAdapter adapter;
	/**
	 * Refers to the activity itself. The anonymous callbacks below use it because inside them
	 * `this` is the callback object.
	 */
	AddressActivty activity=this;
	private MemberCodeBean memberCodeBean;
	private Button btn_addnew;//立即添加
	private TextView tv_address,tv_title;
	/**
	 * Null when the starting intent has no "fromWay" extra. Any non-null value switches back
	 * navigation and item selection to return to KBAffirmOrder.
	 */
	private String fromWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		btn_addnew = (Button) findViewById(R.id.btn_addnew);
		tv_address=(TextView) findViewById(R.id.tv_address);
		mListView=(ListView) findViewById(R.id.lv_address);
		tv_title=(TextView) findViewById(R.id.tv_main_title);
		back=(LinearLayout) findViewById(R.id.btn_main_back);
		tv_title.setText("我的地址");
		// The placeholder text stays visible and the list hidden until a reply with status "1"
		// arrives.
		tv_address.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);

		fromWay=getIntent().getStringExtra("fromWay");
		initView();
		initData();
		
		btn_addnew.setOnClickListener(this);
		// initView, called just above, already set a listener on this same view. A view keeps only
		// one click listener, so this one replaces it.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromWay!=null){
					Logcat.i("----------1");
					Intent intent=new Intent();
					intent.setClass(AddressActivty.this,KBAffirmOrder.class);
					intent.putExtra("fromWay",fromWay);
					intent.putExtra("name", SharedPreferencesUtil.getString(AddressActivty.this,"addressName"));
					intent.putExtra("phone", SharedPreferencesUtil.getString(AddressActivty.this,"addressPhone"));
					intent.putExtra("address", SharedPreferencesUtil.getString(AddressActivty.this,"address3"));
					// CLEAR_TOP with SINGLE_TOP brings an existing KBAffirmOrder to the front,
					// removes activities above it, and delivers the extras to that instance.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					Logcat.i("-------1---"+SharedPreferencesUtil.getString(AddressActivty.this,"addressName"));
					Logcat.i("------2----"+SharedPreferencesUtil.getString(AddressActivty.this,"addressPhone"));
					Logcat.i("-------3---"+SharedPreferencesUtil.getString(AddressActivty.this,"address3"));
					finish();
				}else {
					finish();
				}
			}
		});

		// onStart and onStop use this client, so it must be built here before onStart runs.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

    /**
     * A fresh launch runs onCreate, onStart and onResume in turn, and each calls initData, so
     * three address requests go out.
     */
    @Override
    protected void onStart() {
        super.onStart();
        client.connect();
        initData();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	public void initData() {
		memberCodeBean=new MemberCodeBean();
		memberCodeBean.setMemberCode(SharedPreferencesUtil.getString(this,"MemberCode"));
		memberCodeBean.setToken(SharedPreferencesUtil.getString(this,"token"));
		Gson gson=new Gson();
		String json = gson.toJson(memberCodeBean);
		HttpClient.postJson(NetWorkConstant.address, json,
				new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				// As elsewhere, "{\"status\":\"1\"}" becomes {"status":"1"} once backslashes and
				// the outer characters are removed.
				String s1 = result.replace("\\", "");
				String s2 = s1.substring(1, s1.length() - 1);
				Log.e(TAG, "结果"+s2);
				try {
					addreass = JSON.parseObject(s2, AddressBean.class);//地址
					// Any other status leaves the placeholder as it was. A parse error or a
					// missing field reaches the catch, which shows the placeholder again.
					if (addreass.getStatus().equals("1")) {
						tv_address.setVisibility(View.INVISIBLE);
						mListView.setVisibility(View.VISIBLE);
						list = addreass.getData();
						adapter = new AddressAdapter(AddressActivty.this,activity,list);
						mListView.setAdapter(adapter);
						// When the member has exactly one address, it is marked as default at
						// once. The reply to that request is ignored.
						if (list.size()==1){
							int ID = list.get(0).getID();
							// The body serializes as MemberCode, AddressID and Token. The
							// item-click request to the same endpoint sends ID and IsDefault
							// instead.
							DleAddress dleAddress = new DleAddress(SharedPreferencesUtil.getString(AppContext.mcontext,"MemberCode"),ID,SharedPreferencesUtil.getString(AppContext.application,"token"));
							Gson gson = new Gson();
							String json = gson.toJson(dleAddress);
							HttpClient.postJson(NetWorkConstant.isDefaul, json,
									new HttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, String result) {

										}
									});
						}
						// The click reads the list field at click time. A later initData may have
						// replaced that field.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								final AddressBean.DataBean bean = list.get(position);
								Logcat.i("----------bean"+bean.toString());
								Logcat.i("----------bean"+bean.toString());
								final int ID = bean.getID();
								// Every value in this body is a string, so the numeric ID is sent
								// as text, for example 12 becomes "12".
								Map<String,String> map = new HashMap<>();
								String MemberCode = SharedPreferencesUtil.getString(AppContext.mcontext,"MemberCode");
								String Token = SharedPreferencesUtil.getString(AppContext.application,"token");
								map.put("MemberCode",MemberCode);
								map.put("ID", ID+"");
								map.put("Token",Token);
								map.put("IsDefault","true");
								Gson gson = new Gson();
								final String json = gson.toJson(map);
								Logcat.i("添加的参数:"+ID);
								HttpClient.postJson(NetWorkConstant.isDefaul, json,
										new HttpResponseHandler() {
											@Override
											public void onSuccess(int statusCode, String result) {
												super.onSuccess(statusCode, result);
												String s1 = result.replace("\\", "");
												String s2 = s1.substring(1, s1.length() - 1);
												Logcat.i("地址:"+NetWorkConstant.isDefaul+"参数:"+ID+"返回码:"+statusCode+"返回参数:"+s2);
												try {
													JSONObject jsonObject = new JSONObject(s2);
													// Success here is judged by the msg field equal to
													// 成功, not by status. Any other message does nothing.
													if (jsonObject.getString("msg").equals("成功")){
														Logcat.i("----------"+s2);
														Logcat.i("-------1---"+bean.getName());
														Logcat.i("-------2---"+bean.getMobile());
														Intent intent2 = new Intent(AddressActivty.this,KBAffirmOrder.class);
														intent2.putExtra("name", bean.getName());
														intent2.putExtra("phone", bean.getMobile());
														intent2.putExtra("address", bean.getProvince()+","+bean.getCity()+","
																+bean.getArea()+","+bean.getAddress());
														SharedPreferencesUtil.putString(AddressActivty.this,"addressName",bean.getName());
														SharedPreferencesUtil.putString(AddressActivty.this,"addressPhone",bean.getMobile());
														// address3 joins province, city, area and street
														// with commas, for example "P,C,A,No. 1". The back
														// handlers resend this string later.
														SharedPreferencesUtil.putString(AddressActivty.this,"address3",bean.getProvince()+","+bean.getCity()+","
																+bean.getArea()+","+bean.getAddress());
														Intent intent3=AddressActivty.this.getIntent();
														if (intent3!=null){
															// WwwType from the intent that opened this screen is
															// passed on to KBAffirmOrder unchanged.
															intent2.putExtra("WwwType",intent3.getStringExtra("WwwType"));
														}
														// Without fromWay, intent2 is built but never
														// started, so the user stays here and the list
														// reloads to show the new default.
														if (fromWay!=null){
															intent2.putExtra("fromWay",fromWay);
															intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
															startActivity(intent2);
															finish();
														}
														activity.initData();

													}


												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
							}
						});
						// The handler runs adapter.notifyDataSetChanged for the adapter just set
						// on the list.
						Message message = new Message();
						message.what = NOTIF;
						message.obj = adapter;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tv_address.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}

			}

		});
	}

	/**
	 * 手机back键返回上一界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if( keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Gives the hardware back key the same navigation as the header back button.
			if (fromWay!=null){
				Intent intent=new Intent();
				intent.setClass(this,KBAffirmOrder.class);
				intent.putExtra("fromWay",fromWay);
				intent.putExtra("name", SharedPreferencesUtil.getString(this,"addressName"));
				intent.putExtra("phone", SharedPreferencesUtil.getString(this,"addressPhone"));
				intent.putExtra("address", SharedPreferencesUtil.getString(this,"address3"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The message code that handler matches before refreshing the adapter.
	 */
	private int NOTIF=1;
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			if (message.what==NOTIF){
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * The listener set here is replaced by the one registered later in onCreate.
	 */
	private void initView() {
		// 头部返回键
		findViewById(R.id.btn_main_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (fromWay!=null){
							Intent intent=new Intent();
							intent.setClass(AddressActivty.this,KBAffirmOrder.class);
							intent.putExtra("fromWay",fromWay);
							intent.putExtra("name", SharedPreferencesUtil.getString(AddressActivty.this,"addressName"));
							intent.putExtra("phone", SharedPreferencesUtil.getString(AddressActivty.this,"addressPhone"));
							intent.putExtra("address", SharedPreferencesUtil.getString(AddressActivty.this,"address3"));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
						}else {
							finish();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Opens SettingAddress. Because onStart and onResume call initData, a new address shows up
		// when the user returns.
		if (v.getId()==R.id.btn_addnew){
			startActivity(new Intent(this,SettingAddress.class));
		}
	}

	/**
	 * App Indexing API client.
	 */
	private GoogleApiClient client;

	/**
	 * Builds the same VIEW action for the start and end calls, so both refer to the same page
	 * entry.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("AddressActivty Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The indexing action is ended before the client disconnects, since ending it goes through
		// the connected client.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Gson writes these public fields under their exact names, giving a body like
	 * {"MemberCode":"…","AddressID":12,"Token":"…"}.
	 */
	class DleAddress{
		public String MemberCode;
		public int AddressID;
		public String Token;

		public DleAddress(String memberCode, int addressID, String token) {
			MemberCode = memberCode;
			AddressID = addressID;
			Token = token;
		}
	}
}
