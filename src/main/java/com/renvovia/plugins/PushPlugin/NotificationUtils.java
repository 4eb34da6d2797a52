/*
 * Reports whether notifications are on, for the whole app or for one channel. When they are off,
 * it builds an intent to the matching system settings screen and hands it, with a message, to
 * request. request shows a dialog only for REQUEST_STYLE_DIALOG. The dialog does not block, so the
 * returned value is the state at the time of the check, even if the user then turns notifications
 * on.
 */
package com.renvovia.plugins.PushPlugin;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * Checks whether the app's notifications, or one of its channels, are on, and when they are off
 * asks the user to turn them on in the way that requestStyle names.
 */
public class NotificationUtils {

    /** Only reports the state; the user is not asked. */
    public static final int REQUEST_STYLE_NONE = 0;
    /** A dialog asks the user and leads to the notification settings. */
    public static final int REQUEST_STYLE_DIALOG = 1;

    public static Boolean checkNotificationsEnabled(Context context, View view, int requestStyle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists only from API 24 (N), so older devices count as enabled
        // and are never asked.
        boolean enabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled();
        if (!enabled) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            request(context, requestStyle, "通知已关闭，是否前往设置开启？", intent);
        }
        return enabled;
    }

    public static boolean checkNotificationChannelEnabled(Context context, View view, NotificationChannel channel, int requestStyle) {
        // Only IMPORTANCE_NONE counts as off; a channel at IMPORTANCE_LOW or IMPORTANCE_MIN still
        // counts as on.
        boolean enabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        if (!enabled) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            request(context, requestStyle, "通知类别“" + channel.getName() + "”已关闭，是否前往设置开启？", intent);
        }
        return enabled;
    }

    private static void request(final Context context, int requestStyle, String message, final Intent settings) {
        // Any style other than 1, including 0 and unknown values, only reports the state.
        if (requestStyle != REQUEST_STYLE_DIALOG) {
            return;
        }
        // context both owns the dialog and starts the settings screen, so it should be an
        // Activity.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(settings);
                    }
                })
                .show();
    }
}
