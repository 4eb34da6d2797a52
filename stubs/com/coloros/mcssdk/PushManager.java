// Stand-in for OPPO's push SDK (see README): registers the device on this machine, with no push
// server, and answers through the PushAdapter that register was given, as the SDK does.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.coloros.mcssdk.callback.PushAdapter;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    /** The code of a registration whose app key or app secret is empty. */
    public static final int ERROR_APP_KEY_OR_SECRET = -1;
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private PushAdapter callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            post(() -> callback.onRegister(ERROR_APP_KEY_OR_SECRET, ""));
            return;
        }
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appKey + "/" + appSecret)
                .getBytes(StandardCharsets.UTF_8)).toString();
        state().edit().putString("regId", regId).commit();
        post(() -> callback.onRegister(0, regId));
    }

    /** Ends the registration and answers through the PushAdapter of the last register call. */
    public void unRegister() {
        if (callback == null) {
            return;
        }
        PushAdapter callback = this.callback;
        state().edit().clear().commit();
        post(() -> callback.onUnRegister(0));
    }

    private SharedPreferences state() {
        return context.getSharedPreferences("opush_sdk", Context.MODE_PRIVATE);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
