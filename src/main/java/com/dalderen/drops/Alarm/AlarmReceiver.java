/*
 * Reacts to two kinds of broadcast: after a boot it schedules the reminder again from the hour and
 * minute saved in LocalData, and any other broadcast posts a notification that opens
 * Splash_Activity.
 */
package com.dalderen.drops.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalderen.drops.Activity.Splash_Activity;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG="AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if it's a reboot
        if (intent.getAction() != null && context != null) {
            // A null action or null context skips this check and falls through to the notification
            // below.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                Class<?> cls = AlarmReceiver.class;
                LocalData data = new LocalData(context);
                NotificationScheduler.setReminder(context, cls, data.get_hour(), data.get_min());
                return;
            }

        }
        Log.d(TAG, "onReceive: ");
        // Create your notification
        Class<?> cls = Splash_Activity.class;
        NotificationScheduler.showNotification(context, cls,  "Your train is arriving in 5 Minutes","See Details" );


    }
}
