// Stand-in for vivo's push SDK (see README): hands the id that turnOnPush gets to the app's
// receiver.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /** The action of the broadcasts that the app's manifest declares this receiver for. */
    public static final String ACTION = "com.vivo.push.RESULT";
    public static final String EXTRA_REG_ID = "regId";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub only ever calls onReceiveRegId; it never calls onNotificationMessageClicked,
        // which vivo's SDK calls on a click.
        onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
    }

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);
}
