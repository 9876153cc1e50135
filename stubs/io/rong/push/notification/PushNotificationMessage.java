package io.rong.push.notification;

/**
 * Stand-in for the RongCloud push notification message (no push arrives here).
 */
public class PushNotificationMessage {
}
