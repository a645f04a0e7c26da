/*
 * Activity that inflates the activity_geocoder layout in onCreate and then runs its own InitUI
 * step.
 */
package com.calnevan.kangbei.map;

import android.app.Activity;
import android.os.Bundle;

import com.calnevan.kangbei.R;

public class LocationDistance extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geocoder);

		InitUI();
	}

	private void InitUI() {
	

	}


}
