/*
 * Robolectric tests that drive the PushNotification plugin through CordovaHost, as the page's
 * JavaScript would. Each test picks a push service through the reported manufacturer and the
 * manifest meta-data that start removes. It then checks the answers to supportPush, register and
 * unregister, the stored preferences, the channels made at start and the settings dialogs. Heads
 * follow CordovaHost.Result: S01 is success with status 1 and no kept callback, F09 is an error
 * and F03 is an illegal access.
 */
package com.renvovia.plugins.PushPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.vivo.push.PushClient;

import org.apache.cordova.CordovaHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Starts the host on a device of that maker, without the named meta-data, with READ_PHONE_STATE. */
    private CordovaHost start(String manufacturer, String... removedMetaData) throws Exception {
        // All of this happens before new CordovaHost, because the tests expect the service choice
        // and the channels to be in place as soon as the host has started.
        ShadowBuild.setManufacturer(manufacturer);
        // This edits the meta-data Bundle that the package manager itself hands out, so
        // Utils.getMetaValue no longer finds the removed keys.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : removedMetaData) {
            metaData.remove(key);
        }
        // Granting READ_PHONE_STATE up front lets register answer directly; the permission test
        // builds its host without start, so there register has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return new CordovaHost();
    }

    /** Registers, and checks the answer and the stored binding. */
    private void assertRegisters(CordovaHost host, String pushType, String serviceName, String romType) throws Exception {
        CordovaHost.Result result = host.result(host.exec("PushNotification", "register"));
        assertEquals("S01", result.head());
        JSONObject answer = new JSONObject(result.payload());
        // The answer names the service by its display name, while the preferences keep the short
        // key, e.g. "mipush", and store the channel id under "mipush_channel_id".
        assertEquals(serviceName, answer.getString("push_type"));
        assertEquals(romType, answer.getString("rom_type"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(pushType, preferences.getString("push_type", null));
        String channelId = answer.getString("channel_id");
        assertTrue(channelId.length() > 0);
        assertEquals(channelId, preferences.getString(pushType + "_channel_id", null));
    }

    /**
     * Gives null when no answer comes within CordovaHost's five-second poll, as happens with
     * vpush.
     */
    private CordovaHost.Result unregister(CordovaHost host) throws Exception {
        return host.result(host.exec("PushNotification", "unregister"));
    }

    @Test
    public void supportPushTellsWhetherAServiceWasChosen() throws Exception {
        CordovaHost host = start("Xiaomi");
        // "t" is the bridge's encoding of true: a Xiaomi device with all its meta-data has a
        // service.
        assertEquals(new CordovaHost.Result("S01", "t"), host.result(host.exec("PushNotification", "supportPush")));
    }

    @Test
    public void withoutAUsableServiceSupportPushIsFalseAndRegisterFails() throws Exception {
        // With both the MiPush key and the Baidu key removed, the Xiaomi device has no usable
        // service, so supportPush answers false and register fails with code -1.
        CordovaHost host = start("Xiaomi", "mipush_app_key", "bdpush_api_key");
        assertEquals(new CordovaHost.Result("S01", "f"), host.result(host.exec("PushNotification", "supportPush")));
        CordovaHost.Result result = host.result(host.exec("PushNotification", "register"));
        assertEquals("F09", result.head());
        JSONObject error = new JSONObject(result.payload());
        assertEquals(-1, error.getInt("code"));
        assertEquals("当前设备不支持推送", error.getString("message"));
    }

    @Test
    public void registerAsksForThePhoneStatePermissionAndReplaysOnGrant() throws Exception {
        ShadowBuild.setManufacturer("Google");
        // There is no start here, so the permission is not granted and register has to request it;
        // a Google device uses Baidu push.
        CordovaHost host = new CordovaHost();
        ShadowActivity activity = shadowOf(host.activity);
        String denied = host.exec("PushNotification", "register");
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // A denial answers the pending call with F03 "Illegal access" instead of registering.
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(new CordovaHost.Result("F03", "sIllegal access"), host.result(denied));

        String granted = host.exec("PushNotification", "register");
        request = activity.getLastRequestedPermission();
        // The permission is granted before the result arrives, so it is held when the stored
        // register call is replayed; the replay answers the same callback id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        CordovaHost.Result replayed = host.result(granted);
        assertEquals("S01", replayed.head());
        assertEquals("百度推送", new JSONObject(replayed.payload()).getString("push_type"));
    }

    @Test
    public void startCreatesAndDeletesTheConfiguredChannels() throws Exception {
        // "old" exists before start and is not configured, so start removes it, while "default" is
        // created at high importance.
        notifications.createNotificationChannel(new NotificationChannel("old", "Old", NotificationManager.IMPORTANCE_LOW));
        start("Xiaomi");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("default").getImportance());
        assertNull(notifications.getNotificationChannel("old"));
    }

    /** Accepts the dialog's offer and returns where it led. */
    private Intent accept(CordovaHost host, AlertDialog dialog) {
        // The button click is delivered through a posted message, so the main looper must run
        // before the listener starts the settings activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog was built on the activity, so the intent it starts is recorded there.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    private AlertDialog checkNotificationsEnabled(CordovaHost host, int requestStyle) {
        // Resetting first makes a check that shows no dialog give null, rather than the dialog
        // from an earlier step.
        ShadowAlertDialog.reset();
        host.exec("PushNotification", "checkNotificationsEnabled", requestStyle);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkNotificationsEnabledAsksForTheAppOrTheChannelThatIsOff() throws Exception {
        CordovaHost host = start("Xiaomi");
        // With everything on, no dialog is shown.
        assertNull(checkNotificationsEnabled(host, NotificationUtils.REQUEST_STYLE_DIALOG));

        notifications.createNotificationChannel(new NotificationChannel("muted", "Muted", NotificationManager.IMPORTANCE_NONE));
        // A blocked channel makes the dialog lead to that channel's settings, which are identified
        // by its id.
        Intent settings = accept(host, checkNotificationsEnabled(host, NotificationUtils.REQUEST_STYLE_DIALOG));
        assertEquals("muted", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // With the app off as well, style 0 shows nothing, and the dialog offered is for the app
        // settings rather than the muted channel.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertNull(checkNotificationsEnabled(host, NotificationUtils.REQUEST_STYLE_NONE));
        settings = accept(host, checkNotificationsEnabled(host, NotificationUtils.REQUEST_STYLE_DIALOG));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
    }

    @Test
    public void mipushRegistersAndUnregistersAtOnce() throws Exception {
        CordovaHost host = start("Xiaomi");
        assertRegisters(host, "mipush", "小米推送", "MIUI");
        assertEquals(new CordovaHost.Result("S01", "sOK"), unregister(host));
    }

    @Test
    public void mipushWithoutAnAppIdFails() throws Exception {
        CordovaHost host = start("Xiaomi", "mipush_app_id");
        // A missing app id makes register fail, with the SDK's error text placed after the
        // service's display name.
        assertEquals(new CordovaHost.Result("F09", "s小米推送(error 70000002): AppId 或 AppKey 验证失败"),
                host.result(host.exec("PushNotification", "register")));
    }

    @Test
    public void mzpushRegistersAndUnregisters() throws Exception {
        CordovaHost host = start("Meizu");
        assertRegisters(host, "mzpush", "魅族推送", "FLYME");
        assertEquals(new CordovaHost.Result("S01", "sOK"), unregister(host));
    }

    @Test
    public void mzpushWithoutAnAppIdFails() throws Exception {
        CordovaHost host = start("Meizu", "mzpush_app_id");
        assertEquals(new CordovaHost.Result("F09", "s魅族推送 onRegisterStatus failed (error -1): appId or appKey is empty"),
                host.result(host.exec("PushNotification", "register")));
    }

    @Test
    public void hwpushRegistersAndUnregistersByDeletingTheStoredToken() throws Exception {
        CordovaHost host = start("HUAWEI");
        assertRegisters(host, "hwpush", "华为推送", "EMUI");
        assertEquals(new CordovaHost.Result("S01", "sOK"), unregister(host));
        // Running the looper shows any toast that unregister posted; none may appear.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opushRegistersAndUnregisters() throws Exception {
        CordovaHost host = start("OPPO");
        assertRegisters(host, "opush", "OPPO推送", "OPPO");
        assertEquals(new CordovaHost.Result("S01", "sOK"), unregister(host));
    }

    @Test
    public void vpushRegistersAndUnregistersKeepingTheCallbackOpen() throws Exception {
        CordovaHost host = start("vivo");
        assertRegisters(host, "vpush", "vivo推送", "VIVO");
        // vpush keeps the unregister callback open, so no answer arrives and this waits the full
        // five seconds before giving null; the registration id is cleared all the same.
        assertNull(unregister(host));
        assertNull(PushClient.getInstance(app).getRegId());
    }

    @Test
    public void bdpushRegistersAndUnregistersOnOtherDevices() throws Exception {
        CordovaHost host = start("Google");
        // A maker outside the known list maps to OTHER and uses Baidu push.
        assertRegisters(host, "bdpush", "百度推送", "OTHER");
        assertEquals(new CordovaHost.Result("S01", "sOK"), unregister(host));
    }
}
