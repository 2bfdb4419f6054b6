/*
 * Handles a broadcast by recording in Preferences that the step-goal notice was given. It then
 * posts a fixed "Your steps goal is complete." notification on channel "Drops", and tapping it
 * opens Main_Activty. Nothing in the intent is used except its data, which is only logged.
 */
package com.dalderen.drops.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;

public class NotificationReceiver extends BroadcastReceiver {
    String channelId = "Drops";
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MyCheck", "onReceive: noty " + intent.getData());
        preferences = new Preferences(context);
        Intent notificationIntent = new Intent(context, Main_Activty.class);
        // The flag is set before the notification is built, whatever happens afterward.
        preferences.setTodayStepGoalNotify(true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so the PendingIntent can be sent only once; CLEAR_TOP
        // brings an existing Main_Activty to the top instead of stacking a new copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_drop)
                        .setContentTitle("steps")
                        .setContentText("Your steps goal is complete.")
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Id 0 is also used by the sanitise and train receivers, so each new notification replaces
        // whichever of the three is showing.
        notificationManager.notify(0, builder.build());
    }
}
