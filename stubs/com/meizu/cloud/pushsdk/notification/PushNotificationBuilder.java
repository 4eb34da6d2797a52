// Stand-in for Meizu's push SDK (see README): the style of the notifications that it shows.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    int statusBarIcon;

    /**
     * The icon is only stored; this stub shows no notifications, unlike the Meizu SDK.
     */
    public void setStatusBarIcon(int icon) {
        statusBarIcon = icon;
    }
}
