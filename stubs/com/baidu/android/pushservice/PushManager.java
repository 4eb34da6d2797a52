// Stand-in for Baidu's push SDK (see README): binds the device on this machine, with no push
// server, and answers through the app's PushMessageReceiver, as the SDK's service does.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    /** The error code of a bind with no api key. */
    public static final int ERROR_API_KEY = 10;

    static BasicPushNotificationBuilder defaultNotificationBuilder;

    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
        defaultNotificationBuilder = builder;
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent result = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "bind").putExtra("requestId", UUID.randomUUID().toString());
        if (TextUtils.isEmpty(apiKey)) {
            result.putExtra("errorCode", ERROR_API_KEY);
        } else {
            // This stub derives all three ids as name-based UUIDs of the package and api key, so
            // the same key always yields the same ids, whereas the SDK receives them from its
            // server.
            String channelId = id(context, "channel/" + apiKey);
            state(context).edit().putString("channelId", channelId).commit();
            result.putExtra("appId", id(context, "app/" + apiKey)).putExtra("userId", id(context, "user/" + apiKey))
                    .putExtra("channelId", channelId);
        }
        context.sendBroadcast(result);
    }

    public static boolean isPushEnabled(Context context) {
        return state(context).contains("channelId");
    }

    public static void stopWork(Context context) {
        state(context).edit().clear().commit();
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "unbind").putExtra("requestId", UUID.randomUUID().toString()));
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("bdpush_sdk", Context.MODE_PRIVATE);
    }

    private static String id(Context context, String value) {
        return UUID.nameUUIDFromBytes((context.getPackageName() + "/" + value).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
