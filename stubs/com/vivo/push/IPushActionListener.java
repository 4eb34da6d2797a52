// Stand-in for vivo's push SDK (see README): the answer to turnOnPush and turnOffPush.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
