// Stand-in for OPPO's push SDK (see README): the answers to register and unRegister.
package com.coloros.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int responseCode, String registerId) {
    }

    public void onUnRegister(int responseCode) {
    }
}
