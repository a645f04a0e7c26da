/*
 * Activity subclass that declares no members or overrides of its own.
 */
package com.calnevan.kangbei.map;

import android.app.Activity;

public class NaviActivity extends Activity  {

}
