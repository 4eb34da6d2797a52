// Stand-in for vivo's push SDK (see README): a pushed notification; this stand-in pushes none.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
