/*
 * Hosts the app's four bottom tabs in one FrameLayout. Home is added in initView; the other
 * fragments are created on first use by isitFragment and are then hidden and shown rather than
 * replaced. cunnFragment holds the fragment last shown, and counnt holds the index of the radio
 * button to highlight; onClick and onResume both use counnt to recolor the group. onResume can
 * also switch tabs from intent extras, and the mine tab opens the login screen instead when the
 * stored token or member code is empty.
 */
package com.calnevan.kangbei.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.fragment.AskFragment;
import com.calnevan.kangbei.fragment.MineFragment;
import com.calnevan.kangbei.fragment.NewHomeFragment;
import com.calnevan.kangbei.fragment.ShopCarFragment;
import com.calnevan.kangbei.fragment.ShopCenterFragment;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.Utils;
import com.tencent.bugly.beta.Beta;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	Intent intent;
	private FrameLayout layout;
	private RadioButton main_but3;
	private ShopCenterFragment shopCenterFragment;
	private ShopCarFragment shopCarFragment;
	/**
	 * The fragment currently visible; isitFragment hides it before showing the next one, so it
	 * must be set before any tab switch.
	 */
	private Fragment cunnFragment;
	private NewHomeFragment newHomeFragment;
	private AskFragment askFragment;
	private Bundle bundle;
	/**
	 * Index of the radio button to highlight, 0 to 3, matching the group's child order.
	 */
	private int counnt;
	private Dialog dialog;
	private MineFragment mineFragment;
	private SharedPreferences sharepreferences;

	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);
		// The "check" preferences get "frist" set to false on every creation, written
		// synchronously by commit.
		sharepreferences = getSharedPreferences("check", MODE_PRIVATE);
		editor = sharepreferences.edit();
		intent = getIntent();
		String fragid = intent.getStringExtra("fragid");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		date = new Date(System.currentTimeMillis());
		// Triggers Bugly's upgrade check each time the main screen is created.
		Beta.checkUpgrade(false, true);
		editor.putBoolean("frist", false);
		editor.commit();
		initView();
	}

	/**
	 * 加载组件
	 */
	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.main_group);
		main_but3 = (RadioButton) findViewById(R.id.main_but3);
		layout = (FrameLayout) findViewById(R.id.main_layout);
		// Every child of the group is cast to RadioButton, so the layout must hold only radio
		// buttons there.
		int childCount = radioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
			childAt.setOnClickListener(this);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		bundle = new Bundle();

		// Home gets an empty Bundle as arguments and is the only fragment added up front; the
		// other fields stay null until their tab is first chosen.
		newHomeFragment = new NewHomeFragment();
		newHomeFragment.setArguments(bundle);
		ft.add(R.id.main_layout, newHomeFragment);
		cunnFragment = newHomeFragment;
		ft.commit();
	}
	private void checkNetWork() {
		// Only the home tab runs this check; when offline it opens the settings notice dialog for
		// "internet".
		boolean netWorkState = Utils.isNetWorkConnected(MainActivity.this);
		if (!netWorkState) {
			Utils.showSettingNoticeDialog(MainActivity.this, "internet");
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_but1:
				counnt = 0;
				checkNetWork();
				isitFragment(1, newHomeFragment);
				break;
			case R.id.main_but2:
				counnt = 1;
				isitFragment(2, askFragment);
				break;
			case R.id.main_but3:
				counnt = 2;
				isitFragment(3, shopCenterFragment);
				break;
			case R.id.main_but4:
				// Missing values default to "", so both must be stored and non-empty to show the
				// mine tab. Otherwise login opens and counnt keeps its old value, so the old tab
				// stays highlighted: with counnt at 2 and no token, shop center stays colored.
				String token = SharedPreferencesUtil.getString(MainActivity.this, "token", "");
				String memberCode = SharedPreferencesUtil.getString(MainActivity.this, "MemberCode", "");
				if (token.equals("") || memberCode.equals("")) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					counnt = 3;
					isitFragment(4, mineFragment);
				}

				break;
		}
		// Recolors every button from counnt, so exactly one button shows the selected color.
		int childCount = radioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
			if (i == counnt) {
				childAt.setTextColor(getResources().getColor(R.color.main_text_yes));
			} else {
				childAt.setTextColor(getResources().getColor(R.color.main_text_no));
			}
		}
	}

	public void isitFragment(int num, Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An existing fragment is reused as is. A null one is created according to num (1 home, 2
		// ask, 3 shop center, 4 mine) and stored in its field so the next call reuses it, which
		// means num must be 1 to 4 whenever fragment is null.
		if (fragment != null) {
		} else if (num == 1) {
			fragment = newHomeFragment = new NewHomeFragment();
		} else if (num == 2) {
			fragment = askFragment = new AskFragment();
		} else if (num == 3) {
			fragment = shopCenterFragment = new ShopCenterFragment();
		} else if (num == 4) {
			fragment = mineFragment = new MineFragment();
		}

		// A fragment that is already added is only shown; a new one is added, which also makes it
		// visible, and the old one is hidden in the same transaction.
		if (fragment.isAdded()) {
			ft.hide(cunnFragment).show(fragment);
		} else {
			ft.hide(cunnFragment);
			ft.add(R.id.main_layout, fragment);
		}
		ft.commit();
		// Updated after commit so the next switch hides this fragment.
		cunnFragment = fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// intent is the one captured in onCreate, and its switches are applied on the first resume only.
		// The fragid branch runs last and decides the final tab when several extras are present.
		if ("F2".equals(intent.getStringExtra("Tag"))) {
			counnt = 1;
			isitFragment(2, askFragment);
			radioGroup.getChildCount();
		}
		if ("02".equals(intent.getStringExtra("02"))) {
			counnt = 3;
			isitFragment(4, mineFragment);
		}
		String fragid = intent.getStringExtra("fragid");
		intent = new Intent();
		if (fragid != null && fragid.equals("F1")) {
			counnt = 0;
			isitFragment(1, newHomeFragment);
			radioGroup.getChildCount();
		} else if (fragid != null && fragid.equals("F2")) {
			counnt = 1;
			isitFragment(2, askFragment);
			radioGroup.getChildCount();
		} else if (fragid != null && fragid.equals("F3")) {
			counnt = 2;
			isitFragment(3, shopCenterFragment);
		} else if (fragid != null && fragid.equals("F4")) {
			counnt = 3;
			isitFragment(4, mineFragment);
		}

		// Unlike onClick, this loop also calls setChecked, so the checked button follows tabs
		// chosen from extras.
		int childCount = radioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
			if (i == counnt) {
				childAt.setTextColor(getResources().getColor(R.color.main_text_yes));
				childAt.setChecked(true);
			} else {
				childAt.setTextColor(getResources().getColor(R.color.main_text_no));
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
