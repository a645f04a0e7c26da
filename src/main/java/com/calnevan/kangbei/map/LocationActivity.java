/*
 * Activity subclass that adds no members to the platform Activity.
 */
package com.calnevan.kangbei.map;

import android.app.Activity;

public class LocationActivity extends Activity {
}
