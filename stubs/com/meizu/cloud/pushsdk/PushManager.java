// Stand-in for Meizu's push SDK (see README): registers the device on this machine, with no push
// server, and answers through the app's MzPushMessageReceiver, as the SDK's service does.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    /** The code of a call whose app id or app key is empty. */
    public static final int ERROR_APP_ID_OR_KEY = -1;
    private static final String MESSAGE_APP_ID_OR_KEY = "appId or appKey is empty";

    public static void register(Context context, String appId, String appKey) {
        RegisterStatus status;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            status = new RegisterStatus(ERROR_APP_ID_OR_KEY, MESSAGE_APP_ID_OR_KEY, "");
        } else {
            // Unlike Meizu, whose push ids come from its server, this stub makes the push id a
            // name-based UUID of the package name, app id and app key, so it is the same on every
            // call.
            String pushId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId + "/" + appKey)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            state(context).edit().putString("pushId", pushId).commit();
            status = new RegisterStatus(0, "success", pushId);
        }
        send(context, status);
    }

    public static void unRegister(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            send(context, new UnRegisterStatus(ERROR_APP_ID_OR_KEY, MESSAGE_APP_ID_OR_KEY));
        } else {
            state(context).edit().clear().commit();
            send(context, new UnRegisterStatus(0, "success"));
        }
    }

    private static void send(Context context, Serializable status) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_STATUS, status));
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("mzpush_sdk", Context.MODE_PRIVATE);
    }
}
