// Stand-in for vivo's push SDK (see README): turns push on and off on this machine, with no push
// server, and answers through the listener and the app's OpenClientPushMessageReceiver, as the
// SDK does.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    /** The state of a call made before initialize, or in an app without an app id and key. */
    public static final int ERROR_NOT_READY = -1;
    private static PushClient instance;

    private Context context;
    private boolean initialized;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        String appId = meta("com.vivo.push.app_id");
        String appKey = meta("com.vivo.push.api_key");
        if (!initialized || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            post(() -> listener.onStateChanged(ERROR_NOT_READY));
            return;
        }
        // Unlike vivo, whose reg ids come from its server, this stub makes the reg id a name-based
        // UUID of the package name, app id and app key, so it repeats on every call.
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId + "/" + appKey)
                .getBytes(StandardCharsets.UTF_8)).toString();
        state().edit().putString("regId", regId).commit();
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
        post(() -> listener.onStateChanged(0));
    }

    public void turnOffPush(IPushActionListener listener) {
        if (!initialized) {
            post(() -> listener.onStateChanged(ERROR_NOT_READY));
            return;
        }
        state().edit().clear().commit();
        post(() -> listener.onStateChanged(0));
    }

    public String getRegId() {
        return state().getString("regId", null);
    }

    private String meta(String key) {
        try {
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private SharedPreferences state() {
        return context.getSharedPreferences("vpush_sdk", Context.MODE_PRIVATE);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
