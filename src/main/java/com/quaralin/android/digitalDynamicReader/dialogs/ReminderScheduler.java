package com.quaralin.android.digitalDynamicReader.dialogs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.services.ReminderService;

import java.util.Calendar;

/**
 * One daily alarm at the hour and minute of AppSettings.reminderTime that starts ReminderService.
 * The alarm's PendingIntent exists only while it is scheduled.
 */
public class ReminderScheduler {

    private static PendingIntent reminderIntent(Context context, int flags) {
        // The same Intent and request code 0 always name the same PendingIntent, so schedule
        // replaces it and cancel and isScheduled find it.
        return PendingIntent.getService(context, 0, new Intent(context, ReminderService.class), flags);
    }

    public static boolean isScheduled(Context context) {
        // FLAG_NO_CREATE returns null instead of making one, so this check schedules nothing.
        return reminderIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * The first alarm is today at the reminder time, or tomorrow when that time has passed.
     * Scheduling again replaces the earlier alarm.
     */
    public static void schedule(Context context) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, AppSettings.reminderTime.get(Calendar.HOUR_OF_DAY));
        first.set(Calendar.MINUTE, AppSettings.reminderTime.get(Calendar.MINUTE));
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        // after is strict, so a time equal to now also moves to tomorrow. E.g. scheduling at 09:00
        // for 08:30 first fires tomorrow at 08:30.
        if (!first.after(Calendar.getInstance()))
            first.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY repeats the alarm every 24 hours from the first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminderIntent(context, 0));
    }

    public static void cancel(Context context) {
        // Flags 0 returns the existing PendingIntent, or makes one when none exists.
        PendingIntent pendingIntent = reminderIntent(context, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent too makes isScheduled report false.
        pendingIntent.cancel();
    }
}
