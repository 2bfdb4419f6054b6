/*
 * Three static helpers that share DAILY_REMINDER_REQUEST_CODE and a target class. setReminder and
 * cancelReminder build the same broadcast PendingIntent for cls, so a cancel only matches an alarm
 * set with that same class. showNotification posts on the CHANNEL_ID channel and creates the
 * channel on Android 8 and later. The receiver class is enabled while a reminder is set and
 * disabled when the reminder is cancelled.
 */
package com.dalderen.drops.Alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalderen.drops.R;

import java.util.Calendar;

/**
 * The daily train reminder: an alarm broadcast to a receiver at a fixed time of day, and the
 * notification that receiver posts.
 */
public class NotificationScheduler {

    /**
     * Used as the request code of both pending intents and as the notification id, so a new
     * reminder notification replaces the one before it.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    private static final String CHANNEL_ID = "Drops4";

    /**
     * Enables the receiver (so it also gets BOOT_COMPLETED) and repeats the alarm every day at
     * hour:min, starting tomorrow when that time has already passed today.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: called at 18:30 with 08:00, the time is set to 08:00 today, which is already
        // past, so it moves to 08:00 tomorrow; with 20:00 it stays today.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // Calling this again with the same cls replaces the earlier alarm, because AlarmManager
        // matches alarms on an equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery to batch alarms, so the reminder may
        // not arrive at the exact minute; RTC_WAKEUP wakes the device for it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Disables the receiver and cancels its alarm.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Cancelling the PendingIntent as well as the alarm means a later getBroadcast creates a
        // fresh one.
        pendingIntent.cancel();
    }

    /**
     * Posts a notification that opens the given activity when tapped.
     */
    public static void showNotification(Context context, Class<?> cls, String title, String content) {
        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT updates the extras of a matching existing intent; CLEAR_TOP removes
        // any activities above an existing instance of cls when it is opened.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, DAILY_REMINDER_REQUEST_CODE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_drop)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so doing it on every post is
            // fine; below Android 8 there are no channels and the id is ignored.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Train reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(DAILY_REMINDER_REQUEST_CODE, builder.build());
    }
}
