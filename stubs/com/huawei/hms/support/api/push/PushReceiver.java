// Stand-in for Huawei's HMS push SDK (see README): hands the tokens of HMSAgent.Push.getToken to
// the app's receiver.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    /** The action of the broadcasts that the app's manifest declares this receiver for. */
    public static final String ACTION = "com.huawei.hms.support.api.push.RESULT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_BELONG_ID = "belongId";

    /** The events that HMS reports; this stand-in reports none. */
    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_BELONG_ID, intent.getStringExtra(EXTRA_BELONG_ID));
        onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
    }

    public abstract void onToken(Context context, String token, Bundle extras);

    /**
     * onReceive only ever calls onToken, so this stub never calls onPushMsg, onPushState or
     * onEvent, which HMS calls for messages and state changes.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
