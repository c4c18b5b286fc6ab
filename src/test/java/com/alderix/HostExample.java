/*
 * Drives the plug-ins in the order a game would. It opens the game Activity, initialises the
 * notification plug-in, creates a channel, schedules a notification and fires its alarm at once,
 * then prints what was shown. Last it reports the store check and launches MainActivity, which
 * prints the version line.
 */
package com.alderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alderix.notifications.NotifChannelData;
import com.alderix.notifications.NotifData;
import com.alderix.notifications.NotificationUnityPlugin;
import com.alderix.vendorgetterPlugin.VendorGetter;
import com.alderix.versioncodechecker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: plays Unity's part. mvn -B test -Dtest=HostExample [-Dapk=FILE] */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(NotificationUnityPlugin.class).setup().get();
        NotificationUnityPlugin._init(true);
        // A launch with no alarm_id extra gives -1, as NotificationUnityPluginTest also expects on
        // a fresh start.
        System.out.println("Opened from notification: " + NotificationUnityPlugin._getCurrNum());

        NotifChannelData channel = new NotifChannelData();
        channel.id = "rewards";
        channel.displayName = "Rewards";
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT;
        channel.soundEnabled = true;
        channel.customSound = "custom_sound";
        // On API 26 and later a channel must exist before a notification is posted to it, so this
        // comes before scheduling.
        NotificationUnityPlugin._createChannel(channel);

        NotifData notif = new NotifData();
        notif.id = 7;
        notif.title = "Your reward is ready";
        notif.text = "Come back to collect it";
        notif.channel = "rewards";
        // The trigger is a minute away, but the next lines fire the alarm directly without
        // waiting.
        notif.millisToFire = System.currentTimeMillis() + 60_000;
        NotificationUnityPlugin._scheduleNotification(notif);

        AlarmManager am = game.getSystemService(AlarmManager.class);
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        // The fired broadcast reaches NotificationReceiver on the main looper, so the looper must
        // be idled before the notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver posts under the notification id, so id 7 finds it, and its tap intent
        // carries alarm_id 7.
        Notification n = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(7);
        System.out.println("Shown: " + n.extras.getString(Notification.EXTRA_TITLE) + " | "
                + n.extras.getString(Notification.EXTRA_TEXT) + " | channel " + n.getChannelId()
                + " | tap opens the game with alarm_id " + shadowOf(n.contentIntent).getSavedIntent().getIntExtra("alarm_id", -1));

        System.out.println("Installed from the store: " + VendorGetter.isStoreVersion());

        // Without -Dapk no package is installed, and MainActivity prints its marker instead of a
        // version.
        if (System.getProperty("apk") != null) {
            // As a device holds it: publicSourceDir alone, so the version is read from the file.
            PackageInfo info = new PackageInfo();
            info.packageName = "com.thunderbull_entertainment.fastcarrace";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.publicSourceDir = System.getProperty("apk");
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
