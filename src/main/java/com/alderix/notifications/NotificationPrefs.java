/*
 * Records which alarm ids are scheduled so that clearAll can cancel them later. Each id is stored
 * as a decimal string in one string set under a single key, and each change reads the set, edits a
 * copy and writes it back with apply.
 */
package com.alderix.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the ids of scheduled alarms in the game Activity's SharedPreferences, for clearAll.
 */
public class NotificationPrefs {
    private static final String KEY = "alarm_ids";
    public static boolean logsEnabled = false;

    /**
     * Reads NotificationUnityPlugin.unityActivity, so that Activity must be set before any method
     * here is called, or this throws.
     */
    private static SharedPreferences prefs() {
        return NotificationUnityPlugin.unityActivity.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
    }

    private static Set<String> savedIds() {
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // written back; adding an id twice leaves one entry.
        return new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    static void saveAlarmId(int id) {
        Set<String> ids = savedIds();
        ids.add(String.valueOf(id));
        prefs().edit().putStringSet(KEY, ids).apply();
        if (logsEnabled) Log.d("Notif", "Saved alarm ids: " + ids);
    }

    static void clearSavedAlarmId(int id) {
        Set<String> ids = savedIds();
        ids.remove(String.valueOf(id));
        prefs().edit().putStringSet(KEY, ids).apply();
    }

    static List<Integer> getSavedAlarmIds() {
        List<Integer> result = new ArrayList<>();
        // Entries written by saveAlarmId come from String.valueOf(int), so they parse back to the
        // same ids.
        for (String id : savedIds())
            result.add(Integer.parseInt(id));
        return result;
    }

    static void clearSavedAlarmIds() {
        prefs().edit().remove(KEY).apply();
    }
}
