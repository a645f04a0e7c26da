/*
 * Follows the daily update-check loop from app start to the alarm firing. The app starts
 * LongRunningService, and the service's start command sets a wakeup alarm one day ahead whose
 * PendingIntent targets AlarmReceiver. The receiver then starts the service again.
 */
package com.calnevan.kangbei.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily update check: the app starts the service, which sets the alarm; the alarm checks and sets the next. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void theAppSchedulesACheckADayAheadAndEachCheckSchedulesTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LongRunningService.class.getName(), started.getComponent().getClassName());

        // before is read ahead of the start command so the trigger can be bounded on both sides:
        // the service reads the clock between before and the later elapsedRealtime call, so its
        // reading plus INTERVAL_DAY must fall within the two bounds.
        long day = AlarmManager.INTERVAL_DAY, before = SystemClock.elapsedRealtime();
        Robolectric.buildService(LongRunningService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + day && alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime() + day);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // onReceive is called directly with the alarm's saved intent, as the system would when the
        // alarm fires, and it must start the service again so the next day gets scheduled.
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(LongRunningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
