package com.dalderen.drops;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;

import com.dalderen.drops.Alarm.MyBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base Application class; the alarm fields are only set once startAlert is called.
 */
public class Myapp extends Application {
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private static final int DAILY_REMINDER_REQUEST_CODE = 134;

    @Override
    public void onCreate() {
        Calendar calendar;
        super.onCreate();

        String current = String.valueOf(DateFormat.format(
                "yyyy-MM-dd", new Date()));
        // The format pattern yields year, month and day separated by "-", so the split gives those
        // three fields in order.
        String[] part = current.split("-");
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());

        // today at 23:50:00
        calendar.set(
                /* year */
                Integer.parseInt(part[0]),
                /* month */
                Integer.parseInt(part[1])-1,
                /* day */
                Integer.parseInt(part[2]),
                /* hour to run on day */
                23,
                /* minute to run on day */
                50,
                /* second to run on day*/
                        0
        );
    }

    /**
     * Schedules one broadcast to MyBroadcastReceiver at calendar's time. This is not a repeating
     * alarm, so each further run needs another call.
     */
    public void startAlert(Calendar calendar, Context context) {
        Log.d("myApp", "startAlert: onReceive " + calendar.getTime());

        alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context,MyBroadcastReceiver.class);

        // Reusing request code 134 with the same intent matches the existing PendingIntent, so a
        // new set() replaces the pending alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent, 0);

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
        alarmMgr.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), alarmIntent);

    }
}
