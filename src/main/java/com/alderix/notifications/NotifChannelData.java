package com.alderix.notifications;

/**
 * A notification channel as the game sets it.
 */
public class NotifChannelData {
    public String id;
    public String displayName;
    public int importance;
    public String description;
    public boolean vibrating;
    public boolean soundEnabled;
    // Name of a raw resource; empty or null for the default sound.
    public String customSound;
}
