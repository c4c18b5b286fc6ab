/*
 * Carries one notification's fields from the game to NotificationReceiver. WriteIntoExtras puts
 * the id, title, text and channel into the alarm intent's extras, and ReadFromExtras rebuilds a
 * NotifData from them. millisToFire and millisToRepeat are not written, so a rebuilt object has
 * both at 0.
 */
package com.alderix.notifications;

import android.os.Bundle;

/**
 * A notification as the game sets it; goes to NotificationReceiver in the alarm's extras.
 */
public class NotifData {
    public int id;
    public String title;
    public String text;
    public String channel;
    public long millisToFire;
    public long millisToRepeat;

    public void WriteIntoExtras(Bundle bundle) {
        bundle.putInt("notif_id", id);
        bundle.putString("notif_title", title);
        bundle.putString("notif_text", text);
        bundle.putString("notif_channel", channel);
    }

    static NotifData ReadFromExtras(Bundle bundle) {
        NotifData data = new NotifData();
        // A missing key reads back as 0 for the id and as null for the strings.
        data.id = bundle.getInt("notif_id");
        data.title = bundle.getString("notif_title");
        data.text = bundle.getString("notif_text");
        data.channel = bundle.getString("notif_channel");
        return data;
    }
}
