/*
 * Posts a fixed "Please use sanitise." notification on channel "Drops3" when a broadcast arrives,
 * but only while the SanitiseAlerts preference is on. Tapping the notification opens Main_Activty
 * through a one-shot PendingIntent.
 */
package com.dalderen.drops.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;

public class NotificationSanitiseReceiver extends BroadcastReceiver {
    String channelId = "Drops3";
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = new Preferences(context);
        // When the preference is off, the broadcast is ignored completely, and no channel is
        // created.
        if (preferences.getSanitiseAlerts()) {
            Intent notificationIntent = new Intent(context, Main_Activty.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and FLAG_ONE_SHOT match the other receivers; CLEAR_TOP reuses an
            // existing Main_Activty on the back stack.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.drawable.ic_drop)
                            .setContentTitle("Sanitise")
                            .setContentText("Please use sanitise.")
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel "Drops3" must exist on API 26 and later or the notification is not shown;
            // repeated creation with the same id is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // Uses notification id 0, the same as the steps and train receivers, so it replaces
            // any of their notifications still showing.
            notificationManager.notify(0, builder.build());
        }
    }
}
