package com.calnevan.kangbei.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calnevan.kangbei.common.AppContext;

/**
 * The mobile number check and the device id.
 */
public class CommonUtil {

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * The device id (callers check the phone state permission first).
     */
    @SuppressWarnings("deprecation")
    public static String getPhoneID() {
        TelephonyManager manager = (TelephonyManager) AppContext.mcontext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
