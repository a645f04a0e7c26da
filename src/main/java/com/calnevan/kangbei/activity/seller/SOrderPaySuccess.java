/*
 * Shows the seller's scan-payment success screen; its one button shows a toast and opens nothing.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.ToastUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/***
 * 商家扫码支付成功
 */
public class SOrderPaySuccess extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_orderpay_ok);
		initView();
	}

	private void initView(){
		findViewById(R.id.btn_goEvaluation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only shows a toast and does not navigate anywhere.
				ToastUtil.showToast("升级中。。。。。。。。。");
			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context for Calligraphy font injection.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
