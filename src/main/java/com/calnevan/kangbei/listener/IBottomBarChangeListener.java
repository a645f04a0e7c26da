/*
 * Callback through which a bottom bar reports the clicked item as an int.
 */
package com.calnevan.kangbei.listener;

public interface IBottomBarChangeListener {
    public void onBottomItemClick(int which);
}
