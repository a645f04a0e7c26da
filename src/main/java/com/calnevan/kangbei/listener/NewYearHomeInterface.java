/*
 * Single-method callback that hands an int value back to whoever implements it.
 */
package com.calnevan.kangbei.listener;

public interface NewYearHomeInterface {
    void callBackByTouch(int value);
}
