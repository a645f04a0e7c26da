/*
 * Activity subclass that declares only an empty constructor and no overrides.
 */
package com.calnevan.kangbei.map;

import android.app.Activity;

public class MapActivity extends Activity {
	public MapActivity() {
	}

}
