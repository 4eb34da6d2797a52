/*
 * Picks one vendor push service for the device and exposes it to the web layer as a Cordova
 * plugin. The choice rests on the ROM type and on manifest meta-data keys; Baidu push is the
 * fallback. initialize enables the matching broadcast receivers, builds notification channels and
 * starts the chosen SDK. Later calls to execute check the READ_PHONE_STATE permission, then
 * dispatch register or unregister to the chosen SDK. Each register or unregister call parks its
 * CallbackContext in a static field. A static nested receiver or adapter later completes it, and
 * on success records the push type and id in the default SharedPreferences. All of this state is
 * static so the system-created receivers can reach it, which means initialize must run before any
 * of them fires.
 */
package com.renvovia.plugins.PushPlugin;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends CordovaPlugin {
    public static final String TAG = PushNotification.class.getSimpleName();

    /**
     * Request code handed to cordova.requestPermissions; onRequestPermissionResult matches it to
     * replay the saved action once the user has answered.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * hasPermisssion checks these before register or unregister, and requestPermissions asks for
     * them; READ_PHONE_STATE is the only entry.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * These strings are saved under "push_type" in SharedPreferences and prefix the
     * "<type>_channel_id" key, and they are passed to Utils.getString as labels. unregister
     * compares the saved value against them, so renaming one strands devices that registered under
     * the old value.
     */
    public static final class PUSH_TYPE {
        public static String BDPUSH = "bdpush";
        public static String MIPUSH = "mipush";
        public static String MZPUSH = "mzpush";
        public static String HWPUSH = "hwpush";
        public static String OPUSH = "opush";
        public static String VPUSH = "vpush";
    }

    /**
     * Meta-data names read through Utils.getMetaValue; in the isXPush checks an empty value counts
     * the same as a missing key.
     */
    private final String KEY_BDPUSH_API_KEY = "bdpush_api_key";
    private final String KEY_MIPUSH_APP_ID = "mipush_app_id";
    private final String KEY_MIPUSH_APP_KEY = "mipush_app_key";
    private final String KEY_MZPUSH_APP_ID = "mzpush_app_id";
    private final String KEY_MZPUSH_APP_KEY = "mzpush_app_key";
    private final String KEY_HWPUSH_APP_ID = "com.huawei.hms.client.appid";
    private final String KEY_OPUSH_APP_KEY = "opush_app_key";
    private final String KEY_OPUSH_APP_SECRET = "opush_app_secret";
    private final String KEY_VPUSH_APP_ID = "com.vivo.push.app_id";
    private final String KEY_VPUSH_APP_KEY = "com.vivo.push.api_key";

    // ROM 类型
    public static OSUtils.ROM_TYPE romType;
    /**
     * Set once in initialize. The first five each require a different ROM_TYPE, and isBDPush
     * requires all five to be false, so at most one flag is ever true.
     */
    private static boolean isMIPush = false;
    private static boolean isMZPush = false;
    private static boolean isHWPush = false;
    private static boolean isOPush = false;
    private static boolean isVPush = false;
    private static boolean isBDPush = false;
    // 再次请求时保存参数
    private static String action = null;
    private static CallbackContext callbackContext = null;
    /**
     * Pending register callback: set by a registerX method, then answered and nulled by the
     * matching receiver or adapter. It is static because those callbacks run in system-created
     * objects; a second register before the first answer overwrites it, so only the latest caller
     * is answered.
     */
    private static CallbackContext registerCallbackContext = null;
    /**
     * Pending unregister callback, handled like registerCallbackContext; the MI and HW unregister
     * paths answer directly and do not use it.
     */
    private static CallbackContext unregisterCallbackContext = null;
    /**
     * Set in initialize and read by the static receivers for SharedPreferences and string
     * resources, so a receiver firing before initialize would find them null.
     */
    private static Activity activity = null;
    private static Context appContext = null;
    /**
     * Stays -1 until initialize. After that it holds the drawable id, or 0 when getIdentifier
     * finds no drawable of that name, so -1 only means initialize has not run.
     */
    private static int small_icon_id = -1;

    /**
     * Order matters here: activity and appContext first, then romType, then the flags that read
     * both, then receivers and channels that read the flags, then SDK init for the chosen service.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.activity = this.cordova.getActivity();
        this.appContext = activity.getApplicationContext();

        PackageManager pm = this.activity.getPackageManager();
        Resources resource = this.appContext.getResources();
        String pkgName = appContext.getPackageName();

        small_icon_id = resource.getIdentifier("mipush_small_notification", "drawable", pkgName);

        // Each isXPush check compares against romType, so it must be set before the flags below
        // are computed.
        romType = OSUtils.getRomType(appContext);

        // 根据ROM类型判断使用哪种推送服务
        isMIPush = isMIPush();
        isMZPush = isMZPush();
        isHWPush = isHWPush();
        isOPush = isOPush();
        isVPush = isVPush();
        isBDPush = isBDPush();

        // Class names of the receivers to switch on for the chosen service. The array stays empty
        // for OPush or when no service applies; OPush results arrive instead through the
        // OppoPushAdapter handed to the SDK in registerOpush.
        String[] receivers = new String[] {};
        if (isMIPush) {
            receivers = new String[] {
                    "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
                    "com.xiaomi.push.service.receivers.PingReceiver",
                    "com.renvovia.plugins.PushPlugin.PushNotification$MiPushMessageReceiver",
            };
        } else if (isMZPush) {
            receivers = new String[] {
                    "com.renvovia.plugins.PushPlugin.PushNotification$MeizuPushMessageReceiver",
            };
        } else if (isHWPush) {
            receivers = new String[] {
                    "com.renvovia.plugins.PushPlugin.PushNotification$HuaweiPushMessageReceiver"
            };
        } else if (isVPush) {
            receivers = new String[]{
                    "com.renvovia.plugins.PushPlugin.PushNotification$VivoPushMessageReceiver",
            };
        } else if (isBDPush) {
            receivers = new String[]{
                    "com.baidu.android.pushservice.PushServiceReceiver",
                    "com.baidu.android.pushservice.RegistrationReceiver",
                    "com.renvovia.plugins.PushPlugin.PushNotification$BaiduPushMessageReceiver",
            };
        }

        // One try wraps the whole loop, so the first failing receiver stops the remaining ones
        // from being enabled; the failure is only logged.
        try {
            for (String receiverName : receivers) {
                ComponentName receiver = new ComponentName(this.appContext, receiverName);
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }

        // 创建 Notification channel
        CreateNotificationChannels(appContext);
        if (isBDPush) {
            // Baidu notifications: auto-cancel on tap, default vibration, the small icon found
            // above, and a sound URI built from the internal audio content URI.
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
            builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
            builder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);  // 设置提醒方式
            builder.setStatusbarIcon(small_icon_id);
            builder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
            PushManager.setDefaultNotificationBuilder(appContext, builder); // 设置自定义的通知样式
        } else if (isHWPush) {
            // HMSAgent takes the Application rather than the Activity.
            HMSAgent.init(this.activity.getApplication());  // 基础版消息推送SDK初始化
        } else if (isVPush) {
            // Readies PushClient before registerVpush calls turnOnPush on it.
            PushClient.getInstance(appContext).initialize();
        }
    }

    /**
     * True only on a MIUI ROM with a non-empty mipush_app_key; mipush_app_id is not checked here,
     * though registerMipush passes it to the SDK.
     */
    private boolean isMIPush() {
        return (romType.equals(OSUtils.ROM_TYPE.MIUI)
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_MIPUSH_APP_KEY)));
    }

    /**
     * True only on a Flyme ROM with a non-empty mzpush_app_key; the app id is read only at
     * register time.
     */
    private boolean isMZPush() {
        return (romType.equals(OSUtils.ROM_TYPE.FLYME)
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY)));
    }

    /**
     * True only on an EMUI ROM whose meta-data carries a non-empty value under the HMS app id key.
     */
    private boolean isHWPush() {
        return (romType.equals(OSUtils.ROM_TYPE.EMUI)
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_HWPUSH_APP_ID)));
    }

    /**
     * Needs an OPPO ROM and both the key and the secret; either one empty drops the device to the
     * Baidu check.
     */
    private boolean isOPush() {
        return (romType.equals(OSUtils.ROM_TYPE.OPPO)
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_OPUSH_APP_KEY))
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_OPUSH_APP_SECRET)));
    }

    /**
     * Needs a VIVO ROM and both the vivo app id and api key in meta-data.
     */
    private boolean isVPush() {
        return (romType.equals(OSUtils.ROM_TYPE.VIVO)
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_VPUSH_APP_ID))
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_VPUSH_APP_KEY)));
    }

    /**
     * Baidu is the fallback. For example, a MIUI device with no mipush_app_key but with
     * bdpush_api_key set fails isMIPush and lands here; without the Baidu key no service applies.
     */
    private boolean isBDPush() {
        return (!(isMIPush() || isMZPush() || isHWPush() || isOPush() || isVPush())
                && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_BDPUSH_API_KEY)));
    }

    /**
     * Channels are only built on API 26 or later, and only for MI or O push; every other service
     * leaves res/raw/notification_channel unread.
     */
    private boolean supportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (isMIPush || isOPush);
    }

    /**
     * Builds channels from res/raw/notification_channel, a JSON array of objects. Entries without
     * "id" are skipped; without "name", the id is the name. "delete": true removes an existing
     * channel of that id and ignores its other fields. "importance" is "h" or "l"; anything else
     * gives the default. Example: {"id":"news","name":"News","importance":"h","sound":"ding"}
     * creates channel news with IMPORTANCE_HIGH and the raw resource ding as its sound.
     */
    private void CreateNotificationChannels(Context appContext) {
        if (supportNotificationChannel()) {
            Resources resource = appContext.getResources();
            String pkgName = appContext.getPackageName();
            // A missing or empty raw resource skips channel work entirely.
            String json = Utils.getRawResStr(appContext, resource.getIdentifier("notification_channel", "raw", pkgName));
            if (!TextUtils.isEmpty(json)) {
                NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                try {
                    // A JSONException anywhere, whether bad JSON, a non-object entry or a field of
                    // the wrong type, ends the whole loop; channels created before that entry stay
                    // in place.
                    JSONArray jArray = new JSONArray(json);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        if (obj.has("id")) {
                            String id = obj.getString("id");

                            // Boxed Boolean separates an absent field (null) from an explicit
                            // false.
                            Boolean delete = null;
                            if (obj.has("delete")) {
                                delete = obj.getBoolean("delete");
                            }
                            // Delete entries stop here with continue, so their other fields are
                            // never read and no channel is recreated for that id.
                            if (delete != null && delete) {
                                NotificationChannel channel = notificationManager.getNotificationChannel(id);
                                if (channel != null) {
                                    notificationManager.deleteNotificationChannel(id);
                                }
                                continue;
                            }

                            // A missing name falls back to the id, so {"id":"news"} creates a
                            // channel visibly named news.
                            String name = id;
                            if (obj.has("name")) {
                                name = obj.getString("name");
                            }

                            String description = null;
                            if (obj.has("description")) {
                                description = obj.getString("description");
                            }

                            String sound = null;
                            if (obj.has("sound")) {
                                sound = obj.getString("sound");
                            }

                            // Left null when absent, so enableLights is not called and the channel
                            // keeps the platform default.
                            Boolean lights = null;
                            if (obj.has("lights")) {
                                lights = obj.getBoolean("lights");
                            }

                            Boolean vibration = null;
                            if (obj.has("vibration")) {
                                vibration = obj.getBoolean("vibration");
                            }

                            String importanceStr = null;
                            if (obj.has("importance")) {
                                importanceStr = obj.getString("importance");
                            }
                            int importance = NotificationManager.IMPORTANCE_DEFAULT; // 默认中
                            if ("h".equals(importanceStr)) {
                                importance = NotificationManager.IMPORTANCE_HIGH;
                            } else if ("l".equals(importanceStr)) {
                                importance = NotificationManager.IMPORTANCE_LOW;
                            }

                            // When a channel with this id already exists, Android only updates its
                            // name and description; the importance, sound, lights and vibration
                            // set below do not change on the existing channel.
                            NotificationChannel channel = new NotificationChannel(id, name, importance);
                            if (!TextUtils.isEmpty(description)) {
                                channel.setDescription(description); // channel 标识的详细描述
                            }
                            if (!TextUtils.isEmpty(sound)) {
                                // Set the notification sound and attributes
                                int soundId = resource.getIdentifier(sound, "raw", pkgName);
                                if (soundId != 0) {  // 0为空
                                    channel.setSound(Uri.parse("android.resource://" + pkgName + "/" + soundId), null);// 要放在res/raw/目录下
                                }
                            }
                            if (lights != null) {
                                channel.enableLights(lights);  // 设置点亮屏幕
                            }

                            if (vibration != null) {
                                channel.enableVibration(vibration); // 设置震动
                            }
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the pending action and callbacks so that later SDK callbacks find null and answer
     * nobody. activity, appContext, romType and the flags stay set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        action = null;
        callbackContext = null;
        registerCallbackContext = null;
        unregisterCallbackContext = null;
    }

    /**
     * Answers supportPush directly and runs checkNotificationsEnabled in place. Every other action
     * goes through the permission check before reaching the private execute.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Because initialize sets at most one flag, this is true when any single service was
        // chosen.
        boolean supportPush = isMIPush || isMZPush || isHWPush || isOPush || isVPush || isBDPush;
        if (action.equals("supportPush")) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, supportPush);
            callbackContext.sendPluginResult(result);
        } else if (action.equals("checkNotificationsEnabled")) {
            // args[0] is read as an int style code and handed unchanged to NotificationUtils along
            // with the web view; this branch sends no PluginResult through callbackContext.
            if (supportPush) {
                int requestStyle = args.getInt(0);
                Context mContext = cordova.getActivity();
                View view = this.webView.getView();

                Boolean enabled = NotificationUtils.checkNotificationsEnabled(mContext, view, requestStyle);
                // The per-channel checks only run while app-wide notifications are enabled.
                if (!enabled) {
                    return true;
                }
                if (supportNotificationChannel()) {
                    NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                    // Stops at the first channel that NotificationUtils reports as not enabled, so
                    // one call acts on at most one disabled channel.
                    for (int i = 0; i < channels.size(); i++) {
                        NotificationChannel channel = channels.get(i);
                        if (!NotificationUtils.checkNotificationChannelEnabled(mContext, view, channel, requestStyle)) {
                            break;
                        }
                    }
                }
            }
        } else {
            // The parameters shadow the static fields of the same names, so this. is needed to
            // store them for the replay.
            this.action = action;
            this.callbackContext = callbackContext;
            // With permission already granted, the private execute's answer goes back to Cordova,
            // and false marks an unknown action. Otherwise permission is requested and true is
            // returned at once.
            if (hasPermisssion()) {
                return execute(action, callbackContext);
            }
            requestPermissions(REQUEST_READ_PHONE_STATE);
        }
        return true;
    }

    /**
     * Handles only register and unregister; any other action yields false.
     */
    private boolean execute(String action, CallbackContext callbackContext) {
        if (action.equals("register")) {
            this.register(callbackContext);
        } else if (action.equals("unregister")) {
            this.unregister(callbackContext);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no call is pending, for example after onDestroy.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (this.callbackContext != null) {
            // A single denied permission answers ILLEGAL_ACCESS_EXCEPTION and skips the replay. An
            // empty grantResults array passes this loop and replays the action.
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_DENIED) {
                    LOG.d(TAG, "Permission Denied!");
                    PluginResult result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
                    this.callbackContext.sendPluginResult(result);
                    return;
                }
            }
            switch (requestCode) {
                case REQUEST_READ_PHONE_STATE:
                    this.execute(this.action, this.callbackContext);
                    break;
            }
        }
    }

    @Override
    public boolean hasPermisssion() {
        for (String p : permissions) {
            if (!cordova.hasPermission(p)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(int requestCode) {
        cordova.requestPermissions(this, requestCode, permissions);
    }

    /**
     * Parks the callback, then starts the Baidu SDK with the api key from meta-data. The NO_RESULT
     * with keepCallback leaves the JS callback open until BaiduPushMessageReceiver.onBind answers
     * it. A thrown exception answers with an error at once.
     */
    private void registerBdpush(CallbackContext callbackContext) {
        Log.i(TAG, "registerBdpush");
        registerCallbackContext = callbackContext;
        try {
            PushManager.startWork(appContext, 0, Utils.getMetaValue(appContext, KEY_BDPUSH_API_KEY));

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.BDPUSH) + " startWork error: " + e.toString());
        }
    }

    /**
     * Only acts when PushManager reports push enabled; otherwise no result is sent. The outcome
     * arrives later in BaiduPushMessageReceiver.onUnbind.
     */
    private void unregisterBdpush(CallbackContext callbackContext) {
        Log.i(TAG, "unregisterBdpush");
        unregisterCallbackContext = callbackContext;
        if (PushManager.isPushEnabled(appContext)) { //判断Push服务是否开启
            try {
                PushManager.stopWork(appContext);

                PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(Utils.getString(appContext, PUSH_TYPE.BDPUSH) + " stopWork error: " + e.toString());
            }
        }
    }

    /**
     * Passes the app id and key from meta-data to MiPushClient.
     * MiPushMessageReceiver.onReceiveRegisterResult completes the parked callback.
     */
    private void registerMipush(CallbackContext callbackContext) {
        Log.i(TAG, "registerMipush");
        registerCallbackContext = callbackContext;
        try {
            MiPushClient.registerPush(appContext, Utils.getMetaValue(appContext, KEY_MIPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MIPUSH_APP_KEY));

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MIPUSH) + " registerPush error: " + e.toString());
        }
    }

    /**
     * Answers synchronously: success right after unregisterPush returns, without waiting for any
     * SDK callback. An empty regId means nothing is called and nothing is sent.
     */
    private void unregisterMipush(CallbackContext callbackContext) {
        Log.i(TAG, "unregisterMipush");
        String regId = MiPushClient.getRegId(appContext);
        if (!TextUtils.isEmpty(regId)) {
            try {
                MiPushClient.unregisterPush(appContext);
                Utils.setBind(appContext, false);

                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MIPUSH) + " unregisterPush error: " + e.toString());
            }
        }
    }

    /**
     * Meizu registration; MeizuPushMessageReceiver.onRegisterStatus completes the parked callback.
     */
    private void registerMzpush(CallbackContext callbackContext) {
        Log.i(TAG, "registerMzpush");
        registerCallbackContext = callbackContext;
        try {
            com.meizu.cloud.pushsdk.PushManager.register(appContext, Utils.getMetaValue(appContext, KEY_MZPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY));

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MZPUSH) + " register error: " + e.toString());
        }
    }
    /**
     * Unregistering needs the same app id and key as register.
     * MeizuPushMessageReceiver.onUnRegisterStatus answers through unregisterCallbackContext.
     */
    private void unregisterMzpush(CallbackContext callbackContext) {
        Log.i(TAG, "unregisterMzpush");
        unregisterCallbackContext = callbackContext;
        try {
            com.meizu.cloud.pushsdk.PushManager.unRegister(appContext, Utils.getMetaValue(appContext, KEY_MZPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY));

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MZPUSH) + " unregister error: " + e.toString());
        }
    }

    /**
     * Enabled by name in initialize. It reads the outer static fields, so it depends on initialize
     * having run in this process.
     */
    public static class MeizuPushMessageReceiver extends MzPushMessageReceiver {
        public static final String TAG = MeizuPushMessageReceiver.class.getSimpleName();
        private static final String push_type = PUSH_TYPE.MZPUSH;

        /**
         * Left as a log line only; registration results are handled in onRegisterStatus.
         */
        @Deprecated
        @Override
        public void onRegister(Context context, String pushid) {
            Log.e(TAG, "onRegister");
        }

        /**
         * Pass-through messages are ignored.
         */
        @Override
        public void onMessage(Context context, String message) {
        }

        /**
         * Deprecated path with no body; unregister results arrive in onUnRegisterStatus.
         */
        @Deprecated
        @Override
        public void onUnRegister(Context context, boolean success) {
        }

        /**
         * Skips the icon only for -1, the value before initialize; a 0 from a missing drawable is
         * still passed to setStatusBarIcon.
         */
        @Override
        public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
            if (small_icon_id != -1) {
                pushNotificationBuilder.setStatusBarIcon(small_icon_id);
            }
        }

        /**
         * Push switch status changes are ignored.
         */
        @Override
        public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

        }

        /**
         * 调用PushManager.register()方法后，会在此方法回调中接收注册状态
         */
        @Override
        public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
            // Success is judged by a non-empty pushId rather than the status code.
            Log.i(TAG, push_type + " onRegisterStatus " + registerStatus);
            String pushId = registerStatus.getPushId();
            if (!TextUtils.isEmpty(pushId)) {
                Utils.setBind(context, true);

                // The default SharedPreferences are taken from the static activity; the saved
                // push_type is what unregister later uses to choose the SDK.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("push_type", push_type);
                editor.putString(push_type + "_channel_id", pushId); // 此处存放的为pushId
                editor.commit();

                if (registerCallbackContext != null) {
                    // If building params throws, the OK result carries null instead of the object.
                    JSONObject params = null;
                    try {
                        params = new JSONObject();
                        params.put("push_type", Utils.getString(appContext, push_type));
                        params.put("rom_type", romType.name());
                        params.put("channel_id", pushId);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                    // keepCallback false closes the JS callback, and clearing the field keeps a
                    // repeated broadcast from answering it twice.
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            } else {
                // With no pending register, for example when the SDK refreshes the id on its own,
                // a failure is only logged.
                if (registerCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onRegisterStatus failed (error " + registerStatus.getCode() + "): " + registerStatus.getMessage());
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            }
        }

        /**
         * 调用PushManager.unRegister()方法后，会在此方法回调中接收解绑状态
         */
        @Override
        public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
            Log.i(TAG, push_type + " onUnRegisterStatus " + unRegisterStatus);
            // Only a successful unregister clears the bind flag; a failure leaves it as it was.
            if (unRegisterStatus.isUnRegisterSuccess()) {
                Utils.setBind(context, false);

                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            } else {
                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onUnRegisterStatus failed (error " + unRegisterStatus.getCode() + "): " + unRegisterStatus.getMessage());
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            }
        }

        /**
         * 调用 Push.setTags()方法后，会在此方法回调中接收标签状态
         */
        @Override
        public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
            // Tag results are only logged.
            Log.i(TAG, "onSubTagsStatus " + subTagsStatus);
        }

        /**
         * 调用 Push.setAlias()方法后，会在此方法回调中接收别名状态
         */
        @Override
        public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
            // Alias results are only logged.
            Log.i(TAG, "onSubAliasStatus " + subAliasStatus);
        }

        /**
         * 收到通知栏消息
         */
        @Override
        public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
            // Arrived, clicked and deleted notifications are logged through the Meizu DebugLogger
            // and not forwarded to the web layer.
            DebugLogger.i(TAG, "onNotificationArrived title " + mzPushMessage.getTitle() + "content " + mzPushMessage.getContent() + " selfDefineContentString " + mzPushMessage.getSelfDefineContentString());
        }

        /**
         * 收到通知栏消息，并且被用户点击
         */
        @Override
        public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
            DebugLogger.i(TAG, "onNotificationClicked title " + mzPushMessage.getTitle() + "content " + mzPushMessage.getContent() + " selfDefineContentString " + mzPushMessage.getSelfDefineContentString());
        }

        /**
         * 收到通知栏消息，并且被用户滑动删除
         */
        @Override
        public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
            DebugLogger.i(TAG, "onNotificationDeleted title " + mzPushMessage.getTitle() + "content " + mzPushMessage.getContent() + " selfDefineContentString " + mzPushMessage.getSelfDefineContentString());
        }
    }

    /**
     * Parks the callback and asks HMS for a token. The handler only reacts to a non-zero rtnCode,
     * by logging and showing a toast; it never answers registerCallbackContext, so after such a
     * failure the JS callback stays open.
     */
    private void registerHwpush(final CallbackContext callbackContext) {
        Log.i(TAG, "registerHwpush");
        registerCallbackContext = callbackContext;

        try {
            // 获取push Token，结果通过HuaweiPushMessageReceiver.onToken返回
            HMSAgent.Push.getToken(new GetTokenHandler() {
                // rtnCode 0 means the request went through; the token itself arrives separately.
                @Override
                public void onResult(int rtnCode) {
                    Log.i(TAG, "HMS get token: end: " + rtnCode);

                    if (rtnCode != 0) {
                        // 获取token失败, 当前可检查HMS Core是否正常安装
                        String errMsg = getHMSErrorMessage(rtnCode);
                        Log.i(TAG, errMsg);
                        Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.HWPUSH) + " connect error: " + e.toString());
        }
    }

    /**
     * Builds the resource key from the code with '-' replaced by '_', since resource names cannot
     * contain '-'. For example, code -5 becomes "_5" and the lookup key "hwpush_HMS_ERROR__5",
     * with two underscores; code 5 gives "hwpush_HMS_ERROR_5".
     */
    private String getHMSErrorMessage(int code) {
        String key = ("" + code).replace('-', '_');
        String result = Utils.getString(appContext, PUSH_TYPE.HWPUSH) + "(error " + code + "): " +
                Utils.getString(appContext, "hwpush_" + "HMS_ERROR_" + key);
        return result;
    }

    /**
     * Runs on a new thread and deletes the token saved by onToken. With no saved token nothing is
     * sent. Success is answered directly after deleteToken is called, before its handler reports
     * rtnCode, and unregisterCallbackContext is not used.
     */
    private void unregisterHwpush(final CallbackContext callbackContext) {
        Log.i(TAG, "unregisterHwpush");
        Thread thread = new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                String deltoken = sp.getString(PUSH_TYPE.HWPUSH + "_channel_id", "");
                if (!TextUtils.isEmpty(deltoken)) {
                    try {
                        HMSAgent.Push.deleteToken(deltoken, new DeleteTokenHandler() {
                            // Runs after success has already been sent, so a non-zero rtnCode only
                            // reaches the user as a toast.
                            @Override
                            public void onResult(int rtnCode) {
                                Log.i(TAG, "HMS delete token: end: " + rtnCode);

                                if (rtnCode != 0) {
                                    // 删除token失败
                                    String errMsg = getHMSErrorMessage(rtnCode);
                                    Log.i(TAG, errMsg);
                                    Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        Utils.setBind(appContext, false);

                        callbackContext.success();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(Utils.getString(appContext, PUSH_TYPE.HWPUSH) + " deleteToken error: " + e.toString());
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Enabled by name in initialize. It stores the token under hwpush_channel_id, which is the
     * value unregisterHwpush later deletes.
     */
    public static class HuaweiPushMessageReceiver extends PushReceiver {
        public static final String TAG = HuaweiPushMessageReceiver.class.getSimpleName();
        private static final String push_type = PUSH_TYPE.HWPUSH;

        @Override
        public void onToken(Context context, String token, Bundle extras) {
            Log.e(TAG, "onToken");
            // belongId is read from extras only for the log line.
            String belongId = extras.getString("belongId");
            String responseString = push_type + "onToken succeed token = " + token + " belong_id = " + belongId;
            Log.d(TAG, responseString);

            Utils.setBind(context, true);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push_type", push_type);
            editor.putString(push_type + "_channel_id", token); // 此处存放的为token
            editor.commit();

            if (registerCallbackContext != null) {
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("push_type", Utils.getString(appContext, push_type));
                    params.put("rom_type", romType.name());
                    params.put("channel_id", token);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }

                PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                result.setKeepCallback(false);
                registerCallbackContext.sendPluginResult(result);
                registerCallbackContext = null;
            }
        }

        /**
         * Defers to the superclass, then returns false whatever the superclass did with the
         * message.
         */
        @Override
        public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
            super.onPushMsg(context, msg, bundle);
            return false;
        }

        /**
         * Push state and events only pass through to the superclass.
         */
        @Override
        public void onPushState(Context context, boolean pushState) {
            super.onPushState(context, pushState);
        }

        @Override
        public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
            super.onEvent(context, event, extras);
        }
    }

    /**
     * The key and secret come from meta-data, and a fresh OppoPushAdapter receives the outcome in
     * onRegister.
     */
    private void registerOpush(CallbackContext callbackContext) {
        Log.i(TAG, "registerOpush");
        registerCallbackContext = callbackContext;

        try {
            com.coloros.mcssdk.PushManager.getInstance().register(appContext, Utils.getMetaValue(appContext, KEY_OPUSH_APP_KEY), Utils.getMetaValue(appContext, KEY_OPUSH_APP_SECRET), new OppoPushAdapter());

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.OPUSH) + " register error: " + e.toString());
        }
    }

    /**
     * unRegister takes no arguments; the adapter's onUnRegister answers the parked callback.
     */
    private void unregisterOpush(CallbackContext callbackContext) {
        Log.i(TAG, "unregisterOpush");
        unregisterCallbackContext = callbackContext;

        try {
            com.coloros.mcssdk.PushManager.getInstance().unRegister();

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.OPUSH) + " unRegister error: " + e.toString());
        }
    }

    /**
     * A plain callback object rather than a broadcast receiver, so it needs no enabling in
     * initialize. It declares no TAG, so its log lines use PushNotification's TAG.
     */
    public static class OppoPushAdapter extends PushAdapter {
        @Override
        public void onRegister(int responseCode, String registerId) {
            String push_type = PUSH_TYPE.OPUSH;
            String responseString;
            // responseCode 0 is success; any other value takes the error branch.
            if (responseCode == 0) {
                responseString = push_type + " onRegister succeed channelId=" + registerId;
                Log.d(TAG, responseString);

                Utils.setBind(appContext, true);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("push_type", push_type);
                editor.putString(push_type + "_channel_id", registerId); // 此处存放的为regId
                editor.commit();

                // Unlike the receivers, params are built before checking for a pending callback,
                // so the cost is paid even when nobody waits.
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("push_type", Utils.getString(appContext, push_type));
                    params.put("rom_type", romType.name());
                    params.put("channel_id", registerId);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }

                if (registerCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            } else {
                // On failure the SDK's registerId text serves as the message; when it is empty the
                // resource lookup supplies one instead.
                if (TextUtils.isEmpty(registerId)) {
                    registerId = getOPushErrorMessage(responseCode);
                }
                responseString = push_type + " onRegister failed errorCode=" + responseCode + " message=" + registerId;
                Log.d(TAG, responseString);
                if (registerCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onBind failed (error " + responseCode + "): " + registerId);
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            }
        }

        /**
         * Success clears the bind flag and answers OK; any other code answers with the looked-up
         * message.
         */
        @Override
        public void onUnRegister(int responseCode) {
            String push_type = PUSH_TYPE.OPUSH;
            if (responseCode == 0) {
                Utils.setBind(appContext, false);
                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            } else {
                String message = getOPushErrorMessage(responseCode);
                String responseString = push_type + " onUnRegister failed errorCode=" + responseCode + " message=" + message;
                Log.d(TAG, responseString);
                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onUnBind failed (error " + responseCode + "): " + message);
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            }
        }

        /**
         * Same key scheme as the HMS lookup: code -3 gives "opush_ERROR__3", code 3 gives
         * "opush_ERROR_3".
         */
        private String getOPushErrorMessage(int code) {
            String key = ("" + code).replace('-', '_');
            String result = Utils.getString(appContext, PUSH_TYPE.OPUSH) + "(error " + code + "): " +
                    Utils.getString(appContext, "opush_" + "ERROR_" + key);
            return result;
        }
    }

    /**
     * Enabled by name in initialize. It shares the register callback with the turnOnPush listener
     * in registerVpush.
     */
    public static class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
        public static final String TAG = VivoPushMessageReceiver.class.getSimpleName();
        private static final String push_type = PUSH_TYPE.VPUSH;

        /**
         * Repeats the success path of registerVpush's listener. Whichever of the two runs first
         * answers and nulls registerCallbackContext; the other only rewrites the preferences.
         */
        @Override
        public void onReceiveRegId(Context context, String regId) {
            String responseString = push_type + "onReceiveRegId regId = " + regId;
            Log.d(TAG, responseString);

            Utils.setBind(context, true);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("push_type", push_type);
            editor.putString(push_type + "_channel_id", regId); // 此处存放的为regId
            editor.commit();

            if (registerCallbackContext != null) {
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("push_type", Utils.getString(appContext, push_type));
                    params.put("rom_type", romType.name());
                    params.put("channel_id", regId);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }

                PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                result.setKeepCallback(false);
                registerCallbackContext.sendPluginResult(result);
                registerCallbackContext = null;
            }
        }

        /**
         * Notification clicks are ignored.
         */
        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
            /* 通知点击的回调方法 */
        }
    }

    /**
     * An outer-class method so the anonymous vivo listeners can reach it. Code -2 maps to
     * "vpush_ERROR__2".
     */
    private String getVPushErrorMessage(int code) {
        String key = ("" + code).replace('-', '_');
        String result = Utils.getString(appContext, PUSH_TYPE.VPUSH) + "(error " + code + "): " +
                Utils.getString(appContext, "vpush_" + "ERROR_" + key);
        return result;
    }

    /**
     * push_type is final so the anonymous listener can capture it.
     */
    private void registerVpush(CallbackContext callbackContext) {
        Log.i(TAG, "registerVpush");
        final String push_type = PUSH_TYPE.VPUSH;
        registerCallbackContext = callbackContext;

        try {
            PushClient.getInstance(appContext).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    // A non-zero state answers with an error. The error text holds the label
                    // twice: once here and once inside getVPushErrorMessage.
                    if (state != 0) {
                        if (registerCallbackContext != null) {
                            // 开启推送失败
                            PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " turnOnPush (error " + state + "): " + getVPushErrorMessage(state));
                            result.setKeepCallback(false);
                            registerCallbackContext.sendPluginResult(result);
                            registerCallbackContext = null;
                        }
                    } else {
                        // After state 0 the regId may still be empty; in that case the callback
                        // stays open for VivoPushMessageReceiver.onReceiveRegId.
                        String regId = PushClient.getInstance(appContext).getRegId();
                        if (!TextUtils.isEmpty(regId)) {
                            String responseString = push_type + "onReceiveRegId regId = " + regId;
                            Log.d(TAG, responseString);

                            Utils.setBind(appContext, true);

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("push_type", push_type);
                            editor.putString(push_type + "_channel_id", regId); // 此处存放的为regId
                            editor.commit();

                            if (registerCallbackContext != null) {
                                JSONObject params = null;
                                try {
                                    params = new JSONObject();
                                    params.put("push_type", Utils.getString(appContext, push_type));
                                    params.put("rom_type", romType.name());
                                    params.put("channel_id", regId);
                                } catch (JSONException e) {
                                    Log.e(TAG, e.getMessage());
                                }

                                PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                                result.setKeepCallback(false);
                                registerCallbackContext.sendPluginResult(result);
                                registerCallbackContext = null;
                            }
                        }
                    }
                }
            });

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, push_type) + " turnOnPush error: " + e.toString());
        }
    }

    /**
     * Only a non-zero state answers the parked callback. State 0 sends nothing and leaves the bind
     * flag and saved preferences untouched.
     */
    private void unregisterVpush(CallbackContext callbackContext) {
        Log.i(TAG, "unregisterVpush");
        final String push_type = PUSH_TYPE.VPUSH;
        unregisterCallbackContext = callbackContext;

        try {
            PushClient.getInstance(appContext).turnOffPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        if (unregisterCallbackContext != null) {
                            // 关闭推送失败
                            PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " turnOffPush (error " + state + "): " + getVPushErrorMessage(state));
                            result.setKeepCallback(false);
                            unregisterCallbackContext.sendPluginResult(result);
                            unregisterCallbackContext = null;
                        }
                    }
                }
            });

            PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, push_type) + " turnOffPush error: " + e.toString());
        }
    }

    /**
     * Checks the flags in the same order as initialize. With no service chosen it answers at once
     * with {"code": -1, "message": <not_support_push text>}.
     */
    private void register(CallbackContext callbackContext) {
        Log.i(TAG, "register");
        if (isMIPush) {
            this.registerMipush(callbackContext);
        } else if (isMZPush) {
            this.registerMzpush(callbackContext);
        } else if (isHWPush) {
            this.registerHwpush(callbackContext);
        } else if (isOPush) {
            this.registerOpush(callbackContext);
        } else if (isVPush) {
            this.registerVpush(callbackContext);
        } else if (isBDPush) {
            this.registerBdpush(callbackContext);
        } else {
            JSONObject err = null;
            try {
                err = new JSONObject();
                err.put("code", -1);
                err.put("message", Utils.getString(appContext, "not_support_push"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.error(err);
        }
    }

    /**
     * Chooses the SDK from the push_type saved at registration, not from the current flags.
     * Nothing saved defaults to Baidu, so a device that never registered goes to unregisterBdpush.
     * An unrecognised saved value answers success without calling any SDK.
     */
    private void unregister(CallbackContext callbackContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String push_type = sp.getString("push_type", PUSH_TYPE.BDPUSH);
        Log.i(TAG, "unregister: " + push_type);
        if (push_type.equals(PUSH_TYPE.BDPUSH)) {
            this.unregisterBdpush(callbackContext);
        } else if (push_type.equals(PUSH_TYPE.MIPUSH)) {
            this.unregisterMipush(callbackContext);
        } else if (push_type.equals(PUSH_TYPE.MZPUSH)) {
            this.unregisterMzpush(callbackContext);
        } else if (push_type.equals(PUSH_TYPE.HWPUSH)) {
            this.unregisterHwpush(callbackContext);
        } else if (push_type.equals(PUSH_TYPE.OPUSH)) {
            this.unregisterOpush(callbackContext);
        } else if (push_type.equals(PUSH_TYPE.VPUSH)) {
            this.unregisterVpush(callbackContext);
        } else {
            callbackContext.success();
        }
    }

    /**
     * Enabled by name in initialize along with the two Baidu SDK receivers.
     */
    public static class BaiduPushMessageReceiver extends com.baidu.android.pushservice.PushMessageReceiver {
        public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();
        private static final String push_type = PUSH_TYPE.BDPUSH;

        /**
         * 调用PushManager.startWork后，sdk将对push
         * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
         *
         * @param context 上下文
         * @param errorCode 错误码。0表示绑定成功
         * @param appid 应用id
         * @param userId 应用user id。
         * @param channelId 应用channel id
         * @param requestId 向服务端发起的请求id
         */
        @Override
        public void onBind(Context context, int errorCode, String appid,
                           String userId, String channelId, String requestId) {
            // channelId, not userId, is the id stored and returned as channel_id.
            Log.e(TAG, "onBind");
            String responseString;
            if (errorCode == 0) {
                responseString = push_type + " onBind succeed appId=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
                Log.d(TAG, responseString);

                Utils.setBind(context, true);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("push_type", push_type);
                editor.putString(push_type + "_channel_id", channelId); // 此处存放的为channelId
                editor.commit();

                if (registerCallbackContext != null) {
                    JSONObject params = null;
                    try {
                        params = new JSONObject();
                        params.put("push_type", Utils.getString(appContext, push_type));
                        params.put("rom_type", romType.name());
                        params.put("channel_id", channelId);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            } else {
                // Non-zero errorCode: the caller gets the text from getErrorMessage.
                responseString = push_type + " onBind success errorCode=" + errorCode;
                Log.d(TAG, responseString);
                if (registerCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onBind failed (error " + errorCode + "): " + getErrorMessage(errorCode));
                    result.setKeepCallback(false);
                    registerCallbackContext.sendPluginResult(result);
                    registerCallbackContext = null;
                }
            }
        }

        /**
         *接收解绑通知
         *
         * @param context 上下文
         * @param errorCode 错误码。0表示解绑定成功
         * @param requestId 请求id
         */
        @Override
        public void onUnbind(Context context, int errorCode, String requestId) {
            // errorCode 0 clears the bind flag and answers OK; any other code answers with the
            // looked-up message.
            String responseString = push_type + " onUnbind errorCode=" + errorCode + " requestId = " + requestId;
            Log.d(TAG, responseString);

            if (errorCode == 0) {
                Utils.setBind(context, false);
                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            } else {
                if (unregisterCallbackContext != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, Utils.getString(appContext, push_type) + " onUnBind failed (error " + errorCode + "): " + getErrorMessage(errorCode));
                    result.setKeepCallback(false);
                    unregisterCallbackContext.sendPluginResult(result);
                    unregisterCallbackContext = null;
                }
            }
        }

        /**
         * setTags() 的回调，可以获取调用结果
         *
         * @param context 上下文
         * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
         * @param sucessTags 设置成功的tag
         * @param failTags 设置失败的tag
         * @param requestId 分配给对云推送的请求的id
         */
        @Override
        public void onSetTags(Context context, int errorCode,
                              List<String> sucessTags, List<String> failTags, String requestId) {
        }

        /**
         * delTags() 的回调，可以获取调用结果
         *
         * @param context 上下文
         * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
         * @param sucessTags 成功删除的tag
         * @param failTags 删除失败的tag
         * @param requestId 分配给对云推送的请求的id
         */
        @Override
        public void onDelTags(Context context, int errorCode,
                              List<String> sucessTags, List<String> failTags, String requestId) {
        }

        /**
         * listTags() 的回调，可以获取调用结果
         *
         * @param context 上下文
         * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
         * @param tags 当前应用设置的所有tag。
         * @param requestId 分配给对云推送的请求的id
         */
        @Override
        public void onListTags(Context context, int errorCode, List<String> tags,
                               String requestId) {
        }

        /**
         *收到透传消息
         *
         * @param context 上下文
         * @param message 推送的消息
         * @param customContentString 自定义内容,为空或者json字符串
         */
        @Override
        public void onMessage(Context context, String message, String customContentString) {
        }

        /**
         * 通知点击的回调
         *
         * @param context 上下文
         * @param title 推送的通知的标题
         * @param description 推送的通知的描述
         * @param customContentString 自定义内容，为空或者json字符串
         */
        @Override
        public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        }

        /**
         * 通知到达的回调
         * @param context 上下文
         * @param title 推送的通知的标题
         * @param description 推送的通知的描述
         * @param customContentString 自定义内容，为空或者json字符串
         */
        @Override
        public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        }

        /**
         * 获取百度移动推送平台返回的错误消息
         */
        private String getErrorMessage(int code) {
            // Unlike the other lookups, '-' is kept, so code 10001 reads the key
            // "bdpush_error_10001".
            String result = Utils.getString(appContext, push_type) + "(error " + code + "): " +
                    Utils.getString(appContext, "bdpush_" + "error_" + code);
            return result;
        }
    }

    /**
     * Enabled by name in initialize together with the two MiPush service receivers. Message
     * callbacks only defer to the superclass.
     */
    public static class MiPushMessageReceiver extends PushMessageReceiver {
        public static final String TAG = MiPushMessageReceiver.class.getSimpleName();
        private static final String push_type = PUSH_TYPE.MIPUSH;

        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
            super.onReceivePassThroughMessage(context, message);
        }

        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage message) {
            super.onNotificationMessageClicked(context, message);
        }

        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {
            super.onNotificationMessageArrived(context, message);
        }

        /**
         * Only COMMAND_REGISTER results are handled; any other command is ignored.
         */
        @Override
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
            Log.e(TAG, "onReceiveRegisterResult");
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // The regId is the first command argument; null or empty arguments leave it null, and
            // null is then what gets stored and returned.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                long resultCode = message.getResultCode();
                if (resultCode == 0) { // 注册成功
                    String mRegId = cmdArg1;
                    String responseString = push_type + " onRegister succeed regId=" + mRegId;
                    Log.d(TAG, responseString);

                    Utils.setBind(context, true);

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("push_type", push_type);
                    editor.putString(push_type + "_channel_id", mRegId); // 此处存放的为regId
                    editor.commit();

                    if (registerCallbackContext != null) {
                        JSONObject params = null;
                        try {
                            params = new JSONObject();
                            params.put("push_type", Utils.getString(appContext, push_type));
                            params.put("rom_type", romType.name());
                            params.put("channel_id", mRegId);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        PluginResult result = new PluginResult(PluginResult.Status.OK, params);
                        result.setKeepCallback(false);
                        registerCallbackContext.sendPluginResult(result);
                        registerCallbackContext = null;
                    }
                } else {
                    String responseString = push_type + " onRegister failed errorCode=" + resultCode;
                    Log.d(TAG, responseString);
                    if (registerCallbackContext != null) {
                        // The error text comes from getErrorMessage alone, without the onRegister
                        // context the other receivers add.
                        PluginResult result = new PluginResult(PluginResult.Status.ERROR, getErrorMessage(resultCode));
                        result.setKeepCallback(false);
                        registerCallbackContext.sendPluginResult(result);
                        registerCallbackContext = null;
                    }
                }
            }
        }

        /**
         * Maps four result codes to resource keys and everything else to ERROR_UNKNOW. For
         * example, 70000002 reads "mipush_ERROR_AUTHERICATION_ERROR" and 12345 reads
         * "mipush_ERROR_UNKNOW".
         */
        private String getErrorMessage(long code) {
            String key = "ERROR_UNKNOW";
            if (code == 70000001) {
                key = "ERROR_SERVICE_UNAVAILABLE";
            } else if (code == 70000004) {
                key = "ERROR_INTERNAL_ERROR";
            } else if (code == 70000002) {
                key = "ERROR_AUTHERICATION_ERROR";
            } else if (code == 70000003) {
                key = "ERROR_INVALID_PAYLOAD";
            }
            String result = Utils.getString(appContext, push_type) + "(error " + code + "): " +
                    Utils.getString(appContext, "mipush_" + key);
            return result;
        }
    }
}
