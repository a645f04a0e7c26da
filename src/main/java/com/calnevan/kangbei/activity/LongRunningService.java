/*
 * Each start of the service schedules a single device-waking alarm one day of elapsed time ahead,
 * which broadcasts to AlarmReceiver.
 */
package com.calnevan.kangbei.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

public class LongRunningService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        long aDay = AlarmManager.INTERVAL_DAY;//这是一天的毫秒数
        long triggerAtTime = SystemClock.elapsedRealtime()+aDay ;
        Intent intent2 = new Intent(this,AlarmReceiver.class);
        // Request code 0 and flags 0 make every start reuse the same PendingIntent, and set
        // replaces a pending alarm with a matching PendingIntent. Repeated starts therefore push
        // the alarm a day out instead of stacking alarms.
        PendingIntent intent1 = PendingIntent.getBroadcast(this,0,intent2,0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,triggerAtTime,intent1);
        return super.onStartCommand(intent, flags, startId);


    }

}
