package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO (Heytap) push SDK: this device has no push service, so push is not supported,
 * nothing registers (no register id) and no callback is made.
 */
public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static String getRegisterID() {
        return null;
    }

    public static void getNotificationStatus() {
    }

    public static void requestNotificationPermission() {
    }

    public static void resumePush() {
    }

    public static void pausePush() {
    }
}
