package com.calnevan.kangbei.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calnevan.kangbei.BuildConfig;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The update check: asks the server for the newest version and, when it is newer than this one,
 * offers it in a notification that opens its download address.
 */
public class UpdateManager {

    private static final String CHANNEL = "update";

    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void checkUpdate() {
        HttpClient.get(NetWorkConstant.GetVersion, new HashMap<String, String>(), new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    String json = content.replace("\\", "");
                    JSONObject data = new JSONObject(json.substring(1, json.length() - 1)).getJSONObject("data");
                    if (data.getInt("VersionCode") > BuildConfig.VERSION_CODE) {
                        showNotice(data.getString("VersionName"), data.getString("Url"));
                    }
                } catch (Exception e) {
                    Logcat.e("checkUpdate: " + e);
                }
            }
        });
    }

    private void showNotice(String versionName, String url) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "软件更新", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent download = PendingIntent.getActivity(mContext, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(1, new NotificationCompat.Builder(mContext, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("发现新版本 " + versionName)
                .setContentText("点击下载更新")
                .setContentIntent(download)
                .setAutoCancel(true)
                .build());
    }
}
