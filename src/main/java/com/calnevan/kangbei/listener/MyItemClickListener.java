/*
 * Item click callback that carries the clicked view, its position and one more int.
 */
package com.calnevan.kangbei.listener;

import android.view.View;

public interface MyItemClickListener {

	void onItemClick(View view, int postion,int x);
}
