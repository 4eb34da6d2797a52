// Stand-in for Xiaomi's push SDK (see README): registers the device on this machine, with no push
// server, and answers through the app's PushMessageReceiver, as the SDK's service does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** The result code of a registration whose app id or app key is empty. */
    public static final long ERROR_AUTHERICATION_ERROR = 70000002;

    public static void registerPush(Context context, String appId, String appKey) {
        ArrayList<String> arguments = new ArrayList<>();
        long resultCode = ERROR_AUTHERICATION_ERROR;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Unlike Xiaomi, whose reg ids come from its server, this stub makes the reg id a
            // name-based UUID of the package name, app id and app key, so it never changes between
            // calls.
            String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId + "/" + appKey)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            state(context).edit().putString("regId", regId).commit();
            arguments.add(regId);
            resultCode = 0;
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage(COMMAND_REGISTER, arguments, resultCode)));
    }

    public static String getRegId(Context context) {
        return state(context).getString("regId", null);
    }

    public static void unregisterPush(Context context) {
        state(context).edit().clear().commit();
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("mipush_sdk", Context.MODE_PRIVATE);
    }
}
