/*
 * Receives the daily alarm broadcast set up by MainActivity and posts a notification. Its title
 * and text come from the "myNotify" preferences that MainActivity writes, and tapping it opens
 * MainActivity. On Android O and later it also sets up the notification channel before posting.
 */
package com.PriteVia.furniture.mods;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class NotificationReceiver extends BroadcastReceiver
{
    /**
     * The same id is passed to the builder and to the channel so the notification is posted on
     * that channel.
     */
    private static final String CHANNEL_ID = "com.example.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent notificationIntent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);

        // Built through a task stack so the tap opens MainActivity as a fresh task entry.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        SharedPreferences pref = context.getSharedPreferences("myNotify", Context.MODE_PRIVATE);

        // The fallback strings appear only if MainActivity has never saved the notification text.
        String title_notify = pref.getString("title_notify", "Error");
        String description_notify = pref.getString("description_notify", "Increase device performance");

        // Channel ids exist only from API 26; older devices use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(CHANNEL_ID);

        Notification notification = builder.setContentTitle(title_notify)
                .setContentText(description_notify + "\n")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(resultPendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel with an existing id does not duplicate it, so this can run on every
        // alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    context.getResources().getString(R.string.app_name), importance);
            notificationChannel.setSound(sound,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());

            notificationManager.createNotificationChannel(notificationChannel);

        }

        // The fixed id 0 makes each day's notification replace the previous one if it is still
        // shown.
        notificationManager.notify(0, notification);
    }
}
