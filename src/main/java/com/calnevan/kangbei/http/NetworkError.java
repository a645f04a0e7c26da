/*
 * Shows the network_error layout as an activity; tapping the iv_network_error view calls finish()
 * to close it.
 */
package com.calnevan.kangbei.http;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calnevan.kangbei.R;

public class NetworkError extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_error);
		initView();
	}

	private void initView() {
		// The layout must contain this id; otherwise findViewById returns null and onCreate fails
		// here.
		findViewById(R.id.iv_network_error).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
