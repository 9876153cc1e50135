package com.igexin.sdk.message;

/**
 * Stand-in for a GeTui push notification (none arrives here).
 */
public class GTNotificationMessage {
}
