/*
 * Each time this receiver gets a broadcast, it asks UpdateManager to check for an app update, then
 * starts LongRunningService, which delivers a new start request even when the service is already
 * running.
 */
package com.calnevan.kangbei.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnevan.kangbei.utils.UpdateManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        UpdateManager updateManager=new UpdateManager(context);
        updateManager.checkUpdate();

        Intent inservice = new Intent(context,LongRunningService.class);
        context.startService(inservice);

    }
}
