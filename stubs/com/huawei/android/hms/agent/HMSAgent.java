// Stand-in for Huawei's HMS push agent (see README): hands out tokens on this machine, with no
// HMS Core or push server, and delivers them to the app's PushReceiver, as HMS does.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HMSAgent {
    /** The code of a call made before init, or in an app without an app id. */
    public static final int ERROR_NOT_READY = -1;
    private static final String KEY_APP_ID = "com.huawei.hms.client.appid";

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            String appId = application == null ? null : appId(application);
            if (TextUtils.isEmpty(appId)) {
                post(() -> handler.onResult(ERROR_NOT_READY));
                return;
            }
            // Unlike HMS, whose tokens come from its servers, this stub makes the token a
            // name-based UUID of the package name and app id with its dashes removed, so the same
            // app always gets the same token.
            String token = UUID.nameUUIDFromBytes((application.getPackageName() + "/" + appId)
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            state().edit().putString("token", token).commit();
            post(() -> handler.onResult(0));
            application.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(application.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token).putExtra(PushReceiver.EXTRA_BELONG_ID, appId));
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            if (application == null || TextUtils.isEmpty(token) || !token.equals(state().getString("token", null))) {
                post(() -> handler.onResult(ERROR_NOT_READY));
                return;
            }
            state().edit().clear().commit();
            post(() -> handler.onResult(0));
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String appId(Context context) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.get(KEY_APP_ID);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences state() {
        return application.getSharedPreferences("hwpush_sdk", Context.MODE_PRIVATE);
    }
}
