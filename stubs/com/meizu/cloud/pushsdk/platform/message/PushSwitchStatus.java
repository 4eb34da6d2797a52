// Stand-in for Meizu's push SDK (see README): a status that this stand-in never sends.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
