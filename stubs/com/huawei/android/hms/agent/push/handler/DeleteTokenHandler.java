// Stand-in for Huawei's HMS push agent (see README): the answer to HMSAgent.Push.deleteToken.
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rtnCode);
}
