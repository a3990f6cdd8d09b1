/*
 * Sets and cancels the daily alarm whose broadcast reaches ReminderReceiver.
 */
package com.obveria.app.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * A daily alarm whose broadcast reaches ReminderReceiver.
 */
public final class ReminderScheduler {
    public static void scheduleReminder(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires about a day from now and then repeats daily. RTC does not wake the
        // device, and inexact timing lets the system batch the alarm.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminderIntent(context));
    }

    public static void cancelReminder(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    /**
     * cancelReminder only works because this builds an equal PendingIntent each time, with request
     * code 0 and the same component.
     */
    private static PendingIntent reminderIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
