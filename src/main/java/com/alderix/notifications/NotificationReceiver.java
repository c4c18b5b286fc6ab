/*
 * Runs when a scheduled alarm fires. It rebuilds the NotifData from the intent extras and makes a
 * tap intent that opens the app named by the alarm_launch extra, tagged with the notification id.
 * It then posts the notification under that id.
 */
package com.alderix.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.alderix.plugins.notifications.R;

/**
 * Shows the notification of an alarm that NotificationScheduler set; a tap opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "Notif";
    public static boolean logsEnabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifData data = NotifData.ReadFromExtras(intent.getExtras());
        if (logsEnabled) Log.i(TAG, "Showing notification: " + data.id);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("alarm_launch"));
        // alarm_id is what the game reads on launch to learn which notification opened it; the
        // tests expect 7 here to come back from _getCurrNum.
        launch.putExtra("alarm_id", data.id);
        // Using the notification id as the request code gives each notification its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same
        // id.
        PendingIntent tap = PendingIntent.getActivity(context, data.id, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 26 a notification needs a channel, so data.channel is passed only there.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, data.channel)
                : new Notification.Builder(context);
        builder.setContentTitle(data.title)
                .setContentText(data.text)
                .setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_large))
                .setContentIntent(tap)
                .setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under data.id replaces any shown notification with the same id, and
        // setAutoCancel removes it once tapped.
        nm.notify(data.id, builder.build());
    }
}
