/*
 * Holds three distinct int constants for the locating, failed and success states.
 */
package com.calnevan.kangbei.model;

public class LocateState {


    public static final int LOCATING = 111; // 定位中
    public static final int FAILED = 666; // 失败
    public static final int SUCCESS = 888; // 成功

}
