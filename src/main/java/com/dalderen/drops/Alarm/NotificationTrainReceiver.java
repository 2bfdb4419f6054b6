/*
 * Turns a broadcast into a notification on channel "Drops2", using the intent's "title" and "body"
 * extras as its text. This happens only while the TrainUpdates preference is on. Tapping it opens
 * Main_Activty, and it shares notification id 0 with the other receivers, so it replaces them.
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

public class NotificationTrainReceiver extends BroadcastReceiver {
    String channelId = "Drops2";
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = new Preferences(context);
        // When TrainUpdates is off, the broadcast is dropped without reading the extras.
        if (preferences.getTrainUpdates()) {
            // A missing extra comes back null, and the "" + concatenation below then shows the
            // literal text "null".
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            Intent notificationIntent = new Intent(context, Main_Activty.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT, so a tap delivers the intent once; CLEAR_TOP
            // returns to an existing Main_Activty.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.drawable.ic_drop)
                            .setContentTitle("" + title)
                            .setContentText("" + body)
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel "Drops2" is created on API 26 and later before notify, since a notification
            // on a missing channel is not shown there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(0, builder.build());
        }
    }
}
