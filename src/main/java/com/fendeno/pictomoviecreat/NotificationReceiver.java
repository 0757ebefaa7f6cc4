/*
 * On each broadcast, posts a reminder notification that opens video_maker_SplashActivity. It posts
 * only on odd days of the month, and only when the day differs from
 * video_maker_MyApplication.getToday(). On Android O and later it creates a high-importance
 * channel named after the app if none exists, then posts through that channel with default alerts.
 * Older versions build the notification without a channel and set its sound explicitly. Each post
 * uses notificationId and then increments it.
 */
package com.fendeno.pictomoviecreat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Counts up from 0 on this receiver object. Posting with an id that is still showing replaces
     * that notification instead of adding one.
     */
    public int notificationId = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Example: on the 15th with getToday() returning 14, 15 is odd, so a notification is
        // posted. On the 16th nothing is posted. If getToday() returns 15 on the 15th, the method
        // returns at once.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (video_maker_MyApplication.getToday() == today) {
            return;
        } else if (today % 2 != 0

        )



        {

            long now = System.currentTimeMillis();
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent target = new Intent(context, video_maker_SplashActivity.class);
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Used only by the pre-O branch. FLAG_UPDATE_CURRENT refreshes any existing
            // PendingIntent with request code 0, and FLAG_IMMUTABLE keeps the receiving app from
            // altering it.
            PendingIntent pending = PendingIntent.getActivity(context, 0, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.app_logo);

            // The app_name string serves as both the channel id and the channel name shown to the
            // user.
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.app_name);//for higher android version
            // Create a NotificationChannel
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when none with this id exists. The system fixes its
                // importance and vibration at creation, so changing these values later does not
                // affect a channel that already exists.
                if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    mChannel.enableVibration(true);
                    // Vibration pattern in milliseconds, starting with an off period: wait 500,
                    // vibrate 200, wait 500, vibrate 200.
                    mChannel.setVibrationPattern(new long[]{500, 200, 500, 200});
                    notificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                Intent notificationIntent = new Intent(context,video_maker_SplashActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing splash instance in
                // the task, clearing the activities above it, instead of creating a new instance.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                notificationBuilder.setSmallIcon(R.drawable.small_icon);
                notificationBuilder.setContentText("Make awesome video from your photos");
                // Asks for the default sound, vibration and lights. From O onward the channel's
                // own settings decide what actually plays.
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setLargeIcon(srcBitmap);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setTicker(context.getResources().getString(R.string.app_name));
                notificationManager.notify(notificationId, notificationBuilder.build());
                notificationId++;
            }else {
                // A null channel id works here because channels do not exist below Android O.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, (String) null);
                notificationBuilder.setSmallIcon(R.drawable.small_icon);
                notificationBuilder.setLargeIcon(srcBitmap);
                notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                notificationBuilder.setContentText("Make awesome video from your photos");

                // The sound is set on the notification itself, since there is no channel below O
                // to supply one.
                notificationBuilder.setSound(alarmSound);

                notificationBuilder.setAutoCancel(true);


                notificationBuilder.setWhen(now);
                notificationBuilder.setContentIntent(pending);


                notificationBuilder.setLargeIcon(srcBitmap);
                notificationBuilder.setSmallIcon(R.drawable.small_icon);
                notificationManager.notify(notificationId, notificationBuilder.build());
                notificationId++;
            }
        }

    }
}
