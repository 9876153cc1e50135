/*
 * Receives Rong push notification callbacks for arrival and click. Each handler writes a fixed
 * marker line to storage through CommonUtils.writeToSd and returns false, doing no other work with
 * the message or context.
 */
package com.mirelor.message.main;

import android.content.Context;

import app.util.CommonUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        CommonUtils.writeToSd("16 : onNotificationMessageArrived");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        CommonUtils.writeToSd("22 : onNotificationMessageClicked");
        return false;
    }

}
