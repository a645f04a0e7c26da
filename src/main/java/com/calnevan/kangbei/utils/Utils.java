package com.calnevan.kangbei.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state, the prompt to open the system settings, and the ID card number check.
 */
public class Utils {

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks to open the settings: the location settings for "GPS", the network settings otherwise.
     */
    public static void showSettingNoticeDialog(final Context context, final String kind) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("GPS".equals(kind) ? "无法获取网络或定位，是否打开设置？" : "网络不可用，是否打开网络设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent("GPS".equals(kind)
                                ? Settings.ACTION_LOCATION_SOURCE_SETTINGS : Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A mainland ID card number: 15 digits, or 17 digits and a digit or X, with a valid birth date.
     */
    public static boolean matcherIdentityCard(String idCard) {
        return idCard != null && idCard.matches("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$"
                + "|^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    }
}
