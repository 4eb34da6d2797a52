// Stand-in for Baidu's push SDK (see README): holds the style of the notifications that it shows.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
    int notificationFlags;
    int notificationDefaults;
    int statusbarIcon;
    String notificationSound;

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationSound(String sound) {
        notificationSound = sound;
    }
}
