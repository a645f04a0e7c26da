/*
 * Callback reporting a click on a pager item, with its view and position.
 */
package com.calnevan.kangbei.listener;

import android.view.View;

public interface IPagerItemOnClickListener {
	void onPagerItemClick(View view, int posistion);
}
