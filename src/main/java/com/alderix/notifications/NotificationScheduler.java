/*
 * Schedules local notifications as AlarmManager broadcasts to NotificationReceiver, cancels them,
 * and manages notification channels. init must run first: it picks the host activity, caches the
 * alarm and notification services, and copies any alarm_id from the launch intent into
 * NotificationUnityPlugin.currNum. Each scheduled id is saved through NotificationPrefs and mapped
 * to request code id + BASE_ID, which createCleanIntent rebuilds so clear and clearAll can cancel
 * that alarm. Errors while scheduling or clearing are logged, not thrown.
 */
package com.alderix.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class NotificationScheduler extends Activity {
    /**
     * Offset added to each notification id to form the PendingIntent request code, e.g. id 7 gives
     * 4007; scheduling and cancelling must use the same offset to match.
     */
    private final int BASE_ID = 4000;
    private static final String TAG = "Notif";
    public static boolean logsEnabled = false;

    private Activity mainActivity;
    private NotificationManager nm;
    private AlarmManager am;
    private String packageToLaunch;

    public void init() {
        try {
            // Falls back to this object when Unity has no current activity or reading it throws;
            // every later call uses mainActivity as its Context.
            if (UnityPlayer.currentActivity != null) {
                mainActivity = UnityPlayer.currentActivity;
            } else {
                mainActivity = this;
            }
        } catch (Exception e) {
            mainActivity = this;
        }

        packageToLaunch = mainActivity.getApplicationContext().getPackageName();
        am = (AlarmManager)mainActivity.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager)mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Check launch intent for notification id
        refreshLaunchNotificationId(mainActivity.getIntent());
    }

    void refreshLaunchNotificationId(Intent intent)
    {
        // Only an intent carrying alarm_id changes currNum, so a normal launch leaves the earlier
        // value, initially -1.
        if (intent != null && intent.hasExtra("alarm_id")) {
            int id = intent.getIntExtra("alarm_id", 999);
            if (logsEnabled) Log.d(TAG, "alarm_id is set: " + id);
            NotificationUnityPlugin.currNum = id;
        }
    }

    public void createChannel(NotifChannelData channelData) {
        // Channels exist only from API 26, so older versions do nothing; recreating an existing id
        // updates only its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (logsEnabled) Log.d(TAG, "Creating channel: " + channelData.id + " | imp: " + channelData.importance);
            NotificationChannel channel = new NotificationChannel(channelData.id, channelData.displayName, channelData.importance);
            channel.setDescription(channelData.description);

            if (channelData.vibrating) {
                channel.enableVibration(true);
                // Android reads this as wait 500 ms, vibrate 200, pause 200, vibrate 500.
                long[] pattern = {500, 200, 200, 500};
                channel.setVibrationPattern(pattern);
            }

            if (channelData.soundEnabled) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                builder.setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED);

                channel.setSound(getSoundUri(mainActivity.getApplicationContext(), channelData.customSound), builder.build());
            } else {
                channel.setSound(null, null);
            }

            nm.createNotificationChannel(channel);
        }
    }

    public void removeChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.deleteNotificationChannel(channelId);
        }
    }

    public void clear(int notifNum, boolean force) {
        if (logsEnabled) Log.i(TAG, "Clearing notification: " + notifNum);

        try {
            // Without force only the pending alarm is cancelled; a notification already shown
            // under notifNum stays.
            if (force)
                nm.cancel(notifNum);

            // The rebuilt intent matches the scheduled one by component and request code, with
            // extras ignored, so the alarm for notifNum + 4000 is cancelled.
            PendingIntent pendingIntent = createCleanIntent(notifNum);
            am.cancel(pendingIntent);

            NotificationPrefs.clearSavedAlarmId(notifNum);
        } catch (Exception e) {
            Log.w(TAG, "Cant clear notification: " + e.getMessage() + "\n" + e.getStackTrace());
        }
    }

    public void clearAll(boolean force) {
        if (logsEnabled) Log.i(TAG, "Clearing all notifications");

        try {
            if (force)
                nm.cancelAll();

            // Only ids saved by createIntent are known here; each is cancelled, then the whole
            // list is dropped.
            List<Integer> saved = NotificationPrefs.getSavedAlarmIds();
            for (int i = 0; i < saved.size(); i++) {
                int id = saved.get(i);
                PendingIntent pendingIntent = createCleanIntent(id);
                am.cancel(pendingIntent);
            }

            NotificationPrefs.clearSavedAlarmIds();
        } catch (Exception e) {
            Log.w(TAG, "Cant clear notifications: " + e.getMessage() + "\n" + e.getStackTrace());
        }
    }

    public void createNotification(NotifData notifData) {
        if (logsEnabled) Log.i(TAG, "createNotification, num: " + notifData.id + ", millisToFire: " + notifData.millisToFire);

        try {
            // millisToFire is wall-clock epoch time that wakes the device; a positive
            // millisToRepeat, e.g. 86400000, repeats daily, zero or less fires once.
            PendingIntent pendingIntent = createIntent(notifData);

            // set repeating or normal alarm depends on repeat interval
            if (notifData.millisToRepeat > 0)
                am.setRepeating(AlarmManager.RTC_WAKEUP, notifData.millisToFire, notifData.millisToRepeat, pendingIntent);
            else
                am.set(AlarmManager.RTC_WAKEUP, notifData.millisToFire, pendingIntent);
        } catch (Exception e) {
            Log.w(TAG, "Cant set notification: " + e.getMessage() + "\n" + e.getStackTrace());
        }
    }

    PendingIntent createIntent(NotifData notifData) {
        Intent intent = new Intent(mainActivity, NotificationReceiver.class);
        Bundle bundle = intent.getExtras();

        if (bundle == null)
            bundle = new Bundle();
        notifData.WriteIntoExtras(bundle);

        intent.putExtras(bundle);
        intent.putExtra("alarm_launch", packageToLaunch);

        if (logsEnabled) Log.i(TAG, "Setting notif with id: " + (notifData.id + BASE_ID));
        // Saving the id lets clearAll find this alarm later; FLAG_UPDATE_CURRENT below replaces
        // the extras when the same id is rescheduled.
        NotificationPrefs.saveAlarmId(notifData.id);
        return PendingIntent.getBroadcast(mainActivity, notifData.id + BASE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    PendingIntent createCleanIntent(int notifNum)
    {
        Intent intent = new Intent(mainActivity, NotificationReceiver.class);
        return PendingIntent.getBroadcast(mainActivity, notifNum + BASE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    Uri getSoundUri(Context context, String assetName) {
        Uri result = Settings.System.DEFAULT_NOTIFICATION_URI;

        if (assetName != null && !assetName.isEmpty()) {
            String path = "android.resource://" + context.getPackageName() + "//raw/" + assetName;
            result = Uri.parse(path);
        }

        return result;
    }
}
