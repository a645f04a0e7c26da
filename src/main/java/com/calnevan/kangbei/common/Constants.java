package com.calnevan.kangbei.common;

/**
 * WeChat's app ids and merchant number. They are the app's credentials, which the code does not
 * hold: left empty.
 */
public class Constants {

    public static final String APP_ID = "";

    public static final String KB_APP_ID = "";

    public static final String MCH_ID = "";
}
