/*
 * Static entry points for Unity that forward to one shared NotificationScheduler. _init must be
 * called before any other method, since schedulerInstance stays null until then; later _init calls
 * do nothing, so the logging choice from the first call stands until _setLogs runs again.
 */
package com.alderix.notifications;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NotificationUnityPlugin extends UnityPlayerActivity{
    final static String version = "2.0.0";
    static boolean initialized = false;

    static Activity unityActivity;
    /**
     * Stays -1 until a launch intent carries alarm_id; _getCurrNum returns it.
     */
    static public int currNum = -1;

    static NotificationScheduler schedulerInstance;

    static void _setLogs(boolean enabled) {
        // Sets one switch shared by receiver, scheduler and preference store.
        NotificationReceiver.logsEnabled = enabled;
        NotificationScheduler.logsEnabled = enabled;
        NotificationPrefs.logsEnabled = enabled;
    }

    public static void _init(boolean logging)
    {
        if (!initialized)
        {
            initialized = true;
            _setLogs(logging);

            unityActivity = UnityPlayer.currentActivity;
            schedulerInstance = new NotificationScheduler();
            schedulerInstance.init();
        }
    }

    // Get current number of notification from launch intent
    public static int _getCurrNum() { return currNum;}

    // Create notification
    public static void _scheduleNotification(NotifData notification) {
        schedulerInstance.createNotification(notification);
    }

    // Create or recreate channel
    public static void _createChannel(NotifChannelData channel) {
        schedulerInstance.createChannel(channel);
    }

    // Remove channel
    public static void _createChannel(String channelId) {
        // This String overload deletes the channel with that id and does nothing below API 26.
        schedulerInstance.removeChannel(channelId);
    }

    // Cancel notification(s)
    public static void _clear(int num, boolean removeExisting) {
        schedulerInstance.clear(num, removeExisting);
    }

    public static void _clearAll(boolean removeExisting) {
        schedulerInstance.clearAll(removeExisting);
    }
}
