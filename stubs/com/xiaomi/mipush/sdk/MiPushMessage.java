// Stand-in for Xiaomi's push SDK (see README): a pushed message; this stand-in pushes none.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
