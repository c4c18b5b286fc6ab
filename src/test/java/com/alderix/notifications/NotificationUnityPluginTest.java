/*
 * Exercises the notification plug-in through its underscore-prefixed static calls, the way the
 * game calls it, and checks the results in Robolectric's alarm and notification shadows. Each test
 * starts a fresh game Activity. Helpers build channels and notifications with fixed fields, and
 * fireNext delivers the earliest scheduled alarm so that NotificationReceiver posts its
 * notification. The tests cover reading the opening notification's id, channel sounds, channel
 * removal, alarm timing and repeat, and clearing alarms and shown notifications.
 */
package com.alderix.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alderix.plugins.notifications.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;

/** Calls the plug-in as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUnityPluginTest {
    private AlarmManager am;
    private NotificationManager nm;

    @Before
    public void startGame() {
        // Runs before each test with no launch intent, so no notification opened the game.
        startGame(null);
    }

    private void startGame(Intent launch) {
        // Robolectric keeps statics across tests: this stands for a new process.
        NotificationUnityPlugin.initialized = false;
        NotificationUnityPlugin.currNum = -1;
        // A given intent becomes the Activity's launch intent, from which the plug-in reads
        // alarm_id.
        Activity game = Robolectric.buildActivity(NotificationUnityPlugin.class, launch).setup().get();
        NotificationUnityPlugin._init(false);
        am = game.getSystemService(AlarmManager.class);
        nm = game.getSystemService(NotificationManager.class);
    }

    private static void createChannel(String id, boolean sound, String customSound) {
        NotifChannelData data = new NotifChannelData();
        data.id = id;
        data.displayName = "Rewards";
        data.importance = NotificationManager.IMPORTANCE_HIGH;
        data.description = "Daily";
        data.vibrating = true;
        data.soundEnabled = sound;
        data.customSound = customSound;
        NotificationUnityPlugin._createChannel(data);
    }

    private static void schedule(int id, long millisToRepeat) {
        NotifData data = new NotifData();
        data.id = id;
        data.title = "Title";
        data.text = "Text";
        data.channel = "rewards";
        // A trigger time of 1000 + id makes each alarm distinct and ordered by id: id 7 fires at
        // 1007.
        data.millisToFire = 1000 + id;
        data.millisToRepeat = millisToRepeat;
        NotificationUnityPlugin._scheduleNotification(data);
    }

    private void fireNext() {
        // Fires the earliest alarm, then idles the main looper so that the broadcast's receiver
        // runs.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReadsTheNotificationThatOpenedTheGame() {
        assertEquals(-1, NotificationUnityPlugin._getCurrNum());
        startGame(new Intent().putExtra("alarm_id", 7));
        assertEquals(7, NotificationUnityPlugin._getCurrNum());
        startGame(new Intent().putExtra("alarm_id", "7"));
        // An alarm_id held as a String instead of an int is expected to give 999, not 7.
        assertEquals(999, NotificationUnityPlugin._getCurrNum());
    }

    @Test
    public void createChannelSetsItsSound() {
        createChannel("rewards", true, "custom_sound");
        NotificationChannel c = nm.getNotificationChannel("rewards");
        assertEquals("Rewards", c.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, c.getImportance());
        assertEquals("Daily", c.getDescription());
        assertArrayEquals(new long[] {500, 200, 200, 500}, c.getVibrationPattern());
        // The sound is a raw-resource URI: its authority is the asserted package name and its path
        // is raw followed by customSound.
        assertEquals("uk.lgl", c.getSound().getAuthority());
        assertEquals(Arrays.asList("raw", "custom_sound"), c.getSound().getPathSegments());

        createChannel("plain", true, "");
        // An empty customSound falls back to the default notification sound, and soundEnabled
        // false leaves no sound even when a custom name is set.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel("plain").getSound());
        createChannel("silent", false, "custom_sound");
        assertNull(nm.getNotificationChannel("silent").getSound());
    }

    @Test
    public void createChannelWithAnIdRemovesIt() {
        createChannel("rewards", true, null);
        // The overload that takes only an id deletes the channel rather than creating one.
        NotificationUnityPlugin._createChannel("rewards");
        assertNull(nm.getNotificationChannel("rewards"));
    }

    @Test
    public void scheduledNotificationShowsWhenItsAlarmFires() {
        schedule(7, 0);
        ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(1007, alarm.getTriggerAtMs());
        // The alarm's PendingIntent uses request code 4007 for id 7, which differs from the code 7
        // of the tap PendingIntent in NotificationReceiver.
        assertEquals(4007, shadowOf(alarm.operation).getRequestCode());

        fireNext();
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("rewards", shown.getChannelId());
        assertEquals(R.drawable.ic_notif, shown.getSmallIcon().getResId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationUnityPlugin.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("alarm_id", -1));

        schedule(8, 3600);
        // millisToRepeat is passed unchanged as the alarm's interval, which makes it repeating.
        assertEquals(3600, shadowOf(am).peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void clearRemovesTheShownOneOnlyWhenAsked() {
        schedule(7, 0);
        fireNext();
        // Scheduling 7 again after it was shown leaves one shown notification and one pending
        // alarm, so the two effects of _clear can be told apart.
        schedule(7, 0);
        NotificationUnityPlugin._clear(7, false);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertTrue(NotificationPrefs.getSavedAlarmIds().isEmpty());
        // With false the shown notification survives; true also removes it.
        assertEquals(1, shadowOf(nm).size());

        NotificationUnityPlugin._clear(7, true);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void clearAllCancelsEverySavedAlarm() {
        schedule(1, 0);
        fireNext();
        schedule(2, 0);
        // Id 3 repeats, so this also checks that clearAll cancels repeating alarms.
        schedule(3, 60);
        NotificationUnityPlugin._clearAll(false);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        // Notification 1 from the fired alarm stays until clearAll is called with true.
        assertEquals(1, shadowOf(nm).size());

        NotificationUnityPlugin._clearAll(true);
        assertEquals(0, shadowOf(nm).size());
    }
}
